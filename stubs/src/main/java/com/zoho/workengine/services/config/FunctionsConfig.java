// Stand-in for the script/workflow engine: FunctionsConfig (plain replacement written from its callers).
package com.zoho.workengine.services.config;

import java.util.List;
import java.util.Map;

public class FunctionsConfig {
	public static Function getFunction(String a0) {
		throw new UnsupportedOperationException("getFunction is not provided by the stand-in engine");
	}

	public static boolean isFunctionConfigurationAvailable(String a0) {
		throw new UnsupportedOperationException("isFunctionConfigurationAvailable is not provided by the stand-in engine");
	}

	public static String getInvokeAPIServiceName(Long a0) {
		throw new UnsupportedOperationException("getInvokeAPIServiceName is not provided by the stand-in engine");
	}

	public static int getScopeId(String a0) {
		throw new UnsupportedOperationException("getScopeId is not provided by the stand-in engine");
	}

	public static void populateLCUrlFunctionNameList(List a0) {
		// The stand-in engine configures no functions of its own, so it adds none.
	}

	public static void populateLCUrlFunctionNameToDetailsMap(Map a0) {
		// The stand-in engine configures no functions of its own, so it adds none.
	}

	public static void populateLCUrlFunctionNameToDisplayNameMap(Map a0) {
		// The stand-in engine configures no functions of its own, so it adds none.
	}

	public static Function getFunction(Integer operator) {
		throw new UnsupportedOperationException("getFunction is not provided by the stand-in engine");
	}

	public static boolean isFunctionConfigurationAvailable(Integer operator) {
		throw new UnsupportedOperationException("isFunctionConfigurationAvailable is not provided by the stand-in engine");
	}

	public static void populateFunctionVsScopeMap(Map a0) {
		// The stand-in engine configures no functions of its own, so it adds none.
	}

	public static void populateOperatorConstantVsFullNameMap(Map a0) {
		// The stand-in engine configures no functions of its own, so it adds none.
	}
}
