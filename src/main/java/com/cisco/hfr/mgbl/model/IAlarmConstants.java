/*
 * Shared string names for the alarm agent, alarm log source, clear and purge codes, and event
 * dispatcher.
 */
package com.cisco.hfr.mgbl.model;

public abstract interface IAlarmConstants
{
	String ALARM_AGENT_NAME = "AlarmAgent";
	
    String SOURCE_CLASS_ALARM_LOG     = "AlarmLog";

    String CODE_ALARM_CLEAR = "ALARM_CLEAR";
    
    String CODE_ALARM_PURGE = "ALARM_PURGE";
	
    String LOGGER_MODULE_NAME = "Event Dispatcher";
    String EVENT_DISPATHCER_NAME = "Event Dispatcher";
}
