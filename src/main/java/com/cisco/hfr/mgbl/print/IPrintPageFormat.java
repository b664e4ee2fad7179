package com.cisco.hfr.mgbl.print;

/**
 * IPrintPageFormat is used to describe a page,
 * its properties are page orientation
 * and page size.
 *
 */
public interface IPrintPageFormat
{
  /**
   * Values for setPageOrientation and getPageOrientation.
   */
  public final static int ORIENTATION_PORTRAIT = 0;
  public final static int ORIENTATION_LANDSCAPE = 1;

  /**
   * Indexes for setPageSizeIndex. They reuse 0 and 1 from the orientation values, so a bare number
   * does not say which setting it is.
   */
  public final static int PAGE_SIZE_LETTER = 0;
  public final static int PAGE_SIZE_LEGAL = 1;

  /**
   * Sets the orientation of the print page.
   */
  public void setPageOrientation(int orientation);

  /**
   * Gets the orientation of the print page.
   */
  public int getPageOrientation();

  /**
   * Sets the size of the page. This input however
   * is only an index, the printer properties need
   * to be set to an actual size.
   */
  public void setPageSizeIndex(int index);

  /**
   * Returns the page size index.
   */
  public int getPageSizeIndex();
}
