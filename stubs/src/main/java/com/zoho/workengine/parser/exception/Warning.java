// Stand-in for the script/workflow engine: Warning (plain replacement written from its callers).
package com.zoho.workengine.parser.exception;


public class Warning {
	private String message;

	public String getMessage() {
		return message;
	}
}
