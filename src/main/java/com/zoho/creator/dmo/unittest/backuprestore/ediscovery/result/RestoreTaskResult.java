package com.zoho.creator.dmo.unittest.backuprestore.ediscovery.result;

import com.zoho.creator.dmo.unittest.backuprestore.common.async.result.TaskResult;

/**
 * Result of a restore reported back through the restore-finished callback: the status and the
 * error message, if any. A restore has no file path.
 */
public class RestoreTaskResult extends TaskResult {

	private String errorMessage;

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
