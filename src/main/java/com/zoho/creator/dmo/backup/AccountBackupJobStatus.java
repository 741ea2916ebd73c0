/*
 * Holds the status of an account backup split job for one account unit by adding the unit's id and
 * type, the content type being handled and an AppStatus to what SplitJobStatus keeps. Its four
 * fields mirror those added by AccountBackupJobExecutionStatus but carry no @SerializedName
 * annotations, and each is plain state set and read through its accessor pair.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.creator.dmo.job.SplitJobStatus;
import com.zoho.creator.dmo.util.AccountBRStatus.AppStatus;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums.AccountUnitType;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;

public class AccountBackupJobStatus extends SplitJobStatus {

	private Long accountUnitId;

	private AccountUnitType accountUnitType;

	private ContentType contentType;

	private AppStatus appStatus;

	public Long getAccountUnitId() {
		return accountUnitId;
	}

	public void setAccountUnitId(Long accountUnitId) {
		this.accountUnitId = accountUnitId;
	}

	public AccountUnitType getAccountUnitType() {
		return accountUnitType;
	}

	public void setAccountUnitType(AccountUnitType accountUnitType) {
		this.accountUnitType = accountUnitType;
	}

	public ContentType getContentType() {
		return contentType;
	}

	public void setContentType(ContentType contentType) {
		this.contentType = contentType;
	}

	public AppStatus getAppStatus() {
		return appStatus;
	}

	public void setAppStatus(AppStatus appStatus) {
		this.appStatus = appStatus;
	}

}
