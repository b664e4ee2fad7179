package de.welvalor.jta;

import com.sshtools.j2ssh.SshClient;
import com.sshtools.j2ssh.SshEventAdapter;
import com.sshtools.j2ssh.authentication.AuthenticationProtocolException;
import com.sshtools.j2ssh.authentication.AuthenticationProtocolState;
import com.sshtools.j2ssh.authentication.PasswordAuthenticationClient;
import com.sshtools.j2ssh.configuration.ConfigurationLoader;
import com.sshtools.j2ssh.configuration.SshConnectionProperties;
import com.sshtools.j2ssh.connection.ChannelInputStream;
import com.sshtools.j2ssh.connection.ChannelOutputStream;
import com.sshtools.j2ssh.session.SessionChannelClient;
import com.sshtools.j2ssh.transport.AbstractKnownHostsKeyVerification;
import com.sshtools.j2ssh.transport.TransportProtocol;
import com.sshtools.j2ssh.transport.TransportProtocolException;
import com.sshtools.j2ssh.transport.publickey.SshPublicKey;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class abstracts the behavior of the <code>ICliSession</code> used
 * for managing the SSH version 2 communication to and
 * from the <code>Transient CLI Session</code>.
 */
public class SSHv2Session implements ICliSessionDelegatee
{
  private Log log = LogFactory.getLog(SSHv2Session.class);

  /**
   * Initially, the assumption is that all data, prompts, responses and errors
   * will fit into MAX_LINE_LENGTH length buffers. Messages bigger than that
   * will have to be fragmented and sent
   */
  private static final int MAX_LINE_LENGTH = 1024;

  /**
   * The known hosts file in the user's home directory
   */
  private static final String KNOWN_HOSTS_FILE = ".cwi_known_hosts";

  /**
   * Initializes the SSH configuration.
   */
  static
  {
    try
    {
      // Runs once when the class loads; a failure is only logged, so the class still loads.
      ConfigurationLoader.initialize(false);
    }
    catch (Exception ex)
    {
      LogFactory.getLog(SSHv2Session.class).error(
        "Error while initializing SSHv2", ex);
    }
  }

	/**
	 * Set to <code>true</code> when a read socket timeout is acceptable
	 */
	private boolean mIsTimeoutAcceptable = false;

  /**
   * This is the SSH connector mechanism that is
   * used to facilitate connecting over SSH
   */
  private SshClient mSSHClient  = new SshClient();

  /**
   * An SSH based session that is used to contain data
   * streams that we can use to communicate over
   */
  private SessionChannelClient mSession = null;

  /**
   * An Output SSH stream with which to control commands over
   */
  private ChannelOutputStream mOutStream = null;

  /**
   * An Input SSH stream to read command responses from
   */
  private ChannelInputStream mInStream = null;

  /**
   * Where the last read stopped: in text, after an escape or in a control
   * sequence, since a sequence may be split across reads
   */
  private static final int TEXT = 0;
  private static final int ESCAPE = 1;
  private static final int CONTROL_SEQUENCE = 2;
  private int mEscape = TEXT;

  /**
	 * Read timeout in milliseconds for the input stream.
	 */
	private int mTimeout = 0;

  /**
   * Connects the SSH client to the given host and port.
   * @param host Name of the host
   * @param port Port to connect to
   * @throws IOException In case of I/O error.
   */
  public void connect(String host, int port)
    throws IOException
  {
    SshConnectionProperties properties = new SshConnectionProperties();

    properties.setHost(host);
    properties.setPort(port);
    // Prefers DSS host keys when negotiating with the server.
    properties.setPrefPublicKey("ssh-dss");

    // The 5 s socket timeout only covers connection setup and host key checking; it is set back to
    // 0 at the end of connect.
    mSSHClient.setSocketTimeout(5000);

    // The host keys are kept in the user's known hosts file: a host met for the
    // first time is added to it, a host whose key has changed is refused
    mSSHClient.connect(properties, new AbstractKnownHostsKeyVerification(
      new File(System.getProperty("user.home"), KNOWN_HOSTS_FILE).getPath())
    {
      public void onUnknownHost(String host, SshPublicKey pk)
      throws TransportProtocolException
      {
        allowHost(host, pk, true);
      }

      public void onHostKeyMismatch(String host, SshPublicKey allowedHostKey, SshPublicKey actualHostKey)
      {
        // the key stays refused
      }
    });

    // Add an event handler so we know what happens on the
    // connection
    mSSHClient.addEventHandler(new SshEventListener());

    // Change the default timeout to be 0 (infinity) since the
    // consumer can control it
    mSSHClient.setSocketTimeout(0);
  }

