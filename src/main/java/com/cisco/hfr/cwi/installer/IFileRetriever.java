package com.cisco.hfr.cwi.installer;

import java.io.IOException;

/** 
 * IFileRetriever is the interface that manage the package file retrieval.
 */
public interface IFileRetriever 
{
   /**
    * Retrieves the given files into the destination directory.
    * @param files - files to retrieve.
    * @param destDir - directory where the files are stored.
    */
   public void getFiles(CWIFile[] files, CompatibilityDirectory destDir)
      throws IOException;
}
