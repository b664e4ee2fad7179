package com.cisco.hfr.mgbl.model;

/**
 * This exception is thrown when initialization goes wrong
 *
 */
public class MetadataInitializationException extends ElementException {

    /**
     * An ElementException, so callers that catch ElementException also catch this.
     */
    public MetadataInitializationException(final String errMsg) {
        super(errMsg);
    }

}
