/*
 * Writes, reads and removes per-record audit entries in the Record_Audit table for the current
 * scope through one shared instance. writeRecordAudit inserts a row stamped with the current epoch
 * milliseconds; readRecordAudit filters rows by form, optional record, operation and time bounds
 * and returns them as JSON; deleteRecordAudit clears a form's rows. Times leave and enter as
 * time-based UUIDs, so a returned "time" value can be passed back as a bound and maps to the same
 * stored millisecond.
 */
package com.adventnet.appcreator.recordaudit;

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
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.cda.access.db.ZCInsertStatement;
import com.zoho.creator.cpa.util.CPAUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONObject;

public class RecordAuditApiImpl implements RecordAuditApi {
	/**
	 * Eagerly built single instance; the private constructor keeps callers on getInstance.
	 */
	private static final RecordAuditApiImpl INSTANCE = new RecordAuditApiImpl();
	private RecordAuditApiImpl() {
	}

	public static RecordAuditApiImpl getInstance()
	{
		return INSTANCE;
	}

	/**
	 * Turns each row of the data set into a JSONObject with snake_case keys, in row order, so an
	 * empty data set yields an empty list. AUDIT_TIME becomes the lowest time-based UUID for that
	 * millisecond, so callers receive a UUID string rather than a number.
	 */
	private static List<JSONObject> getRecordAuditJSONObjFromSqlResultSet(ZCDataSet zcDataSet) throws Exception{
		List<JSONObject> resultSet = new ArrayList<>();
		while (zcDataSet.next()) {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("scope_id", (Object) zcDataSet.getValue("SCOPE_ID"));
			jsonObj.put("form_id", (Object) zcDataSet.getValue("FORM_ID"));
			jsonObj.put("time", UUIDs.startOf((Long)zcDataSet.getValue("AUDIT_TIME")).toString());
			jsonObj.put("write_operation", (Object) zcDataSet.getValue("WRITE_OPERATION"));
			jsonObj.put("mutation", (Object) zcDataSet.getValue("MUTATION"));
			jsonObj.put("login_user_id", (Object) zcDataSet.getValue("LOGIN_USER_ID"));
			jsonObj.put("record_id", (Object) zcDataSet.getValue("RECORD_ID"));
			jsonObj.put("ip_address", (Object) zcDataSet.getValue("IP_ADDRESS"));
			resultSet.add(jsonObj);
		}
		return resultSet;
	}

	/**
	 * Inserts one audit row; scope, client IP and login user come from RecordAuditUtil rather than
	 * from recordAudit, and the ID is generated for the AUDIT_ID column of the table definition.
	 */
	@Override
	public void writeRecordAudit(RecordAudit recordAudit) throws  Exception {
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName("Record_Audit");
		Long auditId =  (Long)CPAUtil.generateUniqueValue( tableDef, "AUDIT_ID" );
		// Captured once before the insert so AUDIT_TIME holds plain epoch milliseconds, the unit
		// readRecordAudit compares its bounds against.
		long currentTimeMillis = System.currentTimeMillis();
		// A LinkedHashSet keeps insertion order, and the setValue indexes 1 to 9 below depend on
		// it: moving a column here shifts every later parameter onto the wrong column.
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
		try(ZCInsertStatement zcInsertStatement = CreatorDataAccess.getInsertStatement("Record_Audit", columns)){
			zcInsertStatement.setValue(1,MetaDataUtil.getJavaSQLType("BIGINT"), auditId);
			zcInsertStatement.setValue(2,MetaDataUtil.getJavaSQLType("BIGINT"), RecordAuditUtil.getScopeId());
			zcInsertStatement.setValue(3,MetaDataUtil.getJavaSQLType("BIGINT"), recordAudit.getFormId());
			zcInsertStatement.setValue(4,MetaDataUtil.getJavaSQLType("BIGINT"), recordAudit.getRecordId());
			zcInsertStatement.setValue(5,MetaDataUtil.getJavaSQLType("BIGINT"), currentTimeMillis);
			zcInsertStatement.setValue(6,MetaDataUtil.getJavaSQLType("CHAR"), recordAudit.getWriteOperationString());
			zcInsertStatement.setValue(7,MetaDataUtil.getJavaSQLType("CHAR"), RecordAuditUtil.getInetAddress().getHostAddress());
			zcInsertStatement.setValue(8,MetaDataUtil.getJavaSQLType("BIGINT"), RecordAuditUtil.getLoginUserId());
			zcInsertStatement.setValue(9,MetaDataUtil.getJavaSQLType("CHAR"), recordAudit.getMutationString());
			zcInsertStatement.executeUpdate();
		}
	}

