package com.cisco.hfr.mgbl.ui;

/**
 * Defines the interface for an expansion listener. This interface is invoked by the tree when a specific node expansion
 * event is detected.
 * 
 *
 */
public interface IExpansionListener {
    /**
     * Notifies the listener that the specified user object was expanded. The listener has the chance of cancelling the
     * expansion, and it will choose to do so depending on a variety of conditions.
     * 
     * @return Indicates if expansion is to be cancelled
     */
    public boolean nodeExpanded();
}
