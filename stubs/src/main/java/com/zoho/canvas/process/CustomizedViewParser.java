package com.zoho.canvas.process;

import org.json.JSONObject;

// Stand-in for the canvas designer's view parser; the designer is not available here.
public class CustomizedViewParser {

	public JSONObject getCanvasJson(JSONObject unparsedJson, boolean includeChildren) throws CanvasException {
		throw CanvasException.notAvailable("canvas view parser");
	}
}
