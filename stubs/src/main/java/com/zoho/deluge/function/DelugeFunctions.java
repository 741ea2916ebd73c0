// Stand-in for the script/workflow engine: DelugeFunctions (plain replacement written from its callers).
package com.zoho.deluge.function;


public class DelugeFunctions {
	public static org.json.JSONArray getCompleteFuncJson() {
		// The stand-in engine has no built-in functions, so the complete list is empty.
		return new org.json.JSONArray();
	}

	public static org.json.JSONArray getCompleteFuncJson(boolean a0) {
		// The stand-in engine has no built-in functions, so the complete list is empty.
		return new org.json.JSONArray();
	}
}
