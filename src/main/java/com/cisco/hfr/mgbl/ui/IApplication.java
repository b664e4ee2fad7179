package com.cisco.hfr.mgbl.ui;

import com.cisco.hfr.mgbl.model.ElementException;

/**
 * Defines the interface for all standard first-class GUI applications. 
 * These applications are loaded in response to user actions within a
 * context. The framework invokes methods on these classes to initialize
 * and run the application.
 *
 */
public interface IApplication {

    /** 
     * Operation name to print the window content if applicable. This is a display
     * action for applications that implement this marking interface.
     */
    public static final short OPNAME_PRINT = 0;

    /** 
     * Operation name to export the window content if applicable. This is a display
     * action for applications that implement this marking interface.
     */
    public static final short OPNAME_EXPORT = 1;

    /** 
     * Operation name to cut the selected content if applicable. This is a display
     * action for applications that implement this marking interface.
     */
    public static final short OPNAME_CUT = 2;

    /** 
     * Operation name to copy the selected content if applicable. This is a display
     * action for applications that implement this marking interface.
     */
    public static final short OPNAME_COPY = 3;

    /** 
     * Operation name to paste the current clipboard content if applicable. This is a display
     * action for applications that implement this marking interface.
     */

    public static final short OPNAME_PASTE = 4;

    /** 
     * Operation name to delete the selected content if applicable. This is a display
     * action for applications that implement this marking interface.
     */
    public static final short OPNAME_DELETE = 5;

    /**
     * Operation name to display a dialog that will find input in the
     * window's content. This is a display action for applications that
     * implement this marking interface.
     */
    public static final short OPNAME_FIND = 6;

    /**
     * Operation name to execute the "find next" operation
     * with the current find input in the window's content. 
     * This is a display action for applications that
     * implement this marking interface.
     */
    public static final short OPNAME_FIND_NEXT = 7;

    /**
     * Operation name to display a dialog that will allow
     * the user to set preferences in this application.
     * This is a display action for applications that
     * implement this marking interface.
     */
    public static final short OPNAME_PREFERENCES = 8;

    /**
     * Operation name to initiate a full update action on the
     * current display. The effect is dependent on the specific
     * application implementation but generally implies reloading
     * data from the managed element.
     * This is a display action for applications that
     * implement this marking interface.
     */
    public static final short OPNAME_REFRESH = 9;

    /**
     * Operation name to display help for the current application.
     * This is a display action for applications that
     * implement this marking interface.
     */
    public static final short OPNAME_HELP = 10;

    /**
     * Operation name to close and dispose of the current window.
     * This is a display action for applications that
     * implement this marking interface.
     */
    public static final short OPNAME_CLOSE = 11;

    /**
     * Perform initialization of the application before it runs.
     * During this phase, the application should show itself to
     * the user if it is meant to appear.
     * 
     * @param context provides the application context.
     * 
     * @throws ElementException if an error occurs during initialization.
     */
    public void initialize(IApplicationContext context) throws ElementException;

    /** 
     * Invoke an application operation. This is generally a user action
     * such as clicking a button. 
     * 
     * @param operationName the name of the operation. For standard 
     * operations, use one of the static integers defined in this interface. 
     * @param context context provides the application context.
     * 
     * @throws ElementException if an error occurs during initialization.
     */
    public void invoke(short operationName, IApplicationContext context) throws ElementException;

    /**
     * Retrieve the applications internal window.
     * <p>
     * Always retrieves a value despite whether a window is currently open.
     *
     * @return the internal window
     */
    public IDesktopWindow getApplicationWindowInternal();

    /**
     * Retrieve the applications external window.
     * <p>
     * Always retrieves a value despite whether a window is currently open.
     *
     * @return the applications external frame.
     */
    public IDesktopWindow getApplicationWindowExternal();

    /**
     * Gets the applications internal or external window depending on internal desktop indicator in the application 
     * context 
     * <p>
     * In general, it is recommended that the method
     * {@link IApplication#getApplicationWindow(IDesktop desktop)} be invoked instead since that is more efficient.
     *
     * @return the window, either internal or external.
     */
    public IDesktopWindow getApplicationWindow();

    /**
     * Gets the applications internal or external window depending on whether specified desktop is internal or external. 
     * Note that when application is newly launched the
     * application context is not accessible, hence this method is useful.
     * <p>
     * Always retrieves a value despite whether a window is currently open.
     *
     * @param desktop The desktop the application was launched as internal or external
     * @return the window, either internal or external, depending on desktop.
     */
    public IDesktopWindow getApplicationWindow(IDesktop desktop);
}
