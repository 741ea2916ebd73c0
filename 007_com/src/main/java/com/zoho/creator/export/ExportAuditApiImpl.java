/*
 * Records, reads and purges export audit rows in the Export_Audit_Logs table through the Creator
 * data-access layer. writeExportAudit inserts one row stamped with the current scope, the
 * logged-in user and the current time in epoch milliseconds. The read methods build a select
 * filtered by that scope and form, sort it newest first, keep at most 200 rows and turn each row
 * into a JSONObject. Time filters arrive as time-based UUIDs and are reduced to milliseconds with
 * Uuids.unixTimestamp, while results turn stored milliseconds back into UUID strings. The delete
 * methods remove either one form's rows or rows older than the retention window.
 */
package com.zoho.creator.export;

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
import com.datastax.oss.driver.api.core.uuid.Uuids;
import com.zoho.commons.db.rdbms.InsertStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.edit.audittrial.AuditTrialUtil;
import com.zoho.creator.edit.audittrial.exportaudit.ExportAudit;
import com.zoho.creator.edit.audittrial.exportaudit.ExportAuditAPI;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Holds no per-call state, so the single instance from getInstance can be shared by every caller.
 */
public class ExportAuditApiImpl implements ExportAuditAPI {

	private static final Logger LOGGER = Logger.getLogger(ExportAuditApiImpl.class.getName());

	private static final ExportAuditApiImpl INSTANCE = new ExportAuditApiImpl();

	/**
	 * deleteStaleAudits subtracts this from the current time to get its cutoff, so rows written
	 * more than 90 days ago are removed on the next run.
	 */
	private static final long TTL_IN_MILLISECONDS = 7776000000L;// 90 Days ->1000 * 60 * 60 * 24 * 90

	public static ExportAuditApiImpl getInstance(){
		return INSTANCE;
	}

	public void writeExportAudit(ExportAudit exportAudit) throws Exception {

		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName("Export_Audit_Logs");
		// AUDIT_ID is produced from the table definition before the insert, since the statement
		// below supplies every column value itself.
		Long auditId = (Long)CPAUtil.generateUniqueValue(tableDef,"AUDIT_ID");

		long currentTimeMillis = System.currentTimeMillis();

		// LinkedHashSet keeps insertion order, and the indices 1 to 10 passed to setValue below
		// follow it; adding or reordering a column without renumbering those calls would put
		// values into the wrong columns.
		LinkedHashSet<Column> columns = new LinkedHashSet<>();
		columns.add(Column.getColumn("Export_Audit_Logs", "AUDIT_ID"));
		columns.add(Column.getColumn("Export_Audit_Logs", "SCOPE_ID"));
		columns.add(Column.getColumn("Export_Audit_Logs", "FORM_ID"));
		columns.add(Column.getColumn("Export_Audit_Logs", "VIEW_ID"));
		columns.add(Column.getColumn("Export_Audit_Logs", "ACTION"));
		columns.add(Column.getColumn("Export_Audit_Logs", "ACCESSED_TIME"));
		columns.add(Column.getColumn("Export_Audit_Logs", "ACCESSED_BY"));
		columns.add(Column.getColumn("Export_Audit_Logs", "ACCESSED_INFO"));
		columns.add(Column.getColumn("Export_Audit_Logs", "USER_AGENT"));
		columns.add(Column.getColumn("Export_Audit_Logs", "IP_ADDRESS"));

		// try-with-resources closes the statement even when executeUpdate throws, and the
		// exception still reaches the caller.
		try(InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement("Export_Audit_Logs", columns)) {
			insertStatement.setValue(1, BasicDataType.BIGINT, auditId);
			insertStatement.setValue(2, BasicDataType.BIGINT, AuditTrialUtil.getScopeId());
			insertStatement.setValue(3, BasicDataType.BIGINT, exportAudit.getFormId());
			insertStatement.setValue(4,BasicDataType.BIGINT, exportAudit.getViewId());
			insertStatement.setValue(5, BasicDataType.INTEGER, Integer.valueOf(exportAudit.getAction()));
			// Stored as epoch milliseconds; the readers compare this column against the
			// milliseconds taken from time UUIDs, not against UUIDs.
			insertStatement.setValue(6, BasicDataType.BIGINT, Long.valueOf(currentTimeMillis));
			insertStatement.setValue(7, BasicDataType.BIGINT, AuditTrialUtil.getLoginUserZuid());
			// The read path parses this text back with new JSONObject, so whatever getAccessedInfo
			// returns must print as JSON object text.
			insertStatement.setValue(8, BasicDataType.CHAR, exportAudit.getAccessedInfo().toString());
			insertStatement.setValue(9, BasicDataType.CHAR, exportAudit.getUserAgent());
			// A missing address is written as null; otherwise only the textual host address is
			// kept.
			insertStatement.setValue(10, BasicDataType.CHAR, exportAudit.getInetAddress() != null ? exportAudit.getInetAddress().getHostAddress() : exportAudit.getInetAddress());
			insertStatement.executeUpdate();

		}
	}

