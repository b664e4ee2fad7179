/*
 * Parses a CWI XML descriptor from an IDescriptorRetriever into two maps: descriptor-level
 * properties and CWIFile entries keyed by context name. All loading happens in the constructor.
 * The stream is parsed to a DOM, and the cwixml version is checked before anything else is read.
 * Then every resources element whose os attribute is empty or matches the current OS name adds its
 * jar and nativelib descendants. After construction the object is only read, through getProperty,
 * getAllCWIFiles and getCWIFile.
 */
package com.cisco.hfr.cwi.installer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CWIDescriptor {
    private Log mLog = LogFactory.getLog(CWIDescriptor.class);
    
    // CWI XMl element names
    private static final String ELEMENT_CWIXML ="cwixml";
    private static final String ELEMENT_RESOURCES ="resources";
    private static final String ELEMENT_NATIVE_LIB ="nativelib";
    private static final String ELEMENT_JAR ="jar";
    private static final String ELEMENT_J2SE ="j2se";
    // CWI XML attribute names
    private static final String ATTR_VERSION = "version";
    private static final String ATTR_OS = "os";
    
    /**
     * The only cwixml major version accepted; the text before the first dot must equal this
     * string.
     */
    private static final String DEFAULT_MAJOR_VERSION = "1";
    
    /**
     * Set once by loadDescriptor, and read by loadProperties and loadDescriptorFromXML.
     */
    private Element mRootElement = null;
    /**
     * String values under the keys "cwixmlversion", "max-heap-size" and, when present,
     * "featurerelease".
     */
    private HashMap mProperties = null;
    /**
     * Maps each context name to its CWIFile; a later entry with the same context name replaces the
     * earlier one.
     */
    private HashMap mFiles = null;
    private IDescriptorRetriever mDescriptorRetriever = null; 
    
    /**
     * An incompatible version or a parse error is thrown from here, so no half-loaded descriptor
     * is handed to the caller.
     */
    public CWIDescriptor(IDescriptorRetriever retriever) 
	throws IOException, IncompatibleCWIXMLVersionException, XMLParsingException{
	
	mDescriptorRetriever = retriever;
	
	mProperties = new HashMap(); 
	mFiles = new HashMap();
 	
	loadDescriptor();
    }
    
    private void loadDescriptor()
	throws IOException, IncompatibleCWIXMLVersionException, XMLParsingException {
	// The stream is closed whether parsing succeeds or throws.
	InputStream inputStream = mDescriptorRetriever.getDescriptorFile();
	
	try {
	    // Get root element from input stream
	    mRootElement = getDescriptorElement(inputStream);
	    loadDescriptorFromXML();
	} finally {
	    try {
		// A close failure is only logged, so an exception already thrown by parsing is not
		// replaced by this one.
		inputStream.close();
	    } catch(IOException ex) {
		// Cannot close stream, not much we can do
		mLog.warn("Exception while closing input stream that reads " +
		     "the descriptor file", ex);
	    }
	}
    }

    /**
     * This function parses the XML content in the InputStream. It returns the
     * DOM Element class which is the root node in the XML file.     
     */
    private Element getDescriptorElement(InputStream xmlStream) 
	throws XMLParsingException {
	
	Document rootDocument = null;
	try {
	    DocumentBuilderFactory factory 
		= DocumentBuilderFactory.newInstance();
	    // Do not resolve external entities or DTDs
	    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    // setFeature throws ParserConfigurationException if the parser implementation does not
	    // know a feature, which lands in the configuration catch below.
	    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	    factory.setExpandEntityReferences(false);
	    DocumentBuilder builder = factory.newDocumentBuilder();
	    rootDocument = builder.parse(xmlStream);
	} catch (SAXException sxe) {
	    // Error generated during parsing)
	    Exception x = sxe;
	    // A SAXException may wrap another exception; the wrapped one is logged and passed on as
	    // the cause because it says more.
	    if (sxe.getException() != null) {
		x = sxe.getException();
	    }
	    
	    mLog.error("Errors while parsing the Response.", x);
	    
	    throw new XMLParsingException("Errors while parsing the Response.", x);
	} catch (ParserConfigurationException pce) {
	    // Parser with specified options can't be built
	    mLog.error("Parser Configuration Exception occurred.", pce);
	    throw new XMLParsingException("XML Parser configuration error.", pce);
	} catch(Exception ex) {
	    // Unknwon exception
	    mLog.error("Unknown error while parsing the response.", ex);
	    // Also catches IOException from parse, so every parsing failure reaches the caller as
	    // XMLParsingException.
	    throw new XMLParsingException("Unknown error while parsing the response.", ex);
	}
	
	// Get the root element
	return rootDocument.getDocumentElement();	
    }

    /**
     * Returns null for a name that was never stored, e.g. "featurerelease" when that element or
     * its version is missing.
     */
    public Object getProperty(String propertyName) {
	// All currently define properties are defined as String
	return mProperties.get(propertyName);
    }

        
    /**
     * Properties are loaded first, so an incompatible version throws before any CWIFile is
     * created.
     */
    private void loadDescriptorFromXML() throws IncompatibleCWIXMLVersionException {
	this.loadProperties();
	
	NodeList resourcesList 
	    = mRootElement.getElementsByTagName(ELEMENT_RESOURCES);
	
	String osName = InstallerUtil.getOSName();
	
	// getElementsByTagName returns matching descendants at any depth in document order, not just
	// direct children of the root.
	for(int i = 0; i < resourcesList.getLength(); i++) {
	    Element resElement = (Element)resourcesList.item(i);
	    
	    String resOs = resElement.getAttribute(ATTR_OS);
	    // Example: os="" applies on every OS; os equal to InstallerUtil.getOSName() applies only
	    // there; any other value is skipped.
	    if(resOs.length() == 0 || resOs.equals(osName)) {
		this.loadResources(resElement);
	    }
	}
    }
    
    /**
     * Version rules, using only the first cwixml element: "1.4" gives major "1" and is accepted;
     * "2.0" and ".5" fail the major-version check; "1" has no dot and is rejected; a missing
     * element or empty version is rejected too.
     */
    private void loadProperties() throws IncompatibleCWIXMLVersionException {
	String majorVersion = DEFAULT_MAJOR_VERSION;
	NodeList cwiXMLNodeList = mRootElement.getElementsByTagName(ELEMENT_CWIXML);
	if(cwiXMLNodeList.getLength() > 0) {
	    
	    Element cwiXMLElem = (Element)cwiXMLNodeList.item(0);
	    
	    String cwiXMLVersion = cwiXMLElem.getAttribute(ATTR_VERSION);
	    if(cwiXMLVersion.length() >  0) {
		int dotIndex = cwiXMLVersion.indexOf(".");
		if(dotIndex != -1) {
		    String cwiXMLMajorVersion 
			= cwiXMLVersion.substring(0, dotIndex);
		    if(!majorVersion.equals(cwiXMLMajorVersion)) {
			
			throw new IncompatibleCWIXMLVersionException(
				    "The major version on router " +
				    "does not match the version CWI " +
				    "can handle");
		    }
		} else {
		    throw new IncompatibleCWIXMLVersionException(
			"The version on router " +
			"is not of the expected format " +
			"MajorVersionNumber.MinorVersionNumber");
		}
		
		mProperties.put("cwixmlversion", cwiXMLVersion);
		
		//now see max-heap-size attribute setting
		String maxHeapSize = "512m";
		// The max-heap-size of the first j2se element is stored exactly as written, with no
		// checking; without it, "512m" is used.
		NodeList j2seNodeList = mRootElement.getElementsByTagName(ELEMENT_J2SE);
	    
		if(j2seNodeList.getLength() > 0) {
		    Element j2seElem = (Element)j2seNodeList.item(0);
		    String cwiXMLMaxHeapSize = j2seElem.getAttribute("max-heap-size");
		    if(cwiXMLMaxHeapSize.length() >  0) {
			maxHeapSize=cwiXMLMaxHeapSize;
		    }
		}
		mProperties.put("max-heap-size", maxHeapSize);
		
		//Now check the feature release version
		NodeList featureReleaseNodeList = mRootElement.getElementsByTagName("featurerelease");
		// featurerelease is optional; it is stored only when its version attribute is non-empty.
		if(featureReleaseNodeList.getLength() > 0) {
		    Element featureReleaseElem = (Element)featureReleaseNodeList.item(0);
		    String featureRelease = featureReleaseElem.getAttribute(ATTR_VERSION);
		    if(featureRelease.length() >  0) {
			mProperties.put("featurerelease", featureRelease);
		    }
		}
		
	    } else {
		throw new IncompatibleCWIXMLVersionException("The version on router could not be found. This could be due to pre 3.3 IOS-XR  software release");
	    }
	} else {
	    throw new IncompatibleCWIXMLVersionException("The version on router could not be found. This could be due to pre 3.3 IOS-XR  software release");
	}
    }

    /**
     * All jar descendants are loaded before nativelib ones, so a nativelib with the same context
     * name as a jar replaces it. Jars nested inside platform elements are included, and CWIFile
     * turns that platform into a prefix.
     */
    private void loadResources(Element element) throws IncompatibleCWIXMLVersionException {
	NodeList childList = element.getElementsByTagName(ELEMENT_JAR);	
	this.loadCWIFiles(childList);
	
	childList = element.getElementsByTagName(ELEMENT_NATIVE_LIB);
	this.loadCWIFiles(childList);
    }
    
    private void loadCWIFiles(NodeList childList) {
	for(int i = 0; i < childList.getLength(); i++) {
	    Node childNode = childList.item(i);
	    if(childNode.getNodeType() == Node.ELEMENT_NODE) {
		Element childElement = (Element)childNode;
		CWIFile cwiFile = new CWIFile(childElement);
		// Example: a jar named "a.jar" directly inside platform "p1" is stored under "p1/a.jar" on
		// Unix, while one outside any platform is stored under "a.jar".
		mFiles.put(cwiFile.getProperty(CWIFile.FILE_PROPERTY_CONTEXT_NAME),
			    cwiFile);
	    }
	}
    }
    
    /**
     * Returns null, not an empty array, when no files were loaded.
     */
    public CWIFile[] getAllCWIFiles() {
	Collection collection = mFiles.values();
	CWIFile[] cwiFiles = null;
	if(collection.size() > 0) {
	    cwiFiles 
		= (CWIFile[])collection.toArray(new CWIFile[collection.size()]);
	}
	return cwiFiles;
    }
    
    /**
     * The key is the context name, so a platform file has to be looked up with its platform
     * prefix; an unknown name returns null.
     */
    public CWIFile getCWIFile(String filename) {
	CWIFile file = (CWIFile)mFiles.get(filename);
	mLog.info("file for " + filename + " is " + file);
	return file;
    }    
}
