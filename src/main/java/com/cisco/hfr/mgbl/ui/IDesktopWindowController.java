package com.cisco.hfr.mgbl.ui;

import com.cisco.hfr.mgbl.model.IApplicationDescriptor;

import java.awt.Container;
import java.awt.Dimension;
import java.beans.PropertyVetoException;

import javax.swing.JMenuBar;
import javax.swing.JToolBar;

/**
 * Represents an abstract desktop window controller, which is able to manage application in a platform independent manner.
 * 
 *
 */
public interface IDesktopWindowController extends IDesktopWindow {
    /**
     * Sets empty application context for this controller.
     * 
     * @param context the application context.
     */
    public void setApplicationContext(IApplicationContext context);

    /**
     * Gets the application context in this window.
     * 
     * @return The application context, or null if not applicable.
     */
    public IApplicationContext getApplicationContext();

    /**
     * Sets the application descriptor for the application being represented in this window.
     * 
     * @param appDescriptor The application descriptor
     */
    public void setApplicationDescriptor(IApplicationDescriptor appDescriptor);

    /**
     * Gets the application descriptor for this window.
     * 
     * @return The application descriptor, if any
     */
    public IApplicationDescriptor getApplicationDescriptor();

    /**
     * Sets the window id.
     * 
     * @param windowID the window id.
     */
    public void setWindowID(String windowID);

    /**
     * Gets the window id.
     * 
     * @return The window id, or null if not applicable.
     */
    public String getWindowID();

    /**
     * Destroys the window.
     */
    public void destroy();

    /**
     * Gets the tittle for this window.
     * 
     * @return The desktop window title, or null if not supported.
     */
    public String getTitle();

    /**
     * Sets the title for this window.
     * 
     * @param title the desktop window title.
     */
    public void setTitle(String title);

    /**
     * Packs the window into the specified size.
     * 
     * @param size the size of the window.
     */
    public void pack(Dimension size);

    /**
     * Checks whether this window is internal.
     * 
     * @return "True" if the window is internal, "false" otherwise.
     */
    public boolean isInternal();

    /**
     * Gets the implementation for this window.
     * 
     * @return The underlying implementation.
     */
    public Container getImplementation();

    /**
     * Gets the related application for this window.
     * 
     * @return The related window application bind to the window, or null.
     */
    public IApplication getRelatedAplication();

    /**
     * Sets the tool bar of the window.
     * 
     * @param toolbar sets the toolbar for the window.
     */
    public void setToolBar(JToolBar toolbar);

    /**
     * Sets the menubar of the window.
     * 
     * @param menubar the menubar of the window.
     */
    public void setMenuBar(JMenuBar menubar);

    /**
     * Sets the NE name of the desktop.
     * 
     * @param neName the name of the NE associated to the window.
     */
    public void setNEName(String neName);

    /**
     * Gets the name of NE associated with the window. This has a meaning only internal deskto windows.
     * 
     * @return The NE name, or null if the window is "desktop-wide".
     */
    public String getNEName();

    /**
     * Gets the parent desktop for the window. This is applicable to desktop windows only.
     * 
     * @return The parent desktop, or null if not supported.
     * 
     */
    public IDesktop getParentDesktop();

    /**
     * Sets the parent desktop for the window. This is applicable to desktop windows only.
     * 
     * @param desktop the desktop.
     */
    public void setParentDesktop(IDesktop desktop);

    /**
     * Closes the window.
     * 
     * @param addToCache "true" if the error dialog should be added to the cache.
     * 
     * @throws PropertyVetoException if closing the window has been rejected.
     */
    public void closeWindow(boolean addToCache) throws PropertyVetoException;
}
