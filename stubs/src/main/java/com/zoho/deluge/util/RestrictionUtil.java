// Stand-in for the script/workflow engine: RestrictionUtil (plain replacement written from its callers).
package com.zoho.deluge.util;


public class RestrictionUtil {
	public static boolean isSubFormAction(int a0) {
		throw new UnsupportedOperationException("isSubFormAction is not provided by the stand-in engine");
	}

	public static boolean isBlueprintRestrictedAction(int a0) {
		throw new UnsupportedOperationException("isBlueprintRestrictedAction is not provided by the stand-in engine");
	}
}
