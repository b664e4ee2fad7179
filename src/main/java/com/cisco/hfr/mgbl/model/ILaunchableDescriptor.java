/*
 * Pairs a name with a class; the meta-model manager returns these for functions and formulas.
 */
package com.cisco.hfr.mgbl.model;

public interface ILaunchableDescriptor {

    public String getLaunchableName();

    public Class getLaunchableClass();

}
