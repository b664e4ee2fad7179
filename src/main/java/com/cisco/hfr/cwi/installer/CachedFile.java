/*
 * Tracks copy progress of one file: init hands source, destination and this object to an ICopy,
 * which reports copied amounts through progressUpdate, and each report notifies observers.
 */
package com.cisco.hfr.cwi.installer;

import java.io.IOException;
import java.util.Observable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CachedFile extends Observable implements IProgressObserver {

    private Log mLog = LogFactory.getLog(CachedFile.class);
    private String mFrom;
    private String mTo;
    private long mCurrent;
    private long mMaximum;
    private ICopy mCopy;
    
    public CachedFile(String from, String to, long fileSize, ICopy copyFile)  {
	mFrom = from;
	mTo   = to;
	mCurrent = 0;
	mMaximum = fileSize;
	mCopy = copyFile;
    }
    
    public void init() throws IOException {
	mCopy.copyFile(mFrom, mTo, this);
    }
 
    public long getCurrent() {
	return mCurrent;
    }
    
    public void setCurrent(long current) {
	mCurrent = current;
    }
    
    public long getMaximum() {
	return mMaximum;
    }
    
    /**
     * setChanged is needed because Observable.notifyObservers does nothing unless the changed flag
     * is set; the flag is cleared after notifying.
     */
    public void progressUpdate(int delta) {
	mCurrent += delta;
	
	setChanged();  
	notifyObservers(this);	
    }
}
