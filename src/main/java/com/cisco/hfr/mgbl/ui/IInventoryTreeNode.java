package com.cisco.hfr.mgbl.ui;

import com.cisco.hfr.mgbl.model.IApplicationDescriptor;

/**
 * Specifies the interface for an inventory tree node for use by inventory trees in the UI.
 * 
 *
 */
public interface IInventoryTreeNode extends ITreeNode {
    /**
     * Shows this node on the UI, causing in general the tool to show the default application on the node provided the node 
     * is of type TREE_DETAIL.
     */
    public void show();

    /**
     * Retrieves the parent desktop within which this tree node is being displayed.
     *
     * @return The parent desktop within which this tree node is being displayed
     */
    public IDesktop getParentDesktop();

    /**
     * Retrieves default application for this node, if any is defined.
     *
     * @return Default application for this node, or null if no default is defined
     */
    public IApplicationDescriptor getDefaultApplication();

}
