package com.cisco.hfr.mgbl.ui;

import com.cisco.hfr.mgbl.model.IBlockDef;
import com.cisco.hfr.mgbl.model.IModel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.swing.text.Document;

/**
 * Specifies an interface for a CLI interpreter that is used to assist with the CLI console. The interpreter provides a way
 * to characterize a CLI in order to allow external styling and other attributes needed for the CLI console to be defined.
 *
 */
public interface IConfigEditorModel extends IModel
{
    /** Key for error text style. */
    public static final String KEY_STYLE_ERROR = "StyleError";
    
    /** Key for normal text style. */
    public static final String KEY_STYLE_NORMAL = "StyleNormal";
    
    /** Key for comment text style. */
    public static final String KEY_STYLE_COMMENT = "StyleComment";
    
    /** Key for "unmatched block" text style. */
    public static final String KEY_STYLE_BLOCK_MISMATCH = "StyleBlockMismatch";
    
    /** Key for matched keyword text style. */
    public static final String KEY_STYLE_KEYWORD = "StyleKeyword";
    
    /** Key for hyperlink text style. */
    public static final String KEY_STYLE_HYPERLINK = "StyleHyperlink";
    
    /** Key for ip address style. */
    public static final String KEY_STYLE_IP_ADDRESS = "StyleIPAddress";    
    
    /** Key for interface name style. */
    public static final String KEY_STYLE_INTERFACE = "StyleInterface";    
    
    /** Key for hyperlink attribute in hyperlink regions. */
    public static final String ATTR_HYPERLINK_RULE_INFO = "HyperlinkRuleInfo";
    
    /**
     * Retrieves block definitions for the interpreter for this CLI interpreter. These block definitions describe the 
     * "blocks" such as "exec" and "config" along with the prompts and other data needed for properly document blocks.
     *
     * @return a list of all block definitions for the CLI.
     */
    public IBlockDef[] getBlockDefinitions();

    /**
    * Determines whether sub-mode is considered to be implied modification/configration of the device.
    * These submodes cannot be escaped out of without commiting the changes as they will be commited automatically by the CLI
    * engine running in the device.
    *
    * @param submodeName The inner mode name in the command, null if this is a global command.
    * @return true for implied modification submodes.
    */
   public boolean isImpliedModificationSubmode(String submodeName);

    /**
     * Determine if the current location represents an exit point for a sub-mode.
     * @param document the underlying output-only document.
     * @param offset the offset in th document where the prompt begins.
     * @return true if sub-mode exit point.
     */
    public boolean isBlockSubmodeExitPoint(Document document, int offset);
    
    /**
     * Retrieves a map containing all the different styles available for this CLI interpreter. 
     *
     * @return a map of all supported styles for this CLI interpreter.
     */
    public HashMap getStyles();

    /**
     * Retrieves keywords for this CLI interpreter.
     * 
     * @return A set containing the keywords for the CLI.
     */
    public HashSet getKeywords();

    /**
     * Specifies whether the CLI supports help
     * @return true if CLI support help, false otherwise
     */
    public boolean supportsHelp();
    
    /**
     * Specifies whether the CLI supports CLI command completion
     * @return true if CLI support CLI command completion, false otherwise
     */    
    public boolean supportsCommandCompletion();
    
    /**
     * Specifies whether the CLI supports CLI syntax checking
     * @return true if CLI support CLI syntax checking, false otherwise
     */    
    public boolean supportsSyntaxCheck();

    /**
     * Retrieves the list of in-memory only configurations that can be committed without any further commands 
     * whithin the mode from where the change happen. 
     *
     * @return a list of all possible in-memory only configuration commands.
     */    
    public Set getInvalidCommands();

}
