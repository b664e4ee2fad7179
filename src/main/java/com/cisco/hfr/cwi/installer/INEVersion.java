package com.cisco.hfr.cwi.installer;

/**
 * Interface defining behavior of an NE specific version object.
 */
public interface INEVersion extends IVersion
{
    /**
     * Returns the NE name that this version corresponds
     * to.
     *
     * @return The NE name that this version corresponds to.
     */
    public String getNEType();
}
