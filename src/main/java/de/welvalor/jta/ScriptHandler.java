package de.welvalor.jta;

/**
 * Looks for one string in the data read from a session. The data is
 * fed chunk by chunk; a string that is split over two chunks is still
 * found, since the number of characters matched so far is kept between
 * calls.
 */
public class ScriptHandler
{
  /** The string to look for */
  private String mMatchString = null;

  /** The bytes of the string to look for */
  private byte[] mMatchBytes = null;

  /** How many bytes of the string have been matched so far */
  private int mMatched = 0;

  /**
   * Set the string to look for.
   * @param pMatchString The string to look for
   */
  public void setup(String pMatchString)
  {
    mMatchString = pMatchString;
    // Uses the platform default charset, so the device data must come in that encoding.
    mMatchBytes = pMatchString.getBytes();
    mMatched = 0;
  }

  /**
   * Feed the next chunk of data.
   * @param pData The data read
   * @param pLength The number of valid bytes in pData
   * @return <code>true</code> once the string has been seen
   */
  public boolean match(byte[] pData, int pLength)
  {
    for (int ii = 0; ii < pLength; ii++)
    {
      // A full match sticks: from here on every call returns true without scanning, until setup
      // resets the count.
      if (mMatched == mMatchBytes.length)
      {
        return true;
      }

      // On a mismatch fall back to the longest part of the string that
      // still ends the data seen so far
      while (mMatched > 0 && pData[ii] != mMatchBytes[mMatched])
      {
        // For "ababc" with "abab" matched, a following 'a' misses 'c'. fallback(4) gives 2, and
        // 'a' then matches index 2, giving 3.
        mMatched = fallback(mMatched);
      }

      if (pData[ii] == mMatchBytes[mMatched])
      {
        mMatched++;
      }
    }

    return (mMatched == mMatchBytes.length);
  }

  /**
   * The length of the longest proper prefix of the first pLength bytes
   * of the string that is also their suffix.
   */
  private int fallback(int pLength)
  {
    // Tries lengths from the longest down, so the first hit is the longest.
    for (int len = pLength - 1; len > 0; len--)
    {
      boolean same = true;

      for (int ii = 0; same && ii < len; ii++)
      {
        same = (mMatchBytes[ii] == mMatchBytes[pLength - len + ii]);
      }

      if (same)
      {
        return len;
      }
    }

    // No prefix is also a suffix: matching restarts from the first byte.
    return 0;
  }

  /**
   * Return the string this handler looks for.
   * @return The string given to setup
   */
  public String getMatchString()
  {
    return mMatchString;
  }
}
