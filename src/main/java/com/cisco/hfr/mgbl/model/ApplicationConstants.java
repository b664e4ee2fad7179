/*
 * Fixed short IDs for applications, grouped in numeric bands: framework viewers from 100, a text
 * editor, connection-type tools from 16001, and a reserved element browser span.
 */
package com.cisco.hfr.mgbl.model;

/**
 * Holds the constants for application IDs
 */
public class ApplicationConstants {

	public final static short	FW_APP_ACTIVE_ALARM_VIEWER	= 100;
	public final static short	FW_APP_ALL_ALARM_VIEWER		= 101;
	public final static short	FW_APP_CORRELATION_VIEWER	= 102;

	public final static short	FW_APP_INVENTORY_VIEWER		= 110;
	
	public final static short 	TEXT_EDITOR 				= 12001;

    // connection type speicif applications
	public final static short	TELNET		= 16001;
	public final static short	SSH			= 16002;
	public final static short	TERMINAL	= 16003;
	
	public final static short	TROUBLE_SHOOTER = 16013;
	
	// range 20000-21000
	public final static short ELEMENT_BROWSER_LO_END = 20000;
	/**
	 * Upper bound of the element browser span that starts at 20000; 21000 still fits in a short,
	 * whose maximum is 32767.
	 */
	public final static short ELEMENT_BROWSER_HIGH_END = 21000;

}
