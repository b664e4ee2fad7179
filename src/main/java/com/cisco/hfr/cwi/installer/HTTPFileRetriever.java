package com.cisco.hfr.cwi.installer;

import com.cisco.hfr.mgbl.security.SSLInitializer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.Base64;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *  This class can be used for retrieving software files and the descriptor file from an http(s) server.
 */
public class HTTPFileRetriever implements IFileRetriever, IDescriptorRetriever, ICopy
{

    /** Logging */
    private Log mLog = LogFactory.getLog(HTTPFileRetriever.class);

    /** The url where software files are present */
    private URL mBaseURL = null;

    /** The host name from where the software files are downloaded */
    private String mHostName = null;

    /** The password to authenticate the URL. */
    private String mPassword = null;

    /** The User name to authenticate the URL. */
    private String mUserName = null;

    /** UI for reporting progress to the user */
    private InstallerPanel mInstallerPanel = null;

    /**
     * Constructor. Accepts the arguments necessary for retriving the files.
     * @param username - user name for accessing the url.
     * @param password - password for accessing the url.
     * @param hostname - hostname from where the files are to be downloaded
     * @param baseURL - the url from where the files are to be downloaded.
     * @param panel - UI for reporting download progress to the user.
     */
    public HTTPFileRetriever(String username, String password, String hostname, URL baseURL, InstallerPanel panel)
    {
        // The user name and password may be null. In that case no Authorization header is sent.
        mBaseURL = baseURL;
        mHostName = hostname;
        mUserName = username;
        mPassword = password;
        mInstallerPanel = panel;
    }

    /**
     * Download the descriptor file as a temporary file and returns a stream reading it.
     *
     * @return - descriptor file as an InputStream
     */
    public InputStream getDescriptorFile()
        throws IOException
    {

        String urlStr = null;
        BufferedInputStream inputStream = null;
        HttpURLConnection urlConnection = null;
        // createTempFile creates an empty file here with a ".tmp" suffix, since the suffix
        // argument is null.
        File tempFile = File.createTempFile("descriptor", null);
        String tempFileName = tempFile.getPath();
        try
        {
            // 1) Get the descriptor file from the url.
            urlStr = mBaseURL.toString() + "cwi.xml";
            // The base URL must end with "/", because "cwi.xml" is appended with no separator: a
            // base of .../pkg/ gives .../pkg/cwi.xml.
            mLog.info("Downloading descriptor file from " + urlStr);
            // Copy the contents of the https descriptor file to the temporary file.
            copyURLContentsToFile(urlStr, tempFileName);

            // The temp file already exists, so an empty response gives an empty stream here rather
            // than FileNotFoundException.
            inputStream = new BufferedInputStream(new FileInputStream(tempFileName));
        }
        catch (FileNotFoundException ex)
        {
            mLog.error("FileNotFoundException occurred while retrieving descriptor file ", ex);
            // the exception will be caught and handled by the caller.
            throw ex;
        }
        finally
        {
            // The file is deleted only when the JVM exits, so the returned stream can still read
            // it.
            tempFile.deleteOnExit();
        }

        return inputStream;
    }

    /**
     * This method sets the Authorization request property of the given @link HttpURLConnection.
     *
     * @param urlConnection - the connection object for which the authentication property to be set.
     */
    private final void setAuthenticationInfo(HttpURLConnection urlConnection)
    {
        if (mUserName != null && mPassword != null)
        {
            // Encode the username and password in BASE64
            String userPassword = mUserName + ":" + mPassword;
            // The header value is "Basic " followed by the Base64 of "user:password", built from
            // the platform default charset bytes.
            String encoding = Base64.getEncoder().encodeToString(userPassword.getBytes());
            urlConnection.setRequestProperty("Authorization", "Basic " + encoding);
        }
    }

    /**
     * Downloads the files to the downloadDirectory.
     * The package files are expected directly under the base url.
     *
     * @param files - files which need to be downloaded.
     * @param downloadDirectory - directory where files should be downloaded
     */
    public void getFiles(CWIFile[] files, CompatibilityDirectory downloadDirectory)
        throws IOException
    {
        int i = 0;
        long maxSize = 0;
        long currentSize = 0;

        // find the total file size
        for (i = 0; i < files.length; i++)
        {
            // Every file needs a "size" property holding a Long, or this cast throws. The sum
            // becomes the progress bar maximum.
            maxSize += ((Long) files[i].getProperty("size")).longValue();
        }

        // show the progress tab
        mInstallerPanel.showProgress();

        // create an update object
        DownloadUpdate downloadUpdate = new DownloadUpdate(mInstallerPanel.getProgressBar());

        // get files one by one
        for (i = 0; i < files.length; i++)
        {
            String fileName = files[i].getFileName();
            mInstallerPanel.setProgressLabel("Downloading " + fileName);
            // Get the cache file name
            IVersion version = files[i].getVersion();
            String cacheFileName = CacheUtilities.getCacheFilePath(downloadDirectory.getAbsolutePath(), fileName, version);
            // The download URL uses the "name" property, while the cache path uses getFileName().
            String urlStr = mBaseURL.toString() + files[i].getProperty("name");
            mLog.info("File to be downloaded is : " + cacheFileName);
            mLog.info("Caching : " + urlStr);
            CachedFile file = new CachedFile(urlStr, cacheFileName, maxSize, this);
            // Each file starts from the running total, so the bar advances across all files
            // instead of restarting per file.
            file.setCurrent(currentSize);
            file.addObserver(downloadUpdate);
            try
            {
                file.init();
                // A file is recorded in the directory only after init() returns without throwing.
                downloadDirectory.addFileVersionInfo(fileName, files[i].getVersion(), true);
            }
            finally
            {
                // The observer is removed even on failure. The exception still propagates, so
                // later files are not fetched.
                file.deleteObserver(downloadUpdate);
            }
            currentSize = file.getCurrent();
        }

        // re-set progress state
        mInstallerPanel.setProgressMaximum();
        mInstallerPanel.setProgressLabel(""); // blank out the text when the bar reaches the top

        // ok, all is cached, show the normal installer panel. First - give a little time for the progress bar
        // to reach it's max - looks better that way.
        try
        {
            // This short pause lets the bar be drawn at its maximum before the panel switches.
            Thread.sleep(100);
        }
        catch (InterruptedException ex)
        {
            mLog.warn("Sleep before showing Cisco logo disrupted", ex);
        }

        mInstallerPanel.showCiscoLogo();
    }

