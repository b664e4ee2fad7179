package com.cisco.hfr.mgbl.print;

import java.awt.Component;
import java.awt.Image;

/**
 * Interface to the page object of the print document.
 * Use this object to add graphical and text items
 * to your pages.
 *
 */
public interface IPrintPage
{
  /**
   * Returns the page number of this page.
   * -1 is returned if the page is not
   * in a document, (i.e. has been removed).
   */
  public int getPageNumber();

  /**
   * Returns the document this page is in.
   * null is returned if the page is not
   * in a document, (i.e. has been removed).
   */
  public IPrintDocument getDocument();

  /**
   * Returns the page format of this page.
   */
  public IPrintPageFormat getPageFormat();

  /**
   * Sets an AWT component in the page, to be printed.
   * The maximum amount of components is 1. If more are
   * needed they need to be nested in the first.
   */
  public void setComponent(Component component);

  /**
   * Sets an image, images can be printed in addition to
   * components, text document, and headers.
   */
  public void setImage(Image image);

  /**
   * Sets a text document, to be printed.
   * If more than one text document is needed
   * they need to be appended together into
   * one document.
   */
  public void setTextDocument(String document);

  /**
   * Sets a text header, to be printed.
   * May or may not be displayed depending
   * on the PrintDocument's setting.
   */
  public void setPageHeader(String header);
}
