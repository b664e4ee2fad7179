package com.cisco.hfr.mgbl.ui;

import javax.swing.JFrame;

/**
 * Specifies the interface for the UI manager.
 * 
 *
 */
public interface IUIManager {
    /**
     * Launches the help window that defaults to the specified topic.
     * 
     * @param topic the help topic.
     * @param parentFrame the parent frame for launching the help system.
     */
    public void launchHelp(String topic, JFrame parentFrame);
    
    /**
     * Gets the clipboard object for this UI manager.
     * 
     * @return The current clipboard, or null if no clipboard exists.
     */
    public IClipboardObject getClipboard();
    
    /**
     * Sets the clipboard object for this UI manager.
     * 
     * @param clipboard the clipboard object to be added.
     */
    public void setClipboard(IClipboardObject clipboard);

    /**
     * Gets the desktop of the specified NE name.
     *
     * @param neName The NE name
     * @return The desktop of the NE
     */
    public IDesktop getDesktopByNEName(String neName);
    
}
