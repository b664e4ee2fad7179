package com.cisco.hfr.mgbl.model;

/**
 * Exception indicating that events are not supported.
 */
public class EventNotSupportedException extends java.lang.Exception {

}
