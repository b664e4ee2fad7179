package com.cisco.hfr.mgbl.ui;

/**
 * Specifies the interface for an object that is to be placed on the clipboard. The clipboard object must be serializable so
 * that it could be used in session-less environment as well as session-oriented environment.
 * 
 *
 */
public interface IClipboardObject {
    /**
     * Gets the object type.
     * 
     * @return the object type.
     */
    public String getType();

    /**
     * Gets the object version.
     * 
     * @return the object version.
     */
    public String getVersion();

    /**
     * Gets the object data.
     * 
     * @return the clipboard object data.
     */
    public byte[] getData();
}
