// Stand-in for the script/workflow engine: IntegrationUtil (plain replacement written from its callers).
package com.zoho.workengine.services.connection;

import java.util.List;
import java.util.Map;

/**
 * Each method only throws UnsupportedOperationException here; the engine's class returns results
 * instead.
 */
public class IntegrationUtil {
	public static Map<String,Object> getThirdPartyRecordForDelugeExecution(Object a0, String a1) {
		throw new UnsupportedOperationException("getThirdPartyRecordForDelugeExecution is not provided by the stand-in engine");
	}

	public static List<String> getAllcredentialParams() {
		throw new UnsupportedOperationException("getAllcredentialParams is not provided by the stand-in engine");
	}

	public static boolean isOAuthv1(String a0) {
		throw new UnsupportedOperationException("isOAuthv1 is not provided by the stand-in engine");
	}

	public static boolean isOAuthv2(String a0) {
		throw new UnsupportedOperationException("isOAuthv2 is not provided by the stand-in engine");
	}
}
