package com.cisco.hfr.cwi.installer;

/**
 * Defines the constants for the all the CWI parent-specific paths, files, and
 * names occurring in the installation or initialization of CWI
 * 
 */
public class Constants
{
    // Protocol descriptions
    /**
     * Contains the constant from the HTTP Protocol.
     * 
     */
    public final static String HTTP_PROTOCOL  = "http";

    /**
     * Contains the constant from the HTTPS Protocol.
     * 
     */
    public final static String HTTPS_PROTOCOL = "https";

    // INI file locations
    /**
     * Contains the property when the ini file is specified as a property.
     * 
     */
    public final static String PROP_INI_FILE_PROPERTY    = "cwi.ini.file";

    /**
     * Contains the ini file name for Windows.
     * 
     */
    public final static String PROP_WINDOWS_INI_FILE     = "cwi.ini";

    /**
     * Contains the ini file name for Unix-like file systems.
     * 
     */
    public final static String PROP_UNIX_INI_FILE        = ".cwirc";

    // INI file strings
    /**
     * Contains the "cwi" value in the INI file.
     * 
     */
    public final static String PROP_CWI_PATH             = "cwi";

    /**
     * Contains the "home" value in the INI file.
     * 
     */
    public final static String PROP_CWI_HOME             = "home";

    // CWI file structure strings
    /**
     * Contains the cache directory under CWI home directory.
     */
    public final static String CACHE_DIR                 = "versions";

    /**
     * Contains the logger directory under CWI home directory.
     */
    public final static String LOGGER_DIR                = "logger";

    /**
     * Contains the bin directory under CWI home directory.
     */
    public final static String BIN_DIR                   = "bin";

    /**
     * Contains the uninstall directory under CWI home directory.
     */
    public final static String UNINSTALL_DIR             = "uninstall";
    
    /**
     * Contains the relative path of the cwi.jar file under the parent jar file.
     * 
     */
    public final static String CWI_JAR_LOCATION          = "/cwi/";

    /**
     * Contains the name of the cwi descriptor file.
     * 
     */
    public final static String CWI_DESCRIPTOR            = "cwi.xml";

    /**
     * Contains the command that is used to spawn CWI.
     * 
     */
    public final static String EXEC_COMMAND              = "java";

    /**
     * Contains the command that is used to spawn CWI without a stdout exec window.
     * 
     */
    public final static String EXEC_FORK_COMMAND          = "javaw";

    /**
     * Contains the default maximum heap size for the VM.
     * 
     */
    public final static String DEFAULT_MAX_HEAP_SIZE     = "512m";

    // CWI jar file components
    /**
     * Contains the component (jar file) that supports the ORB.
     * 
     */
    public final static String CWI_FILE_ORB_JAR         = "orb.jar";

    /**
     * Contains the component that supports the tools, ser, workspaces, etc.
     * 
     */
    public final static String CWI_FILE_TOOLS_JAR       = "cwi_tools.jar";

    /**
     * Contains the component that supports the interface to the NE.
     * 
     */
    public final static String CWI_FILE_IF_JAR         = "cwi_if.jar";

    /**
     * Contains the component (jar file) that supports the desktop
     * functionality.
     * 
     */
    public final static String CWI_FILE_DESKTOP_JAR     = "cwi_desktop.jar";

    /**
     * Contains the component (jar file) that is platform specific.
     * 
     */
    public final static String CWI_FILE_NE_JAR          = "cwi_ne.jar";

    /**
     * Contains the component (jar file) that supports the installer
     * functionality.
     * 
     */
    public final static String CWI_FILE_INSTALLER_JAR   = "installer.jar";

    /**
     * Contains the component (jar file) that contains the definitions for CWI.
     * 
     */
    public final static String CWI_FILE_DEFINITIONS_JAR = "cwi_definitions.jar";

    /**
     * Contains the component (jar file) that supports the communication
     * functionality.
     * 
     */
    public final static String CWI_FILE_COMM_JAR        = "comm.jar";

    /**
     * Contains the component (zip file) that contains the help files for CWI help
     * system.
     * 
     */
    public final static String CWI_FILE_HELP_ZIP        = "cwi_help.zip";

    // CWI specific files
    /**
     * Contains the file that contains the backward compatible versions for a
     * file.
     * 
     */
    public final static String FILE_BACKWARD_COMPATIBLE = "backward_compatible";

    /**
     * Contains the file that contains the class loading information for CWI.
     * 
     */
    public final static String FILE_MANIFEST_DATAFILE   = "manifestdatafile";

    /**
     * Contains the file that contains the information of the files installed
     * specific to this Compatibility directory
     * 
     */
    public final static String INSTALL_FILE_LOG         = "install_file_log";

    // CWI descriptor specifics
    /**
     * Contains the key name in the descriptor file that contains the CWI.XML DTD
     * version.
     * 
     */
    public final static String DESCRIPTOR_PROPERTY_CWIXML_VERSION = "cwixmlversion";

    /**
     * Contains the key name in the descriptor file for the maximum heap size.
     * 
     */
    public final static String DESCRIPTOR_PROPERTY_MAX_HEAP_SIZE = "max-heap-size";
    
    /**
     * Contains the key name in the descriptor file that feature release flag
     * 
     */
    public final static String DESCRIPTOR_PROPERTY_FEATURE_RELEASE = "featurerelease";

    // Install file log specifics
    /**
     * Contains the delimiter for columns in install_file_log.
     * 
     */
    public final static String COLUMN_DELIMITER = ": ";

    // Property-based attributes...
    // These constants define the properties in the file that indicate the
    // version lists that a particular NE version can back up
    /**
     * Contains the prefix for the property in the version list text file.
     * 
     */
    public final static String VERSION_LIST_PROPERTY_PREFIX = "ne";

    /**
     * Contains the property name in the version list text file.
     * 
     */
    public final static String VERSION_LIST_PROPERTY_NAME   = "backward_compatible_version_list";

    // Platform names
    /**
     * Contains the value for the CRS platform.
     * 
     */
    public final static String CRS_PLATFORM                 = "crs";

    /**
     * Contains the value for the C12K platform.
     * 
     */
    public final static String C12K_PLATFORM                = "c12k";

    /** Contains the value for the C12K IOS platform. */
    public final static String IOS_C12K_PLATFORM            = "gsrios";

    /**
     * Contains the value for the 800 IOS platform.
     * 
     */
    public final static String IOS_800_PLATFORM             = "800ios";

    /** Icon file */
    public final static String CWI_ICON_FILE = "cwi.ico";

    /** Launcher script template for Windows */
    public final static String JAVA_LAUNCHER_SCRIPT_TEMPLATE_WINDOWS = "LauncherScriptTemplate_Windows";

    /** Launcher script template for Unix-Like systems */
    public final static String JAVA_LAUNCHER_SCRIPT_TEMPLATE_UNIX_LIKE = "LauncherScriptTemplate_UnixLike";

}
