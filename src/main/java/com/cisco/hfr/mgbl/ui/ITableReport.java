package com.cisco.hfr.mgbl.ui;

import javax.swing.table.TableModel;

/**
 * Defines the interface for a table-related report.
 *
 */
public interface ITableReport
{
    /**
     * Retrieves the table model.
     * @return The table mode.
     */
    public TableModel getTableModel();
    
    /**
     * Retrieves the report header.
     * @return The header associated with this report;
     * may be a multiline string.
     */
    public String getReportHeader();
}
