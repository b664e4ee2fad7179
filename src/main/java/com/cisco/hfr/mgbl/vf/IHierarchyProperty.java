/*
 * Describes one node of a property hierarchy that can be walked through parent and child links,
 * flagged as leaf, root, key, required or reference, and tagged with a protocol type.
 */
package com.cisco.hfr.mgbl.vf;

public interface IHierarchyProperty {
	
	/**
	 * These interface constants are implicitly final, and the four types take the values 0 to 3,
	 * so HIERARCHYTYPE_ARRAYSIZE (4) can size an array indexed by type.
	 */
	public static short HIERARCHYTYPE_XML=0;
	public static short HIERARCHYTYPE_CLI=1;
	public static short HIERARCHYTYPE_ADMIN_XML=2;
	public static short HIERARCHYTYPE_ADMIN_CLI=3;
	
	// Always ensure that the HIERARCHYTYPE_ARRAYSIZE is last in the list 
	public static short HIERARCHYTYPE_ARRAYSIZE=4;
	
	public String getName();
	
	public String getID();
	
	public boolean isLeaf();
	
	public boolean isRoot();
	
	public boolean isKey();
	
	public boolean isRequired();
	
	public IHierarchyProperty[] getChildren();
	
	public boolean isReference();
	
	public IHierarchyProperty getParent();
	
	public String getComponentName();
	
	public String getDescription();
	
	public short getProtocolType();
}
