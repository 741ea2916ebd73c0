package com.zoho.creator.taskqueue.action;

import com.zoho.creator.taskqueue.exception.TQException;

/**
 * Result of executing one task queue message: its status, and an error code and message when it
 * failed or an info message otherwise.
 */
public class TQEventResult {

	private final TaskQueueAction.Status status;
	private TQException.TQErrorCode errorCode;
	private String errorMessage;
	private String infoMessage;

	public TQEventResult(TaskQueueAction.Status status) {
		this.status = status;
	}

	public TaskQueueAction.Status getStatus() {
		return status;
	}

	public TQException.TQErrorCode getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(TQException.TQErrorCode errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getInfoMessage() {
		return infoMessage;
	}

	public void setInfoMessage(String infoMessage) {
		this.infoMessage = infoMessage;
	}

	@Override
	public String toString() {
		return "TQEventResult{status=" + status + ", errorCode=" + errorCode + ", errorMessage=" + errorMessage + ", infoMessage=" + infoMessage + "}";
	}
}
