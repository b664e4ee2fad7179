package com.cisco.hfr.mgbl.ui;

import javax.swing.tree.TreeModel;

/**
 * Defines the interface for the generic model of a tree in the UI.
 * 
 *
 */
public interface ITree {
    /**
     * Sets the model for the tree.
     * 
     * @param model the model for the tree.
     */
    public void setModel(TreeModel model);

    /**
     * Gets the model for the tree. This method is not to be confused with getVersionedModel().
     * 
     * @return The model of the tree, or null if not supported.
     */
    public TreeModel getModel();
}
