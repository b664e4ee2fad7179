/*
 * Installs or updates CWI's local cache, either as an applet, fetching files over HTTP relative to
 * the page's code base, or through main, copying them from the working directory. Both entry
 * points set up logging, choose one retriever object that serves as both file and descriptor
 * retriever, then call initialize, which lays out the panel and starts a background thread running
 * install. install resolves the home directory, opens an install log, backs up the compatibility
 * cache, updates the cache and reports the result. Its finally block restores any backup that was
 * not cleaned, opens a close page in applet mode, and detaches the log.
 */
package com.cisco.hfr.cwi.installer;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.net.NoRouteToHostException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.UIManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.logging.impl.Jdk14Logger;
import org.apache.commons.logging.impl.LogFactoryImpl;

/**
 * Main applet class.
 */ 
public class InstallerApplet extends JApplet {
    
    /**
     * Null until initializeApacheCommonsLogging runs, so both entry points call that first; the
     * error paths in init and initialize rely on it.
     */
    private Log mLog = null;
    
    private static final String INSTALLATION_UNSUCCESSFUL =
        "Installation was unsuccessful.";
    private static final String INSTALLATION_SUCCESSFUL =
        "Installation was successful.";
    /**
     * Home directory used to place the CWI ini file in initialize.
     */
    private static final String sUserHome = System.getProperty("user.home");
    /**
     * Working directory that main copies installation files from.
     */
    private static final String sCurrentDir = System.getProperty("user.dir");
    
    /**
     * Resolved against the directory of the document base once an applet install ends.
     */
    private static final String CLOSE_PAGE_HTML = "closePage.html";
    
    private CWIDescriptor mDescriptor = null;
    private IDescriptorRetriever mDescriptorRetriever = null;
    private IFileRetriever mFileRetriever = null;
    /**
     * Set when the permission check in init fails, so the rest of init is skipped and no install
     * thread starts.
     */
    private boolean mAppletProblem = false;
    
    /**
     * Filled by install, either from InstallerUtil or from the user's chosen directory with "cwi"
     * appended.
     */
    private String mCWIHomeDir = null;
    private boolean mAddToDesktop = false;
    
    private String mNodeName;
    
    private String mUserName;
    private String mPassword;
    
    private String mProtocol = null;
    /**
     * Overwritten in init with the document base port; URL.getPort gives -1 when the URL names no
     * port, and initPort then picks a default.
     */
    private int mPort = 80;
    /**
     * Non-null only while a backup exists that has not been cleaned; install's finally block
     * restores it whenever it is still set.
     */
    private ICacheBackup mBackup = null;
    
    
    /** The panel with all the GUI components */
    private InstallerPanel mInstallerPanel = new InstallerPanel();
    
    /**
     * Runs the installer as a standalone application, retrieving
     * files from the current directory.
     */
    public static void main( String[] args ) {
        final JFrame mainFrame = new JFrame("CWI Installer");
        InstallerApplet applet = new InstallerApplet();
        applet.initializeApacheCommonsLogging();
        
        // The same object is cast to IDescriptorRetriever next, so the class must implement both
        // interfaces or the cast throws ClassCastException.
        applet.mFileRetriever =
            new LocalCopyFileRetriever( new File(sCurrentDir),
                                        applet.mInstallerPanel );
        applet.mDescriptorRetriever = (IDescriptorRetriever) applet.mFileRetriever;
        
        
        try {
            // This already starts the install thread, so the frame below is built and shown while
            // the install runs, and that thread exits the JVM when it finishes.
            applet.initialize(true);
        } catch (Exception ex) {
            ex.printStackTrace();
            InstallerUtil.showErrorDialog( null,
                                           "Error while initializing CWI Installer" );
            System.exit(0);
        }
        mainFrame.getContentPane().add("Center", applet);
        
        // Calculate where the frame shall be displayed
        Dimension frameSize = new Dimension( 800, 600 );
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        mainFrame.setSize(frameSize);
        // pack resizes the frame to its preferred size and replaces the 800x600 set above, so the
        // size is read back for centering.
        mainFrame.pack();
        frameSize = mainFrame.getSize();
        
        // Centers the frame; for a 1280x1024 screen and an 800x600 frame, x = 240 and y = 212.
        int x = (screenSize.width - frameSize.width) / 2;
        int y = (screenSize.height - frameSize.height) / 2;
        
        mainFrame.setLocation(x,y);
        // Closing disposes the frame, which fires windowClosed and exits the JVM.
        mainFrame.addWindowListener(new WindowListener() {
            public void windowClosed(WindowEvent we) {
                System.exit(0);
            };
            public void windowClosing(WindowEvent we) {
                mainFrame.dispose();
            };
            public void windowActivated(WindowEvent we) {
            };
            public void windowDeactivated(WindowEvent we) {
            };
            public void windowDeiconified(WindowEvent we) {
            };
            public void windowIconified(WindowEvent we) {
            };
            public void windowOpened(WindowEvent we) {
            };
        });
        mainFrame.show();
        applet.start();
        
    }
    
