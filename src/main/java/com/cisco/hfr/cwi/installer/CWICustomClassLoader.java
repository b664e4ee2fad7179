package com.cisco.hfr.cwi.installer;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.Attributes;

/**
 * This class extends java.net.URLClassLoader to add findClass() and
 * invokeMain() 
 *
 * Method invokeMain() is used to execute a Main-Class identified from
 * the Manifest of a JAR. It is assumed that this JAR is part of the
 * classpath of this ClassLoader.
 */

public class CWICustomClassLoader extends URLClassLoader {
    private String mJarFileName = null;
    
    /**
     * Create a new CWICustomClassLoader for a JAR identified by the
     * value of jarFileName that delegates to parent if possible for
     * loading classes.
     */

    public CWICustomClassLoader(String jarFileName, ClassLoader parent)
	throws MalformedURLException{
	// Each loader covers exactly one JAR; makeUrls always builds a single-element URL array.
	super(makeUrls(jarFileName), parent);
	mJarFileName = jarFileName;
    }
    
    private static URL[] makeUrls(String jarFileName)
	throws MalformedURLException {
	URL[] urls = new URL[1];
	urls[0] = createURL(jarFileName);
	return urls;
    }
    
    
    /**
     * Loads the class with the specified binary name by delegating to
     * the super class implementation.
     */

    @Override
    protected Class findClass(String className)
	throws ClassNotFoundException {
	return super.findClass(className);	
    }
    
    /**
     * Create a URL object. 
     * We first try to create a URL object using fileName. If this fails due
     * to MalformedURLException, we create a "file://" URL using fileName.
     */
    private static final URL createURL(String fileName) throws MalformedURLException {
	// Try to create the url using (fileName)
	URL url = null;
	try { 
	    // A string that already carries a protocol, such as a jar or http URL, is used as is;
	    // plain paths fall through to the file URL branch.
	    url = new URL(fileName);
	} catch(MalformedURLException ex) {
	    
	    // Try to create the url using "file://"
	    File file = new File(fileName);
	    try {
		String path = file.getAbsolutePath();
		String fileSeparator = System.getProperty("file.separator");
		// The separator is rewritten only when it is a single character other than '/', for
		// example C:\cwi\a.jar becomes C:/cwi/a.jar.
		if(fileSeparator.length() == 1) {
		    char sep = fileSeparator.charAt(0);
		    if( sep != '/') {
			
			path = path.replace(sep, '/');
		    }
		    
		    // On windows machine the prefix path does not 
		    // contain a seperator. On unix it does have it.
		    if(path.charAt(0) != '/') {
			path = '/' + path;
		    }
		}
		
		path = "file://" + path;
		url = new URL(path);
	    }catch(MalformedURLException e) {
		System.out.println("Cannot create url for: " + fileName);
		e.printStackTrace();
		throw e;
	    }
	}
	
	return url;
    }
    
    
    /**
     * Searches the JAR ClassPath to locate a class for the Main-Class
     * attribute. Once found, it loads this class using
     * method loadClass() and invokes its main(). The arguments for
     * main(String args[]) are the same as those passed to this
     * method.
     *
     * @param args A set of argument which are passed to the JVM main.
     * @exception NoMainClassAttributeException If the JAR Manifest
     * does not have an element of Main-Class or if it cannot be found
     * within the classpath.
     * @exception NoSuchMethodException
     * @exception ClassNotFoundException
     * @exception IllegalAccessException
     * @exception InvocationTargetException
     */
    protected void invokeMain(String[] args) 
	throws NoMainClassAttributeException, NoSuchMethodException,
	       ClassNotFoundException, IllegalAccessException, 
	       InvocationTargetException {
	invokeClass(getMainClassName(), args);
    }

    /**
     * Method getMainClassName() attempts to get the Main-Class
     * attribute from the manifest of the JAR associated with this
     * ClassLoader.
     
     * @return A string representation of the Main-Class attribute
     * @exception NoMainClassAttributeException
     * @see Attributes
     */
    private String getMainClassName()
	throws NoMainClassAttributeException {
	
	String result = null;
	Exception error = null;
	URL urls[] = getURLs();
	// The loop stops at the first URL whose manifest names a Main-Class; the error of a URL
	// that cannot be opened as a JAR is kept as the cause.
	for (int i = 0; result == null && i < urls.length; i++) {
	    try {
		// Appending "!/" addresses the root of the JAR, so the connection exposes its manifest.
		URL url = new URL("jar", "", urls[i].toString() + "!/"); 
		// uc has to be a JarURLConnection
		JarURLConnection uc = (JarURLConnection) url.openConnection();
		Attributes attr = uc.getMainAttributes();
		if (attr != null){
		    result = attr.getValue(Attributes.Name.MAIN_CLASS);
		}
	    } catch (Exception ex) {
		error = ex;
	    }
	}
	
	if (result == null) {
	    // This is thrown both when the attribute is absent and when no URL could be read.
	    NoMainClassAttributeException nmcae = new NoMainClassAttributeException();
	    nmcae.initCause(error);
	    throw nmcae;
	}
	
	// trim the result
	return result.trim();
    }
    
    
    
    /**
     * Locate and invoke the main method for a returned class.
     */
    private void  invokeClass(String name, String[] args)
	throws ClassNotFoundException, InvocationTargetException, 
	       IllegalAccessException, NoSuchMethodException {
	Class clazz = loadClass(name);
	
	Class[] paramTypes = new Class[1];
	// The parameter type is taken from args itself, which is String[], matching the signature
	// main(String[]).
	paramTypes[0] = args.getClass();
	
	Method mainMethod = clazz.getMethod("main", paramTypes);
	mainMethod.setAccessible(true);
	// getMethod finds only public methods, but the return type and static modifier still have to
	// be checked; a non-matching main is reported as NoSuchMethodException.
	if (isMethodPublicStaticVoid(mainMethod)) {
	    Object[] invokeArgs = new Object[1];
	    invokeArgs[0] = args;
	    // A null receiver works because main is confirmed to be static.
	    mainMethod.invoke(null, invokeArgs);
	} else {
	    throw new NoSuchMethodException("main");
	}
    }
    
    private boolean isMethodPublicStaticVoid(Method method) {
	int mods = method.getModifiers();
	return method.getReturnType() == Void.TYPE
	    && Modifier.isStatic(mods) && Modifier.isPublic(mods);
    }
    
}
