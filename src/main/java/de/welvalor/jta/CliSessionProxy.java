package de.welvalor.jta;

import com.cisco.hfr.cwi.installer.InstallerUtil;
import com.cisco.hfr.cwi.installer.Preferences;
import com.cisco.hfr.mgbl.model.IConnectionParams;
import com.cisco.hfr.mgbl.model.IConnectionParams2;
import com.cisco.hfr.mgbl.model.ILoginScriptParams;
import com.cisco.hfr.mgbl.model.ILoginScriptStep;
import com.cisco.hfr.mgbl.model.ILoginScriptStepSend;

import de.welvalor.ssh.SshWrapper;
import de.welvalor.telnet.TelnetWrapper;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

// ---------------------------------------------------------------------------
/**
 * CliSessionProxy - provides the API for telnet, ssh, and serial
 * sessions in order to do scripted commands.
 */
public class CliSessionProxy implements ICliSession {
	
	private Log log = LogFactory.getLog(CliSessionProxy.class);

    /** Default SSH port */
    private static final int SSH_PORT = 22;

    /** Default telnet port */
    private static final int TELNET_PORT = 23;
	
	/** Amount of time to wait for a wakeup connect response
	after sending \r */
	private static final int WAKEUP_DELAY = 2000;
	
	/** Properties key for a login timeout */
	private static final String LOGIN_TIMEOUT_PROP = "login.timeout";
	
	/** Default login timeout */
	private static final String DEFAULT_LOGIN_TIMEOUT = "20000";
	
	/** Properties key for a timeout of raw commands */
	private static final String RAW_CLI_TIMEOUT_PROP = "rawclitimeout";
	
	/** Default raw command timeout */
	private static final String DEFAULT_RAW_TIMEOUT = "300";
	
	/** Keyword that identifies the current prompt is actually in rommon */
	private static final String ROMMON_PROMPT = "rommon";
    
    /** Prompt when the device is waiting for 'Enter root-system username:' */
    private static final String ENTER_USERNAME_PROMPT = "Enter root-system username:";
	
	/** Admin prompt */
	private static final String IOX_ADMIN_PROMPT = "(admin)#";
	
	/** Prompt that appears if a session times out */
	private static final String PROMPT_SESSION_TIMEOUT = "Press RETURN to get started";
	
	/** Bytes (\r) to send to the device to take it out of a connect
	sequence readfor wakeup */
	private static final String WAKEUP_SEQUENCE = "\r";
	
	/** Regular expression for removing spurious output */
	private static final Pattern SPURIOUS_OUTPUT_REGEX = Pattern.compile("\\x0d\\x00");
	
	/** 
	Macro for username when prompt user for a scripted macro string.
	*/
	private static final String SCRIPTED_MACRO_USERNAME = "%USERNAME%";
		
		
	/** The real ICliSession implementation at work */
	private ICliSessionDelegatee mDelegatee = null;

	/** Session timeout */
	private int mTimeout = 0;
	
	/** Timeout for raw commands */
	private int mRawTimeout = 0;
	
	/** Timeout for login */
	private int mLoginTimeout = 0;
	
	/** Session Type Local, Serial, SSH, etc */
	private int mSessionType = SESSION_TYPE_UNKNOWN;  
	
	/** Device prompt */
	private String mPrompt = null;
		
	/** Is device in ROMMON mode */
	private boolean mIsRommon = true;
    
    /** Is device waiting for 'Enter root-system username:' */
    private boolean mIsEnterUserName = true;
    
    /** Possible SSHv2 login failed string */
    private static final String SSH_LOGIN_FAILED_STR = "% Authentication failed";

	// -----------------------------------------------------------------------
	/**
	 * Create the appropriate cli session proxy based on the type.
	 * @param type 
	 * @param hostname 
	 * @param username - if null, ignore
	 * @param password - if null, ignore 
	 * @param properties HashMap of properties
	 * @throws HostUnreachableException 
	 */
	public CliSessionProxy(
		int type, 
		String hostname, 
		String username, 
		String password, 
		HashMap properties) 
    throws HostUnreachableException {
        this (type, hostname, username, password, null, properties);
    }           

    // -----------------------------------------------------------------------
    /**
     * Create the appropriate cli session proxy based on the type.
     * @param type 
     * @param hostname 
     * @param username - if null, ignore
     * @param password - if null, ignore 
     * @param connParams used for scripted login - if null, ignore
     * @param properties HashMap of properties
     * @throws HostUnreachableException 
     */
    public CliSessionProxy(
        int type, 
        String hostname, 
        String username, 
        String password, 
        IConnectionParams connParams,
        HashMap properties) 
    throws HostUnreachableException {
		mSessionType = type;
		
		//Do initialization of raw timeout and login timeout
		initTimeouts();
		
		try {
			switch (type) {
			case SESSION_TYPE_SSHV2:
				mDelegatee = createSSHv2Session(
					hostname, username, password, properties);
				break;
			case SESSION_TYPE_SSHV1:
				mDelegatee = createSSHv1Session(
					hostname, username, password, properties);
				break;
			case SESSION_TYPE_TELNET:
				mDelegatee = createTelnetSession(
					hostname, username, password, properties);
				break;
			case SESSION_TYPE_SERIAL:
				mDelegatee = createSerialSession(
					hostname, username, password, properties);
				break;
			default:
				// An unknown type leaves mDelegatee null, so no exception is thrown and any later
				// call on the session fails.
				log.error("Session type : " + type + " not supported");
			}
			
			//Initialize the ISession implementation
			if (mDelegatee != null) {
				initCliSessionDelegatee(
					mDelegatee, 
					username, 
					password, 
					properties,
                    connParams);
			} // if
		
		} catch (UnknownHostException e) {
			log.error("Error during proxy creation", e);
			// Any delegatee already created is disconnected and cleared before the error is
			// rethrown, so a failed constructor leaves no open connection behind.
			forceDisconnect();
			
			HashMap params = new HashMap();
			params.put("%HOST%",hostname);
			String msg = HostUnreachableException.getParametrizedMessage(
						"No route to host %HOST%.",params);
			throw new HostUnreachableException(msg,
				"Verify that hostname/IP address is correct.");
		} catch (HostUnreachableException e) {
			log.error("Error during proxy creation", e);
			forceDisconnect();
			throw e;
		} catch (ConnectException ce) {
			log.error("Error during proxy creation", ce);
			forceDisconnect();
			
			HashMap params = new HashMap();
			params.put("%HOST%",hostname);
			String st = "Telnet";
			// SSH is named for the SSH types and Telnet for all others, serial included.
			if (type == SESSION_TYPE_SSHV2 || 
                type == SESSION_TYPE_SSHV1) {
				st = "SSH";
			}
			params.put("%TYPE%",st);
			String msg = HostUnreachableException.getParametrizedMessage(
				"Unable to establish a %TYPE% session with %HOST%.",params);
			throw new HostUnreachableException(msg,
				"Please verify connectivity and ensure that Telnet/SSH is enabled");
		} catch (Exception e) {
			log.error("Error during proxy creation", e);
			forceDisconnect();
			// Anything else, including the serial "not supported" exception, becomes a
			// HostUnreachableException with an empty hint.
			throw new HostUnreachableException(e.getMessage(),"");
		}
	}
	
