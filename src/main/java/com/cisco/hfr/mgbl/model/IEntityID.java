/*
 * Identifies an entity by network element name plus a chain of positions: rack, slot, instance,
 * subslot, SPA, port slot and SFP.
 */
package com.cisco.hfr.mgbl.model;

public interface IEntityID {

	public String getNEName();
	/**
	 * Positions are boxed Integers, so callers must check for null before unboxing.
	 */
	public Integer getRackID();
	public Integer getSlotID();
	public Integer getInstanceID();
	public Integer getSubSlotID();
	public Integer getSpaID();
	public Integer getPortSlotID();
	public Integer getSfpID();
	public Boolean getIsAdmin();
	
	public String getNodeID();
	 public IManagedObject getManagedObject() ;
}
