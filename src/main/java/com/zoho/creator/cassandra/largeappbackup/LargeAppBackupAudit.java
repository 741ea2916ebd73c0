/*
 * Mutable holder for one backup audit entry. Each setter returns the same object, so a record can
 * be built in one chain such as new
 * LargeAppBackupAudit().setScopeId(id).setAppLinkName(name).setBackupTime(t). contentType and
 * status use the enums from LargeAppBackupAuditConstants, whose int lookups reject unknown values.
 * validate checks the required fields before the record is used elsewhere in the package.
 */
package com.zoho.creator.cassandra.largeappbackup;

import com.zoho.creator.cassandra.largeappbackup.LargeAppBackupAuditConstants.ContentType;
import com.zoho.creator.cassandra.largeappbackup.LargeAppBackupAuditConstants.Status;

public class LargeAppBackupAudit {
	private Long scopeId;
	private Long requesterZUID;
	private Long initiatorZUID;
	private Long backupTime;
	private String filePathPrefix;
	private String appLinkName;
	private ContentType contentType;
	private Status status;
	
	public Long getScopeId() {
		return this.scopeId;
	}
	public Long getRequesterZUID() {
		return this.requesterZUID;
	}
	public Long getInitiatorZUID() {
		return this.initiatorZUID;
	}
	public Long getBackupTime() {
		return this.backupTime;
	}
	public String getFilePathPrefix() {
		return this.filePathPrefix;
	}
	public String getAppLinkName() {
		return this.appLinkName;
	}
	public ContentType getContentType() {
		return this.contentType;
	}
	public Status getStatus() {
		return this.status;
	}
	
	public LargeAppBackupAudit setScopeId(Long scopeId) {
		this.scopeId = scopeId;
		return this;
	}
	public LargeAppBackupAudit setRequesterZUID(Long requesterZUID) {
		this.requesterZUID = requesterZUID;
		return this;
	}
	public LargeAppBackupAudit setInitiatorZUID(Long initiatorZUID) {
		this.initiatorZUID = initiatorZUID;
		return this;
	}
	public LargeAppBackupAudit setBackupTime(Long backupTime) {
		this.backupTime = backupTime;
		return this;
	}
	public LargeAppBackupAudit setFilePathPrefix(String filePathPrefix) {
		this.filePathPrefix = filePathPrefix;
		return this;
	}
	public LargeAppBackupAudit setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
		return this;
	}
	public LargeAppBackupAudit setContentType(ContentType contentType) {
		this.contentType = contentType;
		return this;
	}
	public LargeAppBackupAudit setStatus(Status status) {
		this.status = status;
		return this;
	}
	
	/**
	 * scopeId, appLinkName and backupTime are required, and any null among them throws
	 * INVALID_INPUT. The other five fields may stay null. The method is package-private, so only
	 * code in this package can run the check.
	 */
	void validate() {
		if(scopeId == null || appLinkName == null || backupTime == null) {
			throw new LargeAppBackupAuditException(LargeAppBackupAuditException.ErrorCode.INVALID_INPUT);
		}
	}
	
}
