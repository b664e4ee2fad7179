package com.cisco.hfr.cwi.installer;

/**
 * IncompatibleCWIFileVersionException provides for a CWI version
 * object to indicate that another version object is incompatible
 * for comparison. It also defines some stock messages to be used
 * by Version implementations.
 */
public class IncompatibleCWIFileVersionException extends Exception
{
    public static final String INCOMPATIBLE_OBJECT_MESSAGE = "The object is not" +
        "a Version object.";

    public static final String INCOMPATIBLE_NEVERSION_OBJECT_MESSAGE =
        "Compatible NE version object not found";

    /**
     * This is a checked exception, so callers of compareVersion must handle versions that cannot
     * be compared at all.
     */
    public IncompatibleCWIFileVersionException(String message)
    {
        super(message);
    }
}
