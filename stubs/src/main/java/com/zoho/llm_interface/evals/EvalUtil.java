// Stand-in for the AI service client library's EvalUtil (helpers of the evaluation runs).
package com.zoho.llm_interface.evals;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.json.JSONObject;

public final class EvalUtil {

	private EvalUtil() {
	}

	public static String getFolderNameInDateTimeFormat() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss"));
	}

	public static String removeExtension(String fileName) {
		if (fileName == null) {
			return null;
		}
		int dot = fileName.lastIndexOf('.');
		return dot > 0 ? fileName.substring(0, dot) : fileName;
	}

	/** Rating by the model: the model service is not available here. */
	public static JSONObject getLLMOutput(String prompt) {
		throw new IllegalStateException("model service not available: evaluation prompt not sent");
	}
}
