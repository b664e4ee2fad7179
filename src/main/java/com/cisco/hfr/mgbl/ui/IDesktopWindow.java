package com.cisco.hfr.mgbl.ui;

import java.awt.Container;
import java.beans.PropertyVetoException;

import javax.swing.JToolBar;

/**
 * Represents a basic desktop window abstraction that is usable in SCT or WCT. It includes common functionalities for the
 * most basic operations between the two platforms.
 * 
 *
 */
public interface IDesktopWindow {

    /**
     * Closes the window.
     * 
     * @param addToCache "true" if the error dialog should be added to the cache.
     * @throws PropertyVetoException if closing the window has been rejected.
     */
    public void closeWindow(boolean addToCache) throws PropertyVetoException;

    /**
     * Retrieves the status bar.
     * 
     * @return The status bar, or null if not supported.
     */
    public IStatusBar getStatusBar();

    /**
     * Displays a dialog asking the user whether to lose the changes made to the window.
     * 
     * @return "true" if the user agrees to lose changes, "false" otherwise.
     */
    public boolean showLoseChangesDialog();
    
    /**
     * Gets the tool bar in this window.
     * 
     * @return The tool bar, or null is not supported.
     */
    public JToolBar getToolBar();
    
    /**
     * Gets the content pane in this window.
     * 
     * @return The content pane, or null if not supported.
     */
    public Container getContentPane();
}
