/*
 * Extends SplitJobStatus with only a content type, recording which kind of content an app backup
 * status entry tracks; null until set.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.creator.dmo.job.SplitJobStatus;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

public class AppBackupJobStatus extends SplitJobStatus {
	
	private AppBackupRestoreEnums.ContentType contentType;

	public AppBackupRestoreEnums.ContentType getContentType() {
		return contentType;
	}

	public void setContentType(AppBackupRestoreEnums.ContentType contentType) {
		this.contentType = contentType;
	}
}
