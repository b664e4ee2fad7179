/*
 * Describes what a login step sends: either a predefined action or user text, chosen by the action
 * type.
 */
package com.cisco.hfr.mgbl.model;

public interface ILoginScriptStepSend {
    /////////////////////// send types
    public static final int ACTION_TYPE_PREDEFINED = 0;
    public static final int ACTION_TYPE_USERTEXT = 1;

    // predefined actions:
    public static final int PREDEF_ACTION_NONE = 0;
    /**
     * These values overlap the action type values (0 and 1), so compare getPreDefAction only with
     * PREDEF_ACTION_ constants and getActionType only with ACTION_TYPE_ constants.
     */
    public static final int PREDEF_ACTION_USE_SCRIPTED_USERNAME = 1;
    public static final int PREDEF_ACTION_USE_SCRIPTED_PWD = 2;
    //////////////////////////////////////


    public int getActionType();

    public String getUserText();

    public int getPreDefAction();


}
