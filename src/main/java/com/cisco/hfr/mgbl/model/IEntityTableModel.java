package com.cisco.hfr.mgbl.model;

/**
 * Model for containing chassis components ("entities"), returned as arrays of
 * IManagedObject objects.
 * 
 * 
 */
public interface IEntityTableModel extends ICachedModel {


	public IManagedObject[] getAllObjects() throws ElementException;

	public IManagedObject[] getObjectsByID(final String[] objectIDs)
			throws ElementException;

	/**
	 * objectType is matched against the short codes in InventoryConstants, with -1 meaning
	 * unknown.
	 */
	public IManagedObject[] getObjectsByType(final short objectType)
			throws ElementException;
	
	public IManagedObject[] getRootObjects() throws ElementException;

    /**
     * Discover entity details using the string id specified.
     * 
     * @param entityID
     */
	public IManagedObject discoverEntity(final String entityID);


}
