package com.cisco.hfr.mgbl.model;

/**
 * Factory and retriever of sub-models. Typically one of these exists for each
 * NE(Network Element) being represented. It is responsible for establishing a
 * connection to the given NE.
 * 
 */
public interface INEModelManager extends IModelManager {

	public String getNetworkElementName();

	public String getUserName();

	/**
	 * The password is handed back as a plain String.
	 */
	public String getPassword();

	public void destroy();

	public void setLogger(final ILogger aLogger);
	// returns true if everything is ok, false otherwise


	public boolean validateConnectivity();


	public boolean checkConnectivity();

	public void addConnectionStatusListener(final IConnectionStatusListener listener);

	public void removeConnectionStatusListener(final IConnectionStatusListener listener);

	/**
	 * @return the user authorization manager present in the ne model
	 *         manager. If null then no user authorization is present.
	 * @throws ElementException
	 */
	public IUserAuthorizationManager getUserAuthorizationManager()
			throws ElementException;

	/**
	 * set the property of the key to name
	 * 
	 * @param key
	 *            key to be set
	 * @param name
	 *            name of the property
	 */
	public void setProperty(final String key, final String name);

	/**
	 * Get the value of the key.
	 * 
	 * @param key
	 *            key for which the value is fetch
	 * @return The value of the key passed.
	 */
	public String getProperty(final String key);
	public IConnectionParams getConnectionParams();

	public IAgentConnection getAgentConnection(String name)
			throws ElementException;

	public IDataFormula getFormula(final String formulaName)
			throws ElementException;

	public IGroupFunction getGroupFunction(final String functionName)
			throws ElementException;
	
	public IDefaultModelManager getDefaultModelManager();
}
