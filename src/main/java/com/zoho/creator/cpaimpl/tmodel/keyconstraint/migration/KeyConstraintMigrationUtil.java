/*
 * Collects the key constraints of a generated table: primary key columns, unique keys, non-unique
 * indexes with prefix lengths, NOT NULL columns, and where the record link id column appears.
 * getMysqlMeta reads them from the live database through SHOW INDEXES and DESC, and getMickeyMeta
 * reads them from the persistence layer's TableDefinition. Both return a KeyConstraintInfo with
 * the same five parts. The package-private helpers take lists of index, unique key or column names
 * and queue adds, drops or nullability changes on a caller's AlterTableQuery, reading columns from
 * a KeyConstraintInfo and data types from a TableDefinition. Other helpers build DROP INDEX SQL
 * for indexes that repeat the primary key, compare names by padded Hamming distance, and test
 * whether two id lists share a prefix.
 */
package com.zoho.creator.cpaimpl.tmodel.keyconstraint.migration;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.DataSet;
import com.zoho.creator.cpa.keyconstraint.FormIndexConstraint;
import com.zoho.creator.cpa.keyconstraint.migration.HammingDistance;
import com.zoho.creator.cpa.keyconstraint.migration.IndexSubPart;
import com.zoho.creator.cpa.keyconstraint.migration.KeyConstraintInfo;
import com.zoho.creator.cpa.keyconstraint.migration.RecLinkIdInfo;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

public class KeyConstraintMigrationUtil {

    // Columns of the relation table that are not captured in the form components table.
    public static final String[] COLUMNS_NOT_CAPTURED_IN_FORM_COMP = new String[]{"RECORD_TYPE", "IS_INITIAL_VALUE"};

    /**
     * Used only by getDuplicateIndexes, which logs here before rethrowing.
     */
    public static final Logger LOGGER = Logger.getLogger("KeyConstraintMigrationUtil");

    /**
     * Returns false only for an exact, case-sensitive match with RECORD_TYPE or IS_INITIAL_VALUE.
     * Any other name gives true, and so does a null name, because equals(null) is false.
     */
    public static boolean isColumnCapturedInCreatorMeta(String columnName){
        return Arrays.stream(COLUMNS_NOT_CAPTURED_IN_FORM_COMP)
                .noneMatch(s -> s.equals(columnName));
    }

