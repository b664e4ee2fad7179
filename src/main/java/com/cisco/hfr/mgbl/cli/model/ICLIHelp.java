package com.cisco.hfr.mgbl.cli.model;

/**
 * Container class for CLI help provided in contextual help
 */
public interface ICLIHelp {
	
	/**
	 * If a syntax error was found with the help command the error will be 
	 * set to one of the following values of ICLIModel.
	 * 
	 * NO_SYNTAX_ERROR, INVALID_COMMAND, or AMBIGUOUS_COMMAND
	 * 
	 * @return the error if one of the above occurs in the help
	 */
    public int getError();
    
    /**
     * The array of help entries for this command
     * @return the array of help entries
     */
    public ICLIHelpEntry[] getHelpEntries();

}
