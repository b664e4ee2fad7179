/*
 * Short codes for inventory entity types, such as rack, slot, card, fan, power supply, SPA, port
 * slot, SFP and admin.
 */
package com.cisco.hfr.mgbl.model;

public class InventoryConstants {
	/**
	 * -1 marks an unknown type; known types run from 1 to 11 with no zero value, stored as shorts
	 * to match IManagedObject.getObjectType.
	 */
	public static final short TYPE_UNKNOWN = -1;	
	public static final short TYPE_LR = 1;
	public static final short TYPE_RACK = 2;
	public static final short TYPE_SLOT = 3;
	public static final short TYPE_CARD = 4;
	public static final short TYPE_FAN = 5;
	public static final short TYPE_POWERSUPPLY = 6;
	public static final short TYPE_SUBSLOT = 7;
	public static final short TYPE_SPA = 8;
	public static final short TYPE_PORTSLOT = 9;
	public static final short TYPE_SFP = 10;
	public static final short TYPE_ADMIN = 11;
}
