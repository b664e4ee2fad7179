package com.cisco.hfr.mgbl.security;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

// This class is a Singleton class that is responsible for initializing
// the SSL options for HTTPS.
public class SSLInitializer
{
  // Singleton instance of SSLInitializer.
  private static SSLInitializer mInstance = null;

  // This is the only member variable of the SSLInitializer class and
  // represents a SSL SocketFactory.
  private SSLSocketFactory mSocketFactory = null;

  /**
   * The constructor is private, so instance() is the only way to get an object.
   */
  private SSLInitializer() {}

  // This static method is the factory method for the singleton.
  // SSLInitializer does not initialize the SSLSocketFactory
  // member variable in it's constructor, in case an exception
  // occurs so the SSLInitializer can be used again.
  public static synchronized SSLInitializer instance()
    throws NoSuchAlgorithmException,
           KeyManagementException
  {
    // The method is synchronized, so concurrent first calls build only one instance.
    if (mInstance == null)
    {
      SSLInitializer instance = new SSLInitializer();
      instance.initializeSocketFactory();
      // mInstance is assigned only after initializeSocketFactory succeeds. If that throws,
      // mInstance stays null and the next call tries again.
      mInstance = instance;
    }

    return mInstance;
  }

  // Sets all of the static SSL initializations.
  private void initializeSocketFactory()
    throws NoSuchAlgorithmException,
           KeyManagementException
  {
    // Set the system property to the Sun JSSE providers (Java Secure Socket Extension).
    System.setProperty("java.protocol.handler.pkgs", "com.sun.net.ssl.internal.www.protocol");

    // Create KeyManager and TrustManager arrays.
    KeyManager[] km = null;
    // Every peer certificate seen through this context is judged by CWIX509TrustManager, which may
    // prompt the user.
    TrustManager[] tm = {new CWIX509TrustManager()};

    // Create an SSLContext of the default type with our Trust Manager.
    // This is the reason the KeyManagementException is thrown.
    SSLContext sslContext = SSLContext.getInstance("SSL");
    // With a null KeyManager array, SSLContext uses the key managers of the installed providers.
    sslContext.init(km,tm,new SecureRandom());

    // Initialize the single private member variable, which is the SSLSocketFactory.
    mSocketFactory = sslContext.getSocketFactory();
  }

  // Returns a handle to the initialized socket factory.
  public SSLSocketFactory getSocketFactory()
  {
    // Callers reach this only through instance(), which returns after the factory is set.
    return mSocketFactory;
  }

  // This method takes a string representing a URL as its only argument and returns
  // a HttpURLConnection object that has been pre-initialized to do HTTPS.
  public HttpURLConnection initializeHttpsProtocol(String url)
    throws MalformedURLException,
           IOException
  {
    // Create a new url object.
    URL fileURL = new URL(url);

    // Determine the type of connection (http, https) and assign it to the
    // correct connection object.
    HttpURLConnection urlConnection = (HttpURLConnection)fileURL.openConnection();

    // Only HTTPS connections get the shared factory and the default hostname verifier. Plain HTTP
    // connections are returned as opened.
    if (urlConnection instanceof HttpsURLConnection)
    {
      // Declare a new HttpsURLConnection so that we can set the necessary preferences.
      HttpsURLConnection httpsConnection = (HttpsURLConnection)urlConnection;

      // Cause the HttpsURLConnection to use the pre-initialized socket factory.
      httpsConnection.setSSLSocketFactory(mSocketFactory);

      // Cause the HttpsURLConnection to check the host name against the certificate.
      httpsConnection.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
    }
    else
    {
      SSL14InitializerHelper.initializeHttpsProtocolForJDK14(urlConnection, mSocketFactory);
    }

    // Return the created and initialized HttpURLConnection.
    return urlConnection;
  }

  // This method checks the key usage of a certificate
  public static final boolean checkKeyUsage(X509Certificate xcert, boolean[] usage)
  {
    // A null usage array means no key usage is required.
    if (usage==null)
      return true;

    Set critExtn = xcert.getCriticalExtensionOIDs();
    // Key usage is enforced only when the certificate marks that extension critical. A
    // non-critical key usage extension is ignored.
    if (critExtn!=null && critExtn.contains(SSLConstants.OID_KEY_USAGE))
    {
      // The extension is present here, so cusage is not null. Index 0 is the digitalSignature bit.
      boolean[] cusage = xcert.getKeyUsage();

      // Only the shorter of the two arrays is compared. For example, usage {true} against a 9-bit
      // cusage checks index 0 only.
      int len = usage.length > cusage.length ? cusage.length : usage.length;
      for (int i=0; i<len; i++)
      {
        if (usage[i])
        {
          if (cusage[i])
          continue;
          else
            return false;
        }
      }
    }

    return true;
  }