    /**
     * Copy the contents of the https url to the local filename.
     * @param  url - url whose contents to be copied to file.
     * @param  filename - name of the file to which the contents of the url to be written.
     */
    private void copyURLContentsToFile(String url, String filename)
                 throws IOException
    {
        // With no observer, the descriptor download reports no progress.
        copyFile(url, filename, null);
    }

    /**
     * Copy bytes from source url to a file.
     * For https urls the connection is obtained through @link SSLInitializer.
     * A malformed url is logged and nothing is copied.
     * @param  url source hosting url
     * @param  filename destination file name;locally saved
     * @param  observer observer of the download
     */
    public void copyFile(String url, String filename, IProgressObserver observer)
        throws IOException
    {
        URL sourceUrl = null;
        InputStream source = null;
        OutputStream cached = null; // buffer for downloads
        // Data is read in chunks of up to 16 KB, and each progress update reports one chunk.
        byte[] data = new byte[16 * 1024];
        int nread = 0;

        HttpURLConnection urlc = null;
        try
        {
            sourceUrl = new URL(url);
            // If the protocol is https, initialize so as to be able to connect to https server
            if ("https".equalsIgnoreCase(sourceUrl.getProtocol()))
            {
                // Only http and https are handled. For any other protocol, openConnection does not
                // return an HttpURLConnection and the cast throws.
                urlc = SSLInitializer.instance().initializeHttpsProtocol(sourceUrl.toString());
            }
            else
            {
                urlc = (HttpURLConnection) sourceUrl.openConnection();
            }
            // The header must be set before connect(), because request properties cannot be
            // changed once the connection is made.
            setAuthenticationInfo(urlc);

            urlc.setUseCaches(false);
            urlc.connect();
            source = urlc.getInputStream();
            // Reading before opening the output means an empty response creates no file and leaves
            // any existing file untouched.
            nread = source.read(data, 0, data.length);
            // Open the file for writing only if we have started receiving data.
            if (nread > 0)
            {
                File toFile = new File(filename);
                File toDir = new File(toFile.getParent());
                // The filename must include a directory part. Otherwise getParent() returns null
                // and new File(null) throws.
                if (InstallerUtil.checkPermissions(toDir) != true)
                {
                    throw new IOException(toFile.getParent() + " has read-only access");
                }
                cached = new FileOutputStream(filename); // buffer for download writing
            }
            while (nread > 0)
            {
                cached.write(data, 0, nread);
                // Keep reporting status to the observers
                if (observer != null)
                {
                    // The observer receives the size of this chunk, not a running total.
                    observer.progressUpdate(nread);
                }
                try
                {
                    nread = source.read(data, 0, data.length);
                }
                catch (IOException ex)
                {
                    mLog.error("Unexpected IOException occurred while reading data through http(s).", ex);
                    throw ex;
                }
            }
        }
        catch (GeneralSecurityException ex)
        {
            // The caller gets an IOException naming only the URL. The SSL cause appears only in
            // the log.
            mLog.error("GeneralSecurityException(SSL) occurred while downloading files through http(s).", ex);
            // Add information about SSLexception to the IOException, thrown from here and let the caller handle it.
            throw new IOException("SSL exception occurred during download of " + url);
        }
        catch (MalformedURLException ex)
        {
            // In this case the method returns normally without writing a file.
            mLog.error("MalformedURLException occurred while downloading files through http(s).", ex);
        }
        catch (FileNotFoundException ex)
        {
            mLog.error("FileNotFoundException occurred while downloading files through http(s).", ex);
            // the exception will be caught and handled by the caller.
            throw ex;
        }
        finally
        {
            // Closing the HttpURLConnection may return the connection to a pool of reusable connections.
            if (urlc != null)
            {
                urlc.disconnect();
            }

            if (cached != null)
            {
                // Close the output stream on a separate thread.
                Thread closeThread = new Thread(new CloseOutputStream(cached));
                // The stream is closed on another thread, so copyFile may return before the output
                // file is closed.
                closeThread.start();
            }

            if (source != null)
            {
                try
                {
                    source.close();
                }
                catch (IOException ex)
                {
                    mLog.warn("IOException occurred while closing the input stream attached to url " + url, ex);
                }
            }
        }
    }

    /**
     * Inner class used by @link HTTPFileRetriever to close an output stream.
     */
    private class CloseOutputStream implements Runnable
    {
        private OutputStream mOutputStream;

        CloseOutputStream(OutputStream os)
        {
            mOutputStream = os;
        }

        public void run()
        {
            try
            {
                // Close failures go only to standard output and never reach the copyFile caller.
                mOutputStream.close();
            }
            catch (Exception ex)
            {
                System.out.println("Error : " + ex.toString());
            }
        }
    }
}
