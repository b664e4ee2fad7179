package de.welvalor.jta;

import java.io.IOException;
import java.util.HashMap;

/**
 * This exception is thrown when <code>ICliSession</code> cannot establish
 * connection with the <code>SimpleDeviceAccess</code>. There can be several
 * reasons for this. It might be that the possible connection mechanisms
 * are not supported by the device. Or, the user might have entered the
 * wrong username and/or password.
 * After getting this Exception, use <code>getProbableCause</code> and
 * <code>getSuggestion</code> methods to know more about the reason(s) for
 * the failure.
 */
public class HostUnreachableException
extends IOException
{
  // Public constants for cause and suggestion
  public static final String CAUSE_UNKNOWN_ERROR =
    "Unknown Error.";

  public static final String CAUSE_LOGIN_ERROR =
    "Wrong UserName/Password combination.";
  public static final String SUGGESTION_LOGIN_ERROR =
    "Login with correct UserName and Password.";

  /**
   * %TYPE% and %HOST% are placeholders meant to be filled in through getParametrizedMessage.
   */
  public static final String CAUSE_TELNET_SERVER_ERROR =
    "Unable to establish a %TYPE% session with %HOST%.";
  public static final String SUGGESTION_TELNET_SERVER_ERROR =
    "Please verify connectivity and ensure that Telnet/SSH is enabled";

  public static final String CAUSE_HOST_ERROR =
    "Device unreachable.";
  public static final String SUGGESTION_HOST_ERROR =
    "Please verify device connectivity and configuration.";

  public static final String CAUSE_HOST_CLOSE_ERROR =
    "Connection closed by foreign host.";
  public static final String SUGGESTION_HOST_CLOSE_ERROR =
    "Please verify device connectivity and configuration.";

  public static final String CAUSE_SHOW_CRAFT_FAIL_ERROR =
    "Unable to determine which plug-in to use for this device.";
  public static final String SUGGESTION_SHOW_CRAFT_FAIL_ERROR =
    "Use Lite Mode to connect.";
  public static final String CAUSE_UNKNOWN_HOST_ERROR =
    "No route to host %HOST%.";
  public static final String SUGGESTION_UNKNOWN_HOST_ERROR =
    "Verify that hostname/IP address is correct.";

  /**
   * Both start empty, so a cause of null never reaches the getters.
   */
  private String mProbableCause = "";
  private String mSuggestion = "";

  /**
   * Constructor with no suggestions.
   * @param probableCause Probable cause of the exception.
   */
  public HostUnreachableException(String probableCause)
  {
    this(probableCause, "");
  }

  /**
   * Constructor with suggestions.
   * @param probableCause Probable cause of failure.
   * @param suggestion Suggestion item.
   */
  public HostUnreachableException(String probableCause, String suggestion)
  {
    // A null cause becomes CAUSE_UNKNOWN_ERROR and the suggestion is then dropped, leaving it
    // empty. With a non-null cause the suggestion is stored as given, even null.
    if(probableCause != null)
    {
      this.mProbableCause = probableCause;
      this.mSuggestion = suggestion;
    }
    else
    {
      this.mProbableCause = CAUSE_UNKNOWN_ERROR;
    }
  }

  /**
   * Returns the probable cause of exception.
   * @return The probable cause. Empty if none was provided.
   */
  public String getProbableCause()
  {
    return this.mProbableCause;
  }

  /**
   * Gets the suggestions.
   * @return The suggestions. Empty if none was provided.
   */
  public String getSuggestion()
  {
    return this.mSuggestion;
  }

  /**
   * Returns the message which is a combination of cause and suggestions.
   * @return The description.
   */
  @Override
  public String getMessage()
  {
    // Cause and suggestion on separate lines. Without a suggestion the message ends in a bare
    // newline.
    return this.mProbableCause + '\n' + this.mSuggestion;
  }

  /**
   * Returns the message which is a combination of cause and suggestions.
   * @return The description.
   */
  @Override
  public String toString()
  {
    return getMessage();
  }

  /**
   * This will replace the parameters (known in advance) of a parametrized
   * exception message string and return the formatted string.
   * @param msg The string to format
   * @param params hMap that contains parameter information
   * @return The formatted string
   */
  public static String getParametrizedMessage(String msg,
                                              HashMap<String,String> params)
  {
    for (String s : params.keySet())
    {
      // Each key is used as a regular expression and each value as a replacement string, so '$' or
      // '\' in a value is interpreted. HashMap order is unspecified, so one replacement should not
      // produce another key. Example: {"%HOST%" -> "r1"} turns CAUSE_UNKNOWN_HOST_ERROR into "No
      // route to host r1.".
      msg = msg.replaceAll(s, params.get(s));
    }

    return msg;
  }
}
