package com.cisco.hfr.mgbl.model;

/**
 * Factory and retriever of sub-models.
 *
 */
public interface IDefaultModelManager {

    public void initialize() throws ElementException;

    /**
     * Both the model name and the connection parameters select the model, so the same name can
     * yield different models for different connections.
     */
    public IModel getModelByName(final String modelName, final IConnectionParams connParams) throws ElementException;

    /**
     * @param hasUI
     *            hasUI if passed true, selects modules that have a user
     *            interface. False selects all
     * @param optionalNEList
     */
    public IApplicationDescriptor[] getApplicationDescriptors(final boolean hasUI, final IConnectionParams[] optionalNEList);

    /**
     * The connection parameters are optional; the id is a short, so ids are limited to its range.
     */
    public IApplicationDescriptor getApplicationDescriptorByID(final short id, final IConnectionParams optionalConnParams);

    public IApplicationDescriptor getApplicationDescriptorByName(final String name, final IConnectionParams optionalConnParams);

    /**
     * Unlike getApplicationDescriptors, this takes no UI or connection filter.
     */
    public IApplicationDescriptor[] getAllApplicationDescriptors();

    public IGroupFunction getGroupFunction(final String functionName)
        throws ElementException;

    public IDataFormula getFormula(final String formulaName)
        throws ElementException;

    /**
     * Ends the manager's life; models obtained from it are not expected to stay usable afterwards.
     */
    public void destroy();

}
