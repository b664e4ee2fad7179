/*
 * Model offering a hierarchy property lookup and a way to map a business-entity object ID to an
 * alpha node ID.
 */
package com.cisco.hfr.mgbl.model;

import com.cisco.hfr.mgbl.vf.IHierarchyPropertyLookup;

public interface IEBModel extends IModel {

    public IHierarchyPropertyLookup getHierarchyPropertyLookup();

    public IAlphaNodeID getNodeIDFromObjectID(final String mwBusinessEntityObjectID,final boolean applyContextsFlag);

}