  /**
   * This method will log-in to a <code>CliSession</code>.
   * @param username Name of the user.
   * @param password Password of the user.
   * @throws IOException In case there is an authentication error.
   */
  public void login(String username, String password)
    throws IOException
  {
    PasswordAuthenticationClient pwd = new PasswordAuthenticationClient();

    pwd.setUsername(username);
    pwd.setPassword(password);

    int result = 0;

    try
    {
      result = mSSHClient.authenticate(pwd);
    }
    catch (IOException ioe)
    {
      // An authentication protocol error is reported as a login error; any other I/O error
      // propagates unchanged.
      if (ioe instanceof AuthenticationProtocolException)
      {
        log.debug("Authentication failed. Wrong username.");

        throw new HostUnreachableException(
          HostUnreachableException.CAUSE_LOGIN_ERROR,
            HostUnreachableException.SUGGESTION_LOGIN_ERROR);
      }

      throw ioe;
    }

    // The session channel is opened only after authentication completes.
    if (result == AuthenticationProtocolState.COMPLETE)
    {
      this.mSession = mSSHClient.openSessionChannel();
    }

    if (result == AuthenticationProtocolState.FAILED)
    {
      log.debug("Authentication failed. Wrong password.");

      throw new HostUnreachableException(
        HostUnreachableException.CAUSE_LOGIN_ERROR,
          HostUnreachableException.SUGGESTION_LOGIN_ERROR);
    }

    // Request that the session then allocated a pseudo terminal
    // for us to use for entering shell commands
    if (!this.mSession.requestPseudoTerminal("vt100", 80, 24, 0, 0, ""))
    {
      // A refused pseudo terminal is only logged; the shell is still started.
      log.debug("Failed to allocate a pseudo terminal");
    }

    if (this.mSession.startShell())
    {
      this.mOutStream = mSession.getOutputStream();
      this.mInStream  = mSession.getInputStream();

      // Must set the blocking timeout now that we have the
      // channel stream
      log.debug("Setting inStream timeout to " + mTimeout);
      // mTimeout may have been set by setReadTimeout before login, when no stream existed yet, so
      // it is applied here.
      this.mInStream.setBlockInterrupt(mTimeout);
    }
    else
    {
      // Throw an exception in the event that we find out that
      // the shell was not able to start
      throw new IOException("Unable to start SSH shell");
    }
  }

  /**
   * This method will disconnect a <code>ICliSession</code>.
   * @throws IOException If a communication error occurs.
   */
  public void disconnect()
    throws IOException
  {
    this.mSSHClient.disconnect();
  }


  /**
   * This method will allow to change the
   * session timeout of the client and the input stream.
   * @param milisecs The timeout as a value in milliseconds.
   */
  public void setReadTimeout(int milisecs)
  {
    // Sets both the socket timeout and the wait used by read(). A value of 0 skips the polling
    // wait in read().
    log.debug("Setting SSH Client socket timeout to " + milisecs);

    // Set the client timeout
    this.mSSHClient.setSocketTimeout(milisecs);

    // Set the channel timeout
    this.mTimeout = milisecs;

    // Before login the stream is null; the stored value is applied in login.
    if (this.mInStream != null)
    {
      log.debug("Setting inStream timeout to " + mTimeout);
      this.mInStream.setBlockInterrupt(milisecs);
    }
  }

  /**
   * This method checks to see if the <code>ICliSession</code> is closed.
   * @return <code>true</code> if closed, <code>false</code> otherwise.
   */
  public boolean isClosed()
  {
    // Reports only the transport state, not the state of the session channel.
    return ( !this.mSSHClient.isConnected() );
  }


