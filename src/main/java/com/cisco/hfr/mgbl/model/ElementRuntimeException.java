package com.cisco.hfr.mgbl.model;

/**
 * This class is base class for runnable exception thrown from Elements.
 */
public abstract class ElementRuntimeException extends RuntimeException {

    /**
     * creates a ElementRuntimeException instance
     */
    public ElementRuntimeException() {
        super();
    }
    
    /**
     * creates a ElementRuntimeException instance
     * @param s
     */
    public ElementRuntimeException(java.lang.String s) {
        super(s);
    }
    
    /**
     * Return the exception that initially caused this exception
     * @return the real exception or null if there is none related to this exception
     */
    public Throwable getRealException() {
        // This base version always returns null; a subclass wrapping a cause has to override it.
        return null;
    }
    
    /**
     * Gets the internal error code if any
     * @return the error code or 0 if none
     */
	public int getErrorCode() {
		// Zero means no code, so subclasses should not use zero as a real error code.
		return 0;
	}

}
