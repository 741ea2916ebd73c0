/*
 * Carries the result of a repository operation: a response status, a message, the repository name
 * and a JSON object of function details, all stored as given.
 */
package com.zoho.creator.iengine.dto.zohocloud;

import com.zoho.creator.iengine.handler.ResponseHandler.ResponseStatus;
import org.json.JSONObject;

/**
 * ZCloudRepositoryInfo: holds the values its callers set and read.
 */
public class ZCloudRepositoryInfo {

	private ResponseStatus responseStatus;
	private String message;
	private String repoName;
	/**
	 * Null until set; the getter returns the stored object itself, so changes a caller makes to it
	 * show here.
	 */
	private JSONObject functionDetails;

	public ResponseStatus getResponseStatus() {
		return responseStatus;
	}

	public void setResponseStatus(ResponseStatus responseStatus) {
		this.responseStatus = responseStatus;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getRepoName() {
		return repoName;
	}

	public void setRepoName(String repoName) {
		this.repoName = repoName;
	}

	public JSONObject getFunctionDetails() {
		return functionDetails;
	}

	public void setFunctionDetails(JSONObject functionDetails) {
		this.functionDetails = functionDetails;
	}
}
