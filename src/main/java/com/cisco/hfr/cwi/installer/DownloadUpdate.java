package com.cisco.hfr.cwi.installer;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The purpose of this class is to update the progress bar as download progresses
 * 
 */

public class DownloadUpdate implements Observer
{
    // Log - used for logging
    private Log         mLog = LogFactory.getLog(DownloadUpdate.class);
    
    // Progress bar
    JProgressBar mProgressBar;

    /**
     * The class Constructor
     * 
     * @param progressBar
     *            - JProgressBar component
     */
    public DownloadUpdate(JProgressBar progressBar)
    {
        mProgressBar = progressBar;
    }

    /**
     * Update the progress bar
     * 
     * @param cur
     *            - current value
     * @param max
     *            - max value
     */
    private void update(long cur, long max)
    {
        // The integer percentage truncates. For example, 1 of 3 gives 33. max must be non-zero,
        // or an ArithmeticException follows. cur*100 overflows only beyond about 9.2e16.
        mProgressBar.setValue((int) ((cur * 100) / max));
    }

    /**
     * Do the actual update
     * 
     * @param observer - Observer
     */
    private void doUpdate(IProgressObserver observer)
    {
        long max = observer.getMaximum();
        long cur = observer.getCurrent();
        // Values at or past the maximum are ignored, so the bar never advances to 100 from here.
        if (cur < max)
        {
            update(cur, max);
        }
    }

    /**
     * Method called when the progress monitor updates
     * 
     * @param o - observable
     * @param arg - arguments
     */
    public void update(Observable o, Object arg)
    {
        // The Observable must be an IProgressObserver, or the cast throws ClassCastException.
        UpdateDisplay u = new UpdateDisplay((IProgressObserver) o);
        try
        {
            // invokeAndWait blocks the download thread until the bar has been repainted. Called
            // from the event dispatch thread it throws an Error, which the catch below does not
            // handle.
            SwingUtilities.invokeAndWait(u);
        }
        catch (Exception ex)
        {
            mLog.warn("Exception while updating progress info", ex);
        }
    }

    /**
     * Runnable to update the progress bar
     * 
     */
    private class UpdateDisplay implements Runnable
    {
        IProgressObserver mObserver;

        UpdateDisplay(IProgressObserver observer)
        {
            mObserver = observer;
        }

        public void run()
        {
            doUpdate(mObserver);
        }
    }
}
