/*
 * Reads, writes and deletes Record_Audit rows for the current scope through one shared instance
 * that serves two API types: the framework RecordAuditApi it extends and this package's
 * RecordAuditApi it implements. Calls made with this package's RecordAudit or RecordAuditInput are
 * copied into the framework types and passed on to the framework-typed methods. Both APIs
 * therefore share one write path, one query builder and one row-to-JSON conversion. A write stores
 * epoch milliseconds plus the scope, IP address and login user from RecordAuditUtil, and encrypts
 * privacy-field changes into their own column; a read merges them back into one mutation JSON. A
 * purge deletes rows by comparing AUDIT_TIME with a cutoff one year before now.
 */
package com.adventnet.appcreator.recordaudit;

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
import com.zoho.creator.framework.feature.recordaudit.RecordAudit;
import com.zoho.creator.framework.feature.recordaudit.RecordAuditApi;
import com.zoho.creator.framework.feature.recordaudit.RecordAuditEnums;
import com.zoho.creator.framework.feature.recordaudit.RecordAuditInput;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONObject;

public class RecordAuditApiImpl extends RecordAuditApi implements com.adventnet.appcreator.recordaudit.RecordAuditApi {
	
	private static final RecordAuditApiImpl INSTANCE = new RecordAuditApiImpl();
	/**
	 * 365 days × 86,400,000 ms per day = 31,536,000,000 ms; leap days are not counted.
	 */
	private static final long TTL_IN_MILLISECONDS = 31536000000L;//in a year
	
	private RecordAuditApiImpl(){}
	
	/**
	 * getInstance and getC4Instance return the same eagerly created INSTANCE, and the private
	 * constructor prevents any other.
	 */
	public static RecordAuditApiImpl getInstance(){
		return INSTANCE;
	}
	
	public static RecordAuditApiImpl getC4Instance(){
		return INSTANCE;
	}
	
	private static List<JSONObject> getRecordAuditJSONObjFromSqlResultSet(ZCDataSet zcDataSet) throws Exception {
		
		List<JSONObject> resultSet = new ArrayList<>();

		// Builds one JSON object per row, in data set order; an empty data set gives an empty
		// list.
		while(zcDataSet.next()) {
			
			JSONObject jsonObj = new JSONObject();
			String encryptedMutationValue = (String) zcDataSet.getValue("ENCRYPTED_MUTATION");
			// Decryption is skipped when ENCRYPTED_MUTATION is null, which is what a write without
			// privacy-field changes stores.
			String decryptedValue = encryptedMutationValue==null?null:getDecryptedMutation(encryptedMutationValue);
			
			jsonObj.put("scope_id", zcDataSet.getValue("SCOPE_ID"));
			jsonObj.put("form_id", zcDataSet.getValue("FORM_ID"));
			// AUDIT_TIME is epoch milliseconds; UUIDs.startOf gives the lowest time-based UUID for
			// that millisecond, the form that the read filters convert back with
			// UUIDs.unixTimestamp.
			jsonObj.put("time", UUIDs.startOf(((Long) zcDataSet.getValue("AUDIT_TIME")).longValue()).toString());
			jsonObj.put("write_operation", zcDataSet.getValue("WRITE_OPERATION"));
			jsonObj.put("mutation", getMergedMutation((String) zcDataSet.getValue("MUTATION"),decryptedValue));
			jsonObj.put("login_user_id", zcDataSet.getValue("LOGIN_USER_ID"));
			jsonObj.put("record_id", zcDataSet.getValue("RECORD_ID"));
			jsonObj.put("ip_address", zcDataSet.getValue("IP_ADDRESS"));
			resultSet.add(jsonObj);
		}
		
		return resultSet;
	}

