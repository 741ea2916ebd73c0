/*
 * Restore-job execution state for one account unit, kept as JSON: link name, unit type, content
 * type, app status and last-write details, added to the fields inherited from
 * BRICJobExecutionStatus. constructExecutionStatus rebuilds an instance from a JSON string and
 * toJson writes one back. Both register LastWriteDetails.ComponentDetailsAdapter for
 * ComponentDetails values, so the nested last-write data passes through the same adapter in each
 * direction.
 */
package com.zoho.creator.dmo.restore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.zoho.creator.dmo.backup.BRICJobExecutionStatus;
import com.zoho.creator.dmo.splitjob.utility.SplitJobExecutionStatus;
import com.zoho.creator.dmo.util.AccountBRStatus;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.JsonSerializable;

public class AccountRestoreJobExecutionStatus extends BRICJobExecutionStatus{
	
	@SerializedName("accountUnitLinkName")
	private String accountUnitLinkName;
	@SerializedName("accountUnitType")
	private AccountBackupRestoreEnums.AccountUnitType accountUnitType;
	@SerializedName("contentType")
	private AppBackupRestoreEnums.ContentType contentType;
	/**
	 * The ComponentDetails entries held here are the reason the custom adapter is registered when
	 * reading and when writing.
	 */
	@SerializedName("lastWriteDetails")
	private LastWriteDetails lastWriteDetails;
	@SerializedName("appStatus")
	private AccountBRStatus.AppStatus appStatus;
	
	public String getAccountUnitLinkName() {
		return accountUnitLinkName;
	}
	public void setAccountUnitLinkName(String accountUnitLinkName) {
		this.accountUnitLinkName = accountUnitLinkName;
	}
	
	public AccountBackupRestoreEnums.AccountUnitType getAccountUnitType() {
		return accountUnitType;
	}
	public void setAccountUnitType(AccountBackupRestoreEnums.AccountUnitType accountUnitType) {
		this.accountUnitType = accountUnitType;
	}
	
	public AppBackupRestoreEnums.ContentType getContentType() {
		return contentType;
	}
	public void setContentType(AppBackupRestoreEnums.ContentType contentType) {
		this.contentType = contentType;
	}
	
	public LastWriteDetails getLastWriteDetails() {
		return lastWriteDetails;
	}
	public void setLastWriteDetails(LastWriteDetails lastWriteDetails) {
		this.lastWriteDetails = lastWriteDetails;
	}
	
	/**
	 * Static factory used in place of a constructor. It hands the string, this class and a
	 * ComponentDetails adapter to JsonSerializable.fillFromJson, and returns the result typed as
	 * the SplitJobExecutionStatus base.
	 */
	public static SplitJobExecutionStatus constructExecutionStatus(String executionStatusString) {
		return JsonSerializable.fillFromJson(executionStatusString, AccountRestoreJobExecutionStatus.class, LastWriteDetails.ComponentDetails.class, new LastWriteDetails.ComponentDetailsAdapter());
	}

	public AccountBRStatus.AppStatus getAppStatus() {
		return appStatus;
	}
	public void setAppStatus(AccountBRStatus.AppStatus appStatus) {
		this.appStatus = appStatus;
	}
	
	/**
	 * Keeps the string form identical to the JSON form.
	 */
	@Override
	public String getAsString() {
		return toJson();
	}
	
	@Override
	public String toJson() {
		// A new Gson is built on every call. Gson's toJson(Object) serializes by the runtime
		// class, so inherited fields are written too.
		Gson gson = new GsonBuilder().registerTypeAdapter(LastWriteDetails.ComponentDetails.class, new LastWriteDetails.ComponentDetailsAdapter()).create();
		return gson.toJson(this);
	}
	
}
