package de.welvalor.jta;

/**
 * Gives the build date of the library.
 */
public interface Version
{
  /**
   * Returns the date of the build.
   * @return Date in a sortable format
   */
  public String getDate();
}
