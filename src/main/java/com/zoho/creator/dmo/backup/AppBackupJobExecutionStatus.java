/*
 * Execution status for an app backup batch that adds a content type to the fetch markers of
 * BRICJobExecutionStatus. constructExecutionStatus rebuilds an instance from a status string by
 * passing this class to JsonSerializable.fillFromJson, and returns it typed as
 * SplitJobExecutionStatus.
 */
package com.zoho.creator.dmo.backup;

import com.google.gson.annotations.SerializedName;
import com.zoho.creator.dmo.splitjob.utility.SplitJobExecutionStatus;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;
import com.zoho.creator.dmo.util.JsonSerializable;

public class AppBackupJobExecutionStatus extends BRICJobExecutionStatus {

	@SerializedName("contentType")
	private ContentType contentType;

	public ContentType getContentType() {
		return contentType;
	}

	public void setContentType(ContentType contentType) {
		this.contentType = contentType;
	}

	public static SplitJobExecutionStatus constructExecutionStatus(String executionStatusString) {
		return JsonSerializable.fillFromJson(executionStatusString, AppBackupJobExecutionStatus.class);
	}

}
