package de.welvalor.jta;

/**
 * Provides the build date.
 */
public class Build implements Version
{
  /**
   * Returns the date of the last build in a format like 20011224-1512
   * so it correctly sorts.
   * @return Date
   */
  public String getDate()
  {
    // Fixed build stamp in yyyyMMdd-HHmm form, so plain string order matches build order.
    return "20020716-1041";
  }

}
