package com.cisco.hfr.mgbl.model;

import java.util.Set;

/**
 * A data source for tables, charts, trees, or any other place where you want to
 * display an object in the model, but you don't want to deal with the actual
 * getters and setters of the object
 *
 */
public interface IKeyValueRecord extends IKeyValuePair {

    /**
     * A raw Set of key names, which lets a generic table show the record without knowing its
     * fields.
     */
    public Set keySet();

}
