package com.zoho.canvas.process;

import org.json.JSONObject;

// Stand-in for the canvas designer's key check; the designer is not available here.
public class CanvasKeyValidation {

	public static void canvasValidation(JSONObject canvasJSON, String keyDefinitionPath) throws CanvasException {
		throw CanvasException.notAvailable("canvas key validation");
	}
}
