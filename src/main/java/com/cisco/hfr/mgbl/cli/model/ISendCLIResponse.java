package com.cisco.hfr.mgbl.cli.model;

/**
 * Container class for result of send cli call
 */
public interface ISendCLIResponse {
	
	
	/**
	 * False if an error occurred downloading the configuration to the device
	 * @return true if the cli was accepted by the device.
	 */
    public boolean requestAccepted();
    
    /**
     * The array of errors accociated with the request
     * @return
     */
    public ICLIError[] getErrors();
    
    /**
     * Gets the return value from sending the cli.  If no remessage is requested from the
     * call to send the CLI then the value may be null or the empty string.
     * 
     * @return the resulting output from the command
     */
    public String getOutput();

}
