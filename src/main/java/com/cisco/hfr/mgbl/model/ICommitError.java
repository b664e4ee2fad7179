package com.cisco.hfr.mgbl.model;

/**
 * Container class for commit errors encountered on the network device
 */
public interface ICommitError {
	
	/**
	 * Gets a descriptive message of what the error is and where it occured.
	 * @return the printable form of the errors
	 */
    public String getErrorMessage();
    
    /**
     * If the error is associated with an alpha node, then the object will be the 
     * {@link com.cisco.hfr.mgbl.model.IManagedObject} of that node.
     * 
     * The data could also be a String representing the attribute that is non-compliant
     * 
     * @return the associated object based on the above rules
     */
    public Object getErrorData();
}
