package com.cisco.hfr.cwi.installer;

import java.io.File;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CacheBackup implements ICacheBackup {
        
    private static final String sTempHome 
	= System.getProperty("java.io.tmpdir"); 
    private Log mLog = LogFactory.getLog(CacheBackup.class);
    private File mCompatibilityDir = null;
    
    private File mTempDir = null;
    /**
     * Only an existing directory is copied to the temp location; otherwise mTempDir stays null and
     * restore deletes the directory instead.
     */
    public CacheBackup(File compatibilityDir) throws IOException {	
	mCompatibilityDir = compatibilityDir;
	

	if(mCompatibilityDir.exists() && mCompatibilityDir.isDirectory()) {
	    String tempDirPath 
		= sTempHome + File.separator + mCompatibilityDir.getName();
	    mTempDir 
		= new File(tempDirPath);
	    
	    mLog.debug("Copying " + mCompatibilityDir.getPath() + " to " + mTempDir.getPath());
	    InstallerUtil.copyDirectory(mCompatibilityDir, mTempDir);
	}
    }

    /**
     * restore copies the backup over the current directory; with no backup it removes what was
     * created.
     */
    public void restore()  throws IOException{
	if(mTempDir != null) {
	    // Restore the old directory
	    InstallerUtil.copyDirectory(mTempDir, mCompatibilityDir);
	} else {
	    InstallerUtil.deleteDirectory(mCompatibilityDir);
	}
    }
    
    /****
     * This function deletes all the files in the temp directory and also
     * deletes that directory. This should be called only when all the files
     * have been copied successully.
     */
    public void clean() {
	if(mTempDir != null) {
	    InstallerUtil.deleteDirectory(mTempDir);
	}
    }
}
