package com.cisco.hfr.mgbl.model;

/**
 * Container for a commit history entry
 */
public interface ICommitEntry {
	
	/**
	 * The commit ID associated with this entry.  This needs to be passed back into
	 * rollback if one is to roll back changes to the commit point.
	 * 
	 * @return the id of the commit at this entry.
	 */
    public String getCommitID();
    
    /**
     * The label associated with this entry.
     * 
     * @return the label
     */
    public String getLabel();
    
    /**
     * The string form of this entry
     * @return a String representation of this entry
     * 
     * @see java.lang.Object#toString()
     */
    public String toString();

}
