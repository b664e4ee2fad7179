package com.cisco.hfr.mgbl.print;

/**
 * The interface for printing documents.
 *
 */
public interface IPrintDocument
{
  /**
   * Sets the name of the document that appears
   * on the printer queue.
   */
  public void setDocumentName(String name);

  /**
   * Gets the name of the document that appears
   * on the printer queue.
   */
  public String getDocumentName();

  /**
   * Creates an IPrintPage and adds it to
   * the end of the pages.
   */
  public IPrintPage createPage();

  /**
   * Inserts a page at a certain index.
   */
  public IPrintPage insertPage(int pageNumber);

  /**
   * Removes a page at a certain index.
   */
  public void removePage(int pageNumber);

  /**
   * Removes a specific IPrintPage.
   */
  public void removePage(IPrintPage page);

  /**
   * Retrieves a particular page.
   */
  public IPrintPage getPage(int pageNumber);

  /**
   * Gets the number of pages in the print document.
   */
  public int getPageCount();

  /**
   * Gets the page number of a certain page. Returns -1
   * if the page is not in this document.
   */
  public int getPageNumber(IPrintPage page);

  /**
   * Turns page numbers on or off.
   */
  public void showPageNumbers(boolean show);

  /**
   * Shows the print dialog, giving different printing options.
   */
  public void showPrintDialog(boolean show);

  /**
   * Begins the printing.
   */
  public void print();
}
