package com.cisco.hfr.cwi.installer;

import java.io.File;

/**
 * A version tied to an NE type; it compares only against versions of the same type.
 */
public class NEVersion extends Version implements INEVersion{

	/**
	 * NE type.
	 */
	private String mNEType = null;
	
	
	/**
	 * @param neType NE type of the file.
	 * @param version Version of the file.
	 */
	public NEVersion(String neType, String version) {
		this(neType,version,null);
	}

	/**
	 * mVersionList is built only when a version list string is given; otherwise it stays as the
	 * superclass set it.
	 */
	public NEVersion(String neType, String version, String versionList) {
		super(version);
		mNEType = neType;
		if(versionList!=null) {
			mVersionList = new VersionList(versionList,mNEType);
		}
	}
	
	/**
	 * Compares two Version objects. 
	 * @param versionObject Version object to compare
	 * @return LESS_THAN if this version has features and maintanence version 
	 * less than passed versionObject. GREATER_THAN if this version has features 
	 * and maintanence version greater than passed versionObject. 
	 * And SAME if both are equal.
	 */
	public int compareVersion(IVersion versionObject) 
	throws IncompatibleCWIFileVersionException {
		int localFeatureVersion = getFeatureVersion();
		int localMaintenanceVersion = getMaintenanceVersion();
		int versionCompareResult = SAME;
		if(versionObject instanceof INEVersion){
			INEVersion neVersion = (INEVersion) versionObject;
			if(mNEType.equals(neVersion.getNEType())) {		
				int featureVersion = versionObject.getFeatureVersion();
				int maintenanceVersion = versionObject.getMaintenanceVersion();
				if(localFeatureVersion==featureVersion) {
					if(localMaintenanceVersion > maintenanceVersion) {
						versionCompareResult=GREATER_THAN;
					} else if(localMaintenanceVersion < maintenanceVersion) {
						versionCompareResult=LESS_THAN;
					}
				} else if(localFeatureVersion > featureVersion) {
					versionCompareResult=GREATER_THAN;
				} else {
					versionCompareResult=LESS_THAN;
				}
			} else {
				throw new IncompatibleCWIFileVersionException("Compatible NE version object not found");
			}
		} else {
			throw new IncompatibleCWIFileVersionException("The object is not"
					+ "a Version object.");
		}
		
		return versionCompareResult;
	}
	
	/**
	 * String representation of the version object in the format
	 * NEType/FeatureVersion.MaintenanceVersion
	 */
	public String toString()
	{
		// File.separator makes the form platform dependent, for example "T/3.1" or "T\3.1".
		return mNEType+File.separator+getVersionStringWithoutNE();
	}
	
	public String getNEType(){
		return mNEType;		
	}

	/*
	 * Feature and maintenance version, without the NE type.
	 */
	public String getVersionStringWithoutNE() {
		return getFeatureVersion()+"."+getMaintenanceVersion(); 
	}

}
