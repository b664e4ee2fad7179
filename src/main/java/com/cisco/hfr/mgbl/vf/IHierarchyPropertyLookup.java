package com.cisco.hfr.mgbl.vf;

/**
 * Resolves a hierarchy property ID for one protocol type, as set out in IHierarchyProperty.
 */
public interface IHierarchyPropertyLookup {

	/**
	 * Returns IHierarchyProperty for the specified HierarchyPropertyID.
	 * If a property is either not found or is ambiguous, an exception is thrown.
	 * 
	 * @param strHierarchyPropertyID Hierarchy property ID
	 * @param protocol whether XML protocol or CLI should be used
	 * @return IHierarchyProperty
	 * @throws Exception
	 */
	public IHierarchyProperty getHierarchyPropertyByID(String strHierarchyPropertyID, short protocol) throws Exception;
}
