package de.welvalor.ssh;

import de.welvalor.jta.ICliSessionDelegatee;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * STAND-IN for the SSH protocol 1 client. No served Java package speaks
 * SSH-1, so this class only does the real version exchange: it reads the
 * server's identification line and then refuses the session, so that a
 * caller falls back to the next session type. It opens no SSH-1 session.
 */
public class SshWrapper implements ICliSessionDelegatee
{
  /** Timeout for connecting and for the identification line */
  private static final int TIMEOUT = 5000;

  /** The connection to the server */
  private Socket mSocket = null;

  /**
   * Connects, reads the server's identification line and refuses.
   * @param host Name of the host
   * @param port Port to connect to
   * @throws IOException Always: either the host offers no protocol 1.x,
   * or SSH-1 sessions are not available here
   */
  public void connect(String host, int port)
    throws IOException
  {
    mSocket = new Socket();

    try
    {
      mSocket.connect(new InetSocketAddress(host, port), TIMEOUT);
      mSocket.setSoTimeout(TIMEOUT);

      String ident = readIdentification(mSocket.getInputStream());

      // "SSH-1.x-" offers protocol 1, so does "SSH-1.99-" (both 1 and 2)
      if (!ident.startsWith("SSH-1."))
      {
        throw new IOException("Host " + host + " offers no SSH protocol 1.x: " + ident);
      }

      throw new IOException("SSH-1 sessions are not available (server: " + ident + ")");
    }
    finally
    {
      disconnect();
    }
  }

  /**
   * Reads lines until the one that starts with "SSH-".
   */
  private String readIdentification(InputStream in)
    throws IOException
  {
    while (true)
    {
      ByteArrayOutputStream line = new ByteArrayOutputStream();
      int c;

      while ((c = in.read()) != '\n')
      {
        if (c < 0)
        {
          throw new IOException("Connection closed before the SSH identification");
        }

        if (c != '\r')
        {
          line.write(c);
        }
      }

      if (line.toString().startsWith("SSH-"))
      {
        return line.toString();
      }
    }
  }

  public void login(String username, String password)
    throws IOException
  {
    throw new IOException("SSH-1 sessions are not available");
  }

  public void disconnect()
    throws IOException
  {
    if (mSocket != null)
    {
      mSocket.close();
    }
  }

  public int read(byte[] pIoBuffer)
    throws IOException
  {
    throw new IOException("SSH-1 sessions are not available");
  }

  public void write(byte[] pIoBuffer)
    throws IOException
  {
    throw new IOException("SSH-1 sessions are not available");
  }

  public void setReadTimeout(int pReadTimeout)
  {
  }

  public boolean isClosed()
  {
    return (mSocket == null || mSocket.isClosed());
  }

  public void setTimeoutAcceptable(boolean pTimeoutAcceptable)
  {
  }
}
