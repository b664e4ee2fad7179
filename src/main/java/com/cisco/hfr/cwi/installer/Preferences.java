package com.cisco.hfr.cwi.installer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Properties are stored using dot notation. If a subsystem named 'debug' has a property named
 * 'level' with value '4', then this could be stored in properties as "debug.level=4". If
 * 'debug.level' is retrieved, then the value '4' will be returned.
 */

public class Preferences {

    private Log mLog = LogFactory.getLog(Preferences.class);

    // the following character is used to seperate an array of prefs into
    // individual prefs.
    private static final char pathDelim = '.'; // to seperate the path elements
    /**
     * Items of a string array are joined with newlines inside a single property value.
     */
    private static final char arrayDelim = '\n'; // to seperate an array 
    // of properties                                        
    // into prefs names
    
    /**
     * the string, which is pre-pended to CWI preferences.
     */
    private static final String CWIPreferencesPrefix = "cwi";

    private static final String preferencesFileHeader = "Preferences File";
    private static final String version = "1.0";

    // App-specific preference keys.
    private static final String title = "CWI"; // app name

    // Default file-level properties.
    private static final String versionKey = "version";  
    private static final String includeKey = "include";  // specified filename is included in this preferences file.
    private static final String titleKey = "title"; 

    private String fileName = null;
    private long fileLastModified = 0;


    // Do not access Properties prefs from outside this class
    // outside code should go thru included methods.

    private Properties prefs = null;
    // saving the preferences of the original file as opposed
    // to all the prefs found by including the included files.
    private SortableProperties originalPrefs =  null;
    private boolean isOriginalPrefFile = false;
    private HashSet includeFileSet = null;
    
    /**
     * Shared instances of this class.  There should only be one of this class
     * for each file.
     */
    private static HashMap preferencesMap = new HashMap();

    // Array of PropertyChangeListeners that want to find out when this
    // single attribute changes.
    private Vector listeners;

    private Preferences(String filename) {
        fileName = filename;
        prefs = new Properties();
        init();
    }

    /**
     * Cached by the exact name string, so two spellings of one path give two independent
     * instances.
     */
    public static synchronized Preferences getPreferenceInstance(String filename) {
        Preferences pref = (Preferences)preferencesMap.get(filename);
        if (pref == null) {
            pref = new Preferences(filename);
            preferencesMap.put(filename, pref);
        }
        return pref;
    }

    /**
     * Read in the preferences file.
     */
    public void init() {
        // The timestamp is taken before reading, so a change made during the read shows up on the
        // next check.
        File file = new File (fileName);
        fileLastModified = file.lastModified();
        prefs = new Properties();
        originalPrefs = new SortableProperties();
        // Marks the first file read, so only its keys go into originalPrefs and store() never
        // writes included keys back.
        isOriginalPrefFile = true;
        includeFileSet = new HashSet();
        init(fileName);
    }
    
    private void init(String fileName) {
        FileInputStream in = null;
        FileInputStream oldIn = null;
        BufferedInputStream bufin = null;
        Properties tempPrefs = new Properties();
        File file = new File (fileName);
        if (!file.exists()) {
            return;
        }

        try {
            in = new FileInputStream(fileName);
            bufin = new BufferedInputStream(in);
            tempPrefs.load(bufin);
            if(isOriginalPrefFile){
                originalPrefs.putAll(tempPrefs);
                isOriginalPrefFile = false;
            }
            includeFileSet.add(fileName);
            // Follows the chain of files named by the cwi.include key. includeFileSet stops loops,
            // such as a file including itself.
            if(tempPrefs.containsKey(Preferences.CWIPreferencesPrefix+'.'+includeKey)) {
                String includeFileName = tempPrefs.getProperty(Preferences.CWIPreferencesPrefix+'.'+includeKey);
                if(!includeFileSet.contains(includeFileName)){
                    init(includeFileName);
                }
            }

            // Included files are merged in first, so this file's own values override the values it
            // includes.
            prefs.putAll(tempPrefs);
        }
        catch (IOException e) {
            mLog.warn("IOException occurred while loading preferences file "+fileName, e);
            // try to write the preferences file again, unless it is the one that could not be read
            try {
                if (!isOriginalPrefFile) {
                    store();
                }
            }
            catch (IOException ex) {
                mLog.warn("IOException occurred while storing preferences file "+fileName, ex);
            }
        }
        finally {
            if (bufin != null) {
                try {
                    bufin.close();
                    in.close();
                }
                catch (IOException ex) {
                    mLog.warn("IOException occurred while closing "+fileName,ex);
                }
            }
        }
    }

    /**
     * Any change in modification time triggers a full re-read. Unsaved setProperty changes are
     * then lost, because init replaces both maps.
     */
    private void checkForFileChange() {

        // has the file changed on us?  If so, re-read the file
        File file = new File (fileName);
        long currTime = file.lastModified();
        if (currTime != fileLastModified) {
            init();
        }

    }

    /**
     * Returns the full name: path + key;
     * @param path the path part of the key
     * @param key to get the value for
     */
    public static String getFullName(String path, String key) {
        return path + pathDelim + key;
    }

