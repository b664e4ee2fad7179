/*
 * Node identifier split into prefix, rack, slot and instance strings.
 */
package com.cisco.hfr.mgbl.model;

public interface IAlphaNodeID
{

    public String     getPrefix();
    public String     getRackID();
    public String     getSlotID();
    public String     getInstanceID();


}
