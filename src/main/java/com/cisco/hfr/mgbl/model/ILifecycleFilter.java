/*
 * Filter for lifecycle event subscriptions, given as an array of module names.
 */
package com.cisco.hfr.mgbl.model;

public interface ILifecycleFilter {

    public String[] getModuleNames();

}
