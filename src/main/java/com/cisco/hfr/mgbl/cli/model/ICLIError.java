package com.cisco.hfr.mgbl.cli.model;

/**
 * Represents an error in the command.
 */
public interface ICLIError {
	
	/**
	 * Get the command associated with this error
	 * @return
	 */
    public String getCLI();
    
    /**
     * Get the post command error message along the lines of: % Invalid input detected at '^' marker
     * @return the post command error message
     */
    public String getErrorMessage();
    
    /**
     * The error position marker should be a string of '~' characters of the same length as the cli parameter of this class. The
     * character associated with the error should be '^', all others should be '~'.
     * @return the error position marker
     */
    public String getErrorPositionMarker();
}
