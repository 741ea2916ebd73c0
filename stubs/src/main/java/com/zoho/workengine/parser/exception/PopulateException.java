// Stand-in for the script/workflow engine: PopulateException (error found while reading a script).
package com.zoho.workengine.parser.exception;

import com.adventnet.workengine.error.errorcode.ErrorCode;
import java.util.ArrayList;
import java.util.List;

public class PopulateException extends RuntimeException {
	/** Details of the data-source components an error refers to, filled by callers. */
	public List<Object> dsErroCompDetails = new ArrayList<>();
	private final String messageKey;
	private final String[] args;
	private final int lineNumber;
	private ErrorCode errorCode;
	private String blockId;
	private String solution;

	public PopulateException(String message) {
		this(message, (String[]) null, -1);
	}

	public PopulateException(String message, int lineNumber) {
		this(message, (String[]) null, lineNumber);
	}

	public PopulateException(String messageKey, String arg, int lineNumber) {
		this(messageKey, new String[] { arg }, lineNumber);
	}

	public PopulateException(String messageKey, String[] args, int lineNumber) {
		super(messageKey);
		this.messageKey = messageKey;
		this.args = args;
		this.lineNumber = lineNumber;
	}

	public PopulateException(String messageKey, String[] args, Integer lineNumber) {
		this(messageKey, args, lineNumber == null ? -1 : lineNumber.intValue());
	}

	public int getLineNumber() {
		return lineNumber;
	}

	public String getMessageKey() {
		return messageKey;
	}

	public String[] getArgs() {
		return args;
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(ErrorCode errorCode) {
		this.errorCode = errorCode;
	}

	/** Id of the visual-builder block the error is in (null for plain script). */
	public String getBlockId() {
		return blockId;
	}

	public void setBlockId(String blockId) {
		this.blockId = blockId;
	}

	public String getSolution() {
		return solution;
	}

	public void setSolution(String solution) {
		this.solution = solution;
	}

	/** Message without the line number. */
	public String getOnlyMessage() {
		if (args == null || args.length == 0) {
			return messageKey;
		}
		return messageKey + " " + String.join(", ", args);
	}

	public String getDetailedMessage() {
		return lineNumber >= 0 ? "Line " + lineNumber + ": " + getOnlyMessage() : getOnlyMessage();
	}

	public String getExceptionMessage() {
		return getDetailedMessage();
	}

	@Override
	public String getMessage() {
		return getDetailedMessage();
	}
}