    /**
     * Builds the database-side KeyConstraintInfo in two passes over one connection: SHOW INDEXES
     * fills the key and index maps, then DESC fills the NOT NULL list. Record link id details are
     * gathered along the way.
     */
    public static KeyConstraintInfo getMysqlMeta(Connection connection, String tableName) throws Exception {
        RelationalAPI relAPI  = RelationalAPI.getInstance();
        Matcher m = KeyConstraintMigrationConstants.GENERATED_TABLE_NAME_PATTERN.matcher(tableName);
        // The name is put into both statements below as is, so it is checked against the
        // generated-name pattern before any query runs. A mismatch throws before the database is
        // touched.
        if(!m.matches()){
            throw new Exception("tTableName is not of the expected format:" + tableName);
        }

        String query = "show indexes from " + tableName;
        String describeTableQuery = "desc " + tableName;

        // indexName -> list of columns
        Map<String, List<IndexSubPart>> indexVsColumnsMap = new HashMap<>();

        // PK -> List of columns
        Map<String, List<String>> pkVsColumnsMap = Collections.singletonMap(KeyConstraintMigrationConstants.SHOW_INDEX_PRIMARY_KEY, new ArrayList<>());

        // UK Name -> list of columns
        Map<String, List<String>> UKVsColumnsMap = new HashMap<>();

        List<String> notNullConstraintColumns = new ArrayList<>();

        String recLinkIdColumnName = CPAEnums.SystemField.RECORD_LINK_ID.getColumnName();
        RecLinkIdInfo recLinkIdInfo = new RecLinkIdInfo();
        List<String> recLinkIdIndexes = new ArrayList<>();
        List<String> recLinkIdUKs = new ArrayList<>();
        try(DataSet dataSet = relAPI.executeQuery(query, connection)){
            while(dataSet.next()) {
                String keyName = (String) dataSet.getValue(KeyConstraintMigrationConstants.SHOW_INDEX_KEY_NAME_COLUMN);
                String columnName = (String) dataSet.getValue(KeyConstraintMigrationConstants.SHOW_INDEX_COLUMN_NAME_FIELD);
                // Each column is stored at position seqInIndex - 1, so key columns keep their
                // declared order. For example, a unique key on (A, B) gives rows with seq 1 A and
                // seq 2 B, which become ["A", "B"]. This requires rows of one key to arrive in
                // ascending Seq_in_index, since List.add throws when the position is beyond the
                // current size.
                int seqInIndex = ((Long) dataSet.getValue(KeyConstraintMigrationConstants.SHOW_INDEX_SEQ_IN_INDEX_COLUMN)).intValue(); // one based index.
                Object subPartObj = dataSet.getValue(KeyConstraintMigrationConstants.SHOW_INDEX_SUB_PART_COLUMN);
                int nonUnique = ((Long)dataSet.getValue(KeyConstraintMigrationConstants.SHOW_INDEX_NON_UNIQUE_COLUMN)).intValue();
                // Non_unique 0 marks the primary key or a unique key. Every other row is treated
                // as a plain index and keeps its prefix length.
                if(nonUnique == 0){ // UK and PK anyways need to be unique
                    if(KeyConstraintMigrationConstants.SHOW_INDEX_PRIMARY_KEY.equals(keyName)) {
                        // In MySQL, the PK is named PRIMARY
                        pkVsColumnsMap.get(keyName).add(seqInIndex - 1, columnName);
                        if(recLinkIdColumnName.equals(columnName)){
                            recLinkIdInfo.setRecLinkIdPartOfPK(true);
                        }
                    } else {
                        // UK
                        UKVsColumnsMap.putIfAbsent(keyName, new ArrayList<>());
                        UKVsColumnsMap.get(keyName).add(seqInIndex-1, columnName);
                        if(recLinkIdColumnName.equals(columnName)){
                            // A key name is added once for each of its columns that matches the
                            // record link id, so the name can repeat only if that column appears
                            // more than once.
                            recLinkIdUKs.add(keyName);
                        }
                    }
                } else {
                    IndexSubPart indexSubPart = new IndexSubPart();
                    if(recLinkIdColumnName.equals(columnName)){
                        recLinkIdIndexes.add(keyName);
                    }
                    indexSubPart.setColumnName(columnName);
                    // Sub_part is null when the whole column is indexed. In that case the prefix
                    // length stays unset, as in getMickeyMeta when the size is not positive.
                    if(subPartObj != null){
                        indexSubPart.setPrefixLength(((Long)subPartObj).intValue());
                    }
                    indexVsColumnsMap.putIfAbsent(keyName, new ArrayList<>());
                    indexVsColumnsMap.get(keyName).add((seqInIndex - 1), indexSubPart);
                }
            }
        }
        recLinkIdInfo.setRecLinkIdIndexes(recLinkIdIndexes);
        recLinkIdInfo.setRecLinkIdUKs(recLinkIdUKs);

        try(DataSet dataSet = relAPI.executeQuery(describeTableQuery, connection)){
            while(dataSet.next()){
                String nullProperty = (String)dataSet.getValue(KeyConstraintMigrationConstants.DESC_TABLE_NULL_PROPERTY);
                String columnName = (String)dataSet.getValue(KeyConstraintMigrationConstants.DESC_TABLE_FIELD_PROPERTY);
                String keyName = (String)dataSet.getValue(KeyConstraintMigrationConstants.DESC_TABLE_KEY_PROPERTY);
                // Columns whose DESC Key is PRI are skipped, so primary key columns never appear
                // in the NOT NULL list. getMickeyMeta applies the same exclusion, which keeps the
                // two lists comparable.
                if ("NO".equalsIgnoreCase(nullProperty) && !KeyConstraintMigrationConstants.DESC_TABLE_PRIMARY_KEY.equalsIgnoreCase(keyName)) {
                    notNullConstraintColumns.add(columnName);
                    if (recLinkIdColumnName.equals(columnName)) {
                        recLinkIdInfo.setRecLinkIdNotNull(true);
                    }
                }
            }
        }
        return new KeyConstraintInfo(pkVsColumnsMap, indexVsColumnsMap, UKVsColumnsMap, recLinkIdInfo, notNullConstraintColumns);
    }

