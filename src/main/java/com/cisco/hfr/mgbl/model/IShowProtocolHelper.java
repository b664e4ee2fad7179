/*
 * Model that loads key-value records from the device for a show meta-record, using the given
 * hierarchy properties and loading criteria.
 */
package com.cisco.hfr.mgbl.model;

import com.cisco.hfr.mgbl.vf.IHierarchyProperty;
import com.cisco.hfr.mgbl.vf.IShowMetaRecord;

/**
 * A helper interface to load IKeyValueRecords from the device
 *
 */
public interface IShowProtocolHelper extends IModel {

    /**
     * The criteria carries key-field and filter conditions and object ID lists, as defined by
     * ILoadingCriteria.
     */
    public IKeyValueRecord[] loadData(final IShowMetaRecord metaRecord,
                                      final IHierarchyProperty[] props,
                                      final ILoadingCriteria criteria)
        throws ElementException;

}
