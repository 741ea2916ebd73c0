// Stand-in for the platform AI gateway client (AIClientConnector). The AI vendor gateway is not available
// here: every call that would reach a vendor fails with a clear "model service not available" error.
package com.zoho.platformai.ai.connector;

import org.json.JSONObject;

public class AIClientConnector {

	private static volatile String serverHome;
	private static volatile Object settings;

	private final String vendor;

	public AIClientConnector(String vendor) {
		this.vendor = vendor;
	}

	public static void initialize(String home) {
		initialize(home, null);
	}

	public static void initialize(String home, Object initSettings) {
		serverHome = home;
		settings = initSettings;
	}

	public static String getServerHome() {
		return serverHome;
	}

	public String getVendor() {
		return vendor;
	}

	private Exception unavailable(String operation) {
		return new Exception("model service not available: " + operation + " for vendor '" + vendor + "'");
	}

	public JSONObject generate(JSONObject token, JSONObject data) throws Exception {
		throw unavailable("generate");
	}

	public JSONObject generatePAIFormatData(JSONObject token, JSONObject data) throws Exception {
		throw unavailable("generatePAIFormatData");
	}

	public JSONObject validateToken(JSONObject token) throws Exception {
		throw unavailable("validateToken");
	}
}
