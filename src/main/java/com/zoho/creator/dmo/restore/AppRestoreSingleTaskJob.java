/*
 * Parameter holder for a restore job that runs as a single task, extending SingleTaskJob and
 * implementing AppRestoreJobParams. It carries the app owner and login user, the backup method and
 * a storage location. For each part of a backup (app, meta, data, files, sync) it holds both a
 * file path and an InputStream. It also keeps a set of restore options and the old and new app
 * names and id. Every method only stores or returns a value; none opens, reads or closes the
 * streams.
 */
package com.zoho.creator.dmo.restore;

import com.zoho.commons.io.StorageLocation;
import com.zoho.creator.dmo.job.SingleTaskJob;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

public class AppRestoreSingleTaskJob extends SingleTaskJob implements AppRestoreJobParams {

	private Long appOwnerUserId;
	private Long loginUserZUID;
	private AppBackupRestoreEnums.BackupMethod backupMethod;
	/**
	 * No default, so getStorageLocation returns null until it is set.
	 */
	private StorageLocation storageLocation;
	private String appFilePath;
	private String metaFilePath;
	private String dataFilePath;
	private String filesFilePath;
	private String syncFilePath;
	/**
	 * The streams are held by reference only, and this class does not close them.
	 */
	private InputStream appInputStream;
	private InputStream metaInputStream;
	private InputStream dataInputStream;
	private InputStream filesInputStream;
	private InputStream syncDataInputStream;
	/**
	 * Starts as an empty HashSet rather than null, so callers can add options through
	 * getRestoreParams straight away. setRestoreParams replaces the set and will also accept null.
	 */
	private Set<AccountBackupRestoreEnums.RestoreParam> restoreParams = new HashSet<AccountBackupRestoreEnums.RestoreParam>();
	
	/**
	 * oldAppDispName, newAppDispName and oldAppId are only stored here and stay null unless set.
	 */
	private String oldAppDispName;
	private String newAppDispName;
	private Long oldAppId;
	
	/**
	 * Every new job starts with backup method V4_1 until setBackupMethod changes it. A later
	 * setBackupMethod(null) leaves it null.
	 */
	public AppRestoreSingleTaskJob() {
		backupMethod = AppBackupRestoreEnums.BackupMethod.V4_1; // Default value
	}
	
	public String getNewAppDispName()
	{
		return newAppDispName;
	}

	public void setNewAppDispName(String newAppDispName)
	{
		this.newAppDispName = newAppDispName;
	}

	public InputStream getMetaInputStream() {
		return metaInputStream;
	}

	public void setMetaInputStream(InputStream metaInputStream) {
		this.metaInputStream = metaInputStream;
	}

	public InputStream getDataInputStream() {
		return dataInputStream;
	}

	public void setDataInputStream(InputStream dataInputStream) {
		this.dataInputStream = dataInputStream;
	}

	public InputStream getFilesInputStream() {
		return filesInputStream;
	}

	public void setFilesInputStream(InputStream filesInputStream) {
		this.filesInputStream = filesInputStream;
	}

	public InputStream getAppInputStream() {
		return appInputStream;
	}

	public void setAppInputStream(InputStream appInputStream) {
		this.appInputStream = appInputStream;
	}

	public InputStream getSyncDataInputStream() {
		return syncDataInputStream;
	}

	public void setSyncDataInputStream(InputStream syncDataInputStream) {
		this.syncDataInputStream = syncDataInputStream;
	}

	public String getAppFilePath() {
		return appFilePath;
	}

	public void setAppFilePath(String appFilePath) {
		this.appFilePath = appFilePath;
	}

	public Long getAppOwnerUserId() {
		return appOwnerUserId;
	}

	public void setAppOwnerUserId(Long appOwnerUserId) {
		this.appOwnerUserId = appOwnerUserId;
	}

	public Long getLoginUserZUID() {
		return loginUserZUID;
	}

	public void setLoginUserZUID(Long loginUserZUID) {
		this.loginUserZUID = loginUserZUID;
	}

	public AppBackupRestoreEnums.BackupMethod getBackupMethod() {
		return backupMethod;
	}

	public void setBackupMethod(AppBackupRestoreEnums.BackupMethod backupMethod) {
		this.backupMethod = backupMethod;
	}

	public StorageLocation getStorageLocation() {
		return storageLocation;
	}

	public void setStorageLocation(StorageLocation storageLocation) {
		this.storageLocation = storageLocation;
	}

	public String getMetaFilePath() {
		return metaFilePath;
	}

	public void setMetaFilePath(String metaFilePath) {
		this.metaFilePath = metaFilePath;
	}

	public String getDataFilePath() {
		return dataFilePath;
	}

	public void setDataFilePath(String dataFilePath) {
		this.dataFilePath = dataFilePath;
	}

	public String getFilesFilePath() {
		return filesFilePath;
	}

	public void setFilesFilePath(String filesFilePath) {
		this.filesFilePath = filesFilePath;
	}

	public String getSyncFilePath() {
		return syncFilePath;
	}

	public void setSyncFilePath(String syncFilePath) {
		this.syncFilePath = syncFilePath;
	}
	
	/**
	 * Returns the live set, so changes made by the caller alter this job's parameters.
	 */
	public Set<AccountBackupRestoreEnums.RestoreParam> getRestoreParams() {
		return restoreParams;
	}

	public void setRestoreParams(Set<AccountBackupRestoreEnums.RestoreParam> restoreParams) {
		this.restoreParams = restoreParams;
	}

	public String getOldAppDispName() {
		return oldAppDispName;
	}

	public void setOldAppDispName(String oldAppDispName) {
		this.oldAppDispName = oldAppDispName;
	}

	public Long getOldAppId() {
		return oldAppId;
	}

	public void setOldAppId(Long oldAppId) {
		this.oldAppId = oldAppId;
	}
}
