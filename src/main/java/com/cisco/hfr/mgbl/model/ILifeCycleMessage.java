package com.cisco.hfr.mgbl.model;

/**
 * Event message tracking key life cycle events such as Create/Delete/Modify of
 * a configuration on the cisco agent (CLI).
 * 
 * 
 */

public interface ILifeCycleMessage extends IEventMessage {

    /**
     * These values share the byte space with EVENT_TYPE_*, but they are only read through
     * getLifecycleType.
     */
    byte LIFECYCLE_TYPE_CREATE = 0;

    byte LIFECYCLE_TYPE_DELETE = 1;

    byte LIFECYCLE_TYPE_MODIFY = 2;

    byte LIFECYCLE_TYPE_UNKNOWN = 3;

    public String getModuleName();

    public String getSourceClass();

    public byte getLifecycleType();

    public String getSourceID();

    public Object getPayload();

}
