/*
 * A task ID with four permission flags: read, write, execute and debug.
 */
package com.cisco.hfr.mgbl.model;

public interface IAuthorizationTask
{
	public String getTaskID();
	
	public boolean getReadPermission();
	
	public boolean getWritePermission();
	
	public boolean getExecutePermission();
	
	public boolean getDebugPermission();
}
