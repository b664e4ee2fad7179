package com.cisco.hfr.mgbl.ui;

import com.cisco.hfr.mgbl.model.IEventSubscriber;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * Defines the interface for UI tree nodes. Note: All UI tree nodes need to implement this interface.
 *
 */
public interface ITreeNode extends MutableTreeNode, TreeCellRenderer, IEventSubscriber
{
    /**
     * Retrieves the object used for deriving the properties (e.g., text, icon, etc.) of the tree node, if any.
     *
     * @return Object used for deriving the properties (e.g., text, icon, etc.) of the tree node
     */
    public Object getUserObject();

    /**
     * Retrieves the tooltip text.
     *
     * @return The tooltip text, if any; null otherwise
     */
    public String getToolTipText();

    /**
     * Gets the type of this node. Types are defined in the preference definitions.
     * 
     * @return the tree node type.
     */
    public String getNodeType();
    
    /**
     * Gets the description of this node.
     * 
     * @return node description, null if none.
     */
    public String getDescription();

    /**
     * Sets the description of this node.
     * 
     * @param description node description
     */
    public void setDescription(String description);
    
    /**
     * Gets the level of this node. The root node of the tree plus any additional root node visible in the tree are at the 
     * level of 0 and so on for each descending hierarchy. Note that if you use multiple top-level nodes in you tree, those 
     * nodes will have the same level.
     *
     * @return Node level.
     */
    public int getLevel();

    /**
     * Gets the expansion listener associated with the node.
     *
     * @return Expansion listener for this node
     */
    public IExpansionListener getExpansionListener();

    /** Gets the user object description if exists. */
    public String getUserObjectDescription();
    
    /**
     * Adds a child node.
     * @param node The child node.
     */
    public void add(ITreeNode node);
}
