package com.cisco.hfr.mgbl.model;

/**
 * Interface defining the methods which are used to control the locking
 * of underlying connections.
 * 
 * This interface allows implementors to provide more connection information
 * and control for SubSystemModel objects.
 * 
 * A key feature of this interface allows a SubSystemModel object to assume that once a connection
 * is established that it can be locked for how long it takes for a particular call to occur
 * in the invoke(String, HashMap, Object) call.
 */
public interface IAgentConnection2 extends IAgentConnection {
    
	/**
	 * Pass this value to setTransactionLockTimeout so that a transaction lock never times out.
	 */
	public static final int TRANSACTION_LOCK_TIMEOUT_INFINITE = -1; 
	
	/**
     * Sets the timeout for a transaction lock to be held
     * @param milliseconds the number of milliseconds
     * 
     * @see IAgentConnection2#TRANSACTION_LOCK_TIMEOUT_INFINITE
     */
    public void setTransactionLockTimeout(int milliseconds);
    
    
    /**
     * Reset's the transaction lock timeout to its default value of the connection
     */
    public void resetTransactionLockTimeout();
    
}
