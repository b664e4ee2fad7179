/*
 * Checked exception for a failed install; it carries a message and no cause.
 */
package com.cisco.hfr.cwi.installer;

public class InstallFailException extends Exception{
    public InstallFailException(String message){
        super(message);
    }
}