    /**
     * Returns boolean indicating the property did not exist.
     * @param path the path part of the key
     * @param key to get the value for
     */
    public boolean propertyExist(String path, String key) {
        // Despite the name, this returns true when the property is absent.
        return prefs.getProperty(getFullName(path, key)) == null;
    }

    /**
     * Gets the property with the specified key value in the file.
     * @param key the preferences key that should be looked for.
     * @param defaultValue value to return should the requested key not be found.
     */
    private String getProperty(String key, String defaultValue) {
        String value = prefs.getProperty(key);

        if (value != null) {
            return value; 
        }

        return defaultValue;
    }

    /**
     * Gets the property with the specified full name in the file.
     * @param path the path part of the key
     * @param key to get the value for
     * @param defaultValue value to return should the requested key not be found.
     */
    public String getProperty(String path, String key, String defaultValue) {
        // Only the path and key overloads check the file for changes first; the private key-only
        // helpers do not.
        checkForFileChange();
        return getProperty(getFullName(path, key), defaultValue);
    }

    /**
     * Gets the property with the specified full name in the file.
     * @param path the path part of the key
     * @param key to get the value for
     * @param defaultValue value to return should the requested key not be found.
     */
    public boolean getBoolean(String path, String key, boolean defaultValue) {
        String booleanStr = getProperty(path, key, null);
        if (booleanStr != null)
            return new Boolean(booleanStr).booleanValue();
        else
            return defaultValue;
    }

