package com.cisco.hfr.mgbl.ui;

import java.awt.event.WindowListener;

import javax.swing.event.TableModelListener;

/**
 * Defines the interface for a chart object.
 * 
 *
 */
public interface IChart extends TableModelListener, WindowListener {
    /**
     * Initializes the chart definition.
     * 
     * @param includedColumns the indexes of the columns being included in the chart.
     * @param refreshInterval the chart refresh interval.
     */
    public void initialize(int[] includedColumns, int refreshInterval);

    /** 
     * Updates the current chart value series in order to reflect a change in local values only (rather than a change
     * from an actual table content). NOP if not updateable. Used, for example, when user changes values between series.
    */
    public void updateLocalValues();
}
