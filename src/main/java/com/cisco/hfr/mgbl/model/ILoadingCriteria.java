package com.cisco.hfr.mgbl.model;

/**
 * Used to communicate the condition(s) under which a particular entry (record)
 * is to be to be retrieved or updated from the data source (cisco)
 *
 */
public interface ILoadingCriteria {

    public static short CRITERIA_TYPE_KEYFIELD = 0;

    public static short CRITERIA_TYPE_FILTER = 1;

    /**
     * Equals the number of criteria types above; keep it in step when adding a type.
     */
    public static short TOTAL_CRITERIA_TYPES = 2;

    /**
     * criteriaType is expected to be one of the CRITERIA_TYPE_* values.
     */
    public void addCondition(final short criteriaType, final ICondition newCondition);

    public ICondition[] getConditionsByType(final short criteriaType);

    public String[] getObjectIDList();

    /**
     * The list before any processing, as opposed to getObjectIDList.
     */
    public String[] getRawObjectIDList();
    
    public boolean isAdmin();

}
