package com.cisco.hfr.mgbl.model;

import com.cisco.hfr.mgbl.cli.model.ICLIError;
import com.cisco.hfr.mgbl.cli.model.ICLIHelp;
import com.cisco.hfr.mgbl.cli.model.ICLISyntaxCheck;
import com.cisco.hfr.mgbl.cli.model.ICommandCompletion;
import com.cisco.hfr.mgbl.cli.model.ISendCLIResponse;

/**
 * This is the interface which provides the API for all the CCMS framework level operations
 * necessary for configuration locking, commiting, rollbacks, etc.
 */
public interface IConfigModel extends IModel {

    /**
     * Configuration control target value for XML
     */
    public static final int CONFIG_CONTROL_TARGET_XML_LR = 0;

    /**
     * Configuration control target value for CLI
     */
    public static final int CONFIG_CONTROL_TARGET_CLI = 1;

    /**
     * Locks the configuration for a subsystem model.
     * 
     * @return a message indicating whether the lock was made
     */
    public String lock();

    /**
     * Unlocks the configuration for a subsystem model.
     * 
     * @return a message indicating whether the unlock was successful or not
     */
    public String unlock();

    /**
     * Ask this model if it has a lock for the product
     * 
     * @return true if this session has a lock active
     */
    public boolean thisSessionHasLock();

    /**
     * Loads the Config from the device into the object model.
     * 
     * @param flag Used to write in the response the value of the flag
     * @return the operation status
     */
    public String load(String flag);

    /**
     * Saves the XML configuration to a file with a given filename.
     * 
     * @param flag specifies the filename
     * @return the operation status
     */
    public String save(String flag);

    /**
     * Clears the config from the model and the GUI.
     * 
     * @return the operation status
     */
    public String clear();

    /**
     * Rolls back connections to the commit number passed in the parameter.
     * 
     * @param commitID number to which the setup needs to be rolled back
     * @return the operation status
     */
    public String rollback(String commitID);

    /**
     * Commits the changes to the device.
     * 
     * @return the Error code if not successful
     */
    public ICommitError commitXML();
    
    
    /**
     * Sets the current configuration control target.
     */
    public void setConfigurationControlTarget(int targetType);
    
    /**
     * Gets the current configuration control target
     * @return the target
     */
    public int getConfigurationControlTarget();
    
    /**
     * Commits the changes to the device.
     * @return blank string if no error occurs or error string if it does
     */
    public String commitCLI();
    
    
    /**
     * Due to performance issues, it may be necessary to have a productspecific  
     * way of writing running configuration to startup.
     * 
     * If this method is called and there is no operation defined, then the returned String
     * will contain an error.
     * 
     * 
     * 
     * @return blank string if no error occurs or error string if it does
     */
    public String writeRunningToStartup();
    
    
    /**
     * Retrieves an array of files that have been saved to the product.
     * @return the array of files saved for this product
     */
    public String[] getSavedFiles();
    
    /**
     * Gets the configuration history from the device.
     * 
     * @return the array of configuration entries or null if none are available
     */
    public ICommitEntry[] getConfigurationHistory();
    
    /**
     * Publishes configline event.
     * This method is called by the Product's view when an active config line is selected, 
     * to apply the current configuration to the corresponding config object.
     * 
     * @param nodeCount the node count of the config line being selected.
     */
    public void configApplied(short nodeCount);
    
    /**
     * Let's the model know that the user requested that the configuration to be cleared
     *
     */
    public void configCleared();
    
    /**
     * Indicates if the configuration has uncommited data
     * @return true if the model contains uncommited data
     */
    public boolean hasUncommittedConfig();
    
    /**
     * Resets the model back to an initial unquiue state.  This should be an operation which
     * can be called repeated without undue side effects.
     * 
     * This call is not guaranteed to be atomic internal or external.  This operation's functionality
     * is device/protocol dependent.
     * 
     */
    public void reset();
    
    /**
     * Rolls back connections to the commit number passed in the parameter.
     * 
     * @param commitID number to which the setup needs to be rolled back
     * @return the changes in the form of CLI commands to get the device back to this commit point
     */
    public String getRollbackChangesToCommitID(String commitID);
    
    /**
     * Replaces the running configuration of the network element specified by ne.
     * This method basically replaces the running configuration with the configuration 
     * contained in config.
     *
     * Upon return from this method:
     *	The Boolean argument is set to true and String argument is set with the string:
     *	"CLI cmds files successfully applied\n".
     *
     *	If a failure occurs the method will return with Boolean value set to FALSE and sets the String argument to
     *	the string: "Failure occurred while applying CLI command files\n" followed by the failed CLI and the exception
     *  information.
     *
     * This method enables bringing the NE to a specific configuration state.
     *
     * @param config the configuration to load
     * @return a <code>ISendCLIResponse</code> object encapsulating the return value
     */
    public ISendCLIResponse replaceRunningConfiguration(String config);
    

    /**
     * Sends a single line of cli to the device without commit
     * @param cli the cli to send to the device
     * @return a ISendCLIResponse encapsulating the return value
     */
    public ISendCLIResponse sendConfigCLI(String cli);
   
   
    /**
     * Provides command completion, inline help, and error checking for the provided CLI.
     * 
     * @param str the cli to complete
     * can return null if no implementation
     * @return ICommandCompletion object.
     */
    public ICommandCompletion commandCompletion(String str);
    
    /**
     * Gets the staged configuration to be committed to the device
     * @return the staged cli configuration
     */
    public String getTargetConfiguration() throws ElementException;
    
    /**
     * Gets the running configuration for the device
     * @return the running configuration
     */
    public String getRunningConfiguration() throws ElementException;
    
    /**
     * Gets the merged configuration for the device
     * @return the merged configuration
     */
    public String getMergedConfiguration() throws ElementException;
    
    
    /**
     * Gets the failed configuration for the device
     * @return the failed configuration
     */
    public String getFailedConfiguration() throws ElementException;
    
    /**
     * Gets the contextual help for the provided command
     * @param cli the cli to get contextual help for
     * @return the <code>ICLIHelp</code> object encapsulating the return value
     */
    public ICLIHelp getHelp(String cli);
    

    /**
     * Returns back to the config root
     * @return true if the device can be returned back to the config root, false if not
     */
	public boolean returnToConfigRoot();

    /**
     * Checks the syntax of the entered CLI 
     * @param cli the cli to syntax check
     * @return the <code>ICLISyntaxCheck</code> encapsulating the return status
     */
    public ICLISyntaxCheck syntaxCheck(String cli);
    
    /**
     * Enters the device into config mode
     * @return an array of errors encountered
     */
    public ICLIError[] enterConfigMode();

    /**
     * Exits the device out of config mode
     * @return an array of errors encountered
     */
    public ICLIError[] exitConfigMode();
    
    /**
     * Listeners registered here hear about changes to the target configuration; remove each one
     * that was added.
     */
    public void addTargetConfigListener(ITargetConfigListener listener);
    
    public void removeTargetConfigListener(ITargetConfigListener listener);
    
    /**
     * Gets the connection name of this ConfigModel for status info.
     * @return the connection name
     */
    public String getConnectionName();
    
    /**
     * Gets if this config is 2 stage.  If the config is not 2 stage then the config file
     * does not need to be populated.  The save button should be disabled as well when this is
     * true.
     * @return true if tow stage
     */
    public boolean isTwoStageConfiguration();
}
