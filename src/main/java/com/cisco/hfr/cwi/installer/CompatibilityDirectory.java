package com.cisco.hfr.cwi.installer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class represents the Compatibility path directory
 *
 */
public class CompatibilityDirectory
{
    private Log mLog = LogFactory.getLog(CompatibilityDirectory.class);

    // CRS platform => crs
    // C12K platform => c12k
    private static final String[] sPlatforms = { Constants.CRS_PLATFORM, Constants.C12K_PLATFORM, Constants.IOS_C12K_PLATFORM, Constants.IOS_800_PLATFORM };

    // File for the Compatibility directory
    private File mFile = null;

    // This HashMap increases the efficiency to get the versions for a file
    // name => Version[]
    private HashMap mFileVersionMap = null;

    // map of installed files to their destinations
    private HashMap mInstallFileData = null;

    /**
     * Constructs the object to support the Compatibility directory and loads the
     * version information for all files under it
     *
     * @param compatibility
     *            Compatibility Path
     */
    public CompatibilityDirectory(File compatibility)
    {
        // The compatibility directory is kept as given, so every path built from it is relative if
        // it was relative; getAbsolutePath returns getPath, not an absolute path.
        mFile = compatibility;
        
        // Both maps must exist before initialize runs, because scanning version directories writes
        // into mFileVersionMap through addFileVersionInfo.
        mFileVersionMap = new HashMap();
        mInstallFileData = new HashMap();
        // Version directories are scanned before install_file_log is read. The scan passes
        // addToLog as false, and a log read from disk replaces mInstallFileData as a whole map.
        initialize();
        print();
    }

    /**
     * Initializes all the Version directories. Searches for all the files under
     * all the Version directory and loads the version object for each file
     */
    private void initialize()
    {
        initializeFileVersionInfo();
        readInstallFileLog();
    }

    /**
     * Looks under every directory of this compatibility directory to see if
     * there are any Version directories...if there are, the files in those
     * directories are added to the map of fileName->Version. Some of the versioned
     * directories are under a directory representing the platform; therefore, that
     * needs to be taken into account.
     */
    private void initializeFileVersionInfo()
    {
        // A null listing (missing directory or I/O error) leaves the version map empty and is not
        // an error.
        File[] files = mFile.listFiles();
        if (files != null)
        {
            for (int i = 0; i < files.length; i++)
            {
                if (files[i].isDirectory())
                {
                    // see if the name is one of the known platform paths
                    String filename = files[i].getName();
                    // A platform directory holds one level of version directories. Its name is
                    // passed on as the ne type, so the same version string under two platforms
                    // gives two version objects.
                    if (isPlatformString(filename))
                    {
                        // find all the directories underneath this platform
                        // directory and add their versions
                        File[] neFiles = files[i].listFiles();
                        if (neFiles != null)
                        {
                            for (int k = 0; k < neFiles.length; k++)
                            {
                                String neDirName = neFiles[k].getName();

                                try
                                {
                                    // make sure the directory and its name are
                                    // a version (since some of these will be
                                    // ne types)
                                    if (neFiles[k].isDirectory() && VersionFactory.instance().isVersionStringFormat(neFiles[k].getName()))
                                    {
                                        // Files inside a platform version directory are keyed by
                                        // bare file name, like top-level ones. The same name under
                                        // two platforms therefore shares one map entry; only
                                        // cwi_ne.jar keeps both versions.
                                        addFileVersionInfo(neFiles[k], filename);
                                    }
                                }
                                catch (IncompatibleVersionStringException ex)
                                {
                                    mLog.warn("Directory under platform " + filename + " has name " + neDirName + " which is "
                                            + "not in Version format", ex);
                                }
                            }
                        }
                    }
                    else
                    {
                        try
                        {
                            // see if the directory is a version string (if so,
                            // add the file version info in this directory)
                            if (VersionFactory.instance().isVersionStringFormat(filename))
                            {
                                // A top-level version directory has no ne type, so a null neType
                                // reaches VersionFactory.
                                addFileVersionInfo(files[i]);
                            }
                        }
                        catch (IncompatibleVersionStringException ex)
                        {
                            mLog.warn("Directory " + filename + " has name which is " + "not in Version format", ex);
                        }
                    }
                }
            }
        }
    }

