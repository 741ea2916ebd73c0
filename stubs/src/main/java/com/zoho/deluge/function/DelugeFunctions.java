// Stand-in for the script/workflow engine: DelugeFunctions (plain replacement written from its callers).
package com.zoho.deluge.function;


public class DelugeFunctions {
	public static org.json.JSONArray getCompleteFuncJson() {
		throw new UnsupportedOperationException("getCompleteFuncJson is not provided by the stand-in engine");
	}

	public static org.json.JSONArray getCompleteFuncJson(boolean a0) {
		throw new UnsupportedOperationException("getCompleteFuncJson is not provided by the stand-in engine");
	}
}
