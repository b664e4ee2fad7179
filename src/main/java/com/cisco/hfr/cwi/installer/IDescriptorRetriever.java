package com.cisco.hfr.cwi.installer;

import java.io.IOException;
import java.io.InputStream;

/**
 * IDescriptorRetriever is the interface used to retrieve the descriptor file.
 */
public interface IDescriptorRetriever
{
   /**
    * Returns descriptor file.
    * @return InputStream - Contains the descriptor file.
    */
   public InputStream getDescriptorFile()
      throws IOException;
}
