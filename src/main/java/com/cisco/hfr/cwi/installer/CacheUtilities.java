/*
 * Installs or refreshes one compatibility directory of a versioned application cache under
 * <cwiDirPath>/versions, then writes the scripts and shortcuts that launch and uninstall it.
 * updateCache looks at sibling directories to choose one of four install actions.
 * downLoadRequiredFiles then builds a CompatibilityDirectory and has the IFileRetriever fetch the
 * files it needs. Afterwards the action decides which of these steps run: definition extraction,
 * icon copy, launch and desktop files, and the uninstall script. The scripts are built as text
 * from JVM system properties, a template inside installer.jar, and descriptor properties on each
 * file (bootclasspath, librarypath, classpath). Files written into the directory are recorded
 * through addToInstallFileLog so the generated uninstall script can remove them.
 */
package com.cisco.hfr.cwi.installer;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/*
 * This class is used to provide utility functions to manage the cache.
 */
public class CacheUtilities {
    /**
     * One logger shared by every static method of the class.
     */
    private static Log sLog = LogFactory.getLog(CacheUtilities.class);

    /**
     * The leading and trailing spaces let this be concatenated straight into a command line
     * between other tokens.
     */
    private static final String CLASSPATH = " -classpath ";

    private static final String EXTENSION_CMD = ".cmd";

    private static final String EXTENSION_SH = ".sh";

    private static final String EXTENSION_URL = ".url";

    /**
     * Main class started by the launch script. Everything appended after it becomes a program
     * argument, not a JVM option.
     */
    private static final String BOOTSTRAP = " com.cisco.hfr.cwi.installer.Bootstrap";
    /**
     * Has no leading space. Callers place it at the start of the option or right after an opening
     * quote, and the first path follows immediately.
     */
    private static final String BOOTCLASSPATH = "-Xbootclasspath/a:";

    /**
     * Followed directly by the descriptor's max-heap-size value, for example " -Xmx" plus "512m".
     */
    private static final String HEAPSIZE_OPTION = " -Xmx";
    
    private static final String LIBRARYPATH = " -Djava.library.path=";
    
    /**
     * Padded on both sides because it sits between the installer.jar path and the install_file_log
     * path in the uninstall command.
     */
    private static final String UNINSTALL = " com.cisco.hfr.cwi.installer.Uninstall ";
    /**
     * Inserted before .sh or .cmd in the uninstall script name. It is also the postfix that
     * deleteCompatExecFiles searches for when removing other maintenance versions' uninstall
     * scripts.
     */
    private static final String UNINSTALL_POSTFIX = "_uninstall";
    /**
     * Returned to the caller for Windows and macOS shortcuts and for a minor downgrade. The Linux
     * branch builds its own message that includes the script path.
     */
    private static final String SHORTCUT_MSG = "Shortcut to launch CWI has been installed on desktop.";

    /**
     * Install action codes, chosen in updateCache. NO_COMPAT_UPGRADE means the target
     * compatibility directory already exists. NEW means no directory shares its feature version.
     * MINOR upgrade or downgrade means the target maintenance version is above or below the
     * highest one installed for that feature version.
     */
    private static final int NO_COMPAT_UPGRADE = 0;
    private static final int NEW_COMPAT_UPGRADE = 1;
    private static final int MINOR_COMPAT_UPGRADE = 2;
    private static final int MINOR_COMPAT_DOWNGRADE = 3;

    /**
     * Captures the leading number and an optional second number of java.version. "1.8.0_291" gives
     * "1" and "8"; "17.0.2" gives "17" and "0"; "17" gives "17" and no second group.
     */
    private static final Pattern javaVersionPttn = Pattern
            .compile("^(\\d+)(?:\\.(\\d+))?");


    /**
     * Handles every action that reuses a directory of the same feature version. On a minor upgrade
     * the old directory is renamed to the new name so its cached files carry over. On a downgrade
     * the old directory itself is used. Each descriptor file is then compared with the versions
     * cached there. Newer or missing files are queued; older ones are queued only if the user
     * agrees. All queued files are fetched in one retriever call.
     */
    private static CompatibilityDirectory downloadToExistingCompat(int installAction,
                                                        File compatDir,
                                                        File oldCompatDir,
                                                        IFileRetriever fileRetriever,
                                                        CWIDescriptor cwiDescriptor,
                                                        String cwiDirPath,
                                                        Component parent) throws Exception {
        CompatibilityDirectory directory = null;
        // Descriptor files that are older than a cached copy. They are downloaded only if the user
        // answers yes to the dialog below.
        ArrayList lowerVersionCWIFiles = new ArrayList();
        // Files that will be passed to the retriever.
        ArrayList cacheCWIFiles = new ArrayList();

        // updateCache sets oldCompatDir only when the target directory does not exist. For
        // NO_COMPAT_UPGRADE it is null, and compatDir is used as given.
        if (oldCompatDir != null) {
            if (installAction == MINOR_COMPAT_UPGRADE) {
                // Rename the existing compatdir.
                sLog.debug("Minor upgrade - renaming: "+oldCompatDir.getName()+" to: "+compatDir.getName());
                sLog.debug("oldCompatDir canRead: "+oldCompatDir.canRead()+" , canWrite: "+oldCompatDir.canWrite());
                // File.renameTo reports failure by returning false rather than throwing, so the
                // result must be checked before any file is copied into compatDir.
                boolean success = oldCompatDir.renameTo(compatDir);
                sLog.debug("oldCompatDir.renameTo sucess code: "+success);
                if ( !success ) {
                    String errMsg = "Install can not proceed because an application currently " +
                        "has a file or directory\nopen within: "+oldCompatDir.getAbsolutePath() +
                        ".\n\nPlease close any currently open browsers or" +
                        "other applications and then retry.\n";
                    // Throwing here stops the update before any download, and the old directory
                    // keeps its name.
                    throw new InstallFailException(errMsg);
                }
            }
            else if (installAction == MINOR_COMPAT_DOWNGRADE) {
                // Downgrade - just use the old one for now to setup the directories.
                compatDir = oldCompatDir;
            }
        }

        // Runs after the rename or reassignment so the wrapper points at a directory that exists.
        // On a downgrade that is the old directory. The call also writes the backward_compatible
        // files for the cwi_ne.jar entries.
        directory = CacheUtilities.setupCompatibilityDirectory(cwiDescriptor, compatDir, cwiDirPath);

        //For all the files from the descriptor, check if it is in the cache
        CWIFile[] files = cwiDescriptor.getAllCWIFiles();

        for(int i = 0; i < files.length; i++) {
            String cwiFileName = files[i].getFileName();
            IVersion descriptorFileVersion = files[i].getVersion();
            sLog.debug("Getting version info for " + cwiFileName);
            // On a minor upgrade cwi_if.jar is queued without any cache lookup, even when the same
            // version is cached.
            if ((cwiFileName.equals("cwi_if.jar"))
                 && (installAction == MINOR_COMPAT_UPGRADE)) {
                // Minor compat upgrades always get cwi_if.jar
                sLog.debug("Minor Compatibility upgrade - Updating the " + cwiFileName);
                cacheCWIFiles.add(files[i]);
                continue;
            }
            // Null when nothing is cached under this file name; the comparison loop below is then
            // skipped.
            IVersion[] versions = directory.getVersions(cwiFileName);
            sLog.debug("Filename " + cwiFileName + " has the following versions.\n");
            if (versions != null) {
                for (int k=0; k < versions.length; k++ ) {
                    sLog.debug("Version["+k+"]="+versions[k].toString()+"\n");
                }
            }

            boolean versionFound = false;
            // This keeps the result of the last comparison made. After the loop, LESS_THAN means the
            // last cached version compared was higher than the descriptor's. When no versions are
            // cached, the value stays SAME, so the file counts as new.
            int versionComparison = IVersion.SAME;
            if(versions != null) {
                for(int j = 0; j < versions.length; j++) {
                    IVersion cacheFileVersion = versions[j];
                    try {
                        // An IncompatibleCWIFileVersionException only logs a warning and moves on
                        // to the next cached version, so versionComparison keeps the result of the
                        // previous comparable version.
                        versionComparison = descriptorFileVersion.compareVersion(cacheFileVersion);
                        if(versionComparison == IVersion.SAME) {
                            //the version is found in the cache. so use that.
                            versionFound = true;
                            break;
                        }
                    } catch(IncompatibleCWIFileVersionException ex) {
                        sLog.warn("Version objects don't match : " + descriptorFileVersion.toString()
                                + "; " + cacheFileVersion.toString());
                    }
                }
            }

            // The branches are tried in order: an exact cached match downloads nothing; a
            // downgrade queues only cwi_ne.jar; otherwise cwi_ne.jar, or a comparison other than
            // LESS_THAN, is queued; the rest are held as lower versions. Example: descriptor 2.2
            // against cached 2.1 is queued, while descriptor 2.0 against cached 2.1 gives
            // LESS_THAN and waits for the user's answer.
            if(versionFound) {
                // if version is found no need to download the files again.
                sLog.debug("Version for " + cwiFileName + " on descriptor is found in the cache.");
            } else if (installAction == MINOR_COMPAT_DOWNGRADE) {
                // Minor compat downgrades only get New DM (all others not present after minor downgrade)
                if (cwiFileName.equals("cwi_ne.jar")) {
                    sLog.debug("Minor Compatibility downgrade - Updating the " + cwiFileName);
                    cacheCWIFiles.add(files[i]);
                }
                // Post-condition: all other minor downgrade files not of this version are not required
            } else if ((cwiFileName.equals("cwi_ne.jar")) ||
                       (versionComparison != IVersion.LESS_THAN)) {
                // if this is New Type DM, we always install under new compat, or
                // if higher version is found in cache, we can load it on this compat.
                if (versions==null) {
                    sLog.debug("No version for " + cwiFileName + " found in cache. It seems to be a new file.");

                } else {
                    sLog.debug("Version for " + cwiFileName + " on descriptor is more than the one in cache.");

                }
                cacheCWIFiles.add(files[i]);
            } else {
                // if lower version is found, add the warning to
                // cachedFileList warning.
                sLog.debug("Version for " + cwiFileName + " on descriptor is less than the one in cache.");
                lowerVersionCWIFiles.add(files[i]);
            }
        }

        // One question covers every lower-version file together. Answering no keeps the newer
        // cached copies and downloads none of them.
        if(lowerVersionCWIFiles.size() > 0) {
            // ask the user if the lower versions found in cache needs to be downloaded.
            boolean downLoadFilesAnswer = InstallerUtil.showQuestionDialog(parent,
                "An earlier version of the CWI application is available to be installed.\n\n" +
                "Do you wish to install the older version " +
                "before completing this installation?");
            if(downLoadFilesAnswer) {
                cacheCWIFiles.addAll(lowerVersionCWIFiles);
            }
        }

        //add the cacheCWIFiles to the cachedFileList
        int size = cacheCWIFiles.size();
        // The retriever is called only when at least one file was queued.
        if(size > 0) {
            CWIFile[] filesToBeDownloaded = (CWIFile[])cacheCWIFiles.toArray(new CWIFile[cacheCWIFiles.size()]);
            //Get the files from the server
            if(filesToBeDownloaded != null) {
                // The retriever writes the files into the compatibility directory that was just
                // set up.
                fileRetriever.getFiles(filesToBeDownloaded, directory);
            }
        }
        return directory;
    }

