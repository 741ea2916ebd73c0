/*
 * Carries the inputs for one app deletion: the app ID and link name, the owner and login ZUIDs, a
 * package ID, two flags and the deletion source. It only holds values; setters store them as given
 * and nothing checks that the fields agree with each other.
 */
package com.zoho.creator.dmo.delete;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

public class DeleteAppParams {
	private Long appId;
	private String linkName;
	private String appOwnerZuid;
	private String loginZuid;
	private Long packageId;
	/**
	 * Both flags default to false. The record-count flag is read through getUpdateRecordCount
	 * rather than an is-prefixed getter.
	 */
	private boolean updateRecordCount;
	private boolean viaScheduleTask;
	/**
	 * Defaults to VIA_APP_DELETION, so callers only need to set it for other sources; the setter
	 * does not reject null.
	 */
	private AppBackupRestoreEnums.DeletionSource deletionSource = AppBackupRestoreEnums.DeletionSource.VIA_APP_DELETION;

	public Long getAppId() {
		return appId;
	}

	public void setAppId(Long appId) {
		this.appId = appId;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getAppOwnerZuid() {
		return appOwnerZuid;
	}

	public void setAppOwnerZuid(String appOwnerZuid) {
		this.appOwnerZuid = appOwnerZuid;
	}

	public String getLoginZuid() {
		return loginZuid;
	}

	public void setLoginZuid(String loginZuid) {
		this.loginZuid = loginZuid;
	}

	public Long getPackageId() {
		return packageId;
	}

	public void setPackageId(Long packageId) {
		this.packageId = packageId;
	}

	public boolean getUpdateRecordCount() {
		return updateRecordCount;
	}

	public void setUpdateRecordCount(boolean updateRecordCount) {
		this.updateRecordCount = updateRecordCount;
	}

	public boolean isViaScheduleTask() {
		return viaScheduleTask;
	}

	public void setViaScheduleTask(boolean viaScheduleTask) {
		this.viaScheduleTask = viaScheduleTask;
	}

	public void setDeletionSource(AppBackupRestoreEnums.DeletionSource deletionsource){
		this.deletionSource = deletionsource; 
	}
	public AppBackupRestoreEnums.DeletionSource getDeletionSource(){
		return deletionSource;
	}
}
