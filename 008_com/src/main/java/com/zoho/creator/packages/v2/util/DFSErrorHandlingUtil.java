/*
 * Returns exceptions straight back: the two exception methods return their argument unchanged, and
 * the boolean method always returns false.
 */
package com.zoho.creator.packages.v2.util;

public class DFSErrorHandlingUtil {
	public static boolean logDFSExceptionAndReturnISDFSException(Exception e) {
		return false;
	}
	
	public static Exception logDFSExceptionAndReturnException(Exception e) {
		return e;
	}

	public static Exception logDFSExceptionFromDelugeAndReturnException(Exception e) {
		return e;
	}
}
