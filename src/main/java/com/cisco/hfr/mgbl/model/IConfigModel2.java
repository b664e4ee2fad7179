package com.cisco.hfr.mgbl.model;

import com.cisco.hfr.mgbl.cli.model.ISendCLIResponse;

public interface IConfigModel2 extends IConfigModel {
    /**
     * Sends a single line of cli to the device without commit.  This method takes
     * into account the transaction lock passed to it.  The transaction lock
     * can be null which indicates no lock to be used.
     * 
     * <b>WARNING - while the workings of the transaction lock is up to the 
     * developer to decide what the semantics are, unlike ICLIModel invocations, 
     * passing an ID to try to identify the command with its response
     * is usually not enough because this invocation supports a single command only</b>
     * 
     * @param cli the cli to send to the device
     * @param transactionLock an Object represent a lock to be used if not null
     * @return a ISendCLIResponse encapsulating the return value
     */
    public ISendCLIResponse sendConfigCLI(String cli, Object transactionLock);
    
    /**
     * Returns back to the config root if the connection is a transactional connection during
     * a configuration either for the staticlock/device or the transaction lock
     * @param transactionLock to be used
     * @return true if the device can be returned back to the config root, false if not
     */
	public boolean returnToConfigRoot(Object transactionLock);
    
}
