package com.cisco.hfr.mgbl.vf;

/**
 * IShowMetaRecord object provides a handle to any show metadata record
 */
public interface IShowMetaRecord {

	/**
	 * Record kinds returned by getType; each record has exactly one of these four values.
	 */
	public static short RECORDTYPE_SIMPLE=0;
	public static short RECORDTYPE_VIEW=1;
	public static short RECORDTYPE_GROUPED=2;
	public static short RECORDTYPE_POOL=3;
	
	// These are different subtypes of Simple/View Meta records
	// These types are not similar to the types above and as such,
	// the constant values below can be the same as the values above.
	// These types have unique implementation classes (see MetaLookupHandler.)
	public static short RECORDTYPE_WITHKEY_VIRTUAL=4;
	/**
	 * Subtypes of simple or view records; they sit in a separate numbering space from the four
	 * kinds above.
	 */
	public static short RECORDTYPE_NOKEY_VIRTUAL=5;
	
	/**
	 * Returns one of the RECORDTYPE constants declared above.
	 */
	public short getType();
	
	public String getName();
	
	// This section is for all formula-related API's
	
	/**
	 * Returns the assigned formula names. If no formula is assigned null is returned.
	 */
	public String[] getFormulaNames();
	
	/**
	 * Returns input/output fields of the assigned formula names.
	 * If no formula is assigned null is returned.
	 */
	public InputOutputFields[] getInputOutputFields();
	
	/**
	 * Adds a formula for an Execute type of device command. Input and
	 * output field paramters specify which properties in this Show Entity record
	 * that formula utilize where inputFields and outputFields correspond to the 
	 * input fields and output fields of the formula respectively.
	 * Note that it is expected that inputFields[] has same size as getEntityDataTYpes() and
	 * outputFields[] has same size as getAllProperties().
	 * 
	 * @param formulaName
	 * @param inputFields
	 * @param outputFields
	 * @param refData
	 */
	public void addFormula(String formulaName, String[] inputFields, String[] outputFields, String[] refData);
	
	/**
	 * Removes a formula with the given index from this show entity.
	 * 
	 * @param index
	 */
	public void removeFormula(int index);
	
	// This section is for all non-formula related API's
	
	/**
	 * Method to get a description of the metadata record like:
	 * What is the record used for? What do certain fields mean?
	 * How was it created?
	 * 
	 * @return Description
	 */
	public String getDescription();
	
	/**
	 * Returns all the properties for this show record.
	 * 
	 * @return IShowProperty[]
	 */
	public IShowProperty[] getAllProperties();
	
	/**
	 * Returns key properties of this Show record.
	 * 
	 * @return IShowProperty[]
	 */
	public IShowProperty[] getKeyProperties();
	
	/**
	 * Return non-key properties of this Show record.
	 * 
	 * @return IShowProperty[]
	 */
	public IShowProperty[] getNonKeyProperties();

	/**
	 * Return the property that has this shortName
	 * 
	 * @param shortName
	 */
	public IShowProperty getPropertyByName(String shortName);
	
	/**
	 * Method to allow property to be added to the show meta data in memory
	 * 
	 * @param newShowProp
	 * @param isKey
	 */
	public void addProperty(IShowProperty newShowProp, boolean isKey);

	/**
	 * Method to allow property to be removed from the show meta data in memory
	 * 
	 * @param removeShowProp
	 */
	
	public void removeProperty(IShowProperty removeShowProp);
	
	/**
	 * Return the list of the data types of properties needed for running an execute type of command
	 * on the device.
	 * 
	 * @return short[]
	 */
	public short[] getEntityDataTypes();
	
	/**
	 * Returns whether a given property is a key property
	 * 
	 * @param name
	 * @return boolean
	 */
	public boolean isKeyProperty(String name);
	
	/**
	 * Subset of getAllProperties whose entries are marked exportable through
	 * IShowProperty.isExportable.
	 */
	public IShowProperty[] getExportableProperties();
	
	
}