    // read install_file_log and translate the contents to internal map
    private void readInstallFileLog()
    {
        String compatibilityPath = getAbsolutePath();
        String installFileLogName = compatibilityPath + File.separator + Constants.INSTALL_FILE_LOG;
        if (new File(installFileLogName).exists())
        {
        
            try
            {
                // read file
                mInstallFileData = InstallerUtil.readFileAsMap(installFileLogName);
            }
            catch (IOException ex)
            {
                mLog.warn("Unexpected IOException while reading file " + installFileLogName, ex);
            }
        }
    }

    /**
     * Determines if this is a known platform by name
     *
     * @param platform
     *            a string representing the platform
     *
     * @return true if the name matches a known platform; false if not
     */
    private boolean isPlatformString(String platform)
    {
        boolean isPlatformString = false;

        for (int i = 0; i < sPlatforms.length; i++)
        {
            if (sPlatforms[i].equals(platform))
            {
                isPlatformString = true;
                break;
            }
        }

        return isPlatformString;
    }

    /**
     * Loads the version information for the files under the Version directory
     *
     * @param version
     *            the Version directory
     */
    private void addFileVersionInfo(File version)
    {
        addFileVersionInfo(version, null);
    }

    /**
     * Loads the version information for the files under the Version directory
     *
     * @param version
     *            the Version directory
     * @param neType
     *            the ne type string
     */
    private void addFileVersionInfo(File version, String neType)
    {
        String directoryName = version.getName();

        try
        {
            // Reads the version list for this version
            String versionList = readVersionList(version.getPath());

            // Gets the version object for this version directory
            IVersion versionObj = VersionFactory.instance().getVersion(directoryName, neType, versionList);

            // A null listing here throws NullPointerException out of the constructor, because the
            // loop below does not check for null.
            File[] versionDirectoryFiles = version.listFiles();

            // Stores the version information for all the files under the
            // version directory
            for (int j = 0; j < versionDirectoryFiles.length; j++)
            {
                if (versionDirectoryFiles[j].isFile())
                {
                    String filename = versionDirectoryFiles[j].getName();

                    try
                    {
                        // Add the file version information
                        addFileVersionInfo(filename, versionObj, false);
                    }
                    catch (IOException ex)
                    {
                        mLog.warn("IOException occurred while adding file version for " + filename + " that has version " + versionObj.toString(), ex);
                    }
                }
            }

        }
        catch (IncompatibleVersionStringException ex)
        {
            // This directory is not a Version directory
            mLog.warn("Directory " + directoryName + " is not a Version directory", ex);
        }
        catch (IncompatibleVersionListException ex)
        {
            mLog.warn("IncompatibleVersionListException occurred during addFileVersionInfo.", ex);
        }
    }

    /**
     * Reads the version list for each version directory
     *
     * @param versionDirName
     *            the path for the version Directory
     * @return the version list for the directory
     */
    private String readVersionList(String versionDirName)
    {
        String versionList = null;
        String filename = versionDirName + File.separator + Constants.FILE_BACKWARD_COMPATIBLE;
        File backwardCompatibleFile = new File(filename);
        if (backwardCompatibleFile.exists() && backwardCompatibleFile.isFile())
        {
            Preferences pref = Preferences.getPreferenceInstance(filename);
            // Returns null when the backward_compatible file is absent. VersionFactory then
            // receives a null version list.
            versionList = pref.getProperty(Constants.VERSION_LIST_PROPERTY_PREFIX, Constants.VERSION_LIST_PROPERTY_NAME, null);
        }

        return versionList;
    }

    /**
     * Gets the versions of a given file. Null is returned if there are no
     * versions associated with this file yet
     *
     * @param filename the file name
     * @return the versions of a given file; Null will be returned if there is no
     *         versions associated with a given file yet.
     */
    public IVersion[] getVersions(String filename)
    {
        return (IVersion[]) mFileVersionMap.get(filename);
    }