	@Override
	public void writeRecordAudit(RecordAudit recordAudit) throws Exception {
		
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName("Record_Audit");
		// The audit id comes from CPAUtil's generator for the table's AUDIT_ID column, before the
		// insert.
		Long auditId = (Long) CPAUtil.generateUniqueValue(tableDef, "AUDIT_ID");
		
		long currentTimeMillis = System.currentTimeMillis();
		// Privacy-field changes are stored encrypted, apart from the plain mutation, and the
		// column is null when there are none.
		String encryptedMutation = recordAudit.getPrivacyFieldsMutationString()==null?null:getEncryptedMutation(recordAudit.getPrivacyFieldsMutationString());
		
		// Insertion order of this LinkedHashSet fixes the parameter positions. The counter i walks
		// from 1 to 10 in the same order, so a column added here needs its setValue at the
		// matching place below.
		LinkedHashSet<Column> columns = new LinkedHashSet<>();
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
		
		int i = 1;
		try (InsertStatement insertStatement = CreatorDataAccess.getDBAccess().
				getInsertStatement("Record_Audit", columns))
		{
			insertStatement.setValue(i++, BasicDataType.BIGINT, auditId);
			// Scope, IP address and login user come from RecordAuditUtil at write time, not from
			// the RecordAudit argument.
			insertStatement.setValue(i++, BasicDataType.BIGINT, RecordAuditUtil.getScopeId());
			insertStatement.setValue(i++, BasicDataType.BIGINT, recordAudit.getFormId());
			insertStatement.setValue(i++, BasicDataType.BIGINT, recordAudit.getRecordId());
			insertStatement.setValue(i++, BasicDataType.BIGINT, currentTimeMillis);
			insertStatement.setValue(i++, BasicDataType.CHAR, recordAudit.getWriteOperationString());
			insertStatement.setValue(i++, BasicDataType.CHAR, RecordAuditUtil.getInetAddress().getHostAddress());
			insertStatement.setValue(i++, BasicDataType.BIGINT, RecordAuditUtil.getLoginUserId());
			insertStatement.setValue(i++, BasicDataType.CHAR, recordAudit.getMutationString());
			insertStatement.setValue(i++, BasicDataType.CHAR, encryptedMutation);
			insertStatement.executeUpdate();
		}
	}
	