    /**
     * Builds the same KeyConstraintInfo from the persistence metadata instead of the database, so
     * no connection is needed. The primary key map is keyed by the definition's own key name
     * rather than PRIMARY.
     */
    public static KeyConstraintInfo getMickeyMeta(String tableName) throws Exception {
        Map<String, List<IndexSubPart>> indexVsColumnsMap = new HashMap<>();
        Map<String, List<String>> UKVsColumnsMap = new HashMap<>();
        Map<String, List<String>> pkVsColumnsMap = new HashMap<>();
        List<String> notNullConstraintColumns = new ArrayList<>();

        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
        PrimaryKeyDefinition primaryKey = tableDefinition.getPrimaryKey();

        // PK Info
        pkVsColumnsMap.put(primaryKey.getName(), primaryKey.getColumnList());

        String recLinkIdColumnName = CPAEnums.SystemField.RECORD_LINK_ID.getColumnName();
        RecLinkIdInfo recLinkIdInfo = new RecLinkIdInfo();

        List<String> recLinkIdIndexes = new ArrayList<>();
        List<String> recLinkIdUKs = new ArrayList<>();
        if(primaryKey.getColumnList().contains(recLinkIdColumnName)){
            recLinkIdInfo.setRecLinkIdPartOfPK(true);
        }

        List<IndexDefinition> indexDefinitions = tableDefinition.getIndexes();
        if(indexDefinitions != null) {
            for (IndexDefinition indexDefinition : indexDefinitions) {
                // Columns are appended in the order getColumnDefnitions returns them, with no
                // position index as in getMysqlMeta.
                indexVsColumnsMap.putIfAbsent(indexDefinition.getName(), new ArrayList<>());
                List<IndexColumnDefinition> indexColumnDefinitions = indexDefinition.getColumnDefnitions();
                for (IndexColumnDefinition indexColumnDefinition : indexColumnDefinitions) {
                    IndexSubPart indexSubPart = new IndexSubPart();
                    indexSubPart.setColumnName(indexColumnDefinition.getColumnName());
                    // Only a positive size is kept as a prefix length. A size of 0 or less leaves
                    // the subpart as a full-column index.
                    if (indexColumnDefinition.getSize() > 0) {
                        indexSubPart.setPrefixLength(indexColumnDefinition.getSize());
                    }
                    indexVsColumnsMap.get(indexDefinition.getName()).add(indexSubPart);
                    if(recLinkIdColumnName.equals(indexColumnDefinition.getColumnName())){
                        recLinkIdIndexes.add(indexDefinition.getName());
                    }
                }
            }
        }

        List<UniqueKeyDefinition> uniqueKeys = tableDefinition.getUniqueKeys();
        if(uniqueKeys != null) {
            for (UniqueKeyDefinition uniqueKeyDefinition : uniqueKeys) {
                UKVsColumnsMap.putIfAbsent(uniqueKeyDefinition.getName(), new ArrayList<>());
                // Columns are appended, so two unique key definitions with the same name would
                // have their columns merged into one list.
                UKVsColumnsMap.get(uniqueKeyDefinition.getName()).addAll(uniqueKeyDefinition.getColumns());
                if(uniqueKeyDefinition.getColumns().contains(recLinkIdColumnName)){
                    recLinkIdUKs.add(uniqueKeyDefinition.getName());
                }
            }
        }

        List<ColumnDefinition> columnDefinitions = tableDefinition.getColumnList();
        if(columnDefinitions != null) {
            // NN info for all the columns other than the ones part of the PK.
            for (ColumnDefinition columnDefinition : columnDefinitions) {
                // The primary key column list is checked for each column, which gives the same PK
                // exclusion that DESC's PRI check gives on the database side.
                if (!columnDefinition.isNullable() && !primaryKey.getColumnList().contains(columnDefinition.getColumnName())) {
                    notNullConstraintColumns.add(columnDefinition.getColumnName());
                    if(recLinkIdColumnName.equals(columnDefinition.getColumnName())){
                        recLinkIdInfo.setRecLinkIdNotNull(true);
                    }
                }
            }
        }
        recLinkIdInfo.setRecLinkIdIndexes(recLinkIdIndexes);
        recLinkIdInfo.setRecLinkIdUKs(recLinkIdUKs);
        return new KeyConstraintInfo(pkVsColumnsMap, indexVsColumnsMap, UKVsColumnsMap, recLinkIdInfo, notNullConstraintColumns);
    }

