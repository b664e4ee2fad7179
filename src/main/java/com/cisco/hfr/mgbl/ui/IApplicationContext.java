package com.cisco.hfr.mgbl.ui;

import com.cisco.hfr.mgbl.model.IApplicationDescriptor;
import com.cisco.hfr.mgbl.model.IBuildInfo;

/**
 * Provides the context that can be used by application managers when invoking applications.
 * 
 */
public interface IApplicationContext {
    /** Represents an action on the tree */
    public static final byte ACTION_SOURCE_TREE = 0;
    /** Represents an action on the menu bar */
    public static final byte ACTION_SOURCE_MENU = 1;
    /** Represents an action on the tool bar */
    public static final byte ACTION_SOURCE_TOOLBAR = 2;
    /** Represents an action on an active application */
    public static final byte ACTION_SOURCE_APPLICATION = 3;
    /** Represents an action from some other source */
    public static final byte ACTION_SOURCE_OTHER = 4;

    /**
     * Retrieves the descriptor of the application to be invoked by this context.
     *
     * @return Descriptor of the application to be invoked
     */
    public IApplicationDescriptor getApplicationDescriptor();

    /**
     * Retrieves the currently selected nodes on the tree.
     *
     * @return Currently selected nodes on the tree
     */
    public ITreeNode[] getSelectedTreeNodes();

    /**
     * Retrieves the currently selected object IDs. 
     * <p>
     * Null is returned when there is no action source or if action source is something other than 
     * tree selection.
     *
     * @return Currently selected object IDs if any
     */
    public String[] getSelectedObjectIDs();

    /**
     * Retrieves the current tree view type.
     * Tree view types are defined as constants in {@link IInventoryTreeNodeFactory}.
     * 
     * @return Tree view type
     */
    public String getCurrentTreeViewType();

    /**
     * Retrieves the source of this action.
     * <p>
     * Valid values are defined as constants.
     *
     * @return Source of this action
     */
    public byte getActionSource();

    /**
     * Gets the application source that triggers this application invocation.
     *
     * @return The application source that triggers this application invocation, or null if not applicable.
     */
    public IApplication getActionSourceApplication();

    /**
     * Retrieves the application parameters to be used with this action request, if any. The contents of this object 
     * depend on the action source 
     * and type of action. 
     *
     * @return Programmatic parameters for this action, of type defined by applicable application.
     */
    public Object getActionApplicationParamters();

    /**
     * Utility method if you need to know what network elements are available. (Not contained in this context at the 
     * model/tree level.)
     *
     * @return List of network element names.
     */
    public String[] getNetworkElements();

    /**
     * Obtains build information.
     *
     * @return the build information.
     */
    public IBuildInfo getBuildInfo();
}
