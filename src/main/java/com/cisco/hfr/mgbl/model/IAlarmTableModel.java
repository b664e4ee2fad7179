package com.cisco.hfr.mgbl.model;

public interface IAlarmTableModel extends IModel {
	/**
	 * Returns all available alarms
	 * @return the set of alarms
	 * @throws ElementException
	 */
	public IAlarmMessage[] getAlarms(IAlarmFilter filter) throws ElementException;
	/**
	 * Passing true for getMinimal asks for alarms in their reduced form; see
	 * IAlarmMessage.getIsMinimal.
	 */
	public IAlarmMessage[] getAlarms(IAlarmFilter filter, boolean getMinimal) throws ElementException;
	
	/**
	 * These calls take alarm IDs and return an array of longs; clearing and purging are separate
	 * operations.
	 */
	public long[] clearAlarms(long[] alarmIDs) throws ElementException;
	public long[] purgeAlarms(long[] alarmIDs) throws ElementException;
	
	/**
	 * This method is part of the functionality for viewing alarm reports.  Gets the alarm
	 * records constituting the correlation record.  The correlationID is originally retrieved
	 * from the correlation record's underlying alarm message.
	 * 
	 * @param correlationID correlation record ID
	 *
	 * @return the alarm messages contained in the correlation record
	 */
	
	public IAlarmMessage[] getCorrelationRecords(long correlationID) throws ElementException;
}
