package com.cisco.hfr.mgbl.model;

import java.util.Hashtable;

/**
 * Factory and retriever of sub-models. Typically one of these exists for each NE(Network Element) being represented. It is responsible for establishing a connection to the given NE. 
 * 
 *
 */
public interface IModelManager {

    // connection types
    public final static String CONNECTION_TYPE_MAIN = "MAIN";
    public final static String CONNECTION_TYPE_CONFIG = "CONFIG";
    public final static String CONNECTION_TYPE_ADMIN_CONFIG = "ADMIN_CONFIG";
    public final static String CONNECTION_TYPE_VERIFY = "VERIFY";
    public final static String CONNECTION_TYPE_ADMIN_VERIFY = "ADMIN_VERIFY"; 
    public final static String CONNECTION_TYPE_APP_XML = "APP_XML";
    public final static String CONNECTION_TYPE_APP_CLI = "APP_CLI";
    public final static String CONNECTION_TYPE_IMPLICIT_COMMIT = "IMPLICIT_COMMIT";

    /**
     * TTY_XML_NOTIFY is missing here and ADMIN_VERIFY is not listed; INEModelManager2 keeps its
     * own list.
     */
    public final static String[] ALL_CONNECTION_NAMES = {CONNECTION_TYPE_MAIN,
                                                  CONNECTION_TYPE_CONFIG ,
                                                  CONNECTION_TYPE_ADMIN_CONFIG ,
                                                  CONNECTION_TYPE_VERIFY ,
                                                  CONNECTION_TYPE_APP_XML ,
                                                  CONNECTION_TYPE_APP_CLI,
                                                  CONNECTION_TYPE_IMPLICIT_COMMIT};


    public IModel getModelByName(final String name) throws ElementException;

    /**
     * Must be called before the manager serves models, with the parent default manager passed in.
     */
    public void initialize(final IConnectionParams connParams, final Hashtable propertyList,
                           final IDefaultModelManager parentModelManager)
        throws ElementException;

    /**
     * @param hasUI hasUI if passed true, selects modules that have a user interface. False selects all
     * @param includeOnlyDefaultApps
     */
    public IApplicationDescriptor[] getApplicationDescriptors(final boolean hasUI, final boolean includeOnlyDefaultApps);

    public IApplicationDescriptor getApplicationDescriptorByID(final short id);

    public IApplicationDescriptor getApplicationDescriptorsByName(final String name);

    /**
     * name is expected to be one of the CONNECTION_TYPE_* values.
     */
    public IAgentConnection getAgentConnection(final String name) throws ElementException;

    public IGroupFunction getGroupFunction(final String functionName)
        throws ElementException;


}
