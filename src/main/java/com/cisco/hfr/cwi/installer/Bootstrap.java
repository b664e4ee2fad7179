/*
 * Starts the CWI desktop from a cached set of JARs. It reads the CWI home directory from the
 * preferences file and forms the path home/versions/compatibility, where the compatibility string
 * comes from the first argument. In that directory it finds cwi_if.jar, and cwi_desktop.jar under
 * the first version that CompatibilityDirectory returns for it. It chains a class loader for each
 * JAR and runs the desktop JAR's Main-Class with the original arguments. main turns each kind of
 * failure into a message and exits with status 1 through fatal.
 */
package com.cisco.hfr.cwi.installer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;

/**
 * The Bootstrap class is the main routine for CWI. It identifies the
 * CWI home directory and the appropriate CWI meta data
 * that is specific to the server CWI is being accessed on.
 */
public class Bootstrap {
	/**
	 * Main method called by the JVM when CWI is launched.
	 * @param args Arguments passed in on launch.
	 */
	public static void main(String[] args){
		// MalformedURLException is a subclass of IOException, so its catch has to come before the
		// IOException catch, and the catch of Exception has to come last, or the specific messages
		// could not be reached.
		try {
			System.out.println("In BootStrap");
			Bootstrap bootstrap = new Bootstrap();
			bootstrap.begin(args);
		} catch (NoMainClassAttributeException nmcae) {
			System.err.println(nmcae);
			nmcae.printStackTrace();
			fatal("'Main-Class:' missing from JAR manifest");
		} catch (ClassNotFoundException cnfe) {
			System.err.println(cnfe);
			cnfe.printStackTrace();
			fatal("Load class failed to load a class..." + cnfe);
		} catch (IllegalAccessException iae) {
			System.err.println(iae);
			iae.printStackTrace();
			fatal("cannot access the 'main(String[])' method");
		} catch (InstantiationException ie) {
			System.err.println(ie);
			ie.printStackTrace();
			fatal("failed to instantiate a class loader");
		} catch (NoSuchMethodException nsme) {
			System.err.println(nsme + ": " + nsme.getMessage());
			nsme.printStackTrace();
			fatal("'setParent(CmsClassLoader)' not in " + "ElementFactory OR " + "'main(String[])' not in class tagged as Main-Class");
		} catch (InvocationTargetException ite) {
			// Prints the exception thrown inside the invoked main rather than the reflection
			// wrapper, so the stack trace shows where the desktop code failed.
			ite.getTargetException().printStackTrace();
			fatal("failed to invoke 'main(String[])'");
		} catch (MalformedURLException mue) {
			System.err.println(mue);
			mue.printStackTrace();
			fatal("invalid URL parts on command line");
		} catch (java.io.IOException ioe) {
			System.err.println(ioe);
			ioe.printStackTrace();
			fatal("I/O error while caching JAR");
		}catch (Exception e) {
			System.err.println(e);
			e.printStackTrace();
			fatal("Error starting CWI");
		}

	}

	/**
	 * Only main creates an instance.
	 */
	private Bootstrap() {
	}


	
	/**
	 * Needs at least one argument; args[0] selects the compatibility directory, and the whole
	 * array is passed on unchanged to the desktop main.
	 */
	private void begin(String[] args) throws NoMainClassAttributeException, Exception {

		if (args.length > 0) {   
			//Getting preferences that has the cwi home
			String prefsFilename =   InstallerUtil.getCWIPreferenceFileName();
			System.out.println("Preferences filename : " + prefsFilename );

			Preferences prefs = Preferences.getPreferenceInstance(prefsFilename);
			prefs.init();

			String compatibilityString =  InstallerUtil.getCompatibilityString(args[0]);
			System.out.println("Compatibility String : " + compatibilityString );
			// With no home property the default is empty, so the path starts at the file system
			// root, e.g. "/versions/abc" on Unix.
			String homeDir =  prefs.getProperty("cwi", "home", "");
			System.out.println("CWI home directory : " + homeDir);
			// Example: home "/opt/cwi" and compatibility "abc" give "/opt/cwi/versions/abc"; both
			// JARs are looked up below this directory.
			String compatibilityPathname =  homeDir + File.separator + "versions" + File.separator + compatibilityString;
			System.out.println("Compatibility pathname : " + compatibilityPathname);
			File compatibility = new File(compatibilityPathname);

			CompatibilityDirectory compDirectory = new CompatibilityDirectory(compatibility);
			System.out.println("Compatibility dir : ");
			compDirectory.print();

			File ifFile = new File(compatibilityPathname + File.separator + "cwi_if.jar");
			
			IVersion[] versionArray= compDirectory.getVersions("cwi_desktop.jar");
			// If getVersions returns an empty array this throws ArrayIndexOutOfBoundsException,
			// which main reports as "Error starting CWI".
			String desktopFileVersion = versionArray[0].toString();
			
			
			System.out.println("Desktop file version : " + desktopFileVersion);
			
			File desktopFile =  new File(compatibilityPathname + File.separator + desktopFileVersion + File.separator + "cwi_desktop.jar");

			// Both JARs must exist before any class loader is built; a missing one reaches main as
			// a plain Exception.
			if(!ifFile.exists()) {
				throw new Exception("Unable to find CWI Component - cwi_if.jar in the cache.");
			}

			if(!desktopFile.exists()) {
				throw new Exception("Unable to find CWI Components - cwi_desktop.jar in the cache.");
			}

			// With URLClassLoader's parent-first delegation, a class needed by the desktop JAR is
			// looked up in Bootstrap's own loader, then in cwi_if.jar, and only then in
			// cwi_desktop.jar.
			CWICustomClassLoader ifClassLoader = new CWICustomClassLoader(ifFile.getCanonicalPath(),  this.getClass().getClassLoader());
			CWICustomClassLoader desktopClassLoader = new CWICustomClassLoader(desktopFile.getCanonicalPath(), ifClassLoader);
			// Runs the Main-Class's main on this thread. Anything that main throws comes back
			// wrapped in InvocationTargetException.
			desktopClassLoader.invokeMain(args);

		} else {
			// fatal exits the JVM, so begin does not return normally in this branch.
			fatal("Incorrect generated launch file or jar locations messed up.");
		}

	}


	
	/**
	 * Flushes stderr before System.exit(1) so the message is written out; this method never
	 * returns.
	 */
	private static void fatal(String msg) {
		System.err.println(msg);
		System.err.flush();
		System.exit(1);
	}

}
