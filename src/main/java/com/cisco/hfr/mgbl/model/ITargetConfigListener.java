/*
 * Callback for configuration events on the target: apply, commit, clear, lock state changes and
 * rollback.
 */
package com.cisco.hfr.mgbl.model;

public interface ITargetConfigListener {

    public void configApplied(final short byWhom);
    
    public void configCommitted();
    
    public void configCleared();
    
    public void configLocked(final boolean locked);
    
    public void configRolledBack();

}
