// Stand-in for the script/workflow engine: FunctionsUtil (plain replacement written from its callers).
package com.zoho.deluge.util;


public class FunctionsUtil {
	public static boolean isAggregateFunction(String a0) {
		throw new UnsupportedOperationException("isAggregateFunction is not provided by the stand-in engine");
	}

	public static void tomap(String a0) {
		throw new UnsupportedOperationException("tomap is not provided by the stand-in engine");
	}

	public static void tolist(String a0) {
		throw new UnsupportedOperationException("tolist is not provided by the stand-in engine");
	}

	public static boolean isIntegrationFunction(String a0) {
		throw new UnsupportedOperationException("isIntegrationFunction is not provided by the stand-in engine");
	}

	public static boolean isList(String a0) {
		throw new UnsupportedOperationException("isList is not provided by the stand-in engine");
	}
}
