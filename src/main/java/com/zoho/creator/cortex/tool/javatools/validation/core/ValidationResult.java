package com.zoho.creator.cortex.tool.javatools.validation.core;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Errors and warnings collected by the validators over one request, and the request data as
 * corrected by them. The request is valid when no validator reported an error.
 */
public class ValidationResult {

	private final List<String> errors = new ArrayList<>();
	private final List<String> warnings = new ArrayList<>();
	private JSONObject correctedData;

	public ValidationResult(JSONObject data) {
		this.correctedData = data;
	}

	public void addError(String error) {
		errors.add(error);
	}

	public void addWarning(String warning) {
		warnings.add(warning);
	}

	public boolean isValid() {
		return errors.isEmpty();
	}

	public boolean hasWarnings() {
		return !warnings.isEmpty();
	}

	public List<String> getErrors() {
		return errors;
	}

	public List<String> getWarnings() {
		return warnings;
	}

	public JSONObject getCorrectedData() {
		return correctedData;
	}

	public void setCorrectedData(JSONObject correctedData) {
		this.correctedData = correctedData;
	}
}
