/*
 * Plain state holder for an app restore job that extends SplitJobStatus. It carries the same six
 * fields as AppRestoreJobExecutionStatus, but has no Gson annotations and no JSON methods of its
 * own.
 */
package com.zoho.creator.dmo.restore;

import com.zoho.creator.dmo.job.SplitJobStatus;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

public class AppRestoreJobStatus extends SplitJobStatus
{
	private Long appId;
	private AppBackupRestoreEnums.ContentType contentType;
	/**
	 * The setter and getter pass the LastWriteDetails reference through, so the caller and this
	 * status share one object.
	 */
	private LastWriteDetails lastWriteDetails;
	/**
	 * Integer wrapper, so it is null until setCurrentDeltaVersion is called.
	 */
	private Integer currentDeltaVersion;
	private AppBackupRestoreEnums.DeltaType deltaRestorePhase;
	/**
	 * Primitive flag, so it reads false until it is set.
	 */
	private boolean basicFieldsRestoreCompleted;
	
	public Long getAppId() {
		return appId;
	}
	public void setAppId(Long appId) {
		this.appId = appId;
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
	public Integer getCurrentDeltaVersion() {
		return currentDeltaVersion;
	}
	public void setCurrentDeltaVersion(Integer currentDeltaVersion) {
		this.currentDeltaVersion = currentDeltaVersion;
	}
	public AppBackupRestoreEnums.DeltaType getDeltaRestorePhase() {
		return deltaRestorePhase;
	}
	public void setDeltaRestorePhase(AppBackupRestoreEnums.DeltaType deltaRestorePhase) {
		this.deltaRestorePhase = deltaRestorePhase;
	}
	public boolean isBasicFieldsRestoreCompleted() {
		return basicFieldsRestoreCompleted;
	}
	public void setBasicFieldsRestoreCompleted(boolean basicFieldsRestoreCompleted) {
		this.basicFieldsRestoreCompleted = basicFieldsRestoreCompleted;
	}
	
}
