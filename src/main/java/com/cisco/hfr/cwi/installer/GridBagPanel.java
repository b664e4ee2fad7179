package com.cisco.hfr.cwi.installer;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * GridBagPanel is a class that makes using the GridBagLayout easier.
 * It is used to add comps using rows and columns.
 */
public class GridBagPanel extends JPanel
{
    /**
     * debug is a member boolean.
     */
    public static boolean debug = true;

    /**
     * gbl is a member GridBagLayout.
     */
    protected GridBagLayout gbl = new GridBagLayout();

    /**
     * gbc is a member GridBagConstraints.
     */
    protected GridBagConstraints gbc = new GridBagConstraints();

    /**
     * Constructs a GridBagPanel with a GridBagLayout.
     */
    public GridBagPanel()
    {
        // Every add below depends on gbl being this panel's layout. addRemainder also registers
        // constraints on gbl directly.
        setLayout(gbl);
    }

    public void fillHorizontal()
    {
        fill(GridBagConstraints.HORIZONTAL);
    }

    public void fillNone()
    {
        fill(GridBagConstraints.NONE);
    }

    public void anchorNorth()
    {
        anchor(GridBagConstraints.NORTH);
    }

    public void anchorEast()
    {
        anchor(GridBagConstraints.EAST);
    }

    public void anchorSouth()
    {
        anchor(GridBagConstraints.SOUTH);
    }

    public void anchorWest()
    {
        anchor(GridBagConstraints.WEST);
    }

    public void anchorCenter()
    {
        anchor(GridBagConstraints.CENTER);
    }

    public void fillVertical()
    {
        fill(GridBagConstraints.VERTICAL);
    }

    public void fillBoth()
    {
        fill(GridBagConstraints.BOTH);
    }

    /**
     * Fills in both directions with the given weights, each clamped to 0..100.
     */
    public void fillBoth(int percentX, int percentY)
    {
        // Both weights are clamped, so fillBoth(150, -5) gives weightx 100 and weighty 0.
        if (percentX < 0)
            percentX = 0;
        else if (percentX > 100)
            percentX = 100;

        if (percentY < 0)
            percentY = 0;
        else if (percentY > 100)
            percentY = 100;

        // These settings stay in gbc and apply to every later add until something changes them.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = percentX;
        gbc.weighty = percentY;
    }

    /**
     * Adds the component at the given cell and span, then resets the internal padding.
     */
    public void add(Component c, int x, int y, int w, int h)
    {
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = w;
        gbc.gridheight = h;
        // GridBagLayout keeps its own copy of the constraints, so changing gbc later does not move
        // components already added.
        add(c, gbc);

        // Internal padding is reset after each add. Fill, anchor and insets carry over to the next
        // component.
        gbc.ipady = 0;
        gbc.ipadx = 0;
    }

    /**
     * Adds the component so that it takes the remainder of the row.
     */
    public void addRemainder(Component c, int x, int y)
    {
        gbc.gridx = x;
        gbc.gridy = y;
        // A gridwidth of REMAINDER makes the component end its row. Padding is not reset here, so
        // an earlier pad() also applies to the next add.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;

        gbl.setConstraints(c, gbc);

        add(c);
    }

    public void add(Component c, int x, int y)
    {
        add(c, x, y, 1, 1);
    }

    public void add(String s, int x, int y)
    {
        add(new JLabel(s), x, y);
    }

    public void pad(int x, int y)
    {
        gbc.ipadx = x;
        gbc.ipady = y;
    }

    public void inset(int w, int h)
    {
        // w sets the left and right insets, and h sets the top and bottom insets.
        gbc.insets = new Insets(h, w, h, w);
    }

    public void inset(int top, int left, int bottom, int right)
    {
        gbc.insets = new Insets(top, left, bottom, right);
    }

    public void inset()
    {
        gbc.insets = new Insets(0, 0, 0, 0);
    }

    public void align(int alignment)
    {
        anchor(alignment);
    }

    public void anchor(int alignment)
    {
        gbc.anchor = alignment;
    }

    public void fill(int filler)
    {
        // The weight defaults to 100 in each filled direction.
        fill(filler, 100);
    }

    /**
     * Sets the fill mode and the weight (clamped to 0..100) for the filled directions.
     */
    public void fill(int filler, int percent)
    {
        if (percent < 0)
            percent = 0;
        else if (percent > 100)
            percent = 100;

        // HORIZONTAL and VERTICAL leave the other weight as it was. A fill value not listed here
        // changes nothing.
        switch(filler)
        {
            case GridBagConstraints.BOTH:
                gbc.fill = filler;
                gbc.weightx = percent;
                gbc.weighty = percent;
                break;

            case GridBagConstraints.NONE:
                gbc.fill = filler;
                gbc.weightx = 0;
                gbc.weighty = 0;
                break;

            case GridBagConstraints.HORIZONTAL:
                gbc.fill = filler;
                gbc.weightx = percent;
                break;

            case GridBagConstraints.VERTICAL:
                gbc.fill = filler;
                gbc.weighty = percent;
                break;

            default:
                break;
        }
    }
}
