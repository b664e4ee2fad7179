package com.cisco.hfr.mgbl.ui;

import com.cisco.hfr.mgbl.model.IApplicationDescriptor;

/**
 * Specifies the interface for an "element" UI manager. The element UI manager is responsible for loading and launching
 * element applications in response to user interaction on the UI.
 * 
 *
 */
public interface IElementUIManager {
    /**
     * Invokes the invoke the a specified application with the specific context on the given desktop. 
     *
     * @param appDescriptor The descriptor of the application to be invoked
     * @param context The application context
     * @param desktop The parent desktop of the application to be launched in
     * @return The application that is referred in the application descriptor, or null if error occurs.
     */
    public IApplication invokeApplication(IApplicationDescriptor appDescriptor, IApplicationContext context, IDesktop desktop);
}
