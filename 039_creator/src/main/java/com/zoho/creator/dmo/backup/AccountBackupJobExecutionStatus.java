/*
 * Holds the resume point of one account backup batch by adding an account unit id, its type, a
 * content type and an app status to the fetch markers kept by BRICJobExecutionStatus. The
 * @SerializedName keys fix the Gson names of these four fields, so renaming a Java field does not
 * change the stored form. constructExecutionStatus rebuilds an instance from a status string.
 */
package com.zoho.creator.dmo.backup;

import com.google.gson.annotations.SerializedName;
import com.zoho.creator.dmo.splitjob.utility.SplitJobExecutionStatus;
import com.zoho.creator.dmo.util.AccountBRStatus.AppStatus;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums.AccountUnitType;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;
import com.zoho.creator.dmo.util.JsonSerializable;

public class AccountBackupJobExecutionStatus extends BRICJobExecutionStatus {

	@SerializedName("accountUnitId")
	private Long accountUnitId;

	@SerializedName("accountUnitType")
	private AccountUnitType accountUnitType;

	@SerializedName("contentType")
	private ContentType contentType;
	
	@SerializedName("appStatus")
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

	/**
	 * Hands the string and this class to JsonSerializable.fillFromJson and returns the result
	 * typed only as SplitJobExecutionStatus, so callers must cast to reach the account fields.
	 */
	public static SplitJobExecutionStatus constructExecutionStatus(String executionStatusString) {
		return JsonSerializable.fillFromJson(executionStatusString, AccountBackupJobExecutionStatus.class);
	}

}