    private void initPort() {
        // If the port is not defined, determine appropriate default
        // based on protocol.
        if (mPort == -1) {
            if ("https".equalsIgnoreCase(mProtocol)) {
                mPort = 443;
            } else {
                mPort = 80;
            }
        }
    }
    
    /**
     * @see java.applet.Applet#init()
     */
    public void init() {
        // Logging must be ready before the permission check and initialize, whose failure paths
        // log through mLog.
        initializeApacheCommonsLogging();
        
        boolean permissionsOK = InstallerUtil.checkPermissions();
        if( !permissionsOK ) {
            mAppletProblem = true;
            
            String errorMessage =
                "Applet security restrictions are preventing CWI from\n" +
                "starting.  Please review the installation instructions\n" +
                "to make sure that the CWI installer is given the permissions it needs.\n\n" +
                "Note that you must exit and re-start your browser in order\n" +
                "for the new permissions to take effect. ";
            InstallerUtil.showErrorDialog( this, errorMessage );
            // Stops the applet and sets the problem flag, so no retriever is created and no
            // install thread starts.
            stop();
        }
        
        // Derive protocol, port and node name from the document base
        if (!mAppletProblem) {
            // Protocol and port come from the page URL; the protocol goes to InstallerUtil before
            // initPort fills in a default port.
            mProtocol = getDocumentBase().getProtocol();
            
            mPort = getDocumentBase().getPort();
            InstallerUtil.initializeProtocol(mProtocol);
            initPort();
            
            // The node name is the host the page was loaded from.
            setupCommonParameters(getDocumentBase().getHost());
            
            // Files are fetched relative to the applet's code base, using the node name and the
            // stored credentials.
            mFileRetriever = new HTTPFileRetriever(mUserName, mPassword, mNodeName, getCodeBase(),
                    mInstallerPanel);
            // The file retriever also serves as the descriptor retriever
            mDescriptorRetriever = (IDescriptorRetriever) mFileRetriever;
            
            try {
                initialize(false);
            } catch (Exception ex) {
                String error = "Error while initializing CWI Installer";
                mLog.error(error, ex);
                
                InstallerUtil.showErrorDialog(this, error);
                stop();
            }
        }
    }
    
    /**
     * Only records the node name; nothing else is set up here.
     */
    private void setupCommonParameters(String nodename) {
        mNodeName = nodename;
    }
    
    /**
     * Helper method for init and main ...
     */
    private void initialize(final boolean isStandaloneApplication) {
        // A look and feel failure is only logged, and setup continues with the current one.
        try {
            UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
        } catch (Exception ex) {
            mLog.warn("Metal look and feel not supported", ex);
        }
        // A "/" separator selects ~/.cwirc; any other separator selects ~/cwi.ini, recorded in the
        // cwi.ini.file system property.
        if (File.separator.equals("/")) {
            System.setProperty("cwi.ini.file", sUserHome + File.separator
                    + ".cwirc");
        } else {
            System.setProperty("cwi.ini.file", sUserHome + File.separator
                    + "cwi.ini");
        }
        
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(mInstallerPanel, BorderLayout.CENTER);
        contentPane.validate();
        
        // install runs off the calling thread, so init or main returns at once; install catches
        // every Exception itself, so in standalone mode the exit below still follows a failed
        // install.
        new Thread(new Runnable() {
            public void run() {
                install(isStandaloneApplication);
                
                if (isStandaloneApplication) {
                    System.exit(0);
                }
            }
        }).start();
    }
    