	// ----------------------------------------------------------------------- 
	/**
	 * Initialize raw and login timeouts based on cwi.ini file.
	 */
	private void initTimeouts() {
		//Get the .ini file properties
		Preferences prefs = 
			Preferences.getPreferenceInstance(InstallerUtil.getCWIPreferenceFileName());
		
		String rawTimeoutString = null;
		try {
			rawTimeoutString = prefs.getProperty("cwi", RAW_CLI_TIMEOUT_PROP, 
				DEFAULT_RAW_TIMEOUT);
				
			if (rawTimeoutString.length() != 0) {
				mRawTimeout = Integer.parseInt(rawTimeoutString);
				// Zero or negative values fall back to the default (300 ms). An empty string
				// leaves mRawTimeout at 0.
				if (mRawTimeout <= 0) {
					log.error("Timeout specified in .ini file is invalid : " + 
						mRawTimeout);
					mRawTimeout = Integer.parseInt(DEFAULT_RAW_TIMEOUT);
				} // if
			} // if
		} catch (NumberFormatException nfe) {
			log.error("CLI Raw timeout not an integer : " + rawTimeoutString, nfe);
			mRawTimeout = Integer.parseInt(DEFAULT_RAW_TIMEOUT);
		} // catch
		
		log.debug("Raw timeout for this connection is : " + mRawTimeout);
		
		String loginTimeoutString = null;
		try {
			loginTimeoutString = prefs.getProperty("cwi", LOGIN_TIMEOUT_PROP, 
				DEFAULT_LOGIN_TIMEOUT);
				
			if (loginTimeoutString.length() != 0) {
				mLoginTimeout = Integer.parseInt(loginTimeoutString);
				// Zero or negative values fall back to 20000 ms. An empty string leaves
				// mLoginTimeout at 0, which means no timeout.
				if (mLoginTimeout <= 0) {
					log.error("Timeout specified in .ini file is invalid : " + 
						mLoginTimeout);
					mLoginTimeout = Integer.parseInt(DEFAULT_LOGIN_TIMEOUT);
				} // if
			} // if
		} catch (NumberFormatException nfe) {
			log.error("Login timeout not an integer : " + loginTimeoutString, nfe);
			mLoginTimeout = Integer.parseInt(DEFAULT_LOGIN_TIMEOUT);
		} // catch
		
		log.debug("Login timeout for this connection is : " + mLoginTimeout);
	} // initTimeouts
	
	// -----------------------------------------------------------------------
	/**
	 * Force a disconnection of a delegatee
	 */
	private void forceDisconnect() {
		//If a delegatee was created, force it to close
		if (mDelegatee != null) {
			try {
				disconnect();
				// The field is cleared only when disconnect succeeds. If disconnect throws, the
				// delegatee stays set.
				mDelegatee = null;
			} catch (IOException ioe) {
				log.debug("Error disconnecting delegatee", ioe);
			}
		} // if
	} // forceDisconnect

