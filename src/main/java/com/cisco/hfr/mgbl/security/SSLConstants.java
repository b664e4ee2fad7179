/*
 * Constants used by SSLInitializer to check key usage and to load and write trust stores.
 */
package com.cisco.hfr.mgbl.security;

public final class SSLConstants {

  public final static String OID_BASIC_CONSTRAINTS = "2.5.29.19";
  /**
   * checkKeyUsage compares usage bits only when this OID is a critical extension.
   */
  public final static String OID_KEY_USAGE         = "2.5.29.15";
  public final static String DEFAULT_KEY_STORE_PASSWORD = "changeit";
  public final static String DEFAULT_KEY_STORE_ALIAS = "cwi_hfr_ne";

}