    /**
     * Chooses the download strategy for the install action. A brand-new feature version gets its
     * directory tree created and every descriptor file downloaded, with no cache comparison. The
     * other three actions go to downloadToExistingCompat. An unknown code is logged and null is
     * returned.
     */
    private static CompatibilityDirectory downLoadRequiredFiles(int installAction,
                                                                File compatDir,
                                                                File oldCompatDir,
                                                                IFileRetriever fileRetriever,
                                                                CWIDescriptor cwiDescriptor,
                                                                String cwiDirPath,
                                                                Component parent) throws Exception {
        CompatibilityDirectory directory = null;

        switch(installAction) {
            case NEW_COMPAT_UPGRADE: {
                // The directory has to exist before setupCompatibilityDirectory writes the
                // backward-compatible files and before the retriever stores downloads.
                compatDir.mkdirs();

                directory = CacheUtilities.setupCompatibilityDirectory(cwiDescriptor, compatDir, cwiDirPath);

                //get all the files from the server
                CWIFile[] filesToBeDownloaded = cwiDescriptor.getAllCWIFiles();
                if(filesToBeDownloaded != null) {
                    fileRetriever.getFiles(filesToBeDownloaded, directory);
                }

                break;
            }
            case NO_COMPAT_UPGRADE:
            case MINOR_COMPAT_UPGRADE:
            case MINOR_COMPAT_DOWNGRADE: {
                directory = downloadToExistingCompat(installAction, compatDir, oldCompatDir, fileRetriever, cwiDescriptor, cwiDirPath, parent);
                break;
            }
            // No directory is built for an unknown action. updateCache's second switch also only
            // logs for the same code.
            default: {
                sLog.error("Unsupported installAction: "+installAction);
            }
        }

        return directory;
    }

    /**
     * This method updates the cache with the CWI files provided in the
     * <code>CWIDescriptor</code>.
     */
    public static String updateCache(IFileRetriever fileRetriever, CWIDescriptor cwiDescriptor, String cwiDirPath, Component parent)
    throws Exception {
        String msg = null;
        // Default action. If the target path exists but is not a directory, neither branch below
        // changes it, so this value is kept.
        int installAction = NO_COMPAT_UPGRADE;
        File oldCompatDir = null;

        // get compatibility from the descriptor and create the directory in the cache
        File compatibilityDir = CacheUtilities.getCompatibilityFile(cwiDescriptor, cwiDirPath);
        // The directory name is parsed as a version so its feature and maintenance parts can be
        // compared with sibling directory names.
        IVersion compatVersion = new Version(compatibilityDir.getName());

        if (!compatibilityDir.exists()) {
            // Figure out the installation action
            File parentDir = compatibilityDir.getParentFile();
            // Lists every entry in the versions directory, which holds the sibling compatibility
            // directories.
            File[] files = parentDir.listFiles();
            // -1 means no sibling with the same feature version has been seen yet.
            int highestMaintVer = -1;

            for (int i=0; i<files.length; i++) {
                if (files[i].isDirectory()) {
                    // Is this a compatibility directory name?
                    try {
                        // Entries whose names are not version strings throw one of the exceptions
                        // caught below and are skipped.
                        IVersion version = VersionFactory.instance().getVersion(files[i].getName());
                        // Among siblings with the target's feature version, the one with the
                        // highest maintenance version becomes oldCompatDir. Example: maintenance
                        // versions 0 and 1 present give highestMaintVer 1. A target maintenance of
                        // 2 then means a minor upgrade, and 0 means a minor downgrade.
                        if (version.getFeatureVersion() == compatVersion.getFeatureVersion()) {
                            // Found a compatibility directory for the feature version
                            int maintVersion = version.getMaintenanceVersion();
                            if (maintVersion > highestMaintVer) {
                                highestMaintVer = maintVersion;
                                oldCompatDir = files[i];
                            }
                        }
                    } catch(IncompatibleVersionStringException ex) {
                        sLog.debug("IncompatibleVersionStringException - Skipping check on compatibility directory: "+files[i].getName());
                        // skip check on this directory
                    } catch(IncompatibleVersionListException ex) {
                        sLog.debug("IncompatibleVersionListException - Skipping check on compatibility directory: "+files[i].getName());
                        // skip check on this directory
                    }
                }
            } // for

            // A highestMaintVer of -1 means only other feature versions, or no versions at all,
            // are installed.
            if ( highestMaintVer == -1 ) {
                installAction = NEW_COMPAT_UPGRADE;
            } else if (compatVersion.getMaintenanceVersion() > highestMaintVer) {
                installAction = MINOR_COMPAT_UPGRADE;
            } else if (compatVersion.getMaintenanceVersion() < highestMaintVer) {
                installAction = MINOR_COMPAT_DOWNGRADE;
            } else {
                // Should never happen
                sLog.error("Unexpected condition for: "+compatVersion.toString());
            }
        } else if (compatibilityDir.isDirectory()) {
            installAction = NO_COMPAT_UPGRADE;
        }

        sLog.debug("updateCache::installAction = "+installAction);

        // Download files per case
        CompatibilityDirectory directory =
            downLoadRequiredFiles(installAction, compatibilityDir, oldCompatDir, fileRetriever, cwiDescriptor, cwiDirPath, parent);

        // Process files downloaded
        switch(installAction) {
            // The directory already existed, so the icon is not copied again and no install file
            // is generated. Definitions, the launch file and the uninstall script are still
            // refreshed.
            case NO_COMPAT_UPGRADE:
                // Load the jar file and expand out the macro file path.
                CacheUtilities.extractDefinitions(cwiDescriptor, directory, parent);
                msg = updateLaunchFile(installAction, compatVersion, cwiDescriptor, cwiDirPath, directory, parent);
                createUninstallFile(installAction, compatVersion, cwiDescriptor, directory, cwiDirPath);
                break;
            // For a new or upgraded directory the icon is copied too. generateInstallFile runs
            // last, after every step that may add to the install file log.
            case NEW_COMPAT_UPGRADE:
            case MINOR_COMPAT_UPGRADE:
                // Load the jar file and expand out the macro file path.
                CacheUtilities.extractDefinitions(cwiDescriptor, directory, parent);
                extractCWIIcon(cwiDescriptor, directory);
                msg = updateLaunchFile(installAction, compatVersion, cwiDescriptor, cwiDirPath, directory, parent);
                createUninstallFile(installAction, compatVersion, cwiDescriptor, directory, cwiDirPath);
                // Generate the install file.
                directory.generateInstallFile();
                break;
            // A downgrade extracts nothing and rewrites no scripts; it only reports the shortcut
            // message.
            case MINOR_COMPAT_DOWNGRADE:
                msg = SHORTCUT_MSG;
                break;
            default: {
                sLog.error("Unsupported installAction: "+installAction);
            }
        }

        return msg;
    }


