// Stand-in for the AI service client library's VectorDatabaseException.
package com.zoho.llm_interface.vector_search;

public class VectorDatabaseException extends Exception {

	private static final long serialVersionUID = 1L;

	public VectorDatabaseException(String message) {
		super(message);
	}

	public VectorDatabaseException(String message, Throwable cause) {
		super(message, cause);
	}
}
