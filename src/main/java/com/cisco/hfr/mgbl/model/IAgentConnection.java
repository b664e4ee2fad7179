package com.cisco.hfr.mgbl.model;

import de.welvalor.jta.IRawSession;

import java.util.HashMap;

/**
 * Interface represents a connection from the CCMS framework to 
 * an management agent.
 * 
 * The IAgentConnection is a UI wrapper for an JTA wrapper for an 
 * an Agent connection
 */
public interface IAgentConnection {
    
 
    /**
     * constant used for the setProerty call.  Indicates whether to return raw output
     * with no cleansing or not.
     */
    public static final Integer  PROPERTY_GET_RAW_OUTPUT  = new Integer(0);
    
    /**
     * constant used for the setProerty call.  Indicates whether to return expect prompts
     * with during cleansing or not.  Set to an array of strings for each expected prompt.
     */
    public static final Integer  PROPERTY_EXPCTD_PROMPTS  = new Integer(1);
   
    
    /**
     * Attempts to connect to the device, if the model is valid this method will cause the connection
     * state to become active.  if the connection fails an ElementException will be thrown.
     */
    public void connect()  throws ElementException;
    
    /**
     * Indicates if the connection is valid or not.
     * @return true if a connection 
     */
    public boolean isValid();
 
    /**
     * Invokes the command on the underright hardware/transport.  
     *
     * @param command the CLI string to configure
     * @return the result of the command
     * @throws ElementException if an error occurs
     */
    public String invoke(String command) throws ElementException;
    
    /**
     * Invokes the command on the underright hardware/transport.  The HashMap is used to 
     * control optional parameters for the output.
     *
     * @param command the CLI string to configure
     * @param hash the hashmap for optional parameters controling the operation
     * @return the result of the command
     * @throws ElementException if an error occurs
     */
    public String invoke(String command, HashMap hash) throws ElementException;
    
    /**
     * Invokes the command on the underright hardware/transport using the optional
     * transaction lock.   The HashMap is used to control optional parameters for the 
     * output.
     * 
     * This invoke() method takes an optional transactionLock parameters which is used to determine which
     * connection is being used.
     *
     * @param command the CLI string to configure
     * @param hash the hashmap for optional parameters controling the operation
     * @param transactionLock an transactionLock to represent a single user transaction or null
     * @return the result of the command
     * @throws ElementException if an error occurs
     */
    public String invoke(String command, HashMap hash, Object transactionLock) throws ElementException;
    
    /**
     * Close the agent connection, the connection is left in an invalid state after this.
     */
    public void close();
    
    /**
     * This call will return a raw agent connection to the caller.
     * @return the raw agent connection
     */
    public IRawSession getRawSession();

    /**
     * Stops keep alive thread if any
     */
    public void stopKeepAlives();
    
    /**
     * starts keep alive thread if any
     */
    public void startKeepAlives();
	
	/**
	 * Add a connection status listener to the agent connection
	 * @param listener the listener to add to the agent
	 */
	public void addListener(IConnectionStatusListener listener);
	
	/**
	 * Remove a connection status listener from the agent connection
	 * @param listener the listener to remove from the agent
	 */
	public void removeListener(IConnectionStatusListener listener);
	
	/**
	 * Gets the type of connection to the agent.
	 * @return the type of connection
	 */
	public String getTypeAsString();
	
	/**
	 * This method is used to get a transaction lock which can be supplied to 
	 * the invoke() method of AgentConnection.   A transaction at the CCMS framework level
	 * is a seriest of back to back (typically config commands) sent by a single user
	 * 
	 * @return an Object that represents this transaction lock used by invoke()
	 */
	public Object getTransactionLock();
	
	/**
	 * This method releases a lock that was requested from the method getTransactionLock()
	 * @param transactionLock to be released
	 */
	public void releaseTransactionLock(Object transactionLock);
    
}
