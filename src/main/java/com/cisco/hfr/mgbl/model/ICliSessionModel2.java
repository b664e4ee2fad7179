/*
 * Adds a getCliSession overload that takes one IConnectionParams object in place of separate NE
 * name, user name and password arguments.
 */
package com.cisco.hfr.mgbl.model;

import de.welvalor.jta.HostUnreachableException;
import de.welvalor.jta.ICliSession;

import java.util.HashMap;

/**
 * Interface for model that provides Raw JTA CliSesssions
 */
public interface ICliSessionModel2 extends ICliSessionModel {
    
    
    public ICliSession getCliSession(IConnectionParams connectionParams, HashMap properties, int connectionType)
                throws HostUnreachableException;
    
}
