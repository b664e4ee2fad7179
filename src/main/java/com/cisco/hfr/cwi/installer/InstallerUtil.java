package com.cisco.hfr.cwi.installer;

import com.cisco.hfr.mgbl.security.SSLInitializer;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Static helpers for installer dialogs, OS detection, preference paths, directory setup and file
 * reading, copying and deletion.
 */
public class InstallerUtil {
	
   private static Log sLog = LogFactory.getLog(InstallerUtil.class);
   private static final String ERROR_ICON = "/images/fatal_error32.gif";
   private static final String INFO_ICON = "/images/informational32.gif";
   private static final String QUESTION_ICON = "/images/question32.gif";
   
   /**
    * This method shows an error dialog to the user.
    * 
    * @param parent Component which is the parent of the dialog
    * @param message String value representing the message shown in the error
    *       dialog
    */
   public static void showErrorDialog(Component parent, String message) {
      showErrorDialog(parent, message, "CWI Installer - Error");
   }

   /**
    * This method shows an error dialog to the user.
    * 
    * @param parent Component which is the parent of the dialog
    * @param message String value representing the message shown in the error
    *       dialog
    * @param title String value for the title of the dialog
    */
   public static void showErrorDialog(Component parent, String message, String title) {
      // The icon is loaded from the classpath; if the image is missing getResource returns null.
      JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE,
    		  new ImageIcon(InstallerUtil.class.getResource(ERROR_ICON)));
   }

   /**
    * This method shows a question dialog to the user.
    * 
    * @param parent Component which is the parent of the dialog
    * @param message String value representing the message shown as the question
    * @return true if the Yes (or equivalent such as OK) button was pressed,
    *         false if the No button (or equivalent) was pressed
    */
   public static boolean showQuestionDialog(Component parent, String message) {
      int option = JOptionPane.showConfirmDialog(parent, message, "CWI Installer", JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE, new ImageIcon(InstallerUtil.class.getResource(QUESTION_ICON)));
      // OK_OPTION and YES_OPTION share the same value, so this is true only when Yes was pressed;
      // closing the dialog returns false.
      return (option == JOptionPane.OK_OPTION);
   }

   /**
    * This method shows an information dialog to the user.
    * 
    * @param parent Component which is the parent of the dialog
    * @param message String value representing the information shown in the
    *       dialog
    */
   public static void showInfoDialog(Component parent, String message) {
      JOptionPane.showMessageDialog(parent, message, "CWI Installer", JOptionPane.INFORMATION_MESSAGE, new ImageIcon(
            InstallerUtil.class.getResource(INFO_ICON)));
   }

   /**
    * This method gets the CWI home directory for the installation.
    * 
    * @return String value which is the home directory
    */
   public static String getCWIHomeDirectory() {
      // Reads the cwi/home entry from the user preference file; an empty string means no home is
      // configured and is returned as is.
      String cwiHomeDir = Preferences.getPreferenceInstance(getCWIPreferenceFileName()).getProperty("cwi", "home", ""); //$NON-NLS-1$//$NON-NLS-2$
      // Normalize the directory path
      if (cwiHomeDir.length() != 0) {
         File cwiHome = new File(cwiHomeDir);
         // Round-tripping through File normalizes separators and drops a trailing separator.
         cwiHomeDir = cwiHome.getPath();
      }
      return cwiHomeDir;
   }

   	/**
   	 * This method tests whether write permission exists in the default
   	 * directory for temporary files. It tests this by creating and deleting
   	 * a temporary file in that directory.
   	 * 
   	 * @return true if write permission does exist, false if it doesn't
   	 */
   	public static synchronized boolean checkPermissions() {
   	   return checkPermissions(null);
   	}

   	/**
   	 * This method tests whether write permission exists in the specified 
   	 * directory . It tests this by creating and deleting a temporary
   	 * file with write permissions in the specified directory. If called
   	 * with a null parameter, the temporary file will be written to a 
   	 * default directory used by the File.createTempFile() method.
   	 * 
   	 * @param dir Directory to be tested, if null then the default directory
   	 *        for temporary files will be used 
   	 * 
   	 * @return true if write permission does exist, false if it doesn't
   	 */
   	public static synchronized boolean checkPermissions(File dir) {
   	   final String CWI_FILENAME = "cwi"; //$NON-NLS-1$
   	   final String TXT_SUFFIX = ".txt"; //$NON-NLS-1$
   	   try {
   	      File tmpFile = null;
   	      if (dir == null) {
   	        tmpFile = File.createTempFile(CWI_FILENAME, TXT_SUFFIX);
   	      } else {
   		    tmpFile = File.createTempFile(CWI_FILENAME, TXT_SUFFIX, dir);
   	      }
   		  // The result of delete is ignored; only creation decides the permission result.
   		  tmpFile.delete();
          return true;
   	   } catch (IOException ex) {
   	      sLog.warn("IOException occurred during creation/deletion of temporary file - " + CWI_FILENAME + TXT_SUFFIX, ex); //$NON-NLS-1$
   	      return false;
   	   }
   	}

   /**
    * This method creates the directory structure necessary for managing the
    * the installed files within a CWI version. The following directories are
    * created below the cwi home directory:
    * 
    * versions  - contains version subdirectories
    * bin       - binary directory
    * logger    - logger directory
    * uninstall - uninstall directory
    * 
    * @param cwiHome String value representing the current location of the 
    *       root cwi directory 
    */
   public static final void createCWIDirectoryStructure(String cwiHome) {
      // Make sure that we have the cwi directory
      File cwiHomeDir = new File(cwiHome);
      // mkdirs results are not checked anywhere in this method, so a failure to create a directory
      // goes unreported.
      if (!cwiHomeDir.exists() || !cwiHomeDir.isDirectory()) {
         cwiHomeDir.mkdirs();
      }
      
      // Create the names for the next level of directories
      String cacheDirPath = cwiHome + File.separator + "versions";
      String binPath = cwiHome + File.separator + "bin";
      String loggerPath = cwiHome + File.separator + "logger";
      String uninstallPath = cwiHome + File.separator + "uninstall";

      // Make sure that these directories exist
      File dir = new File(cacheDirPath);
      if (!dir.exists() || !dir.isDirectory()) {
        dir.mkdirs();
      }
      dir = new File(binPath);
      if (!dir.exists() || !dir.isDirectory()) {
    	  dir.mkdirs();
      }
      dir = new File(loggerPath);
      if (!dir.exists() || !dir.isDirectory()) {
    	  dir.mkdirs();
      }    
      dir = new File(uninstallPath);
      if (!dir.exists() || !dir.isDirectory()) {
    	  dir.mkdirs();
      }    
   }

   /**
    * This method returns a boolean value indicating whether the Operating
    * System on which CWI is running is Windows.
    * 
    * @return Returns true if the Operating System is Windows and false if not
    */
   public static final boolean isWindows() {
      // Windows and Mac are matched by prefix of the upper-cased os.name, Linux anywhere in the
      // name.
      String os = System.getProperty("os.name").toUpperCase();//$NON-NLS-1$
      return os.startsWith("WINDOWS");//$NON-NLS-1$
   }

   /**
    * This method returns a boolean value indicating whether the Operating
    * System on which CWI is running is Mac.
    * 
    * @return Returns true if the Operating System is Mac and false if not
    */
   public static final boolean isMacOS() {
      String os = System.getProperty("os.name").toUpperCase();//$NON-NLS-1$
      return os.startsWith("MAC OS");//$NON-NLS-1$
   }
   /**
    * This method returns a boolean value indicating whether the Operating
    * System on which CWI is running is Linux.
    * 
    * @return Returns true if the Operating System is Linux and false if not
    */
   public static final boolean isLinux() {
      String os = System.getProperty("os.name").toUpperCase();//$NON-NLS-1$
      return os.indexOf("LINUX") >= 0;//$NON-NLS-1$
   }

   /**
    * This method returns the name of the CWI Operating System.
    * 
    * @return Returns Windows, Mac, Linux or Unix based on the Operating System
    */
   public static String getOSName() {
      // Order matters: anything not Windows, Mac or Linux is reported as Unix.
      if (InstallerUtil.isWindows()) {
         return "Windows";
      } else if (InstallerUtil.isMacOS()) {
        return "Mac";
     } else if (InstallerUtil.isLinux()) {
        return "Linux";
     } else {
         return "Unix";
      }
   }

   /**
    * This method will create a directory if necessary 
    * 
    * @param directoryName name and optionally path information for the directory 
    */
   public static final void createDirectoryIfNecessary(String directoryName) {
      File dir = new File(directoryName);
      if (!dir.exists() || !dir.isDirectory()) {
         dir.mkdirs();
      }
   }

   /**
    * This method initializes the specified communications protocol. If
    * the specified protocol is SSL, the SSL library is initialized.
    * For all other protocols, no protocol specific initialization is 
    * performed. 
    * 
    * @param protocol String value of which protocol to initialize.  
    */
   public static void initializeProtocol(String protocol) {
      // Only https needs setup; any other protocol, including null, does nothing.
      if ("https".equalsIgnoreCase(protocol)) { //$NON-NLS-1$
         try {
            SSLInitializer.instance();
        } catch (Exception ex) {
           sLog.error("CWI: Error Initializing SSL libraries", ex); //$NON-NLS-1$
        }
      } 
   }

   /**
    * This method creates a file and logs it to the version log.
    * 
    * @param compatibilityDirectory compatibilityDirectory object to log creation of file.
    * @param dirName directory where the file should be created.
    * @param fileName name of the file.
    * @param fileContents contents to be written into the file.
    */
   public static void createFile(CompatibilityDirectory compatibilityDirectory, String dirName, String fileName, String fileContents) {
	   InstallerUtil.createFile(compatibilityDirectory, dirName, fileName, fileContents, null);
   }
   
   /**
    * This method creates a file and logs it to the version log.
    * 
    * @param compatibilityDirectory compatibilityDirectory object to log creation of file.
    * @param dirName directory where the file should be created.
    * @param fileName name of the file.
    * @param fileContents contents to be written into the file.
    * @param installLogDirName pathname to the directory containing the installed file log.
    */
   public static void createFile(CompatibilityDirectory compatibilityDirectory, String dirName, String fileName, String fileContents,
		   String installLogDirName) {
      BufferedWriter execFile = null;
      try {
    	  File directory = new File(dirName);
    	  if (!directory.exists()) {
    		  directory.mkdirs();
    	  }
    	  // The write is refused up front with an IOException, which the catch below only logs;
    	  // callers get no failure signal.
    	  if (!InstallerUtil.checkPermissions(directory)) {
    		  throw new IOException(dirName + " has read-only access");
    	  }

    	  // Write out the file contents
    	  String filePath = dirName + File.separator + fileName;
    	  execFile = new BufferedWriter(new FileWriter(filePath));
    	  execFile.write(fileContents);
    	  
    	  // Log the file
    	  if (compatibilityDirectory != null) {
    		  // The file is recorded in the install log before the chmod runs, and even if the
    		  // chmod fails.
    		  compatibilityDirectory.addToInstallFileLog(filePath, installLogDirName);
    	  }

    	  // Make sure that Unix/Linux/Mac execution permissions are set
    	  if (!InstallerUtil.isWindows()) {
    		  // Adds execute for owner, group and others; the process is started but not waited
    		  // for, so permissions may not be set yet on return.
    		  String[] command = {"chmod", "oug+x", dirName + File.separator +
    		  fileName}; //$NON-NLS-1$
    		  Runtime.getRuntime().exec(command);
    	  }
      } catch (IOException e) {
    	  sLog.error("Error writing to the file: " + fileName, e);
      } finally {
    	  try {
    		  if (execFile != null) {
    			  execFile.close();
    		  }
    	  } catch (Exception ex) {
    		  sLog.error("Error while closing the file writer for " + fileName, ex);
    	  }
      }
   }

   
   /**
    * This method gets the CWI preferences file name specific to the user
    * 
    * @return String value which is the name of CWI preference file 
    */
   public static String getCWIPreferenceFileName() {
      String userHomePath = System.getProperty("user.home"); //$NON-NLS-1$
      StringBuffer fileName = new StringBuffer();
      // Windows uses cwi.ini in the user home, other systems the hidden .cwirc.
      if (InstallerUtil.isWindows()) {
         fileName.append(userHomePath).append(File.separator).append("cwi.ini"); //$NON-NLS-1$
      } else {
         fileName.append(userHomePath).append(File.separator).append(".cwirc"); //$NON-NLS-1$
      }
      return fileName.toString();
   }

   /**
    * This method reads in a file and returns the lines of that file as a Map.
    * Each line in the file is represented as one entry in the returned Map.
    * The entry key/value pairs are created based on the content of a line in 
    * the file. For lines in the file, the Map key represents the text found up
    * to ": " and the Map value represents the text after ": " to the end of
    * the line. For lines that do not contain ": ", the Map key represents the
    * entire text of the line and the Map value is shown as null. 
    * 
    * @param filePath String value which is the absolute path and filename
    * @return Returns a Map object containing the text of the file
    */
   public static HashMap readFileAsMap(String filePath) throws IOException { 
      HashMap fileMap = null;
      
      BufferedReader in = null;
      try {
         in = new BufferedReader( new FileReader(filePath));
         fileMap = readReaderAsMap(in);
      } finally {
         if (in != null) {
            try {
               in.close();
            } catch (IOException ex) {
               sLog.warn("IOException occurred while closing the input stream attached to file " + filePath, ex );
            }
         }
      }
      return fileMap;
   }

   /**
    * This method reads in the text from a BufferedReader and returns the map
    * equivalent of the text. Each line in the text is represented as one entry 
    * in the returned Map. The entry key/value pairs are created based on the 
    * content of a line in the file. For lines in the file, the Map key 
    * represents the text found up to ": " and the Map value represents the 
    * text after ": " to the end of the line. For lines that do not contain 
    * ": ", the Map key represents the entire text of the line and the Map 
    * value is shown as null. 
    * 
    * @param reader BufferedReader whose contents are to be returned as a Map
    * @return Returns a Map object containing the text of the file
    */
   public static HashMap readReaderAsMap(BufferedReader reader) throws IOException {
      HashMap fileContents = new HashMap();
      // Reading stops at end of input or at the first empty line, so anything after a blank line
      // is ignored.
      for (String line = reader.readLine(); line != null && line.length() > 0; line = reader.readLine()) {
         
         // Only the first ": " splits the line, e.g. "a: b: c" gives key "a" and value "b: c";
         // duplicate keys keep the last value.
         int index = line.indexOf(": "); //$NON-NLS-1$
         if (index != -1) {
            fileContents.put(line.substring(0,index), line.substring(index + ": ".length())); //$NON-NLS-1$
         } else {
            fileContents.put(line, null);
         }
      }
      return fileContents;
   }

   /**
    * This method reads in the text of a file and returns the text as a String
    * object. 
    * 
    * @param filePath String value which is the absolute path and filename  
    * @return Returns a String object containing the text of the file
    */
   public static String readFile(String filePath) {
      String fileContents = ""; //$NON-NLS-1$

      BufferedReader in = null;
      try {
         in = new BufferedReader( new FileReader(filePath));
         fileContents = readFile(in);
      } catch (FileNotFoundException ex) {
         sLog.warn("FileNotFoundException occurred while reading " + filePath, ex );
      } finally {
         if (in != null) {
            try {
               in.close();
            } catch (IOException ex) {
               sLog.warn("IOException occurred while closing the input stream attached to file " + filePath, ex );
            }
         }
      }
      return fileContents;
   }
   
   /**
    * This method reads in the text from a BufferedReader and returns that 
    * text as a String object. 
    * 
    * @param in BufferedReader whose contents are to be returned as a String
    * @return Returns a String object containing the text of the file
    */
   public static String readFile(BufferedReader in) {
      char[] data = new char[16 * 1024];
      int nread;
      StringBuffer fileContents = new StringBuffer();
      
      try {
         // Reads in 16 KB chunks until read returns -1; a read error is logged and whatever was
         // read so far is returned.
         nread = in.read(data, 0, data.length);
         while (nread > 0) {
             fileContents.append(new String(data, 0, nread));
             nread = in.read(data, 0, data.length);
         }
      } catch (IOException ex) {
         sLog.error("Unexpected IOException occurred while reading through BufferedReader", ex);
      }
      
      return fileContents.toString();
   }


   /**
    * This method returns a compatibility string from the given build string. 
    * 
    * @param buildString String value representing the entire build string  
    * @return Returns a compatibility string
    */
   public static String getCompatibilityString(String buildString) {
      // Set up a string buffer to capture the compatibility string
      StringBuffer compatibilityBuffer = new StringBuffer();

      // Set up a tokenizer to parse the build string where each token
      // is terminated by a period
      StringTokenizer tokenizer = new StringTokenizer(buildString, ".");
      int i = 0;
      while (tokenizer.hasMoreTokens()) {
         String token = tokenizer.nextToken();
         // Build the compatibility string from the extracted tokens
         if (i == 2 || i == 3) {
            compatibilityBuffer.append(token);
            if (i == 2) {
               compatibilityBuffer.append(".");
            }
         } else if (i > 3) {
            break;
         }
         i++;
      }
      return compatibilityBuffer.toString();
   }

   /**
    * This method returns the parent directory name for a file object limited
    * to the a File.separator symbol. This means, the parent directory name does 
    * not contain the file separator character. 
    * 
    * @param fileName String object for the file to part the parent directory
    *           path from
    * @return String object containing the parent directory name 
    */
   public static String getParentDirName(String fileName) {
      String parentDirName = null;
      // Returns null when the name has no separator; the separator at the split point is not
      // included.
      int index = fileName.lastIndexOf(File.separator);
      if (index != -1) {
         parentDirName = fileName.substring(0, index);
      }
      return parentDirName;
   }

   /**
    * This method recursively copies over all the files and subdirectories of
    * a directory to a given location.
    *  
    * @param fromDir Directory to be copied
    * @param toDir Target directory for copied directory
    * @throws IOException
    */
   public static void copyDirectory(File fromDir, File toDir) throws IOException {
      // Only directories should be passed into this method
      if (!fromDir.exists() || !fromDir.isDirectory()) {
         return;
      }
      
      // If the target directory exits, then delete its contents
      if (toDir.exists()) {
         deleteDirectory(toDir);
      }
      
      // Copy the directory recursively
      copyDirectoryRecursively(fromDir, toDir);
   }
   
   /**
    * This method recursively copies over all the files and subdirectories of
    * a directory to a given location.
    *  
    * @param fromDir Directory to be copied
    * @param toDir Target directory for copied directory
    * @throws IOException
    */
   private static void copyDirectoryRecursively(File fromDir, File toDir) throws IOException {
      // Save off the path for the toDirectory
      String toDirPath = toDir.getPath();
      toDir.mkdirs();
      
      // Retrieve a list of all files and subdirectories contained in the 
      // fromDir directory
      File[] files = fromDir.listFiles();
      
      // For each file to be copied, determine whether it is a subdirectory or
      // a file. Then either create the sub directory and call the recursive
      // method or copy over the file
      for (int i = 0; i < files.length; i++) {
         String fileName = files[i].getName();
         // If the file is a directory then make sure that a corresponding
         // directory exists in the target directory and proceed to recursively
         // call this method
         if (files[i].isDirectory()) {
            // Create the subdirectory
            File toSubDir = new File(toDirPath + File.separator + fileName);
            toSubDir.mkdirs();
            
            // recursively call this method
            copyDirectoryRecursively(files[i], toSubDir);
         } else {
            // For files, just copy over to the target directory
            String toDirFileName = toDirPath + File.separator + fileName;
            copyFile(files[i].getPath(), toDirFileName);
         }
      }
   }
   
   /** 
    * This method copies a file to another file. The destination file is
    * only created if the source file contains data.
    * 
    * @param fromFileName
    *           Source filename.
    * @param toFileName
    *           Destination filename.
    * @throws IOException
    */
   private static void copyFile(String fromFileName, String toFileName) throws IOException {
	   InstallerUtil.copyFile(fromFileName, toFileName, null);
   }
   
   /** 
    * This method copies a file to another file, reporting the progress to
    * the given observer. The destination file is only created if the source
    * file contains data.
    * 
    * @param fromFileName
    *           Source filename.
    * @param toFileName
    *           Destination filename.
    * @param progressObserver
    *           Observer notified of each copied block, may be null.
    * @throws IOException
    */
   public static void copyFile(String fromFileName, String toFileName, IProgressObserver progressObserver) 
	throws IOException {
      // The first read decides whether any output is made: an empty source creates no destination
      // file.
      byte[] data = new byte[16 * 1024];
      int nread;
      BufferedInputStream reader = new BufferedInputStream(new FileInputStream(fromFileName));
      BufferedOutputStream cached = null;
      try {
         nread = reader.read(data, 0, data.length);
         if (nread > 0) {
            // Since there is data to copy over, check to see that writing
            // is possible and create the output stream
        	File toFile = new File(toFileName);
            // getParent is null for a bare file name, which would fail when building toDir.
            File toDir = new File(toFile.getParent());
            if (!checkPermissions(toDir)) {
      		  throw new IOException(toFile.getParent() + " has read-only access");
      	    }
            cached = new BufferedOutputStream(new FileOutputStream(toFileName));
         }

         while (nread > 0) {
            cached.write(data, 0, nread);
            if (progressObserver != null) {
            	// The observer receives the byte count of each block, not a running total.
            	progressObserver.progressUpdate(nread);
            }
            nread = reader.read(data, 0, data.length);
         }
      } finally {
         if (reader != null) {
            try {
               reader.close();
            } catch (IOException ex) {
               sLog.warn("IOException occurred while closing the input stream attached to file " + fromFileName, ex );
            }
         }
         if (cached != null) {
            try {
               cached.close();
            } catch (IOException ex) {
               sLog.warn("IOException occurred while closing the output stream attached to file " + toFileName, ex );
               // the last block may not have been written
               throw ex;
            }
         }
      }
   }
   
   /**
    * This method deletes a directory and all of its content.
    * 
    * @param directory
    */
   public static void deleteDirectory(File directory) {
      // If the passed in File handle is a directory, then delete its contents
      // recursively
      if (directory.isDirectory()) {
         File[] files = directory.listFiles();
         for (int i = 0; i < files.length; i++) {
            deleteDirectory(files[i]);
         }
      }
      directory.delete();
   }

 
   
}
