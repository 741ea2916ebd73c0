/*
 * Base class for the backup execution statuses, keeping the batch number and a set of resume
 * markers as Gson-annotated fields. The markers are a component, a record store, a field, the last
 * primary and secondary keys and added time, an id and key pair, and a content type size. It
 * implements SplitJobExecutionStatus and JsonSerializable, and getAsString returns toJson(), so
 * the status string is built from these annotated names. AccountBackupJobExecutionStatus and
 * AppBackupJobExecutionStatus extend it with their own fields and a static
 * constructExecutionStatus that rebuilds the object from such a string.
 */
package com.zoho.creator.dmo.backup;

import com.google.gson.annotations.SerializedName;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.dmo.splitjob.utility.SplitJobExecutionStatus;
import com.zoho.creator.dmo.util.JsonSerializable;
import com.zoho.creator.dmo.util.SplitBackupRestoreEnums.BackupComponent;

public abstract class BRICJobExecutionStatus implements SplitJobExecutionStatus, JsonSerializable {

	@SerializedName("batchNumber")
	private Integer batchNumber;

	/**
	 * The serialized names from here down match the key constants of BatchFetchDetails, so both
	 * use the same names for the same markers; only batchNumber has no counterpart there.
	 */
	@SerializedName("backupComponent")
	private BackupComponent backupComponent;

	@SerializedName("recordStoreId")
	private Long recordStoreId;

	@SerializedName("fieldId")
	private Long fieldId;

	@SerializedName("lastFetchPrimaryPK")
	private Long lastFetchPrimaryPK;

	@SerializedName("lastFetchSecondaryPK")
	private Long lastFetchSecondaryPK;

	@SerializedName("lastFetchAddedTime")
	private Long lastFetchAddedTime;

	@SerializedName("zcReportsDBConfigParams")
	private Pair<Long, String> zcReportsDBConfigParams;

	@SerializedName("currentContentTypeSize")
	private Long currentContentTypeSize;

	public Integer getBatchNumber() {
		return batchNumber;
	}

	public void setBatchNumber(Integer batchNumber) {
		this.batchNumber = batchNumber;
	}

	public BackupComponent getBackupComponent() {
		return backupComponent;
	}

	public void setBackupComponent(BackupComponent backupComponent) {
		this.backupComponent = backupComponent;
	}

	public Long getRecordStoreId() {
		return recordStoreId;
	}

	public void setRecordStoreId(Long recordStoreId) {
		this.recordStoreId = recordStoreId;
	}

	public Long getFieldId() {
		return fieldId;
	}

	public void setFieldId(Long fieldId) {
		this.fieldId = fieldId;
	}

	public Long getLastFetchPrimaryPK() {
		return lastFetchPrimaryPK;
	}

	public void setLastFetchPrimaryPK(Long lastFetchPrimaryPK) {
		this.lastFetchPrimaryPK = lastFetchPrimaryPK;
	}

	public Long getLastFetchSecondaryPK() {
		return lastFetchSecondaryPK;
	}

	public void setLastFetchSecondaryPK(Long lastFetchSecondaryPK) {
		this.lastFetchSecondaryPK = lastFetchSecondaryPK;
	}

	public Long getLastFetchAddedTime() {
		return this.lastFetchAddedTime;
	}

	public void setLastFetchAddedTime(Long lastFetchAddedTime) {
		this.lastFetchAddedTime = lastFetchAddedTime;
	}

	public Pair<Long, String> getZcReportsDBConfigParams() {
		return zcReportsDBConfigParams;
	}

	public void setZcReportsDBConfigParams(Pair<Long, String> zcReportsDBConfigParams) {
		this.zcReportsDBConfigParams = zcReportsDBConfigParams;
	}

	public Long getCurrentContentTypeSize() {
		return currentContentTypeSize;
	}

	public void setCurrentContentTypeSize(Long currentContentTypeSize) {
		this.currentContentTypeSize = currentContentTypeSize;
	}

	/**
	 * The string is whatever toJson produces; the subclasses' constructExecutionStatus methods
	 * pass such strings back through JsonSerializable.fillFromJson.
	 */
	@Override
	public String getAsString() {
		return toJson();
	}

}
