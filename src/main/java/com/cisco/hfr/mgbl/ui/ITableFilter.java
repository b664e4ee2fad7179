package com.cisco.hfr.mgbl.ui;

/**
  * This interface represents a generic table filter but exposes only access 
  * to filter fields which are not implementation specific. For implementation specific 
  * filter methods and fields access, it is expected that the expected filter data type
  * will be casted to its respective filter implementation class type.
  *
  * <p>
  * AND-OR filter concept: All filter rules are verified individually. For each column, the filter rules
  * registered are logically OR'ed together. For instance, if you have three filter rules registered such
  * as "column 1 is test1", "column 1 is test2" and 'column 3 is test3", then lines which may be hidden
  * from the viewer will be only those for which "column 1 is NOT test1" AND "column 1 is NOT test2"
  * OR "column 3 is NOT test3". This can be expressed in an equation using the AND-OR distribution property
  * as "(column 1 is_not test1 AND column 1 is_not test2) OR (column 3 is not test3). 
  * </p>
  *
  */
public interface ITableFilter
{
    //
    // AND combination logical operator
    //
    public static final int COMBINE_AND = 0;

    //
    // OR combination logical operator
    //
    public static final int COMBINE_OR = 1;

    /**
      * Returns all the filter rules.
      */
    public ITableFilterRule[] getRules();

    /**
      * Gets the rule combination logical operator.
      *
      * @return The logical operator to be used for this rule combination, or -1 if it does not apply.
      * @see #COMBINE_AND
      * @see #COMBINE_OR
      */
    public int getLogicalOperator();
	
}
