/*
 * Stores, reads and deletes rows of the Record_Audit table for the current scope, through one
 * shared instance. A write fills one row with a generated audit id, the current time in epoch
 * milliseconds, and the scope, IP address and login user taken from RecordAuditUtil. The plain
 * mutation goes in one column and the privacy-field changes go encrypted into another. A read
 * validates its input, builds criteria bounded by scope and form plus any optional filters, and
 * turns each row into a JSON object whose mutation merges the plain and decrypted parts. Times are
 * time-based UUIDs at the API and millisecond numbers in the table.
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

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONObject;

/**
 * Internal record audit APIs for writing, reading and deleting record audit entries.
 */
public class RecordAuditApiImpl implements RecordAuditApi {

    private static final RecordAuditApiImpl INSTANCE = new RecordAuditApiImpl();

    private RecordAuditApiImpl() {
    }

    /**
     * getInstance and getC4Instance return the same eagerly built INSTANCE, and the private
     * constructor prevents any other, so callers share one object that holds no per-call state.
     */
    public static RecordAuditApiImpl getInstance() {
        return INSTANCE;
    }

    /**
     * @return the shared instance of RecordAuditApiImpl
     */
    public static RecordAuditApiImpl getC4Instance() {
        return INSTANCE;
    }

    /**
     * Returns the rows of the data set as JSON objects
     */
    private static List<JSONObject> getRecordAuditJSONObjFromSqlResultSet(ZCDataSet zcDataSet) throws Exception {
        // Reads the data set once, forward only, and builds one JSON object per row; an empty data
        // set gives an empty list, not null.
        List<JSONObject> resultSet = new ArrayList<>();
        JSONObject jsonObj;
        while (zcDataSet.next()) {
            jsonObj = new JSONObject();
            String encryptedMutationValue = (String) zcDataSet.getValue("ENCRYPTED_MUTATION");
            // ENCRYPTED_MUTATION is null when the row was written without privacy-field changes,
            // so decryption is skipped and the merge sees only the plain mutation.
            String decryptedValue = encryptedMutationValue == null? null:getDecryptedMutation(encryptedMutationValue);

            jsonObj.put("scope_id", zcDataSet.getValue("SCOPE_ID"));
            jsonObj.put("form_id", zcDataSet.getValue("FORM_ID"));
            // AUDIT_TIME holds epoch milliseconds; UUIDs.startOf turns it into the lowest
            // time-based UUID for that millisecond, the same form that readRecordAudit converts
            // back with UUIDs.unixTimestamp for its time filters.
            jsonObj.put("time", UUIDs.startOf((Long) zcDataSet.getValue("AUDIT_TIME")).toString());
            jsonObj.put("write_operation", zcDataSet.getValue("WRITE_OPERATION"));
            jsonObj.put("mutation", getMergedMutation((String) zcDataSet.getValue("MUTATION"), decryptedValue));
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
        // The id comes from CPAUtil's generator for the AUDIT_ID column of the Record_Audit
        // definition, so it is known before the insert runs.
        Long auditId = (Long) CPAUtil.generateUniqueValue(tableDef, "AUDIT_ID");
        long currentTimeMillis = System.currentTimeMillis();

        // Privacy-field changes are encrypted before storage and kept apart from the plain
        // mutation; with no privacy changes the column is written as null.
        String encryptedMutation =
            (recordAudit.getPrivacyFieldsMutationString() == null) ? null : getEncryptedMutation(recordAudit.getPrivacyFieldsMutationString());

        // LinkedHashSet keeps insertion order, and the positional setValue indexes 1 to 10 below
        // depend on it: adding, removing or reordering a column here needs the same change to
        // those indexes.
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
        // try-with-resources closes the statement even when setValue or executeUpdate throws, and
        // the exception still reaches the caller.
        try (InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement("Record_Audit", columns);) {
            insertStatement.setValue(1, BasicDataType.BIGINT, auditId);
            // Scope, IP address and login user come from RecordAuditUtil at write time, not from
            // the RecordAudit argument.
            insertStatement.setValue(2, BasicDataType.BIGINT, RecordAuditUtil.getScopeId());
            insertStatement.setValue(3, BasicDataType.BIGINT, recordAudit.getFormId());
            insertStatement.setValue(4, BasicDataType.BIGINT, recordAudit.getRecordId());
            insertStatement.setValue(5, BasicDataType.BIGINT, currentTimeMillis);
            insertStatement.setValue(6, BasicDataType.CHAR, recordAudit.getWriteOperationString());
            insertStatement.setValue(7, BasicDataType.CHAR, RecordAuditUtil.getInetAddress().getHostAddress());
            insertStatement.setValue(8, BasicDataType.BIGINT, RecordAuditUtil.getLoginUserId());
            insertStatement.setValue(9, BasicDataType.CHAR, recordAudit.getMutationString());
            insertStatement.setValue(10, BasicDataType.CHAR, encryptedMutation);
            insertStatement.executeUpdate();
        }
    }

    @Override
    public List<JSONObject> readRecordAudit(RecordAuditInput recordAuditInput) throws Exception {
        // Validation runs before any criteria are built, so input that validate rejects never
        // reaches the database.
        recordAuditInput.validate();
        // Make query
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Record_Audit"));
        selectQuery.addSelectColumn(Column.getColumn("Record_Audit", "*"));
        // Make criteria

        Criteria criteria = ZCCriteria
         .get(Column.getColumn("Record_Audit", "SCOPE_ID"), RecordAuditUtil.getScopeId(), 0);
        // Every later filter is ANDed onto this scope and form match, so a read cannot return rows
        // of another scope or form.
        criteria =
            criteria.and(ZCCriteria.get(Column.getColumn("Record_Audit", "FORM_ID"), recordAuditInput.getFormId(), 0));

        // Add the optional criteria - only scope id and form id are always present
        if (recordAuditInput.getRecordId() != null) {
            criteria = criteria
             .and(ZCCriteria.get(Column.getColumn("Record_Audit", "RECORD_ID"), recordAuditInput.getRecordId(), 0));
        }
        // SearchKey.ANY adds no operation filter; any other key matches WRITE_OPERATION against
        // its string value.
        if (!recordAuditInput.getSearchKey().equals(RecordAuditEnums.SearchKey.ANY)) {
            criteria = criteria.and(ZCCriteria
             .get(Column.getColumn("Record_Audit", "WRITE_OPERATION"), recordAuditInput.getSearchKey().getStringValue(), 0));
        }
        if (recordAuditInput.getStartTime() != null) {
            // Start, end, last-fetch and detailed-view times arrive as time-based UUIDs and are
            // turned into epoch milliseconds with UUIDs.unixTimestamp to compare with AUDIT_TIME;
            // when several are given, all of them apply together.
            criteria = criteria.and(ZCCriteria
             .get(Column.getColumn("Record_Audit", "AUDIT_TIME"), UUIDs.unixTimestamp(recordAuditInput.getStartTime()), 4));
        }
        if (recordAuditInput.getEndTime() != null) {
            criteria = criteria.and(ZCCriteria
             .get(Column.getColumn("Record_Audit", "AUDIT_TIME"), UUIDs.unixTimestamp(recordAuditInput.getEndTime()), 6));
        }
        if (recordAuditInput.getLastFetchTime() != null) {
            criteria = criteria.and(ZCCriteria
             .get(Column.getColumn("Record_Audit", "AUDIT_TIME"), UUIDs.unixTimestamp(recordAuditInput.getLastFetchTime()), 7));
        }
        // Exact audit time match for the detailed view
        if (recordAuditInput.getDetailedViewTime() != null) {
            criteria = criteria.and(ZCCriteria
             .get(Column.getColumn("Record_Audit", "AUDIT_TIME"), UUIDs.unixTimestamp(recordAuditInput.getDetailedViewTime()), 0));
        }

        selectQuery.setCriteria(criteria);

        // Record id is the first sort key, ascending, only when the read is limited to one record;
        // audit time descending always follows, so the newest entries come first.
        if (recordAuditInput.getRecordId() != null) {
            selectQuery.addSortColumn(new SortColumn(Column.getColumn("Record_Audit", "RECORD_ID"), true));
        }
        selectQuery.addSortColumn(new SortColumn(Column.getColumn("Record_Audit", "AUDIT_TIME"), false));
        // Caps each read at 50 rows, starting from the first match in the sort order above.
        selectQuery.setRange(new Range(1, 50));
        // The data set is closed once the rows are converted, and also when conversion or
        // decryption throws.
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
            return getRecordAuditJSONObjFromSqlResultSet(zcDataSet);
        }
    }

