/*
 * Extends the batch resume point with what is needed to continue a split backup. Besides the
 * component, record store, field and last fetched keys and time, it carries a reports DB config
 * pair, the size reached in the current content type, the delta type of the last fetch, and batch
 * identifiers for deleted records and deleted comments. getAsJson and fillFromJson override the
 * parent's methods and write and read one JSON object keyed by the constants below, so both
 * methods must be changed together when a field is added. toString prints the getAsJson form.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.SplitBackupRestoreEnums;

import java.util.Objects;

import org.json.JSONObject;

/**
 * <p>
 * This contains the latest fetched values for each component in an application
 * in the backed up dataset. It keeps track of the record Id at which the batch
 * fetch needs to be started.
 * </p>
 */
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
	private static final String LAST_FETCH_DELTA_RECORD_TYPE = "lastFetchDeltaRecordType";
	private static final String DELETED_RECORDS_BATCH_IDENTIFIER = "deletedRecordsBatchIdentifier";
	private static final String DELETED_COMMENTS_BATCH_IDENTIFIER = "deletedCommentsBatchIdentifier";

	private SplitBackupRestoreEnums.BackupComponent backupComponent;
	private Long recordStoreId;
	private Long fieldId;
	private Long lastFetchPrimaryPK;
	private Long lastFetchSecondaryPK;
	private Long lastFetchAddedTime;
	private Pair<Long, String> zcReportsDBConfigParams; // [0] - ZCReportsDBConfigId, [1] - ZCReportsPrivateKey
	private Long currentContentTypeSize;
	private AppBackupRestoreEnums.DeltaType lastFetchDeltaType;
	private String deletedRecordsBatchIdentifier;
	private String deletedCommentsBatchIdentifier;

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

	public void setCurrentContentTypeSize(Long currentTypeSize) {
		this.currentContentTypeSize = currentTypeSize;
	}

	public AppBackupRestoreEnums.DeltaType getLastFetchDeltaRecordType() {
		return lastFetchDeltaType;
	}

	public void setLastFetchDeltaRecordType(AppBackupRestoreEnums.DeltaType lastFetchDeltaType) {
		this.lastFetchDeltaType = lastFetchDeltaType;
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

	@Override
	public JSONObject getAsJson() {
		final JSONObject jsonObject = new JSONObject();
		
		// The reports DB config is written as a nested object before the component check, so it is
		// kept even when no component is set.
		if (Objects.nonNull(this.zcReportsDBConfigParams)) {
			final JSONObject zcReportsDBConfigObject = new JSONObject();
			zcReportsDBConfigObject.put(ZC_REPORTS_DB_CONFIG_ID, this.zcReportsDBConfigParams.getLeft());
			zcReportsDBConfigObject.put(ZC_REPORTS_PRIVATE_KEY, this.zcReportsDBConfigParams.getRight());
			jsonObject.put(ZC_REPORTS_DB_CONFIG_PARAMS, zcReportsDBConfigObject);
		}
		// With no component, the result holds at most the nested config object. Reading it back
		// with fillFromJson sets backupComponent, the delta type and both identifiers to null, and
		// every numeric field to 0.
		if (Objects.isNull(this.backupComponent)) {
			return jsonObject;
		}
		jsonObject.put(BACKUP_COMPONENT, this.backupComponent.getValue());
		// org.json's put drops a key whose value is null instead of storing it. A null Long here
		// is therefore read back as 0, not null.
		jsonObject.put(RECORD_STORE_ID, this.recordStoreId);
		jsonObject.put(FIELD_ID, this.fieldId);
		jsonObject.put(LAST_FETCH_PRIMARY_PK, this.lastFetchPrimaryPK);
		jsonObject.put(LAST_FETCH_SECONDARY_PK, this.lastFetchSecondaryPK);
		jsonObject.put(LAST_FETCH_ADDED_TIME, this.lastFetchAddedTime);
		jsonObject.put(CURRENT_CONTENT_TYPE_SIZE, this.currentContentTypeSize);
		// The delta type and the two identifiers are written only when set and read back as null
		// when absent. Unlike the Long fields, they stay null across a round trip.
		if (Objects.nonNull(this.lastFetchDeltaType)) {
			jsonObject.put(LAST_FETCH_DELTA_RECORD_TYPE, this.lastFetchDeltaType.getIntValue());
		}
		if (Objects.nonNull(this.deletedRecordsBatchIdentifier)) {
			jsonObject.put(DELETED_RECORDS_BATCH_IDENTIFIER, this.deletedRecordsBatchIdentifier);
		}
		if (Objects.nonNull(this.deletedCommentsBatchIdentifier)) {
			jsonObject.put(DELETED_COMMENTS_BATCH_IDENTIFIER, this.deletedCommentsBatchIdentifier);
		}
		return jsonObject;
	}

	@Override
	public void fillFromJson(String jsonString) {
		final JSONObject jsonObject = new JSONObject(jsonString);
		// backupComponent is null when the key is absent, such as in getAsJson output with a null
		// component. The cast requires the value to be parsed as an Integer.
		this.backupComponent = jsonObject.has(BACKUP_COMPONENT) ?
				SplitBackupRestoreEnums.BackupComponent.fromValue((Integer) jsonObject.get(BACKUP_COMPONENT)) : null;
		// Parsing the value's string form accepts either a JSON number or a numeric string: 123
		// and "123" both give 123L, while a fractional value such as 1.5 throws
		// NumberFormatException. A missing key gives 0.
		this.recordStoreId = jsonObject.has(RECORD_STORE_ID) == true ? 
				Long.parseLong(jsonObject.get(RECORD_STORE_ID).toString()) : 0;
		this.fieldId = jsonObject.has(FIELD_ID) == true ? 
				Long.parseLong(jsonObject.get(FIELD_ID).toString()) : 0;
		this.lastFetchPrimaryPK = jsonObject.has(LAST_FETCH_PRIMARY_PK) == true ? 
				Long.parseLong(jsonObject.get(LAST_FETCH_PRIMARY_PK).toString()) : 0;
		this.lastFetchSecondaryPK = jsonObject.has(LAST_FETCH_SECONDARY_PK) == true ? 
				Long.parseLong(jsonObject.get(LAST_FETCH_SECONDARY_PK).toString()) : 0;
		this.lastFetchAddedTime = jsonObject.has(LAST_FETCH_ADDED_TIME) == true ? 
				Long.parseLong(jsonObject.get(LAST_FETCH_ADDED_TIME).toString()) : 0;

		// When the nested object is present, it must contain both the config id and the key, or
		// getLong or getString throws JSONException. The pair is built with the id first, matching
		// how getAsJson reads getLeft and getRight.
		this.zcReportsDBConfigParams = jsonObject.has(ZC_REPORTS_DB_CONFIG_PARAMS) ?
				new Pair<>(jsonObject.getJSONObject(ZC_REPORTS_DB_CONFIG_PARAMS).getLong(ZC_REPORTS_DB_CONFIG_ID),
						jsonObject.getJSONObject(ZC_REPORTS_DB_CONFIG_PARAMS).getString(ZC_REPORTS_PRIVATE_KEY)) : null;
		
		// This field is read with getLong rather than by parsing its string form. A missing key
		// gives 0.
		this.currentContentTypeSize = jsonObject.has(CURRENT_CONTENT_TYPE_SIZE) ? 
				jsonObject.getLong(CURRENT_CONTENT_TYPE_SIZE) : 0;
		
		// The int written from getIntValue is turned back into a DeltaType with fromIntValue.
		this.lastFetchDeltaType = jsonObject.has(LAST_FETCH_DELTA_RECORD_TYPE) ? 
				AppBackupRestoreEnums.DeltaType.fromIntValue(jsonObject.getInt(LAST_FETCH_DELTA_RECORD_TYPE)) : null;
		
		// The stored strings are copied as they are, and an absent key leaves the field null.
		this.deletedRecordsBatchIdentifier = jsonObject.has(DELETED_RECORDS_BATCH_IDENTIFIER) ? 
				jsonObject.getString(DELETED_RECORDS_BATCH_IDENTIFIER) : null;
		
		this.deletedCommentsBatchIdentifier = jsonObject.has(DELETED_COMMENTS_BATCH_IDENTIFIER) ? 
				jsonObject.getString(DELETED_COMMENTS_BATCH_IDENTIFIER) : null;
	}
	
	@Override
	public String toString() {
		// Prints the same JSON that getAsJson builds, so an instance without a component prints
		// only its config object, or {} when that is unset too.
		return getAsJson().toString();
	}
}
