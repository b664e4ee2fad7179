/*
 * Named function over show records that takes an input record set, group-by column titles, a row
 * to modify or add, the values to group, an optional condition and a logger.
 */
package com.cisco.hfr.mgbl.model;

public interface IGroupFunction {

    public String getFunctionName();

    public void applyFunction(final IShowRecord[] inputRecordset,
                              final String[] groupByColumnTitles,
                              final IShowRecord rowToBeModifiedOrAdded,
                              final String[] valuesToBeGrouped,
                              final IGroupCondition ifCondition,
                              final ILogger logger);

    /**
     * Condition that records are tested against through IGroupCondition.isConditionMet.
     */
    public IGroupCondition getCondition();

}
