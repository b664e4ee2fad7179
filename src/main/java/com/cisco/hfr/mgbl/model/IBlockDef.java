package com.cisco.hfr.mgbl.model;

/**
 * Represents a CLI block configuration operation.
 */
public interface IBlockDef {
	
	/**
	 * This string is the opening parts of the command that can have sub configuration,
	 * ie 'policy-map foo'
	 * @return the command to get into a block
	 */
    public String getBlockStart();
    
    /**
     * The string to exit a block, ie exit, in the case of a policy-map
     * 
     * @return
     */
    public String[] getBlockEnd();
    
    /**
     * True if this block can be dropped into directly from the command line.  This 
     * means that the block start doesn't have a space in it.
     * @return true if a block can have top level configuration
     */
    public boolean isTopLevel();

}