	// ----------------------------------------------------------------------
	/**
	 * Connect to the given host and port.
	 * @param hostname 
	 * @param port
	 * @throws IOException 
	 */
	public void connect(String hostname, int port) throws IOException {
		mDelegatee.connect(hostname, port);
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Return the system prompt for this session.
	 */
	private String getPrompt() {
		return mPrompt;
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Return all prompts that may end the output of a command.
	 */
	private String[] getAllPrompts() {
		String tempPrompt = "";
		
		// The prompt must end with '#'. For example, "R1#" gives "R1(config)#", "R1(admin)#" and
		// "R1(admin-config)#", plus the idle-timeout banner.
		String[] prompts = new String[5];
		//Remove the "#" from the prompt at the end
		tempPrompt = mPrompt.substring(0,
			mPrompt.length() - "#".length());
					
		
		prompts[0] = getPrompt();
		prompts[1] = tempPrompt + "(config)" + "#";
		prompts[2] = tempPrompt + IOX_ADMIN_PROMPT;
		prompts[3] = tempPrompt + "(admin-config)" + "#";
		prompts[4] = PROMPT_SESSION_TIMEOUT;
		
		return prompts;
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Remember the system prompt for this session.
	 * @param prompt
	 */
	protected void setPrompt(String prompt) {
		mPrompt = prompt;
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Login into device using given username and password.
	 * Sends the login prompt "Username:" and then sends username,
	 * waits for password prompt "Password:", and then sends
	 * password, waits for exec prompt "#"
	 * @param username 
	 * @param password 
	 * @param properties HashMap of Properties 
	 * @throws IOException
	 */
	public void login(String username, String password, HashMap properties) 
    throws IOException {
        login(username, password, properties, null);
    }
    
    // ----------------------------------------------------------------------
    /**
     * Login into device using given username and password.
     * Sends the login prompt "Username:" and then sends username,
     * waits for password prompt "Password:", and then sends
     * password, waits for exec prompt "#"
     * @param username 
     * @param password 
     * @param properties HashMap of Properties 
     * @param connParams used for scripted login - if null, ignore
     * @throws IOException
     */
    private void login(
        String username, 
        String password, 
        HashMap properties, 
        IConnectionParams connParams)
    throws IOException {
        try {			
			//Set the timeout to the given login timeout here
			mDelegatee.setReadTimeout(mLoginTimeout);
			//Set timeout acceptable to false - if timeout occurs during any
			//base command and the connection command was subsequently
			//successful, don't disconnect
			mDelegatee.setTimeoutAcceptable(false);

            // check if its a scripted connection
            String delegateeUsername = username;
            String delegateePassword = password;
            boolean isScriptedLogin = false;
            IConnectionParams2 connParams2 = null;
            if (connParams != null && connParams instanceof IConnectionParams2) {
                connParams2 = (IConnectionParams2)connParams;
                
                if (connParams2.getConnectionCategory() == IConnectionParams2.CONNECTION_CATEGORY_SCRIPTED) {
                    delegateeUsername = connParams2.getScriptedUserName();
                    delegateePassword = connParams2.getScriptedPassword();
                    isScriptedLogin = true;
                } // if
            } // if
			// The delegatee gets the scripted credentials when the connection is scripted. Otherwise
			// it gets the ones passed in.
			mDelegatee.login(delegateeUsername, delegateePassword);
			
			//scripted login support
			if (isScriptedLogin) {
			    ILoginScriptParams scriptParams = null;
			    HashMap connProps = connParams2.getProperties();
                if (connProps != null) {                    
                    scriptParams = (ILoginScriptParams)connProps.get("ScriptedLoginParams");
                    if (scriptParams != null) {
                        if (scriptParams.sendWakeUpOnConnect()) {
                            //indicate that the device is a console and do wakeup processing
                            properties.put("ConsoleData", null);
                        } // if
                        
                        //This method will throw an exception on any failures
                        //or timeout
                        scriptedLogin(connParams2, scriptParams);
                    } // if
                } // if
			} // if
			
			
			// This runs after any scripted steps. It then waits for the device's own
			// Username/Password prompts with the original credentials, not the scripted ones.
			String ret = login(
				"Username:",username,"Password:",password,
				"#",0,properties,isScriptedLogin);
			if (ret == null) {
				throw new HostUnreachableException(
					"Wrong UserName/Password combination.",
					"Login with correct UserName and Password.");
			} // if
			
			//Now set the timeout to be the timeout based on user input
			setSessionTimeout(mTimeout); 
		}catch(SocketTimeoutException ste){
			log.debug("SocketTimeoutException: "+ste);
			throw new HostUnreachableException("Device unreachable.",
				"Please verify device connectivity and configuration.");
		}
	} 

    // ---------------------------------------------------------------------
    /**
     * Do a scripted login.
     */
    private void scriptedLogin(
        IConnectionParams2 connParams,
        ILoginScriptParams scriptParams)
    throws IOException {
        //build an output string for logging and for exporting to gui
        StringBuffer output = new StringBuffer();
        try {
            ILoginScriptStep[] steps = scriptParams.getSteps();
            for (int ii = 0; ii < steps.length; ii++) { 
                //Wait for a particular string
                String waitFor = steps[ii].getWaitFor();
                if (waitFor != null) {
                    logAndAppend("Waiting for : " + waitFor, output);
                    
                    //pass a single element string, wait without raw compares
                    //and let waitfor return data when timed out and then
                    //return a timeout more precisely
                    String result = 
                        waitfor(new String[]{waitFor}, false, null, true);
                    // waitfor is asked to return partial data on a read failure. A missing waitFor
                    // string is therefore treated as a timeout here, and the partial data is
                    // recorded in the output.
                    if (result.indexOf(waitFor) == -1) {
                        logAndAppend(
                            "\n\n" + waitFor + " not found.\n\n" +
                            "Received : " + result + "\n", output);
                        throw new IOException("Read timed-out");
                    } // if
                    logAndAppend("   . . . Done\n", output);
                } // if
                
                //Send some data.
                ILoginScriptStepSend send = steps[ii].getSend();
                int actionType = send.getActionType();
                
                //The data may be pre-defined username, password, or
                //some predefined text
                switch (actionType) {
                case ILoginScriptStepSend.ACTION_TYPE_PREDEFINED:
                    //either username or password
                    int action = send.getPreDefAction();
                    if (action == ILoginScriptStepSend.PREDEF_ACTION_USE_SCRIPTED_USERNAME) {
                        logAndAppend("Sending Scripted Username", output);
                        send(connParams.getScriptedUserName());
                        logAndAppend("   . . . Done\n", output);
                    } else if (action == ILoginScriptStepSend.PREDEF_ACTION_USE_SCRIPTED_PWD) {
                        if (scriptParams.promptUserForPassword()) {
                            logAndAppend("Sending Prompted Password", output);
                        } else {
                            logAndAppend("Sending Scripted Password", output);
                        } // else
                        // The password is sent with hideInLog set so it never reaches the debug
                        // log.
                        send(connParams.getScriptedPassword(), 0, false, true);
                        logAndAppend("   . . . Done\n", output);
                    } // if
                    break;
                    
                case ILoginScriptStepSend.ACTION_TYPE_USERTEXT:
                    //send user text - \\n, \\r, \\t are substituted and
                    //%USERNAME% macro substitution occurs
                    String text = send.getUserText();
                    logAndAppend("Sending user text : " + text, output);
                    // Escapes are expanded before the %USERNAME% substitution. A username that
                    // contains a literal "\n" is therefore sent as typed.
                    text = parseEscapeChars(text);
                    text = substituteMacros(text, connParams);
                    send(text);
                    logAndAppend("   . . . Done\n", output);
                    break;
                    
                default:
                    log.error("Unknown action type : " + actionType);
                    break;
                } // switch
            } // for
        } catch (Exception e) {
            log.error("Error doing scripted login", e);
            // The step-by-step transcript is appended to the message so the caller can show where
            // the script stopped.
            throw new HostUnreachableException(e.toString() + "\n\n" + output);
        } // catch
    } // scriptedLogin
    
    // ---------------------------------------------------------------------
    /**
     * Parse out escape characters \\n, \\r, \\t and convert the two 
     * character sequence to \n, \r and \t.
     */
    private String parseEscapeChars(String input) {
        // The pattern "\\\\n" matches a backslash followed by n, so the two-character text \n
        // becomes a real newline.
        input = input.replaceAll("\\\\n", "\n");
        input = input.replaceAll("\\\\r", "\r");
        input = input.replaceAll("\\\\t", "\t");
        return input;
    } // parseEscapeChars
    
    // ---------------------------------------------------------------------
    /**
     * Substitute username macro
     */
    private String substituteMacros(String input, IConnectionParams2 connParams) {
        // The macro is a regex that matches literally; the username is quoted so that a '$'
        // or '\' in it is sent as typed.
        input = input.replaceAll(
                SCRIPTED_MACRO_USERNAME, 
                Matcher.quoteReplacement(connParams.getUserName()));
        return input;        
    } // substituteMacros
    
    // ---------------------------------------------------------------------
    /**
     * Log some debugging info and append to a strinbuffer.
     */
    private void logAndAppend(String message, StringBuffer buffer) {
        log.debug(message);
        buffer.append(message);
    } // logAndAppend
        
	// ---------------------------------------------------------------------
	/**
	 * Login to the device using given prompts.
	 * @param login_prompt 
	 * @param user 
	 * @param pwd_prompt 
	 * @param pwd 
	 * @param prompt_postfix 
	 * @param interval 
	 * @param properties HashMap of Properties 
	 * @return the prompt, or null on failure
	 * @throws IOException 
	 */
	private String login(
		String login_prompt, 
		String user, 
		String pwd_prompt, 
		String pwd, 
		String prompt_postfix,
		int interval,
		HashMap properties,
        boolean isScriptedLogin)
    throws IOException {
		// Clears the prompt and the ROMMON and username-prompt flags before login. The fields
		// start as true, and sendCommand refuses to run while either flag is set.
		String result=null;
		setPrompt(null); //reset
		
		mIsRommon = false; //reset
        mIsEnterUserName = false; //reset
		
		// Credentials made only of whitespace count as missing. With both missing, no login prompt
		// is awaited, only the exec prompt.
		boolean usernameCheck = (user != null && user.trim().length() > 0);
		boolean pwdCheck = (pwd != null && pwd.trim().length() > 0);

		boolean isConsole = (properties != null && 
			properties.containsKey("ConsoleData"));
			
		if (isConsole) {
			log.debug("Properties indicate this is a console connection");
			doWakeupProcessing();
		} // if
		
		boolean passwordSent = false;
		// UsenameCheck || pwd check represents the state when we have
		// a password or authentication set up on the host
		// if so we need to make sure the console will have a prompt
		if( usernameCheck || pwdCheck){	
			log.debug("Doing login check");
			result = waitfor(
				new String[] {
					login_prompt, 
					pwd_prompt, 
					ROMMON_PROMPT, 
					ENTER_USERNAME_PROMPT
				}, 
				false,
				null, //No preamble
				true // return the data read so far if a read fails
			);
            
            // Prompts are checked in this order: login, password, rommon, root-system username,
            // then bare exec prompt. Output that holds "Username:" is therefore handled as a full
            // login even if it also holds '#'.
            if (result.indexOf(login_prompt) != -1) {
                log.debug("Found login prompt - sending username");
                send(user, interval);
                waitfor(pwd_prompt, false);
                log.debug("Found password prompt - sending password");
                send(pwd, interval, false, true);
                passwordSent = true;
            } else if (result.indexOf(pwd_prompt) != -1) {
                //password prompt means we don't send the username
                log.debug("Found password prompt - sending password");
                send(pwd, interval, false, true);
                passwordSent = true;
            } else if (result.indexOf(ROMMON_PROMPT) != -1) {
                log.debug("Device is in ROMMON mode");
                mIsRommon = true;
                // In ROMMON or at the root-system username prompt no password is sent. The enable
                // and prompt checks below are skipped, and the raw result is stored as the prompt.
                pwdCheck = false;
			} else if (result.indexOf(ENTER_USERNAME_PROMPT) != -1) {
                log.debug("Device is waiting for 'Enter root-system username:'");
				mIsEnterUserName = true;
				pwdCheck = false;
            //If none of these prompts are found, it just means a password
            //was not required since there wasn't either a password or username
            //prompt. There should be a root # or user > prompt. if one of
            //those isn't found then fail
            } else if (result.indexOf("#") != -1 || 
                       result.indexOf(">") != -1) {
                pwdCheck = false;
            } else {
				throw new IOException("Connection attempt failed - device login or " +
					"exec prompt not received");
            }
        } else {
            // no credentials: the device shows its exec prompt without a login
            result = removeNewLinePrefix(waitfor(new String[] {">", "#"}, false).trim(), false);
        } // else
		
		// Covers a password being supplied when the login check could not run, which happens when
		// no username was given. In that case this blocks until a password prompt arrives.
		if( pwdCheck && !passwordSent) {
            log.debug("Password not sent yet - waiting for password prompt");
			waitfor(pwd_prompt,false);
            log.debug("Found password prompt - sending password");
            send(pwd, interval, false, true);
            passwordSent = true;
        } // if
           
        if (passwordSent) {		
            log.debug("Password was sent");
                       			
    		String failedLoginPrompt = login_prompt;
    
    		//Added the failedLoginPrompt. If we don't do this, if a device is entered
    		//a bad password repeatedly, it prompts for a username again. If this
    		//doesn't get detected, we will wait forever here.
    		String[] outcome = 
    			new String[] {
					failedLoginPrompt,
					SSH_LOGIN_FAILED_STR,
					pwd_prompt,
					">",
					"#"};
			
            log.debug("Waiting for a prompt");
			result = waitfor(outcome,false);
			// if you fail to login
			if (result == null) {
				return null;
			}else{
				// remove the leading and trailing new line character
				result = removeNewLinePrefix(result.trim(), false);
			} // else
        } // if

        if (!mIsRommon && !mIsEnterUserName) {
            // neither a user exec nor a privileged exec prompt
            if (!result.endsWith(">") && !result.endsWith("#")) {
                return null;
            } // if

            // result is the user exec mode prompt
            if (result.endsWith(">")) {
                log.debug("Prompt is not in enable mode");
                send("enable",interval);
                String failedLoginPrompt = pwd_prompt;
                
                // prompt_postfix is "#", which is already in the list. This wait ends at the
                // enable password prompt, at '>' or at '#'.
                String[] outcome = new String[] {failedLoginPrompt,">","#",prompt_postfix};
                log.debug("Waiting for a prompt");
                result = waitfor(outcome,false);
                if (result == null) {
                    log.error("Result is null");
                    return null;
                }else if (result.indexOf(pwd_prompt) != -1) {
                    log.debug("Found password prompt - sending enable password");
                    // send enable password
                    String enablePwd = null;
                    if (properties != null) {
                        enablePwd = (String)properties.get("EnablePassword");
                    } // if
                    
                    // If no enable password is given, send an empty one
                    if (enablePwd == null) {
                        enablePwd = "";
                    } // if
                    send(enablePwd, interval, false, true);
                    result = waitfor(outcome,false);
                    
                    // Looks like we are still at normal EXEC mode 
                    // (e.g. the password is not accepted).
                    if (result == null || result.indexOf(pwd_prompt) != -1) {
                        log.error("Result is : " + result 
                                                + " from sending enable pwd");
                        return null;
                    } // if
                } // else if
            } // if

            // if this is the console port, make sure we are back at the
            // root prompt
            if (isConsole) {
                log.debug("This is console connection so ensure we are "
                                    + "at root prompt");
                // On a console a previous session may have left the device in config or admin
                // mode. The result becomes the output of the reset sequence.
                result = resetPrompt(interval, prompt_postfix);
            } // if
            
            // remove the leading or trailing new line character		
            result = removeNewLinePrefix(result.trim(), false);
                
            // Only a '#' prompt is accepted. A device still at '>' after enable fails the login.
            if(!result.endsWith(prompt_postfix)) {
                log.error("Received data does not end with a prompt postfix");
                return null;
            } // if
        } // if
		
		//remember prompt
		// this isn't the system prompt. This is the terminal prompt which includes
		// the system name + "#"
		setPrompt(result);
		
		return result;
	} // login	
    
    // ----------------------------------------------------------------------
    /**
     * Bring the device back to the root prompt, leaving admin mode if needed.
     */
    private String resetPrompt(int interval, String promptPostfix)
    throws IOException {
        // "clear" and "end" are each sent and followed by a wait for '#'. "end" leaves config
        // mode. If the prompt then shows "(admin)#", "exit" leaves admin mode too.
        send("clear", interval);
        waitfor(promptPostfix, false);
        
        send("end", interval);
        String consoleResult = waitfor(promptPostfix, false);
        // if we entered admin mode - exit admin mode
		if (consoleResult != null && 
			consoleResult.indexOf(IOX_ADMIN_PROMPT) != -1) {
			log.debug("Admin prompt detected, sending exit command");
			send("exit", interval);
			consoleResult = waitfor(promptPostfix, false);
		} // if
		return consoleResult;
    } // resetPrompt

    // ----------------------------------------------------------------------
    /**
     * Sleep a couple of seconds and write the wakeup sequence.
     */
    private void doWakeupProcessing() 
    throws IOException {
        log.debug("Doing wakeup processing");
        
        //Wait a bit and then try to get the sess prompt
        try {
            log.debug("Sleeping for " + WAKEUP_DELAY + " ms");
            // Waits WAKEUP_DELAY (2000 ms) before the bare \r. An interrupt cuts the wait short
            // and is ignored.
            Thread.sleep(WAKEUP_DELAY);
        } catch (InterruptedException ie) {}
        
        log.debug("Sending wakeup sequence : " + WAKEUP_SEQUENCE);
        // Sent raw, so only "\r" goes out with no "\n" added.
        send(WAKEUP_SEQUENCE, 0, true);
        
        log.debug("Wakeup processing complete");
    }
	
	// ----------------------------------------------------------------------
	/**
	 * Send a command and expect an exec prompt.
	 * @param cmd 
	 * @throws IOException 
	 */
	private void send(String cmd) throws IOException {
		send(cmd,0);
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Send a command and expect an exec prompt. Wait given time
	 * before returning.
	 * @param cmd 
	 * @param interval 
	 * @throws IOException 
	 */
	private void send(String cmd, int interval) 
    throws IOException {
        send(cmd, interval, false/*append newline*/);
    } // send
    
    // ----------------------------------------------------------------------
    /**
     * Send a command and expect an exec prompt. Wait given time
     * before returning.
     * @param cmd 
     * @param interval 
     * @throws IOException 
     */
    private void send(String cmd, int interval, boolean raw) 
    throws IOException {
        send(cmd, interval, raw, false);
    } // send
    
    // ----------------------------------------------------------------------
    /**
     * Send a command and wait given time before returning. When hideInLog
     * is set, the command (e.g. a password) is not written to the log.
     * @param cmd 
     * @param interval 
     * @param raw 
     * @param hideInLog 
     * @throws IOException 
     */
    private void send(String cmd, int interval, boolean raw, boolean hideInLog) 
    throws IOException {
		if (!raw) {
            // Non-raw commands get "\n" appended. Raw sends, such as the wakeup "\r" or RawOutput
            // commands, are written exactly as given.
            cmd = cmd + "\n";
        } // if
		log.debug("Sending : " + (hideInLog ? "********" : cmd));
		// getBytes uses the platform default charset.
		mDelegatee.write(cmd.getBytes());
		if (interval > 0) {
			try{
				Thread.sleep(interval);
			} catch (Exception e) {
                log.debug("Interval interrupted: " + e);
            } // catch
		} // if
	} // send
	
	// ---------------------------------------------------------------------
	/**
	 * Send an arbitrary command and return the data that comes in
	 * until the last prompt. Look for the goodNews and badNews to decide
	 * on success.
	 * @param cmd 
	 * @param expectedPrompts - additional prompts that may end the output
	 * @param goodNews 
	 * @param badNews 
	 * @param interval 
	 * @param output - Return values
	 * output[0] all of the output
	 * output[1] this is the badNews result
	 * output[2] this is the goodNews result
	 * @param props HashMap of Properties
	 * @return success
	 * @throws IOException 
	 */
	public boolean sendCommand(
        String cmd, 
        String[] expectedPrompts, 
        String[] goodNews, 
        String[] badNews, 
		int interval, 
        String[] output, 
        HashMap props)
	throws IOException {
        boolean rawOutput = false;
        boolean inputEchoed = true;
        String[] propsExpectedPrompts = null;
		
		//If we are in ROMMON or the ENTER_USERNAME_PROMPT stage,
		//commands are not handled here.
		if (mIsRommon || mIsEnterUserName) {
			return false;
		} // if
			
		if (props != null) {
            rawOutput = props.containsKey("RawOutput");
            // With TTYXMLMode the device does not echo input, so no echo preamble is awaited.
            inputEchoed = !props.containsKey("TTYXMLMode");
            propsExpectedPrompts = 
                (String[])props.get("ExpectedPrompts");
        } //if
		
		log.debug("Sending cmd [" + cmd + "]");
        send(cmd, interval, rawOutput);
        
        //Create an outcome string array for lookups
        ArrayList outcomeList = new ArrayList();
        //Do these manually as expectedPrompts (passed into this
        //method) could be or is likely null
        addStrings(propsExpectedPrompts, outcomeList);
        addStrings(expectedPrompts, outcomeList);
        // The list order matters: property prompts, then caller prompts, then the session prompts.
        // The first of these found in the output decides where output[0] is cut. getAllPrompts
        // needs a stored prompt ending in '#', so this fails before login has set one.
        addStrings(getAllPrompts(), outcomeList);
        
        String[] outcome = 
            (String[])outcomeList.toArray(new String[outcomeList.size()]);
        
        //The only preamble we need to specify is the interactive command
        //preamble. The rest are handled in exactWaitFor()
        String preamble = null;
        if (inputEchoed) {
            preamble = Utilities.createPreamble(cmd);
        } // if
            
        ///result is only the data received during the command - no preamble
        String ret = waitfor(outcome, rawOutput, preamble,false);
                    
        if (ret == null) {
            return false;
        } // if 
        
        // If the device's idle banner appears in the output, the command outlived the device
        // session, and this is reported as unreachable.
        if (ret.lastIndexOf(PROMPT_SESSION_TIMEOUT) != -1) {
            throw new HostUnreachableException(
                "Session timed-out - data took too long to receive",
                "Increase session timeout or use faster connection method");
        } // if
        
        if (rawOutput) {
            output[0] = ret;
            return true;
        } // if
        
        int newPromptIdx = -1;
        // reset for each cmd
        for (int i = 0; i < outcome.length; i ++) {
            // Cuts at the last occurrence of the first matching prompt, so output[0] is everything
            // before the final prompt. If no prompt is found, output[0] keeps whatever it held
            // before.
            newPromptIdx = ret.lastIndexOf(outcome[i]);
            if (newPromptIdx != -1) {
                //Start the output at the beginning, end at next prompt
                int startIndex = 0;
                int endIndex;
                if (newPromptIdx  != -1) {
                    endIndex = newPromptIdx;
                } else {
                    endIndex = ret.length();
                } // else
                
                output[0] = ret.substring(startIndex, endIndex).trim();
                break;
            } //if
        } // for
        
        String buff = null;
        int idx = 0;
        boolean returnSet = false;
        
        boolean isSuccess = true; // assume success
        if (badNews != null) {
            //check for the bad news msgs
            for (int i = 0; i < badNews.length; i ++) {
                // if the badNews is the exec prompt and result has nothing except the exec prompt 
                //  - fail
                if (badNews[i].trim().equals(this.getPrompt())) {
                    if( output[0].length() == 0){
                        isSuccess = false;
                        returnSet = true;
                        break;
                    } // if
                } else {
                    idx = ret.indexOf(badNews[i]);
                    if( idx != -1){
                        int endIndex;
                        if (newPromptIdx  != -1) {
                            endIndex = newPromptIdx;
                        } else {
                            endIndex = ret.length();
                        } // else
                        
                        // not good news 
                        output[1] = ret.substring(idx, endIndex);
                        isSuccess = false;
                        returnSet = true;
                        break;
                    } // if
                } // else
            } // for
        } // if
        //if not already set, check for the good news
        if (!returnSet && goodNews != null && goodNews.length > 0) {
            // Once goodNews is supplied, success needs one of its strings in the output. badNews
            // is checked first and wins.
            isSuccess = false; // assume its a failure 
        
            for (int i = 0; i < goodNews.length; i ++) {
                idx = ret.indexOf(goodNews[i]);
                if (idx != -1) {
                    int endIndex;
                    if (newPromptIdx  != -1) {
                        endIndex = newPromptIdx;
                    } else {
                        endIndex = ret.length();
                    } // else
                    
                    output[2] = ret.substring(idx, endIndex);
                    isSuccess = true;
                    returnSet = true;
                    break;
                } // if
            } // for
        } // if

		return isSuccess;
    } // sendCommand

    // ---------------------------------------------------------------------
    /**
     * Add a string to a list.
     */
    private void addStrings(String string, ArrayList list) {
        //Check for non-null strings
        if (string != null) {
            list.add(string);
        } // if
    } //addStrings
    
    // ---------------------------------------------------------------------
    /**
     * Add a strings to a list.
     */
    private void addStrings(String[] strings, ArrayList list) {
        //Check for non-null strings
        if (strings != null) {
            for (int ii = 0; ii < strings.length; ii++) {
                addStrings(strings[ii], list);
            } // for
        } // if
    } // addStrings
	
	// ----------------------------------------------------------------------
	/**
	 * Wait for any of the given elements to appear in the output.
	 * @param searchElements 
	 * @param raw 
	 * @return data
	 * @throws IOException 
	 */
	public String waitfor(String[] searchElements, boolean raw) throws IOException {
		// Without returnResult, a read failure is rethrown rather than returning partial data.
		return waitfor(searchElements, raw, null, false);
	} // waitfor(String[], boolean)
	
	// ---------------------------------------------------------------------
	/**
	 * @param match 
	 * @param raw 
	 * @return data
	 * @throws IOException 
	 */
	public String waitfor(String match, boolean raw) throws IOException {
		String[] matches = new String[1];
		matches[0] = match;
		return waitfor(matches, raw);
	} // waitfor(String, boolean)
	
	// -----------------------------------------------------------------------
	/**
	 * @param searchElements Elements to waitfor
	 * @param raw Don't do exact compare if true
	 * @param preamble Data that comes before search elements
	 * @param returnResult When true, return the data read so far instead
	 * of throwing when a read fails
	 * @return data
	 * @throws IOException 
	 */
	public String waitfor(
        String[] searchElements, 
        boolean raw, 
        String preamble,
        boolean returnResult) 
	throws IOException {
		log.debug("Waitfor - Raw : " + raw + ", preamble : " + preamble);
		String result = null;
		
		//First wait for the preamble
		PreambleResult preambleResult = skipPreamble(preamble);
		
		if (raw) {
			result = rawWaitFor(preambleResult.getExtraData());
		} else {
			result = exactWaitFor(searchElements, 
				preambleResult.getExtraData(),returnResult);
		} // else
		
		// logTelnetData calls getBytes on the result, so a null result here throws.
		logTelnetData("Result from delegated waitfor is : ", result);
		
		
		//prepend the extra data to the result string
		String prependString = null;
		// In raw mode the whole text read while skipping the preamble is prepended, echo included.
		// In exact mode only the bytes after the preamble are prepended.
		if (raw) {
			//For raw, prepend the whole string, including the first part
			//that was chopped off due to multiple matches occurring in the 
			//string
			prependString = preambleResult.getTotalData();
		} else if (preambleResult.getExtraData() != null) {
			//For non-raw, just prepend the extra data, which is only 
			//applicable when there are multiple matches within the
			//initial string - after the preamble.
			prependString = new String(preambleResult.getExtraData());
		} // else
		
		if (prependString != null) {
			if (result == null) {
				result = prependString;
			} else {
				result = prependString + result;
			} // else
		} // if
		
		// post process this out put 
		result = postProcessOutput(result);
		logTelnetData("End of waitfor - returning : ",result);
		
		return result;
	} // waitfor(String[],boolean,String,boolean)
	
	// -----------------------------------------------------------------------
	/**
	 * Removes known spurious output that is produced by the device (\r\0).
	 * 
	 * @param output This is the raw ouput from the device
	 * @return String processed
	 */
	private String postProcessOutput(String output){
		return(SPURIOUS_OUTPUT_REGEX.matcher(output).replaceAll(""));
	} // postProcessOutput
	
	// =======================================================================
	private class PreambleResult {
		private byte[] mExtraData;
		private String mTotalData;
		
		/** Constructor */
		public PreambleResult(byte[] extraData, String totalData) {
			mExtraData = extraData;
			mTotalData = totalData;
		} // PreambleResult
		
		/** Return the extra data */
		public byte[] getExtraData() {
			return mExtraData;
		} // getExtraData

		/** Return the total data */
		public String getTotalData() {
			return mTotalData;
		} // getTotalData
	} // class PreambleResult
	
	// -------------------------------------------------------------------------
	/**
	 * Read data into a inputBuffer until the given preamble pattern matches. 
	 * Returns data after preamble
	 */
	private PreambleResult skipPreamble(String preamble) throws IOException {
		StringBuffer totalDataBuffer = new StringBuffer();
		byte[] extraData = null;
		String totalData = null;
		
		if (preamble != null) {
			ScriptHandler[] preambleHandlers = 
				Utilities.getScriptHandlers(new String[] {preamble});
				
			boolean receivedPreamble = false;
			byte[] b = new byte[256];
			// This loop ends only on a handler match or an IOException from read. A read that
			// returns 0 or -1 simply loops again.
			while (!receivedPreamble) {
				int n = mDelegatee.read(b);
				if (n > 0) {
					//append data to totalDataBuffer
					String current = new String(b, 0, n);
					totalDataBuffer.append(current);

					logTelnetData("Received : ", b, n);
					
					for (int i = 0; i < preambleHandlers.length; i++) {
						// Each handler keeps its state from chunk to chunk, so a preamble split
						// across two reads still matches.
						if (preambleHandlers[i].match(b, n)) {
							receivedPreamble = true;
							log.debug("Received preamble!");
							// The extra data is whatever follows the preamble in everything read
							// so far. waitfor later prepends it to the result, so output that
							// arrived in the same chunk as the echo is kept.
							extraData = Utilities.dataAfterPreamble(
								totalDataBuffer.toString(),
								preambleHandlers[i].getMatchString());
						} // if
					} // for
				} // if
			} // while
			
			if (extraData != null) {
				logTelnetData("Extra data after preamble : ", extraData, extraData.length);
			} else {
				log.debug("No extra data after preamble");
			} // else
			
			if (totalDataBuffer.length() > 0) {
				totalData = totalDataBuffer.toString();
				logTelnetData("Total data : ",totalDataBuffer.toString());
			} // if
		} // if
		
		return new PreambleResult(extraData, totalData);
	} // skipPreamble
	
	// ---------------------------------------------------------------------
	/**
	 * Raw wait for the prompt partial signature.
	 */
	private String rawWaitFor(byte[] extraData) throws IOException {
		// we're waiting for these #
		StringBuffer ret = new StringBuffer();
		byte[] b = new byte[256];
		log.debug("Setting timeout to " + mRawTimeout);
		// Raw reads use rawclitimeout (default 300 ms) so that the quiet period after output ends
		// comes quickly. The session timeout is restored after the loop.
		mDelegatee.setReadTimeout(mRawTimeout);
		int n = 1;
		
		//Set the receivedHash flag to true if we found a hash during
		//preamble processing (extraData)
		boolean receivedHash = false;
		if (extraData != null) {
			String extraDataString = new String(extraData);
			receivedHash = (extraDataString.indexOf("#") != -1);
			log.debug("Received hash during preamble processing : " + receivedHash);
		} // if
		
		// keep reading until no more data arrives and a hash was seen
		while (n > 0 || !receivedHash) {
			n = mDelegatee.read(b);
			if (n > 0) {
				String current = new String(b, 0, n);
				ret.append(current);
				
				if (current.indexOf("#") != -1) {
					receivedHash = true;
					log.debug("Found hash character in response");
				} // if
		
				logTelnetData("Received : ", b, n);
			} // if
		} // while
		log.debug("Setting timeout back to " + mTimeout);
		// Restores mTimeout, which stays 0 until setSessionTimeout runs.
		mDelegatee.setReadTimeout(mTimeout);
		
		return ret.toString();
	} // rawWaitFor
	
	// -----------------------------------------------------------------------
	/**
	 * Done when we know what we're waiting for.
	 */
	private String exactWaitFor(
        String[] searchElements, 
        byte[] extraData,
        boolean returnResult) 
	throws IOException {
		// we're waiting for these #
		StringBuffer ret = new StringBuffer();
		byte[] b = new byte[256];
			
		for (int ii = 0; ii < searchElements.length; ii++) {
			log.debug("   Element " + ii + " : " + searchElements[ii]);
		} // for
		
		ScriptHandler[] searchHandlers = 
			Utilities.getScriptHandlers(searchElements);
		
		//Try to match any search handlers using previously read data
		boolean matched = false;
		if (extraData != null) {
			for (int i = 0; i < searchHandlers.length; i++) {
				if (searchHandlers[i].match(extraData, extraData.length)) {
					log.debug("Matched search element : " + 
						searchHandlers[i].getMatchString());
					matched = true;
					break;
				} // if
			} // for
		} // if
		
		int n = 1;
		while (!matched) {
			try {
				// When returnResult is true, a failed read sets matched and the data collected so
				// far is returned; nothing more is appended.
				n = mDelegatee.read(b);
			} catch (IOException ioe) {
				log.warn("IOException received during read", ioe);
				if (!returnResult) {
					throw ioe;
				} else {
					matched = true;
					n = 0;
				} // else
			} // catch
			
			if (n > 0) {
				String current = new String(b, 0, n);
				logTelnetData("Received : ", b, n);
				ret.append(current);
				
				for (int i = 0; i < searchHandlers.length; i++) {
					// A '#' anywhere in the chunk ends the wait even when no search element
					// matched. A prompt that contains no '#', such as "Password:", only ends the
					// wait through its handler's match.
					if (searchHandlers[i].match(b, n) ||
						current.indexOf("#") != -1){
						
						log.debug("Matched search element : " + 
							searchHandlers[i].getMatchString() + " or got" +
							" the Prompt " + "#");
						matched = true;
						break;
					} // if
				} // for
			} // if
		} // while
		
		return ret.toString();
	} // exactWaitFor
	
	// -----------------------------------------------------------------------
    /**
     * Log a byte array as a string and strip out null chars.
     */
    private void logTelnetData(String prefix, byte[] b, int n) {
        //strip out nulls
        StringBuffer buffer = new StringBuffer();
        // Only the first n bytes are logged, since the buffer is reused between reads.
        for (int ii = 0; ii < n; ii++) {
            // NUL bytes are dropped and each byte is cast to a char, so multi-byte characters log
            // as separate characters.
            if (b[ii] != 0) {
                buffer.append((char)b[ii]);
            } // if
        } // for
        log.debug(prefix + "[" + buffer + "]");
    } // logTelnetData
    
    /**
     * Log a telnet string.
     */
    private void logTelnetData(String prefix, String data) {
        // The string's char length is used as the byte count. If getBytes produces more bytes than
        // chars, the tail is left out of the log.
        logTelnetData(prefix, data.getBytes(), data.length());
    } // logTelnetData
	
	// ----------------------------------------------------------------------
	/**
	 * Remove the inital new line or the last new line charaters from a string
	 * and return the rest. The indicator var decides which to remove.
	 * @param str 
	 * @param first 
	 * @return newStr
	 */
	private String removeNewLinePrefix(String str, boolean first) {
		int newLineIndex = -1;
		
		if( first ) {
 			newLineIndex = str.indexOf('\n');
 		} // if
 		else {
 			newLineIndex = str.lastIndexOf('\n');
 		} // else
 		
 		// When there is no newline, newLineIndex is -1 and the whole string is kept. For example,
 		// "a\nb\nc" with first false gives "c".
 		return str.substring(newLineIndex + 1, str.length()).trim();
	} // removeNewLinePrefix
	
	// ----------------------------------------------------------------------
	/**
	 * Disconnect from the session.
	 */
	public void disconnect() throws IOException{
		mDelegatee.disconnect();
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Set the session timeout to the given number of millisecs. A value
	 * of zero means no timeout.
	 * @param millisecs 
	 */
	public void setSessionTimeout(int millisecs) {	
		log.debug("Session timeout set to : " + millisecs);
		mTimeout = millisecs;
		mDelegatee.setReadTimeout(millisecs);
		// A positive timeout marks read timeouts as errors. Zero means wait indefinitely, with
		// timeouts tolerated.
		if (millisecs > 0) {
			mDelegatee.setTimeoutAcceptable(false);
		} else {
			mDelegatee.setTimeoutAcceptable(true);
		} // else
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Return true if the session is closed.
	 * @return closed
	 */
	public boolean isClosed() {
		return mDelegatee.isClosed();
	} // isClosed
	
	// -----------------------------------------------------------------------
	/**
	 * Parse out hostname by looking for ':' or '('
	 * The hostname passed in here may contain a hostname, a hostname:port,
	 * or a hostname(<context>), or a hostname:port(<context>)
	 * <context> can be /vrf/<vrfname>, /vdc/<vdcname>, etc.
	 */
	private static String getHostnameOnly(String hostname) {
		//check for :port
		int colonIndex = hostname.indexOf(":");
		// A colon cuts everything after it, context included. For example, "r1:2323(/vrf/x)" gives
		// "r1", and "r1(/vrf/x)" gives "r1". An IPv6 literal would also be cut at its first colon.
		if (colonIndex != -1) { // found colon
			
			//get rid of port and every thing after the colon
			hostname = hostname.substring(0,colonIndex); 
			
		} else { // did not find colon
			//check for ( which signifies something in parentheses
			int bracketIndex = hostname.indexOf("(");
			if (bracketIndex != -1) {
				hostname = hostname.substring(0,bracketIndex); 
			} // if			
		} // else
		
		return hostname;
	} //getHostnameOnly
	
	// -----------------------------------------------------------------------
	/**
	 * Parse out port by looking for ':'.
	 * The hostname passed in here may contain a hostname, a hostname:port,
	 * or a hostname(<context>), or a hostname:port(<context>)
	 */
	private static int getPortOnly(String hostname, int defaultPort) {
		// For example, "r1:2323(/vrf/x)" gives 2323, and "r1" gives defaultPort.
		int port = defaultPort;

		//Check for :port
		String portOnly = "";
		int colonIndex = hostname.indexOf(":");
		if (colonIndex != -1) { //Found colon
		
			//get everything after the colon
			portOnly = hostname.substring(colonIndex + 1);
			
			//check for ( which signifies something in parentheses
			int bracketIndex = portOnly.indexOf("(");
			if (bracketIndex != -1) {
				portOnly = portOnly.substring(0,bracketIndex); 
			} // if			

			// A port that is not a number throws NumberFormatException. The constructor turns that
			// into a HostUnreachableException.
			port = Integer.parseInt(portOnly);
		} // if

		return port;		
	} // getPortOnly
	
	// ----------------------------------------------------------------------	
	/**
	 * Create a serial session. Serial connections are not supported.
	 */
	public ICliSessionDelegatee createSerialSession(
		String hostname, 
		String userName, 
		String password, 
		HashMap properties) 
	throws Exception {
		log.debug("Trying serial to " + hostname);
		log.debug("Serial connection support removed from this library, throwing exception");
		
		throw new Exception("Serial connection feature not supported.");
	} // createSerialSession
	
	// ----------------------------------------------------------------------
	/**
	 * Create a telnet session.
	 */
	private ICliSessionDelegatee createTelnetSession(
		String hostname, 
		String userName, 
		String password, 
		HashMap properties) 
	throws Exception {
		log.debug("Trying telnet to " + hostname);
		
		ICliSessionDelegatee delegatee = new TelnetWrapper();
		delegatee.connect(getHostnameOnly(hostname), getPortOnly(hostname, TELNET_PORT));
		
		log.debug("Successfully connected using Telnet to " + hostname);
		
		return delegatee;
	} // createTelnetSession
	
	// ----------------------------------------------------------------------
	/**
	 * Create SSH Session.
	 */
	private ICliSessionDelegatee createSSHv2Session(
		String hostname, 
		String userName, 
		String password, 
		HashMap properties) 
	throws Exception {
		log.debug("Trying SSHv2 to " + hostname);
		
		ICliSessionDelegatee delegatee = new SSHv2Session();
		delegatee.connect(getHostnameOnly(hostname), getPortOnly(hostname, SSH_PORT));
		
		log.debug("Successfully connected using SSH to " + hostname);
		return delegatee;
	} // createSSHv2Session
	
	// ----------------------------------------------------------------------
	/**
	 * Create SSH Session.
	 */
	private ICliSessionDelegatee createSSHv1Session(
		String ipaddress, 
		String userName, 
		String password, 
		HashMap properties) 
	throws Exception {
		
		log.debug("Trying SSHv1 to " + ipaddress);
		
		ICliSessionDelegatee delegatee = new SshWrapper();
		delegatee.connect(getHostnameOnly(ipaddress), getPortOnly(ipaddress, SSH_PORT));
		
		log.debug("Successfully connected using SSHv1 to " + ipaddress);
		
		return delegatee;
	} // createSSHv1Session
	
	// ----------------------------------------------------------------------
	/**
	 * Initialize the cli session.
	 */
	private void initCliSessionDelegatee(
		ICliSessionDelegatee delegatee, 
		// only implementing password authentication
		String userName, 
		String password, 
		HashMap properties,
        IConnectionParams connParams)
	throws HostUnreachableException {
		try {
			login(userName, password, properties, connParams);
			
			// Paging and width are left alone in ROMMON or at the root-system username prompt,
			// where exec commands are not available.
			if (mIsRommon || mIsEnterUserName) {
			} else {
				//Disable paging of the output
				String[] output = new String[1];
				// "terminal length 0" turns off paging so command output is not held at
				// "--More--", which the prompt matching would never see.
				sendCommand(
					"terminal length 0", 
					null, 
					null, 
					null, 
					0, 
					output, 
					properties);
				
				//Use a wide terminal
				sendCommand(
					"terminal width 512", 
					null, 
					null, 
					null, 
					0, 
					output, 
					properties);
			} // else
		}catch(HostUnreachableException ex){
			log.warn(
				"Host unreachable exception received during initCliSessionDelegatee()",
				ex);
			throw ex;
		}catch(IOException ex){
			log.warn(
				"IO Exception received during initCliSessionDelegatee()",
				ex);
			throw new HostUnreachableException(ex.toString());
		}
	} // initDelegatee
	
	
	// ----------------------------------------------------------------------
	/**
	 * Register for alarm notifications and pass every received event to
	 * the subscriber. This method loops forever.
	 * For simplicity, we assume the prompt will be "XML>". 
	 */
	public void subscribeNotifications(ITTYEventSubscriber subscriber) 
    throws IOException {
		String cmd = "<?xml version='1.0' " + 
			"encoding=\"UTF-8\"?><Request><Alarm><Register/></Alarm></Request>";
			
		// send the notification registration to device.
		send(cmd);
		
		//wait for the registration response from the device
		String ret = waitfor("XML>",false);
		
		// Event loop: incoming data is appended to the buffer, and every
		// event terminated by the prompt is handed out and cut from the
		// buffer, so each byte is looked at only once
		StringBuffer eventBuffer = new StringBuffer();
		// This never returns on its own. Only an exception from waitfor, such as a read timeout or
		// a closed session, ends it.
		while (true) {
			ret = waitfor("XML>",false);
			if (ret != null) {
 			    eventBuffer = eventBuffer.append(ret);
				int promptIndex = eventBuffer.indexOf("XML>");
				while (promptIndex != -1) {
 					String eventData = eventBuffer.substring(0,promptIndex).trim();
 					log.debug("EventTEXT = " + eventData);
					subscriber.eventReceived(eventData);
					
					// cut out the event data and the prompt and loop again
					eventBuffer.delete(0, promptIndex + "XML>".length());
					promptIndex = eventBuffer.indexOf("XML>");
				} // while
			} // if
		} // while
	} // subscribeNotification
	
	// ----------------------------------------------------------------------	
	/**
	 * Send a newline to keep the session alive.
	 */
	public void sendKeepAlive() throws IOException {
		mDelegatee.write("\n".getBytes());
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Return the real IRawSession
	 */
	public IRawSession getRawSession() {
		return mDelegatee;
	} // getRawSession
	
	// ----------------------------------------------------------------------
	/**
	 * Return the session type.
	 * @return sessionType
	 */
	public int getSessionType() {
		return mSessionType;
	} // getSessionType
	
	
} // end of class CliSessionProxy
