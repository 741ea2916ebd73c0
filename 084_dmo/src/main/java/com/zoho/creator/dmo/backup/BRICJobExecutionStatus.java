/*
 * Abstract split-job status for backup and restore that records where batch fetching stopped, so
 * the position can be read back later. It holds the batch number, the component and record store
 * or field being fetched, the last primary and secondary keys and added time reached, a reports DB
 * config pair, a content-type size, the delta type last fetched, and identifiers for
 * deleted-record and deleted-comment batches. Setters only assign and accept null. getAsString
 * hands back toJson(), so the status string this type exposes is its JSON, keyed by the
 * @SerializedName names.
 */
package com.zoho.creator.dmo.backup;

import com.google.gson.annotations.SerializedName;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.dmo.splitjob.utility.SplitJobExecutionStatus;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.JsonSerializable;
import com.zoho.creator.dmo.util.SplitBackupRestoreEnums;

/**
 * <p>
 * {@link SplitJobExecutionStatus} implementation for {@code Backup and Restore}
 * split jobs. This holds the batch fetch state of a split job and is
 * serialized as JSON.
 * </p>
 */
public abstract class BRICJobExecutionStatus implements SplitJobExecutionStatus, JsonSerializable {

	@SerializedName("batchNumber")
	private Integer batchNumber;

	@SerializedName("backupComponent")
	private SplitBackupRestoreEnums.BackupComponent backupComponent;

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
	private Pair<Long, String> zcReportsDBConfigParams; // [0] - ZCReportsDBConfigId, [1] - ZCReportsPrivateKey

	@SerializedName("currentContentTypeSize")
	private Long currentContentTypeSize;

	@SerializedName("lastFetchDeltaRecordType")
	private AppBackupRestoreEnums.DeltaType lastFetchDeltaRecordType;

	@SerializedName("deletedRecordsBatchIdentifier")
	private String deletedRecordsBatchIdentifier;

	@SerializedName("deletedCommentsBatchIdentifier")
	private String deletedCommentsBatchIdentifier;

	public Integer getBatchNumber() {
		return batchNumber;
	}

	public void setBatchNumber(Integer batchNumber) {
		this.batchNumber = batchNumber;
	}

	public SplitBackupRestoreEnums.BackupComponent getBackupComponent() {
		return backupComponent;
	}

	public void setBackupComponent(SplitBackupRestoreEnums.BackupComponent backupComponent) {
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

	/**
	 * The parameter name differs from the field, but the value is stored as the last fetched
	 * primary key.
	 */
	public void setLastFetchPrimaryPK(Long lastFetchRecordPk) {
		this.lastFetchPrimaryPK = lastFetchRecordPk;
	}
	
	public Long getLastFetchSecondaryPK() {
		return lastFetchSecondaryPK;
	}

	/**
	 * Likewise, the value is stored as the last fetched secondary key, whatever the parameter is
	 * called.
	 */
	public void setLastFetchSecondaryPK(Long lastFetchRecordId) {
		this.lastFetchSecondaryPK = lastFetchRecordId;
	}

	public Long getLastFetchAddedTime() {
		return lastFetchAddedTime;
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
	
	public void setCurrentContentTypeSize(Long currentTypeSize) {
		this.currentContentTypeSize = currentTypeSize;
	}
	
	public AppBackupRestoreEnums.DeltaType getLastFetchDeltaRecordType() {
		return lastFetchDeltaRecordType;
	}

	public void setLastFetchDeltaRecordType(AppBackupRestoreEnums.DeltaType lastFetchDeltaRecordType) {
		this.lastFetchDeltaRecordType = lastFetchDeltaRecordType;
	}
	
	public String getDeletedRecordsBatchIdentifier() {
		return deletedRecordsBatchIdentifier;
	}

	public void setDeletedRecordsBatchIdentifier(String deletedRecordsBatchIdentifier) {
		this.deletedRecordsBatchIdentifier = deletedRecordsBatchIdentifier;
	}
	
	public String getDeletedCommentsBatchIdentifier() {
		return deletedCommentsBatchIdentifier;
	}

	public void setDeletedCommentsBatchIdentifier(String deletedCommentsBatchIdentifier) {
		this.deletedCommentsBatchIdentifier = deletedCommentsBatchIdentifier;
	}

	/**
	 * The status string SplitJobExecutionStatus exposes is exactly the JSON that
	 * JsonSerializable.toJson produces for this object.
	 */
	@Override
	public String getAsString() {
		return toJson();
	}
}
