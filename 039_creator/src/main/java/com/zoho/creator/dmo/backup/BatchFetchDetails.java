/*
 * Records a position within a batched backup fetch and converts it to and from JSON: the
 * component, record store and field, the last primary key, secondary key and added time fetched, a
 * content size, and an optional id/string config pair. getAsJson writes the pair as a nested
 * object whenever it is set, but writes the other fields only when a component is set.
 * fillFromJson reads that shape back, turning absent numbers into 0 and an absent component or
 * pair into null. toString returns the same JSON text.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.dmo.util.SplitBackupRestoreEnums.BackupComponent;

import java.util.Objects;

import org.json.JSONObject;

public class BatchFetchDetails extends BatchLastComponentDetails {

	private static final String BACKUP_COMPONENT = "backupComponent";
	private static final String RECORD_STORE_ID = "recordStoreId";
	private static final String FIELD_ID = "fieldId";
	private static final String LAST_FETCH_PRIMARY_PK = "lastFetchPrimaryPK";
	private static final String LAST_FETCH_SECONDARY_PK = "lastFetchSecondaryPK";
	private static final String LAST_FETCH_ADDED_TIME = "lastFetchAddedTime";
	private static final String ZC_REPORTS_DB_CONFIG_PARAMS = "zcReportsDBConfigParams";
	private static final String ZC_REPORTS_DB_CONFIG_ID = "zcReportsDBConfigId";
	private static final String ZC_REPORTS_PRIVATE_KEY = "zcReportsPrivateKey";
	private static final String CURRENT_CONTENT_TYPE_SIZE = "currentContentTypeSize";

	private BackupComponent backupComponent;
	private Long recordStoreId;
	private Long fieldId;
	private Long lastFetchPrimaryPK;
	private Long lastFetchSecondaryPK;
	private Long lastFetchAddedTime;
	/**
	 * Left is stored as the config id and right as the string under the private-key name; null
	 * means no nested object is written.
	 */
	private Pair<Long, String> zcReportsDBConfigParams;
	private Long currentContentTypeSize;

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

	public void setCurrentContentTypeSize(Long currentContentTypeSize) {
		this.currentContentTypeSize = currentContentTypeSize;
	}

	@Override
	public JSONObject getAsJson() {
		JSONObject jsonObject = new JSONObject();
		// The pair is written before the component check so that it survives even when the early
		// return below skips every other field.
		if (Objects.nonNull(zcReportsDBConfigParams)) {
			JSONObject zcReportsDBConfigObject = new JSONObject();
			zcReportsDBConfigObject.put(ZC_REPORTS_DB_CONFIG_ID, zcReportsDBConfigParams.getLeft());
			zcReportsDBConfigObject.put(ZC_REPORTS_PRIVATE_KEY, zcReportsDBConfigParams.getRight());
			jsonObject.put(ZC_REPORTS_DB_CONFIG_PARAMS, zcReportsDBConfigObject);
		}
		// With no component, every other setting is dropped; feeding this output to fillFromJson
		// yields a null component and 0 for each number, even if, say, recordStoreId was 5.
		if (Objects.isNull(backupComponent)) {
			return jsonObject;
		}
		jsonObject.put(BACKUP_COMPONENT, backupComponent.getValue());
		// org.json's put removes the key for a null value, so an unset Long is omitted here and
		// comes back as 0, not null, after fillFromJson.
		jsonObject.put(RECORD_STORE_ID, recordStoreId);
		jsonObject.put(FIELD_ID, fieldId);
		jsonObject.put(LAST_FETCH_PRIMARY_PK, lastFetchPrimaryPK);
		jsonObject.put(LAST_FETCH_SECONDARY_PK, lastFetchSecondaryPK);
		jsonObject.put(LAST_FETCH_ADDED_TIME, lastFetchAddedTime);
		jsonObject.put(CURRENT_CONTENT_TYPE_SIZE, currentContentTypeSize);
		return jsonObject;
	}

	@Override
	public void fillFromJson(String jsonString) {
		// A backupComponent key, when present, must hold an Integer. A missing key leaves the
		// component null, and the cast fails for any other type.
		JSONObject jsonObject = new JSONObject(jsonString);
		this.backupComponent = jsonObject.has(BACKUP_COMPONENT) ? BackupComponent.fromValue((Integer) jsonObject.get(BACKUP_COMPONENT)) : null;
		// Parsing through toString accepts both a JSON number 42 and the string "42", giving 42L
		// either way; a non-numeric string throws NumberFormatException.
		this.recordStoreId = jsonObject.has(RECORD_STORE_ID) ? Long.parseLong(jsonObject.get(RECORD_STORE_ID).toString()) : 0L;
		this.fieldId = jsonObject.has(FIELD_ID) ? Long.parseLong(jsonObject.get(FIELD_ID).toString()) : 0L;
		this.lastFetchPrimaryPK = jsonObject.has(LAST_FETCH_PRIMARY_PK) ? Long.parseLong(jsonObject.get(LAST_FETCH_PRIMARY_PK).toString()) : 0L;
		this.lastFetchSecondaryPK = jsonObject.has(LAST_FETCH_SECONDARY_PK) ? Long.parseLong(jsonObject.get(LAST_FETCH_SECONDARY_PK).toString()) : 0L;
		this.lastFetchAddedTime = jsonObject.has(LAST_FETCH_ADDED_TIME) ? Long.parseLong(jsonObject.get(LAST_FETCH_ADDED_TIME).toString()) : 0L;
		// When the nested object is present it must hold both the id and the string key, or
		// getLong/getString throw; the two lookups re-read the same nested object.
		this.zcReportsDBConfigParams = jsonObject.has(ZC_REPORTS_DB_CONFIG_PARAMS) ? new Pair(jsonObject.getJSONObject(ZC_REPORTS_DB_CONFIG_PARAMS).getLong(ZC_REPORTS_DB_CONFIG_ID), jsonObject.getJSONObject(ZC_REPORTS_DB_CONFIG_PARAMS).getString(ZC_REPORTS_PRIVATE_KEY)) : null; 
		// Unlike the fields above, this one uses getLong directly, but an absent key still
		// defaults to 0.
		this.currentContentTypeSize = jsonObject.has(CURRENT_CONTENT_TYPE_SIZE) ? jsonObject.getLong(CURRENT_CONTENT_TYPE_SIZE) : 0L;
	}

	@Override
	public String toString() {
		// Builds a fresh JSON object on each call, so the text follows the same omission rules as
		// getAsJson.
		return getAsJson().toString();
	}

}
