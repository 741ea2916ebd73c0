package com.zoho.canvas.process;

import org.json.JSONObject;

// Stand-in for the canvas designer's error type; the message is JSON, as the callers read it.
public class CanvasException extends Exception {

	public CanvasException(String message) {
		super(message);
	}

	/** The designer is not available here. */
	public static CanvasException notAvailable(String what) {
		return new CanvasException(new JSONObject().put("code", "not_available").put("message", what + " is not available").toString());
	}
}
