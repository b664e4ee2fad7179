package com.cisco.hfr.mgbl.model;

/**
 * This class is used by the columnarTable module.
 * 
 * Info about a column within a columnarTable object.
 * 
 */
public interface IColumnInfo{
    
  
  /**
   * The display name is shown to the user; the property name selects the value.
   */
  public String getDisplayName();
  
  public String getPropertyName();

  public String toString();

}
