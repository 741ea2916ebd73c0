package com.zoho.creator.cpaimpl.tmodel.migration;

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
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpa.keyconstraint.migration.HammingDistance;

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
import java.util.regex.Matcher;
import java.util.stream.Collectors;

public class KeyConstraintMigrationUtil {

    /**
     * Columns that exist in the table but have no form component, so they are left out of form
     * component checks.
     */
    public static final String[] COLUMNS_NOT_CAPTURED_IN_FORM_COMP = {
            "RECORD_TYPE",
            "IS_INITIAL_VALUE"
    };

    /**
     * Exact, case-sensitive match: only RECORD_TYPE and IS_INITIAL_VALUE give false; any other
     * name, null included, gives true.
     */
    public static boolean isColumnCapturedInCreatorMeta(String columnName) {
        return Arrays.stream(COLUMNS_NOT_CAPTURED_IN_FORM_COMP).noneMatch(s -> s.equals(columnName));
    }

    /* Method to get all the constraint meta (Primary, Index, Unique Constraints) as per the table schema in mysql.
    */
    public static KeyConstraintInfo getMysqlMeta(Connection connection, String tableName) throws Exception {
        RelationalAPI relAPI = RelationalAPI.getInstance();

        // The name is pasted into the SQL text below, so it must match the pattern before anything
        // is queried; otherwise an Exception is thrown.
        Matcher m = KeyConstraintMigrationConstants.tTableNamePattern.matcher(tableName);
        if(!m.matches()) {
            throw new Exception("tTableName is not of the expected format:"+tableName);
        }
        String query = "show indexes from " + tableName;
        String describeTableQuery = "desc " + tableName;
        Map<String, List<IndexSubPart>> indexVsColumnsMap = new HashMap<>();
        // The "PRIMARY" entry is always present, with an empty list when the table has no primary
        // key. The map is fixed but its list can still be added to.
        Map<String, List<String>> pkVsColumnsMap = Collections.singletonMap("PRIMARY", new ArrayList<>());
        Map<String, List<String>> UKVsColumnsMap = new HashMap<>();
        List<String> notNullConstraintColumns = new ArrayList<>();

        String recLinkIdColumnName = CPAEnums.SystemField.RECORD_LINK_ID.getColumnName();
        RecLinkIdInfo recLinkIdInfo = new RecLinkIdInfo();
        List<String> recLinkIdIndexes = new ArrayList<>();
        List<String> recLinkIdUKs = new ArrayList<>();

        try (DataSet dataSet = relAPI.executeQuery(query, connection)) {
            while (dataSet.next()) {

                String keyName = (String) dataSet.getValue("Key_name");
                String columnName = (String) dataSet.getValue("Column_name");
                // Seq_in_index is 1-based, so seqInIndex - 1 is the list position. Rows for one
                // key must arrive in order; a gap would make add throw IndexOutOfBoundsException.
                int seqInIndex = ((Long) dataSet.getValue("Seq_in_index")).intValue();
                // Null when the whole column is indexed; otherwise the prefix length.
                Object subPartObj = dataSet.getValue("Sub_part");
                int nonUnique = ((Long) dataSet.getValue("Non_unique")).intValue();

                // Non_unique 0 covers both the primary key and unique keys; anything else is a
                // plain index.
                if (nonUnique == 0) {
                    if ("PRIMARY".equals(keyName)) {
                        pkVsColumnsMap.get(keyName).add(seqInIndex - 1, columnName);
                        if (recLinkIdColumnName.equals(columnName)) {
                            recLinkIdInfo.setRecLinkIdPartOfPK(true);
                        }
                    } else {
                        // A composite unique key gives one row per column, grouped here by
                        // Key_name.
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
                    if (subPartObj != null) {
                        indexSubPart.setPrefixLength(((Long) subPartObj).intValue());
                    }
                    indexVsColumnsMap.putIfAbsent(keyName, new ArrayList<>());
                    indexVsColumnsMap.get(keyName).add(seqInIndex - 1, indexSubPart);
                }
            }

        }

        // Filled lists are attached only after every index row has been read.
        recLinkIdInfo.setRecLinkIdIndexes(recLinkIdIndexes);
        recLinkIdInfo.setRecLinkIdUKs(recLinkIdUKs);

        try(DataSet dataSet1=relAPI.executeQuery(describeTableQuery,connection)){
            while (dataSet1.next()) {
                // If a column is primary key, the "NOT NULL" constraint mentioned in describe table query is with respect to  primary key not the column.
                String nullProperty = (String) dataSet1.getValue("Null");
                String columnName   = (String) dataSet1.getValue("Field");
                String keyName      = (String) dataSet1.getValue("Key");
                // If the column is primary key, then value of Null is NO and Key is PRI
                if("NO".equalsIgnoreCase(nullProperty) && !"PRI".equalsIgnoreCase(keyName)) {
                    notNullConstraintColumns.add(columnName);

                    if (recLinkIdColumnName.equals(columnName)) {
                        recLinkIdInfo.setRecLinkIdNotNull(true);
                    }
                }
            }
        }

        // PK columns are keyed "PRIMARY" here, while getMickeyMeta keys them by the primary key's
        // own name.
        KeyConstraintInfo keyConstraintInfo = new KeyConstraintInfo(pkVsColumnsMap,indexVsColumnsMap,UKVsColumnsMap, recLinkIdInfo, notNullConstraintColumns);

        return keyConstraintInfo;
    }

    /* Method to get all the constraint meta (Primary, Index, Unique Constraints) as per the table schema in Mickey.
     */
    public static KeyConstraintInfo getMickeyMeta(String tableName) throws Exception {

        Map<String, List<IndexSubPart>> indexVsColumnsMap = new HashMap<>();
        Map<String, List<String>> UKVsColumnsMap = new HashMap<>();
        Map<String, List<String>> pkVsColumnsMap = new HashMap<>();
        List<String> notNullConstraintColumns = new ArrayList<>();

        // tableName must have a definition with a primary key in Mickey meta.
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);

        PrimaryKeyDefinition primaryKey = tableDefinition.getPrimaryKey();
        pkVsColumnsMap.put(primaryKey.getName(), primaryKey.getColumnList());

        String recLinkIdColumnName = CPAEnums.SystemField.RECORD_LINK_ID.getColumnName();
        RecLinkIdInfo recLinkIdInfo = new RecLinkIdInfo();
        List<String> recLinkIdIndexes = new ArrayList<>();
        List<String> recLinkIdUKs = new ArrayList<>();

        if(primaryKey.getColumnList().contains(recLinkIdColumnName)) {
            recLinkIdInfo.setRecLinkIdPartOfPK(true);
        }

        List<IndexDefinition> indexDefinitions = tableDefinition.getIndexes();
        if(indexDefinitions != null) {
            for(IndexDefinition indexDefinition : indexDefinitions) {
                // Indexes sharing a name add their columns to the same list.
                indexVsColumnsMap.putIfAbsent(indexDefinition.getName(), new ArrayList<>());
                List<IndexColumnDefinition> indexColumnDefinitions = indexDefinition.getColumnDefnitions();
                for(IndexColumnDefinition indexColumnDefinition : indexColumnDefinitions) {
                    IndexSubPart indexSubPart = new IndexSubPart();
                    indexSubPart.setColumnName(indexColumnDefinition.getColumnName());
                    // A size of 0 or less means the full column is indexed, so no prefix length is
                    // set.
                    if(indexColumnDefinition.getSize() > 0) {
                        indexSubPart.setPrefixLength(indexColumnDefinition.getSize());
                    }
                    // Column order follows getColumnDefnitions, matching the Seq_in_index order
                    // used in getMysqlMeta.
                    indexVsColumnsMap.get(indexDefinition.getName()).add(indexSubPart);
                    if(recLinkIdColumnName.equals(indexColumnDefinition.getColumnName())) {
                        recLinkIdIndexes.add(indexDefinition.getName());
                    }
                }
            }
        }

        List<UniqueKeyDefinition> uniqueKeys = tableDefinition.getUniqueKeys();
        if(uniqueKeys!= null) {
            for(UniqueKeyDefinition uniqueKeyDefinition : uniqueKeys) {
                UKVsColumnsMap.putIfAbsent(uniqueKeyDefinition.getName(), new ArrayList<>());
                UKVsColumnsMap.get(uniqueKeyDefinition.getName()).addAll(uniqueKeyDefinition.getColumns());
                if(uniqueKeyDefinition.getColumns().contains(recLinkIdColumnName)) {
                    recLinkIdUKs.add(uniqueKeyDefinition.getName());
                }
            }
        }

        List<ColumnDefinition> columnDefinitions = tableDefinition.getColumnList();

        if(columnDefinitions != null) {
            for (ColumnDefinition columnDefinition : columnDefinitions) {
                if (!columnDefinition.isNullable() && !primaryKey.getColumnList().contains(columnDefinition.getColumnName())) {
                    // If the column is part of primary key, that column also cant be null.
                    notNullConstraintColumns.add(columnDefinition.getColumnName());

                    if(recLinkIdColumnName.equals(columnDefinition.getColumnName())) {
                        recLinkIdInfo.setRecLinkIdNotNull(true);
                    }
                }
            }
        }

        recLinkIdInfo.setRecLinkIdIndexes(recLinkIdIndexes);
        recLinkIdInfo.setRecLinkIdUKs(recLinkIdUKs);

        KeyConstraintInfo keyConstraintInfo = new KeyConstraintInfo(pkVsColumnsMap,indexVsColumnsMap,UKVsColumnsMap, recLinkIdInfo, notNullConstraintColumns);
        return keyConstraintInfo;
    }

