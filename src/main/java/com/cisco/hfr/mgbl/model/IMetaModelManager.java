/*
 * Looks up metadata: application descriptors by UI and hide flags, ID or name, model descriptors
 * by name, and name-to-class descriptors for functions and formulas.
 */
package com.cisco.hfr.mgbl.model;

/**
 * Retriever of model descriptors and launchable descriptors.
 * 
 *
 */
public interface IMetaModelManager {

    public IApplicationDescriptor[] getApplicationDescriptors(final boolean hasUI, final boolean hide);

    public IModelDescriptor getModelDescriptorByName(final String modelName);

    public IApplicationDescriptor getApplicationDescriptorByID(final short id);

    /**
     * Despite the plural name, returns a single descriptor.
     */
    public IApplicationDescriptor getApplicationDescriptorsByName(final String appName);

    /**
     * getFormulaDescriptor below does the same lookup for formula names.
     */
    public ILaunchableDescriptor getFunctionDescriptor(final String functionName);

    public ILaunchableDescriptor getFormulaDescriptor(final String formulaName);

}
