package com.cisco.hfr.mgbl.model;

/**
 * A data source for tables, charts, trees and other data-bound graphical objects in application modules. A module can ask a model manager
 * for one or more models depending on its needs.
 *
 */
public interface IModel {
    public IModelManager getModelManager();

    /**
     * Releases the model; the model must not be used afterwards.
     */
    public void destroy();
}
