package com.cisco.hfr.mgbl.ui;

/**
 * Specifies an interface for CLI editor actions that can be supported in CLI.  This interface is to participate in some
 * functionality but limit the scope of that functionality.  Access to approved subsets of others' functions in several
 * narrow areas.
 *
 */
public interface ICLIEditorActions
{

    /**
    * Perform an "help" action for the editor
    */
    public abstract void helpActionPerformed();

    /**
    * Perform an "commandComplete" action for the editor
    */
    public abstract void commandCompleteActionPerformed();

    /**
    * Perform a syntax checking action for the editor
    */
    public abstract void syntaxCheckActionPerformed();

}
