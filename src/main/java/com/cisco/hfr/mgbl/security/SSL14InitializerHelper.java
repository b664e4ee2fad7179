package com.cisco.hfr.mgbl.security;

import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

// the code in this class will load in JDK 1_4
class SSL14InitializerHelper
{

  public static void initializeHttpsProtocolForJDK14(
    HttpURLConnection urlConnection,
    SSLSocketFactory factory)
  {
    // Other connection types are left untouched. Only an HttpsURLConnection gets the given factory
    // and the default hostname verifier.
    if (urlConnection instanceof HttpsURLConnection)
    {
      // load package net.ssl in JDK1.4...
      ((HttpsURLConnection)urlConnection).setSSLSocketFactory(factory);
      ((HttpsURLConnection)urlConnection).setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
    }
  }
}
