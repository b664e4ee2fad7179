package com.cisco.hfr.mgbl.model;

/**
 * Representation of the name of an interface.
 */
public interface IInterfaceName {

    // number of comparable tokens in an interface name
    public static int TOTAL_COMPARABLE_TOKENS = 5;

    public String getBaseName();

    public int getRack();

    public String getRackStr();

    public String getSlotStr();

    public String getModule();

    public int getSubSlot();

    public int getPortNumber();

    public String getName();

    public boolean isLogicalInterface();

    /**
     * Tokens are returned as Comparable so that names can be ordered token by token;
     * TOTAL_COMPARABLE_TOKENS gives the expected count of 5.
     */
    public Comparable[] getComparableTokens();
}
