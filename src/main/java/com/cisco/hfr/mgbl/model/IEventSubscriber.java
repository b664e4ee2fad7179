/*
 * Callback through which an event publisher hands alarm and lifecycle messages to a subscriber.
 */
package com.cisco.hfr.mgbl.model;

public interface IEventSubscriber {

    public void eventReceived(final IEventMessage message);

}
