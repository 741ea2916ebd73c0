// Stand-in for the script/workflow engine: ExecutionException (error raised while a script runs).
package com.zoho.deluge.error;

import org.json.JSONObject;

public class ExecutionException extends RuntimeException {
	private final int errorCode;
	private final String errorType;
	private final String messageKey;
	private final String[] args;
	private int line;
	private JSONObject trace;
	private ExecutionException rootExcep;
	private String blockId;

	public ExecutionException(int errorCode, String errorType, String messageKey, String[] args, int line, Throwable cause) {
		super(messageKey, cause);
		this.errorCode = errorCode;
		this.errorType = errorType;
		this.messageKey = messageKey;
		this.args = args;
		this.line = line;
	}

	public static ExecutionException getInstance(int errorCode, String errorType, String messageKey, int line) {
		return new ExecutionException(errorCode, errorType, messageKey, null, line, null);
	}

	public static ExecutionException getInstance(int errorCode, String errorType, String messageKey, int line, Throwable cause) {
		return new ExecutionException(errorCode, errorType, messageKey, null, line, cause);
	}

	public static ExecutionException getInstance(int errorCode, String errorType, String messageKey, String[] args, int line) {
		return new ExecutionException(errorCode, errorType, messageKey, args, line, null);
	}

	public static ExecutionException getInstance(int errorCode, String errorType, String messageKey, String[] args, int line, Throwable cause) {
		return new ExecutionException(errorCode, errorType, messageKey, args, line, cause);
	}

	public int getErrorCode() {
		return errorCode;
	}

	/** Kind of the error, from its code. */
	public ErrorConstants.ErrorType getErrorType() {
		return ErrorConstants.ErrorType.of(errorCode);
	}

	public String getMessageKey() {
		return messageKey;
	}

	public String[] getArgs() {
		return args;
	}

	public int getLine() {
		return line;
	}

	public void setLine(int line) {
		this.line = line;
	}

	public JSONObject getTrace() {
		return trace;
	}

	public void setTrace(JSONObject trace) {
		this.trace = trace;
	}

	/** Id of the visual-builder block that was running (null for plain script). */
	public String getBlockId() {
		return blockId;
	}

	public void setBlockId(String blockId) {
		this.blockId = blockId;
	}

	public ExecutionException getRootExcep() {
		return rootExcep;
	}

	public void setRootExcep(ExecutionException rootExcep) {
		this.rootExcep = rootExcep;
	}

	@Override
	public String getMessage() {
		if (args == null || args.length == 0 || messageKey == null) {
			return messageKey;
		}
		return messageKey + " " + String.join(", ", args);
	}
}
