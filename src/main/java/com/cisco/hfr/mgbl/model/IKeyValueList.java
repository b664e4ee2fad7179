package com.cisco.hfr.mgbl.model;

/**
 * To express a key-comparator-value triplet such as 'key has value', or
 * 'key has a value within the range X to Y'
 * 
 * 
 */
public interface IKeyValueList {

    //TYPES
    public static short TYPE_VALUES = 0;

    public static short TYPE_BOUNDED_RANGE = 1;

    /**
     * getValues holds the single bound X for both one-sided range types.
     */
    public static short TYPE_LOWBOUND_RANGE = 2; // e.g. y > X

    public static short TYPE_HIGHBOUND_RANGE = 3; // e.g. y < X

    public short getType();

    /**
     * How many values there are and what they mean depend on getType; a bounded range needs both
     * ends.
     */
    public Object[] getValues();

    public String getKey();

}
