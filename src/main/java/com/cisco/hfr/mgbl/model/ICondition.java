/*
 * Maps attribute names to key-value constraint lists, typed as compound or plain.
 */
package com.cisco.hfr.mgbl.model;

import java.util.Set;

public interface ICondition{
  
  
  /**
   * getType returns one of these two codes: 0 for compound, 1 for plain.
   */
  public static final short CONDITION_TYPE_COMPOUND = 0;
  public static final short CONDITION_TYPE_PLAIN    = 1;
   
  public IKeyValueList getConstraint(String attributeName);
  
  public IKeyValueList[] getAllConstraints();
  
  public Set getAllConstraintNameSet();
  
  public short getType();
  
  public void addConstraint(String attributeName, IKeyValueList keyValueList);
}
