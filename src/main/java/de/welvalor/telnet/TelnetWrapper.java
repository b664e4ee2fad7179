package de.welvalor.telnet;

import de.welvalor.jta.HostUnreachableException;
import de.welvalor.jta.ICliSessionDelegatee;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.net.telnet.TelnetClient;

/**
 * This class abstracts the behavior of the <code>ICliSession</code> used
 * for managing the telnet communication to and from the
 * <code>Transient CLI Session</code>. The telnet protocol and its option
 * negotiation are handled by the commons-net <code>TelnetClient</code>.
 */
public class TelnetWrapper implements ICliSessionDelegatee
{
  private Log log = LogFactory.getLog(TelnetWrapper.class);

  /** Timeout for establishing the connection in milliseconds */
  private static final int CONNECT_TIMEOUT = 5000;

  /** The telnet connection */
  private TelnetClient mTelnet = new TelnetClient("VT100");

  /** Stream the device output is read from */
  private InputStream mInStream = null;

  /** Stream the commands are written to */
  private OutputStream mOutStream = null;

  /**
   * Where the last read stopped: in text, after an escape or in a control
   * sequence, since a sequence may be split across reads
   */
  private static final int TEXT = 0;
  private static final int ESCAPE = 1;
  private static final int CONTROL_SEQUENCE = 2;
  private int mEscape = TEXT;

  /** Set to <code>true</code> when a read socket timeout is acceptable */
  private boolean mIsTimeoutAcceptable = false;

  /**
   * Connects to the given host and port.
   * @param host Name of the host
   * @param port Port to connect to
   * @throws IOException In case of I/O error.
   */
  public void connect(String host, int port)
    throws IOException
  {
    try
    {
      // Limits only connection setup and must be set before connect. Read timeouts are set
      // separately.
      mTelnet.setConnectTimeout(CONNECT_TIMEOUT);
      mTelnet.connect(host, port);
      mInStream = mTelnet.getInputStream();
      mOutStream = mTelnet.getOutputStream();
    }
    catch (IOException ioe)
    {
      // Closes a half-open connection before the error is passed on. disconnect() acts only if
      // connected.
      disconnect();
      throw ioe;
    }
  }

  /**
   * The device asks for user name and password in-band; the caller
   * answers those prompts itself, so nothing is done here.
   * @param username Name of the user
   * @param password Password of the user
   */
  public void login(String username, String password)
  {
    log.debug("Telnet login is done in-band by the caller");
  }

  /**
   * This method will disconnect a <code>ICliSession</code>.
   * @throws IOException If a communication error occurs.
   */
  public void disconnect()
    throws IOException
  {
    if (mTelnet.isConnected())
    {
      mTelnet.disconnect();
    }
  }

  /**
   * Sets the read timeout of the socket.
   * @param milisecs The timeout in milliseconds, 0 for none.
   */
  public void setReadTimeout(int milisecs)
  {
    try
    {
      // Applies to later reads; 0 means a read waits forever.
      mTelnet.setSoTimeout(milisecs);
    }
    catch (IOException ioe)
    {
      log.error("Unable to set the telnet read timeout", ioe);
    }
  }

  /**
   * This method checks to see if the <code>ICliSession</code> is closed.
   * @return <code>true</code> if closed, <code>false</code> otherwise.
   */
  public boolean isClosed()
  {
    return (!mTelnet.isConnected());
  }

  /**
   * Reads from the connection into the given buffer, omitting escape
   * sequences.
   * @param b A byte array to write the input into
   * @return The number of bytes written into the buffer, -1 on an
   * acceptable timeout
   * @throws IOException In case of I/O error
   */
  public int read(byte b[])
    throws IOException
  {
    // Filtering writes at most as many bytes as were read, so b cannot overflow.
    byte[] originalBytes = new byte[b.length];
    int n = -1;

    try
    {
      n = mInStream.read(originalBytes, 0, b.length);
    }
    catch (SocketTimeoutException ste)
    {
      if (!mIsTimeoutAcceptable)
      {
        throw ste;
      }

      log.debug("SocketTimeOutException: " + ste);
      // Here -1 means an accepted timeout. End of stream is thrown as HostUnreachableException
      // instead.
      return -1;
    }

    if (n < 0)
    {
      log.error("read() returned -1 - connection closed by foreign host");
      throw new HostUnreachableException(
        HostUnreachableException.CAUSE_HOST_CLOSE_ERROR,
        HostUnreachableException.SUGGESTION_HOST_CLOSE_ERROR);
    }

    // mEscape survives between calls, so a sequence split over two reads is still removed.
    // Example: ESC [ 3 2 m t e x t yields "text". '[' opens the sequence, '3' and '2' stay inside
    // it, and 'm' (0x6D) ends it.
    int j = 0;

    for (int i = 0; i < n; i++)
    {
      if (originalBytes[i] == 0x1B) // if escape sequence, omit it
      {
        mEscape = ESCAPE;
      }
      else if (mEscape == ESCAPE)
      {
        // "ESC [" opens a control sequence; intermediate bytes go on, any other ends it
        mEscape = (originalBytes[i] == '[') ? CONTROL_SEQUENCE
          : (originalBytes[i] >= 0x20 && originalBytes[i] <= 0x2F) ? ESCAPE : TEXT;
      }
      else if (mEscape == CONTROL_SEQUENCE)
      {
        // a control sequence ends with its final byte
        if (originalBytes[i] >= 0x40 && originalBytes[i] <= 0x7E)
        {
          mEscape = TEXT;
        }
      }
      else
      {
        b[j++] = originalBytes[i];
      }
    }

    // May be 0 when a chunk held only escape bytes. This is not end of stream.
    return j;
  }

  /**
   * Writes the given bytes to the connection.
   * @param b A byte array to send
   * @throws IOException In case of I/O error
   */
  public void write(byte b[])
    throws IOException
  {
    mOutStream.write(b);
    // Flushed so each command reaches the device at once.
    mOutStream.flush();
  }

  /**
   * Set if the underlying connection should ignore read socket
   * timeout or not
   * @param pTimeoutAcceptable <code>true</code> if timeout is acceptable,
   *		<code>false</code> otherwise
   */
  public void setTimeoutAcceptable(boolean pTimeoutAcceptable)
  {
    mIsTimeoutAcceptable = pTimeoutAcceptable;
  }
}
