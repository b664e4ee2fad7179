/*
 * Criteria for selecting alarms by NE name, severity, state, event ID, timestamp and source ID.
 */
package com.cisco.hfr.mgbl.model;

public interface IAlarmFilter
{  
 
    /**
     * NE names have a getter but no setter here, so the list is not set through this interface.
     */
    public String[] getNEsList();     
    
    public byte[]   getSeverityList();    
    public void     setSeverityList(byte[] severityList);    
    /**
     * Severity and event ID each have both a list setter and a min/max range setter; timestamp has
     * only a range.
     */
    public byte     getMinSeverity();
    public byte     getMaxSeverity();    
    public void     setSeverityRange(byte minSeverity, byte maxSeverity);  
 
    public byte[]   getStateList();       
    public void     setStateList(byte[] stateList); 
    
    public long[]   getEventIDList();
    public void     setEventIDList(long[] eventIDList);
    public long     getMinEventID();
    public long     getMaxEventID();  
    public void     setEventIDRange(long eventNumberFrom, long eventNumberTo);     
    
    public long     getMinTimestamp();
    public long     getMaxTimestamp();    
    public void     setTimestampRange(long fromTimestamp, long toTimeStamp);
    
    
   public String[]   getSourceIDList();
   public void       setSourceIDList(String[] sourceIDList);
       
}
