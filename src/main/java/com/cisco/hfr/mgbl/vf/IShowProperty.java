package com.cisco.hfr.mgbl.vf;

public interface IShowProperty {
	
	/**
	 * Reserved property names; other code can match properties against these names through
	 * getPropertyByName.
	 */
	public static String NE_PROPERTY_NAME="NEName";
	public static String ISADMIN_PROPERTY_NAME="IsAdmin";
	
	/**
	 * Method to return Show property name.
	 */
	public String getName();
	
	/**
	 * Method to return the ID for this show property. This is read-only.
	 */
	public String getID();
	
	/**
	 * Method to return the hierarchy property ID.
	 */
	public String getHierarchyPropertyID();
	
	/**
	 * Returns if this show property can be used to perform a drill around.
	 * 
	 * @return boolean
	 */
	public boolean isDrillable();
	
	public boolean isExportable();
	
	/**
	 * Property data type; the same kind of short value that getEntityDataTypes lists for a record.
	 */
	public short getType();
	
	/**
	 * Method to get the description of this property like:
	 * - What is this property?
	 * - How is it derived?
	 * - Where is it used?
	 */
	public String getDescription();
	
	/**
	 * Returns the default value for this property.
	 */
	public Object getDefaultValue();
}
