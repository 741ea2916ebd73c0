/*
 * Records the progress of a restore at account level, where the unit is an org, portal or user
 * according to the field comments. It is a Gson-serialisable subclass of BRICJobExecutionStatus.
 * Only the annotated, non-transient fields reach JSON: the account unit, content type, last write
 * details and app status. The transient fields hold working data for the app being restored, and
 * Gson skips them. After constructExecutionStatus they are therefore null or false and must be set
 * again. constructExecutionStatus and toJson register the same ComponentDetails adapter, so a
 * written string can be read back.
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

import java.util.Map;
import java.util.Set;

public class AccountRestoreJobExecutionStatus extends BRICJobExecutionStatus
{
	/**
	 * linkname of org or portal or user
	 */
	@SerializedName("accountUnitLinkName")
	private String accountUnitLinkName;
	
	@SerializedName("accountUnitType")
	private AccountBackupRestoreEnums.AccountUnitType accountUnitType;
	
	/**
	 * org id or portal id or user id
	 */
	@SerializedName("accountUnitId")
	private Long accountUnitId;
	
	/**
	 * Serialised under contentType, using the enum type shared with the app restore status.
	 */
	@SerializedName("contentType")
	private AppBackupRestoreEnums.ContentType contentType;
	
	@SerializedName("lastWriteDetails")
	private LastWriteDetails lastWriteDetails;
	
	/**
	 * Persisted under the JSON key appStatus, unlike the accountBRStatus field below, which is
	 * transient.
	 */
	@SerializedName("appStatus")
	private AccountBRStatus.AppStatus appStatus;

	/**
	 * This field and every field after it are transient. They are left out of toJson output and
	 * come back as null or false from constructExecutionStatus.
	 */
	private transient boolean isPlatformApp;
	private transient String appLinkName;						   // Link name of app getting restored
	private transient String appDisplayName;					   // Display name of app getting restored
	private transient String zipPrefix;							   // Prefix for file name in zip
	/**
	 * The getter returns this same set instance, so a caller that edits it changes this status.
	 */
	private transient Set<String> interAppLookupPrereqForms; 	   // List of form link names which are possibly inter-app lookups
	/**
	 * Maps each old ZUID key to its new ZUID value, and is null until setOldVsNewZuids is called.
	 */
	private transient Map<Long,Long> oldVsNewZuids; 			   // old vs new zuid mapping
	/**
	 * Kept only in memory. Its AppStatus type is what the serialised appStatus field uses.
	 */
	private transient AccountBRStatus accountBRStatus;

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
	 * Parses the stored string with AccountRestoreJobExecutionStatus as the target class. Only the
	 * persisted fields are filled, and the transient working fields stay null or false.
	 */
	public static SplitJobExecutionStatus constructExecutionStatus(String executionStatusString)
	{
		return JsonSerializable.fillFromJson(executionStatusString, AccountRestoreJobExecutionStatus.class,
				LastWriteDetails.ComponentDetails.class, new LastWriteDetails.ComponentDetailsAdapter());
	}
	
	public boolean isPlatformApp() {
		return isPlatformApp;
	}

	public void setPlatformApp(boolean isPlatformApp) {
		this.isPlatformApp = isPlatformApp;
	}

	public String getAppLinkName() {
		return appLinkName;
	}

	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}

	public String getAppDisplayName() {
		return appDisplayName;
	}

	public void setAppDisplayName(String appDisplayName) {
		this.appDisplayName = appDisplayName;
	}

	public String getZipPrefix() {
		return zipPrefix;
	}

	public void setZipPrefix(String zipPrefix) {
		this.zipPrefix = zipPrefix;
	}

	public Set<String> getInterAppLookupPrereqForms() {
		return interAppLookupPrereqForms;
	}

	public void setInterAppLookupPrereqForms(Set<String> interAppLookupPrereqForms) {
		this.interAppLookupPrereqForms = interAppLookupPrereqForms;
	}

	public Map<Long, Long> getOldVsNewZuids() {
		return oldVsNewZuids;
	}

	public void setOldVsNewZuids(Map<Long, Long> oldVsNewZuids) {
		this.oldVsNewZuids = oldVsNewZuids;
	}

	public AccountBRStatus getAccountBRStatus() {
		return accountBRStatus;
	}

	public void setAccountBRStatus(AccountBRStatus accountBRStatus) {
		this.accountBRStatus = accountBRStatus;
	}

	public Long getAccountUnitId() {
		return accountUnitId;
	}

	public void setAccountUnitId(Long accountUnitId) {
		this.accountUnitId = accountUnitId;
	}
	public AccountBRStatus.AppStatus getAppStatus() {
		return appStatus;
	}

	public void setAppStatus(AccountBRStatus.AppStatus appStatus) {
		this.appStatus = appStatus;
	}

	/**
	 * Delegates to toJson, so the status string and the JSON form match.
	 */
	@Override
	public String getAsString()
	{
		return toJson();
	}
	
	@Override
	public String toJson()
	{
		// A new Gson is built on each call with the same ComponentDetails adapter used by
		// constructExecutionStatus. Transient fields are omitted from the output.
		Gson gson = new GsonBuilder().registerTypeAdapter(LastWriteDetails.ComponentDetails.class, new LastWriteDetails.ComponentDetailsAdapter()).create();
		return gson.toJson(this);
	}

}
