/*
 * Holds the resume point of a batched backup fetch: the component, record store and field being
 * read, plus the last primary key, secondary key and added time fetched. getAsJson writes these
 * fields to a flat JSON object and setFromJson reads them back. The string constructor,
 * fillFromJson and toString all go through those two methods, so the key constants are the only
 * format shared by the writer and the reader.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import org.json.JSONObject;

public class BatchFetchDetails {
	private static final String BACKUP_COMPONENT = "backupComponent";
	private static final String RECORD_STORE_ID = "recordStoreId";
	private static final String FIELD_ID = "fieldId";
	private static final String LAST_FETCH_PRIMARY_PK = "lastFetchPrimaryPK";
	private static final String LAST_FETCH_SECONDARY_PK = "lastFetchSecondaryPK";
	private static final String LAST_FETCH_ADDED_TIME = "lastFetchAddedTime";

	private AppBackupRestoreEnums.BackupComponent backupComponent;
	private Long recordStoreId;
	private Long fieldId;
	private Long lastFetchPrimaryPK;
	private Long lastFetchSecondaryPK;
	private Long lastFetchAddedTime;

	public BatchFetchDetails() {
	}

	public BatchFetchDetails(String jsonString) {
		setFromJson(jsonString);
	}

	public AppBackupRestoreEnums.BackupComponent getBackupComponent() {
		return backupComponent;
	}

	public void setBackupComponent(AppBackupRestoreEnums.BackupComponent backupComponent) {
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
		return lastFetchAddedTime;
	}

	public void setLastFetchAddedTime(Long lastFetchAddedTime) {
		this.lastFetchAddedTime = lastFetchAddedTime;
	}

	public JSONObject getAsJson() {
		JSONObject jsonObject = new JSONObject();

		// backupComponent must be set before this is called, because getValue is called on it
		// directly. Null Long fields make org.json's put drop their key instead of storing a null.
		jsonObject.put(BACKUP_COMPONENT, backupComponent.getValue());
		jsonObject.put(RECORD_STORE_ID, recordStoreId);
		jsonObject.put(FIELD_ID, fieldId);
		jsonObject.put(LAST_FETCH_PRIMARY_PK, lastFetchPrimaryPK);
		jsonObject.put(LAST_FETCH_SECONDARY_PK, lastFetchSecondaryPK);
		jsonObject.put(LAST_FETCH_ADDED_TIME, lastFetchAddedTime);

		return jsonObject;
	}

	public void setFromJson(String jsonString) {
		JSONObject jsonObject = new JSONObject(jsonString);

		// BACKUP_COMPONENT must be present and must have been parsed as an Integer, or get or the
		// cast throws. Every other key is optional and falls back to 0. So a field that was null
		// when written, for example recordStoreId, is read back as 0L rather than null.
		backupComponent = AppBackupRestoreEnums.BackupComponent.fromValue((Integer) jsonObject.get(BACKUP_COMPONENT));
		recordStoreId = jsonObject.has(RECORD_STORE_ID) ? jsonObject.getLong(RECORD_STORE_ID) : 0;
		fieldId = jsonObject.has(FIELD_ID) ? jsonObject.getLong(FIELD_ID) : 0;
		lastFetchPrimaryPK = jsonObject.has(LAST_FETCH_PRIMARY_PK) ? jsonObject.getLong(LAST_FETCH_PRIMARY_PK) : 0;
		lastFetchSecondaryPK = jsonObject.has(LAST_FETCH_SECONDARY_PK)
				? jsonObject.getLong(LAST_FETCH_SECONDARY_PK)
				: 0;
		lastFetchAddedTime = jsonObject.has(LAST_FETCH_ADDED_TIME) ? jsonObject.getLong(LAST_FETCH_ADDED_TIME)
				: 0;
	}

	/**
	 * Same as setFromJson; the name the split-job resume code uses for every last-batch detail.
	 */
	public void fillFromJson(String jsonString) {
		setFromJson(jsonString);
	}

	@Override
	public String toString() {
		// Delegates to getAsJson, so printing an instance that has no backupComponent fails in the
		// same way.
		return getAsJson().toString();
	}
}