    static List<String> getFormIndexConstraintStr(List<FormIndexConstraint> formIndexConstraints) {
        return formIndexConstraints.stream().map(FormIndexConstraint::toString).collect(Collectors.toList());
    }

    /**
     * Each name must be a key in meta.indexVsColumnsMap and each text-index column must exist in
     * tableDefinition, since its data type goes with the prefix length.
     */
    static void addIndexesInMeta(List<String> indexNames, KeyConstraintInfo meta, TableDefinition tableDefinition, AlterTableQuery alterTableQuery) throws Exception {
        for (String indexName : indexNames) {
            IndexDefinition indexDefinition = new IndexDefinition();
            indexDefinition.setName(indexName);

            for(IndexSubPart indexSubPart : meta.indexVsColumnsMap.get(indexName)) {
                IndexColumnDefinition indexColumnDefinition;
                String columnName = indexSubPart.getColumnName();
                if(indexSubPart.isTextIndex()) {
                    indexColumnDefinition = new IndexColumnDefinition(columnName,tableDefinition.getColumnDefinitionByName(columnName).getDataType(), indexSubPart.getPrefixLength());
                } else {
                    indexColumnDefinition = new IndexColumnDefinition(indexSubPart.getColumnName());
                }

                indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
            }

            alterTableQuery.addIndex(indexDefinition);
        }

    }

