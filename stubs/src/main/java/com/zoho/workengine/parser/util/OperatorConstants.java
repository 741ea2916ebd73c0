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

	/**
	 * The operator of a node of that lexer type: the stand-in's lexer has one type for all operators, so an operator
	 * node gives that type and any other node (a name, a number, a string) none (-1).
	 */
	public static int getOperatorForLexerType(int lexerType) {
		return lexerType == com.zoho.workengine.parser.grammar.ExpressionLexer.OPERATOR ? lexerType : -1;
	}

	/** An operator node where a condition's value stands is arithmetic (a value such as "a+5"; comparisons join conditions). */
	public static boolean isArithmeticOperator(int operator) {
		return operator == com.zoho.workengine.parser.grammar.ExpressionLexer.OPERATOR;
	}

	public static org.json.JSONArray getVerifiedEmailAdresses(org.json.JSONArray list) {
		throw new UnsupportedOperationException("getVerifiedEmailAdresses is not provided by the stand-in engine");
	}
}
