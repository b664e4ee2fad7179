package com.cisco.hfr.mgbl.ui;

/**
 * Specifies the interface for the text editor parameters.
 * 
 *
 */
public interface ITextEditorParameters {
    /**
     * Gets the initial text to be set in the editor.
     * 
     * @return The initial string to be set in the editor, if any.
     */
    public String getInitialText();

    /**
     * Gets any initial filename specified for the editor.
     * 
     * @return The initial filename, or null if none.
     */
    public String getInitialFilename();

    /**
     * Gets the read-only indicator for the editor.
     * 
     * @return True if the editor is read-only, false otherwise.
     */
    public boolean isReadOnly();

    /**
     * Checks if the implementation needs to use an external window or not.
     * 
     * @return True if an external window needs to be used, false otherwise.
     */
    public boolean isExternalWindow();
    
    /** 
     * Indicates to the text editor what kind of text is bound to be displayed. E.g., if
     * it is "special" text that should be treated specially, like, "CLI". Not displayed
     * to the user except maybe in the title bar.
     * 
     */
    public boolean isCLIText();

    /**
     * Gets the desired window title.
     * 
     * @return The desired window title.
     */
    public String getWindowTitle();
}
