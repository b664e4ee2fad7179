package com.cisco.hfr.mgbl.model;

/**
 * An ICachedModel is a model which caches certain elements underneath a network element.
 */
public interface ICachedModel extends IModel, IEventPublisher{
	/**
	 * Initialize needs to be called when the cache is first created.  This is the first time 
	 * a copy of the information should be downloaded to a cached model.
	 * @throws ElementException if an exception occurs downloading the information
	 */
	public void initialize() throws ElementException;
	
	/**
	 * Synchronize is called on methods when it may be several minutes before another initialize
	 * so that the cache is validated against the device and either updated (if a new version is available) 
	 * on flagged stale.
	 * @throws ElementException
	 */
	public void synchronize() throws ElementException;
	
}
