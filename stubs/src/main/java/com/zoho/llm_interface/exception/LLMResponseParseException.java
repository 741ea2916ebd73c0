// Stand-in for the AI service client library's LLMResponseParseException (a model reply could not be read).
package com.zoho.llm_interface.exception;

public class LLMResponseParseException extends Exception {

	private static final long serialVersionUID = 1L;

	public LLMResponseParseException(String message) {
		super(message);
	}

	public LLMResponseParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