  /**
   * This method reads from the channel input stream into the given
   * buffer, omitting escape sequences.
   * @param b A byte array to write input from
   * <code>Device Access Connection</code>
   * @return The number of bytes written into the buffer
   * @throws IOException In case of I/O error
   */
  public int read(byte b[])
    throws IOException
  {
    // Raw bytes go into a scratch buffer and only text bytes are copied into b, so the returned
    // count can be smaller than the number of bytes read.
    byte[] originalBytes = new byte[b.length];

    int n = -1;
    boolean validSocketTimeout = false;

    try
    {
      // The channel stream does not end a blocked read by itself, so wait
      // for data up to the read timeout first
      long end = System.currentTimeMillis() + mTimeout;
      // Polls every 10 ms. Example: with mTimeout 2000, the wait gives up after about 2 s with a
      // SocketTimeoutException. It stops early once data is available or the stream is closed.
      while ((mTimeout > 0) && (mInStream.available() == 0) && !mInStream.isClosed())
      {
        if (System.currentTimeMillis() >= end)
        {
          throw new SocketTimeoutException("Read timed out");
        }
        Thread.sleep(10);
      }
      n = mInStream.read(originalBytes, 0, b.length);
    }
    catch (InterruptedException ie)
    {
      // An interrupt during the wait is reported as a plain IOException.
      throw new IOException("Read interrupted");
    }
    catch (SocketTimeoutException ste)
    {
      // When a timeout is acceptable, the caller gets -1 instead of an exception.
      if (!this.mIsTimeoutAcceptable)
      {
        throw ste;
      }

      // If we were able to reach this point, we can safely assume
      // that a valid SocketTimeoutException ocurred
      validSocketTimeout = true;

      log.debug("SocketTimeOutException: " + ste);
    }
    // ESC enters ESCAPE. After it, '[' opens a control sequence, 0x20-0x2F intermediates stay in
    // ESCAPE, and any other byte ends the sequence and is dropped too. Inside a control sequence,
    // every byte up to and including a final byte 0x40-0x7E is dropped. Example: ESC '[' '2' 'J'
    // 'a' yields only 'a'.
    if (n > 0)  // Did we receive something from the remote host?
    {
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

      // If every byte belonged to a sequence, n becomes 0, which is neither data nor a closed
      // connection.
      n = j;
    }

    // In the event that read not time out but also received a -1
    // this indicates that the connection has closed but
    // no close/exception occured
    // Check the exception/timeout flag to verify that we did not try
    // to read during a timeout
    else if ((n < 0) && (!validSocketTimeout))
    {
      log.error("read() returned -1 - connection closed by foreign host");
      throw new HostUnreachableException(
        HostUnreachableException.CAUSE_HOST_CLOSE_ERROR,
        HostUnreachableException.SUGGESTION_HOST_CLOSE_ERROR);
    }

    // Returns the filtered count, 0 when only escape bytes arrived, or -1 after an accepted
    // timeout.
    return n;
  }

  /**
   * This method will be used to write data to the
   * <code>Device Access Connection</code>.
   * @param b A byte array to send to DevAccessConn
   * @throws IOException In case of I/O error
   */
  public void write(byte b[])
    throws IOException
  {
    // Write the bytes to the stream
    mOutStream.write(b);
  }

	/**
	 * Set if the underlying connection should ignore read socket
	 * timeout or not
	 * @param pTimeoutAcceptable <code>true</code> if timeout is accepatble,
	 *		<code>false</code> otherwise
	 */
	public void setTimeoutAcceptable(boolean pTimeoutAcceptable)
	{
		this.mIsTimeoutAcceptable = pTimeoutAcceptable;
	}

  /**
   * This is an event listener for SSH
   * events that may happen over the socket
   * that a client may be concerned about
   */
  class SshEventListener extends SshEventAdapter
  {
    /**
     * Closes the session channel when the transport
     * disconnects.
     */
    @Override
    public void onDisconnect(TransportProtocol transport)
    {
      try
      {
        // mSession is null until login succeeds, so a disconnect before then closes nothing.
        if (mSession != null)
        {
          log.warn("Disconnect event received - closing SSH session");
          mSession.close();
        }
      }
      catch (IOException ioe)
      {
        log.error("Exception closing SSH session", ioe);
      }
    }

  }
}
