package com.cisco.hfr.mgbl.cli.model;

/**
 * Container for syntax check error status
 */
public interface ICLISyntaxCheck {
	
	/**
	 * The status of a syntax check.  These value are defined in the <code>ICLIModel</code>
	 * 
	 * NO_SYNTAX_ERROR, INVALID_COMMAND, AMBIGUOUS_COMMAND
	 * @return the status code
	 */
    public int getErrorStatus();
    
    /**
     * The AMBIGUOUS_COMMAND error status value from <code>ICLIModel</code> may have multiple elements
     * This returns then potential matches for the error
     * @return the potential matches of the syntax
     */
    public ICLIError[] getCLIErrors();

}
