/*
 * Stores, reads and deletes rows of the Record_Audit table for the current scope, reached through
 * one shared instance. writeRecordAudit encrypts the privacy-field mutation with the AUDIT_TRIAL
 * key and inserts it beside the plain mutation. readRecordAudit builds filters from a validated
 * RecordAuditInput, fetches matching rows, then decrypts and merges the two mutations back into
 * one JSON object per row. Audit time is stored as epoch milliseconds but crosses the API as
 * time-based UUIDs, so reads convert input UUIDs to milliseconds and output milliseconds back to
 * UUID strings. Every query is narrowed to RecordAuditUtil.getScopeId().
 */
package com.adventnet.appcreator.recordaudit;

import com.adventnet.appcreator.recordaudit.RecordAuditEnums.SearchKey;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.datastax.driver.core.utils.UUIDs;
import com.zoho.commons.db.rdbms.InsertStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.util.CPAUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONObject;

public class RecordAuditApiImpl implements RecordAuditApi {
	
	/**
	 * Single shared instance; the class has no instance fields, so both accessors hand out this
	 * same object.
	 */
	private static final RecordAuditApiImpl INSTANCE = new RecordAuditApiImpl();

	private RecordAuditApiImpl() {
	}
	
	public static RecordAuditApiImpl getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Returns exactly the same object as getInstance.
	 */
	public static RecordAuditApiImpl getC4Instance() {
		return INSTANCE;
	}
	
	/**
	 * Turns each remaining row of the dataset into one JSONObject, in row order, consuming the
	 * dataset. ENCRYPTED_MUTATION is decrypted only when present and is merged into MUTATION, so
	 * callers see a single mutation object. AUDIT_TIME millis become the lowest time-based UUID
	 * for that millisecond; for example, a row written at millis 1000 reads back as
	 * UUIDs.startOf(1000) in string form. org.json's put drops a key whose value is null, so a row
	 * with a null IP_ADDRESS yields an object without that key.
	 */
	private static List<JSONObject> getRecordAuditJSONObjFromSqlResultSet(ZCDataSet zcDataSet) throws Exception
  {
    List<JSONObject> resultSet = new ArrayList<JSONObject>();
    while (zcDataSet.next())
    {
      JSONObject jsonObj = new JSONObject();
      String encryptedMutationValue = (String) zcDataSet.getValue("ENCRYPTED_MUTATION");
      String decryptedValue = encryptedMutationValue == null ? null : getDecryptedMutation(encryptedMutationValue);
      jsonObj.put(RecordAuditConstants.SCOPE_ID, zcDataSet.getValue("SCOPE_ID"));
      jsonObj.put(RecordAuditConstants.FORM_ID, zcDataSet.getValue("FORM_ID"));
      jsonObj.put(RecordAuditConstants.TIME,UUIDs.startOf(((Long) zcDataSet.getValue("AUDIT_TIME"))).toString());
      jsonObj.put(RecordAuditConstants.WRITE_OPERATION, zcDataSet.getValue("WRITE_OPERATION"));
      jsonObj.put(RecordAuditConstants.MUTATION, (getMergedMutation((String) zcDataSet.getValue("MUTATION"), decryptedValue)));
      jsonObj.put(RecordAuditConstants.LOGIN_USER_ID, zcDataSet.getValue("LOGIN_USER_ID"));
      jsonObj.put(RecordAuditConstants.RECORD_ID, zcDataSet.getValue("RECORD_ID"));
      jsonObj.put(RecordAuditConstants.IP_ADDRESS, zcDataSet.getValue("IP_ADDRESS"));
      resultSet.add(jsonObj);
    }
    return resultSet;
  }