    /**
     * Copies images/cwi.ico out of installer.jar to cwi.ico at the root of the compatibility
     * directory, where the Windows shortcut's IconFile points. The copy is added to the install
     * file log. IOExceptions are only logged, so the install continues without the icon.
     */
    private static void extractCWIIcon(CWIDescriptor cwiDescriptor, CompatibilityDirectory compatibilityDirectory) {

        String compatibilityDir = compatibilityDirectory.getAbsolutePath();
        String cacheIconFileName = compatibilityDir + File.separator +
                                   "cwi.ico";
        InputStream reader = null;
        JarFile installJar = null;
        String iconFileName = "images/cwi.ico";
        try {
            String[] installLocations = compatibilityDirectory.getAbsolutePath(
                    "installer.jar");
            // When installer.jar is present in more than one place in the directory, the first
            // location returned is used.
            installJar = new JarFile(installLocations[0]);

            InputStream iconFile = installJar.getInputStream(installJar.getEntry(iconFileName));
            // The icon is binary, so it is copied as bytes and then logged for the uninstaller.
            reader = iconFile;
            sLog.debug("Reading contents of " + iconFile + " from the Jar " + " at location " +
                         installLocations[0] + " for writing " + "file " +
                         cacheIconFileName);

            // REPLACE_EXISTING lets a repeated install overwrite the icon. Without it, Files.copy
            // throws FileAlreadyExistsException, which the catch below would log.
            Files.copy(reader, new File(cacheIconFileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
            compatibilityDirectory.addToInstallFileLog(cacheIconFileName, compatibilityDir);

        } catch(IOException ex) {
            sLog.error("Unexpected IOException while extracting out the CWI Icon File " +
                       cacheIconFileName, ex);
        } finally {
            // The stream and the jar are closed separately, so a failure closing one still lets
            // the other be closed.
            if(reader != null) {
                try {
                    reader.close();
                } catch(IOException ex) {
                    sLog.warn("IOException occurred while closing the input stream attached to file "
                              + iconFileName, ex);
                }
            }
            if(installJar != null) {
                try {
                    installJar.close();
                } catch(IOException ex) {
                    sLog.warn("IOException occurred while closing the jar " + installJar.getName(), ex);
                }
            }
        }

    }



    /**
     * Decides the name under which an existing, user-editable definition file is written. The name
     * goes into fileNameToWrite: the plain name to overwrite, name.N+1 to back up, or nothing to
     * skip. The returned code is passed back on the next call. The *_ALL codes are the "all" choices
     * and suppress further dialogs for the rest of this extraction.
     */
    private static int getFileNameToWrite(int actionCode, File dir, File file, StringBuffer fileNameToWrite, Component parent) {
        // The file's own name is the base for the backup name and for the Overwrite choice.
        String fileName = file.getName();

        // Scanned on every call, even when the choice turns out to be skip or overwrite.
        int maxNumber = getMaximumFilenameNumber(dir, fileName);
        // Example: the directory holds defs.xml, defs.xml.1 and defs.xml.3, so maxNumber is 3 and
        // the backup name is defs.xml.4.
        String newFileName = fileName+"."+(maxNumber+1);

        // Once an *_ALL code has been chosen it comes back in on every later call, and the dialog
        // is not shown again.
        switch (actionCode) {
            case FileInstallDialog.OVERWRITE_ALL:
                 // no interactions
                 break;
            case FileInstallDialog.BACKUP_ALL:
                 // no interactions
                 break;
            case FileInstallDialog.SKIP_ALL:
                 // no interactions
                 break;
            default:
                  // ask for user's choice for this file
                    final String DISPLAY =
                        "Definition file is already present: \n" +
                        "["+file.getPath()+"]\n\n"+
                        "You are installing a version of CWI that already exists on your " +
                        "computer.  If you have made modifications\nto this file then you " +
                        "may choose not to overwrite it with the version from the " +
                        "installer.\n\n" +
                        "Do you wish to overwrite this file?\n\n" +
                        "Selecting 'Overwrite' will overwrite the existing file.\n" +
                        "Selecting 'Backup' will write the file being installed as "+ newFileName +
                        " in the same directory.\n" +
                        "Selecting 'Skip' will do nothing.";
                    // The dialog's answer replaces the incoming code. If it is an *_ALL choice,
                    // the caller keeps it for the remaining files.
                    actionCode = FileInstallDialog.showDialog(null, parent, DISPLAY);
        }

        // The *_FILE codes apply to this file only. The next call shows the dialog again.
        switch (actionCode) {
            case FileInstallDialog.OVERWRITE_FILE:
            case FileInstallDialog.OVERWRITE_ALL:
                fileNameToWrite.append(fileName);
                sLog.debug("Overwriting file: "+fileName);
                break;
            case FileInstallDialog.BACKUP_FILE:
            case FileInstallDialog.BACKUP_ALL:
                fileNameToWrite.append(newFileName);
                sLog.debug("Backing up file: "+newFileName);
                break;
            case FileInstallDialog.SKIP_FILE:
            case FileInstallDialog.SKIP_ALL:
                // Skip it
                sLog.debug("Skipping file: "+fileName);
                break;
            // For UNKNOWN or an unexpected code nothing is appended, so the caller sees an empty
            // name and writes nothing.
            case FileInstallDialog.UNKNOWN:
                sLog.error("Returned UNKNOWN action code for: "+file.getPath());
                break;
            default:
                sLog.error("Unsupported action code: " + actionCode+" for: "+file.getPath());
        }

        // The caller keeps this code and passes it back for the next conflicting file.
        return actionCode;

    }

    /**
     * Reads every cwi_definitions.jar in the compatibility directory. Its manifestdatafile maps
     * each definition file name to a directory macro. The macro is expanded, the target is checked
     * to lie inside the compatibility directory, and the entry's text is written there. Existing
     * editable files go through the overwrite, backup or skip choice. The first jar that lists a
     * name wins. An IOException is logged and ends the remaining extraction.
     */
    private static void extractDefinitions(CWIDescriptor cwiDescriptor,
                                          CompatibilityDirectory compatibilityDirectory, Component parent) {
        // A manifest value that starts with this marker names a file that is always overwritten
        // without asking the user.
        final String NOT_USER_EDITABLE_MACRO = "<$$not-user-editable$$>";
        BufferedReader manifestReader = null;
        BufferedReader reader = null;
        JarFile datafileJar = null;
        // Starts at UNKNOWN, so the first conflicting file always prompts the user.
        int actionCode = FileInstallDialog.UNKNOWN;
        try {
            String compatibilityDir = compatibilityDirectory.getAbsolutePath();
            // Returns every location of cwi_definitions.jar in the directory, one jar per element.
            String[] datafileLocations = compatibilityDirectory.getAbsolutePath(
                    "cwi_definitions.jar");

            // Names already handled are skipped for later jars, so the order of datafileLocations
            // decides which copy is written.
            HashSet allFilesExtracted = new HashSet();
            for(int i = 0; i < datafileLocations.length; i++) {
                datafileJar = new JarFile(datafileLocations[i]);

                InputStream manifestDatafile = datafileJar.getInputStream(datafileJar.getEntry(
                        "manifestdatafile"));
                manifestReader = new BufferedReader(new InputStreamReader(manifestDatafile));

                //Read the manifest datafile file
                HashMap fileDirMap = InstallerUtil.readReaderAsMap(manifestReader);
                Set fileKeys = fileDirMap.keySet();
                Iterator iter = fileKeys.iterator();
                while(iter.hasNext()) {
                    String fileName = (String)iter.next();
                    if (allFilesExtracted.contains(fileName)) {
                        continue;
                    }
                    allFilesExtracted.add(fileName);
                    String macroDirPath = (String)fileDirMap.get(fileName);
                    // Trimmed so the startsWith checks below still match when the manifest value
                    // has leading whitespace.
                    macroDirPath = macroDirPath.trim();

                    boolean isUserEditable = true;

                    // check if the file is "<not-user-editable>"
                    if ( macroDirPath.startsWith(NOT_USER_EDITABLE_MACRO) ) {
                       isUserEditable = false;
                       // Example: "<$$not-user-editable$$> <$$compatibility$$>/conf" becomes
                       // "<$$compatibility$$>/conf" with isUserEditable false.
                       macroDirPath = macroDirPath.substring(NOT_USER_EDITABLE_MACRO.length()).trim();
                    }


                    // Turns the macro into a real directory path; see expandMacroPath.
                    String trueDirPath = expandMacroPath(macroDirPath, cwiDescriptor, compatibilityDir);
                    String filePath = trueDirPath + File.separator + fileName;

                    // Guards against manifest entries whose resolved path, for example through
                    // ".." segments, would land outside the compatibility directory. Such entries
                    // are skipped with a warning. An IOException from the canonical-path lookup is
                    // caught by the outer catch and ends the extraction.
                    if (!isInsideDirectory(new File(compatibilityDir), new File(filePath))) {
                        sLog.warn("Skipping definition file " + fileName + " because its location " + filePath +
                                  " is outside the compatibility directory " + compatibilityDir);
                        continue;
                    }

                    InputStream datafile = datafileJar.getInputStream(datafileJar.getEntry(fileName));
                    reader = new BufferedReader(new InputStreamReader(datafile));
                    sLog.debug("Reading contents of " + fileName + " from the Jar "  + " at location " +
                            datafileLocations[0]);
                    // InputStreamReader without a charset decodes the entry with the platform
                    // default encoding.
                    String fileContents = InstallerUtil.readFile(reader);
                    sLog.debug("Contents of " + fileName + " are " + fileContents);

                    File file = new File(filePath);

                    // check if the file exist in the file system
                    // if the file exist, then check if the user like to overrite it.
                    if (file.exists() && file.isFile()) {
                         String fileNameToWrite = null;
                         if (!isUserEditable) {
                             fileNameToWrite = fileName;
                         } else {
                             File dir = new File(trueDirPath);
                             StringBuffer fileNameBuf = new StringBuffer();

                             // The returned code is stored so that an "all" answer applies to the
                             // next conflicting file.
                             actionCode = getFileNameToWrite(actionCode, dir, file, fileNameBuf, parent);
                             fileNameToWrite = fileNameBuf.toString();
                         }

                         // An empty name means skip, so the existing file is left untouched.
                         if ( (fileNameToWrite != null) &&
                              (fileNameToWrite.equals("") == false)) {
                             // create the file
                             InstallerUtil.createFile(compatibilityDirectory, trueDirPath, fileNameToWrite,
                                     fileContents, compatibilityDir);
                         }

                    } else {
                        // Reached when nothing exists at the path or a directory is there. The new
                        // file is always written under its own name.
                        if (file.exists() && file.isDirectory()) {
                            // HACK: If there is a directory there of the same name delete
                            // it so that we can write the file
                            file.delete();
                        }

                        // create the file
                        InstallerUtil.createFile(compatibilityDirectory, trueDirPath, fileName,
                                     fileContents, compatibilityDir);
                    }
                    // Closed after each entry and set to null, so the finally block does not close
                    // it a second time.
                    if(reader != null) {
                        try {
                            reader.close();
                            reader = null;
                        } catch(IOException ex) {
                            sLog.warn("IOException occurred while closing the input stream attached to file "
                                   + fileName, ex);
                        }
                    }
                }
                if(manifestReader != null) {
                    try {
                        manifestReader.close();
                        manifestReader = null;
                    } catch(IOException ex) {
                        sLog.warn("IOException occurred while closing the input stream attached to file manifestdatafile",
                                ex);
                    }
                }
                // The jar is closed before the next location is opened, and set to null so the
                // finally block skips it.
                datafileJar.close();
                datafileJar = null;
            }

        } catch(IOException ex) {
            sLog.warn("Unexpected IOException occurred while extracting out definition files.", ex);
        } finally {
            // Closes whatever the loop left open when an exception cut an iteration short.
            if(manifestReader != null) {
                try {
                    manifestReader.close();
                } catch(IOException ex) {
                    sLog.warn("IOException occurred while closing the input stream attached to file manifestdatafile",
                            ex);
                }
            }
            if(reader != null) {
                try {
                    reader.close();
                    reader = null;
                } catch(IOException ex) {
                    sLog.warn("IOException occurred while closing the input stream attached to file ",
                            ex);
                }
            }
            if(datafileJar != null) {
                try {
                    datafileJar.close();
                } catch(IOException ex) {
                    sLog.warn("IOException occurred while closing the jar " + datafileJar.getName(), ex);
                }
            }
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
     * separator appended to the base keeps a sibling such as /a/compat2 from matching /a/compat. A
     * path equal to the base itself returns false.
     */
    private static boolean isInsideDirectory(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.startsWith(basePrefix);
    }

    /**
     * Converts '/' in a manifest directory to the platform separator and replaces a leading macro.
     * The compatibility macro becomes the compatibility directory. The crs and c12k macros become
     * the cache directory of the cwi_ne.jar version for that type in the descriptor. A value with
     * no known macro is returned with only its separators converted.
     */
    private static String expandMacroPath(String macroDirName, CWIDescriptor cwiDescriptor, String compatibilityDir) {

        final String COMPATIBILITY_MACRO = "<$$compatibility$$>";
        final String NE_CRS_MACRO = "<$$ne_crs$$>";
        final String NE_C12K_MACRO = "<$$ne_c12k$$>";

        StringBuffer dirName = new StringBuffer(macroDirName);

        // Convert '/' to platform separator character
        for(int i = 0; i < dirName.length(); i++) {
            if (dirName.charAt(i) == '/') {
                dirName.setCharAt(i, File.separatorChar);
            }
        }

        // The checks use the original string, whose prefix is the same as the converted buffer's.
        if(macroDirName.startsWith(COMPATIBILITY_MACRO)) {
            //Remove the compatability macro from the directory name
            dirName.replace(0, COMPATIBILITY_MACRO.length(), compatibilityDir);
        } else if((macroDirName.startsWith(NE_CRS_MACRO)) ||
                (macroDirName.startsWith(NE_C12K_MACRO))) {
            String neType = null;
            int macroSize = 0;
            if(macroDirName.startsWith(NE_CRS_MACRO)) {
                macroSize = NE_CRS_MACRO.length();
                neType = "crs";
            } else {
                macroSize = NE_C12K_MACRO.length();
                neType = "c12k";
            }
            // getContextName builds the descriptor key for the cwi_ne.jar of the chosen type.
            // getCacheFilePath creates that version directory if it is missing, and its parent is
            // the version directory that replaces the macro.
            CWIFile cwiFile = cwiDescriptor.getCWIFile(CWIFile.getContextName("cwi_ne.jar", neType));
            String filePath = CacheUtilities.getCacheFilePath(compatibilityDir, cwiFile.getFileName(), cwiFile.getVersion());
            dirName.replace(0, macroSize, InstallerUtil.getParentDirName(filePath));
        }

        return dirName.toString();
    }

    /**
     * Returns the highest numeric suffix among directory entries that contain fileName but are not
     * equal to it. It returns 0 when there are none or the directory cannot be listed. The match
     * is by substring, so "old_defs.xml.7" counts for "defs.xml". A suffix that is not a number is
     * logged and counts as 0.
     */
    private static int getMaximumFilenameNumber(File dir, String fileName) {
        int maxNumber = 0;
        // iterate through the list and check for the file extensions.
        String[] fileNames = dir.list();
        if(fileNames != null) {
            for(int i = 0; i < fileNames.length; i++) {
                int index = fileNames[i].indexOf(fileName);
                if(index != -1 && !fileNames[i].equals(fileName)) {
                    //if file Name is appended with a number, then get the number
                    int lastIndex = fileNames[i].lastIndexOf(".");
                    String numberStr = fileNames[i].substring(lastIndex + 1);
                    int number = 0;
                    try {
                        number = Integer.valueOf(numberStr).intValue();
                    } catch(NumberFormatException ex) {
                        sLog.warn("Unexpected NumberFormatException while parsing filename " + fileNames[i], ex);
                    }
                    if(maxNumber < number) {
                        maxNumber = number;
                    }
                }
            }
        }
        return maxNumber;
    }

    /**
     * Returns the text after the last dot, or the whole name when there is no dot. "a.tar.gz"
     * gives "gz".
     */
    private static String getExtension(String fileName) {
        final String FILE_DOT = ".";
        String extension = fileName;
        int index = fileName.lastIndexOf(FILE_DOT);
        if(index != -1) {
            extension = fileName.substring(index + FILE_DOT.length());
        }
        return extension;
    }

    /**
     * Returns the text before the last dot, or the whole name when there is no dot. "a.tar.gz"
     * gives "a.tar".
     */
    private static final String getFileNameWithoutExtension(String fileName) {
        String fileNameWithoutExtension = fileName;
        int index = fileName.lastIndexOf(".");
        if(index != -1) {
            fileNameWithoutExtension = fileName.substring(0, index);
        }
        return fileNameWithoutExtension;
    }

    /**
     * This method creates a new <code>CompatibilityDirectory</code> in the directory provided
     * and creates the backward compatible files for the NE definitions in it.
     */
    private static CompatibilityDirectory setupCompatibilityDirectory(CWIDescriptor cwiDescriptor,
                                                                       File compatibilityDir, String cwiDirPath) {
        CompatibilityDirectory compatibilityDirectory = new CompatibilityDirectory(compatibilityDir);
        //Handle the backward compatibility files for NE Definition
        CacheUtilities.createNEBackwardCompatibleFiles(cwiDescriptor, compatibilityDirectory, cwiDirPath);
        return compatibilityDirectory;
    }

    /**
     * Writes <cwiDirPath>/uninstall/<launch name>_uninstall.sh or .cmd. The script runs the
     * Uninstall class from installer.jar on this compatibility's install_file_log. Only when that
     * exits with status 0 does it delete the compatibility directory and then the script itself.
     * On a minor upgrade, uninstall scripts for other maintenance versions of the same feature
     * version are removed first.
     */
    private static void createUninstallFile(int installAction,
                                            IVersion compatVersion,
                                            CWIDescriptor cwiDescriptor,
                                            CompatibilityDirectory compatibilityDirectory,
                                            String cwiDirPath) {
        boolean windows = InstallerUtil.isWindows();
        String uninstallFilePrefix =  getLaunchFileNameWithoutExtension(cwiDescriptor);
        String uninstallFileName = uninstallFilePrefix + UNINSTALL_POSTFIX;
        if(!windows) {
            uninstallFileName += EXTENSION_SH;
        } else {
            uninstallFileName  += EXTENSION_CMD;
        }

        String uninstallDirectoryPath =  cwiDirPath + File.separator + "uninstall";
        File uninstallFile = new File(uninstallDirectoryPath + File.separator + uninstallFileName);
        // The old script is deleted so a leftover from an earlier install is never kept.
        if(uninstallFile.exists()) {
            uninstallFile.delete();
        }
        StringBuffer uninstallContents = new StringBuffer();
        if(windows) {
            uninstallContents.append("@echo off\n");
        }
        // fork is false, so the plain java command is used without start, and the script waits for
        // the uninstaller's exit status.
        uninstallContents.append(CacheUtilities.generateScriptContents(false, compatibilityDirectory));
        uninstallContents.append(CLASSPATH);
        // The uninstaller runs from the first installer.jar location in the directory.
        String installerPath = compatibilityDirectory.getAbsolutePath("installer.jar")[0];
        if(windows) {
            uninstallContents.append("\"").append(installerPath)
                             .append("\"");
        } else {
            uninstallContents.append(installerPath);
        }
        uninstallContents.append(UNINSTALL);
        String compatibility = getCompatibility(cwiDescriptor);
        // The same <cwiDirPath>/versions/<compatibility> path that getCompatibilityFile builds,
        // rebuilt from the descriptor.
        String compatibilityDir =  cwiDirPath + File.separator + "versions" + File.separator + compatibility;
        String installFilePath = compatibilityDir + File.separator + "install_file_log";
        //Get the </compatibility>/install_file_log name.
        if(windows) {
            // Windows branch: paths are quoted, and %errorlevel% is tested first after the
            // uninstaller and then after rmdir, with a message for each outcome.
            uninstallContents.append("\"").append(installFilePath)
                             .append("\"\n")
                             .append("if %errorlevel% EQU 0 ( \n")
                             .append("echo ****** DELETING ").append(compatibilityDir).append(" ******\n")
                             .append("rmdir  /s/q \"").append(compatibilityDir).append("\"\n")
                             .append("if %errorlevel% EQU 0 (\necho ****** ").append(" SUCCESSFULLY UNINSTALLED ")
                             .append(compatibility).append(" ******\n")
                             .append("del \"").append(uninstallFile.getPath()).append("\"\n")
                             .append(") else echo ****** UNABLE TO UNINSTALL ").append(compatibility)
                             .append(" COMPATIBILITY : Directory ").append(compatibilityDir)
                             .append(" not removed ******\n")
                             .append(") else echo ****** UNABLE TO ").append(" UNINSTALL ").append(compatibility)
                             .append(" COMPATIBILITY : CWI component in directory ").append(compatibilityDir)
                             .append(" not removed ******\n");
        } else {
            // The messages are quoted, so the shell does not expand the asterisks into file names.
            uninstallContents.append(installFilePath)
                             .append("\nif [ $? -eq 0 ]; then \n")
                             .append("\techo \"****** DELETING ").append(compatibilityDir).append(" ******\"\n")
                             .append("\trm -rf \"").append(compatibilityDir).append("\"")
                             .append("\n\tif [ $? -eq 0 ]; then\n\t\techo \"****** ")
                             .append(" SUCCESSFULLY UNINSTALLED ").append(compatibility).append(" ******\"\n")
                             .append("\t\trm \"").append(uninstallFile.getPath()).append("\"")
                             .append("\n\telse\n\t\techo \"****** UNABLE TO UNINSTALL ").append(compatibility)
                             .append(" COMPATIBILITY : Directory ").append(compatibilityDir)
                             .append(" not removed ******\"\n\tfi\n")
                             .append("else\n\techo \"****** UNABLE TO ").append(" UNINSTALL ").append(compatibility)
                             .append(" COMPATIBILITY : CWI component in directory ").append(compatibilityDir)
                             .append(" not removed ******\"\nfi");
        }
        sLog.debug("Contents of uninstall file : " + uninstallContents.toString());

        // Other maintenance versions are matched by the version between "_" and "_uninstall" in
        // the file name. This script's own version has an equal maintenance number and is never
        // matched.
        if (installAction == MINOR_COMPAT_UPGRADE) {
            deleteCompatExecFiles(new File(uninstallDirectoryPath), compatVersion,
                                  "_", UNINSTALL_POSTFIX);
        }

        //create the uninstall file
        InstallerUtil.createFile(null, uninstallDirectoryPath, uninstallFileName, uninstallContents.toString());
    }

    /**
     * Reads the compatibility string from the cwi_if.jar entry. It names the directory under
     * versions and appears in the launch, shortcut and uninstall file names.
     */
    public static String getCompatibility(CWIDescriptor cwiDescriptor) {
        //Get the compatibility from the descriptor.
        CWIFile ifFile = cwiDescriptor.getCWIFile("cwi_if.jar");
        return (String)ifFile.getProperty("compatibility");
    }

    /**
     * Only builds <cwiDirPath>/versions/<compatibility>; nothing is created on disk.
     */
    public static File getCompatibilityFile(CWIDescriptor cwiDescriptor, String cwiDirPath) {
        String compatibility = getCompatibility(cwiDescriptor);
        return new File(cwiDirPath + File.separator + "versions" +
                            File.separator + compatibility);
    }


    /**
     * Creates the desktop entry that runs the launch file at contents. Windows gets a .url
     * Internet shortcut with the cached icon. macOS gets a <name>.app bundle holding an executable
     * script. Other systems get an executable script on the Desktop, or in the home directory when
     * there is no Desktop. Returns the message for the user.
     */
    private static String createDesktopFile(int installAction,
                                            IVersion compatVersion,
                                            CompatibilityDirectory compatibilityDirectory,
                                            String dirName,
                                            String fileNameWithoutExtension,
                                            String contents,
                                            Component parent) {
        String shortcutMsg = null;
        String desktopDirName = null;
        sLog.debug("Contents of desktop file : " + contents);
        String fileName = null;
        if(InstallerUtil.isWindows()) {
            desktopDirName = dirName;
            fileName = fileNameWithoutExtension + EXTENSION_URL;
            String cwiIconFilePath = compatibilityDirectory.getAbsolutePath() + File.separator + "cwi.ico";
            StringBuffer desktopContents = new StringBuffer();
            // INI-style Internet shortcut whose quoted URL is the launch file path, with IconFile
            // pointing at the copied cwi.ico.
            desktopContents.append("[InternetShortcut]\n")
                        .append("URL=")
                        .append("\"").append(contents)
                        .append("\"").append("\n")
                        .append("IconIndex=").append("0").append("\n")
                        .append("IconFile=")
                        .append("\"").append(cwiIconFilePath).append("\"")
                        .append("\n");
            InstallerUtil.createFile(compatibilityDirectory, dirName, fileName, desktopContents.toString());
            shortcutMsg = CacheUtilities.SHORTCUT_MSG;
        } else if(InstallerUtil.isMacOS()) {
            fileName = fileNameWithoutExtension;
            // A minimal application bundle: the executable sits in <name>.app/Contents/MacOS and
            // carries the bundle's name.
            String desktopFilepath = dirName + File.separator + fileName + ".app";
            String macOSDir = desktopFilepath + File.separator + "Contents" +
                              File.separator + "MacOS";
            desktopDirName = macOSDir;
            InstallerUtil.createDirectoryIfNecessary(macOSDir);

            // The script body is a shebang followed by the launch file path, so running it runs
            // that file.
            InstallerUtil.createFile(compatibilityDirectory, macOSDir, fileName, "#!/bin/sh\n" + contents,
                                       desktopFilepath);
            //Add exec permission to the file.
            try {
                // Runtime.exec starts chmod and returns without waiting for it. Only a failure to
                // start it is logged, and the shortcut message is still returned.
                String command = "chmod u+x " + macOSDir + File.separator + fileName;
                Runtime.getRuntime().exec(command);
            } catch(Exception ex) {
                sLog.error("Error while changing the permissions for the shortcut.", ex);
            }
            shortcutMsg = CacheUtilities.SHORTCUT_MSG;
        } else {
            //linux
            fileName = fileNameWithoutExtension;
            File desktopDirectory = new File(dirName);


            // Without a Desktop directory the script goes to the home directory, and the returned
            // message gives its full path.
            if(desktopDirectory.exists() && desktopDirectory.isDirectory()) {
                //Desktop directory is available. Use that.
                sLog.debug("Creating CWI shortcut in user's Desktop directory :" + dirName);
            } else {
                //Use the home directory.
                dirName = System.getProperty("user.home");
                sLog.debug("Desktop directory not found.\n Creating CWI shortcut in user's home directory :" + dirName);
            }
            desktopDirName = dirName;
            shortcutMsg = "Script to launch CWI has been installed as :\n" + dirName + File.separator + fileName;

            sLog.debug("Creating shortcut in the directory: "+dirName);
            InstallerUtil.createFile(compatibilityDirectory, dirName, fileName,
                                       "#!/bin/sh\n" + contents);
            //Add exec permission to the file.
            try {
                String command = "chmod u+x " + dirName + File.separator + fileName;
                Runtime.getRuntime().exec(command);
            } catch(Exception ex) {
                sLog.error("Error while changing the permissions for the shortcut.", ex);
            }
        }

        // Remove compatibility launch files, if previous compatibility executables
        if (installAction == MINOR_COMPAT_UPGRADE) {
            // desktopDirName is the directory actually written to on each platform, and matching
            // uses ".url" as the postfix.
            deleteCompatExecFiles(new File(desktopDirName),compatVersion,
                                  "_", EXTENSION_URL);
        }

        return shortcutMsg;
    }

    /**
     * The shared base name for the launch, shortcut and uninstall files: "CWI_" + featurerelease +
     * "_" + compatibility. With featurerelease F and compatibility C this is "CWI_F_C".
     */
    private static String getLaunchFileNameWithoutExtension(CWIDescriptor cwiDescriptor)  {
        String featureReleaseVersion = (String)cwiDescriptor.getProperty("featurerelease");
        String compatibility = CacheUtilities.getCompatibility(cwiDescriptor);

        return "CWI_" + featureReleaseVersion + "_" + compatibility;
    }

    /**
     * This method deletes files in <code>parentDir</code> whose name contains a
     * compatibility version between <code>preFixToCompat</code> and the final
     * <code>postFixToCompat</code>, when that version has the same feature version as
     * <code>compatVersion</code> but a different maintenance version.
     *
     * @param   parentDir        delete files only in this directory
     * @param   compatVersion    the compatibility version
     * @param   preFixToCompat   string directly preceding the compatibility version in the filename
     * @param   postFixToCompat  compatibility version is enclosing this value in the filename 
     *                           and postFixToCompat is final string in the filename.
     */
    private final static void deleteCompatExecFiles(File parentDir,
            IVersion compatVersion,
            String preFixToCompat,
            String postFixToCompat) {

        // Get the list of files in the parent direcory.
        File files[] = parentDir.listFiles();

        // Iterate through all files
        int i, startIndex, endIndex;
        String fileName, compat;
        IVersion existingVersion;
        for (i=0; i<files.length; i++) {
            if (files[i].isDirectory()) {
                // Skip over directories
                continue;
            }

            // Get the file name
            fileName = files[i].getName();
            sLog.debug("Checking file for possible deletion: "+fileName+
                       ", against version: "+compatVersion.toString());

            // Check if compatVersion is contained within the current fileName
            endIndex = fileName.lastIndexOf(postFixToCompat);
            if ( endIndex == -1 ) {
                // File is not an application for this compatibility - SKIP IT
                continue;
            }
            // Searches backwards from just before the postfix for the prefix, so in
            // "CWI_F_C_uninstall.cmd" the last "_" before "_uninstall" is found and "C" is
            // extracted.
            startIndex = fileName.lastIndexOf(preFixToCompat, endIndex - 1);
            if ( startIndex == -1) {
                // Should never get into this state.
                continue;
            }
            
            compat = fileName.substring(startIndex+preFixToCompat.length(), endIndex);
            try {
                // Names that do not hold a version string are skipped before a Version is
                // constructed.
                if (VersionFactory.instance().isVersionStringFormat(compat) == false) {
                    // Not the format for a compatibility executable - SKIP IT
                    continue;
                }
                existingVersion = new Version(compat);
                // Is it of the right version?
                if ( existingVersion.getFeatureVersion() == compatVersion.getFeatureVersion() &&
                     existingVersion.getMaintenanceVersion() != compatVersion.getMaintenanceVersion() ) {
                    // Delete this file
                    sLog.debug("Deleting file which is no longer required: "+fileName);
                    files[i].delete();
                }
            } catch (IncompatibleVersionStringException ex) {
                // Skip this file
                sLog.debug("Encountered exception on attempted deletion of file: "+fileName+
                           ", ignoring this exception: "+ex.getMessage());
            }
        } // for
    } // deleteCompatExecFiles

    /**
     * Writes <cwiDirPath>/bin/<launch name>.cmd with the generated launch command and then creates
     * the desktop entry that points at it. The .cmd extension is used on every platform. On a
     * minor upgrade, .cmd files of other maintenance versions of the same feature version are
     * deleted first. Exceptions from writing are logged and rethrown, which fails updateCache.
     */
    private static String updateLaunchFile(int installAction,
                                           IVersion compatVersion,
                                           CWIDescriptor cwiDescriptor,
                                           String cwiDirPath,
                                           CompatibilityDirectory compatibilityDirectory,
                                           Component parent)
    throws Exception {
        String msg = null;
        String launchFilenameWithoutExtension = getLaunchFileNameWithoutExtension(cwiDescriptor);
        String launchFilename = launchFilenameWithoutExtension + CacheUtilities.EXTENSION_CMD;

        String binDirectoryPath = cwiDirPath + File.separator + "bin";
        File launchFile = new File(binDirectoryPath + File.separator + launchFilename);

        //check to see if the file already exists.
        if(launchFile.exists()) {
            // Deleted first so the new contents fully replace an earlier launch file.
            launchFile.delete();
        }

        // Delete any compatibility executables, not of this version
        if (installAction == MINOR_COMPAT_UPGRADE) {
            deleteCompatExecFiles(launchFile.getParentFile(), compatVersion,
                                  "_", EXTENSION_CMD);
        }

        //Create the launch file contents.
        String contents = CacheUtilities.generateLaunchContents(cwiDescriptor, compatibilityDirectory);
        try {
            //Create the file.
            InstallerUtil.createFile(compatibilityDirectory, binDirectoryPath, launchFilename,
                                       contents);
            String desktopDir = System.getProperty("user.home") + File.separator + "Desktop";
            // The launch file's path is passed as the shortcut contents: the .url target on
            // Windows, or the command run by the shell script elsewhere.
            msg = CacheUtilities.createDesktopFile(installAction, compatVersion, compatibilityDirectory, desktopDir,
                                                   launchFilenameWithoutExtension, launchFile.getPath(), parent);
        } catch(Exception e) {
            sLog.error("Exception when generating CWI launch file and shortcut  file: ", e);
            throw e;
        }
        return msg;
    }

    private static String generateLaunchContents(CWIDescriptor cwiDescriptor, CompatibilityDirectory compatibilityDirectory) {
        StringBuffer cmd = new StringBuffer();

        boolean isWindows = InstallerUtil.isWindows();
        if(isWindows) {
            // if running on windows, don't print any messages to the console.
            cmd.append("@echo off\n");
        }

        // Make sure comm.jar is not locked down by cd'ing to the
        // directory
        CWIFile commJar = null;
        CWIFile[] cwiFiles = cwiDescriptor.getAllCWIFiles();
        for (int ii=0; ii<cwiFiles.length; ii++) {
            String localName = cwiFiles[ii].getFileName();

            if(localName.equals("comm.jar")) {
                commJar = cwiFiles[ii];
                break;
            }

        }
        // getClassPath refers to comm.jar as ./comm.jar, which only resolves because of this cd.
        // On Windows /d also switches the drive.
        if (commJar != null) {
            String commJarPath = compatibilityDirectory.getAbsolutePath(commJar.getFileName())[0];
            // Drops the file name, keeping the directory that holds comm.jar.
            commJarPath = commJarPath.substring(0, commJarPath.lastIndexOf(File.separator));
            cmd.append("cd ");
            if (isWindows) {
                cmd.append("/d ");
            }
            cmd.append(commJarPath + "\n");
        }

        //get the generic script contents
        cmd.append(CacheUtilities.generateScriptContents(true, compatibilityDirectory));


        String bootClassPath = CacheUtilities.getBootClassPath(cwiDescriptor, compatibilityDirectory);
        // getBootClassPath always returns a string containing at least the -Xmx option, so this
        // appends heap settings too.
        if(bootClassPath != null) {
            cmd.append(bootClassPath);
            cmd.append(" ");
        }

        // getLibraryPath returns an empty string, not null, when no file is flagged, so only the
        // trailing space is added then.
        String libraryPath = CacheUtilities.getLibraryPath(cwiDescriptor, compatibilityDirectory);
        if(libraryPath != null) {
            cmd.append(libraryPath);
            cmd.append(" ");
        }

        String classPath = CacheUtilities.getClassPath(cwiDescriptor, compatibilityDirectory);
        if(classPath != null) {
            cmd.append(classPath);
            cmd.append(" ");
        }

        cmd.append(CacheUtilities.BOOTSTRAP);
        cmd.append(" ");

        //get the cwi version string from the feature release, compatibility and desktop file version.
        cmd.append(CacheUtilities.getBuildString(cwiDescriptor, compatibilityDirectory));

        if (!isWindows) {
           // Discards the JVM's standard error on non-Windows systems.
           cmd.append(" 2> /dev/null ");
        }

        String os = System.getProperty("os.name");
        sLog.debug("OS Name = " + os);

        sLog.debug("Generated launch file contents " + cmd.toString());
        return cmd.toString();
    }

    /**
     * Produces the common head of the launch and uninstall scripts. It sets JAVA_HOME, JAVA_VER,
     * JAVA_VER_STR, JAVA_CMD_NAME and JAVA_EXEC from the running JVM, then copies the platform
     * template from installer.jar, then ends with the java invocation and a space for the options.
     * fork selects javaw and a separate start on Windows. A template that cannot be read is
     * logged, and the script is returned without it.
     */
    private static String generateScriptContents(boolean fork, CompatibilityDirectory compatibilityDirectory) {
        StringBuffer cmd = new StringBuffer();
        // make sure that scripts are created for the appropriate OS.
        boolean windows = InstallerUtil.isWindows();

        // The Java home directory is taken from the java.home property.
        String javaHome = System.getProperty("java.home");

        //You can get the java verwsion from property java.version
        String javaVersion = System.getProperty("java.version");
        Matcher m = javaVersionPttn.matcher(javaVersion);
        m.find();
        String javaMajor = m.group(1);
        // A version such as "17" has no minor part
        String javaMinor = (m.group(2) != null) ? m.group(2) : "0";
        sLog.info("Java Major Version " + javaMajor);
        sLog.info("Java Minor Version " + javaMinor);

        // Example: java.version "1.8.0_291" gives JAVA_VER 1.8 and JAVA_VER_STR 1_8. "17.0.2"
        // gives 17.0 and 17_0, and "17" gives 17.0 and 17_0.
        String javaVerMajorMinorOnly = (javaMajor + "." + javaMinor);
        String javaVerMajorMinorOnlyUnderscore = (javaMajor + "_" + javaMinor);

        if(windows) {
            cmd.append("set JAVA_HOME=" + javaHome + "\n");
            cmd.append("set JAVA_VER=" + javaVerMajorMinorOnly + "\n");
            cmd.append("set JAVA_VER_STR=" + javaVerMajorMinorOnlyUnderscore + "\n");
            String javaCmdName = null;
            if(fork) {
                // on windows, use 'javaw' ('java' is the default) on CWI launch in order to avoid creating a command window.
                javaCmdName = "javaw";
            } else {
                javaCmdName = "java";
            }
            cmd.append("set JAVA_CMD_NAME=" + javaCmdName + "\n");
            cmd.append("set JAVA_EXEC=" + javaCmdName + "\n");
        } else {
            cmd.append("#!/bin/sh" + "\n");
            cmd.append("JAVA_HOME=" + javaHome + "\n");
            cmd.append("JAVA_VER=" + javaVerMajorMinorOnly + "\n");
            cmd.append("JAVA_VER_STR=" + javaVerMajorMinorOnlyUnderscore + "\n");
            cmd.append("JAVA_CMD_NAME=java" + "\n");
            cmd.append("JAVA_EXEC=java" + "\n");
        }

        String str;
        BufferedReader bufReader = null;
        JarFile installJar = null;
        String scriptTemplateFileName = null;
        try {
            if (windows) {
                scriptTemplateFileName = "LauncherScriptTemplate_Windows";
            } else {
                scriptTemplateFileName = "LauncherScriptTemplate_UnixLike";
            }

            // Template entries live under templates/ in installer.jar, one for Windows and one for
            // Unix-like systems.
            scriptTemplateFileName = "templates/" + scriptTemplateFileName;

            String[] installLocations = compatibilityDirectory.getAbsolutePath(
                    "installer.jar");
            // Reads the template from the first installer.jar location in the directory.
            installJar = new JarFile(installLocations[0]);

            InputStream scriptTemplateFile = installJar.getInputStream(installJar.getEntry(scriptTemplateFileName));

            sLog.error("Reading the script template file: " + scriptTemplateFileName);

            bufReader = new BufferedReader(new InputStreamReader(scriptTemplateFile));
            while ((str = bufReader.readLine()) != null) {
                cmd.append(str + "\n");
            }
        } catch (Exception e) {
            sLog.error("Error while reading the script template file " + scriptTemplateFileName, e);

        } finally {
            if(bufReader != null) {
                try {
                    bufReader.close();
                } catch(IOException ex) {
                    sLog.warn("IOException occurred while closing the input stream attached to file "
                           + scriptTemplateFileName, ex);
                }
            }
            if(installJar != null) {
                try {
                    installJar.close();
                } catch(IOException ex) {
                    sLog.warn("IOException occurred while closing the jar " + installJar.getName(), ex);
                }
            }
        }

        //Add NEW LINE to the cmd
        cmd.append("\n");
        if(windows) {
            // If it is a High Level Launcher script then add start to it so that the
            // command window useful for below is not used.  Else, if it is the script
            // for the behind the scences logic then don't provide.
            if (fork) {
                //Add start to the command so that a new command window is spawned.
                cmd.append("start \"\"").append(" ");
            }

            cmd.append("%JAVA_EXEC%");
        } else {
            cmd.append("$JAVA_EXEC");
        }

        // Trailing space so the caller can append options directly.
        cmd.append(" ");
        return cmd.toString();
    }

    /**
     * Joins the descriptor's featurerelease, the directory's compatibility and the cwi_desktop.jar
     * version with dots, for example F.C.V.
     */
    private static String getBuildString(CWIDescriptor cwiDescriptor, CompatibilityDirectory compatibilityDirectory) {
        // Build string is the feature release, the compatibility and the version of "cwi_desktop.jar".
        CWIFile desktop = cwiDescriptor.getCWIFile("cwi_desktop.jar");
        String desktopVersion = desktop.getVersion().toString();
        return (String)cwiDescriptor.getProperty("featurerelease") + "." + compatibilityDirectory.getCompatibility() + "." + desktopVersion;
    }

    /**
     * Joins the absolute paths of every location of each file whose bootclasspath property is
     * true. Each path is followed by the path separator, so a non-empty result ends with one. The
     * result is empty when no file is flagged.
     */
    private static String getCWIBootClassPath(CWIDescriptor cwiDescriptor, CompatibilityDirectory compatibilityDirectory) {
        StringBuffer cwiBootClassPath = new StringBuffer();
        CWIFile[] files = cwiDescriptor.getAllCWIFiles();
        for(int i = 0; i < files.length; i++) {
            Boolean isBootClasspath = (Boolean)files[i].getProperty("bootclasspath");
            if(isBootClasspath != null && isBootClasspath.booleanValue()) {
                // it is a boot class path file
                String[] paths = compatibilityDirectory.getAbsolutePath(files[i].getFileName());
                if(paths != null) {
                    for(int j = 0; j < paths.length; j++) {
                        cwiBootClassPath.append(paths[j]).append(File.pathSeparator);
                    }
                }
            }
        }
        sLog.debug("cwibootclasspath: " + cwiBootClassPath.toString());
        return cwiBootClassPath.toString();
    }


    /**
     * Collects the directories holding files whose librarypath property is true and returns them
     * as one -Djava.library.path option. The value is quoted on Windows, and each directory is
     * followed by the path separator. The HashSet removes duplicate directories but leaves their
     * order undefined. The result is an empty string when nothing is flagged.
     */
    private static String getLibraryPath(CWIDescriptor cwiDescriptor, CompatibilityDirectory compatibilityDirectory) {
        HashSet paths = new HashSet();
        StringBuffer libraryPath = new StringBuffer();

        CWIFile[] files = cwiDescriptor.getAllCWIFiles();
        for(int i = 0; i < files.length; i++) {
            Boolean isLibraryPath
 = (Boolean)files[i].getProperty("librarypath");
            if(isLibraryPath != null && isLibraryPath.booleanValue()) {
               // The path to this library will be added to java.library.path
               String[] fullPaths = compatibilityDirectory.getAbsolutePath(files[i].getFileName());
               if(fullPaths != null) {
                  for(int j = 0; j < fullPaths.length; j++) {
                      // Strips the file name so the containing directory is what goes on the
                      // library path.
                      String pathWithoutFilename = fullPaths[j].substring(0, fullPaths[j].lastIndexOf(File.separator));
                      paths.add(pathWithoutFilename);
                  }
               }
            }
        }

        if (paths.size() > 0) {
            boolean windows = InstallerUtil.isWindows();
            if(!windows) {
                libraryPath.append(LIBRARYPATH);
            } else {
                // On Windows the quote opens right after "=" and closes after the last separator,
                // keeping paths with spaces in one argument.
                libraryPath.append(LIBRARYPATH).append("\"");
            }


            // libraryPath = -Djava.library.path=</path1/1:/path2/2>
            Iterator iter = paths.iterator();
            while (iter.hasNext()) {
                libraryPath.append((String)iter.next()).append(File.pathSeparator);
            }

            if(windows) {
                libraryPath.append("\"");
            }

        }

        String path = libraryPath.toString();
        sLog.debug("library path:" + path);

        return path;

    }


    /**
     * Appends to the boot class path. On Windows and Linux this is the JRE's jsse.jar and rt.jar
     * followed by any CWI boot jars. On macOS only the CWI jars are used, if there are any. The
     * heap size is then appended: " -Xmx" plus the descriptor's max-heap-size value.
     */
    private static String getBootClassPath(CWIDescriptor cwiDescriptor, CompatibilityDirectory compatibilityDirectory) {
        StringBuffer bootClassPath = new StringBuffer();
        sLog.debug("Entering getBootClassPath()");
        boolean windows = InstallerUtil.isWindows();

        String javaHome = System.getProperty("java.home");
        sLog.debug("JAVA Home directory is : " + javaHome);
        // create bootclasspath
        String jsseJarName = javaHome + File.separator + "lib" + File.separator + "jsse.jar";
        String rtJarName = javaHome + File.separator + "lib" + File.separator + "rt.jar";

        // Computed once and used by every branch; it may be empty.
        String cwiBootClassPath = CacheUtilities.getCWIBootClassPath(cwiDescriptor, compatibilityDirectory);
        //For windows platform, note that '.' will not be added to the bootclasspath list.
        if(windows) {
            // On Windows the whole -Xbootclasspath/a option is quoted so JRE paths with spaces
            // stay one argument.
            bootClassPath.append("\"");
            bootClassPath.append(CacheUtilities.BOOTCLASSPATH + jsseJarName).append(File.pathSeparator + rtJarName);
            if(cwiBootClassPath.length() > 0) {
                bootClassPath.append(File.pathSeparator + cwiBootClassPath);
            }
            bootClassPath.append("\"");
        } else if (InstallerUtil.isMacOS()) {
            // On macOS the JRE jars are not added, and the option is omitted entirely when no
            // application jar is flagged.
            if(cwiBootClassPath.length() > 0) {
                bootClassPath.append(CacheUtilities.BOOTCLASSPATH + cwiBootClassPath);
            }
        } else { //if linux
            bootClassPath.append(CacheUtilities.BOOTCLASSPATH + jsseJarName).append(File.pathSeparator + rtJarName);
            if(cwiBootClassPath.length() > 0) {
                bootClassPath.append(File.pathSeparator + cwiBootClassPath);
            }
        }

        //Get the heap size from the descriptor.
        String maxHeapSize = (String)cwiDescriptor.getProperty("max-heap-size");
        
        // Appended on every platform, so the result is never empty; a missing property appends the
        // text "null".
        bootClassPath.append(HEAPSIZE_OPTION).append(maxHeapSize);

        String path = bootClassPath.toString();
        sLog.debug("bootclasspath is: " + path);
        return path;
    }

    /**
     * Builds the " -classpath ..." option from files whose classpath property is true. comm.jar is
     * written as a relative ./comm.jar. Every other flagged file contributes all its absolute
     * locations. Each entry is followed by the path separator, and on Windows the list is quoted.
     * The result is an empty string when nothing is flagged.
     */
    private static String getClassPath(CWIDescriptor cwiDescriptor, CompatibilityDirectory compatibilityDirectory) {
        StringBuffer classPath = new StringBuffer();
        CWIFile[] files = cwiDescriptor.getAllCWIFiles();

        for(int i = 0; i < files.length; i++) {
            Boolean isAddToClassPath = (Boolean)files[i].getProperty("classpath");
            if(isAddToClassPath != null && isAddToClassPath.booleanValue()) {
                String filename = files[i].getFileName();
                if(filename.equals("comm.jar")) {
                    // Just use ./comm.jar to prevent locking by being in its
                    // root directory
                    classPath.append("." + File.separator + filename);
                    classPath.append(File.pathSeparator);
                } else {
                    String[] paths = compatibilityDirectory.getAbsolutePath(filename);
                    for(int j = 0; j < paths.length; j++) {
                        classPath.append(paths[j]);
                        classPath.append(File.pathSeparator);
                    }
                }
            }
        }

        StringBuffer completePathOption = new StringBuffer();
        if(classPath.length() > 0) {
            completePathOption.append(CacheUtilities.CLASSPATH);
            boolean windows = InstallerUtil.isWindows();
            if(windows) {
                //add double quotes
                completePathOption.append("\"").append(classPath.toString())
                                  .append("\"");
            } else {
                completePathOption.append(classPath.toString());
            }
        }
        String path = completePathOption.toString();
        sLog.debug("classpath : " + path);
        return path;
    }

    /**
     * This method generates the backward compatible files for the NE definition files.
     */
    private static void createNEBackwardCompatibleFiles(CWIDescriptor cwiDescriptor, CompatibilityDirectory compatibilityDirectory, String cwiDir) {
        CWIFile[] neCWIFiles = CacheUtilities.getNEFiles(cwiDescriptor);
        if(neCWIFiles != null) {
            for(int i = 0; i < neCWIFiles.length; i++) {
                IVersionList backwardCompatible = neCWIFiles[i].getVersion().getBackwardCompatibleVersionList();
                if(backwardCompatible != null) {
                    String backwardCompatibleString = backwardCompatible.toString();
                    String compatibilityDir = cwiDir + File.separator + "versions" + File.separator + CacheUtilities.getCompatibility(cwiDescriptor);

                    String fileDirectory = compatibilityDir + File.separator + neCWIFiles[i].getVersion().toString();
                    //check if the directory exists.
                    File directory = new File(fileDirectory);
                    // The version directory must exist before the preferences file can be stored
                    // into it.
                    if(!directory.exists()) {
                        directory.mkdirs();
                    }
                    String backwardCompatiblePath = fileDirectory + File.separator + "backward_compatible";
                    try {
                        Preferences pref = Preferences.getPreferenceInstance(backwardCompatiblePath);
                        pref.setProperty("ne", "backward_compatible_version_list", backwardCompatibleString);
                        pref.store();
                        // add it to the install file. This file will be used during uninstallation
                        compatibilityDirectory.addToInstallFileLog(backwardCompatiblePath, compatibilityDir);
                    } catch(IOException ex) {
                        sLog.warn("Unexpected IOException when creating backward compatible file " +
                               backwardCompatiblePath, ex);
                    }
                }
            }
        }

    }

    /**
     * Returns the descriptor's cwi_ne.jar entries, or null rather than an empty array when there
     * are none. createNEBackwardCompatibleFiles checks for that null.
     */
    private static CWIFile[] getNEFiles(CWIDescriptor cwiDescriptor) {
        CWIFile[] files = cwiDescriptor.getAllCWIFiles();
        ArrayList neFiles = new ArrayList();
        CWIFile[] neCWIFiles = null;
        for(int i = 0; i < files.length; i++) {
            if(files[i].getFileName().equals("cwi_ne.jar")) {
                neFiles.add(files[i]);
            }
        }
        if(neFiles.size() > 0) {
            neCWIFiles = (CWIFile[])neFiles.toArray(new CWIFile[neFiles.size()]);
        }
        return neCWIFiles;
    }

    /**
     * Builds <relativePath>/<version>/<filename>, or <relativePath>/<filename> when version is
     * null. The version directory is created if it is missing, even though the method is otherwise
     * only a path lookup.
     */
    public static String getCacheFilePath(String relativePath, String filename, IVersion version) {
        StringBuffer cacheFileName = new StringBuffer();
        if(version != null) {
            File versionDirectory = new File(relativePath + File.separator + version);
            if(!versionDirectory.exists()) {
                versionDirectory.mkdirs();
            }
            cacheFileName.append(versionDirectory.getPath());
        } else {
            cacheFileName.append(relativePath);
        }

        cacheFileName.append(File.separator).append(filename);
        sLog.info("Cache file name : " + cacheFileName);
        return cacheFileName.toString();
    }
}
