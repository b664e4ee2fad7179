package com.cisco.hfr.mgbl.ui;

/**
 * A data structure to communicate the result of a hyperlink expression
 * that was matched to a hyperlink rule.
 *
 */
public interface IHyperlinkMatch
{

    /**
     * Returns the text that will represent that will be hyperlinked
     * @return text to be hyperlinked
     */
    public String getStringToHyperlink();

    /**
     * Returns an object that will be associated with the hyperlinked text and 
     * may or may not be related to the text.  This object is typically used 
     * by an anchor rule matching algorithm.
     * @return Hyperlink object.
     */
    public Object getHyperlinkData();

}
