package com.cisco.hfr.mgbl.model;

/**
 * An instance of this interface is passed to all subscribed listeners to notify
 * whenever the status of a connection changes
 * 
 */
public interface IConnectionStatusEvent {

    /**
     * Value returned by getEventType when the connection's up/down state changed; isUp carries the
     * new state.
     */
    public static int EVENT_TYPE_STATE = 0;

    /**
     * Value returned by getEventType when the connection's data activity changed; isSendingData
     * carries the new state.
     */
    public static int EVENT_TYPE_DATA = 1;

    public int getEventType();

    public String getConnectionName();

    public boolean isUp();

    public boolean isSendingData();

}
