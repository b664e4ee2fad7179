package com.cisco.hfr.mgbl.model;

import com.cisco.hfr.mgbl.vf.IShowMetaRecord;

/**
 *
 * An IShowRecord is the main IKeyValueRecord representation used by vendor
 * frameworks.
 *
 */
public interface IShowRecord extends Cloneable {

    /**
     * Retrieves the attribute with the given name
     *
     * @param attrName
     */
    public Object getAttributeByName(final String attrName);

    /**
     * Sets the attribute with the given name.
     *
     * @param attrName
     * @param value
     */
    public void setAttributeByName(final String attrName,
                                   final Object value);

    /**
     * Same as above but doesn't check for whether the attribute value has
     * actually changed.
     *
     * @param attrName
     * @param value
     */
    public void setAttributeByNameBlind(final String attrName,
                                        final Object value);

    public String getNEName();

    public IShowMetaRecord getMetaRecord();

    /**
     * The attribute value as it was before the latest set, which lets changes be compared.
     */
    public Object getLastValue(final String attrName);

    public String getKeyAsString();

    /**
     * Duplicates the showRecord entirely.
     */
    public IShowRecord cloneRecord();

    /**
     * Marks the attribute as not available rather than setting it to null.
     */
    public void setNAValue(final String attrName);

    /**
     * Hook called after the record's data has been loaded.
     */
    public void processAfterLoad();

}
