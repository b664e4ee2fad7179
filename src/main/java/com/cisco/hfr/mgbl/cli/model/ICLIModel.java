package com.cisco.hfr.mgbl.cli.model;

import com.cisco.hfr.mgbl.model.ElementException;
import com.cisco.hfr.mgbl.model.IModel;

/**
 * Interface for the object model the supports sending CLI to a device
 */
public interface ICLIModel extends IModel {
    
    /**
     * Status value indicating that there were no syntax errors
     */
    public static final int NO_SYNTAX_ERROR = 0;
    
    /**
     * Status value indicating that there was an invalid command error
     */
    public static final int INVALID_COMMAND = 1;

    
    /**
     * Status value indicating that there was an ambiguous command error
     */
    public static final int AMBIGUOUS_COMMAND = 2;

    
    /**
     * Status value indicating that there was an XML parse error
     */
    public static final int XML_PARSE_ERROR = 3;

    
    /**
     * Status value indicating that there was no XML parse error
     */
    public static final int NO_XML_PARSE_ERROR = 4;


    /**
     * Replaces the running configuration of the network element specified by ne.
     * This method basically replaces the running configuration with the configuration 
     * contained in cli.
     *
     * Upon return from this method:
     *	The Boolean argument is set to true and String argument is set with the string:
     *	"CLI cmds files successfully applied\n".
     *
     *	If a failure occurs the method will return with Boolean value set to FALSE and sets the String argument to
     *	the string: "Failure occurred while applying CLI command files\n" followed by the failed CLI.
     *
     * This method enables bringing the NE to a specific configuration state.
     *
     * @param ne the name of the NE
     * @param cli the configuration to load
     * @return a <code>ISendCLIResponse</code> object encapsulating the return value
     */
    public ISendCLIResponse replaceRunningConfiguration(String ne, String cli) throws ElementException;
    
    /**
     * Provides command completion, inline help, and error checking for the provided CLI
     * @param ne the name of the NE
     * @param cli the cli to check
     * @return a <code>ICommandCompletion</code> object encapsulating the return value
     */
    public ICommandCompletion commandCompletion(String ne, String cli) throws ElementException;
    
    
    
    /**
     * Gets the target configuration staged to be committed
     * @param ne the name of the NE
     * @return the target configuration
     */
    public String getTargetConfiguration(String ne) throws ElementException;
    
    /**
     * Gets the running configuration for the device
     * @param ne the name of the NE
     * @return the running configuration
     */
    public String getRunningConfiguration(String ne) throws ElementException;
    
    /**
     * Gets the merged configuration for the device
     * @param ne the name of the NE
     * @return the merged configuration
     */
    public String getMergedConfiguration(String ne) throws ElementException;
    
    
    /**
     * Gets the failed configuration for the device
     * @param ne the name of the NE
     * @return the failed configuration
     */
    public String getFailedConfiguration(String ne) throws ElementException;
    
    /**
     * Gets the contextual help for the provided command
     * @param ne the name of the NE
     * @param cli the cli to get contextual help for
     * @return the <code>ICLIHelp</code> object encapsulating the return value
     */
    public ICLIHelp getHelp(String ne, String cli) throws ElementException;

    /**
     * Returns back to the config root for the agent
     * @param ne the name of the NE
     * @return true if the agent is in configuration mode, false if not
     */
	public boolean returnToConfigRoot(String ne) throws ElementException;

    /**
     * Checks the syntax of the entered CLI 
     * @param ne the name of the NE
     * @param cli the cli to syntax check
     * @return the <code>ICLISyntaxCheck</code> encapsulating the return status
     */
    public ICLISyntaxCheck syntaxCheck(String ne, String cli) throws ElementException;

    /**
     * Sends a single line of cli to the device and returns the cli if requested
     * @param ne the name of the NE
     * @param cli the cli to send to the device
     * @param expectsOutput if true the resulting cli is returned
     * @param ignoreSyntaxErrors if true the syntax errors are ignored, false makes it so errors cause an exception to be thrown
     * @return the results wrapped in the <code>ISendCLIResponse</code>
     * @throws ElementException
     */
    public ISendCLIResponse sendCLI(String ne, String cli, boolean expectsOutput, boolean ignoreSyntaxErrors) throws ElementException;

    /**
     * Sends a single line of cli to the device and returns the cli if requested.  This method
     * takes a transaction lock which will be provided to the underlying connection.  
     * 
     * @param ne the name of the NE
     * @param cli the cli to send to the device
     * @param expectsOutput if true the resulting cli is returned
     * @param ignoreSyntaxErrors if true the syntax errors are ignored, false makes it so errors cause an exception to be thrown
     * @param transactionLock the transaction lock to associate with this operation
     * @return the results wrapped in the <code>ISendCLIResponse</code>
     * @throws ElementException
     */
    public ISendCLIResponse sendCLIWithTransactionLock(String ne, String cli, boolean expectsOutput, boolean ignoreSyntaxErrors,
                                                       Object transactionLock) throws ElementException;
    
    /**
     * Performs a commit on the target configuration if the agent is in configuration mode
     * @param ne the name of the NE
     * @param isEOC true if the commit should be performed as an End Of config boolean
     * @return an array of errors <code>ICLIError</code> 
     */
    public ICLIError[] commit(String ne, boolean isEOC) throws ElementException;

    /**
     * Enters the device into admin mode
     * @param ne the name of the NE
     * @return an array of errors encountered
     */
    public ICLIError[] enterAdminMode(String ne) throws ElementException;

    /**
     * Exits the device out of admin mode
     * @param ne the name of the NE
     * @return an array of errors encountered
     */
    public ICLIError[] exitAdminMode(String ne) throws ElementException;

    /**
     * Enters the device into admin mode.  This method has a transaction lock to be associated with
     * all underlying connections.
     * @param ne the name of the NE
     * @param transactionLock the transaction lock or null if no lock is desired
     * @return an array of errors encountered
     */
    public ICLIError[] enterAdminModeWithTransactionLock(String ne, Object transactionLock)throws ElementException;    

    /**
     * Exits the device out of admin mode.  This method has a transaction lock to be associated with
     * all underlying connections.
     * @param ne the name of the NE
     * @param transactionLock the transaction lock or null if no lock is desired
     * @return an array of errors encountered
     */
    public ICLIError[] exitAdminModeWithTransactionLock(String ne, Object transactionLock) throws ElementException;
    
    
    /**
     * Enters the device into configuration mode
     * @param ne the name of the NE
     * @param exclusiveConfigMode if true only 1 instance of this method can be called on this ICLIModel instance before
     * exitConfigMode is called.
     * @return an array of errors encountered
     */
    public ICLIError[] enterConfigMode(String ne, boolean exclusiveConfigMode)  throws ElementException;

    /**
     * Sets whether the device is in config mode, for when entering or exiting config mode
     * did not work properly.
     * 
     * @param ne the name of the NE
     * @param inConfigMode used to indicate if we are in config
     */
    public void setInConfigMode(String ne, boolean inConfigMode);
    
    /**
     * Exits the device out of configuration mode
     * @param ne the name of the NE
     * @return an array of errors encountered
     */
    public ICLIError[] exitConfigMode(String ne)  throws ElementException;
}
