/*
 * Collects the inputs for restoring one app. These are a backup method, a storage location and a
 * set of inclusions, input streams for the app, meta, data and files parts with a matching path
 * for each, a new display name, four flags and an owner user id. Every field is set and read
 * through plain accessors, and nothing here checks that a stream or its path is present.
 */
package com.zoho.creator.dmo.restore;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.Inclusion;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.StorageLocation;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

public class RestoreAppParams {

	private BackupMethod backupMethod;
	private StorageLocation storageLocation;
	private Set<Inclusion> inclusions;
	private InputStream appInputStream;
	private InputStream metaInputStream;
	private InputStream dataInputStream;
	private InputStream filesInputStream;
	private String appFilePath;
	private String metaFilePath;
	private String dataFilePath;
	private String filesFilePath;
	private String newAppDispName;
	
	/**
	 * These four flags are primitive booleans and start false. Their accessors take and return
	 * Boolean, so passing null to any of the four setters throws a NullPointerException on
	 * unboxing.
	 */
	private boolean retainAppOwner;
	private boolean isAppMigrationFlow;
	private boolean viaAdminTool;
	private boolean isDuplicateApp;
	
	/**
	 * A boxed Long, null until setAppOwnerUserId is called.
	 */
	private Long appOwnerUserId;
	
	/**
	 * Starts with an empty HashSet of inclusions and the V3 backup method. The storage location,
	 * every stream and every path stay null until set.
	 */
	public RestoreAppParams(){
		
		this.inclusions = new HashSet<Inclusion>();
		this.backupMethod = BackupMethod.V3;
	}

	public String getNewAppDispName() {
		return newAppDispName;
	}

	public void setNewAppDispName(String newAppName) {
		this.newAppDispName = newAppName;
	}

	public Set<Inclusion> getInclusions() {
		return inclusions;
	}

	/**
	 * Keeps the caller's set itself, so the caller's later changes show through, and null replaces
	 * the empty default.
	 */
	public void setInclusions(Set<Inclusion> inclusions) {
		this.inclusions = inclusions;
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
	
	/**
	 * Returns the primitive field boxed, so the result is never null even before the setter runs.
	 */
	public Boolean getRetainAppOwner() {
		return retainAppOwner;
	}
	
	public void setRetainAppOwner(Boolean retainAppOwner) {
		
		this.retainAppOwner = retainAppOwner;
	}

	public Boolean getIsAppMigrationFlow() {
		
		return isAppMigrationFlow;
	}

	public void setIsAppMigrationFlow(Boolean isAppMigrationFlow) {
		
		this.isAppMigrationFlow = isAppMigrationFlow;
	}

	public String getAppFilePath() {
		return appFilePath;
	}

	public void setAppFilePath(String appFilePath) {
		this.appFilePath = appFilePath;
	}

	public Boolean getViaAdminTool() {

		return viaAdminTool;
	}

	public void setViaAdminTool(Boolean viaAdminTool) {

		this.viaAdminTool = viaAdminTool;
	}

	public Boolean getIsDuplicateApp() {

		return isDuplicateApp;
	}

	public void setIsDuplicateApp(Boolean isDuplicateApp) {

		this.isDuplicateApp = isDuplicateApp;
	}
	
	public Long getAppOwnerUserId() {
	
		return appOwnerUserId;
	}

	public void setAppOwnerUserId(Long appOwnerUserId) {
	
		this.appOwnerUserId = appOwnerUserId;
	}
	
	public BackupMethod getBackupMethod() {
	
		return backupMethod;
	}

	public void setBackupMethod(BackupMethod backupMethod) {
	
		this.backupMethod = backupMethod;
	}

	/**
	 * The constructor does not set this, so it is null until setStorageLocation is called.
	 */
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
}
