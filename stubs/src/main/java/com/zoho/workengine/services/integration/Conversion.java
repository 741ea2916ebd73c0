// Stand-in for the script/workflow engine: Conversion (plain replacement written from its callers).
package com.zoho.workengine.services.integration;

import java.util.List;
import org.json.JSONArray;

public class Conversion {
	public static List<String> toList(JSONArray a0) {
		throw new UnsupportedOperationException("toList is not provided by the stand-in engine");
	}
}
