/*
 * Looks up managed objects by ID and enumerates either the IDs or the objects of a parent's
 * children.
 */
package com.cisco.hfr.mgbl.model;

import java.util.Enumeration;

public interface IObjectManager {


    public IManagedObject getObjectByID(final String objectID);


    public Enumeration getChildObjectIDs(final String parentObjectID);


    public Enumeration getChildObjects(final String parentObjectID);

}
