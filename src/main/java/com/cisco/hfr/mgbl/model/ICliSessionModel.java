package com.cisco.hfr.mgbl.model;

import de.welvalor.jta.HostUnreachableException;
import de.welvalor.jta.ICliSession;

import java.util.HashMap;

/**
 * Interface for model that provides Raw JTA CliSesssions
 */
public interface ICliSessionModel extends IModel {
    
    /**
     * Creates a raw agent session if possible.
     * @param ne
     * @param userName
     * @param password
     * @param properties
     * @param connectionType
     * @return
     * @throws HostUnreachableException
     */
    public ICliSession getCliSession(String ne, String userName, String password, HashMap properties, int connectionType)
                throws HostUnreachableException;
    
    /**
     * Serial sessions are opened by IP address rather than by network element name, and they take
     * no connection type.
     */
    public ICliSession createSerialSession( String serialIPAddress, String userName, String password, HashMap properties)
     throws HostUnreachableException;
}
