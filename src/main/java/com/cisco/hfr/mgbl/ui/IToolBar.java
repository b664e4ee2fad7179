package com.cisco.hfr.mgbl.ui;

/**
 * Represents an abstract tool bar that is usable in WCT. It includes common
 * functionalities for the tool bar.
 *
 */
public interface IToolBar
{
    /**
     * Sets the 'enabled' property of a tool bar button.
     *
     * @param actionName the action name.
     * @param enabled whether it is enabled or not.
     */
    public void setEnabled(String actionName, boolean enabled);

    /**
     * Sets the 'selected' property of a tool bar button.
     *
     * @param actionName the action name.
     * @param selected whether it is selected or not.
     */
    public void setSelected(String actionName, boolean selected);

}
