/*
 * Read-only descriptive attributes of a chassis entity, such as description, revisions, serial
 * number, model name, alias and asset ID, mostly returned as strings.
 */
package com.cisco.hfr.mgbl.model;

public interface IEntityAttributes {

    public String getDescription() ;
    
    public String getVendorType() ;
    public String getName() ;
    public String getHardwareRevision() ;
    public String getSoftwareRevision() ;
    public String getFirmwareRevision() ;
    public String getSerialNumber() ;
    public String getManufactureName() ;
    public String getModelName() ;
    public String getAlias() ;
    public String getAssetID() ;
    /**
     * Returns a boxed Boolean rather than a primitive, so a caller that unboxes it must guard
     * against null.
     */
    public Boolean isFRU() ;
}