    static void removeIndexesInMeta(List<String> indexNames, AlterTableQuery alterTableQuery) throws Exception {
        for (String indexName : indexNames) {
            alterTableQuery.dropIndex(indexName);
        }
    }

    /* Method to add the required unique key constraints to the altertable query
    * object which will be used to update the Mickey Meta.
    * */
    static void addUKInMeta(List<String> ukConstraintNames, KeyConstraintInfo meta, AlterTableQuery alterTableQuery) throws Exception {
        for (String ukConstraintName : ukConstraintNames) {
            UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
            uniqueKeyDefinition.setName(ukConstraintName);

            // ukConstraintName must be a key in meta.ukVsColumnsMap; a missing name gives null and
            // the loop throws NullPointerException.
            for(String columnName : meta.ukVsColumnsMap.get(ukConstraintName)) {
                uniqueKeyDefinition.addColumn(columnName);
            }

            alterTableQuery.addUniqueKey(uniqueKeyDefinition);
        }

    }

    /* Method to remove the required unique key constraints in the altertable query
    * object which will be used to update the Mickey Meta.
    * */
    static void removeUKInMeta(List<String> ukConstraintNames, AlterTableQuery alterTableQuery) throws Exception {
        for (String ukConstraintName : ukConstraintNames) {
            alterTableQuery.removeUniqueKey(ukConstraintName);
        }
    }

    /* Method to add Not Null constraints to the specified columns in the altertable query
    * object which will be used to update the Mickey Meta.
    * */
    static void addNNInMeta(List<String> notNullColumns, KeyConstraintInfo meta, TableDefinition tableDefinition, AlterTableQuery alterTableQuery) throws Exception {
        for (String notNullColumnName : notNullColumns) {
            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(notNullColumnName);

            // A column NOT NULL in mysql but unknown to Mickey stops the whole batch with an
            // Exception.
            if (columnDefinition != null) {
                columnDefinition.setNullable(false);

                alterTableQuery.modifyColumn(notNullColumnName, columnDefinition);
            } else {
                throw new Exception("Column is in mysql meta but is not available in Mickey Meta:"+notNullColumnName);
            }
        }

    }

