package com.cisco.hfr.mgbl.ui;

import java.beans.PropertyVetoException;

/**
 * Represents an abstract window manager that is usable in various platform.
 * 
 *
 */
public interface IWindowManager {
    /**
     * Displays a window in the desktop window manager.
     * 
     * @param window The window controller that represents the window
     * @return The window id
     */
    public String displayWindow(IDesktopWindowController window);

    /**
     * Retrieves all the windows handled by the window manager.
     * 
     * @return The array of currently known window controllers
     */
    public IDesktopWindowController[] getOpenWindows();

    /**
     * Removes a window from the window manager.
     * 
     * @param windowID The window id.
     * @param addToCache true if the error dialog should be added to the cache.
     * @throws PropertyVetoException if the window has not been closed.
     */
    public void removeWindow(String windowID, boolean addToCache) throws PropertyVetoException;

    /**
     * Removes a window from the window manager.
     * 
     * @param windowController The window controller.
     * @param addToCache true if the error dialog should be added to the cache.
     * @throws PropertyVetoException if the window has not been closed.
     */
    public void removeWindow(IDesktopWindowController windowController, boolean addToCache) throws PropertyVetoException;

    /**
     * Closes all known windows possibly on a specific NE.
     * 
     * @param addToCache true if the error dialog should be added to the cache.
     * @throws PropertyVetoException if any window has not been closed.
     */
    public void closeAllWindows(boolean addToCache) throws PropertyVetoException;

    /**
     * Closes NE specific windows, if they are opened.
     * 
     * @param desktopNEName The desktop NE name.
     */
    public void closeNESpecificWindows(String desktopNEName);
}
