package de.welvalor.jta;

import java.io.IOException;

/**
 * This raw session interface is used to manage all the communication to and
 * from the <code>Transient CLI Session</code>. The <code>Transient CLI
 * Session</code> can be a telnet, SSH1 or SSH2 connection.
 */
public interface IRawSession
{
  /**
   * The call to read() will block for a small amount of
   * interval and timeout if no data is received.
   * @param pIoBuffer A byte array to write input from <code>Transient CLI
   * Session</code> into.
   * @return The number of bytes that have been returned from
   * the <code>Transient CLI Session</code> into the given buffer. If an
   * interrupt has occurred or the maximum read timeout limit is reached,
   * the value will be <code>-1</code>.
   * @throws IOException In case of error reading from <code>Transient CLI
   * Session</code>.
   */
  public int read(byte[] pIoBuffer)
    throws IOException;

  /**
   * This method will be used to write data to the <code>
   * Transient CLI Session</code> into the connection.
   * @param pIoBuffer A byte buffer to send to <code>Transient CLI
   * Session</code>.
   * @throws IOException In case of error writing to <code>Transient CLI
   * Session</code>.
   */
  public void write(byte[] pIoBuffer)
    throws IOException;

  /**
   * Allows the read timout to be changed after the connection
   * has been established.
   * @param pReadTimeout Timeout value to set in milliseconds.
   */
  public void setReadTimeout(int pReadTimeout);

  /**
   * This method is used to determine if the underlying
   * path has been terminated and obviously no information can
   * be sent nor received
   * @return <i>true</i> if the path is terminated, <i>false</i> otherwise.
   */
  public boolean isClosed();
}
