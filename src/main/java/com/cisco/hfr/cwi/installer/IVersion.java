package com.cisco.hfr.cwi.installer;

/**
 * An interface with a projection to be identified as a software version
 * object, such as the CWI version or file version objects.
 */
public interface IVersion
{
    /**
     * compareVersion returns one of these values. The sign follows Comparable: a negative value
     * means this version is less than the argument.
     */
    public static final int SAME = 0;
    public static final int GREATER_THAN = 1;
    public static final int LESS_THAN = -1;

    /**
     * Provides the feature level.
     * @return The feature level.
     */
    public int getFeatureVersion();

    /**
     * Provides the maintenance level.
     * @return The maintenance level.
     */
    public int getMaintenanceVersion();

    /**
     * Returns whether this object is greater than the provided Version.
     * @param  other The object to test against.
     * @return LESS_THAN, SAME, or GREATER_THAN as this object is less
     * than, the same, or greater than the argument passed in.
     * @throws IncompatibleCWIFileVersionException If the other version is
     * unable to be made comparable.
     */
    public int compareVersion(IVersion other)
        throws IncompatibleCWIFileVersionException;

    /**
     * These are the versions this one remains compatible with. contains() may throw rather than
     * return false.
     */
    public IVersionList getBackwardCompatibleVersionList();

    public String toString();
}
