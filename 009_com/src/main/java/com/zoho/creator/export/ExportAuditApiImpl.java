/*
 * Stores and retrieves export audit rows in the Export_Audit_Logs table through a shared
 * singleton. writeExportAudit inserts one row stamped with the current scope, the login user and
 * the system time. The read overloads build select queries filtered by scope and form, sort them
 * newest first, cap them at 200 rows and turn each row into a JSONObject through
 * getExportAuditJSONObjFromSqlResultSet. Times are stored as epoch milliseconds but returned as
 * time-based UUIDs. The string-UUID overloads decode such a UUID back into milliseconds, so a
 * returned accessed_time can be fed into the next read as a cut-off. deleteExportAudit clears the
 * rows of a form in the current scope.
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
import com.datastax.driver.core.utils.UUIDs;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.cda.access.db.ZCInsertStatement;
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

public class ExportAuditApiImpl implements ExportAuditAPI {
	private static final Logger LOGGER = Logger.getLogger(ExportAuditApiImpl.class.getName());
    
    /**
     * Eagerly built single instance; the class keeps no per-call state in fields, so callers share
     * this one object.
     */
    private static final ExportAuditApiImpl INSTANCE = new ExportAuditApiImpl();
    
    public static ExportAuditApiImpl getInstance() {
        return INSTANCE;
    }

    public void writeExportAudit(ExportAudit exportAudit) throws Exception {
    	TableDefinition zctd = MetaDataUtil.getTableDefinitionByName("Export_Audit_Logs");
        // AUDIT_ID comes from CPAUtil's generator for this table's definition, so the id is known
        // before the insert and is bound explicitly as parameter 1.
        Long id = (Long) CPAUtil.generateUniqueValue(zctd, "AUDIT_ID");
        // Server clock in epoch milliseconds, the same unit the read methods compare against after
        // UUIDs.unixTimestamp.
        long accessedTime = System.currentTimeMillis();
        // LinkedHashSet keeps insertion order, and that order fixes the parameter positions below,
        // from AUDIT_ID at 1 to IP_ADDRESS at 10; adding or reordering a column means renumbering
        // every setValue.
        LinkedHashSet<Column> selColumnSet = new LinkedHashSet<Column>();
        selColumnSet.add(Column.getColumn("Export_Audit_Logs","AUDIT_ID"));
        selColumnSet.add(Column.getColumn("Export_Audit_Logs","SCOPE_ID"));
        selColumnSet.add(Column.getColumn("Export_Audit_Logs","FORM_ID"));
        selColumnSet.add(Column.getColumn("Export_Audit_Logs","VIEW_ID"));
        selColumnSet.add(Column.getColumn("Export_Audit_Logs","ACTION"));
        selColumnSet.add(Column.getColumn("Export_Audit_Logs","ACCESSED_TIME"));
        selColumnSet.add(Column.getColumn("Export_Audit_Logs","ACCESSED_BY"));
        selColumnSet.add(Column.getColumn("Export_Audit_Logs","ACCESSED_INFO"));
        selColumnSet.add(Column.getColumn("Export_Audit_Logs","USER_AGENT"));
        selColumnSet.add(Column.getColumn("Export_Audit_Logs","IP_ADDRESS"));
        // try-with-resources closes the statement even when executeUpdate throws, and the
        // exception still reaches the caller.
        try (ZCInsertStatement insertStatement = CreatorDataAccess.getInsertStatement("Export_Audit_Logs", selColumnSet)) {
            insertStatement.setValue(1, MetaDataUtil.getJavaSQLType("BIGINT"), id);
            insertStatement.setValue(2, MetaDataUtil.getJavaSQLType("BIGINT"), AuditTrialUtil.getScopeId());
            insertStatement.setValue(3, MetaDataUtil.getJavaSQLType("BIGINT"), exportAudit.getFormId());
            insertStatement.setValue(4, MetaDataUtil.getJavaSQLType("BIGINT"), exportAudit.getViewId());
            insertStatement.setValue(5, MetaDataUtil.getJavaSQLType("INTEGER"), exportAudit.getAction());
            insertStatement.setValue(6, MetaDataUtil.getJavaSQLType("BIGINT"), accessedTime);
            insertStatement.setValue(7, MetaDataUtil.getJavaSQLType("BIGINT"), AuditTrialUtil.getLoginUserZuid());
            insertStatement.setValue(8, MetaDataUtil.getJavaSQLType("CHAR"), exportAudit.getAccessedInfo());
            insertStatement.setValue(9, MetaDataUtil.getJavaSQLType("CHAR"), exportAudit.getUserAgent());
            insertStatement.setValue(10, MetaDataUtil.getJavaSQLType("CHAR"), exportAudit.getInetAddress() != null ? exportAudit.getInetAddress().getHostAddress() : exportAudit.getInetAddress());
            insertStatement.executeUpdate();
        }
    }

    /**
     * Delegates to readExportAuditByTime with comparator code 7 against the time decoded from
     * timeUuid; the two-argument overload uses code 0 instead.
     */
    public List<JSONObject> readExportAudit(Long formId, int action, Long viewId, Long userId, String timeUuid) throws Exception {
        return readExportAuditByTime(formId, action, viewId, userId, timeUuid, 7);
    }

    /**
     * Same filters as readExportAuditByTime, but with separate lower and upper time bounds given
     * as UUID objects; either bound may be null to leave that side open.
     */
    public List<JSONObject> readExportAudit(Long formId, int action, Long viewId, Long userId, UUID startTime, UUID endTime) throws Exception {
    	SelectQuery sqlQuery = new SelectQueryImpl(Table.getTable("Export_Audit_Logs"));
		sqlQuery.addSelectColumn(Column.getColumn("Export_Audit_Logs","*"));
		// Every query starts from the current scope and the given form. The other filters are
		// added only when supplied: -1 for action, and null for the rest, means no filter.
		Criteria crt = CDACriteria.get(Column.getColumn("Export_Audit_Logs", "SCOPE_ID"), AuditTrialUtil.getScopeId(), 0);
		crt = crt.and(CDACriteria.get(Column.getColumn("Export_Audit_Logs", "FORM_ID"), formId, 0));
		if (action != -1) {
			crt = crt.and(CDACriteria.get(Column.getColumn("Export_Audit_Logs", "ACTION"), Integer.valueOf(action), 0));
		}
		if (viewId != null) {
			crt = crt.and(CDACriteria.get(Column.getColumn("Export_Audit_Logs", "VIEW_ID"), viewId, 0));
		}
		if (userId != null) {
			crt = crt.and(CDACriteria.get(Column.getColumn("Export_Audit_Logs", "ACCESSED_BY"), userId, 0));
		}
		if (startTime != null) {
			// UUIDs.unixTimestamp accepts only a version-1 time UUID and throws
			// IllegalArgumentException for any other; it yields the embedded epoch milliseconds
			// that are compared with ACCESSED_TIME.
			crt = crt.and(CDACriteria.get(Column.getColumn("Export_Audit_Logs", "ACCESSED_TIME"), Long.valueOf(UUIDs.unixTimestamp(startTime)), 4));
		}
		if (endTime != null) {
			crt = crt.and(CDACriteria.get(Column.getColumn("Export_Audit_Logs", "ACCESSED_TIME"), Long.valueOf(UUIDs.unixTimestamp(endTime)), 6));
		}
		sqlQuery.setCriteria(crt);
		// Sorting descending by ACCESSED_TIME puts the newest rows first, so the 200-row range
		// keeps the most recent matches.
		sqlQuery.addSortColumn(new SortColumn(Column.getColumn("Export_Audit_Logs", "ACCESSED_TIME"),false));
		sqlQuery.setRange(new Range(1, 200));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(sqlQuery)) {
		    return getExportAuditJSONObjFromSqlResultSet(zcDataSet);
		}
    }

    /**
     * Applies no action, view or user filter, only scope and form, plus comparator code 0 on the
     * decoded time when timeUuid is non-empty.
     */
    public List<JSONObject> readExportAudit(Long formId, String timeUuid) throws Exception {
        return readExportAuditByTime(formId, -1, null, null, timeUuid, 0);
    }
    
    /**
     * compKey is handed straight to CDACriteria as the comparator for the time condition. The time
     * filter is skipped when timeUuid is null or empty, and a malformed string makes
     * UUID.fromString throw IllegalArgumentException.
     */
    private List<JSONObject> readExportAuditByTime(Long formId, int action, Long viewId, Long userId, String timeUuid, int compKey) throws Exception {
    	SelectQuery sqlQuery = new SelectQueryImpl(Table.getTable("Export_Audit_Logs"));
		sqlQuery.addSelectColumn(Column.getColumn("Export_Audit_Logs","*"));
		Criteria crt = CDACriteria.get(Column.getColumn("Export_Audit_Logs", "SCOPE_ID"), AuditTrialUtil.getScopeId(), 0);
		crt = crt.and(CDACriteria.get(Column.getColumn("Export_Audit_Logs", "FORM_ID"), formId, 0));
		if (action != -1) {
			crt = crt.and(CDACriteria.get(Column.getColumn("Export_Audit_Logs", "ACTION"), Integer.valueOf(action), 0));
		}
		if (viewId != null) {
			crt = crt.and(CDACriteria.get(Column.getColumn("Export_Audit_Logs", "VIEW_ID"), viewId, 0));
		}
		if (userId != null) {
			crt = crt.and(CDACriteria.get(Column.getColumn("Export_Audit_Logs", "ACCESSED_BY"), userId, 0));
		}
		if (StringUtils.isNotEmpty(timeUuid)) {
			crt = crt.and(CDACriteria.get(Column.getColumn("Export_Audit_Logs", "ACCESSED_TIME"), Long.valueOf(UUIDs.unixTimestamp(UUID.fromString(timeUuid))), compKey));
		}
		sqlQuery.setCriteria(crt);
		sqlQuery.addSortColumn(new SortColumn(Column.getColumn("Export_Audit_Logs", "ACCESSED_TIME"),false));
		sqlQuery.setRange(new Range(1, 200));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(sqlQuery)) {
		    return getExportAuditJSONObjFromSqlResultSet(zcDataSet);
		}
    }
    
    /**
     * Walks the data set once and builds one JSONObject per row in the query's order; an empty
     * result gives an empty list.
     */
    private static List<JSONObject> getExportAuditJSONObjFromSqlResultSet(ZCDataSet zcDataSet)throws Exception {
		List<JSONObject> jsonList = new ArrayList<JSONObject>();
		while (zcDataSet.next()) {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("scope_id",(Object) zcDataSet.getValue("SCOPE_ID"));
			jsonObj.put("form_id",(Object) zcDataSet.getValue("FORM_ID"));
			jsonObj.put("view_id",(Object) zcDataSet.getValue("VIEW_ID"));
			// Turns the stored milliseconds into the smallest time UUID of that millisecond, so
			// unixTimestamp on the returned string gives back the same value; 5000 round-trips as
			// 5000, which lets callers page with it.
			jsonObj.put("accessed_time",UUIDs.startOf(((Long) zcDataSet.getValue("ACCESSED_TIME")).longValue()).toString());
			jsonObj.put("action",(Object) zcDataSet.getValue("ACTION"));
			// ACCESSED_INFO must hold JSON object text; the JSONObject constructor throws on
			// anything else, and the whole read fails.
			jsonObj.put("accessed_info",new JSONObject(zcDataSet.getValue("ACCESSED_INFO").toString()));
			jsonObj.put("accessed_by",(Object) zcDataSet.getValue("ACCESSED_BY"));
			// A missing user agent or IP address comes back as an empty string, so the key is
			// always present.
			jsonObj.put("user_agent",zcDataSet.getValue("USER_AGENT") != null ? (Object) zcDataSet.getValue("USER_AGENT"): "");
			jsonObj.put("ip_address",zcDataSet.getValue("IP_ADDRESS") != null ? (Object) zcDataSet.getValue("IP_ADDRESS"): "");
			jsonList.add(jsonObj);
		}
		return jsonList;
	}

	@Override
	public void deleteExportAudit(Long formId, List<Long> viewIdList) throws Exception {
		DeleteQuery delQuery = new DeleteQueryImpl("Export_Audit_Logs");
		Criteria crt = CDACriteria.get(Column.getColumn("Export_Audit_Logs", "SCOPE_ID"), AuditTrialUtil.getScopeId(), 0);
		crt = crt.and(CDACriteria.get(Column.getColumn("Export_Audit_Logs", "FORM_ID"), formId, 0));
		delQuery.setCriteria(crt);
		CreatorDataAccess.delete(delQuery);
	}
}
