/*
 * Callback that copyFile notifies with each downloaded chunk's byte count.
 */
package com.cisco.hfr.cwi.installer;

public interface IProgressObserver
{
    public void progressUpdate(int count);

    public long getCurrent();

    public long getMaximum();
}
