package com.cisco.hfr.mgbl.ui;

import com.cisco.hfr.mgbl.model.IApplicationDescriptor;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Represents an abstract menu bar that is usable in WCT.  It includes common
 * functionalities for the menu.
 *
 */
public interface IMenuBar
{
    
    /**
     * Returns the JMenuItem associated with an action name. 
     * <p>
     * If the action name provided doesn't match with any JMenuItem, a null value is 
     * returned.
     *
     * @param actionName the action name.
     * @return The JMenuItem associated, or null if no JMenuItem matches.
     */
    public JMenuItem getMenuItemForAction(String actionName);

    /**
    * Gets the "File" menu.
    * 
    * @return The File menu.
    */
    public JMenu getFileMenu();

    /**
     * Gets the "Edit" menu.
     * 
     * @return The Edit menu.
     */
    public JMenu getEditMenu();

    /**
     * Gets the "View" menu.
     * 
     * @return The View menu.
     */
    public JMenu getViewMenu();
    
    /**
     * Gets the "Tools" menu.
     * 
     * @return The Tools menu.
     */
    public JMenu getToolsMenu();
    
    /**
     * Gets the "Windows" menu.
     * 
     * @return The Windows menu
     */
    public JMenu getWindowsMenu();

    /**
    * Retrieves the JMenuBar corresponding to this IMenuBar instance
    * @return the JMenuBar corresponding to this IMenuBar instance
    */
    public JMenuBar getJMenuBar();

    /** 
     * Resets the menu bar, based on the application descriptor for the specific node
     * in the tree that is currently selected.  Invocations to those menu items are
     * dispatched through registered listeners of menu item selection events.
     *
     * @param appDescriptor the application descriptor to be used
     */
    public void resetMenuBar(IApplicationDescriptor appDescriptor);

    /** 
     * Resets the menu bar, typically when there is no node selected.
     */
    public void resetMenuBar();

}
