/*
 * Set of versions, such as a backward-compatible list, queried through contains.
 */
package com.cisco.hfr.cwi.installer;

public interface IVersionList
{
    public boolean contains(IVersion version)
        throws IncompatibleCWIFileVersionException, IncompatibleVersionStringException, IncompatibleVersionListException;
}
