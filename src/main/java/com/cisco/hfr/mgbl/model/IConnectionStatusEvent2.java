/*
 * Connection status event adding a third event type, init (2), after the inherited state (0) and
 * data (1) types, and exposing the connection's parameters.
 */
package com.cisco.hfr.mgbl.model;

public interface IConnectionStatusEvent2 extends IConnectionStatusEvent {

	public static int EVENT_TYPE_INIT = 2;
	
	public IConnectionParams getConnectionParams();

}
