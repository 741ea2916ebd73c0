/*
 * Stores and queries a log of export actions on forms and views in the Export_Audit_Logs table,
 * with one shared instance returned by getInstance. Writes record the current scope, the logged-in
 * user and the wall-clock time in milliseconds. Reads filter by scope and form, plus an optional
 * action, view, user and time bound. Callers pass times as time-based UUIDs that
 * UUIDs.unixTimestamp turns into milliseconds, and each row comes back as a JSON object whose
 * accessed_time is again a time-based UUID. Deletes remove one form's rows in the current scope,
 * or every row older than the retention window across all scopes.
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

public class ExportAuditApiImpl implements ExportAuditAPI {

    private static final Logger LOGGER = Logger.getLogger(ExportAuditApiImpl.class.getName());
    /**
     * Created eagerly when the class loads; the class holds no mutable state, so this one instance
     * serves every caller.
     */
    private static final ExportAuditApiImpl INSTANCE = new ExportAuditApiImpl();

    // 90 days
    private static final long TTL_IN_MILLISECONDS = 7776000000L;

    public static ExportAuditApiImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void writeExportAudit(ExportAudit exportAudit) throws Exception {

        TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName("Export_Audit_Logs");
        // The row id is generated from the table definition before the insert, not assigned by the
        // database during it.
        Long auditId = (Long) CPAUtil.generateUniqueValue(tableDef, "AUDIT_ID");
        long currentTimeMillis = System.currentTimeMillis();
        
        // LinkedHashSet keeps insertion order, and that order fixes the positional indexes 1 to 10
        // used by setValue below. Reordering or adding a column means renumbering every setValue
        // call.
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

        try (InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement("Export_Audit_Logs", columns)) {
            
            insertStatement.setValue(1, BasicDataType.BIGINT, (Long)auditId);
            // Scope and user come from the current audit context, not from the ExportAudit
            // argument.
            insertStatement.setValue(2, BasicDataType.BIGINT, (Long)AuditTrialUtil.getScopeId());
            insertStatement.setValue(3, BasicDataType.BIGINT, (Long)exportAudit.getFormId());
            insertStatement.setValue(4, BasicDataType.BIGINT, (Long)exportAudit.getViewId());
            insertStatement.setValue(5, BasicDataType.INTEGER, (Integer)exportAudit.getAction());
            insertStatement.setValue(6, BasicDataType.BIGINT, (Long)currentTimeMillis);
            insertStatement.setValue(7, BasicDataType.BIGINT, (Long)AuditTrialUtil.getLoginUserZuid());
            // Stored as the text of the accessed-info object and parsed back into a JSONObject on
            // read. getAccessedInfo must not return null here.
            insertStatement.setValue(8, BasicDataType.CHAR, exportAudit.getAccessedInfo().toString());
            insertStatement.setValue(9, BasicDataType.CHAR, (String)exportAudit.getUserAgent());
            // A null address is stored as null; otherwise the textual host address is stored.
            insertStatement.setValue(10, BasicDataType.CHAR, (String)(exportAudit.getInetAddress() != null ? exportAudit.getInetAddress().getHostAddress() : exportAudit.getInetAddress()));

            insertStatement.executeUpdate();
        }

    }
    
    /**
     * Delegates to the shared time query with comparison constant 7 on ACCESSED_TIME. The other
     * filters match those of the range variant.
     */
    public List<JSONObject> readExportAudit(Long formId, int action, Long viewId, Long userId, String timeUuid) throws Exception {
        return readExportAuditByTime(formId, action, viewId, userId, timeUuid, 7);
    }

    /**
     * Each filter is added only when supplied: action -1 means any action, a null view or user
     * means any, and a null start or end time leaves that side of the range open. With both times
     * null there is no time filter at all.
     */
    @Override
    public List<JSONObject> readExportAudit(Long formId, int action, Long viewId, Long userId, UUID startTime, UUID endTime)
        throws Exception {

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Export_Audit_Logs"));
        selectQuery.addSelectColumn(Column.getColumn("Export_Audit_Logs", "*"));
        Criteria criteria = ZCCriteria.get(Column.getColumn("Export_Audit_Logs", "SCOPE_ID"), (Long)AuditTrialUtil.getScopeId(), 0);
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("Export_Audit_Logs", "FORM_ID"), formId, 0));

        if (action != -1) {
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("Export_Audit_Logs", "ACTION"), (Integer)action, 0));
        }
        if (viewId != null) {
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("Export_Audit_Logs", "VIEW_ID"), viewId, 0));
        }
        if (userId != null) {
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("Export_Audit_Logs", "ACCESSED_BY"), userId, 0));
        }

        if (startTime != null) {
            // The start and end bounds use different comparison constants, 4 and 6, against the
            // millisecond value extracted from each UUID.
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("Export_Audit_Logs", "ACCESSED_TIME"),
            UUIDs.unixTimestamp(startTime), 4));
        }

        if (endTime != null) {
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("Export_Audit_Logs", "ACCESSED_TIME"),
                    UUIDs.unixTimestamp(endTime), 6));
        }

        selectQuery.setCriteria(criteria);
        // The sort uses an ascending flag of false on access time. The range then keeps only the
        // first 200 rows of that order, so older matches beyond 200 are not returned.
        selectQuery.addSortColumn(new SortColumn(Column.getColumn("Export_Audit_Logs", "ACCESSED_TIME"), false));
        selectQuery.setRange(new Range(1, 200));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            return getExportAuditJSONObjFromSqlResultSet(zcDataSet);
        }
    }

    /**
     * Form-only lookup: any action, view or user, with comparison constant 0 applied to the time
     * taken from timeUuid.
     */
    @Override
    public List<JSONObject> readExportAudit(Long formId, String timeUuid) throws Exception {
        return readExportAuditByTime(formId, -1, null, null, timeUuid, 0);
    }

    /**
     * Shared by the single-UUID read methods, and comparisonConstant decides how ACCESSED_TIME is
     * compared. A null or empty timeUuid adds no time filter, and a malformed one throws
     * IllegalArgumentException from UUID.fromString.
     */
    private List<JSONObject> readExportAuditByTime(Long formId, int action, Long viewId, Long userId, String timeUuid, int comparisonConstant) throws Exception {

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Export_Audit_Logs"));
        selectQuery.addSelectColumn(Column.getColumn("Export_Audit_Logs", "*"));
        Criteria criteria = ZCCriteria.get(Column.getColumn("Export_Audit_Logs", "SCOPE_ID"), (Long)AuditTrialUtil.getScopeId(), 0);
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("Export_Audit_Logs", "FORM_ID"), formId, 0));

        if (action != -1) {
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("Export_Audit_Logs", "ACTION"), (Integer)action, 0));
        }
        if (viewId != null) {
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("Export_Audit_Logs", "VIEW_ID"), viewId, 0));
        }

        if (userId != null) {
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("Export_Audit_Logs", "ACCESSED_BY"), userId, 0));
        }

        if (StringUtils.isNotEmpty(timeUuid)) {
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("Export_Audit_Logs", "ACCESSED_TIME"),
                    UUIDs.unixTimestamp(UUID.fromString(timeUuid)), comparisonConstant));
        }
        selectQuery.setCriteria(criteria);
        selectQuery.addSortColumn(new SortColumn(Column.getColumn("Export_Audit_Logs", "ACCESSED_TIME"), false));
        selectQuery.setRange(new Range(1, 200));

        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            return getExportAuditJSONObjFromSqlResultSet(zcDataSet);
        }

    }

    /**
     * Turns each row into a JSON object with lower-case keys. The caller's try-with-resources
     * closes the dataset after this loop.
     */
    private static List<JSONObject> getExportAuditJSONObjFromSqlResultSet(ZCDataSet zcDataSet) throws Exception {

        List<JSONObject> jsonList = new ArrayList<>();
        while (zcDataSet.next()) {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("scope_id", (Object)zcDataSet.getValue("SCOPE_ID"));
            jsonObj.put("form_id", (Object)zcDataSet.getValue("FORM_ID"));
            jsonObj.put("view_id", (Object)zcDataSet.getValue("VIEW_ID"));
            // Converts the stored milliseconds back into the smallest time-based UUID for that
            // millisecond. For example, 1000 ms becomes UUIDs.startOf(1000), and unixTimestamp of
            // that UUID gives 1000 again, so the value can be passed back as timeUuid.
            jsonObj.put("accessed_time", UUIDs.startOf(((Long)zcDataSet.getValue("ACCESSED_TIME")).longValue()).toString());
            jsonObj.put("action", (Object)zcDataSet.getValue("ACTION"));
            // ACCESSED_INFO must hold JSON object text; a null value or non-object text throws and
            // aborts the whole read.
            jsonObj.put("accessed_info", new JSONObject(zcDataSet.getValue("ACCESSED_INFO").toString()));
            jsonObj.put("accessed_by", (Object)zcDataSet.getValue("ACCESSED_BY"));
            // Null user agent and IP columns are returned as empty strings instead of being left
            // out.
            jsonObj.put("user_agent", zcDataSet.getValue("USER_AGENT") != null ? (Object) zcDataSet.getValue("USER_AGENT") : "");
            jsonObj.put("ip_address",zcDataSet.getValue("IP_ADDRESS") != null ? (Object) zcDataSet.getValue("IP_ADDRESS") : "");
            jsonList.add(jsonObj);
        }
        return jsonList;
    }

    @Override
    public void deleteExportAudit(Long formId, List<Long> viewIdList) throws Exception{
        // Removes every row for the current scope and the given form, whatever its view.
        DeleteQuery deleteQuery = new DeleteQueryImpl("Export_Audit_Logs");
        Criteria criteria = ZCCriteria.get(Column.getColumn("Export_Audit_Logs", "SCOPE_ID"), (Long)AuditTrialUtil.getScopeId(), 0);
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("Export_Audit_Logs", "FORM_ID"), formId, 0));
        deleteQuery.setCriteria(criteria);
        CreatorDataAccess.getDBAccess().delete(deleteQuery);

    }
    
    @Override
    public void deleteStaleAudits() throws Exception {
        DeleteQuery deleteQuery = new DeleteQueryImpl("Export_Audit_Logs");
        // The cutoff is now minus 7,776,000,000 ms and is compared with constant 7. There is no
        // scope criterion, so this purges matching rows for every scope.
        deleteQuery.setCriteria(ZCCriteria.get(Column.getColumn("Export_Audit_Logs", "ACCESSED_TIME"), (System.currentTimeMillis() - TTL_IN_MILLISECONDS), 7));
        CreatorDataAccess.getDBAccess().delete(deleteQuery);
    }
}
