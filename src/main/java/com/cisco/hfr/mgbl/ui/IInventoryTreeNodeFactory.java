package com.cisco.hfr.mgbl.ui;

import com.cisco.hfr.mgbl.model.IManagedObject;

/**
 * Defines an interface for a factory class responsible for converting the basic tree nodes 
 * retrieved from the model to UI nodes suitable for inventory model representation in the UI.
 * 
 *
 */
public interface IInventoryTreeNodeFactory {

    /** Tree node view type - mostly a logical grouped-by-function organization, potentially similar to GUI applications */
    public static final byte TREE_VIEW_TYPE_LOGICAL = 0;

    /** Tree node view type - mostly a physical entity organization */
    public static final byte TREE_VIEW_TYPE_PHYSICAL = 1;

    /**
     * Creates a inventory tree node using an inventory entity retrieved from the model.
     *
     * @param parent Parent tree node
     * @param mo Managed object to be represented by the node
     * @param expandWhenLoaded It true, the node is expanded (and loaded) when this method is called; otherwise, it is loaded
     * @param skipContainers Indicates if any pure containers in the tree should be skipped in default views; should have no
     * arbitrary effect when showing "all views"
     * @return Inventory tree node
     * @throws Exception if an error occurs while creating the tree node
     */
    public IInventoryTreeNode createTreeNode(IInventoryTreeNode parent, IManagedObject mo, boolean expandWhenLoaded, boolean skipContainers) throws Exception;

}
