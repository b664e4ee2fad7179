package com.cisco.hfr.cwi.installer;

/**
 * Provides a method for retrieving version objects.
 */
public interface IFileVersion
{
    /**
     * Implementations expose both a file name and its IVersion, so files can be keyed by the two
     * together.
     */
    public IVersion getVersion();

    public String getFileName();
}
