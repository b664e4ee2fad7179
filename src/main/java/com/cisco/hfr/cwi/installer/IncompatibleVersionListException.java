/*
 * Checked exception that IVersionList.contains may throw; it carries only a message.
 */
package com.cisco.hfr.cwi.installer;

public class IncompatibleVersionListException
    extends Exception
{
    public IncompatibleVersionListException(String message)
    {
        super(message);
    }
}
