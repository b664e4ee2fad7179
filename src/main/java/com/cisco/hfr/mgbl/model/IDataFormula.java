package com.cisco.hfr.mgbl.model;

/**
 * A method of deriving registered attributes of a record based on raw data
 * received from the NE cli.
 */
public interface IDataFormula {

    public String getFormulaName();

    /**
     *Takes the loaded data as parameters (values, deviceValues, and ciscoUnits)
     *along with the shown output, host device name, connection params, etc in
     *(ShowRecord), and then sets the properties in the record based on the
     *data. 
     *
     * @param sr
     * @param values
     * @param deviceValues
     * @param ciscoUnits
     */
    public void applyFormula(IShowRecord sr, String[] values,
                             String[] deviceValues, String[] ciscoUnits);

}
