/*
 * Checked exception declared by IVersionList.contains; it holds only a message string.
 */
package com.cisco.hfr.cwi.installer;

public class IncompatibleVersionStringException
    extends Exception
{
    public IncompatibleVersionStringException(String message)
    {
        super(message);
    }
}