    // Route Apache Commons Logging to java.util.logging
    private void initializeApacheCommonsLogging() {
        // Both properties must be set before LogFactory.getLog, so that the returned Log wraps
        // java.util.logging.
        System.setProperty("org.apache.commons.logging.LogFactory",LogFactoryImpl.class.getName());
        System.setProperty("org.apache.commons.logging.Log",Jdk14Logger.class.getName());
        mLog = LogFactory.getLog(InstallerApplet.class);
        // Setting the root logger to ALL lets every record reach root handlers, including the
        // install log handler that install adds.
        Logger.getLogger("").setLevel(Level.ALL);
    }
    
    private void install(boolean isStandAloneApplication) {
        // The install log, released when the install ends
        Handler logFile = null;
        try {
            Preferences pref =
                Preferences.getPreferenceInstance( InstallerUtil.getCWIPreferenceFileName() );
            String homeDir = InstallerUtil.getCWIHomeDirectory();
            
            // An empty home directory makes the user pick one; cancelling returns before any
            // install work, though the finally block still runs.
            if (homeDir.length() == 0) {
                InstallOptionsDialog dlg =
                    new InstallOptionsDialog(null, this );
                dlg.show();
                if( !dlg.isOKSelected() ) {
                    return;
                }
                
                homeDir = dlg.getInstallDirectory().trim();
                // Appends "cwi" without doubling the separator, so "/opt/" and "/opt" both become
                // "/opt/cwi".
                if (homeDir.endsWith(File.separator)) {
                    mCWIHomeDir = homeDir + "cwi";
                } else {
                    mCWIHomeDir = homeDir + File.separator + "cwi";
                }
            } else {
                mCWIHomeDir = homeDir;
            }
            
            // Create Home directory structure
            InstallerUtil.createCWIDirectoryStructure( mCWIHomeDir );
            String installLogFileName =
                mCWIHomeDir + File.separator + "logger" + File.separator + "install.log";
            File installLog = new File( installLogFileName );
            // Removes the previous run's log before the handler opens the file.
            if( installLog.exists() ) {
                installLog.delete();
            }
            logFile = new FileHandler( installLogFileName );
            logFile.setFormatter( new SimpleFormatter() );
            // Attached to the root logger, so records from every logger also go to install.log
            // until the finally block removes the handler.
            Logger.getLogger("").addHandler( logFile );
            mLog.info("CWI Home directory : " + mCWIHomeDir );
            
            // The chosen home directory is saved under section "cwi", key "home", before any cache
            // work starts.
            pref.setProperty("cwi", "home", mCWIHomeDir);
            pref.store();
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            
            mInstallerPanel.setInfoLabel("Retrieving Version information...");
            mInstallerPanel.showInfo();
            
            mDescriptor = new CWIDescriptor(mDescriptorRetriever);
            
            try {
                mInstallerPanel.setInfoLabel("Backing up cache...");
                // Backs up the compatibility directory that the descriptor points to, so a failed
                // update can be rolled back.
                mBackup = new CacheBackup(CacheUtilities
                        .getCompatibilityFile(mDescriptor, mCWIHomeDir));
            } catch (IOException ex) {
                // A failed backup is only a warning; mBackup stays null and the finally block has
                // nothing to restore.
                mLog
                .warn(
                        "Unexpected IOException occurred during backing up compatibility directory",
                        ex);
            }
            
            mInstallerPanel.setInfoLabel("Verifying the local cache...");
            // The message returned here opens the success dialog.
            String shortcutMsg = CacheUtilities.updateCache(mFileRetriever, mDescriptor, mCWIHomeDir, this);
            
            if (mBackup != null) {
                // Once we complete successfully, clean up the backup
                mInstallerPanel.setInfoLabel("Cleaning backed up cache...");
                mBackup.clean();
                // Clearing the field after cleaning keeps the finally block from restoring the
                // backup over a successful install.
                mBackup = null;
            }
            
            InstallerUtil.showInfoDialog(this, shortcutMsg + "\n"
                    + INSTALLATION_SUCCESSFUL);
            
        } catch (SecurityException e) {
            mLog.error("SecurityException occurred during installation.", e);
            InstallerUtil
            .showErrorDialog(
                    this,
                    "Unable to launch CWI due to applet security restrictions.\n\n"
                    + "Please review the installation instructions to make sure\n"
                    + "that the CWI installer is given the permissions it needs.\n\n"
                    + "Note that you must exit and re-start your browser in order\n"
                    + "for the new permissions to take effect.\n"
                    + INSTALLATION_UNSUCCESSFUL);
            
        } catch (NoRouteToHostException e) {
            // NoRouteToHostException and UnknownHostException extend IOException, so their
            // handlers must come before the IOException handler to get their own messages.
            mLog.error("NoRouteToHostException occurred during installation.",
                    e);
            InstallerUtil
            .showErrorDialog(
                    this,
                    "The host name (e.g., for the network element)\n"
                    + "was successfully resolved to its address, but\n"
                    + "no route can be found through the network to\n"
                    + "reach the address.\n"
                    + INSTALLATION_UNSUCCESSFUL);
            
        } catch (UnknownHostException e) {
            mLog
            .error("UnknownHostException occurred during installation.",
                    e);
            InstallerUtil.showErrorDialog(this,
                    "The host name of the network element cannot\n"
                    + "be resolved to an address.\n"
                    + INSTALLATION_UNSUCCESSFUL);
            
        } catch (IOException e) {
            mLog.error("IOException occurred during installation.", e);
            InstallerUtil.showErrorDialog(this, e.getMessage() + "\n"
                    + INSTALLATION_UNSUCCESSFUL);
            
        } catch (InstallFailException e) {
            mLog.error("InstallFailException occurred during installation.", e);
            InstallerUtil.showErrorDialog(this, e.getMessage() + "\n"
                    + INSTALLATION_UNSUCCESSFUL);
            
        } catch (Exception e) {
            mLog.error("Exception occurred during installation.", e);
            InstallerUtil.showErrorDialog(this, e.getMessage() + "\n"
                    + INSTALLATION_UNSUCCESSFUL);
            
        } finally {
            
            try {
                // Still set only when the update failed after the backup was taken; the old cache
                // is then restored.
                if (mBackup != null) {
                    mInstallerPanel.setInfoLabel("Restoring backed up cache...");
                    mBackup.restore();
                }
            } catch (IOException ex) {
                String errorMessage = "Unable to restore CWI to previous state";
                InstallerUtil.showErrorDialog(this, errorMessage
                        + "\n" + INSTALLATION_UNSUCCESSFUL);
                
                mLog
                .warn(
                        "Unexpected IOException occurred during restoring the backup : "
                        + errorMessage, ex);
            }
            
            // Resets the panel and cursor on every exit path, including cancel and failure.
            mInstallerPanel.showCiscoLogo();
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            
            if( !isStandAloneApplication ) {
                try {
                    mLog.info(" Document Base : " + getDocumentBase());
                    mLog.info(" Code Base : " + getCodeBase() );
                    
                    String docBaseStr = getDocumentBase().toString();
                    if( docBaseStr != null ) {
                        if( docBaseStr.endsWith( "/" ) ) {
                            docBaseStr = docBaseStr + CLOSE_PAGE_HTML;
                        } else {
                            docBaseStr = docBaseStr.substring(0, docBaseStr.lastIndexOf( '/' ) + 1);
                            
                            docBaseStr = docBaseStr + CLOSE_PAGE_HTML;
                        }
                        
                        // Show the close page next to the document base
                        getAppletContext().showDocument(new URL(docBaseStr));
                    }
                } catch (Exception e) {
                    // Failure to show the close page is only logged; the install outcome has
                    // already been reported.
                    mLog.error("Error while loading the Close Page :", e);
                }
            }
            // The log handler is detached last, so restore and close-page messages still reach
            // install.log, and closing it releases the file.
            if (logFile != null) {
                Logger.getLogger("").removeHandler(logFile);
                logFile.close();
            }
        }
    }
    
}