    @Override
    public void deleteRecordAudit(Long formId) throws Exception {
        // Deletes every audit row of the form in the current scope in one statement; rows with the
        // same form id in other scopes are not touched.
        DeleteQuery deleteQuery = new DeleteQueryImpl("Record_Audit");
        Criteria criteria = ZCCriteria
         .get(Column.getColumn("Record_Audit", "SCOPE_ID"), RecordAuditUtil.getScopeId(), 0);
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("Record_Audit", "FORM_ID"), formId, 0));
        deleteQuery.setCriteria(criteria);
        CreatorDataAccess.getDBAccess().delete(deleteQuery);
    }

    /**
     * Encryption and decryption use the same AUDIT_TRIAL service key and the same extra argument,
     * and must stay paired so that stored values can be decrypted on read.
     */
    private static String getEncryptedMutation(String mutation) throws Exception {
        return CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.AUDIT_TRIAL, mutation, 1);
    }

    private static String getDecryptedMutation(String encryptedMutation) throws Exception {
        return CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.AUDIT_TRIAL, encryptedMutation, 1);
    }

    /**
     * Merges the plain and decrypted mutation JSON, and on a shared key the decrypted value wins.
     * For example, plain {"a":1,"b":2} and decrypted {"b":9,"c":3} give {"a":1,"b":9,"c":3}.
     */
    private static String getMergedMutation(String mutationValue, String decryptedMutationValue) {
        JSONObject mutation = RecordAuditUtil.getJsonValue(mutationValue);

        JSONObject decryptedMutation = decryptedMutationValue == null ? new JSONObject() : RecordAuditUtil.getJsonValue(decryptedMutationValue);
        // If either side is empty, the other is returned unchanged; this also means
        // JSONObject.getNames, which returns null for an empty object, is only reached when there
        // are keys to copy.
        if (mutation.length() == 0) {
            return decryptedMutation.toString();
        } else if (decryptedMutation.length() == 0) {
            return mutation.toString();
        }
        for (String key : JSONObject.getNames(decryptedMutation)) {
            mutation.put(key, decryptedMutation.get(key));
        }
        return mutation.toString();
    }
}
