package com.cisco.hfr.mgbl.cli.model;

/**
 * Container for CLI help entry
 */
public interface ICLIHelpEntry {
	
	/**
	 * The CLI string.  For commands with attached help like ?, the string will be a single string in the format:
	 * "word string" otherwise the string is of the form "word"
	 * 
	 * @return the cli string of the help entry
	 */
    public String getCLIString();
    
    /**
     * The help description associated with the cli string
     * @return the help
     */
    public String getHelpDescription();
    

}
