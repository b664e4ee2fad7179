package com.cisco.hfr.mgbl.model;

/**
 * Publisher of events such as alarms and lifecycle events
 * 
 * @see IModel
 * @see IModelManager.getModelByName
 * 
 */
public interface IEventPublisher extends IModel {

    /**
     * Throws EventNotSupportedException when this publisher cannot deliver alarms.
     */
    public void subscribeAlarms(final IAlarmFilter alarmFilter,
                                final IEventSubscriber subscriber) throws EventNotSupportedException;

    public void subscribeLifecycleEvents(final ILifecycleFilter lifecycleFilter,
                                         final IEventSubscriber subscriber) throws EventNotSupportedException;

    /**
     * One call removes the subscriber from both alarm and lifecycle subscriptions.
     */
    public void unSubscribeAllEvents(final IEventSubscriber subscriber);

}