  // This method verifies a certificate and is called with an X509Certificate as
  // its only parameter. It verifies against the trust store named by the
  // javax.net.ssl.trustStore property, or else against the cacerts file in the Java
  // directory. If the certificate is not trusted a dialog appears to prompt the user
  // whether to accept the certificate. Depending on the choice, the certificate is
  // added to a temporary session store, which becomes the current trust store, or
  // stored into the cacerts file. If the user rejects the certificate, false is returned.
  public static final boolean verifyCertificate(X509Certificate xcert)
    throws Exception
  {
    // Get the system's java.home directory property.
    String javaHome = System.getProperty("java.home");
    String fileSeparator = System.getProperty("file.separator");
    String cacerts = javaHome + fileSeparator + "lib" + fileSeparator + "security"
      + fileSeparator + "cacerts";

    // Open an input stream to read the cacert file.
    FileInputStream cacertsFile = null;
    // When javax.net.ssl.trustStore is set, that file is read instead of cacerts.
    // createSessionStore sets this property, so later calls in the same run read the session
    // store.
    String trustStore = System.getProperty("javax.net.ssl.trustStore",null);
    if (trustStore==null)
      cacertsFile = new FileInputStream(cacerts);
    else
      cacertsFile = new FileInputStream(trustStore);

    // Get the JKS key store and load in the cacert file.
    KeyStore javaKeyStore = KeyStore.getInstance("JKS");
    // Every store is opened with the shared default password. A store with another password fails
    // to load, and the exception reaches the caller.
    javaKeyStore.load(cacertsFile, SSLConstants.DEFAULT_KEY_STORE_PASSWORD.toCharArray());

    // Close the cacerts file.
    cacertsFile.close();

    // verify the certificate
    boolean dsigUsage[] = { true } ;
    // The array {true} asks for the digitalSignature bit. An expired certificate or a wrong key
    // usage throws from here instead of showing the dialog.
    if (! verifyTrustedCertificate(xcert, dsigUsage, javaKeyStore, true))
    {
      VerifyCertificateDialog verifyDialog = new VerifyCertificateDialog(null, true, new X509Certificate[] {xcert});
      verifyDialog.show();
      switch (verifyDialog.getSelectedOption())
      {
        case VerifyCertificateDialog.GRANT_YES :
          // create a new session file to accept the certificate
          File cwiCACerts = File.createTempFile("cacerts", ".cwi");
          createSessionStore(new File(cacerts), cwiCACerts, cwiCACerts.getCanonicalPath(),
            SSLConstants.DEFAULT_KEY_STORE_PASSWORD, SSLConstants.DEFAULT_KEY_STORE_ALIAS, xcert);
          return true;

        case VerifyCertificateDialog.GRANT_ALWAYS :
          // add to cacerts, read afresh where the trust store is another file
          if (trustStore!=null)
          {
            // While another trust store is in use, javaKeyStore holds that store's entries.
            // Reloading cacerts first keeps those entries out of the file written below.
            cacertsFile = new FileInputStream(cacerts);
            javaKeyStore.load(cacertsFile, SSLConstants.DEFAULT_KEY_STORE_PASSWORD.toCharArray());
            cacertsFile.close();
          }
          // There is one fixed alias, so accepting a later certificate replaces the one stored
          // before. The same holds in the session store.
          javaKeyStore.setCertificateEntry(SSLConstants.DEFAULT_KEY_STORE_ALIAS, xcert);
          // This overwrites the JRE cacerts file. If the file cannot be written, the exception
          // propagates, and the trust manager turns it into a rejection.
          FileOutputStream cacertsOutFile = new FileOutputStream(cacerts);
          javaKeyStore.store(cacertsOutFile, SSLConstants.DEFAULT_KEY_STORE_PASSWORD.toCharArray());
          cacertsOutFile.close();
          return true;

        default :
          // rejected by the user
          return false;
      }
    }

    // The certificate is already trusted, so no dialog is shown.
    return true;
  }

  // This method verifies against the trusted certificates of the root key store.
  // The parameters of this method are the certificate to validate, the key usage, the root
  // key store and a boolean that is not used. Root certificates that are not valid
  // in terms of dates are skipped. The certificate is trusted if it is signed by a
  // root whose subject is its issuer, or if a root has the same subject and public key.
  private static final boolean verifyTrustedCertificate(
    X509Certificate xcert,
    boolean[] usage,
    KeyStore root,
    boolean add)
    throws Exception
  {
    Enumeration aliases = root.aliases();
    Principal issuerDN = xcert.getIssuerDN();
    Principal subjectDN = xcert.getSubjectDN();
    PublicKey pk = xcert.getPublicKey();

    // An expired or not yet valid certificate throws here, before any store lookup.
    xcert.checkValidity();

    if (! checkKeyUsage(xcert, usage))
    {
      throw new Exception("KEYUSAGE: Wrong Key Usage");
    }

    while (aliases.hasMoreElements())
    {
      String calias = (String)aliases.nextElement();
      // Only trusted certificate entries are considered; key entries are skipped.
      if (root.isCertificateEntry(calias))
      {
        // check validity of CA
        X509Certificate cert = (X509Certificate)root.getCertificate(calias);
        if (! isCertificateValid(cert) )
        {
          continue;
        }
        Principal sDN = cert.getSubjectDN();
        PublicKey pkc = cert.getPublicKey();

        // The first valid root whose subject equals the issuer decides the outcome. A bad
        // signature throws, and any other roots with the same subject are not tried.
        if (issuerDN.equals(sDN))
        {
          try
          {
            xcert.verify(pkc);
            return true;
          }
          catch (SignatureException se)
          {
            throw new Exception("SIGNERROR: Signature verification failed for Certificate with Subject: "+subjectDN.toString());
          }
        }
        // This matches a certificate stored directly, for example one accepted earlier under the
        // fixed alias.
        if (subjectDN.equals(sDN) && pk.equals(pkc))
        {
          return true;
        }
      }
    }
    // A false result here makes verifyCertificate show the dialog.
    return false;
  }

