package com.cisco.hfr.mgbl.cli.model;

import com.cisco.hfr.mgbl.model.ElementException;

/**
 * Interface for the object model the supports sending CLI to a device
 */
public interface ICLIModel2 extends ICLIModel {
    

        
    /**
     * Returns back to the config root for the agent using the transaction
     * lock provided, if any
     * @param ne the name of the NE
     * @param transactionLock an transaction lock to use
     * @return true if the agent is in configuration mode, false if not
     */
	public boolean returnToConfigRoot(String ne, Object transactionLock) throws ElementException;
	
}
