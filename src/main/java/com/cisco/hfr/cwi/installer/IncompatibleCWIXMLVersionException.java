/*
 * Checked exception with three stock messages for an unusable version on the router: the major
 * number does not match, the format is wrong, or no version was found.
 */
package com.cisco.hfr.cwi.installer;

/**
 * IncompatibleCWIXMLVersionException is a checked exception
 * indicating that the version on the router is not usable.
 */
public class IncompatibleCWIXMLVersionException
    extends Exception
{
    public static final String INCOMPATIBLE_MAJOR_VERSION_MESSAGE =
        "The major version on router does not match the version CWI can " +
        "handle";

    public static final String INCORRECT_FORMAT_VERSION_MESSAGE =
        "The version on router is not of the expected format " +
        "MajorVersionNumber.MinorVersionNumber";

    public static final String NOT_FOUND_CWIXML_MESSAGE =
        "The version on router could not be found. " +
        "This could be due to pre 3.3 IOS-XR  software release";

    /**
     * Callers may pass one of the message constants above or any other text.
     */
    public IncompatibleCWIXMLVersionException(String message)
    {
        super(message);
    }
}
