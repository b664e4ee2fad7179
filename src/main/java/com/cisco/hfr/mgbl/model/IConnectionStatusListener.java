package com.cisco.hfr.mgbl.model;

/**
 * Simple interface for receiving notifications of changes to the status of a
 * connection.
 * 
 * @see INEModelManager.addConnectionStatusListener
 * 
 */
public interface IConnectionStatusListener {

    /**
     * Called once per status change; the event's type decides whether isUp or isSendingData is the
     * field that changed.
     */
    public void statusEventReceived(final IConnectionStatusEvent event);

}
