package com.cisco.hfr.mgbl.ui;

/**
  * This interface provides access to rules definition for a table filter. All rules
  * are represented as a single method having possibly multiple values. For instance,
  * the filter rule can read "is greater than 223" having 223 as its only value or
  * "is between 1 300" having two values.
  * <p>
  * This is an implementation specific interface and clients should not attempt to implement nor
  * call methods on this interface. Clients are free to call methods on this interface 
  * when they happen to be returned by methods defined in ITableFilter; however these 
  * methods should only be used for default maintenance rather than common use.
  * </p>
  */
public interface ITableFilterRule
{
    /**
      * Table type specifying that this column supports filtering based on its values 
      * being "comparable", which allows for the use of methods such as >, < or =. For
      * this column type, refer to the values of COMPARABLE_FILTER_METHODS.
      */
    public static final int TYPE_COMPARABLE = 0;

    /**
      * Table type specifying that this column supports filtering based on its values 
      * being string objects. For filtering on .toString() values, as opposed to direct 
      * string objects, refer to TABLE_COLUMN_TYPE_COMPARABLE specification. For this 
      * column type, refer to the values of FILTER_METHODS_STRING.
      */
    public static final int TYPE_STRING = 1;

    //
    // STRING filter methods constants
    //

    /**
      * Filtered or not based on "is" relation.
      * <br>
      * For a column of type string, you can access the corresponding filter method string
      * by using <b>STRING_FILTER_METHODS[ITableFilterRule.STRING_FILTER_METHOD_INDEX_IS]<b/>
      */
    public static final int STRING_FILTER_METHOD_INDEX_IS = 0;
                
    /**
      * Filtered or not based on "is not" relation.
      * <br>
      * For a column of type string, you can access the corresponding filter method string
      * by using <b>STRING_FILTER_METHODS[ITableFilterRule.STRING_FILTER_METHOD_INDEX_IS_NOT]<b/>
      */
    public static final int STRING_FILTER_METHOD_INDEX_IS_NOT = 1;
                        
    /**
      * Filtered or not based on "contains" relation.
      * <br>
      * For a column of type string, you can access the corresponding filter method string
      * by using <b>STRING_FILTER_METHODS[ITableFilterRule.STRING_FILTER_METHOD_INDEX_CONTAINS]<b/>
      */
    public static final int STRING_FILTER_METHOD_INDEX_CONTAINS = 2;

    /**
      * Filtered or not based on "does not contains" relation.
      * <br>
      * For a column of type string, you can access the corresponding filter method string
      * by using <b>STRING_FILTER_METHODS[ITableFilterRule.STRING_FILTER_METHOD_INDEX_DOES_NOT_CONTAIN]<b/>
      */
    public static final int STRING_FILTER_METHOD_INDEX_DOES_NOT_CONTAIN = 3;

    /**
      * Filtered or not based on "starts with" relation.
      * <br>
      * For a column of type string, you can access the corresponding filter method string
      * by using <b>STRING_FILTER_METHODS[ITableFilterRule.STRING_FILTER_METHOD_INDEX_STARTS_WITH]<b/>
      */
    public static final int STRING_FILTER_METHOD_INDEX_STARTS_WITH = 4;

    /**
      * Filtered or not based on "does not start with" relation.
      * <br>
      * For a column of type string, you can access the corresponding filter method string
      * by using <b>STRING_FILTER_METHODS[ITableFilterRule.STRING_FILTER_METHOD_INDEX_DOES_NOT_START_WITH]<b/>
      */
    public static final int STRING_FILTER_METHOD_INDEX_DOES_NOT_START_WITH = 5;

    /**
      * Filtered or not based on "ends with" relation.
      * <br>
      * For a column of type string, you can access the corresponding filter method string
      * by using <b>STRING_FILTER_METHODS[ITableFilterRule.STRING_FILTER_METHOD_INDEX_ENDS_WITH]<b/>
      */
    public static final int STRING_FILTER_METHOD_INDEX_ENDS_WITH = 6;

