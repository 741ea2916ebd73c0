/*
 * Reads a table's key-constraint metadata from two sources into KeyConstraintInfo objects of the
 * same shape: the live MySQL schema through SHOW INDEXES and DESC, and the TableDefinition held by
 * MetaDataUtil. The package-level helpers take lists of index, unique-key and not-null names from
 * such an object and queue the matching add or drop steps on an AlterTableQuery without running
 * them. Both readers also record where the record link id column appears: in the primary key, in
 * unique keys, in plain indexes, or among the not-null columns. Further helpers build drop
 * statements for indexes that repeat the primary key, compute a padded Hamming distance between
 * names, and test whether two component id lists share a common prefix.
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
import com.zoho.creator.cpa.exception.DataValidationException;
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

    /**
     * Only these exact names are reported as not captured; isColumnCapturedInCreatorMeta returns
     * true for every other column name.
     */
    public static final String [] COLUMNS_NOT_CAPTURED_IN_FORM_COMP = {"RECORD_TYPE", "IS_INITIAL_VALUE"};
    public static final Logger LOGGER = Logger.getLogger("KeyConstraintMigrationUtil");

    /**
     * The match is exact and case-sensitive, so "RECORD_TYPE" gives false and "record_type" gives
     * true.
     */
    public static boolean isColumnCapturedInCreatorMeta(String columnName) {
        return Arrays.stream(COLUMNS_NOT_CAPTURED_IN_FORM_COMP).noneMatch(s -> s.equals(columnName));
    }

    /**
     * Returns the primary key, unique keys, plain indexes and non-PK not-null columns as MySQL
     * reports them, running two statements on the caller's connection in this order.
     */
    public static KeyConstraintInfo getMysqlMeta(Connection connection, String tableName) throws Exception {

        RelationalAPI relAPI = RelationalAPI.getInstance();
        // The table name is concatenated straight into the SHOW and DESC text below, so the whole
        // name must match the pattern, because matches() is used rather than find(); otherwise a
        // DataValidationException is thrown before any SQL is built.
        Matcher m = KeyConstraintMigrationConstants.GENERATED_TABLE_NAME_PATTERN.matcher(tableName);
        if (!m.matches())
        {
            throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FORMAT, new Object[]{"tTableName", tableName});
        }

        String query = "show indexes from " + tableName;
        String describeTableQuery = "desc " + tableName;
        Map<String, List<IndexSubPart>> indexVsColumnsMap = new HashMap<>();
        // The map itself is immutable but its single list is not, so PK columns can still be
        // appended. The key is always "PRIMARY", and the list stays empty when the table has no
        // primary key.
        Map<String, List<String>> pkVsColumnsMap = Collections.singletonMap("PRIMARY", new ArrayList<>());
        Map<String, List<String>> UKVsColumnsMap = new HashMap<>();
        List<String> notNullConstraintColumns = new ArrayList<>();
        String recLinkIdColumnName = CPAEnums.SystemField.RECORD_LINK_ID.getColumnName();
        RecLinkIdInfo recLinkIdInfo = new RecLinkIdInfo();
        List<String> recLinkIdIndexes = new ArrayList<>();
        List<String> recLinkIdUKs = new ArrayList<>();

        try (DataSet dataSet = relAPI.executeQuery(query, connection) ) {
            while (dataSet.next()) {
                String keyName = (String) dataSet.getValue("Key_name");
                String columnName = (String) dataSet.getValue("Column_name");
                // Seq_in_index is 1-based, so add(seq - 1, ...) puts each column at its position
                // within the key. This relies on the rows for a key arriving with sequence 1, 2, 3
                // and so on; a gap would make add throw IndexOutOfBoundsException.
                int seqInIndex = (int) dataSet.getValue("Seq_in_index");
                Object subPartObj = dataSet.getValue("Sub_part");
                int nonUnique = (int) dataSet.getValue("Non_unique");

                // Non_unique 0 marks a unique key. Within it, the key named PRIMARY goes to the PK
                // map and any other key goes to the UK map; all remaining rows are plain indexes,
                // which may carry a prefix length.
                if (nonUnique == 0) {
                    if ("PRIMARY".equals(keyName)) {
                        pkVsColumnsMap.get(keyName).add(seqInIndex - 1, columnName);
                        if (recLinkIdColumnName.equals(columnName)) {
                            recLinkIdInfo.setRecLinkIdPartOfPK(true);
                        }
                    } else {
                        UKVsColumnsMap.putIfAbsent(keyName, new ArrayList<>());
                        UKVsColumnsMap.get(keyName).add(seqInIndex - 1, columnName);
                        if (recLinkIdColumnName.equals(columnName)) {
                            recLinkIdUKs.add(keyName);
                        }
                    }
                } else {
                    IndexSubPart indexSubPart = new IndexSubPart();
                    if (recLinkIdColumnName.equals(columnName)) {
                        recLinkIdIndexes.add(keyName);
                    }
                    indexSubPart.setColumnName(columnName);
                    // A null Sub_part means the whole column is indexed. Otherwise the value, read
                    // here as a Long, becomes the prefix length; a prefix of 10 on a text column
                    // gives prefixLength 10.
                    if (subPartObj != null) {
                        indexSubPart.setPrefixLength(((Long) subPartObj).intValue());
                    }
                    indexVsColumnsMap.putIfAbsent(keyName, new ArrayList<>());
                    indexVsColumnsMap.get(keyName).add(seqInIndex - 1, indexSubPart);
                }
            }
        }

        // These lists are attached only after the loop has gathered every key, so an index is
        // listed once per record link id column it contains.
        recLinkIdInfo.setRecLinkIdIndexes(recLinkIdIndexes);
        recLinkIdInfo.setRecLinkIdUKs(recLinkIdUKs);

        try (DataSet dataSet = relAPI.executeQuery(describeTableQuery, connection)) {
            while (dataSet.next()) {
                String nullProperty = (String) dataSet.getValue("Null");
                String columnName = (String) dataSet.getValue("Field");
                String keyName = (String) dataSet.getValue("Key");
                // PK columns are skipped because DESC shows them as NOT NULL by default. This
                // keeps the list comparable with the one getMickeyMeta builds, which also leaves
                // out PK columns.
                if ("NO".equalsIgnoreCase(nullProperty) && !"PRI".equalsIgnoreCase(keyName)) {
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
     * Builds the same structure from the table definition, but the PK entry is keyed by the
     * primary key's own name rather than the fixed "PRIMARY". getPrimaryKey() is dereferenced at
     * once, so the definition must have a primary key.
     */
    public static KeyConstraintInfo getMickeyMeta(String tableName) throws Exception {
        Map<String, List<IndexSubPart>> indexVsColumnsMap = new HashMap<>();
        Map<String, List<String>> UKVsColumnsMap = new HashMap<>();
        Map<String, List<String>> pkVsColumnsMap = new HashMap<>();
        List<String> notNullConstraintColumns = new ArrayList<>();

        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
        PrimaryKeyDefinition primaryKey = tableDefinition.getPrimaryKey();
        pkVsColumnsMap.put(primaryKey.getName(), primaryKey.getColumnList());

        String recLinkIdColumnName = CPAEnums.SystemField.RECORD_LINK_ID.getColumnName();
        RecLinkIdInfo recLinkIdInfo = new RecLinkIdInfo();
        List<String> recLinkIdIndexes = new ArrayList<>();
        List<String> recLinkIdUKs = new ArrayList<>();

        if (primaryKey.getColumnList().contains(recLinkIdColumnName)) {
            recLinkIdInfo.setRecLinkIdPartOfPK(true);
        }

        List<IndexDefinition> indexDefinitions = tableDefinition.getIndexes();
        if (indexDefinitions != null) {
            for (IndexDefinition indexDefinition : indexDefinitions) {
                indexVsColumnsMap.putIfAbsent(indexDefinition.getName(), new ArrayList<>());
                List<IndexColumnDefinition> indexColumnDefinitions = indexDefinition.getColumnDefnitions();
                for (IndexColumnDefinition indexColumnDefinition : indexColumnDefinitions) {
                    IndexSubPart indexSubPart = new IndexSubPart();
                    indexSubPart.setColumnName(indexColumnDefinition.getColumnName());
                    // A size above 0 is treated as a prefix length, matching Sub_part in the MySQL
                    // reader; a size of 0 or less leaves the prefix unset.
                    if (indexColumnDefinition.getSize() > 0) {
                        indexSubPart.setPrefixLength(indexColumnDefinition.getSize());
                    }
                    // Columns are appended in definition order, whereas getMysqlMeta places them
                    // by sequence number, so both give each index's columns in key order.
                    indexVsColumnsMap.get(indexDefinition.getName()).add(indexSubPart);
                    if (recLinkIdColumnName.equals(indexColumnDefinition.getColumnName())) {
                        recLinkIdIndexes.add(indexDefinition.getName());
                    }
                }
            }
        }

        List<UniqueKeyDefinition> uniqueKeys = tableDefinition.getUniqueKeys();
        if (uniqueKeys != null) {
            for (UniqueKeyDefinition uniqueKeyDefinition : uniqueKeys) {
                UKVsColumnsMap.putIfAbsent(uniqueKeyDefinition.getName(), new ArrayList<>());
                // Columns are appended, so two unique keys that share a name would merge into one
                // list.
                UKVsColumnsMap.get(uniqueKeyDefinition.getName()).addAll(uniqueKeyDefinition.getColumns());
                if (uniqueKeyDefinition.getColumns().contains(recLinkIdColumnName)) {
                    recLinkIdUKs.add(uniqueKeyDefinition.getName());
                }
            }
        }

        List<ColumnDefinition> columnDefinitions = tableDefinition.getColumnList();
        if (columnDefinitions != null) {
            for (ColumnDefinition columnDefinition : columnDefinitions) {
                // Nullable columns and PK columns are excluded, mirroring the DESC filter so the
                // two not-null lists can be compared directly.
                if (!columnDefinition.isNullable() && !primaryKey.getColumnList().contains(columnDefinition.getColumnName())) {
                    notNullConstraintColumns.add(columnDefinition.getColumnName());
                    if (recLinkIdColumnName.equals(columnDefinition.getColumnName())) {
                        recLinkIdInfo.setRecLinkIdNotNull(true);
                    }
                }
            }
        }
        recLinkIdInfo.setRecLinkIdIndexes(recLinkIdIndexes);
        recLinkIdInfo.setRecLinkIdUKs(recLinkIdUKs);

        return new KeyConstraintInfo(pkVsColumnsMap, indexVsColumnsMap, UKVsColumnsMap, recLinkIdInfo, notNullConstraintColumns);
    }


    static List<String> getFormIndexConstraintStr(List<FormIndexConstraint> formIndexConstraints) {
        return formIndexConstraints.stream().map(FormIndexConstraint::toString).collect(Collectors.toList());
    }

    /**
     * Queues one index definition per name on alterTableQuery; nothing is executed here. Each name
     * is looked up in meta's index map, so callers pass names taken from that same meta object.
     */
    static void addIndexesInMeta(List<String> indexNames, KeyConstraintInfo meta, TableDefinition tableDefinition, AlterTableQuery alterTableQuery) throws Exception {
        for (String indexName : indexNames) {
            IndexDefinition indexDefinition = new IndexDefinition();
            indexDefinition.setName(indexName);

            for (IndexSubPart indexSubPart : meta.getIndexVsColumnsMap().get(indexName)) {
                IndexColumnDefinition indexColumnDefinition;
                String columnName = indexSubPart.getColumnName();
                // A prefix-length column needs its data type from tableDefinition, so the column
                // must exist there; other columns are added by name alone.
                if (indexSubPart.isTextIndex()) {
                    indexColumnDefinition = new IndexColumnDefinition(columnName, tableDefinition.getColumnDefinitionByName(columnName).getDataType(), indexSubPart.getPrefixLength());
                } else {
                    indexColumnDefinition = new IndexColumnDefinition(indexSubPart.getColumnName());
                }
                indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
            }
            // Each index is queued as soon as its columns are complete, so the query keeps the
            // order of indexNames.
            alterTableQuery.addIndex(indexDefinition);
        }
    }

    static void removeIndexesInMeta(List<String> indexNames, AlterTableQuery alterTableQuery) throws Exception {
        for (String indexName : indexNames) {
            alterTableQuery.dropIndex(indexName);
        }
    }

    /**
     * Each unique key is rebuilt with its columns in the order stored in meta, and the names must
     * be keys of meta's UK map.
     */
    static void addUKInMeta(List<String> ukConstraintNames, KeyConstraintInfo meta, AlterTableQuery alterTableQuery) throws Exception {
        for (String ukConstraintName : ukConstraintNames) {
            UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
            uniqueKeyDefinition.setName(ukConstraintName);

            for (String columnName : meta.getUkVsColumnsMap().get(ukConstraintName)) {
                uniqueKeyDefinition.addColumn(columnName);
            }

            alterTableQuery.addUniqueKey(uniqueKeyDefinition);
        }
    }

    static void removeUKInMeta(List<String> ukConstraintNames, AlterTableQuery alterTableQuery) throws Exception {
        for (String ukConstraintName : ukConstraintNames) {
            alterTableQuery.removeUniqueKey(ukConstraintName);
        }
    }

    /**
     * Mutates the ColumnDefinition held by tableDefinition in place, then queues a modifyColumn
     * carrying it. A name that tableDefinition does not know stops the loop with a
     * DataValidationException, leaving earlier columns already modified and queued.
     */
    static void addNNInMeta(List<String> notNullColumns, TableDefinition tableDefinition, AlterTableQuery alterTableQuery) throws Exception {
        for (String notNullColumnName : notNullColumns) {
            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(notNullColumnName);
            if (columnDefinition != null) {
                columnDefinition.setNullable(false);
                alterTableQuery.modifyColumn(notNullColumnName, columnDefinition);
            } else {
                throw new DataValidationException("Column is in mysql meta but is not available in Mickey Meta:" + notNullColumnName);
            }
        }
    }

    /**
     * The nullable flag is set on the same ColumnDefinition object that tableDefinition returns,
     * so the definition changes before the ALTER runs. There is no lookup check here, unlike
     * addNNInMeta.
     */
    static void removeNNInMeta(List<String> notNullColumns, TableDefinition tableDefinition, AlterTableQuery alterTableQuery) throws Exception {
        for (String notNullColumnName : notNullColumns) {
            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(notNullColumnName);
            columnDefinition.setNullable(true);
            alterTableQuery.modifyColumn(notNullColumnName, columnDefinition);
        }
    }

    /**
     * Runs the given SQL unchanged on the caller's connection; getDuplicateIndexes supplies
     * statements suited to it.
     */
    public static void executeQuery(Connection connection, String sql) throws SQLException {
        RelationalAPI relAPI = RelationalAPI.getInstance();
        relAPI.execute(connection, sql);
    }

    /**
     * Any failure while reading JDBC metadata or building SQL is logged with its stack trace, then
     * rethrown unchanged.
     */
    public static List<String> getDuplicateIndexes(Connection connection, String tableName) throws Exception {
        try {
            DatabaseMetaData meta = connection.getMetaData();
            return getDuplicateIndexes(meta, tableName);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"KeyConstraintMigration : Exception ", CPAUtil.getStackTraces(e.getStackTrace()));
            throw e;
        }
    }

    // Builds drop statements for indexes whose columns are exactly the primary key columns
    static private List<String> getDuplicateIndexes(DatabaseMetaData meta, String tableName) throws Exception {
        List<String> duplicateQueries = new ArrayList<>();
        // unique=false asks for every index, not only unique ones. JDBC orders the rows by
        // NON_UNIQUE, TYPE, INDEX_NAME and ORDINAL_POSITION, so each collected column list ends up
        // in key order.
        try (ResultSet rs = meta.getIndexInfo(null, null, tableName, false, true)) {

            Map<String, List<String>> indexNameToColumnsMap = new HashMap<>();

            while (rs.next()) {
                String indexName = rs.getString("INDEX_NAME");
                String columnName = rs.getString("COLUMN_NAME");

                // The primary key itself is skipped so it is never compared against itself and
                // dropped.
                if (indexName.equals("PRIMARY")) {
                    continue;
                }

                if (!indexNameToColumnsMap.containsKey(indexName)) {
                    indexNameToColumnsMap.put(indexName, new LinkedList<>());
                }
                indexNameToColumnsMap.get(indexName).add(columnName);
            }

            TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);

            for (Map.Entry<String, List<String>> entry : indexNameToColumnsMap.entrySet()) {
                String indexName = entry.getKey();
                List<String> indexColumns = entry.getValue();

                PrimaryKeyDefinition pk1 = td.getPrimaryKey();
                List<String> pkColumns = pk1.getColumnList();

                // List equality depends on order and case: an index on (A, B) repeats a PK on (A,
                // B), but an index on (B, A) or on (a, b) does not.
                if (indexColumns.equals(pkColumns)) {
                    AlterTableQueryImpl alterTableQueryImpl = new AlterTableQueryImpl(tableName);
                    alterTableQueryImpl.dropIndex(indexName);
                    // Only the SQL text is generated and collected; the caller decides whether to
                    // run it, for example through executeQuery.
                    String alterSQLQuery = RelationalAPI.getInstance().getDBAdapter().getSQLGenerator().getSQLForAlterTable(alterTableQueryImpl);
                    duplicateQueries.add(alterSQLQuery);
                }
            }
        }
        return duplicateQueries;
    }

    // Pads the shorter name with trailing spaces so both have equal length
    static int paddedHammingDistance(String firstName, String secondName) throws DataValidationException {
        // Both names must have equal length before comparison, so the shorter one is padded with
        // trailing spaces to the longer one's length.
        HammingDistance hammingDistance = new HammingDistance();
        int distance;
        if (firstName.length() > secondName.length()) {

            // The format "%-N s" left-justifies to width N. For "index_a1" (length 8) and "idx",
            // the second becomes "idx" followed by five spaces; equal lengths take the else branch
            // with no padding.
            distance = hammingDistance.apply(firstName, String.format("%-" + firstName.length() + "s", secondName));

        } else {
            distance = hammingDistance.apply(secondName, String.format("%-" + secondName.length() + "s", firstName));
        }
        return distance;

    }

    /**
     * Returns true when the lists agree at every position up to the shorter length, that is, when
     * one is a prefix of the other. [a, b] against [a, b, c] gives true; [a, c] against [a, b, c]
     * fails at index 1 and gives false. An empty list always gives true.
     */
    static boolean hasIndexNotBranchedOut(List<String> dbFormCompIds, List<String> formComponentIds) {
        int dbFormCompIdsLen = dbFormCompIds.size();
        int formCompIdsLen = formComponentIds.size();
        int min = Math.min(dbFormCompIdsLen, formCompIdsLen);

        boolean hasBranchedOut = false;

        // The loop stops at the first mismatch, since a single difference is enough to call the
        // lists branched out.
        for (int i = 0; i < min; i++) {
            if (!dbFormCompIds.get(i).equals(formComponentIds.get(i))) {
                hasBranchedOut = true;
                break;
            }
        }
        return !hasBranchedOut;
    }


}
