/*
 * Binds a model name to its implementing class and a serializer class.
 */
package com.cisco.hfr.mgbl.model;

public interface IModelDescriptor {

    public String getModelName();

    public Class getModelClass();

    public Class getModelSerializer();

}
