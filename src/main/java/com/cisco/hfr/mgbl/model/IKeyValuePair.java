package com.cisco.hfr.mgbl.model;

/**
 * A set of attributes and their values.
 *
 */
public interface IKeyValuePair {

    public Object get(final String keyName);

    /**
     * Values are stored as Object, so callers cast on get.
     */
    public void put(final String keyName, final Object keyValue);

}
