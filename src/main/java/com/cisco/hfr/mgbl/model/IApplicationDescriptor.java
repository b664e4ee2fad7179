package com.cisco.hfr.mgbl.model;

/**
 * The ID is a boxed Short, matching the short constants in ApplicationConstants.
 */
public interface IApplicationDescriptor {
    
    /**
     * get the application ID.         
     * @return application ID
     */
    public Short getApplicationID();
    
    /**
     * get application interna name
     * @return
     */
    public String getName();
    
    /**
     * get the application class
     * @return application class
     */
    public Class getApplicationClass();
  
    /**
     * get the application display name
     * @return application display name
     */
    public String getDisplayName();
  
    /**
     * Returns if printing is supported for the application or not
     * @return true if printing is supported else false
     */
    public boolean isPrintingSupported();

    /**
     * Returns if exporting to a file is supported for the application or not
     * @return true if exporting to a file is supported else false
     */
    public boolean isExportSupported();    

    /**
     * Returns if the preferences menu item is supported for the application or not
     * @return true if preferences menu item option is supported else false
     */
    public boolean isPreferencesSupported();

    /**
     * Returns if refresh is supported for the application or not
     * @return true if refresh is supported else false
     */
    public boolean isRefreshSupported();

    /**
     * Returns if find is supported for the application or not
     * @return true if find is supported else false
     */
    public boolean isFindSupported();

    /**
     * Returns if find again is supported for the application or not
     * @return true if find again is supported else false
     */
    public boolean isFindAgainSupported();

    /**
     * Returns true if the copy menu item is found in the Edit menu
     * @return true if the copy menu item is supported
     */
    public boolean isCopySupported();

    /**
     * Returns true if the paste menu item is found in the Edit menu
     * @return true if the pasre menu item is supported
     */
    public boolean isPasteSupported();

    /**
     * Returns true if the cut menu item is found in the Edit menu
     * @return true if the cut menu item is supported
     */
    public boolean isCutSupported();
    
    /**
     * Returns true if the delete menu item is found in the Edit menu
     * @return true if the delete menu item is supported
     */
    public boolean isDeleteSupported();
    
    /**
     * Returns true if the application should be added to the menu
     * bar automatically
     * @return true if the menu bar item is supported
     */
    public boolean isAddedToMenu();
    
    /**
     * Returns true if the application should be added to the 
     * framework toolbar automatically
     * @return true if the fw toolbar item is supported
     */
    public boolean isAddedToToolbar();
    
    /**
     * Returns true if this application should automatically be added
     * to treenodes supported by this application
     * @return true if the application is automatically supported in treenode
     * menus
     */
    public boolean isAddedToTreeNode();
    
    /**
     * Returns true if this application should automatically be added
     * to treenodes supported by this application and this multi node selectable
     * @return true if the application is automatically supported in treenode
     * menus
     */
    public boolean isMultiNodeSelectable();
    
    /**
     * Returns true if this application should automatically be added
     * to treenodes supported by this application and this hetro node selectable
     * @return true if the application is automatically supported in treenode
     * menus
     */
    public boolean isHetroNodeSelectable();
    
    /**
     * Indicates if the application supports offline mode
     * @return true if the application is offline capable
     */
    public boolean isOfflineModeSupported();
    
    /**
     * Returns a list of exlclusive operation names if any
     * @return the exclusive operation names or null if there are none
     */
    public String[] getExclusiveOperationIDs();
    
    /**
     * if not null, load the toolbar from this resource name. <br>
     * if null, no toolbar for this application  
     * @return
     */
    public String getToolbarResourceName();
    
    /**
     * Returns the list of treenode types that the application supports
     */
    public String[] getSupportedTreeNodeTypes();
    
    /**
     * Returns true of this application is meant to run in an external window
     * When an external application is run it is brought on top of the AppClient's main window.
     * 
     * This should be set to true if the application is a desktop app overlaying the AppClient.
     * If it is a non-desktop application (web app) this should be set to false.
     * 
     * It is useful to know is another CiscoWorks application is a desktop app 
     * because we don't need to worry about synchronization of navigation contexts if
     * they are in such a seperate window.
     * 
     * @return true if this application is meant to run in an external winow
     */
    public boolean getIsExternalWindow();
    
    /**
     * This bit indicates if the application is optional to the AppClient framework or should
     * have no knowledge how to install, uninstall, and how to launch this external product.
     * 
     * An example of an application which is fw should return true from this method would be 
     * some basic ccms framework viewers, like the Alarm Viewer.
     * 
     * An example of an application which would NOT be fw would be the element management
     * application
     * 
     * @return true if the application is a framework application that should be statically included in the fw
     */
    public boolean isFrameworkApp();
    
    /**
     * Get the ID of the application's online help file
     * @return the ID of the application's online help file
     */
    public String getHelpID();
    
    /**
     * This flag indicates if the application can ONLY be installed when there is
     * an object of this application's ID under the AdminTreeNode.
     * 
     * This allows a product to be hidden unless it really is usable by the user.
     * 
     * An example of this would be to disable the EM applet unless the device is
     * an NMS.
     * 
     * @return true if this cannot be installed w/o an TreeNode named NODE_ID_ADMIN
     */
    public boolean isAdminOnlyApp();
}
