package com.cisco.hfr.mgbl.ui;

import com.cisco.hfr.mgbl.model.IApplicationDescriptor;
import com.cisco.hfr.mgbl.model.IConnectionParams;

/**
 * The interface for an application manager. The application manager is responsible for loading and launching applications in
 * response to user interaction on the UI.
 * 
 *
 */
public interface IApplicationManager {

    /**
     * Invokes a specified application with the specific context on the given desktop.
     *
     * @param appDescriptor The descriptor of the application to be invoked
     * @param context The application context
     * @param desktop The parent desktop of the application to be launched in
     * @return If the applciation is launched as external; null if launched in internal desktop or error occurred
     */
    public IApplication invokeApplication(IApplicationDescriptor appDescriptor, IApplicationContext context,
                                          IDesktop desktop);

    /**
     * Retrieves a framework application that matches the specified type and parameters.
     * <p>
     * Framework applications are applications which interact with the framework, rather than with the managed device.
     *
     * @param type The application type (which is 0 for now)
     * @param parameters Currently unused.
     * @return A descriptor for the framework application
     */
    public IApplicationDescriptor getFrameworkApplication(short type, IConnectionParams parameters);

    /**
     * Retrieves an array of descriptors for all valid framework applications.
     * <p>
     * Framework applications are applications which interact with the framework, rather than with the managed device.
     *
     * @param managedElementParameters Non-null identifies a managed element is connected. Currently unused.
     * @return An array of descriptors for framework applications capable of displaying managed object data
     */
    public IApplicationDescriptor[] getFrameworkApplications(IConnectionParams managedElementParameters);

    /**
     * Retrieves an array of descriptors for all valid applications for the selected tree view type.
     * 
     * @param treeViewType See {@link IInventoryTreeNodeFactory}
     *
     * @return An array of descriptors for applications capable of handling a context for a given modelType.
     * 
     * @throws Exception if tree view is unknown.
     */
    public IApplicationDescriptor[] getApplications(String treeViewType) throws Exception;

    /**
     * Retrieves an array of IApplicationDescriptor for all valid applications for a given context.
     *
     * @param treeNodes Tree nodes representing resources on which to rely to determine cartridge type compatibility, if any 
     * @return An array of IApplicationDescriptor for applications capable of handling a context for a given modelType.
     */
    public IApplicationDescriptor[] getApplicationsForSelectedTreeNodes(ITreeNode[] treeNodes);

    /**
     * Retrieves an array of IApplicationDescriptor for all valid applications for a given context.
     *
     * @param ids ObjectIDs of the resources on which to rely to determine cartridge type compatibility, if any
     * @return An array of IApplicationDescriptor for applications capable of handling a context for a given modelType.
     */
    public IApplicationDescriptor[] getApplicationsForSelectedObjectIDs(String[] ids);

    /**
     * Retrieves an application descriptor for an element browser application that supports the specified element type.
     *
     * @param elementType Element type
     * @return The application descriptor for the specified element type, if any; null otherwise
     */
    public IApplicationDescriptor getElementBrowserApplication(String elementType);

    /**
     * Registers an element browser application for an element type specified in the descriptor.
     *
     * @param appDescriptor The application descriptor of the element browser application
     */
    public void registerElementBrowserApplication(IApplicationDescriptor appDescriptor);

    /**
     * Deregisters an element browser application for an element type specified in the descriptor.
     *
     * @param appDescriptor The application descriptor of the element browser application
     */
    public void deregisterElementBrowserApplication(IApplicationDescriptor appDescriptor);

    /**
     * Defined process for determination by clients of this interface of whether a specific application is in process of being 
     * launched. The method works in conjunction with method invokeApplication() in this interface. It addresses permitting a 
     * client to defeat multiple application launches, such as when the user is excessively vigorous with the mouse click 
     * generating a long sequence of requests that could overwhelm the launch engine's internal processing resources. 
     * 
     * @param appName name of application in question.
     * @return indicates if requested application is launching.
     */
    public boolean isApplicationLaunching(String appName);
}
