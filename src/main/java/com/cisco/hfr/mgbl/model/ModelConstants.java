package com.cisco.hfr.mgbl.model;

/**
 * constants to be used by most NE-specific code to to refer to NMS-wide model manager names
 *
 */
public class ModelConstants {

	/**
	 * Represent the Alarm Table Model.
	 */
	public static final String MODEL_NAME_ALARM = "AlarmTableModel";
	
	/**
	 * A separate model name for the cached alarm table; it is not interchangeable with
	 * MODEL_NAME_ALARM.
	 */
	public static final String MODEL_NAME_ALARM_CACHED = "AlarmCachedTableModel";

	/**
	 * model representing the entity table.
	 */
	public static final String MODEL_NAME_ENTITY = "EntityTableModel";
	
	/**
	 * model representing the admin entity table.
	 */
	public static final String MODEL_NAME_ADMIN_ENTITY = "AdminEntityTableModel";
    
	public static final String MODEL_NAME_EVENT_PUBLISHER = "EventPublisher";

	public static final String MODEL_NAME_NE_STATUS = "NEStatusModel";

	public static final String MODEL_NAME_CLI_SESSION = "CliSessionModel";
	
	public static final String MODEL_NAME_CONFIG = "ConfigModel";
	/**
	 * Admin variants are separate names, so admin and normal models are looked up separately.
	 */
	public static final String MODEL_NAME_ADMIN_CONFIG = "AdminConfigModel";
	
	public static final String MODEL_NAME_CLI = "CLIModel";
	
	public static final String MODEL_NAME_CONFIG_EDITOR = "ConfigEditorModel";
	
	public static final String MODEL_NAME_TELNET_CLI = "TelnetCLIModel";
	
	/**
	 * The name under which the IEBModel is looked up.
	 */
	public static final String MODEL_NAME_EB = "EBModel";

}
