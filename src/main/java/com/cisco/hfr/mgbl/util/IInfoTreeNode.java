/*
 * Extends Swing's mutable tree node contract with accessors for a tooltip, node type, level and an
 * editable description.
 */
package com.cisco.hfr.mgbl.util;

import javax.swing.tree.MutableTreeNode;

public interface IInfoTreeNode extends MutableTreeNode{
	public Object getUserObject();
	
	public String getToolTipText();
	
	public String getNodeType();
	
	public String getDescription();

	public void setDescription(String description);
	
	public int getLevel();
	
	public String getUserObjectDescription();
}