    /**
      * Filtered or not based on "does not end with" relation.
      * <br>
      * For a column of type string, you can access the corresponding filter method string
      * by using <b>STRING_FILTER_METHODS[ITableFilterRule.STRING_FILTER_METHOD_INDEX_DOES_NOT_END_WITH]<b/>
      */
    public static final int STRING_FILTER_METHOD_INDEX_DOES_NOT_END_WITH = 7;

    /**
      * String filter methods list, for convenience.
      */
    public static final String[] STRING_FILTER_METHODS = new String[] { "is", "is not", "contains",
                                                     "does not contain", "starts with",
                                                     "does not start with", "ends with", "does not end with" };
                
    //
    // COMPARABLE filter methods constant
    //

    /**
      * Filtered or not based on "is" relation (ex: 22 is 11).
      * <br>
      * For a column of type numeric, you can access the corresponding filter method string
      * by using <b>COMPARABLE_FILTER_METHODS[ITableFilterRule.COMPARABLE_FILTER_METHOD_INDEX_IS]<b/>
      */
    public static final int COMPARABLE_FILTER_METHOD_INDEX_IS = 0;

    /**
      * Filtered or not based on "is not" relation (ex: 22 is not 11).
      * <br>
      * For a column of type numeric, you can access the corresponding filter method string
      * by using <b>COMPARABLE_FILTER_METHODS[ITableFilterRule.COMPARABLE_FILTER_METHOD_INDEX_IS_NOT]<b/>
      */
    public static final int COMPARABLE_FILTER_METHOD_INDEX_IS_NOT = 1;

    /**
      * Filtered or not based on "is greater than" relation (ex: 22 is greater than  11).
      * <br>
      * For a column of type numeric, you can access the corresponding filter method string
      * by using <b>COMPARABLE_FILTER_METHODS[ITableFilterRule.COMPARABLE_FILTER_METHOD_INDEX_IS_GREATER_THAN]<b/>
      */
    public static final int COMPARABLE_FILTER_METHOD_INDEX_IS_GREATER_THAN = 2;
    
    /**
      * Filtered or not based on "is less than" relation (ex: 11 is less than 22).
      * <br>
      * For a column of type numeric, you can access the corresponding filter method string
      * by using <b>COMPARABLE_FILTER_METHODS[ITableFilterRule.COMPARABLE_FILTER_METHOD_INDEX_IS_LESS_THAN]<b/>
      */
    public static final int COMPARABLE_FILTER_METHOD_INDEX_IS_LESS_THAN = 3;

    /**
      * Comparable filter methods list, for convenience.
      */
    public static final String[] COMPARABLE_FILTER_METHODS = new String[] { "is", "is not", 
                                                                            "is greater than",
                                                                            "is less than" };
                                                                
    /**
      * Returns the column name for this filter.
      *
      */
    public String getColumnName();
    
    /**
      * Returns the filter method used on this rule.
      *
      * @return a filter method, which should match
      * the same base type as this rule. If you need the
      * underlying type, use the method getBaseType().
      */
    public int getMethodIndex();

    /**
      * Gets the base type for this rule, being one of the 
      * defined types TYPE_COMPARABLE or TYPE_STRING.
      *
      * @return The base type for this rule.
      */
    public int getBaseType();

    /**
* Returns the values for this rule. Multiple values
* can be assigned to a single filter rule, implying
* logical AND conditions between each values.
*
* For instance, if there are multiple values for
* this rule, there displayed value will be 
* something like
<pre>
* <code>COLUMN_NAME (IS_GREATER_THAN) (1) AND (NOT_EQUAL_TO) (5) AND (NOT_STARTSWITH) (115)</code>
</pre>
* for a comparable rule method.
*
* @return The values for this rule. The type of the objects
* in this vector should be of the same type as defined by the 
* underlying rule type.
*/
    public Object[] getValues();
    
}
