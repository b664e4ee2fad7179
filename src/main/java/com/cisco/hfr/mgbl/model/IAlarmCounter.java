/*
 * Tallies alarms per severity, with a separate propagated count; alarms arrive singly as messages,
 * in bulk from another counter, or as bare severity bytes.
 */
package com.cisco.hfr.mgbl.model;

public interface IAlarmCounter {
    
    void addAlarm(IAlarmMessage alarm);    
    void clearAlarm(IAlarmMessage alarm);    
    void clearAlarms(IAlarmCounter alarmCounter);
    void addAlarms(IAlarmCounter alarmCounter);
    
    
    void propagateAlarm(byte severity);
    void clearPropagatedAlarm(byte severity);
    
    int getAlarmCountForSeverity(byte severity);     
    int getPropagatedAlarmCount();         
    
    byte getHighestSeverityAlarm();
    
   
}
