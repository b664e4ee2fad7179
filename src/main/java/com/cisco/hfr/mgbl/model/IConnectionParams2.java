package com.cisco.hfr.mgbl.model;

/**
 * Provide additional  parameters to the ones provided in the IConnectionParams interface
 */
public interface IConnectionParams2 extends IConnectionParams {
    
    /**
     * Categories group the connection types: IP, console or aux, and scripted, with 0 meaning
     * unknown.
     */
    public static final int CONNECTION_CATEGORY_UNKNOWN			= 0;
    public static final int CONNECTION_CATEGORY_IP				= 1;
    public static final int CONNECTION_CATEGORY_CONSOLEAUX		= 2;
    public static final int CONNECTION_CATEGORY_SCRIPTED        = 3;
    
    /**
     * This hashmap key (to be used with getProperties() ) will give the details
     * to be used to login to devices using one of this classes protocols.  The
     * value object in the hashmap will be a Object array of scripted login 
     * parameters described by the ScriptedLoginParam class.
     */
    public static final String PROPERTY_SCRIPTED_PARAMS  = "ScriptedLoginParams";

    /**
     * Sets the username that will be used for scripted login
     * 
     * @param userName default username to be used
     * 
     * @see #PROPERTY_SCRIPTED_PARAMS
     */
    public void setScriptedUserName(String userName);
    
    /**
     * Gets the username that will be used for scripted login
     * 
     * @return userName default username to be used
     * 
     * @see #PROPERTY_SCRIPTED_PARAMS
     */
    public String getScriptedUserName();
    
    /**
     * Sets the password used for scripted login
     * @param password the password used for scripted login
     */
    public void setScriptedPassword(String password);

    /**
     * Gets the password that should be used for scripted login.
     * 
     * @return password the password to use for scripted login
     */
    public String getScriptedPassword();
    
    /**
     * IP, ConsoleAux, Scripted, etc
     */
    int getConnectionCategory();
}
