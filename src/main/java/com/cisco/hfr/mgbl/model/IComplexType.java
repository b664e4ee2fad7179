/*
 * Data value type that can clone itself and define equality.
 */
package com.cisco.hfr.mgbl.model;

public interface IComplexType {
    
    public IComplexType cloneData();
  
    public boolean equals(Object o);
}