	@Override
	public void writeRecordAudit(RecordAudit recordAudit) throws Exception {
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName("Record_Audit");
		// AUDIT_ID is generated up front from the table definition so it can be bound as the first
		// parameter.
		Long auditId = (Long) CPAUtil.generateUniqueValue(tableDef,"AUDIT_ID");
		// Wall-clock millis; readRecordAudit compares these against UUIDs.unixTimestamp of its
		// input times.
		long currentTimeMillis = System.currentTimeMillis();
		String encryptedMutation = null;
		// getPrivacyFieldsMutationString is null for both a missing and an empty privacy object,
		// so in either case ENCRYPTED_MUTATION is stored as null rather than as an encrypted empty
		// object.
		if(recordAudit.getPrivacyFieldsMutationString() != null) {
			encryptedMutation = RecordAuditApiImpl.getEncryptedMutation(recordAudit.getPrivacyFieldsMutationString());
		}
		// LinkedHashSet keeps insertion order, which fixes the parameter positions 1 to 10 used
		// below; reordering these adds without changing the indexes would bind values to the wrong
		// columns.
		LinkedHashSet<Column> columns = new LinkedHashSet<Column>();
		columns.add(Column.getColumn("Record_Audit", "AUDIT_ID"));
		columns.add(Column.getColumn("Record_Audit", "SCOPE_ID"));
		columns.add(Column.getColumn("Record_Audit", "FORM_ID"));
		columns.add(Column.getColumn("Record_Audit", "RECORD_ID"));
		columns.add(Column.getColumn("Record_Audit", "AUDIT_TIME"));
		columns.add(Column.getColumn("Record_Audit", "WRITE_OPERATION"));
		columns.add(Column.getColumn("Record_Audit", "IP_ADDRESS"));
		columns.add(Column.getColumn("Record_Audit", "LOGIN_USER_ID"));
		columns.add(Column.getColumn("Record_Audit", "MUTATION"));
		columns.add(Column.getColumn("Record_Audit", "ENCRYPTED_MUTATION"));
		
		// try-with-resources closes the statement even when executeUpdate throws.
		try(
        InsertStatement insertStatement = CreatorDataAccess.getDBAccess()
          .getInsertStatement("Record_Audit", columns);
        )
      {
        insertStatement.setValue(1, BasicDataType.BIGINT, auditId);
        insertStatement.setValue(2, BasicDataType.BIGINT, RecordAuditUtil.getScopeId());
        insertStatement.setValue(3, BasicDataType.BIGINT, recordAudit.getFormId());
        insertStatement.setValue(4, BasicDataType.BIGINT, recordAudit.getRecordId());
        insertStatement.setValue(5, BasicDataType.BIGINT, currentTimeMillis);
        insertStatement.setValue(6, BasicDataType.CHAR, recordAudit.getWriteOperationString());
        insertStatement.setValue(7, BasicDataType.CHAR, RecordAuditUtil.getInetAddress().getHostAddress());
        insertStatement.setValue(8, BasicDataType.BIGINT,RecordAuditUtil.getLoginUserId());
        // Null when the plain mutation is absent or empty, the same rule as the encrypted column.
        insertStatement.setValue(9, BasicDataType.CHAR,recordAudit.getMutationString());
        insertStatement.setValue(10, BasicDataType.CHAR, encryptedMutation);
        insertStatement.executeUpdate();
      }
	}

