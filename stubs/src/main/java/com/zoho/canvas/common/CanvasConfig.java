package com.zoho.canvas.common;

import com.zoho.canvas.process.CanvasException;

// Stand-in for the canvas designer's set-up; the designer is not available here.
public class CanvasConfig {

	public static void populateHandlerInfo(String confDir, String fileName) throws CanvasException {
		throw CanvasException.notAvailable("canvas designer");
	}
}