	@Override
	public List<JSONObject> readRecordAudit(RecordAuditInput recordAuditInput) throws Exception {
		
		// Validation runs before any criteria are built, so rejected input never reaches the
		// database.
		recordAuditInput.validate();
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Record_Audit"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Audit", "*"));
		
		Criteria criteria = ZCCriteria.get(Column.getColumn("Record_Audit", "SCOPE_ID"),
				RecordAuditUtil.getScopeId(), 0);
		// Every later filter is ANDed onto the scope and form match, so a read stays within one
		// scope and one form.
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Record_Audit", "FORM_ID"), 
				recordAuditInput.getFormId(), 0));

		if(recordAuditInput.getRecordId()!=null) {
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Record_Audit", "RECORD_ID"), 
					recordAuditInput.getRecordId(), 0));
		}
		
		// SearchKey.ANY adds no operation filter; any other key matches WRITE_OPERATION against
		// its string value.
		if(!recordAuditInput.getSearchKey().equals(RecordAuditEnums.SearchKey.ANY)) {
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Record_Audit", "WRITE_OPERATION"), 
					recordAuditInput.getSearchKey().getStringValue(), 0));
		}
		
		if(recordAuditInput.getStartTime()!=null) {
			// Time filters arrive as time-based UUIDs and are turned into epoch milliseconds with
			// UUIDs.unixTimestamp; when several are given, all apply together on AUDIT_TIME.
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Record_Audit", "AUDIT_TIME"), 
					UUIDs.unixTimestamp(recordAuditInput.getStartTime()), 4));
		}
		
		if(recordAuditInput.getEndTime()!=null) {
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Record_Audit", "AUDIT_TIME"), 
					UUIDs.unixTimestamp(recordAuditInput.getEndTime()), 6));
		}
		
		if(recordAuditInput.getLastFetchTime()!=null) {
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Record_Audit", "AUDIT_TIME"), 
					UUIDs.unixTimestamp(recordAuditInput.getLastFetchTime()), 7));
		}
		
		if(recordAuditInput.getDetailedViewTime()!=null) {
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Record_Audit", "AUDIT_TIME"), 
					UUIDs.unixTimestamp(recordAuditInput.getDetailedViewTime()), 0));
		}
		
		selectQuery.setCriteria(criteria);
		
		// Record id sorts first, ascending, only for single-record reads; audit time descending
		// always follows, so the newest entries come first.
		if(recordAuditInput.getRecordId()!=null) {
			selectQuery.addSortColumn(new SortColumn(Column.getColumn("Record_Audit", "RECORD_ID"),true));
		}
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("Record_Audit", "AUDIT_TIME"),false));
		
		// Caps each read at 50 rows, starting from the first match in the sort order above.
		selectQuery.setRange(new Range(1, 50));
		
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
			
			return getRecordAuditJSONObjFromSqlResultSet(zcDataSet);
		}
	}

	/**
	 * The builder's own calls (this package's RecordAuditApi) read the same store.
	 */
	@Override
	public List<JSONObject> readRecordAudit(com.adventnet.appcreator.recordaudit.RecordAuditInput input) throws Exception {
		
		// The local input is validated here, and the converted input is validated again by the
		// framework-typed readRecordAudit it is passed to.
		input.validate();
		// The search key maps across by enum constant name; a name missing from the framework enum
		// makes valueOf throw IllegalArgumentException before any query runs.
		RecordAuditInput recordAuditInput = new RecordAuditInput(input.getFormId(), RecordAuditEnums.SearchKey.valueOf(input.getSearchKey().name()));
		recordAuditInput.setRecordId(input.getRecordId());
		recordAuditInput.setStartTime(input.getStartTime());
		recordAuditInput.setEndTime(input.getEndTime());
		recordAuditInput.setLastFetchTime(input.getLastFetchTime());
		recordAuditInput.setDetailedViewTime(input.getDetailedViewTime());
		return readRecordAudit(recordAuditInput);
	}

	@Override
	public void writeRecordAudit(com.adventnet.appcreator.recordaudit.RecordAudit audit) throws Exception {
		
		// Only form id, record id, write operation, mutation and privacy mutation are copied;
		// audit id, time, scope, IP address and user are filled in by the framework-typed write.
		// The write operation maps by enum name, so a name absent from the framework enum throws
		// IllegalArgumentException.
		RecordAudit recordAudit = new RecordAudit();
		recordAudit.setFormId(audit.getFormId());
		recordAudit.setRecordId(audit.getRecordId());
		recordAudit.setWriteOperation(RecordAuditEnums.WriteOperation.valueOf(audit.getWriteOperation().name()));
		recordAudit.setMutation(audit.getMutation());
		String privacyFieldsMutation = audit.getPrivacyFieldsMutationString();
		// The privacy mutation string is parsed back into a JSONObject, and JSONException is
		// thrown if it is not valid JSON; a null string stays null, so no encrypted value is
		// stored.
		recordAudit.setPrivacyFieldsMutation(privacyFieldsMutation == null ? null : new JSONObject(privacyFieldsMutation));
		writeRecordAudit(recordAudit);
	}

	@Override
	public void deleteRecordAudit(Long formId) throws Exception {
		
		// Deletes every audit row of the form in the current scope in one statement.
		DeleteQuery deleteQuery = new DeleteQueryImpl("Record_Audit");
		
		Criteria criteria = ZCCriteria.get(Column.getColumn("Record_Audit", "SCOPE_ID"), 
				RecordAuditUtil.getScopeId(), 0);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Record_Audit", "FORM_ID"), 
				formId, 0));
		
		deleteQuery.setCriteria(criteria);
		
		CreatorDataAccess.getDBAccess().delete(deleteQuery);
	}

	@Override
	public void deleteStaleAudits() throws Exception {
		
		DeleteQuery deleteQuery = new DeleteQueryImpl("Record_Audit");
		
		// The cutoff is now minus TTL_IN_MILLISECONDS, computed at call time, and AUDIT_TIME is
		// compared to it with comparator code 7, the same code readRecordAudit uses for the
		// last-fetch filter. There is no scope condition, so the purge covers rows of every scope.
		Criteria criteria = ZCCriteria.get(Column.getColumn("Record_Audit", "AUDIT_TIME"), 
				(System.currentTimeMillis() - TTL_IN_MILLISECONDS), 7);
		
		deleteQuery.setCriteria(criteria);
		
		CreatorDataAccess.getDBAccess().delete(deleteQuery);
	}
	
	private static String getEncryptedMutation(String mutation) throws Exception{
		
		// Encryption and decryption use the same AUDIT_TRIAL service key and must stay paired so
		// that stored values can be decrypted on read.
		return CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.AUDIT_TRIAL, mutation);
	}
	
	private static String getDecryptedMutation(String encryptedMutation) throws Exception{
		
		return CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.AUDIT_TRIAL, encryptedMutation);
	}
	
	/**
	 * Merges the plain and decrypted mutation JSON, and a null input on either side counts as
	 * empty. On a shared key the decrypted value wins: plain {"a":1,"b":2} and decrypted
	 * {"b":9,"c":3} give {"a":1,"b":9,"c":3}.
	 */
	private static String getMergedMutation(String mutationValue, String decryptedMutationValue) {
		
		JSONObject mutation = mutationValue==null? new JSONObject():RecordAuditUtil.getJsonValue(mutationValue);
		JSONObject decryptedMutation = decryptedMutationValue==null? new JSONObject():RecordAuditUtil.getJsonValue(decryptedMutationValue);
		
	    // If either side is empty, the other is returned unchanged, so JSONObject.getNames, which
	    // returns null for an empty object, is only reached when there are keys to copy.
	    if(mutation.length()==0) {
	    	return decryptedMutation.toString();
	    }
	    else if(decryptedMutation.length()==0){
	    	return mutation.toString();
	    }
	    
	    for (String key : JSONObject.getNames(decryptedMutation)) {
	      mutation.put(key, decryptedMutation.get(key));
	    }

	    return mutation.toString();
	}	
}
