package de.welvalor.jta;

import java.io.IOException;

/**
 *
 * This interface used to talk to both telnet and SSH session through
 * one channel.
 *
 */
public interface ICliSessionDelegatee extends IRawSession
{
	/**
	 * This method will be used to establish a connection
	 * with a managed device. Depending on the type of session, it
	 * will use telnet, SSHv1 or SSHv2.
	 * @param host Name of the host
	 * @param port Port to connect to
	 * @throws IOException In case of error
	 */
	public void connect(String host, int port)
	throws IOException;

	/**
	 * This method will log-in to a <code>CliSession</code>.
	 * @param username Name of the user
	 * @param password Password of the user
	 * @throws IOException In case there is an error establishing a connection
	 */
	public void login(String username, String password)
	throws IOException;

	/**
	 * This method will disconnect a <code>ICliSession</code>.
	 * @throws IOException In case there is an error tearing down a connection
	 */
	public void disconnect()
	throws IOException;

	/**
	 * Set if the underlying connection should ignore read socket
	 * timeout or not
	 * @param pTimeoutAcceptable <code>true</code> if timeout is accepatble,
	 *		<code>false</code> otherwise
	 */
	public void setTimeoutAcceptable(boolean pTimeoutAcceptable);
}