    /**
     * Gets the property with the specified full name in the file.
     * @param path the path part of the key
     * @param key to get the value for
     * @param defaultValue value to return should the requested key not be found.
     */
    public int getInt(String path, String key, int defaultValue) {
        String intStr = getProperty(path, key, null);
        if (intStr != null) {
            try {
                return Integer.parseInt(intStr);
            } catch (NumberFormatException e) {
              return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * Gets the property with the specified full name in the file.
     * @param path the path part of the key
     * @param key to get the value for
     * @param defaultValue value to return should the requested key not be found.
     */
    public String[] getPropertyArray(String path, String key, String[] defaultValue) throws IOException {
        // Empty pieces are dropped, so "a\n\nb" gives [a, b] and "" gives an empty array, not
        // defaultValue.
        checkForFileChange();
        String propString = prefs.getProperty(getFullName(path, key));
        List list = new ArrayList();

        if (propString == null) {
          return defaultValue;
        }
        final int len = propString.length();
        // Each pass reads one piece, from start up to the next newline or to the end of the
        // string.
        for (int valueLen,start=0, delimIndex;;start = delimIndex+1) {
          delimIndex = propString.indexOf(arrayDelim, start);
          valueLen = (delimIndex != -1)? (delimIndex - start) : (len - start);
          if (valueLen > 0) {
            list.add((propString.substring(start, start + valueLen)));
          }
          if (delimIndex == -1) {
              break;
          }    
        }
        return (String[])list.toArray(new String[0]);
    }

    /**
     * Sets the value of the property with the specified name in the file.
     * @param key the property key
     * @param value the property value
     */
    private void setProperty(String key, String value) {
        prefs.setProperty(key, value);
        // Written to both maps, so a change is visible right away and is also included by store().
        originalPrefs.setProperty(key, value);
    }

    /**
     * Sets the value of the property with the specified name in the file.
     * @param path the path part of the key
     * @param key the property key
     * @param value the property value
     */
    public void setProperty(String path, String key, String value) {
        checkForFileChange();
        setProperty(getFullName(path, key), value);
    }

    /**
     * Sets the value of the property with the specified name in the file.
     * @param path the path part of the key
     * @param key the property key
     * @param value the boolean value
     */
    public void setBoolean(String path, String key, boolean value) {
        setProperty(path, key, new Boolean(value).toString());
    }

    /**
     * Sets the value of the property with the specified name in the file.
     * @param path the path part of the key
     * @param key the property key
     * @param value the int value
     */
    public void setInt(String path, String key, int value) {
        setProperty(path, key, Integer.toString(value));
    }
    /**
     * Sets the value of the property with the specified name in the file.
     * @param path the path part of the key
     * @param key the property key
     * @param value the array property values
     */
    public void setPropertyArray(String path, String key, String[] value) {
        // An empty array gives "", which reads back as an empty array, not as the default.
        String propString="";

        for (int i=0;i < value.length; i++) {
            if (i==0){
                propString = value[i];
            } else {
                propString = propString + arrayDelim + value[i];
            }
        }
        setProperty(path, key, propString);
    }

    /**
     * Removes the preferences in the file that have the path and key
     * @param path the path part of the key
     * @param key the property key
     */
    public void removeAllProperties( String path, String key ) {
        LinkedList list = new LinkedList();
        // Matches by string prefix, so path.key also removes path.keyX and path.key.sub.
        String prefix = getFullName( path, key );
        Iterator it = prefs.keySet().iterator();
        // Keys are gathered first and removed afterwards, so the keySet is not changed while it is
        // being iterated.
        while ( it.hasNext() ) {
            String prefKey = (String)it.next();
            if ( prefKey.startsWith( prefix ) ) {
                list.add( prefKey );
            }
        }
        it = list.iterator();
        while ( it.hasNext() ) {
            removeProperty( (String)it.next() ); 
        }
    }

    /**
     * Removes the preference in the file the represents the passed in path and key
     * line.
     * @param key the property key
     */
    private  void removeProperty(String key) {
        prefs.remove(key);
        originalPrefs.remove(key);
    }
    /**
     * Removes the preference in the file the represents the passed in path and key
     * line.
     * @param path the path part of the key
     * @param key the property key
     */
    public void removeProperty(String path, String key) {
        checkForFileChange();
        removeProperty(getFullName(path, key));
    }

    /**
     * Return all the file Property keys.
     */
    public Enumeration propertyNames() {
        return prefs.propertyNames();
    }

    /**
     * Print out the keys and values found in the properties
     */
    public void list(PrintStream out) {
        prefs.list(out);
    }

    /**
     * Print out the keys and values found in the properties
     */
    public void list(PrintWriter out) {
        prefs.list(out);
    }
    /**
     * Keys are sorted only while writing, so the file gets a stable order; elsewhere keys() keeps
     * the normal order.
     */
    public void store(OutputStream out,String header) throws IOException{
    	originalPrefs.setSortedKeys(true);
    	originalPrefs.store(out, header);
    	originalPrefs.setSortedKeys(false);
    }
    /**
     * Write out the properties and file contents to a file with the header
     * otherdata.
     */
    public void store(String outputFileName, String header) throws FileNotFoundException, IOException {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outputFileName);
            store(out,header);
           
            out.flush();
        }
        catch (FileNotFoundException e) {
            mLog.warn("FileNotFoundException occurred while storing preferences " +
                " in " +outputFileName+ 
                " with header: " +header,e);
            throw (e);
        }
        catch (IOException e) {
            // The IOException path reuses the FileNotFoundException wording in its log text.
            mLog.warn("FileNotFoundException occurred while storing preferences " +
                " in " +outputFileName+ 
                " with header: " +header,e);
            throw (e);
        }
        finally {
            if(out != null) {
                out.close();
            }
        }
    }

    /**
     * Saves the properties set to the file named in the argument
     * using default comment.
     */
    public void store() throws FileNotFoundException, IOException {
        store(fileName, preferencesFileHeader);
    }

    /**
     *  Stores the preferences when this object is garbage collected.
     */
    public void finalize()
    throws Throwable {
        store();
        listeners.clear();
    }

    //--------------------------------------------------------------------------------
    //      PROPERTY CHANGE HANDLING
    // Here are the methods for Property Change events.  This keeps track of
    // all users of this class that wish to know when the underlying data has changed.
    //--------------------------------------------------------------------------------

    /**
     *  Add a PropertyChangeListeners aspects of this file changes.
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        if (listeners == null) {
            listeners = new Vector();
        }
        listeners.addElement(listener);
    }

    /**
     *  Remove a <code>PropertyChangeListener</code>. 
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        if (listeners == null) {
            return;
        }
        listeners.removeElement(listener);
    }

    public void firePropertyChange( String propertyName ) {
        Vector targets;

        synchronized (this) {
            if ( listeners == null ) {
                return;
            }
            // Listeners are called on a copy made under the lock, so they can add or remove
            // themselves without affecting this loop.
            targets = (Vector)listeners.clone();
        }

        PropertyChangeEvent evt = new PropertyChangeEvent( this, propertyName, null, null );
        for (int i = 0; i < targets.size(); i++) {
            PropertyChangeListener target = (PropertyChangeListener)targets.elementAt(i);
            
            target.propertyChange(evt);
        }
    }
    
    /**
     * A Properties whose keys() can return sorted keys; Properties.store walks keys(), so the
     * sorting shows up in the saved file.
     */
    private class SortableProperties extends Properties
	{
		private boolean sortedKeys = false;

		SortableProperties()
		{
		}

		/**
		 * Returns all of the keys maintained by this SortedProperties in sorted order.
		 * <p>
		 * If sorted keys is set to false, this method functions identically to the parent Properties class. 
		 *
		 * @return  the keys maintained by this SortedProperties in a sorted enumeration.
		 */
		public synchronized Enumeration keys()
		{            
			// The local TreeSet hides the field of the same name; sorting needs keys that compare
			// with each other, which string keys do.
			if ( sortedKeys )
			{
				Enumeration nonSortedKeys = super.keys();
				TreeSet sortedKeys = new TreeSet();
				while(nonSortedKeys.hasMoreElements())
				{
					sortedKeys.add(nonSortedKeys.nextElement());
				}

				Vector sortedVector = new Vector(sortedKeys);
				return sortedVector.elements();
			}
			else
				return super.keys();
		}
		
		/**
		 * Sets the sortedKeys field.
		 * @param sorted whether to sort the keys.
		 */
		void setSortedKeys(boolean sorted){
			sortedKeys = sorted;
		}
	}

}