	@Override
	public List<JSONObject> readRecordAudit(RecordAuditInput recordAuditInput) throws Exception {
		// Validation runs first, so conflicting time filters or an oversized limit throw before
		// any query is built.
		recordAuditInput.validate();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Record_Audit"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Audit", "*"));
		// Scope and form filters are always applied; the remaining filters are added only when
		// their inputs are set.
		Criteria criteria = ZCCriteria.get(Column.getColumn("Record_Audit","SCOPE_ID"), RecordAuditUtil.getScopeId(), 0);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Record_Audit","FORM_ID"), recordAuditInput.getFormId(), 0));
		if(recordAuditInput.getRecordId() != null) {
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Record_Audit","RECORD_ID"), recordAuditInput.getRecordId(), 0));
		}
		// SearchKey ANY adds no operation filter; UPDATE and DELETE compare their string value,
		// which matches the text WriteOperation stores, against WRITE_OPERATION.
		if(!recordAuditInput.getSearchKey().equals(SearchKey.ANY)) {
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Record_Audit","WRITE_OPERATION"), recordAuditInput.getSearchKey().getStringValue(), 0));
		}
		// Inputs are time-based UUIDs while AUDIT_TIME holds epoch millis, so each is converted
		// with unixTimestamp before comparing; validate allows only one of the range,
		// lastFetchTime or detailedViewTime modes.
		if(recordAuditInput.getStartTime() != null) {
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Record_Audit","AUDIT_TIME"),UUIDs.unixTimestamp(recordAuditInput.getStartTime()), 4));
		}
		if(recordAuditInput.getEndTime() != null) {
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Record_Audit","AUDIT_TIME"),UUIDs.unixTimestamp(recordAuditInput.getEndTime()), 6));
		}
		if(recordAuditInput.getLastFetchTime() != null) {
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Record_Audit","AUDIT_TIME"),UUIDs.unixTimestamp(recordAuditInput.getLastFetchTime()),7));
		}
		if(recordAuditInput.getDetailedViewTime() != null) {
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Record_Audit","AUDIT_TIME"),UUIDs.unixTimestamp(recordAuditInput.getDetailedViewTime()),0));
		}
		selectQuery.setCriteria(criteria);
		// RECORD_ID is sorted only when a record is filtered, in which case every row shares that
		// id and AUDIT_TIME decides the order.
		if(recordAuditInput.getRecordId() != null) {
			selectQuery.addSortColumn(new SortColumn(Column.getColumn("Record_Audit","RECORD_ID"), true));
		}
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("Record_Audit","AUDIT_TIME"), false));
		// The range starts at the first row and caps the result at 50 rows.
		selectQuery.setRange(new Range(1, 50));
		// The dataset is closed once its rows have been copied into JSON objects.
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			return getRecordAuditJSONObjFromSqlResultSet(zcDataSet);
		}
	}

	@Override
	public void deleteRecordAudit(Long formId) throws Exception {
		// Removes every audit row of the given form in the current scope; no record or time filter
		// is applied.
		DeleteQuery deleteQuery = new DeleteQueryImpl("Record_Audit");
		Criteria criteria = ZCCriteria.get(Column.getColumn("Record_Audit","SCOPE_ID"), RecordAuditUtil.getScopeId(), 0);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Record_Audit","FORM_ID"), formId, 0));
		deleteQuery.setCriteria(criteria);
		CreatorDataAccess.getDBAccess().delete(deleteQuery);
	}
	
	/**
	 * Encrypt and decrypt use the same service key and the same trailing argument 1, so values
	 * written here can be read back by getDecryptedMutation.
	 */
	private static String getEncryptedMutation(String mutation) throws Exception {
		return CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.AUDIT_TRIAL, mutation, 1);
	}
	
	private static String getDecryptedMutation(String encryptedMutation) throws Exception {
		return CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.AUDIT_TRIAL, encryptedMutation, 1);
	}
	
	// Merges the decrypted privacy field values into the plain mutation; decrypted values win on key clashes.
	private static String getMergedMutation(String mutation, String decryptedMutation) {
		// Null inputs become empty objects. Example: mutation {"a":1,"b":2} with decrypted
		// {"b":9,"c":3} gives {"a":1,"b":9,"c":3}; if both are null or empty, the result is "{}".
		JSONObject jsonValue = mutation == null ? new JSONObject() : RecordAuditUtil.getJsonValue(mutation);
		JSONObject decryptedJsonValue = decryptedMutation == null ? new JSONObject() : RecordAuditUtil.getJsonValue(decryptedMutation);
		if(jsonValue.length() == 0) {
			return decryptedJsonValue.toString();
		}
		else if(decryptedJsonValue.length() == 0) {
			return jsonValue.toString();
		}
		else {
			// getNames cannot return null here, because this branch runs only when
			// decryptedJsonValue has at least one key.
			String[] names = JSONObject.getNames(decryptedJsonValue);
			for(String name: names) {
				jsonValue.put(name,decryptedJsonValue.get(name));
			}
			return jsonValue.toString();
		}
		
	}
}
