// Stand-in for the script/workflow engine: InvokeActionResponseObject (plain replacement written from its callers).
package com.zoho.deluge.response;

import java.util.Map;
import org.json.JSONObject;

public class InvokeActionResponseObject extends ResponseObject {
	private Object[] ctorArgs;

	public InvokeActionResponseObject() {
	}

	public InvokeActionResponseObject(JSONObject a0, int a1, Map a2, boolean a3, String a4) {
		this.ctorArgs = new Object[] {a0, a1, a2, a3, a4};
	}
}
