package com.cisco.hfr.mgbl.security;

import com.sun.corba.se.pept.transport.Acceptor;
import com.sun.corba.se.spi.orb.ORB;
import com.sun.corba.se.spi.transport.ORBSocketFactory;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.HashMap;
import java.util.HashSet;

import javax.net.ssl.SSLSocketFactory;

/***************************************************************************
 * This is the class that is used to choose if a connection has to use a
 * plain or an SSL socket. It checks if the host name is registered to use
 * SSL and creates the proper socket.
 ***************************************************************************/
public class SSLORBSocketFactory implements ORBSocketFactory
{
  private static final String IIOP_SSL = "SSL";
  /**
   * These fields are static, so every factory instance shares the registered hosts and the imposed
   * name.
   */
  private static HashSet mSSLEnabledHosts = new HashSet();
  private static SSLSocketFactory mSSLSocketFactory = null;
  private static String mImposedHostName = null;
  /**
   * Maps an IOR host name to the name imposed for it. Later sockets to that IOR host still use the
   * mapped name after the imposed name is cleared.
   */
  private static HashMap mHostsMap = new HashMap();
  private static HashSet mImposedHosts = new HashSet();

  private ORB mORB;

  /***************************************************************************
   * This method is the constructor for this class. It obtains the shared
   * SSL socket factory if it is not yet available.
   ***************************************************************************/
  public SSLORBSocketFactory()
  {
    if (mSSLSocketFactory==null)
    {
      try
      {
        // The SSL factory is filled once and then reused by every later instance.
        mSSLSocketFactory = SSLInitializer.instance().getSocketFactory();
      }
      catch(Exception ex)
      {
        // output the error to the standard error stream
        System.err.println("CWI: Error while initializing SSL libraries.");
      }
    }
  }

  public void setORB(ORB orb)
  {
    mORB = orb;
  }

  /***************************************************************************
   * This method registers to the user the host name that should replace
   * the host name in the IOR for all calls to createSocket !!!
   ***************************************************************************/
  public static void setImposedHostName(String hostName)
  {
    // host names are kept in lower case, as registerForSSLORB keeps them
    if (hostName!=null)
      hostName = hostName.toLowerCase();
    // A name already imposed on some IOR host is ignored. Passing null always clears the imposed
    // name.
    if (hostName==null || !mImposedHosts.contains(hostName))
      mImposedHostName = hostName;
  }

  /***************************************************************************
   * This method registers to the factory the host name that should use
   * SSL when issuing any call to this host !!!
   ***************************************************************************/
  public static final void registerForSSLORB(String hostName)
  {
    // Names are lower-cased so they match createSocket, which lower-cases before the lookup. A
    // null name throws.
    mSSLEnabledHosts.add(hostName.toLowerCase());
  }

  public ServerSocket createServerSocket(String type, InetSocketAddress inetSocketAddress)
    throws IOException
  {
    // Only the port is used, so the socket binds on all local addresses. The type argument is
    // ignored.
    return new ServerSocket(inetSocketAddress.getPort());
  }

  public void setAcceptedSocketOptions(
    Acceptor acceptor,
    ServerSocket serverSocket,
    Socket socket)
    throws SocketException
  {
  }

  public Socket createSocket(String type, InetSocketAddress inetSocketAddress) throws IOException
  {
    Socket socket = null;
    // get the user specified host name...
    String host = getUserSpecifiedHostName(inetSocketAddress.getHostName().toLowerCase());
    int port = inetSocketAddress.getPort();
    // The SSL check applies to the host after substitution, so an imposed name must itself be
    // registered to get SSL.
    if (mSSLEnabledHosts.contains(host))
    {
      // mapping from 10001 to 10002.
      if (port==10001)
        port = 10002;
      socket = mSSLSocketFactory.createSocket(host, port);
    }
    else
    {
      socket = new Socket(host, port);
    }

    return socket;
  }

   /******************************************************************
   * general method to get user specified or not specified
   * host name
   *******************************************************************/
  private static String getUserSpecifiedHostName(String iorHost)
  {
    String host = iorHost;
    // While an imposed name is set, every IOR host resolves to it and is recorded in both
    // collections.
    if (mImposedHostName!=null)
    {
      // if the user specified a host name, let it be the first choice
      host = mImposedHostName;
      // put the ior host name into the hosts map of this session :
      mHostsMap.put(iorHost, mImposedHostName);
      // record the user host name as to prevent user from imposing it to other hosts
      mImposedHosts.add(mImposedHostName);
    }
    else
    {
      // check if it's specified in the map
      host = (String)mHostsMap.get(iorHost);
    }

    // A map miss gives null, and the IOR host is then used unchanged.
    if (host!=null)
      return host;
    return iorHost;
  }
}
