package com.cisco.hfr.mgbl.model;

/**
 * Interface used to implement a worker that runs on its own thread.
 * 
 * 
 */
public interface IWorkerThread extends Runnable {

    public interface JobFinishedNotification {

        public void jobFinished(final Object job);

    }

    /**
     * The listener's jobFinished is called with the job the worker finished.
     */
    public void start(final JobFinishedNotification listener);

    public void stop();

    /**
     * When false, only one instance of this worker should run at a time.
     */
    public boolean parallelInstancesAllowed();

}
