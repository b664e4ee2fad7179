package com.cisco.hfr.mgbl.vf;

/*
 * This class holds input and output field names of a formula.
 */
public class InputOutputFields {
	
	/**
	 * One entry per formula; getInputOutputFields on a record returns an array of these, with
	 * indexes that match getFormulaNames.
	 */
	private String[] mInputFields = null;
	private String[] mOutputFields = null;
	private String[] mRefData = null;

	/**
	 * The arrays are stored as given and handed back unchanged by the getters, so changes made by
	 * the caller later will show through here.
	 */
	public InputOutputFields(String[] input, String[] output, String[] refData) {
		mInputFields = input;
		mOutputFields = output;
		mRefData = refData;
	}
	
	public String[] getOutputFields() {
		return mOutputFields;
	}
	
	public String[] getInputFields() {
		return mInputFields;
	}
	
	public String[] getRefData() {
		return mRefData;
	}
}
