package com.cisco.hfr.mgbl.model;

/**
 * Represents a list of alarmIDs.
 */
public interface IAlarmIDList {
	/**
	 * The IDs are longs, matching the alarm IDs used by clearAlarms and purgeAlarms.
	 */
	public long[] getAlarmIDs();
}