    /**
     * Removes a given file represented by filename and the version
     *
     * @param filename the file name to be deleted
     * @param version  version
     */
    private void remove(String filename, IVersion version)
    {
        // cwi_ne.jar is never deleted from disk here, since several of its versions may be kept
        // side by side.
        if (!filename.equals(Constants.CWI_FILE_NE_JAR))
        {
            // The version directory name must equal version.toString(). A platform-nested
            // directory (platform/version) is never matched, because only top-level entries are
            // searched.
            String relativePathname = version.toString();

            File[] files = mFile.listFiles();
            // listFiles may return null if the directory is unreadable, which would throw
            // NullPointerException here.
            for (int i = 0; i < files.length; i++)
            {
                if (files[i].isDirectory() && files[i].getName().equals(relativePathname))
                {
                    File[] versionedFiles = files[i].listFiles();
                    for (int j = 0; j < versionedFiles.length; j++)
                    {
                        if (versionedFiles[j].getName().equals(filename))
                        {
                            versionedFiles[j].delete();
                            break;
                        }
                    }

                    // If there are no files left, delete the entire directory
                    versionedFiles = files[i].listFiles();
                    // The version directory is removed only once it is empty, so files of other
                    // components sharing that version survive.
                    if (versionedFiles != null && versionedFiles.length == 0)
                    {
                        files[i].delete();
                    }

                    break;
                }
            }
        }
    }

    /**
     * Adds the fileversion information into the compatibility list (HashMap)
     *
     * @param filename the file name
     * @param version the version
     * @param addToLog whether to record the file in the install file log
     * @throws IOException if the file cannot be read
     */
    public void addFileVersionInfo(String filename, IVersion version, boolean addToLog) throws IOException
    {
        // Add to install log
        if (addToLog)
        {
            // keep track of file names and their directory in the internal map
            addToInstallFileLog(getAbsolutePath(filename, version), getAbsolutePath());
        }

        // skip if a backward compatibility file, since it doesn't map to a
        // version
        if (filename.equals(Constants.FILE_BACKWARD_COMPATIBLE) == false)
        {
            IVersion[] versions = (IVersion[]) mFileVersionMap.get(filename);

            // cwi_ne.jar versions accumulate in insertion order. Adding a version already present
            // creates a duplicate entry, because nothing checks for it.
            if (versions != null && filename.equals(Constants.CWI_FILE_NE_JAR))
            {
                // Multiple versions for cwi_ne.jar are possible.

                // Adds the cwi_ne.jar version to an array
                IVersion[] newVersions;
                newVersions = new IVersion[versions.length + 1];
                System.arraycopy(versions, 0, newVersions, 0, versions.length);
                newVersions[versions.length] = version;

                // Updates the map with the all existing and cwi_ne.jar versions
                mFileVersionMap.put(filename, newVersions);
            }
            else
            {
                // Remove the previously stored version of the file when a new one is
                // installed; for the help zip, also remove the extracted help directory.
                // Scanning the directory deletes nothing.
                if (versions != null && addToLog)
                {
                    // Only versions[0] is removed, which is the only entry kept for any file other
                    // than cwi_ne.jar. The previous file is deleted from disk and from the install
                    // log before the new version replaces it.
                    this.remove(filename, versions[0]);
                    removeFromInstallFileLog(getAbsolutePath(filename, versions[0]));
                    if (filename.equalsIgnoreCase(Constants.CWI_FILE_HELP_ZIP))
                    {
                        // The extracted help directory belongs to the old zip and is wiped so that
                        // stale pages do not mix with the new zip's contents.
                        File helpDir = new File(getHelpPath());
                        InstallerUtil.deleteDirectory(helpDir);
                    }
                }
                // In all other cases, only one object is always stored

                // Creates an array of version objects for this file name
                IVersion[] newVersions = new IVersion[1];
                newVersions[0] = version;

                // Adds the file name and its version objects to HashMap array
                // for all other files names
                mFileVersionMap.put(filename, newVersions);
            }
        }

    }

