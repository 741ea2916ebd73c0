// Stand-in for the AI service client library's ErrorInfo (error of an agent run).
package com.zoho.cortex.agent.core;

public class ErrorInfo {

	private String code;
	private String message;

	public ErrorInfo(String code, String message) {
		this.code = code;
		this.message = message;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

}
