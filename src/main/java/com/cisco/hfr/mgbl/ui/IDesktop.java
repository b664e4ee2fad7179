package com.cisco.hfr.mgbl.ui;

import javax.swing.JFrame;

/**
 * The interface for a desktop. The desktop allows participation in a larger UI context. In most cases, the desktop is an
 * actual application window but it may also be an applet.
 * 
 *
 */
public interface IDesktop {

    /** Wait cursor property constant */
    public static final int WAIT_CURSOR = 3;

    /** Normal cursor property constant */
    public static final int NORMAL_CURSOR = 0;

    /**
     * Sets the UI cursor to the specified type. Valid cursor types includes NORMAL_CURSOR, WAIT_CURSOR or types defined in
     * java.awt.Cursor class.
     *
     * @param cursor One of the supported cursor types
     */
    public void setCursor(int cursor);

    /**
     * Retrieves the desktop menu bar.
     *
     * @return The desktop menu bar
     */
    public IMenuBar getDesktopMenuBar();

    /**
     * Retrieves the desktop tool bar.
     *
     * @return The desktop tool bar
     */
    public IToolBar getDesktopToolBar();

    /**
     * Retrieves the desktop status bar.
     *
     * @return The desktop status bar
     */
    public IStatusBar getStatusBar();

    /**
     * Shows or hides the desktop's status bar.
     *
     * @param show true to show it, false otherwise
     */
    public void showStatusBar(boolean show);

    /**
     * Shows or hides the desktop's tool bar.
     *
     * @param show true to show it, false otherwise
     */
    public void showToolBar(boolean show);

    /**
     * Gets the application frame for this desktop.
     *
     * @return The application frame
     */
    public JFrame getApplicationFrame();

    /**
     * Sets the title of the desktop.
     *
     * @param title The new desktop title
     */
    public void setApplicationTitle(String title);

    /**
     * Gets the window manager for this desktop.
     *
     * @return The window manager
     */
    public IWindowManager getWindowManager();

    /**
     * Gets the application manager for this desktop.
     *
     * @return The application manager
     */
    public IApplicationManager getApplicationManager();

    /**
     * Gets the current selected nodes in this desktop, or null if the desktop is not a session-aware desktop.
     *
     * @return The currently selected nodes, if any
     */
    public ITreeNode[] getSelectedNodes();

    /**
     * Gets the tree.
     *
     * @return The tree, or null if the desktop is not a session-aware desktop.
     */
    public IComponentTree getComponentTree();

    /**
     * Launches the help window that defaults to the specified topic name. The topic name will be resolved via inspection of
     * the application descriptor of the current selected inventory tree node and also the detail view type requested.
     * <p>
     * If the topic name is not applicable, you should use null as the topic name, in which case first (index of zero) topic 
     * in the application descriptor will be used by the help system as the default topic.
     *
     * @param topicName Topic name
     */
    public void launchHelp(String topicName);

    /**
     * Gets the current clipboard object on the desktop.
     *
     * @return The current clipboard object, or null is it is empty. Note that if the implementation does not support this 
     * type of operation, this method will return null.
     */
    public IClipboardObject getClipboard();

    /**
     * Sets the clipboard object in the desktop.
     *
     * @param clipboard The clipboard object. This objet can be null to indicate the contents should be cleared.
     */
    public void setClipboard(IClipboardObject clipboard);

    /**
     * Retrieves an object for mapping a simplified (abstract) model description of an alarm (such as a severity, which could 
     * be used to select the alarm's color for display) to the form(s) that is best for a specific  desktop-dependent use, such as 
     * the color, icon, etc. for display in tree UI.
     * 
     * @return The resource that can do and provide mapping to severity presentation appearance
     */
    public IAlarmMappingUtility getAlarmMappingUtility();

    /**
     * Centers this desktop on the given viewing coordinates.
     * 
     * @param x The x coordinate for the centered location
     * @param y the y coordinate for the centered location
     */
    public void centerOnViewCoordinates(int x, int y);
}