    /**
     * Returns the file path
     */
    private String getAbsolutePath(String filename, IVersion version)
    {
        StringBuffer filePath = new StringBuffer();
        filePath.append(getAbsolutePath()).append(File.separator);
        // A null version gives a path directly under the compatibility directory, for example
        // dir/install_file_log.
        if (version != null)
        {
            filePath.append(version.toString()).append(File.separator);
        }
        filePath.append(filename);

        return filePath.toString();
    }

    /**
     * Retrieves the Compatibility directory name
     *
     * @return the Compatibility directory name
     */
    public String getCompatibility()
    {
        return mFile.getName();
    }

    /**
     * Retrieves the Compatilibity directory absolute path
     *
     * @return a string representing the absolute path
     */
    public String getAbsolutePath()
    {
        return mFile.getPath();
    }

    /**
     * Retrieves the CWI help directory absolute path.
     *
     * @return a string representing the absolute path of help directory
     */
    public String getHelpPath()
    {
        return mFile.getPath() + File.separator + "help";
    }

    /**
     *
     * Gets the absolute path filename(s) for a given Compatibility Path
     *
     * @param filename
     *            the file name
     *
     * @return an array containing the array of compatible CWI file versions; this
     *         could be null if the absolute paths are not found in the
     *         compatibility directory...
     */
    public String[] getAbsolutePath(String filename)
    {
        String[] absolutePathnames = null;

        IVersion[] versions = (IVersion[]) mFileVersionMap.get(filename);
        if (versions != null)
        {
            int size = versions.length;
            absolutePathnames = new String[size];
            for (int i = 0; i < size; i++)
            {
                // versions[i] is concatenated through toString(). For example, dir "C", version
                // "3.2" and file "cwi_ne.jar" give C/3.2/cwi_ne.jar. An NE version names its
                // platform too, so platform-nested files give C/crs/3.2/cwi_ne.jar.
                absolutePathnames[i] = mFile.getPath() + File.separator + versions[i] + File.separator + filename;
            }
        }

        return absolutePathnames;
    }

    /**
     *
     * Gets the filename and Version object for all versions files under this
     * Compatibility directory
     *
     * @return an array of the file versions associated with this compatibility
     *         path object
     *
     */
    public IFileVersion[] getAllFileVersionInfo()
    {
        // Returns null, not an empty array, when no file versions are known; callers such as print
        // must check for it.
        IFileVersion[] allFilesVersions = null; // IFileVersion[]
        ArrayList filesVersions = new ArrayList(); // IFileVersion[]

        Set keys = mFileVersionMap.keySet(); // String[]
        Iterator iter = keys.iterator();
        while (iter.hasNext())
        {
            // key and version are final so the anonymous IFileVersion can capture them for each
            // entry.
            final String key = (String) iter.next(); // String
            IVersion[] versions = (IVersion[]) mFileVersionMap.get(key); // IVersion[]
            for (int i = 0; i < versions.length; i++)
            {
                final IVersion version = versions[i]; // IVersion
                IFileVersion fileVersion = new IFileVersion()
                {
                    public IVersion getVersion()
                    {
                        return version;
                    }

                    public String getFileName()
                    {
                        return key;
                    }
                };
                filesVersions.add(fileVersion);
            }
        }

        if (filesVersions.size() > 0)
        {
            allFilesVersions = (IFileVersion[]) filesVersions.toArray(new IFileVersion[filesVersions.size()]); // IFileVersion[]
        }

        return allFilesVersions;
    }

    /**
     * Prints out this object in a readable format
     */
    public void print()
    {
        IFileVersion[] filesVersions = getAllFileVersionInfo();
        if (filesVersions != null)
        {
            for (int i = 0; i < filesVersions.length; i++)
            {
                if (filesVersions[i].getVersion() != null)
                {
                    mLog.debug("File : " + filesVersions[i].getFileName() + "; Version:" + filesVersions[i].getVersion().toString());
                }
            }
        }
    }

