package com.cisco.hfr.mgbl.model;

/**
 * Message object used by the event publisher.
 * 
 * 
 */

public interface IEventMessage {

    /**
     * Matches the event type of an alarm message; subscribers use getEventType to tell alarms from
     * lifecycle events.
     */
    byte EVENT_TYPE_ALARM = 0;

    byte EVENT_TYPE_LIFE_CYCLE = 1;

    public byte getEventType();

    public long getEventID();

    public String getCategory();

    public String getEventCode();

    public long getTimestamp();

}
