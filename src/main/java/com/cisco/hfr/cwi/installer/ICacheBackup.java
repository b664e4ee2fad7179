package com.cisco.hfr.cwi.installer;

import java.io.IOException;

/**
 * Interface for restoring and cleaning backed up files.
 */
public interface ICacheBackup
{
    /**
     * Restore files from the old backup directories to the cache.
     */
    public void restore()
        throws IOException;

    /**
     * Delete the old backup directories and all their contents.
     */
    public void clean();
}