    /**
     * Finds the stored cwi_ne.jar version equal to neVersion. Failing that, it finds the first one
     * whose backward compatible list contains it, and it throws if neither exists.
     */
    public INEVersion getCompatibleNEVersion(INEVersion neVersion) throws IncompatibleCWIFileVersionException, IncompatibleVersionStringException, IncompatibleVersionListException
    {
        INEVersion compatibleNEVersion = null;

        // Gets all NE versions from compatibility path
        IVersion[] versions = (IVersion[]) mFileVersionMap.get(Constants.CWI_FILE_NE_JAR);

        // Extract the compatible NE version object
        if (versions != null)
        {
            for (int i = 0; i < versions.length; i++)
            {
                try
                {
                    // Versions of a different ne type throw IncompatibleCWIFileVersionException,
                    // and the loop goes on to the next candidate.
                    if (versions[i].compareVersion(neVersion) == IVersion.SAME)
                    {
                        compatibleNEVersion = (INEVersion) versions[i];
                        break;
                    }
                }
                catch (IncompatibleCWIFileVersionException ie)
                {
                    // The comparison is between different ne versions types.
                    mLog.info("Comparing ne version types...");
                }
                catch (Exception e)
                {

                    mLog.error("Exception at NEVersion compare", e);
                }
            }

            // Look for the possibilities of NE version is included in any of
            // the version's "backward compatible version"
            if (compatibleNEVersion == null)
            {
                // This is consulted only after no exact match is found, so an exact match always
                // wins over backward compatibility.
                for (int j = 0; j < versions.length; j++)
                {
                    if (versions[j].getBackwardCompatibleVersionList() != null)
                    {
                        if (versions[j].getBackwardCompatibleVersionList().contains(neVersion))
                        {
                            compatibleNEVersion = (INEVersion) versions[j];
                            break;
                        }
                    }
                }
            }
        }

        if (compatibleNEVersion == null)
        {
            throw new IncompatibleCWIFileVersionException("Compatible NE version object not found");
        }

        return compatibleNEVersion;
    }

    /**
     * Add a file path to install_file_log
     * @param filePath
     */
    public void addToInstallFileLog(String filePath)
    {
        addToInstallFileLog(filePath, null);
    }

    /**
     * Remove a file path from install_file_log
     * @param filePath
     */
    public void removeFromInstallFileLog(String filePath)
    {
            // Removing a path that is not in the log does nothing.
            mInstallFileData.remove(filePath);
    }

    /**
     * Add a file path to install_file_log, with the given directory path
     * stored as its value (may be null).
     * @param filePath
     * @param dirPath
     */
    public void addToInstallFileLog(String filePath, String dirPath)
    {
        mInstallFileData.put(filePath, dirPath);
    }

    /**
     * return installed file data in a format suitable for writing to install
     * file log.
     * @return the install file log contents
     */
    private String getInstallFileContents()
    {
        // loop through all files added and add it to install_file_log
        StringBuffer installFileLogContents = new StringBuffer();

        Set keys = mInstallFileData.keySet(); // String[]
        Iterator iter = keys.iterator();

        // map has filenames as key and directory as value
        while (iter.hasNext())
        {

            String fileName = (String) iter.next();
            String dirName = (String) mInstallFileData.get(fileName);

            installFileLogContents.append(fileName);
            // A null directory writes the path alone, with no ": " column.
            if (dirName != null)
            {
                installFileLogContents.append(Constants.COLUMN_DELIMITER).append(dirName);
            }
            // Entries are separated by newlines, with none after the last. Order follows HashMap
            // iteration, so it is not stable.
            if (iter.hasNext())
            {
                installFileLogContents.append("\n");
            }
        }

        // contents of install file
        return installFileLogContents.toString();
    }

    /**
     * Generate install_file_log in this Compatibility Directory
     *
     */
    public void generateInstallFile()
    {
        String compatibilityPath = this.getAbsolutePath();
        String installFileLogName = compatibilityPath + File.separator + Constants.INSTALL_FILE_LOG;
        // add to install file log's set data
        addToInstallFileLog(installFileLogName, compatibilityPath);
        String installFileLogContents = getInstallFileContents();

        mLog.debug("Contents of " + installFileLogName + " are: " + installFileLogContents);
        // write it to disk
        InstallerUtil.createFile(this, compatibilityPath, Constants.INSTALL_FILE_LOG, installFileLogContents);

    }
}
