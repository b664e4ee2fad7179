package com.cisco.hfr.mgbl.model;

import java.util.Observer;

import org.w3c.dom.Element;

/**
 * User preference for how tables should appear including column ordering and
 * visibility
 * 
 *
 */
public interface ITablePreference {

    /**
     *  To save the stuff
     */
    public void save();

    public String getName();

    public String getApplicationName();

    public IColumnInfo[] getVisibleColumns();

    public IColumnInfo[] getHiddenColumns();

    public void setVisibleColumns(final IColumnInfo[] columns);

    public void setHiddenColumns(final IColumnInfo[] columns);

    public void addObserver(final Observer obs);

    public void deleteObserver(final Observer obs);

    /**
     * Observers are expected to see a change only after setUpdated has been called.
     */
    public void notifyObservers();

    public void setUpdated();

    /**
     * Replaces the preference from an XML element; any parse failure is passed up as Exception.
     */
    public void loadFromXML(final Element data)
        throws Exception;

}
