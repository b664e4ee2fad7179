package com.cisco.hfr.mgbl.model;

/**
 * This class is base class for exceptions thrown from Elements.
 */
public abstract class ElementException  extends java.lang.Exception {

    /**
     * creates a ElementException instance
     */
    public ElementException() {
        // Subclasses that carry no message use this constructor.
        super();
    }
    /**
     * creates a ElementException instance
     * @param s
     */
    public ElementException(java.lang.String s) {
        super(s);
    }
    /**
     * Return the exception that initially caused this exception
     * @return the real exception or null if there is none related to this exception
     */
    public Throwable getRealException() {
        // This base version always returns null; subclasses that wrap a cause must override it to
        // expose that cause.
        return null;
    }
}
