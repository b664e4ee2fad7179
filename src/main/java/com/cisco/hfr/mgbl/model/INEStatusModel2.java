package com.cisco.hfr.mgbl.model;

import de.welvalor.jta.ICliSession;

/**
 *
 * To get the NE status using an existing cliSession.
 *
 */
public interface INEStatusModel2 extends INEStatusModel {

    /**
     * Reuses the given CLI session so no new session is opened for the status query.
     */
    public INEStatus getNEStatus(final ICliSession cliSession) throws ElementException;

}
