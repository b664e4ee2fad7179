/*
 * Extends the event message with alarm fields: source, group, severity, state, correlation ID,
 * extra text and NE name, plus a minimal form flagged by getIsMinimal and produced by
 * getMinimalVersion.
 */
package com.cisco.hfr.mgbl.model;

/**
 * Interface representing an alarm event message.
 * 
 */
public interface IAlarmMessage extends IEventMessage {
	
	
    /**
     * State bytes run 0 to 3, with NONE and UNKNOWN kept as distinct values.
     */
    public static final byte ALARM_STATE_ACTIVE     = 0;
    public static final byte ALARM_STATE_CLEARED    = 1;
    public static final byte ALARM_STATE_NONE       = 2;
    public static final byte ALARM_STATE_UNKNOWN    = 3;

    /*
    can be assigned to any value of 8	
    above ALARM_SEVERITY_EMERGENCY, ALARM_SEVERITY_ALERT ,ALARM_SEVERITY_CRITICAL	, ALARM_SEVERITY_ERROR, 
    ALARM_SEVERITY_WARNING, ALARM_SEVERITY_NOTIFICATION, ALARM_SEVERITY_INFORMATIONAL, ALARM_SEVERITY_NONE
    */      
    public static final byte ALARM_SEVERITY_UNKNOWN      = -1;   
    
    /**
     * Severities rise from NONE (0) to EMERGENCY (7); COUNT is 8, one past EMERGENCY, so 0 to 7
     * index an eight-slot array, while UNKNOWN (-1) falls outside that range.
     */
    public static final byte ALARM_SEVERITY_EMERGENCY    = 7;    
    public static final byte ALARM_SEVERITY_ALERT        = 6;            
    public static final byte ALARM_SEVERITY_CRITICAL     = 5;      
    public static final byte ALARM_SEVERITY_ERROR        = 4;   
    public static final byte ALARM_SEVERITY_WARNING      = 3;       
    public static final byte ALARM_SEVERITY_NOTIFICATION = 2;           
    public static final byte ALARM_SEVERITY_INFORMATIONAL= 1; 
    public static final byte ALARM_SEVERITY_NONE         = 0;  
    public static final byte ALARM_SEVERITY_COUNT        = 8;
    
    
    public String  getSource();                 
    public String  getGroup();
    public byte    getSeverity();    	    
    public byte    getState();  
    public long    getCorrelationID();
    public String  getAdditionalText();     
    public String  getNEName();     
    public boolean getIsMinimal();    
    public IAlarmMessage getMinimalVersion();
    	
}
