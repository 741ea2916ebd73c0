package com.zoho.creator.dmo.unittestutil.ediscovery.result;

import com.zoho.creator.dmo.unittestutil.async.result.TaskResult;

/**
 * Result of a backup reported back through the backup-finished callback: the status, the path of
 * the backup file and the error message, if any.
 */
public class BackupTaskResult extends TaskResult {

	private String filePath;
	private String errorMessage;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
