/*
 * Holds the attributes of one jar or nativelib element as a property map, turning values into
 * typed objects. Flags become Boolean, size becomes Long and version becomes an IVersion from
 * VersionFactory. If the element's direct parent is a platform element, that platform's name is
 * passed to the version and also prefixed to the context name under which CWIDescriptor stores the
 * file. Everything is read in the constructor; afterwards there are only lookups.
 */
package com.cisco.hfr.cwi.installer;

import java.io.File;
import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CWIFile implements IFileVersion{
    private Log mLog = LogFactory.getLog(CWIFile.class);
    
    // Listing of known properties for the file and its corresponding
    // meaning
    public static final String FILE_PROPERTY_NAME 
	= "name"; // Name of file
    public static final String FILE_PROPERTY_CONTEXT_NAME 
	= "contextname"; // Unique name of file
    public static final String FILE_PROPERTY_VERSION 
	= "version"; // Version of the file
    public static final String FILE_PROPERTY_COMPATIBILITY 
	= "compatibility"; // The compatibility version specified for the cwixml
    public static final String FILE_PROPERTY_BACKWARD_COMPATIBILITY 
	= "backwardcompatibility"; // The list of backward compatible versions 
    // specified for the cwixml
    public static final String FILE_PROPERTY_NENAME 
	= "name";    // Name attribute
    /**
     * Stored as a Long only when the attribute parses as one.
     */
    public static final String FILE_PROPERTY_SIZE   
	= "size";    // Size of the file
    /**
     * Boolean.valueOf turns "true" in any case into TRUE and any other non-empty text into FALSE.
     */
    public static final String FILE_PROPERTY_IS_CLASSPATH  
	= "classpath";   // Boolean to indicate whether to be in classpath
    public static final String FILE_PROPERTY_IS_BOOT_CLASSPATH
	= "bootclasspath";
    public static final String FILE_PROPERTY_IS_LIBRARYPATH
	= "librarypath";
    public static final String FILE_PROPERTY_LOCAL_NAME
	= "localname";
    public static final String FILE_PROPERTY_NATIVE_LIB
	= "nativelib";
    
    private static final String ELEMENT_NATIVE_LIB ="nativelib";
    private static final String ELEMENT_PLATFORM = "platform";
    
    /**
     * Values may be String, Boolean, Long or IVersion, depending on the key.
     */
    private HashMap mProperties = null;
    
    public CWIFile(Element element){
	mProperties = new HashMap();
	this.loadFromXML(element);
    }
    
    private void loadFromXML(Element element){
	String tagName = element.getTagName();
	
	// Only nativelib elements get this flag; for a jar, getProperty returns null rather than
	// FALSE.
	if(tagName.equals(ELEMENT_NATIVE_LIB)) {
	    mProperties.put(FILE_PROPERTY_NATIVE_LIB, Boolean.TRUE);
	}
	
	String compatibility = element.getAttribute(FILE_PROPERTY_COMPATIBILITY);
	if(compatibility.length() > 0) {
	    mProperties.put(FILE_PROPERTY_COMPATIBILITY, compatibility);
	}
	    
	String version = element.getAttribute(FILE_PROPERTY_VERSION);	
	String backwardCompatibility 
	    = element.getAttribute(FILE_PROPERTY_BACKWARD_COMPATIBILITY);
	String neType = null;
	// Only the direct parent is checked, so a jar nested deeper under a platform gets no neType
	// and no prefix.
	Node parentNode = element.getParentNode();
	if(parentNode.getNodeType() == Node.ELEMENT_NODE) {
	    Element parentElement = (Element)parentNode;
	    tagName = parentElement.getTagName();
	    if(tagName.equals(ELEMENT_PLATFORM)) {
		neType = parentElement.getAttribute(FILE_PROPERTY_NAME);
	    }
	}
	
	// A version that VersionFactory rejects is only logged, and getVersion then returns null. An
	// empty backwardcompatibility is passed as null, not "".
	if(version.length() > 0) {
	    if(backwardCompatibility.length() == 0) {
		backwardCompatibility = null;
	    }
	
	    try {
		IVersion versionObj 
		    = VersionFactory.instance().getVersion(version, neType, backwardCompatibility);
		
		mProperties.put(FILE_PROPERTY_VERSION, versionObj);
		
	    } catch(IncompatibleVersionStringException ex) {
		mLog.warn("IncompatibleVersionStringException occurred during " +
		     "initialization of VersionList ", ex);
		
	    } catch(IncompatibleVersionListException ex) {
		mLog.warn("IncompatibleVersionListException occurred during " +
		     "initialization of VersionList ", ex);
	    }
	}
	
	// getAttribute returns "" for a missing attribute, so name is always stored, possibly as an
	// empty string.
	String name = element.getAttribute(FILE_PROPERTY_NENAME);
	mProperties.put(FILE_PROPERTY_NENAME, name);

	String localName = element.getAttribute(FILE_PROPERTY_LOCAL_NAME);
	if(localName.length() != 0) {
	    mProperties.put(FILE_PROPERTY_LOCAL_NAME, localName);
	}
	
	String contextName = getContextName(name, neType);
	
	mProperties.put(FILE_PROPERTY_CONTEXT_NAME, contextName);
	String sizeStr = element.getAttribute(FILE_PROPERTY_SIZE);
	
	// Example: "1024" is stored as Long 1024; "1k" throws NumberFormatException, is logged, and no
	// size is stored.
	if(sizeStr.length() > 0) {
	    try {
		Long size = Long.valueOf(sizeStr);
		mProperties.put(FILE_PROPERTY_SIZE, size);
	    } catch(NumberFormatException ex) {
		mLog.error("Error while retreiving size for file " 
			       + contextName, ex);
	    }
	}
		
	String path = element.getAttribute(FILE_PROPERTY_IS_CLASSPATH);
	if(path.length() > 0) {
	    mProperties.put(FILE_PROPERTY_IS_CLASSPATH, Boolean.valueOf(path));
	}
	
	path = element.getAttribute(FILE_PROPERTY_IS_BOOT_CLASSPATH);
	if(path.length() > 0) {
	    mProperties.put(FILE_PROPERTY_IS_BOOT_CLASSPATH,  new Boolean(path));
	}
	
	path = element.getAttribute(FILE_PROPERTY_IS_LIBRARYPATH);
	if(path.length() > 0) {
	    mProperties.put(FILE_PROPERTY_IS_LIBRARYPATH,  new Boolean(path));
	}	
    }
    
    public IVersion getVersion(){
	return (IVersion)mProperties.get(FILE_PROPERTY_VERSION);
    }
  
    /**
     * Because name is always stored, the result is never null, though it may be empty.
     */
    public String getFileName() {
	// Check local name first
	    String localName =  (String)mProperties.get(FILE_PROPERTY_LOCAL_NAME);
	    if(localName == null) {
		// Use name if the local name was not found
		localName = (String)mProperties.get(FILE_PROPERTY_NENAME);
	    }
	    return localName;
    }
    
    public Object getProperty(String propertyName) {
	// Properties may hold String, Boolean, Long or IVersion values
	return mProperties.get(propertyName);
    }
    
    public static String getContextName(String filename) {
	return getContextName(filename, null);
    }
    
    /**
     * Example: ("p1", "a.jar") gives "p1/a.jar" on Unix and "p1\a.jar" on Windows, and a null
     * neType gives "a.jar". A platform without a name attribute yields "", which gives "/a.jar".
     */
    public static String getContextName(String filename, String neType) {
	StringBuffer contextName = new StringBuffer();
	
	if(neType != null) {
	    contextName.append(neType);
	    contextName.append(File.separator);
        }
	contextName.append(filename);
	return contextName.toString();
    }
}
