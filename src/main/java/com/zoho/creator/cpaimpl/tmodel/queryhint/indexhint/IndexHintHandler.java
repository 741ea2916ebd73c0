/*
 * Stores and reads per-form query hints: a Form_Query_Hint parent row keyed by form and a hash of
 * the source SQL, with Form_Query_Index_Hint child rows that each hold one table key name plus an
 * alias, type and for-clause. getQueryIndexHintsForSelectQuery fingerprints a SelectQuery, looks
 * up the parent by form and Murmur3 hash, and turns the child rows into IndexHintClause lists
 * grouped by aliased Table. Both readers depend on getSelectQueryForQueryHint sorting by alias,
 * type and for-clause, so that consecutive rows with equal values fold into one hint.
 * insertFormQueryHint writes a parent and all its children through one DataObject, and the delete
 * methods remove parent rows by form, hint id, field column name or key name.
 */
package com.zoho.creator.cpaimpl.tmodel.queryhint.indexhint;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.IndexHintClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.queryhint.FormQueryHint;
import com.zoho.creator.cpa.queryhint.QueryIndexHint;
import com.zoho.creator.cpa.queryhint.fingerprint.QueryFingerprint;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.keyconstraint.KeyConstraintMeta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

/**
 * Static-only helper; the private constructor keeps it from being instantiated.
 */
public class IndexHintHandler {

    private static final Logger LOGGER = Logger.getLogger(IndexHintHandler.class.getName());

    private IndexHintHandler() {
    }

    /**
     * Returns an empty map when no stored hint matches this form and the query's fingerprint hash;
     * otherwise it maps each aliased key table to the clauses built by
     * getMickeyIndexHintsForQueryHint.
     */
    public static Map<Table, List<IndexHintClause>> getQueryIndexHintsForSelectQuery(Long formId, SelectQuery selectQuery, boolean isAggregate) throws Exception {
        QueryFingerprint fingerprint = new QueryFingerprint(selectQuery, isAggregate);
        String hashValue = fingerprint.getHashMurmur3();
        Long queryHintId = getFormQueryHintId(formId, hashValue);
        // A null id means getFormQueryHintId found no parent row for this form and hash, which is
        // not an error on this path.
        if(queryHintId == null) {
            return Collections.emptyMap();
        }
        return getMickeyIndexHintsForQueryHint(queryHintId);
    }

