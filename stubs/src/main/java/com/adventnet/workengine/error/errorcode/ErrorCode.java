// Stand-in for the script/workflow engine: ErrorCode (codes of the errors a workflow task reports; each carries its message pattern).
package com.adventnet.workengine.error.errorcode;

import java.text.MessageFormat;

public enum ErrorCode {
	NONE("Error while executing the task"),
	CUSTOM("{0}"),
	ATTACHMENT_IS_NOT_SUPPORTED("Attachment is not supported"),
	ERR_INVALID_XML_JSON("Invalid XML/JSON format"),
	ERR_LOOKUP_NOT_HAVE_VALUE("Value {0} is not present in the lookup field {1}"),
	ERR_NULL_FOR_MANDATORY("Value for the mandatory field {0} is not given"),
	ERR_UNIGUE_VALUE("Value {0} already exists for the unique field {1}"),
	ERR_ADD_VAL("Error while adding the value {0} for the field {1}"),
	ERR_LIMIT_REACHED_ADD_RECORD("Limit of {0} records reached for the add record task");

	private final String pattern;

	ErrorCode(String pattern) {
		this.pattern = pattern;
	}

	public String getPattern() {
		return pattern;
	}

	/** The message of this code with the given parameters put in its pattern. */
	public String format(Object[] params) {
		if (params == null || params.length == 0) {
			return pattern.replaceAll("\\{\\d+\\}", "").trim();
		}
		Object[] shown = new Object[params.length];
		for (int i = 0; i < params.length; i++) {
			shown[i] = params[i] == null ? "null" : String.valueOf(params[i]);
		}
		return new MessageFormat(pattern.replace("'", "''")).format(shown);
	}
}
