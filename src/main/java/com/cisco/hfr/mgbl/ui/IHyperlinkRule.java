package com.cisco.hfr.mgbl.ui;

/**
 * Defines the interface for a rule handling hyperlinks set within a text component. Consumers of text hyperlinks can
 * provide these decision logics outside of the text component to characterize  whether text should be displayed as a 
 * hyperlink and/or whether those hyperlinks represent a valid target anchor.
 *
 */
public interface IHyperlinkRule {
    /**
     * Determines is a string expression should be recognized as a hyperlink report.
     *
     * @param expression the string expression.
     * @return An IHyperlinkMatch instance if the expression should be regarded as giving a hyperlink, null otherwise.
     */
    public IHyperlinkMatch matchesHyperlinkExpression(String expression);

    /**
     * Determines if an anchor matches the hyperlink expression.
     *
     * @param expression the expression for which matching algorithm is defined.
     * @param data used by the matching algorithm potentially for matching decisions.
     * @return true if anchor matches the expression, false otherwise.
     */
    public boolean matchesAnchorExpression(String expression, Object data);
}
