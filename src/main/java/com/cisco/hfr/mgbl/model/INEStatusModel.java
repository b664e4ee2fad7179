package com.cisco.hfr.mgbl.model;

/**
 * To store the warning and error message(s) associated with an NE,
 * e.g. "such-and-such software is compromised because last image could not be fetched"
 *
 */
public interface INEStatusModel extends IModel {

    public interface INEStatus {

        public String getWarning();

        public String getError();

    }

    /**
     * The status holds the warning and error text, either of which may be absent.
     */
    public INEStatus getNEStatus() throws ElementException;

}
