package com.cisco.hfr.mgbl.model;

/**
 * The interface implemented by objects that are to be stored in the "device" table model. 
 * 
 */

public interface IManagedObject {


    public String getObjectID();

    public String toString();

    /**
     * Returns one of the InventoryConstants.TYPE_* codes.
     */
    public short getObjectType();

    public String getName();

    public String getParentID();

    public IManagedObject getParent();

    public IManagedObject[] getChildObjects();

    /**
     * Children are added as objects but removed by their object id.
     */
    public void addChildObject(final IManagedObject child);

    public void removeChildObject(final String childObjectID);

    public IAlarmCounter getAlarmCounter();

    public IEntityAttributes getEntityAttributes();

}
