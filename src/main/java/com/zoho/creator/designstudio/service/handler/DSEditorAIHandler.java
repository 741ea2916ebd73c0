/*
 * Loads a JSON file whose top level is an array and returns it parsed.
 */
package com.zoho.creator.designstudio.service.handler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;

public class DSEditorAIHandler {

	private static final Logger LOGGER = Logger.getLogger(DSEditorAIHandler.class.getName());

	private static volatile boolean iconGalleryInitFailed = false; // Flag to indicate icon gallery initialization failure

	/**
	 * Decodes the whole file with the platform default charset. An I/O failure is logged and
	 * yields an empty array. Text that is not a JSON array throws from the JSONArray constructor,
	 * which is not caught here.
	 */
	public static JSONArray readDocumentJson(String filePath) {

		File jsonFile = new File(filePath);
		String content = null;

		try {

			content = new String(Files.readAllBytes(Paths.get(jsonFile.getAbsolutePath())));
			JSONArray documentsArray = new JSONArray(content);
			return documentsArray;
		}
		catch (IOException ex) {

			LOGGER.log(Level.SEVERE, "Failed to read document.json: " + filePath, ex);
			return new JSONArray();
		}
	}
}