    /* Method to remove the Not Null constraints from the specified columns in the altertable query
    * object which will be used to update the Mickey Meta.
    * */
    static void removeNNInMeta(List<String> notNullColumns, TableDefinition tableDefinition, AlterTableQuery alterTableQuery) throws Exception {
        for (String notNullColumnName : notNullColumns) {
            // Each column must exist in tableDefinition.
            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(notNullColumnName);

            columnDefinition.setNullable(true);

            alterTableQuery.modifyColumn(notNullColumnName, columnDefinition);
        }
    }

    /* Method to execute the query
     */
    static void executeQuery(String sql) throws SQLException {
        RelationalAPI relAPI = RelationalAPI.getInstance();
        try {
            // SQLException is rethrown unchanged.
            relAPI.execute(sql);
        } catch (SQLException e) {
            throw e;
        }
    }

    /* Method to get all the duplicate indexes
     */
    static List<String> getDuplicateIndexes(String tableName,Connection connection) throws Exception {
        try {
            DatabaseMetaData meta = connection.getMetaData();
            return getDuplicateIndexes(meta,tableName);
        } catch (Exception e) {
            // Logs the stack trace, then rethrows the same exception.
            KeyConstraintMigrationHelper.LOGGER.log(Level.SEVERE, "KeyConstraintMigration : Exception " + CPAUtil.getStackTraces(e.getStackTrace()));
            throw e;
        }
    }

    /* Method to get all the duplicate indexes
     */
    private static List<String> getDuplicateIndexes(DatabaseMetaData meta,String tableName) throws Exception {
        List<String> duplicateQueries=new ArrayList<>();
        // unique=false lists every index. JDBC orders rows by INDEX_NAME, then ORDINAL_POSITION,
        // so each list is built in column order.
        try(ResultSet rs = meta.getIndexInfo(null, null, tableName, false, true)){
            Map<String, List<String>> indexNameToColumnsMap = new HashMap<>();
            while(rs.next()){
                String indexName = rs.getString("INDEX_NAME");
                String columnName = rs.getString("COLUMN_NAME");
                if(!indexName.equals("PRIMARY")){
                    if(!indexNameToColumnsMap.containsKey(indexName)){
                        indexNameToColumnsMap.put(indexName, new LinkedList<>());
                    }
                    indexNameToColumnsMap.get(indexName).add(columnName);
                }
            }
            // Primary key columns come from Mickey meta, while index columns come from the live
            // database.
            TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);
            for(Map.Entry<String, List<String>> entry : indexNameToColumnsMap.entrySet()) {
                String indexName = entry.getKey();
                List<String> indexColumns = entry.getValue();
                PrimaryKeyDefinition pk = td.getPrimaryKey();
                List<String> pkColumns = pk.getColumnList();
                // List.equals compares order and length: an index on (B, A) against a primary key
                // (A, B) is kept, and so is an index on (A) alone.
                if(indexColumns.equals(pkColumns)){
                    AlterTableQueryImpl alterTableQueryImpl = new AlterTableQueryImpl(tableName);
                    alterTableQueryImpl.dropIndex(indexName);
                    String alterSQLQuery = RelationalAPI.getInstance().getDBAdapter().getSQLGenerator().getSQLForAlterTable(alterTableQueryImpl);
                    duplicateQueries.add(alterSQLQuery);
                }
            }
        } catch (Exception e) {
            throw e;
        }
        return duplicateQueries;
    }

    /* Method is used to find the hamming distance between two names, padding the shorter one with spaces.
   * NOTE: In java, hamming distance util function doesnt accept strings of unequal length.*/
    static int paddedHammingDistance(String firstName, String secondName) {
        int distance = 0;
        HammingDistance hammingDistance = new HammingDistance();
        if (firstName.length() > secondName.length()) {
            distance = hammingDistance.apply(firstName, String.format("%-" + firstName.length() + "s", secondName));
        } else {
            distance = hammingDistance.apply(secondName, String.format("%-" + secondName.length() + "s", firstName));
        }

        return distance;
    }

    /**
     * True only when the lists differ at some position both have. ["a","b"] vs ["a","b","c"] is
     * false, because one is a prefix of the other. An empty list always gives false.
     */
    static boolean hasIndexBranchedOut(List<String> dbFormCompIds, List<String> formComponentIds){
        int dbFormCompIdsLen = dbFormCompIds.size();
        int formCompIdsLen = formComponentIds.size();
        int min = Math.min(dbFormCompIdsLen, formCompIdsLen);

        boolean hasBranchedOut=false;

        for(int i=0; i<min;i++){
            if(!dbFormCompIds.get(i).equals(formComponentIds.get(i))) {
                hasBranchedOut=true;
                break;
            }
        }
        return hasBranchedOut;
    }

}
