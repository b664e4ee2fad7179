/*
 * Short codes for event types, event subtypes, alarm severities, alarm statuses and alarm
 * categories, plus display strings for the severities. Each group numbers from 0 upward, so values
 * from different groups overlap and only make sense within their own group.
 */
package com.cisco.hfr.mgbl.model;

public interface EventConstants {

	//EVENT TYPES
	public static final short EVENT_TYPE_ALARM = 0;
    public static final short EVENT_TYPE_LIFE_CYCLE = 1;	
    public static final short EVENT_TYPE_UNKNOWN = 2;
    
    // EVENT SUB TYPES
    public static final short EVENT_SUBTYPE_OBJECT_CREATION         = 0;    
    public static final short EVENT_SUBTYPE_OBJECT_DELETION         = 1;    
    public static final short EVENT_SUBTYPE_ATTRIBUTE_VALUE_CHANGE  = 2;    
    public static final short EVENT_SUBTYPE_ALARM_CREATION          = 3;    
    public static final short EVENT_SUBTYPE_ALARM_DELETION          = 4;        
    public static final short EVENT_SUBTYPE_ALARM_CHANG             = 5;    
    public static final short EVENT_SUBTYPE_UNKNOWN			        = 6;
    
    // ALARM SEVERITY
    public static final short ALARM_SEVERITY_NONE =0;        
    /**
     * These short severity codes are a separate scale from the byte severities in IAlarmMessage:
     * WARNING is 2 here but 3 there, while CRITICAL is 5 in both, so a value must not be passed
     * between the two scales unchanged.
     */
    public static final short ALARM_SEVERITY_NORMAL =1;        
    public static final short ALARM_SEVERITY_WARNING =2;        
    public static final short ALARM_SEVERITY_MINOR =3;        
    public static final short ALARM_SEVERITY_MAJOR =4;        
    public static final short ALARM_SEVERITY_CRITICAL =5;        
    public static final short ALARM_SEVERITY_INDETERMINATE =6;        
    /**
     * COUNT is 7, one past INDETERMINATE (6), so the codes 0 to 6 can index an array of this
     * length.
     */
    public static final short ALARM_SEVERITY_COUNT =7;      
    
   
    // ALARM STATUS
    public static final short ALARM_STATUS_ACTIVE          = 0;        
    public static final short ALARM_STATUS_CLEARED         = 1;        
    public static final short ALARM_STATUS_ACTIVETOCLEARED = 2;        
    
    // ALARM CATEGORY
    public static final short ALARM_CATEGORY_COMMUNICATIONS = 0;        
    public static final short ALARM_CATEGORY_QOS            = 1;        
    public static final short ALARM_CATEGORY_PROCESSING     = 2;        
    public static final short ALARM_CATEGORY_EQUIPMENT      = 3;            
    public static final short ALARM_CATEGORY_ENVIRONMENTAL  = 4;        
    public static final short ALARM_CATEGORY_UNKNOWN		= 5;
   
    // SEVERITY STRINGS
    public static final String ALARM_SEVERITY_NONE_STR =  	        "None";        
    /**
     * Display strings for the severity codes, one each from NONE (0) through INDETERMINATE (6);
     * COUNT (7) has no string.
     */
    public static final String ALARM_SEVERITY_NORMAL_STR =          "Normal";        
    public static final String ALARM_SEVERITY_WARNING_STR =         "Warning";        
    public static final String ALARM_SEVERITY_MINOR_STR =           "Minor";       
    public static final String ALARM_SEVERITY_MAJOR_STR =           "Major";        
    public static final String ALARM_SEVERITY_CRITICAL_STR =        "Critical";        
    public static final String ALARM_SEVERITY_INDETERMINATE_STR =   "Indeterminate";    
}
