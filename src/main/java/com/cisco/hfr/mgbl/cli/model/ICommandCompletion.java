package com.cisco.hfr.mgbl.cli.model;

/**
 * Container for command completion info
 */
public interface ICommandCompletion {
	
	/**
	 * The completion text to append to the command that was given for completion
	 * @return the command completion text
	 */
    public String getCommandCompletion();
    
    /**
     * The CLI help containing all the possible matches for the CLI.  This is returned on errors
     * and when the command to be completed has not enough information to auto complete and
     * is not ambiguous
     * @return the cli help
     */
    public ICLIHelp getCLIHelp();
    
    /**
     * The reference to the cli errors encountered from the completion
     * @return
     */
    public ICLIError[] getCLIErrors();

}
