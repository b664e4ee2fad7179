package com.cisco.hfr.mgbl.model;

/**
 * This interface provide the info on the build that was used to 
 * create the application
 */
public interface IBuildInfo {

    
    /**
     * Gets the build string that was used to make the build.
     * @return the hardcoded build string
     */
    public String getBuildStr();

    /**
     * This is meant for display, beside the raw string from getBuildStr.
     */
    public String getPrintableBuildStr();
    
    /**
     * Gets the path to the compatibility file generated from the last successfull
     * build.
     * @return a path to the file
     */
    public String getCompatibilityPath();
    
    /**
     * Gets the path to the compatibility definition file.
     * @return a path to the file
     */
    public String getCompatibilityDefinitionsPath();
}
