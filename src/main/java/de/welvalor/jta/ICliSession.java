package de.welvalor.jta;

import java.io.IOException;
import java.util.HashMap;

/**
 * Contract for a connected CLI session. SESSION_TYPE_UNKNOWN (-1) means no preference:
 * CliSessionFactory then reuses the last working type or probes SSHV2 (0), SSHV1 (1) and TELNET
 * (2) in that order. SERIAL (3) is only used by sessions created through createSerialSession. The
 * prompt postfixes describe how a device prompt ends in each mode: '>' before enable, '#' once
 * enabled, and '(config)#', '(admin)#' or '(admin-config)#' in the configuration and admin modes.
 * All of the longer postfixes also end in '#', so a check for the plain '#' postfix matches them
 * as well, and the more specific postfixes have to be tested first when the mode matters.
 * CONN_PROPERTY_EXPCTD_PROMPTS holds regular expressions, not literal prompts. For sendCommand,
 * cResponses and cErrors have the same length, and an error belongs to the response at the same
 * index.
 */
public interface ICliSession
{
  /**
   * Session type unknown
   */
  public static final int SESSION_TYPE_UNKNOWN  = -1;

  /**
   * SSHv2 session type
   */
  public static final int SESSION_TYPE_SSHV2    = 0;

  /**
   * SSHv1 session type
   */
  public static final int SESSION_TYPE_SSHV1    = 1;

  /**
   * Telnet session type
   */
  public static final int SESSION_TYPE_TELNET   = 2;

  /**
   * Serial session type
   */
  public static final int SESSION_TYPE_SERIAL   = 3;

  /**
   * Standard request for username prompt
   */
  public static final String PROMPT_USERNAME   = "Username:";

  /**
   * Standard request for password prompt
   */
  public static final String PROMPT_PASSWORD   = "Password:";
  /**
   * Standard prompt postfix
   */
  public static final String PROMPT_POSTFIX            = "#";
  /**
   * Standard postfix when pre-enabled
   */
  public static final String PROMPT_POSTFIX_PREENABLE  = ">";
  /**
   * Standard postfix when configuring
   */
  public static final String PROMPT_POSTFIX_CONFIG     = "(config)#";
  /**
   * Standard postfix when admin
   */
  public static final String PROMPT_POSTFIX_ADMIN     = "(admin)#";
  /**
   * Standard postfix when configuring in admin mode
   */
  public static final String PROMPT_POSTFIX_ADMIN_CONFIG     = "(admin-config)#";

  /**
   * Do not prepend the CLI command to the data sent
   * to the raw session for prompt and response handling
   */
  public static final String SEND_PROPERTY_RAW_OUTPUT = "RawOutput";

  /**
   * Use the TTY XML Mode to get the response back from the CLI command
   * There is no scraping involved
   */
  public static final String CONN_PROPERTY_TTY_XML = "TTYXMLMode";

  /**
   * Return the console data buffer rather than the CLI command response
   */
  public static final String CONN_PROPERTY_CONSOLE_DATA = "ConsoleData";
  
  /**
   * Expected prompts (in regular expression format).
   */
  public static final String CONN_PROPERTY_EXPCTD_PROMPTS = "ExpectedPrompts";

  /**
   * XML Prompt
   */
  public static final String XML_PROMPT        = "XML>";

  /**
   * This method will connect an <code>CliSession</code> to the specified
   * location.
   * @param hostname Name of the host to which connection to be established.
   * @param port Port to connect to.
   * @throws IOException If it cannot connect.
   */
  public void connect(String hostname, int port)
    throws IOException;

  /**
   * This method will log-in to a <code>CliSession</code>.
   * @param username Name of the user.
   * @param password Password of the user.
   * @param pProperties Set of optional properties. This can be null
   * @throws IOException If it cannot authenticate.
   */
  public void login(String username,
    String password, HashMap pProperties)
    throws IOException;

  /**
   * This method will send a command to an established
   * <code>ICliSession</code>. The prompt and error related data
   * will also be sent.
   * Responses and prompt changes are optional.
   * The size of error and response are always the same. They
   * map to each other, i.e.,
   * an error is the message to be displayed if the response is received.
   * The sequence of output to be followed for a command is,
   * <li>Command is sent to the device</li>
   * <li>Command output is received</li>
   * <li>Output is searched for sub commands</li>
   * <li>Corresponding responses are sent to the device</li>
   * @param cCommand The command to be sent.
   * @param cResponses Corresponding responses of the command.
   * @param cErrors If a response is not matched, contents
   * of this field will be displayed as error to the user.
   * @param cIgnoreData a list of data to ignores
   * @param pReturnDuration - how long to wait for a return
   * @param cPrompts The prompts to expect
   * @param pProperties Optional session properties
   * @return The result of sending the command
   * @throws IOException In case of communication error.
   */
  public boolean sendCommand(String cCommand,
                             String []cResponses,
                             String []cErrors,
                             String []cIgnoreData,
                             int pReturnDuration,
                             String []cPrompts,
                             HashMap pProperties)
    throws IOException;

  /**
   * This method will be used to terminate the connection
   * with a managed device.
   * @throws IOException If a communication error occurs.
   */
  public void disconnect()
    throws IOException;

  /**
   * This method will allow to change the
   * session timeout.
   * @param pReadTimeout The timeout as a value in milliseconds.
   */
  public void setSessionTimeout(int pReadTimeout);

  /**
   * This method checks to see if the <code>ICliSession</code> is closed.
   * @return <code>true</code> if closed, <code>false</code> otherwise.
   */
  public boolean isClosed();

  /**
   * Register the TTY event listener. The TTY event listener is only
   * supported for Serial Console connections
   * @param pTTYEventListener TTY event listener
   */
  public void subscribeNotifications(ITTYEventSubscriber pTTYEventListener)
    throws IOException;

  /**
   * This will allow the session to send keep alive timers over the
   * CLI session
   */
  public void sendKeepAlive() throws IOException;

  /**
   * Get a handle to the underlying session
   * This hook, which should only be used sparingly, allows to
   * sub-components to the Session proxy to talk directly to the
   * underlying IRawSession without having to re-establish a
   * connection
   */
  public IRawSession getRawSession();

  /**
   * Get a session type used for this connection
   * @return session type value assigned in the ICliSession like
   * ICliSession.SESSION_TYPE_TELNET etc..
   */
  public int getSessionType();
}