    /**
     * Returns one FormQueryHint per parent row of the form, without index hints attached, or an
     * empty list when there are none. The form id is taken from the argument rather than read back
     * from the row.
     */
    public static List<FormQueryHint> getFormQueryHints(Long formId) throws Exception {
        SelectQuery hintsQuery = new SelectQueryImpl(Table.getTable("Form_Query_Hint"));
        hintsQuery.addSelectColumn(Column.getColumn("Form_Query_Hint", "QUERY_HINT_ID"));
        hintsQuery.addSelectColumn(Column.getColumn("Form_Query_Hint", "SOURCE_SQL_HASH"));
        hintsQuery.addSelectColumn(Column.getColumn("Form_Query_Hint", "SOURCE_SQL"));
        hintsQuery.addSelectColumn(Column.getColumn("Form_Query_Hint", "TARGET_SQL"));
        Criteria criteria = ZCCriteria.get(Column.getColumn("Form_Query_Hint", "FORM_ID"), formId, 0);
        hintsQuery.setCriteria(criteria);
        
        List<FormQueryHint> queryHints = new ArrayList<>();
        // try-with-resources closes the data set even when reading a value throws.
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(hintsQuery)) {
            while (zcDataSet.next()) {
                FormQueryHint formQueryHint = new FormQueryHint();
                formQueryHint.setFormId(formId);
                formQueryHint.setQueryHintId((Long) zcDataSet.getValue("QUERY_HINT_ID"));
                formQueryHint.setSourceSqlHash((String) zcDataSet.getValue("SOURCE_SQL_HASH"));
                formQueryHint.setSourceSql((String) zcDataSet.getValue("SOURCE_SQL"));
                formQueryHint.setTargetSql((String) zcDataSet.getValue("TARGET_SQL"));
                queryHints.add(formQueryHint);
            }
        }
        return queryHints;
    }

    /**
     * Rebuilds the grouped hints for one parent. A group is a run of consecutive rows sharing
     * alias, type and for-clause, and its rows' key names become one list. Example: rows
     * (a,T,F,k1), (a,T,F,k2), (b,T,F,k3) give two hints: alias a with [k1,k2] and alias b with
     * [k3].
     */
    public static FormQueryHint getQueryIndexHints(Long queryHintId) throws Exception {
        SelectQuery indexHintQuery = getSelectQueryForQueryHint(queryHintId);

        List<QueryIndexHint> indexHints = new ArrayList<>();
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(indexHintQuery)) {
            // The prev* variables and tableKeyNames describe the group being collected, which has
            // not yet been added to indexHints.
            String prevTableAlias = null;
            Integer prevType = null;
            Integer prevForClause = null;
            // KEY_FORM_ID is not part of the grouping comparison, so each group keeps the key form
            // id of its first row.
            Long prevKeyFormId = null;
            List<String> tableKeyNames = null;
            
            // Tells the first row apart from later ones and records whether any row was read, so
            // an empty result adds no hint.
            boolean hasRunOnce = false;

            while (zcDataSet.next()) {
                String tableAlias = (String) zcDataSet.getValue("TABLE_ALIAS_NAME");
                Integer type = (Integer) zcDataSet.getValue("TYPE");
                Integer forClause = (Integer) zcDataSet.getValue("FOR_CLAUSE");
                Long keyFormId = (Long) zcDataSet.getValue("KEY_FORM_ID");
                String tableKeyName = (String) zcDataSet.getValue("TABLE_KEY_NAME");

                // Seeding prev* from the first row makes the comparison below equal on that row,
                // so it only starts the key-name list.
                if(!hasRunOnce) {
                    prevTableAlias = tableAlias;
                    prevType = type;
                    prevForClause = forClause;
                    prevKeyFormId = keyFormId;
                    tableKeyNames = new ArrayList<>();
                    hasRunOnce = true;
                }

                // Objects.equals lets null columns compare without throwing; a change in any of
                // the three columns closes the current group. Without the query's sort order, rows
                // of one group could arrive apart and be split into several hints.
                if (!Objects.equals(prevTableAlias, tableAlias) || !Objects.equals(prevType, type) || !Objects.equals(prevForClause, forClause)) {
                    
                    QueryIndexHint queryIndexHint = new QueryIndexHint();
                    queryIndexHint.setQueryHintId(queryHintId);
                    queryIndexHint.setTableAliasName(prevTableAlias);
                    queryIndexHint.setType(QueryIndexHint.Type.fromDbValue(prevType));
                    queryIndexHint.setForClause(QueryIndexHint.ForClause.fromDbValue(prevForClause));
                    queryIndexHint.setKeyFormId(prevKeyFormId);
                    queryIndexHint.setTableKeyNames(tableKeyNames);
                    indexHints.add(queryIndexHint);

                    // The emitted hint keeps the old list, so the next group gets a new list
                    // instead of clearing the shared one.
                    prevTableAlias = tableAlias;
                    prevType = type;
                    prevForClause = forClause;
                    prevKeyFormId = keyFormId;
        
                    tableKeyNames = new ArrayList<>();
                }

                // Runs for every row, including the row that just opened a new group.
                tableKeyNames.add(tableKeyName);
            }

            // The last group is never closed inside the loop, so it is flushed here when at least
            // one row was read.
            if(hasRunOnce) {
                QueryIndexHint queryIndexHint = new QueryIndexHint();
                queryIndexHint.setQueryHintId(queryHintId);
                queryIndexHint.setTableAliasName(prevTableAlias);
                queryIndexHint.setType(QueryIndexHint.Type.fromDbValue(prevType));
                queryIndexHint.setForClause(QueryIndexHint.ForClause.fromDbValue(prevForClause));
                queryIndexHint.setKeyFormId(prevKeyFormId);
                queryIndexHint.setTableKeyNames(tableKeyNames);
                indexHints.add(queryIndexHint);
            }
        }
        // The parent is read only after the index data set is closed; a missing parent throws
        // DataValidationException even if index rows were found.
        FormQueryHint formQueryHint = getFormQueryHint(queryHintId);
        formQueryHint.setQueryIndexHints(indexHints);
        return formQueryHint;
    }

    /**
     * Unlike the select-query path, a missing parent for this form and hash is reported as an
     * error rather than an empty result.
     */
    public static FormQueryHint getQueryIndexHints(Long formId, String sourceSqlHash) throws Exception {
        Long formQueryHintId = getFormQueryHintId(formId, sourceSqlHash);
        if(formQueryHintId == null) {
            throw new DataValidationException("No entry found for given formId, hashValue");
        }
        return getQueryIndexHints(formQueryHintId);
    }

    /**
     * Generates a new QUERY_HINT_ID and writes it into the caller's object, so the argument is
     * changed by the call; parent and all child rows are then added in one persistence add.
     */
    public static void insertFormQueryHint(FormQueryHint formQueryHint) throws Exception {
        TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName("Form_Query_Hint");
        Long queryHintId = (Long) CPAUtil.generateUniqueValue(tableDef, "QUERY_HINT_ID");
        formQueryHint.setQueryHintId(queryHintId);

        DataObject dataObject = new WritableDataObject();

        Row queryHintRow = new Row("Form_Query_Hint");
        queryHintRow.set("QUERY_HINT_ID", formQueryHint.getQueryHintId());
        queryHintRow.set("FORM_ID", formQueryHint.getFormId());
        queryHintRow.set("SOURCE_SQL_HASH", formQueryHint.getSourceSqlHash());
        queryHintRow.set("SOURCE_SQL", formQueryHint.getSourceSql());
        queryHintRow.set("TARGET_SQL", formQueryHint.getTargetSql());
        dataObject.addRow(queryHintRow);

        // Each child is given the new parent id, replacing any id it already had, then expanded to
        // one row per table key name.
        for (QueryIndexHint queryIndexHint : formQueryHint.getQueryIndexHints()) {
            queryIndexHint.setQueryHintId(queryHintId);
            insertQueryIndexHint(dataObject, queryIndexHint);
        }

        AppCreatorUtil.getPersistence().add(dataObject);
    }

    /**
     * Removes every parent row of the form in one delete query.
     */
    public static void deleteHintsForForm(Long formId) throws Exception {
        DeleteQuery deleteQuery = new DeleteQueryImpl("Form_Query_Hint");
        Criteria formIdCriteria = ZCCriteria.get(Column.getColumn("Form_Query_Hint", "FORM_ID"), formId, 0);
        deleteQuery.setCriteria(formIdCriteria);
        AppCreatorUtil.getPersistence().delete(deleteQuery);
    }

    public static void deleteHintsForQueryHint(Long queryHintId) throws Exception {
        DeleteQuery deleteQuery = new DeleteQueryImpl("Form_Query_Hint");
        // The criterion filters on QUERY_HINT_ID, so only the one parent row with that id is
        // deleted.
        Criteria formIdCriteria = ZCCriteria.get(Column.getColumn("Form_Query_Hint", "QUERY_HINT_ID"), queryHintId, 0);
        deleteQuery.setCriteria(formIdCriteria);
        AppCreatorUtil.getPersistence().delete(deleteQuery);
    }

    /**
     * Deletes the form's hints whose SOURCE_SQL matches the column name of any of the given
     * fields. When nothing is collected, because the array is empty or every field is a system
     * field, no delete runs.
     */
    public static void deleteHintsForFormFields(Long formId, Long[] formCompIds) throws Exception {
        DeleteQuery deleteQuery = new DeleteQueryImpl("Form_Query_Hint");
        Criteria formIdCriteria = ZCCriteria.get(Column.getColumn("Form_Query_Hint", "FORM_ID"), formId, 0);
        Criteria colNameCriteria = null;
        Column sourceSqlCol = Column.getColumn("Form_Query_Hint", "SOURCE_SQL");
        for (Long formCompId : formCompIds) {
            ZCFormField endFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
            // A field whose select meta points to an option entity is replaced by the referenced
            // component, and that component's column name is used.
            if(endFormField.getSelectFieldMeta() != null && endFormField.getSelectFieldMeta().getFormSelectOptionEntity() != null) {
                endFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(endFormField.getSelectFieldMeta().getFormSelectOptionEntity().getRefFormComponentId());
            }
            if (!endFormField.isSystemField()) {
                String columnName = endFormField.getFormComponentEntity().getColumnName();
                Criteria criteria = ZCCriteria.get(sourceSqlCol, columnName, 12);
                // Each non-system field's criterion is ORed onto those collected so far; the first
                // pass passes the still-null accumulator.
                colNameCriteria = criteria.or(colNameCriteria);
            }
        }
        // Skipping the delete when there is no column criterion avoids a query limited only by the
        // form.
        if(colNameCriteria != null) {
            deleteQuery.setCriteria(formIdCriteria.and(colNameCriteria));
            AppCreatorUtil.getPersistence().delete(deleteQuery);
        }
    }

    /**
     * Maps each key name to its table key name through the form's key constraint metadata, then
     * deletes parent hints that have an index row for this form with one of those table key names.
     */
    public static void deleteHintsForKeyNames(Long formId, String[] keyNames) throws Exception {

        KeyConstraintMeta keyConstraintDetails = CPAImplUtil.MMB.getForm(formId).getKeyConstraintDetails();
        String[] tableKeyNames = Arrays.stream(keyNames).map(k -> keyConstraintDetails.getKey(k).getTableKeyName()).toArray(String[]::new);
        
        DeleteQuery deleteQuery = new DeleteQueryImpl("Form_Query_Hint");

        // Joining on QUERY_HINT_ID lets the criteria test child columns while the delete targets
        // Form_Query_Hint rows.
        Join join = new Join(
                "Form_Query_Hint", "Form_Query_Index_Hint",
                new String[]{"QUERY_HINT_ID"},
                new String[]{"QUERY_HINT_ID"},
                2
        );

        deleteQuery.addJoin(join);

        // KEY_FORM_ID is compared with formId, so only hints that use this form's own keys are
        // matched.
        Criteria keyFormIdCriteria = ZCCriteria.get(Column.getColumn("Form_Query_Index_Hint", "KEY_FORM_ID"), formId, 0);
        Criteria tableKeyNamesCriteria = ZCCriteria.get(Column.getColumn("Form_Query_Index_Hint", "TABLE_KEY_NAME"), tableKeyNames, 8);
        Criteria criteria = keyFormIdCriteria.and(tableKeyNamesCriteria);

        deleteQuery.setCriteria(criteria);
        
        AppCreatorUtil.getPersistence().delete(deleteQuery);
    }

    /**
     * Returns the id of the first row matching form and hash, or null when none matches. No sort
     * column is set, so if several rows match, which one comes first is up to the database.
     */
    private static Long getFormQueryHintId(Long formId, String hashValue) throws Exception {
        SelectQuery hintIdQuery = new SelectQueryImpl(Table.getTable("Form_Query_Hint"));
        hintIdQuery.addSelectColumn(Column.getColumn("Form_Query_Hint", "QUERY_HINT_ID"));
        Criteria criteria = ZCCriteria.get(Column.getColumn("Form_Query_Hint", "FORM_ID"), formId, 0);
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("Form_Query_Hint", "SOURCE_SQL_HASH"), hashValue, 0));
        hintIdQuery.setCriteria(criteria);

        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(hintIdQuery)) {
            if(zcDataSet.next()) {
                return (Long) zcDataSet.getValue("QUERY_HINT_ID");
            }
            return null;
        }
    }

    /**
     * Uses the same run-based grouping as getQueryIndexHints but builds an IndexHintClause per
     * group. Groups that map to an equal Table share one list in the map, for example one alias
     * with two different types.
     */
    private static Map<Table, List<IndexHintClause>> getMickeyIndexHintsForQueryHint(Long queryHintId) throws Exception {
        SelectQuery indexHintQuery = getSelectQueryForQueryHint(queryHintId);

        Map<Table, List<IndexHintClause>> indexHintMap = new HashMap<>();
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(indexHintQuery)) {
            String prevTableAlias = null;
            Integer prevType = null;
            Integer prevForClause = null;
            Long prevKeyFormId = null;
            List<String> tableKeyNames = null;
            
            boolean hasRunOnce = false;

            while (zcDataSet.next()) {
                String tableAlias = (String) zcDataSet.getValue("TABLE_ALIAS_NAME");
                Integer type = (Integer) zcDataSet.getValue("TYPE");
                Integer forClause = (Integer) zcDataSet.getValue("FOR_CLAUSE");
                Long keyFormId = (Long) zcDataSet.getValue("KEY_FORM_ID");
                String tableKeyName = (String) zcDataSet.getValue("TABLE_KEY_NAME");

                if(!hasRunOnce) {
                    prevTableAlias = tableAlias;
                    prevType = type;
                    prevForClause = forClause;
                    prevKeyFormId = keyFormId;
                    tableKeyNames = new ArrayList<>();
                    hasRunOnce = true;
                }

                if (!Objects.equals(prevTableAlias, tableAlias) || !Objects.equals(prevType, type) || !Objects.equals(prevForClause, forClause)) {
                    // The table is resolved from the group's first-row key form id, and the
                    // group's alias is attached so the hint refers to the table as aliased in the
                    // query.
                    String keyTableName = CPAImplUtil.MMB.getForm(prevKeyFormId).getFormEntity().getTableName();
                    Table keyTable = Table.getTable(keyTableName, prevTableAlias);
                    // The type and for-clause stored as database values are turned back into enums
                    // and then into the values IndexHintClause takes.
                    IndexHintClause indexHintClause = new IndexHintClause(
                        QueryIndexHint.Type.fromDbValue(prevType).getMickeyValue(),
                        tableKeyNames,
                        QueryIndexHint.ForClause.fromDbValue(prevForClause).getMickeyValue()
                    );
                    indexHintMap.computeIfAbsent(keyTable, k -> new ArrayList<>()).add(indexHintClause);

                    prevTableAlias = tableAlias;
                    prevType = type;
                    prevForClause = forClause;
                    prevKeyFormId = keyFormId;
        
                    tableKeyNames = new ArrayList<>();
                }

                tableKeyNames.add(tableKeyName);
            }

            // Flushes the final group, which the loop never closes; with no rows the map stays
            // empty.
            if(hasRunOnce) {
                String keyTableName = CPAImplUtil.MMB.getForm(prevKeyFormId).getFormEntity().getTableName();
                Table keyTable = Table.getTable(keyTableName, prevTableAlias);
                IndexHintClause indexHintClause = new IndexHintClause(
                    QueryIndexHint.Type.fromDbValue(prevType).getMickeyValue(),
                    tableKeyNames,
                    QueryIndexHint.ForClause.fromDbValue(prevForClause).getMickeyValue()
                );
                indexHintMap.computeIfAbsent(keyTable, k -> new ArrayList<>()).add(indexHintClause);
            }
        }
        return indexHintMap;
    }

    /**
     * Reads one parent row by id without its index hints and throws DataValidationException when
     * the id has no row.
     */
    private static FormQueryHint getFormQueryHint(Long queryHintId) throws Exception {
        SelectQuery hintsQuery = new SelectQueryImpl(Table.getTable("Form_Query_Hint"));
        hintsQuery.addSelectColumn(Column.getColumn("Form_Query_Hint", "FORM_ID"));
        hintsQuery.addSelectColumn(Column.getColumn("Form_Query_Hint", "SOURCE_SQL_HASH"));
        hintsQuery.addSelectColumn(Column.getColumn("Form_Query_Hint", "SOURCE_SQL"));
        hintsQuery.addSelectColumn(Column.getColumn("Form_Query_Hint", "TARGET_SQL"));
        Criteria criteria = ZCCriteria.get(Column.getColumn("Form_Query_Hint", "QUERY_HINT_ID"), queryHintId, 0);
        hintsQuery.setCriteria(criteria);

        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(hintsQuery)) {
            if(zcDataSet.next()) {
                FormQueryHint formQueryHint = new FormQueryHint();
                formQueryHint.setFormId((Long) zcDataSet.getValue("FORM_ID"));
                // The id comes from the argument, since the query does not select QUERY_HINT_ID.
                formQueryHint.setQueryHintId(queryHintId);
                formQueryHint.setSourceSqlHash((String) zcDataSet.getValue("SOURCE_SQL_HASH"));
                formQueryHint.setSourceSql((String) zcDataSet.getValue("SOURCE_SQL"));
                formQueryHint.setTargetSql((String) zcDataSet.getValue("TARGET_SQL"));
                return formQueryHint;
            }
            throw new DataValidationException("No entry found for given QueryHintId");
        }
    }

    /**
     * Adds one Form_Query_Index_Hint row per table key name, each with its own generated id and
     * the same alias, type, for-clause and key form id. A hint with an empty key-name list adds no
     * rows, so it is not read back later.
     */
    private static void insertQueryIndexHint(DataObject dataObject, QueryIndexHint queryIndexHint) throws Exception {
        TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName("Form_Query_Index_Hint");

        for (String tableKeyName : queryIndexHint.getTableKeyNames()) {
            Long indexHintId = (Long) CPAUtil.generateUniqueValue(tableDef, "INDEX_HINT_ID");
            Row queryHintRow = new Row("Form_Query_Index_Hint");
            queryHintRow.set("INDEX_HINT_ID", indexHintId);
            queryHintRow.set("QUERY_HINT_ID", queryIndexHint.getQueryHintId());
            queryHintRow.set("TABLE_ALIAS_NAME", queryIndexHint.getTableAliasName());
            // Enums are stored as their database values; readers map them back with fromDbValue.
            queryHintRow.set("TYPE", queryIndexHint.getType().getDbValue());
            queryHintRow.set("FOR_CLAUSE", queryIndexHint.getForClause().getDbValue());
            queryHintRow.set("KEY_FORM_ID", queryIndexHint.getKeyFormId());
            queryHintRow.set("TABLE_KEY_NAME", tableKeyName);
            dataObject.addRow(queryHintRow);
        }
    }

    /**
     * Builds the child-row query for one parent that both readers share.
     */
    private static SelectQuery getSelectQueryForQueryHint(Long queryHintId) {
        SelectQuery indexHintQuery = new SelectQueryImpl(Table.getTable("Form_Query_Index_Hint"));
        indexHintQuery.addSelectColumn(Column.getColumn("Form_Query_Index_Hint", "TABLE_ALIAS_NAME"));
        indexHintQuery.addSelectColumn(Column.getColumn("Form_Query_Index_Hint", "TYPE"));
        indexHintQuery.addSelectColumn(Column.getColumn("Form_Query_Index_Hint", "FOR_CLAUSE"));
        indexHintQuery.addSelectColumn(Column.getColumn("Form_Query_Index_Hint", "KEY_FORM_ID"));
        indexHintQuery.addSelectColumn(Column.getColumn("Form_Query_Index_Hint", "TABLE_KEY_NAME"));
        Criteria criteria = ZCCriteria.get(Column.getColumn("Form_Query_Index_Hint", "QUERY_HINT_ID"), queryHintId, 0);
        indexHintQuery.setCriteria(criteria);
        // This sort by alias, type and for-clause is what makes rows of one group arrive together;
        // key names within a group are not sorted, so their order is whatever the database
        // returns.
        indexHintQuery.addSortColumn(new SortColumn(Column.getColumn("Form_Query_Index_Hint", "TABLE_ALIAS_NAME"), true));
        indexHintQuery.addSortColumn(new SortColumn(Column.getColumn("Form_Query_Index_Hint", "TYPE"), true));
        indexHintQuery.addSortColumn(new SortColumn(Column.getColumn("Form_Query_Index_Hint", "FOR_CLAUSE"), true));
        return indexHintQuery;
    }

    
}
