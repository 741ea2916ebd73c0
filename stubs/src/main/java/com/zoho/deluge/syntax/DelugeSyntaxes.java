// Stand-in for the script/workflow engine: DelugeSyntaxes (plain replacement written from its callers).
package com.zoho.deluge.syntax;

import com.zoho.workengine.parser.symbolTable.NView;

public class DelugeSyntaxes {
	public static final String FilterOperation = "FilterOperation";

	public static String getClientTaskType(String a0) {
		throw new UnsupportedOperationException("getClientTaskType is not provided by the stand-in engine");
	}

	public static boolean isCurrentApplication(NView a0, String a1) {
		throw new UnsupportedOperationException("isCurrentApplication is not provided by the stand-in engine");
	}

	public static boolean isFunctionalOperator(String a0) {
		throw new UnsupportedOperationException("isFunctionalOperator is not provided by the stand-in engine");
	}
}
