package com.cisco.hfr.mgbl.model;

/**
 * Each instance holds the preferences of one application, keyed by getApplicationName.
 */
public interface IApplicationPreference {
    
    /**
     * loads the Applications  preferences (default/user-saved) from the IPreferenceData.
     * Each application must load these preferences.
     * @param obj  Object represents Mapping between property names and Serializable property values.
     */
    public void loadPreferenceData(Object obj);


    /**
     * sets the ITablePreference using the unique tableName. 
     * @param tableName  Table name must be unique for each Table.
     * @param tp  table preference specific to a table.
     * 
     */
    public void setTablePreference(String tableName, ITablePreference tp);
    
     /**
     * returns table preference for a Table 
     * @return ITablePreference  table preference specific to a table.
     * 
     */
    public ITablePreference getTablePreference(String tableName);
    
    /**
     * sets the Generic Preference for an Application
     * 
     * @param key Unique string. 
     * @param obj  object represents application preference specific to the Application.
     * 
     */
    public void setGeneralPreference(String key, Object obj);
    
     /**
     * returns application preferences for an Application- Generic Preferences 
     * @return Object  represents application preference specific to the Application. 
     * 
     */
    public Object getGeneralPreference(String key);
    
    /**
     * returns the application name 
     * @return String  represents application name/application directoy name etc.
     * 
     */
    public String getApplicationName();
    
    /**
     * returns the application version
     * @return Comparable  represents application version.
     * 
     */
    public Comparable getVersion();
     
}