    /**
     * Turns each constraint into its toString form, preserving order.
     */
    static List<String> getFormIndexConstraintStr(List<FormIndexConstraint> formIndexConstraints) {
        return formIndexConstraints.stream().map(FormIndexConstraint::toString).collect(Collectors.toList());
    }

    /**
     * Each name must be a key of meta's index map, because its subparts are read from there. Text
     * subparts also need the column in tableDefinition to get the data type that goes with the
     * prefix length. Indexes are only queued on alterTableQuery, and nothing runs here.
     */
    static void addIndexesInMeta(List<String> indexNames, KeyConstraintInfo meta, TableDefinition tableDefinition, AlterTableQuery alterTableQuery) throws Exception {
        for(String indexName: indexNames){
            IndexDefinition indexDefinition = new IndexDefinition();
            indexDefinition.setName(indexName);
            for(IndexSubPart indexSubPart: meta.getIndexVsColumnsMap().get(indexName)){
                String columnName = indexSubPart.getColumnName();
                IndexColumnDefinition indexColumnDefinition;
                if(indexSubPart.isTextIndex()){
                    indexColumnDefinition = new IndexColumnDefinition(columnName, tableDefinition.getColumnDefinitionByName(columnName).getDataType(), indexSubPart.getPrefixLength());
                } else {
                    indexColumnDefinition = new IndexColumnDefinition(indexSubPart.getColumnName());
                }
                indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
            }
            alterTableQuery.addIndex(indexDefinition);
        }
    }

    static void removeIndexesInMeta(List<String> indexNames, AlterTableQuery alterTableQuery) throws Exception{
        for(String indexName: indexNames){
            alterTableQuery.dropIndex(indexName);
        }
    }

    /**
     * Copies each unique key's columns from meta in stored order into a new definition queued on
     * the query. Each name must exist in meta's unique key map.
     */
    static void addUKInMeta(List<String> ukConstraintNames, KeyConstraintInfo meta, AlterTableQuery alterTableQuery) throws Exception {
        for(String ukConstraintName: ukConstraintNames){
            UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
            uniqueKeyDefinition.setName(ukConstraintName);
            for(String columnName : meta.getUkVsColumnsMap().get(ukConstraintName)){
                uniqueKeyDefinition.addColumn(columnName);
            }
            alterTableQuery.addUniqueKey(uniqueKeyDefinition);
        }
    }

    static void removeUKInMeta(List<String> ukConstraintNames, AlterTableQuery alterTableQuery) throws Exception{
        for(String ukConstraintName: ukConstraintNames){
            alterTableQuery.removeUniqueKey(ukConstraintName);
        }
    }

    /**
     * Sets nullable false on the definition returned for each column and queues a modify with it.
     * An unknown column stops the loop with an exception, while earlier columns stay queued.
     */
    static void addNNInMeta(List<String> notNullColumns, TableDefinition tableDefinition, AlterTableQuery alterTableQuery) throws Exception{
        for(String notNullColumnName: notNullColumns){
            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(notNullColumnName);
            if(columnDefinition != null) {
                columnDefinition.setNullable(false);
                alterTableQuery.modifyColumn(notNullColumnName, columnDefinition);
            } else {
                throw new Exception("Column is in mysql meta but is not available in Mickey Meta:" + notNullColumnName);
            }
        }
    }

    /**
     * Each name must resolve in tableDefinition, because the definition is used without a null
     * check before it is set nullable and queued.
     */
    static void removeNNInMeta(List<String> notNullColumns, TableDefinition tableDefinition, AlterTableQuery alterTableQuery) throws Exception {
        for(String notNullColumnName: notNullColumns){
            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(notNullColumnName);
            columnDefinition.setNullable(true);
            alterTableQuery.modifyColumn(notNullColumnName, columnDefinition);
        }
    }

    /**
     * Runs a statement for its effect only and returns nothing.
     */
    public static void executeQuery(Connection connection, String sql) throws SQLException {
        RelationalAPI relAPI = RelationalAPI.getInstance();
        relAPI.execute(connection, sql);
    }

