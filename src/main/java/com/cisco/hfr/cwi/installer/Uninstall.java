package com.cisco.hfr.cwi.installer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Handles uninstall operations.
 */
public class Uninstall
{

	/**
	 * Entry point
	 * 
	 * @param args
	 */
	public static void main(String[] args)
	{
		// Every failure path goes through fatal, so the process exits with status 1 whatever
		// exception is thrown.
		try
		{
			System.out.println("In Uninstall");
			boolean userInput = 
				InstallerUtil.showQuestionDialog(null,
					"Uninstall will remove all user data and preferences files.\n" 
					+ "Do you wish to proceed with the uninstall?");

			if (!userInput)
			{
				System.out.println("Uninstall aborted by user.");
				System.out.println("Exit value is 2");
				// Exit status 2 means the user declined, as opposed to 1 for failure and 0 for
				// success.
				System.exit(2);
			}

			// begin may itself call fatal and exit with 1 before the exit(0) below runs.
			Uninstall uninstall = new Uninstall();
			uninstall.begin(args);
			System.exit(0);
		}
		catch (ClassNotFoundException cnfe)
		{
			System.err.println(cnfe);
			cnfe.printStackTrace();
			fatal("Load class failed to load a class..." + cnfe);
		}
		catch (IllegalAccessException iae)
		{
			System.err.println(iae);
			iae.printStackTrace();
			fatal("cannot access the 'main(String[])' method");
		}
		catch (InstantiationException ie)
		{
			System.err.println(ie);
			ie.printStackTrace();
			fatal("failed to instantiate a class loader");
		}
		catch (NoSuchMethodException nsme)
		{
			System.err.println(nsme + ": " + nsme.getMessage());
			nsme.printStackTrace();
			fatal("'setParent(CmsClassLoader)' not in ElementFactory OR 'main(String[])' not in class tagged as Main-Class");
		}
		catch (InvocationTargetException ite)
		{
			ite.getTargetException().printStackTrace();
			fatal("failed to invoke 'main(String[])'");
		}
		catch (MalformedURLException mue)
		{
			System.err.println(mue);
			mue.printStackTrace();
			fatal("invalid URL parts on command line");
		}
		catch (IOException ioe)
		{
			System.err.println(ioe);
			ioe.printStackTrace();
			fatal("I/O error while caching JAR");
		}
		catch (Exception e) 
		{
			System.err.println(e);
			e.printStackTrace();
			fatal("Error uninstalling CWI");
		}
	}

	private Uninstall()
	{
		/* Prevent instantiation */
	}

	/**
	 * Deletes the installed files listed in the file given as the first
	 * argument, removes directories left empty, and finally deletes that
	 * file itself.
	 * 
	 * @throws Exception
	 */
	private void begin(String[] args) throws Exception
	{
		if (args.length > 0)
		{
			InstallerUtil.showInfoDialog(null, 
				"To ensure a successful uninstall, please close all\n" 
				+ "running copies of CWI and all open browser windows.\n"
				+ "Click OK to proceed once this has been done.");

			//We are going to read all the file locations from this file.
			String installFilePath = args[0];
			// An empty path is left as is; a non-empty one is normalised through File.getPath so
			// it matches map keys in the same form.
			if (installFilePath.length() != 0)
			{
				File installPath = new File(installFilePath);
				installFilePath = installPath.getPath();
			}

			//Delete all the files one by one
			HashMap fileDirMap = null;

			try
			{
				fileDirMap = InstallerUtil.readFileAsMap(installFilePath);

			}
			catch (IOException ex)
			{
				String errorMessage = "Unable to read " + installFilePath
						+ " successfully."; 
				InstallerUtil.showErrorDialog(null, 
					errorMessage + "\nUnable to uninstall" + " CWI successfully",
					"CWI Uninstaller - Error");

				// fatal exits the process, so fileDirMap is never used in its null state after a
				// read failure.
				fatal(errorMessage);
			}

			if (fileDirMap != null)
			{
				Set fileKeys = fileDirMap.keySet();
				Iterator iter = fileKeys.iterator();
				boolean success = true;
				while (iter.hasNext())
				{
					String filePath = (String) iter.next();
					// The list file is skipped here and deleted only after every other file is
					// gone, so a failed run leaves the list in place for a retry.
					if (!filePath.equals(installFilePath))
					{
						String dirName = (String) fileDirMap.get(filePath);          
						File file = new File(filePath);
						if (file.exists())
						{
							//Delete the file
							if (file.delete())
							{
							  //Deleted the file
							  System.out.println(" File " + filePath + 
									" successfully deleted.");  
							}
							else
							{   
								String errorMessage = "Could not delete " + filePath + ".";
								System.out.println(errorMessage);
								//If we are not able to delete the installer.jar file, that is okay.
								if(!("installer.jar".equals(file.getName())))
								{
									success = false;
								}
							}
						}

						// This runs even when the file was already missing, so empty directories
						// are still pruned on a repeat run.
						removeDirectories(dirName, filePath);
					}
				}

				//Uninstall the uninstall file.
				if (success)
				{
					// The list file is itself expected to be a key in the map; if it is not,
					// dirName is null and removeDirectories prunes nothing.
					String dirName = (String) fileDirMap.get(installFilePath);
					File installFile = new File(installFilePath);
					installFile.delete();

					//Check if the directory corresponding to CWI is empty, if so delete it.
					removeDirectories(dirName, installFilePath);
				}
				else
				{
					InstallerUtil.showErrorDialog(null, 
						"Unable to uninstall CWI successfully.",
						"CWI Uninstaller - Error");

					fatal("Unable to uninstall CWI successfully.");
				}
			}

		}
		else
		{
			fatal("Incorrect generated uninstall file or jar locations messed up.");
		}
	}
	
	
	/**
	 * Removes the empty directories from the parent of the given file up to
	 * parentDirName.
	 * 
	 * @param parentDirName
	 * @param filePath
	 */    
	private void removeDirectories(String parentDirName, String filePath) 
	{        
		// A null directory name in the map means no directories are pruned for that file.
		if (parentDirName != null)
		{
			String immediateParentDirName = 
				InstallerUtil.getParentDirName(filePath);
			if (immediateParentDirName != null)
				removeParentDirectories(immediateParentDirName, parentDirName);
		}
	}

	/**
	 * Delete all parent directories which are empty for the file passed.
	 * 
	 * @param dirName
	 * @param lastDirName
	 */
	private void removeParentDirectories(String dirName, String lastDirName)
	{

		File file = new File(dirName);
		if (file.isDirectory())
		{

			// Only empty directories are deleted; one still holding files stays and the walk moves
			// on to its parent anyway.
			if (file.list().length == 0)
				file.delete();
		}

		// The walk stops on an exact string match with lastDirName; if that name is never reached,
		// it climbs until getParentDirName returns null.
		if (!dirName.equals(lastDirName))
		{
			String parentDirName = InstallerUtil.getParentDirName(dirName);
			if (parentDirName != null)
				removeParentDirectories(parentDirName, lastDirName);
		}
	}

	/**
	 * Prints the message and exits the process with status 1.
	 */
	private static void fatal(String msg) 
	{
	  System.err.println(msg);
	  System.err.println("Exit value is 1");
	  // Flush before exit so both lines reach the console.
	  System.err.flush();
	  System.exit(1);
	}
}
