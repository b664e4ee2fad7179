/*
 * One login script step, pairing text to wait for with what to send.
 */
package com.cisco.hfr.mgbl.model;

public interface ILoginScriptStep {

    public String getWaitFor();

    public ILoginScriptStepSend getSend();

}