    public static List<String> getDuplicateIndexes(Connection connection, String tableName) throws Exception {
        // Any failure is logged with its stack trace and rethrown unchanged, so callers still see
        // the original exception.
        try {
            DatabaseMetaData meta = connection.getMetaData();
            return getDuplicateIndexes(meta, tableName);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "KeyConstraintMigration : Exception " + CPAUtil.getStackTraces(e.getStackTrace()));
            throw e;
        }
    }

    /**
     * Returns DROP INDEX statements as SQL text for every index whose column list equals the
     * primary key's column list; nothing is executed. For example, with PK [ID], an index on [ID]
     * yields a statement but one on [ID, NAME] does not.
     */
    private static List<String> getDuplicateIndexes(DatabaseMetaData meta, String tableName) throws Exception {
        List<String> duplicateQueries = new ArrayList<>();
        // With unique false, getIndexInfo reports all indexes, not only unique ones. The
        // database's own PRIMARY entry is then filtered out so it is never compared against
        // itself.
        try (ResultSet rs = meta.getIndexInfo(null, null, tableName, false, true)) {
            Map<String, List<String>> indexNameToColumnsMap = new HashMap<>();
            while (rs.next()) {
                String indexName = rs.getString("INDEX_NAME");
                String columnName = rs.getString("COLUMN_NAME");
                if (!indexName.equals("PRIMARY")) {
                    if (!indexNameToColumnsMap.containsKey(indexName)) {
                        indexNameToColumnsMap.put(indexName, new LinkedList<>());
                    }
                    indexNameToColumnsMap.get(indexName).add(columnName);
                }
            }
            TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);
            for (Map.Entry<String, List<String>> entry : indexNameToColumnsMap.entrySet()) {
                String indexName = entry.getKey();
                List<String> indexColumns = entry.getValue();
                PrimaryKeyDefinition pk = td.getPrimaryKey();
                List<String> pkColumns = pk.getColumnList();
                // List equality needs the same columns in the same order. The primary key comes
                // from the persistence metadata, while the index columns come from the live
                // database.
                if (indexColumns.equals(pkColumns)) {
                    AlterTableQueryImpl alterTableQueryImpl = new AlterTableQueryImpl(tableName);
                    alterTableQueryImpl.dropIndex(indexName);
                    // The SQL is produced by the database adapter's generator for a one-change
                    // alter on this table.
                    String alterSQLQuery = RelationalAPI.getInstance().getDBAdapter().getSQLGenerator().getSQLForAlterTable(alterTableQueryImpl);
                    duplicateQueries.add(alterSQLQuery);
                }
            }
            return duplicateQueries;
        }
    }


    // returns the hamming distance of two strings, pads the shorter if not equal length
    static int paddedHammingDistance(String firstName, String secondName){
        // Pads the shorter name with trailing spaces to the longer one's length, and the longer
        // name is always passed first. For example, "abc" vs "abxde" compares "abxde" with "abc  "
        // and differs at three positions. Equal lengths take the else branch with no padding
        // added.
        HammingDistance hammingDistance = new HammingDistance();
        int distance;
        if(firstName.length() > secondName.length()){
            distance = hammingDistance.apply(firstName, String.format("%-" + firstName.length() + "s", secondName));
        } else {
            distance = hammingDistance.apply(secondName, String.format("%-" + secondName.length() + "s", firstName));
        }
        return distance;
    }

    // Returns true when the two lists agree on every position up to the shorter length,
    // i.e. the index has not branched out; else false
    static boolean hasIndexNotBranchedOut(List<String> dbFormCompIds, List<String> formComponentIds) {
        // Only the shared prefix is compared. For example, [A, B] vs [A, B, C] gives true, while
        // [A, C] vs [A, B, C] stops at index 1 and gives false. If either list is empty, the loop
        // never runs and the result is true.
        int dbFormCompIdsLen = dbFormCompIds.size();
        int formCompIdsLen = formComponentIds.size();
        int min = Math.min(dbFormCompIdsLen, formCompIdsLen);
        boolean hasBranchedOut = false;
        for (int i = 0; i < min; i++) {
            if (!dbFormCompIds.get(i).equals(formComponentIds.get(i))) {
                hasBranchedOut = true;
                break;
            }
        }
        return !hasBranchedOut;
    }
}
