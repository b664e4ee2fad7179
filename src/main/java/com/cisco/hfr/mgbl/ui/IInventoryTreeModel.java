package com.cisco.hfr.mgbl.ui;

import com.cisco.hfr.mgbl.model.IManagedObject;

/**
 * Specifies the interface for a tree model that is capable of inventory-centric behavior. For instance, the
 * inventory model can be expanded in response to user interaction.
 * 
 *
 */
public interface IInventoryTreeModel
{
    /**
     * Adds a new managed object the model. 
     * 
     * @param mo Non-null managed object
     * @param parentNode Parent inventory tree node to which the managed object node is to be added
     */
    public void addTreeNode(IManagedObject mo, IInventoryTreeNode parentNode);

}
