/*
 * Holder for backing up one application as part of an account backup: the app, the account path
 * prefix, method, retention and an optional EDiscoveryRequest. Backup types start as META then
 * DATA, and includeFiles() is the only way to extend them.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;

import java.util.LinkedHashSet;
import java.util.Set;

public class BackupAppViaAccountParams {
	
	/**
	 * Starts at 0 and has no setter.
	 */
	private Integer backupVersion = 0;
	/**
	 * Double-brace initialisation makes an anonymous LinkedHashSet subclass, so iteration follows
	 * insertion order: META, DATA.
	 */
	private Set<ContentType> backupTypes = new LinkedHashSet<ContentType>() {{
		add(ContentType.META);
		add(ContentType.DATA);
	}};
	private String accountPathPrefix;
	private Long appId;
	private String appLinkName;
	private BackupMethod backupMethod;
	private Long retentionPeriod;
	private EDiscoveryRequest eDiscoveryRequest;
	
	public Integer getBackupVersion() {
		return backupVersion;
	}
	/**
	 * Returns the live set, so changes a caller makes to it change this object's backup types.
	 */
	public Set<ContentType> getBackupTypes() {
		return backupTypes;
	}
	public String getAccountPathPrefix() {
		return accountPathPrefix;
	}
	public void setAccountPathPrefix(String accountPathPrefix) {
		this.accountPathPrefix = accountPathPrefix;
	}
	public Long getAppId() {
		return appId;
	}
	public void setAppId(Long appId) {
		this.appId = appId;
	}
	public String getAppLinkName() {
		return appLinkName;
	}
	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}
	public BackupMethod getBackupMethod() {
		return backupMethod;
	}
	public void setBackupMethod(BackupMethod backupMethod) {
		this.backupMethod = backupMethod;
	}
	public Long getRetentionPeriod() {
		return retentionPeriod;
	}
	public void setRetentionPeriod(Long retentionPeriod) {
		this.retentionPeriod = retentionPeriod;
	}
	/**
	 * Appends FILE_DATA, giving META, DATA, FILE_DATA; repeat calls leave the set unchanged.
	 */
	public void includeFiles() {
		backupTypes.add(ContentType.FILE_DATA);
	}
	public EDiscoveryRequest getEDiscoveryRequest() {
		return eDiscoveryRequest;
	}
	public void setEDiscoveryRequest(EDiscoveryRequest eDiscoveryRequest) {
		this.eDiscoveryRequest = eDiscoveryRequest;
	}
}
