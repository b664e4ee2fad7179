package com.cisco.hfr.mgbl.model;

import org.w3c.dom.Element;

/**
 * If you implement this interface, you'll be able to recreate your object by
 * combining the empty constructor with its respective loadFromXML statement
 * 
 * 
 */
public interface IXMLCapable {

    /**
     * Called on an object made with the empty constructor to restore its state.
     */
    void loadFromXML(final Element xmlNode)
        throws Exception;

    String writeToXML();

}
