/*
 * Empty checked throwable type; it extends Throwable directly, not Exception.
 */
package com.cisco.hfr.cwi.installer;

public class NoMainClassAttributeException extends Throwable {
}
