// Stand-in for the script/workflow engine: OperatorConstants (plain replacement written from its callers).
package com.zoho.workengine.parser.util;


public class OperatorConstants {
	/** Value used in place of a user name that does not resolve. */
	public static final String INVALID_USER_NAME = "-1";

	/** True when the name is one of the script value types. */
	public static boolean isDelugeType(String type) {
		if (type == null) {
			return false;
		}
		for (com.zoho.deluge.DataTypes.DelugeType t : com.zoho.deluge.DataTypes.DelugeType.values()) {
			if (t.getTypeAsString().equalsIgnoreCase(type.trim())) {
				return true;
			}
		}
		return false;
	}

	public static String getConstantDataType(Integer a0, String a1) {
		throw new UnsupportedOperationException("getConstantDataType is not provided by the stand-in engine");
	}

	public static void processDateString(String a0, int a1) {
		throw new UnsupportedOperationException("processDateString is not provided by the stand-in engine");
	}

	public static boolean skipAssignCombination(String a0, String a1) {
		throw new UnsupportedOperationException("skipAssignCombination is not provided by the stand-in engine");
	}

	public static int getOperatorForLexerType(int a0) {
		throw new UnsupportedOperationException("getOperatorForLexerType is not provided by the stand-in engine");
	}

	public static boolean isArithmeticOperator(int a0) {
		throw new UnsupportedOperationException("isArithmeticOperator is not provided by the stand-in engine");
	}

	public static org.json.JSONArray getVerifiedEmailAdresses(org.json.JSONArray list) {
		throw new UnsupportedOperationException("getVerifiedEmailAdresses is not provided by the stand-in engine");
	}
}
