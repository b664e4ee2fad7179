package de.welvalor.jta;

import com.cisco.hfr.mgbl.model.IConnectionParams;
import com.cisco.hfr.mgbl.model.IConnectionParams2;

import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class that will attempt to determine what type of session to use.
 * It first tries using SSHv2. If this fails, it tries SSHv1. And
 * last it resorts to using telnet.
 */
public class CliSessionFactory
{
  /**
   * Shared by every caller in this JVM; set by a successful probe, reset to unknown whenever a
   * connection with the cached type fails.
   */
  private static Log log = LogFactory.getLog(CliSessionFactory.class);
  private static int mLastGoodSessionType = ICliSession.SESSION_TYPE_UNKNOWN;

  // Pause for 1500 ms before attempting to reconnect
  private static final int PORT_REESTABLISH_DELAY = 1500;

  // Constructor
  private CliSessionFactory()
  {
  }

  /**
   * This method takes IP address (or host name),
   * user name and password to establish a <code>ICliSession</code>.
   * It will try to establish a SSHv2 session, but if that fails, it
   * falls back to SSHv1; if that fails, telnet will be used.
   * @param connParams Connection establishment parameters
   * @param properties Optional properties
   * @param reqSessionType Session type
   * @return The appropriate <code>ICliSession</code>
   * @throws HostUnreachableException If it cannot connect
   */
  public static ICliSession getCliSession(
    IConnectionParams connParams,
    HashMap properties, int reqSessionType)
  throws HostUnreachableException
  {
    String neName = connParams.getNetworkElementName();

    // For scripted (serial) connections the name is stored as "name(connection)" and only the part
    // before '(' is used as the host. A name without '(' makes indexOf return -1, and substring
    // then throws StringIndexOutOfBoundsException.
    if (connParams instanceof IConnectionParams2)
    {
      IConnectionParams2 connParams2 = (IConnectionParams2)connParams;

      // The scripted connection category is a serial connection
      if (connParams2.getConnectionCategory() == IConnectionParams2.CONNECTION_CATEGORY_SCRIPTED)
      {
        // We store Serial hosts as "name(connection)"
        neName = neName.substring(0, neName.indexOf("("));
      }
    }

    // Credentials come from connParams, and connParams itself is passed on as well, so the proxy
    // sees the full parameters.
    return getCliSession(neName, connParams.getUserName(),
      connParams.getPassword(), connParams, properties, reqSessionType);
  }

  /**
   * This method takes IP address (or host name),
   * user name and password to establish a <code>ICliSession</code>.
   * It will try to establish a SSHv2 session, but if that fails, it
   * falls back to SSHv1; if that fails, telnet will be used.
   * @param hostname The name of the host.
   * @param username Name of the user
   * @param password Password of the user
   * @param reqSessionType Session type
   * @return The appropriate <code>ICliSession</code>
   * @throws HostUnreachableException If it cannot connect
   */
  public static ICliSession getCliSession(String hostname,
    String username, String password, int reqSessionType)
  throws HostUnreachableException
  {
    // No properties in this path; they are passed on as null.
    return getCliSession(hostname, username, password, null, reqSessionType);
  }

  /**
   * This method takes IP address (or host name),
   * user name and password to establish a <code>ICliSession</code>.
   * It will try to establish a SSHv2 session, but if that fails, it
   * falls back to SSHv1; if that fails, telnet will be used.
   * @param hostname The name of the host.
   * @param username Name of the user
   * @param password Password of the user
   * @param properties Optional properties
   * @param reqSessionType Session type
   * @return The appropriate <code>ICliSession</code>
   * @throws HostUnreachableException If it cannot connect
   */
  public static ICliSession getCliSession(String hostname,
    String username, String password, HashMap properties,
    int reqSessionType)
      throws HostUnreachableException
  {
    // No connection parameters in this path; connParams is passed on as null.
    return getCliSession(hostname, username, password, null,
      properties, reqSessionType);
  }

