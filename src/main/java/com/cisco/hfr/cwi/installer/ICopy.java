package com.cisco.hfr.cwi.installer;

import java.io.IOException;

/**
 * Interface for copying files from one location to another.
 * It globalizes the method copyFile so that files can be
 * also copied from different sources.
 */
public interface ICopy
{
    /**
     * Copies a file from defined location to the desired location.
     * @param  sourceFile source file location
     * @param  destFile destination file name locally saved
     * @param  observer observer of the download
     */
    public void copyFile(String sourceFile, String destFile, IProgressObserver observer) throws IOException;
}
