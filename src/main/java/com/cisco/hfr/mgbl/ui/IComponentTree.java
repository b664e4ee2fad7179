package com.cisco.hfr.mgbl.ui;

/**
 * This interface appends a tree-related UI element with additional behavior needed for component-related functionality. 
 * The assumption is that the UI base tree element implements this interface and super()'s its access methods.
 *
 */
public interface IComponentTree extends ITree
{

    /**
     * Get an array representing the current selected nodes on the tree.
     * 
     * @return nodes
     */
    public ITreeNode[] getSelectedNodes();

    /**
     * Repaint the tree widget.
     */
    public void repaint();

}
