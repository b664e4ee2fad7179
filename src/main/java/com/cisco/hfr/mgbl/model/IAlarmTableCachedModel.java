package com.cisco.hfr.mgbl.model;

/**
 * Alarm table model with cache semantics
 */
public interface IAlarmTableCachedModel extends ICachedModel {
	/**
	 * Unlike IAlarmTableModel, these calls throw no ElementException and read from the cache.
	 */
	public IAlarmMessage[] getAlarms(IAlarmFilter alarmFilter);
	/**
	 * The ID is a long, matching the IDs used elsewhere in the alarm model.
	 */
	public IAlarmMessage getAlarmByID(long alarmID);
}