  // creates a temporary session store containing the certificate and makes it
  // the current trust store.
  private static void createSessionStore(
    File castore,
    File casession,
    String casessionStr,
    String storepass,
    String alias,
    X509Certificate cert)
    throws Exception
  {
    FileInputStream fi = null;
    String currentKeyStore = System.getProperty("javax.net.ssl.trustStore",null);

    // With no trust store set, cacerts is copied into the temporary file, so the session store
    // keeps every existing root next to the new certificate.
    if (currentKeyStore==null)
    {
      // copy the trusted certificates from original session store so that they
      // are valid against the new session store.
      copyFile(castore, casession);
      fi = new FileInputStream(casession);
    }
    else
    {
      fi = new FileInputStream(currentKeyStore);
      // When a trust store is already set, the certificate is written into that file rather than
      // into casession.
      casessionStr = currentKeyStore;
    }

    // Get the JKS key store and load the session store.
    KeyStore ks = KeyStore.getInstance("JKS");
    ks.load(fi, storepass.toCharArray());

    // close the session store.
    fi.close();

    // add the certificate to the session store under the specified alias.
    ks.setCertificateEntry(alias, cert);

    // store the session store to the temp file.
    FileOutputStream fo = new FileOutputStream(casessionStr);
    ks.store(fo, storepass.toCharArray());

    // close the output stream.
    fo.close();

    // set the system property for the temporary file.
    System.setProperty("javax.net.ssl.trustStore", casessionStr);
    // From here on, verifyCertificate reads this file instead of cacerts.
    System.setProperty("javax.net.ssl.trustStorePassword", storepass);
  }

  // a utility to copy files.
  private static final void copyFile(File src, File dest) throws Exception
  {
    // buffered input stream for src file
    BufferedInputStream isrc = new BufferedInputStream(new FileInputStream(src));

    // buffered output stream for dest file
    BufferedOutputStream odest = new BufferedOutputStream(new FileOutputStream(dest));

    byte record[] = new byte[8192];

    int numread;
    // read returns -1 at end of file, and it may fill less than the whole 8192-byte buffer, so
    // only numread bytes are written.
    while ((numread = isrc.read(record, 0, record.length)) != -1)
    {
      odest.write(record, 0, numread);
    }

    // clean up
    odest.flush();
    odest.close();
    isrc.close();
  }

  // a utility to check if a certificate is valid in terms of dates
  private static final boolean isCertificateValid(X509Certificate certificate)
  {
    try {
      // Any exception, whether expired or not yet valid, counts as invalid.
      certificate.checkValidity();
      return true;
    } catch(Exception ae) {
      return false;
    }
  }

  // class implementing the X509TrustManager interface to allow trust management from the
  // application's side. The methods isServerTrusted and isClientTrusted decide the trust;
  // checkClientTrusted and checkServerTrusted refuse what they do not trust.
  static class CWIX509TrustManager  implements X509TrustManager
  {
    public X509Certificate[] getAcceptedIssuers()
    {
      return null;
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType)
      throws CertificateException
    {
      if (!isClientTrusted(chain))
        throw new CertificateException("Client certificate not trusted");
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType)
      throws CertificateException
    {
      if (!isServerTrusted(chain))
        throw new CertificateException("Server certificate not trusted");
    }

    public boolean isServerTrusted(X509Certificate[] cert)
    {
      try
      {
        // Only the leaf certificate cert[0] is checked. Any exception, including a dialog
        // rejection failure, yields false, and the check method then throws CertificateException.
        return verifyCertificate(cert[0]);
      }
      catch(Exception ex)
      {
        return false;
      }
    }

    public boolean isClientTrusted(X509Certificate[] cert)
    {
      try
      {
        return verifyCertificate(cert[0]);
      }
      catch(Exception ex)
      {
        return false;
      }
    }
  }

  /***************************************************************************
   * This method registers the host name of an NE that should use SSL
   * for all calls to SSLORBSocketFactory.createSocket.
   ***************************************************************************/
  public void registerForSSLORB(String neName)
  {
    // The name is stored in lower case by SSLORBSocketFactory.
    SSLORBSocketFactory.registerForSSLORB(neName);
  }

  /***************************************************************************
   * Method invocation for initializing this factory to use the CORBA SSL for
   * any call made for the registered NEs.
   ***************************************************************************/
  public void initORB()
  {
    // The ORB creates this class by name, which needs its public no-argument constructor.
    System.setProperty("com.sun.CORBA.transport.ORBSocketFactoryClass",
        "com.cisco.hfr.mgbl.security.SSLORBSocketFactory");
  }
}