	/**
	 * Returns at most one page of audit rows for the current scope and form, newest first.
	 */
	@Override
	public  List<JSONObject> readRecordAudit(RecordAuditInput recordAuditInput) throws Exception {
		// Runs before the query is built, so anything validate rejects never reaches the database.
		recordAuditInput.validate();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Record_Audit"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Audit", "*"));
		Criteria criteria = CDACriteria.get(Column.getColumn("Record_Audit", "SCOPE_ID"), RecordAuditUtil.getScopeId(), 0);
		criteria = criteria.and(CDACriteria.get(Column.getColumn("Record_Audit", "FORM_ID"), recordAuditInput.getFormId(), 0));
		if (recordAuditInput.getRecordId() != null){
			criteria = criteria.and(CDACriteria.get(Column.getColumn("Record_Audit", "RECORD_ID"), recordAuditInput.getRecordId(), 0));
		}
		// The ANY search key adds no operation filter; any other key matches WRITE_OPERATION
		// against its string value.
		if (!recordAuditInput.getSearchKey().equals(RecordAuditEnums.SearchKey.ANY)){
			criteria = criteria.and(CDACriteria.get(Column.getColumn("Record_Audit", "WRITE_OPERATION"), recordAuditInput.getSearchKey().getStringValue(), 0));
		}
		// Time bounds: start (4), end (6), last fetch (7), exact detailed view time (0)
		if(recordAuditInput.getStartTime() != null)
		{
			// Bounds arrive as time-based UUIDs; unixTimestamp extracts their epoch milliseconds
			// to compare with the stored AUDIT_TIME.
			criteria = criteria.and(CDACriteria.get(Column.getColumn("Record_Audit", "AUDIT_TIME"), UUIDs.unixTimestamp(recordAuditInput.getStartTime()), 4));
		}
		if(recordAuditInput.getEndTime() != null)
		{
			criteria = criteria.and(CDACriteria.get(Column.getColumn("Record_Audit", "AUDIT_TIME"), UUIDs.unixTimestamp(recordAuditInput.getEndTime()), 6));
		}
		if(recordAuditInput.getLastFetchTime() != null)
		{
			criteria = criteria.and(CDACriteria.get(Column.getColumn("Record_Audit", "AUDIT_TIME"), UUIDs.unixTimestamp(recordAuditInput.getLastFetchTime()), 7));
		}
		if(recordAuditInput.getDetailedViewTime() != null)
		{
			criteria = criteria.and(CDACriteria.get(Column.getColumn("Record_Audit", "AUDIT_TIME"), UUIDs.unixTimestamp(recordAuditInput.getDetailedViewTime()), 0));
		}
		selectQuery.setCriteria(criteria);
		// With a record ID the rows are ordered by RECORD_ID ascending first; AUDIT_TIME
		// descending then puts the newest entry of each record first.
		if (recordAuditInput.getRecordId() != null){
			selectQuery.addSortColumn(new SortColumn(Column.getColumn("Record_Audit", "RECORD_ID"), true));
		}
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("Record_Audit", "AUDIT_TIME"), false));
	    // Limits a call to at most 50 rows starting at the first match, after sorting.
	    selectQuery.setRange(new Range(1,50));
		// The data set is closed once the rows are copied into JSON, including when conversion
		// throws.
		try(ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery);){
			return getRecordAuditJSONObjFromSqlResultSet(zcDataSet);
		}
	}

	/**
	 * Deletes every audit row of the form within the current scope; rows with the same form ID
	 * under another scope are left alone.
	 */
	@Override
	public  void deleteRecordAudit(Long formId) throws Exception {
		DeleteQuery deleteQuery =new DeleteQueryImpl("Record_Audit");
		Criteria criteria = CDACriteria.get(Column.getColumn("Record_Audit", "SCOPE_ID"), RecordAuditUtil.getScopeId(), 0);
		criteria = criteria.and(CDACriteria.get(Column.getColumn("Record_Audit", "FORM_ID"), formId, 0));
		deleteQuery.setCriteria(criteria);
		CreatorDataAccess.delete(deleteQuery);
	}
}