	/**
	 * Single-bound read that hands comparison code 7 to readExportAuditByTime together with the
	 * optional action, view and user filters.
	 */
	public List<JSONObject> readExportAudit(Long formId, int action, Long viewId, Long userId, String timeUuid) throws Exception{
		return readExportAuditByTime(formId,action,viewId,userId,timeUuid,7);
	}

	/**
	 * Scope and form are always matched; action is ignored when -1, and view, user, start and end
	 * are each ignored when null. Both bounds are converted to milliseconds, start with comparison
	 * code 4 and end with code 6, so passing only one leaves that side open.
	 */
	public List<JSONObject> readExportAudit(Long formId, int action, Long viewId, Long userId, UUID startTime, UUID endTime) throws Exception {

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Export_Audit_Logs"));
		selectQuery.addSelectColumn(Column.getColumn("Export_Audit_Logs", "*"));

		Criteria criteria = ZCCriteria.get(Column.getColumn("Export_Audit_Logs", "SCOPE_ID"), AuditTrialUtil.getScopeId(), 0);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Export_Audit_Logs", "FORM_ID"), formId, 0));

		if (action != -1) {
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Export_Audit_Logs", "ACTION"), Integer.valueOf(action), 0));
		}

		if (viewId !=null) {
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Export_Audit_Logs", "VIEW_ID"), viewId, 0));
		}

		if (userId != null) {
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Export_Audit_Logs", "ACCESSED_BY"), userId, 0));
		}

		if(startTime != null){
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Export_Audit_Logs", "ACCESSED_TIME"), Long.valueOf(Uuids.unixTimestamp(startTime)), 4));
		}

		if(endTime !=null){
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Export_Audit_Logs", "ACCESSED_TIME"), Long.valueOf(Uuids.unixTimestamp(endTime)), 6));
		}

		selectQuery.setCriteria(criteria);
		// Sorting descending before Range(1, 200) keeps the 200 most recent matches; any older
		// matching rows are not returned and callers must narrow the time bound to reach them.
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("Export_Audit_Logs", "ACCESSED_TIME"), false));
	    selectQuery.setRange(new Range(1, 200));

	    try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
	        return getExportAuditJSONObjFromSqlResultSet(zcDataSet);
	    }
	}

	/**
	 * Form-wide read with comparison code 0 on the time bound and no action, view or user filter.
	 */
	public List<JSONObject> readExportAudit(Long formId, String timeUuid) throws Exception{
		return readExportAuditByTime(formId,-1, null, null, timeUuid,0);
	}

	/**
	 * Shared by both single-bound reads; comparisonConstant decides how ACCESSED_TIME is compared
	 * to the bound. A null or empty timeUuid drops the time condition, while a malformed one makes
	 * UUID.fromString throw IllegalArgumentException.
	 */
	private List<JSONObject> readExportAuditByTime(Long formId, int action, Long viewId, Long userId, String timeUuid,int comparisonConstant) throws Exception{

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Export_Audit_Logs"));
		selectQuery.addSelectColumn(Column.getColumn("Export_Audit_Logs", "*"));

		Criteria criteria = ZCCriteria.get(Column.getColumn("Export_Audit_Logs", "SCOPE_ID"), AuditTrialUtil.getScopeId(), 0);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Export_Audit_Logs", "FORM_ID"), formId, 0));

		if (action != -1) {
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Export_Audit_Logs", "ACTION"), Integer.valueOf(action), 0));
		}

		if (viewId !=null) {
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Export_Audit_Logs", "VIEW_ID"), viewId, 0));
		}

		if (userId != null) {
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Export_Audit_Logs", "ACCESSED_BY"), userId, 0));
		}

		if (StringUtils.isNotEmpty(timeUuid)) {
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Export_Audit_Logs", "ACCESSED_TIME"), Long.valueOf(Uuids.unixTimestamp(UUID.fromString(timeUuid))), comparisonConstant));
		}

		selectQuery.setCriteria(criteria);
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("Export_Audit_Logs", "ACCESSED_TIME"), false));
	    selectQuery.setRange(new Range(1, 200));

	    try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
	        return getExportAuditJSONObjFromSqlResultSet(zcDataSet);
	    }

	}

	/**
	 * Walks the data set once, copying columns into snake_case keys. ACCESSED_TIME becomes
	 * Uuids.startOf of the stored milliseconds, the lowest time-based UUID for that instant, so
	 * the string can be passed back as a timeUuid bound. A null user agent or IP address becomes
	 * an empty string.
	 */
	private static List<JSONObject> getExportAuditJSONObjFromSqlResultSet(ZCDataSet zcDataSet) throws Exception {

	    List<JSONObject> jsonList = new ArrayList<JSONObject>();

	    while (zcDataSet.next()) {
	        JSONObject jsonObj = new JSONObject();
	        jsonObj.put("scope_id", zcDataSet.getValue("SCOPE_ID"));
	        jsonObj.put("form_id", zcDataSet.getValue("FORM_ID"));
	        jsonObj.put("view_id", zcDataSet.getValue("VIEW_ID"));
	        jsonObj.put("accessed_time", (Uuids.startOf(((Long)zcDataSet.getValue("ACCESSED_TIME"))).toString()));
	        jsonObj.put("action", zcDataSet.getValue("ACTION"));
	        jsonObj.put("accessed_info", new JSONObject(zcDataSet.getValue("ACCESSED_INFO").toString()));
	        jsonObj.put("accessed_by", zcDataSet.getValue("ACCESSED_BY"));
	        jsonObj.put("user_agent",zcDataSet.getValue("USER_AGENT") != null ? zcDataSet.getValue("USER_AGENT") : "");
	        jsonObj.put("ip_address",zcDataSet.getValue("IP_ADDRESS") != null ? zcDataSet.getValue("IP_ADDRESS") : "");
	        jsonList.add(jsonObj);
	    }
	    return jsonList;
	}

	/**
	 * Removes every audit row of the form within the current scope only.
	 */
	@Override
	public void deleteExportAudit(Long formId, List<Long> viewIdList) throws Exception {

		DeleteQuery deleteQuery = new DeleteQueryImpl("Export_Audit_Logs");

		Criteria criteria = ZCCriteria.get(Column.getColumn("Export_Audit_Logs", "SCOPE_ID"), AuditTrialUtil.getScopeId(), 0);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Export_Audit_Logs", "FORM_ID"), formId, 0));

		deleteQuery.setCriteria(criteria);

		CreatorDataAccess.getDBAccess().delete(deleteQuery);

	}

	/**
	 * The criteria carry no scope condition, so this purge spans all scopes; each call recomputes
	 * the cutoff from the current clock and compares with code 7.
	 */
	@Override
	public void deleteStaleAudits() throws Exception {

		DeleteQuery deleteQuery = new DeleteQueryImpl("Export_Audit_Logs");

		Criteria criteria = ZCCriteria.get(Column.getColumn("Export_Audit_Logs", "ACCESSED_TIME"), (System.currentTimeMillis()-TTL_IN_MILLISECONDS), 7);

		deleteQuery.setCriteria(criteria);

		CreatorDataAccess.getDBAccess().delete(deleteQuery);

	}

}
