// Stand-in for the script/workflow engine: BuiltInFunctions (plain replacement written from its callers).
package com.zoho.workengine.parser.util;


public class BuiltInFunctions {
	/** Upper-cased function name to its parameter types by position; filled by the function registry. */
	public static final java.util.Map<String, Object> paramTypes = new java.util.HashMap<>();
	/** Relative-date operators ("ago" forms), filled by the function registry. */
	public static final java.util.Map<String, String> agoOpr = new java.util.HashMap<>();

	public static boolean isValidCriteria(String a0) {
		throw new UnsupportedOperationException("isValidCriteria is not provided by the stand-in engine");
	}

	public static Integer getBuiltInInt(String a0, Object a1) {
		throw new UnsupportedOperationException("getBuiltInInt is not provided by the stand-in engine");
	}

	public static String getListType(String a0) {
		throw new UnsupportedOperationException("getListType is not provided by the stand-in engine");
	}

	public static String getDelugeReturnType(String a0) {
		throw new UnsupportedOperationException("getDelugeReturnType is not provided by the stand-in engine");
	}

	public static boolean isUserDefinedArgType(String a0) {
		throw new UnsupportedOperationException("isUserDefinedArgType is not provided by the stand-in engine");
	}

	public static String getDelugeArgType(String a0) {
		throw new UnsupportedOperationException("getDelugeArgType is not provided by the stand-in engine");
	}
}
