/*
 * Extends the NE model manager with a TTY XML notify connection type and an attribute name used to
 * track the initial CLI session.
 */
package com.cisco.hfr.mgbl.model;

public interface INEModelManager2 extends INEModelManager {

	public final static String CONNECTION_TYPE_TTY_XML_NOTIFY = "TTY_XML_NOTIFY";

	/**
	 * Hides IModelManager.ALL_CONNECTION_NAMES: this array has the same seven names plus
	 * TTY_XML_NOTIFY, so the list a caller gets depends on which interface it names.
	 */
	public final static String[] ALL_CONNECTION_NAMES = {
			IModelManager.CONNECTION_TYPE_MAIN,
			IModelManager.CONNECTION_TYPE_CONFIG,
			IModelManager.CONNECTION_TYPE_ADMIN_CONFIG,
			IModelManager.CONNECTION_TYPE_VERIFY,
			IModelManager.CONNECTION_TYPE_APP_XML,
			IModelManager.CONNECTION_TYPE_APP_CLI,
			IModelManager.CONNECTION_TYPE_IMPLICIT_COMMIT,
			CONNECTION_TYPE_TTY_XML_NOTIFY,
	};

	/**
	 * attribute used to keep track of connections
	 */
	public final static String INITIAL_CLI_SESSION = "InitialCLISession";

}
