package com.cisco.hfr.mgbl.ui;

import com.cisco.hfr.mgbl.model.IShowRecord;

import javax.swing.JComponent;
import javax.swing.JTable;

/**
 * Specifies the interface for a presenter object.
 *
 */
public interface IPresenter
{
    /** Presents the specified data in the given table. */
    public JComponent presentData(JTable table, Object data, boolean isSortable, boolean isFilterable, int tableWidth, int tableHeight);
    
    /** Transform the data passed as a record to a chart. */
    public IChart presentData(IShowRecord[] data);
    
    /** Returns whether this presenter can handle sending data to a table. */
    public boolean isInTableCapable();
    
    /** Returns whether this presenter can handle a sending data to a text editor. */
    public boolean isOutTableCapable();    
}
