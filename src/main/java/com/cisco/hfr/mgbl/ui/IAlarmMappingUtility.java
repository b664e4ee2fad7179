package com.cisco.hfr.mgbl.ui;

import java.awt.Color;

/**
 * Provide some basic methods for interaction with alarm-related objects
 * in UI components and applications.
 * 
 */
public interface IAlarmMappingUtility 
{
    
    /**
     * Provide string description of severity in a desktop-dependent style for presentation to a user.  For example, 
     * spelled out as "minor" vs. the "raw" enumeration constant MINOR(3)
     * <p>
     * Unrecognized severity arguments result in return of short "unrecognized" style string.
     *
     * @param severity Severity in NE-recognized format
     * @return Severity description string
     */
    public String getSeverityDisplayString(byte severity);

    /**
     * Obtain color code for desktop-dependent mapping of severity to color for alarm presentation.
     * <p>
     * Unrecognized severity arguments result in return of color for ALL_SEVERITIES
     *
     * @param severity Severity in NE-recognized format
     * @return Java color object
     */
    public Color getSeverityColor(byte severity);

    /**
     * Get a string to be used as an icon identifier for JTree node that represents an alarm
     * with the indicated severity in a given application, keyed by application name and version.
     * <p>
     * Unrecognized severity arguments result in return of value null for ALL_SEVERITIES.
     *
     * @param severity Severity in NE-recognized format
     * @param appName Application name
     * @param appVersion Application version
     * @return Icon identifier
     */
    public String getSeverityTreeIconString(byte severity, String appName, String appVersion);

    /**
     * Get the number of severities that can be displayed for this model's device/app    
     * 
     * @return number of severities
     */
    public int getNumberOfSeverities();

}