  /**
   * This method takes IP address (or host name),
   * user name & password to establish a <code>ICliSession</code>.
   * Depending on the session type, this will either try all session
   * types or just the one requested.
   * @param hostname The name of the host.
   * @param username Name of the user
   * @param password Password of the user
   * @param connParams Connection establishment parameters
   * @param properties Optional properties
   * @param reqSessionType Session type
   * @return The appropriate <code>ICliSession</code>
   */
  private static ICliSession getCliSession(
    String hostname, String username, String password,
    IConnectionParams connParams,HashMap properties, int reqSessionType)
  throws HostUnreachableException
  {
    ICliSession cliSession = null;

    log.debug("Last good session type : " + mLastGoodSessionType);
    log.debug("Requested session type : " + reqSessionType);

    // Use the last good session type if we weren't
    // given a type to use
    int sessionType = reqSessionType;

    // UNKNOWN means no preference, so the cached type is reused. If nothing has worked yet, the
    // type stays UNKNOWN and establishSession probes SSHv2, SSHv1 and telnet in that order.
    if (sessionType == ICliSession.SESSION_TYPE_UNKNOWN)
    {
      sessionType = mLastGoodSessionType;
    }

    try
    {
      cliSession = establishSession(hostname, username, password,
        connParams, properties, sessionType);
    }
    catch (HostUnreachableException hue)
    {
      log.warn("Unable to establish connection with protocol : "
        + sessionType, hue);

      // Reset the last good session type to unknown
      mLastGoodSessionType = ICliSession.SESSION_TYPE_UNKNOWN;

      // If a session type was requested, rethrow the
      // exception
      if ((reqSessionType != ICliSession.SESSION_TYPE_UNKNOWN)
             || (sessionType == ICliSession.SESSION_TYPE_UNKNOWN))
      {
        // Rethrown when the caller asked for a type, or when the full probe has already run, so a
        // probe never runs twice per call. Only a cached type that stopped working falls through
        // to a fresh probe.
        throw hue;
      }

      // Try to resolve the session type from scratch
      connectPause();
      // Fresh probe after the pause; its failure goes to the caller. Example: the cache says SSHv1
      // and the device now only speaks telnet. SSHv1 fails, the cache is reset, and the probe
      // finds telnet and caches it.
      cliSession = establishSession(hostname, username, password,
        connParams, properties, ICliSession.SESSION_TYPE_UNKNOWN);
    }

    return cliSession;
  }

  /**
   * Establish a session with the connection parameters.
   * @param hostname The hostname to connect
   * @param username The username to log in
   * @param password The password to use
   * @param connParams Additional connection information
   * @param properties Properties to pass to the session
   * @param sessionType Session type
   * @return The connected ICliSession
   */
  private static ICliSession establishSession(
    String hostname, String username, String password,
    IConnectionParams connParams, HashMap properties, int sessionType)
  throws HostUnreachableException
  {
    ICliSession cliSession = null;

    // Only UNKNOWN probes. Any other type is tried exactly once and does not update the cached
    // type.
    if (sessionType == ICliSession.SESSION_TYPE_UNKNOWN)
    {
      try
      {
        // Try SSHv2 first
        log.debug("Trying SSHv2...");
        // A HostUnreachableException here is logged and swallowed so the next protocol is tried;
        // other exceptions propagate.
        cliSession = new CliSessionProxy(
          ICliSession.SESSION_TYPE_SSHV2, hostname, username,
          password, connParams, properties);
      }
      catch (HostUnreachableException ex)
      {
        log.warn("Unable to connect with SSHv2...", ex);
      }

      // Caching the success lets later calls without a requested type skip the probe.
      if (cliSession != null)
      {
        mLastGoodSessionType = ICliSession.SESSION_TYPE_SSHV2;
      }
      else
      {
        // Try SSHv1 next
        connectPause();

        try
        {
          log.debug("Trying SSHv1...");
          cliSession = new CliSessionProxy(
            ICliSession.SESSION_TYPE_SSHV1, hostname, username,
            password, connParams, properties);
        }
        catch (HostUnreachableException ex)
        {
          log.warn("Unable to connect with SSHv1...", ex);
        }

        if (cliSession != null)
        {
          mLastGoodSessionType = ICliSession.SESSION_TYPE_SSHV1;
        }
        else
        {
          // Try Telnet
          connectPause();

          log.debug("Trying telnet...");
          // Last fallback: its HostUnreachableException is not caught and ends the probe.
          cliSession = new CliSessionProxy(
            ICliSession.SESSION_TYPE_TELNET, hostname, username,
            password, connParams, properties);

          if (cliSession != null)
          {
            mLastGoodSessionType = ICliSession.SESSION_TYPE_TELNET;
          }
        }
      }
    }
    else
    {
      log.debug("Trying session type : " + sessionType);

      // Explicit type: a failure propagates, and getCliSession decides whether to re-probe.
      cliSession = new CliSessionProxy(sessionType,
        hostname, username, password, connParams, properties);
    }

    return cliSession;
  }

  /**
   * This will sleep for a time period before
   * we attempt to reconnect
   */
  private static void connectPause()
  {
    try
    {
      log.debug("Before creating session, sleep for " + PORT_REESTABLISH_DELAY + " ms");
      // Waits 1500 ms between attempts on the same host. An interrupt ends the wait early and the
      // next attempt still goes ahead.
      Thread.sleep(PORT_REESTABLISH_DELAY);
    }
    catch (InterruptedException ie)
    {}
  }

  /**
   * Creates a serial session.
   * @param serialSpec Serial specifiation
   * @param username Name of the user
   * @param password Password of the user
   * @param properties Optional properties
   * @return The appropriate <code>ICliSession</code>
   * @throws HostUnreachableException If it cannot connect
   */
  public static ICliSession createSerialSession(
      String serialSpec, String username, String password, HashMap properties)
    throws HostUnreachableException
  {
    // Serial sessions bypass the probe and the cached type; serialSpec takes the place of the host
    // name.
    CliSessionProxy cliSession = new CliSessionProxy(
      ICliSession.SESSION_TYPE_SERIAL, serialSpec,
      username, password, properties);

    return cliSession;
  }
}
