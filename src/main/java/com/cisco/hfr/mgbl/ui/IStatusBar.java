package com.cisco.hfr.mgbl.ui;

/**
 * Represents an abstract status bar that is usable in WCT. It includes common functionalities for the
 * status bar.
 * 
 *
 */
public interface IStatusBar {
    /**
     * Sets the new status bar text.
     * 
     * @param text The new text.
     */
    public void setText(String text);
    
    /**
     * Sets the new status bar text that will be removed after a timer expires.
     * 
     * @param text The new text.
     */
    public void setTextWithTimedRemoval(String text);
    

    /**
     * Shows or hides the status bar.
     * 
     * @param show whether to show or hide the status bar.
     */
    public void show(boolean show);

}
