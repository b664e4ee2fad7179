/*
 * Copies install files from a local directory into a download cache and shows progress on an
 * InstallerPanel. getDescriptorFile opens cwi.xml from that directory. getFiles totals the file
 * sizes and switches the panel to its progress card. It then copies each file through a CachedFile
 * that is given this retriever, and finally fills the bar and shows the logo card.
 */
package com.cisco.hfr.cwi.installer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
 
public class LocalCopyFileRetriever implements IFileRetriever, IDescriptorRetriever, ICopy {

   /* 
    * Member variables
    */
   private Log mLog = LogFactory.getLog(LocalCopyFileRetriever.class);
   private File mFromDir = null;
   private InstallerPanel mInstallerPanel = null;

   public LocalCopyFileRetriever(File dir, InstallerPanel panel) {
      mFromDir = dir;
      mInstallerPanel = panel;
   }

   /**
    * The caller owns the returned stream and must close it.
    */
   public InputStream getDescriptorFile() throws IOException {
      // Determine the descriptor file - to be returned
      String descriptorFileName = mFromDir.getPath() + File.separator + "cwi.xml";
      BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(descriptorFileName));

      return inputStream;
   }

   public void getFiles(CWIFile[] files, CompatibilityDirectory downloadDirectory) throws IOException {
      // Each file's "size" property must be a Long, or this cast throws. For sizes 100 and 300 the
      // total is 400, and every CachedFile gets that total so one bar spans all files.
      long maxSize = 0;
      for (int i = 0; i < files.length; i++) {
         maxSize += ((Long) files[i].getProperty("size")).longValue();
      }

      mInstallerPanel.showProgress();
      DownloadUpdate downloadUpdate = new DownloadUpdate(mInstallerPanel.getProgressBar());

      long currentOffset = 0;
      for (int i = 0; i < files.length; i++) {
         String fileName = files[i].getFileName();
         mInstallerPanel.setProgressLabel("Copying " + fileName);

         IVersion version = files[i].getVersion();

         // Get the cached file name
         String cacheFileName = CacheUtilities.getCacheFilePath(downloadDirectory.getAbsolutePath(), fileName, version);

         // Source file in the local directory
         String fromStr = mFromDir.getPath() + File.separator + files[i].getProperty("contextname");

         mLog.info("File to be copied is : " + cacheFileName);
         mLog.info("Caching : " + fromStr);

         // cache file
         CachedFile file = new CachedFile(fromStr, cacheFileName, maxSize, this);			
         // Progress carries across files: the second file above starts at offset 100 of 400.
         file.setCurrent(currentOffset);
         file.addObserver(downloadUpdate);
         try {
            file.init();

            downloadDirectory.addFileVersionInfo(fileName, files[i].getVersion(), true);
         } finally {
            // The observer is removed in finally, so a failed copy leaves no observer attached to
            // the shared bar.
            file.deleteObserver(downloadUpdate);
         }
         currentOffset = file.getCurrent();		
      }
      
      mInstallerPanel.setProgressMaximum();
      mInstallerPanel.setProgressLabel("");

      try {
         // The short pause before switching cards lets the full bar be seen.
         Thread.sleep(100);
      } catch (InterruptedException ex) {
          mLog.warn("Sleep before showing Cisco logo disrupted", ex);
      }
      mInstallerPanel.showCiscoLogo();
   }

   /**
    * Delegates to InstallerUtil.copyFile, which creates the target only when the source holds
    * data.
    */
   public void copyFile(String from, String to, IProgressObserver observer) throws IOException {
      InstallerUtil.copyFile(from, to, observer);
   }
   
}
