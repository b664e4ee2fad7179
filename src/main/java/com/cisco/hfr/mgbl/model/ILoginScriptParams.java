/*
 * Login script settings: an array of steps plus flags for sending a wake-up on connect and
 * prompting for a password.
 */
package com.cisco.hfr.mgbl.model;

public interface ILoginScriptParams {

    public ILoginScriptStep[] getSteps();
    
    public boolean sendWakeUpOnConnect();
    
    public boolean promptUserForPassword();

}
