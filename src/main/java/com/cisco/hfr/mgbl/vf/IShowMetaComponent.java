package com.cisco.hfr.mgbl.vf;

/**
 * IShowMetaComponent object provides a handle to any show metadata component
 */
public interface IShowMetaComponent {
	
	/**
	 * Method to return show component name.
	 * 
	 * @return Component name
	 */
	public String getName();
	
	/**
	 * Method to return the show meta record based on the record name.
	 * 
	 * @param recordName record name
	 * @return show meta record
	 */
	public IShowMetaRecord getShowMetaRecordByName(String recordName);
	
	/**
	 * Method to register a Meta record.
	 * 
	 * @param metaRecord Meta record
	 */
	public void registerMetaRecord(IShowMetaRecord metaRecord);
	
	/**
	 * Method to get all of the Meta records that this object owns.
	 */
	public IShowMetaRecord[] getRegisteredMetaRecords();
}
