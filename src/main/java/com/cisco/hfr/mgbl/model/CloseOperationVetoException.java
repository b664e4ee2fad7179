package com.cisco.hfr.mgbl.model;

/**
 * Thrown when a close operation is vetoed.
 */
public class CloseOperationVetoException extends ElementException {

	/**
	 * @param message
	 */
	public CloseOperationVetoException(String message) {
		// The message is passed unchanged to the base class.
		super(message);
	}

}
