package de.welvalor.jta;

/**
 * This interface is implemented by a class in the
 * event we wish to capture asynch data from a TTY
 */
public interface ITTYEventSubscriber
{
  /**
   * This method is called when data is received from
   * the TTY.
   * @param pTTYData TTY data
   */
  public void eventReceived(String pTTYData);
}
