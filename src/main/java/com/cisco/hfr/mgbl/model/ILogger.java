package com.cisco.hfr.mgbl.model;

/**
 * Object used to track and record errors, warnings, and informative messages in
 * the system
 * 
 * 
 */
public interface ILogger {

    // LOG LEVELS
    static final int LOG_SEVERITY_PERFORMANCE = 5;
      
    /**
     * Higher numbers mean higher severity, from DEBUG at 1 to FATAL at 4; PERFORMANCE at 5 sits
     * above FATAL numerically.
     */
    static final int LOG_SEVERITY_FATAL = 4;
    
    static final int LOG_SEVERITY_ERROR = 3;
    
    static final int LOG_SEVERITY_WARNING = 2;
    
    static final int LOG_SEVERITY_DEBUG = 1;
    
    /**
     * To write an arbitrary message
     * @param severity
     * @param message
     */
    public void writeMessage(final int severity, final String message);
    
    /**
     * To write an arbitrary message
     * @param severity
     * @param hostName
     * @param neName
     * @param message
     */
    public void writeMessage(final int severity, final String hostName, final String neName, final String message);
    
    /**
     * To write an arbitrary message
     * @param severity
     * @param aUserObject
     */
    public void writeObject(final int severity, final Object aUserObject);
    
    /**
     * To write with severity=PERFORMANCE
     * @param message
     */
    public void writePerformanceMessage(final String message);
    
    /**
     * To write with severity=FATAL
     * @param message
     */
    public void writeFatalMessage(final String message);
    
    /**
     * To write with severity=ERROR
     * @param message
     */
    public void writeErrorMessage(final String message);
    
    /**
     * To write with severity=WARNING
     * @param message
     */
    public void writeWarningMessage(final String message);
    
    /**
     * To write with severity=DEBUG
     * @param message
     */
    public void writeDebugMessage(final String message);

    /**
     * To write with severity=ERROR
     * @param e
     */
    public void writeException(final Throwable e);
    
    /**
     * To write with severity=DEBUG
     * @param message
     */
    public void writeNECommunication(final String message);

}
