package com.cisco.hfr.mgbl.model;

/**
 * If you want to run a group function only if the record was recently added or
 * if the record just met a threshold condition, you can implement this
 * interface so that the group function can call it to determine if a record
 * "qualifies" to be included in a group
 */
public interface IGroupCondition {

    /**
     * Called by a group function for each record to decide whether that record joins the group.
     */
    public boolean isConditionMet(final IShowRecord record);

}
