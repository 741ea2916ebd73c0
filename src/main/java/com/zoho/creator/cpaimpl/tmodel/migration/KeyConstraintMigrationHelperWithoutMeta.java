package com.zoho.creator.cpaimpl.tmodel.migration;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterOperation;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.SlaveDataSource;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.provider.ScopeProvider;
import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexConstraint;
import com.zoho.creator.cpa.keyconstraint.FormIndexField;
import com.zoho.creator.cpa.keyconstraint.FormMasterKeyConstraint;
import com.zoho.creator.cpa.keyconstraint.FormNotNullConstraint;
import com.zoho.creator.cpa.keyconstraint.FormTextIndexField;
import com.zoho.creator.cpa.keyconstraint.FormUKConstraint;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintActionImpl;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.tmodel.process.KeyConstraintHandler;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.formfield.LinkFieldMeta;
import com.zoho.creator.metaobject.keyconstraint.ConstraintType;
import com.zoho.creator.metaobject.keyconstraint.KeyType;
import com.zoho.creator.metaobject.keyconstraint.NotNullConstraintMeta;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * Brings a form's key constraints (indexes, UKs, master key, NOT NULL) into line with the physical
 * MySQL table, the mickey table meta and the creator form meta. When write is false it only
 * reports the changes as JSON.
 */
public class KeyConstraintMigrationHelperWithoutMeta {
    public static final Logger LOGGER = Logger.getLogger(KeyConstraintMigrationHelperWithoutMeta.class.getSimpleName());

    /**
     * mysqlMeta is the reference; mickeyMeta and the creator meta in formData are corrected toward
     * it. Redundant keys are removed, and default indexes and the master key are added when
     * missing. recordCount controls batching on large tables.
     */
    private static JSONObject compareMeta(Long formId, String tableName, KeyConstraintInfo mysqlMeta, KeyConstraintInfo mickeyMeta,
                                          FormData formData, int recordCount, Connection slaveConnection, boolean write) throws Exception {
        JSONObject metaChanges = new JSONObject();
        KeyConstraintMeta keyConstraintMeta = formData.getKeyConstraintDetails();
        List<String> notInSyncIndexes = new ArrayList<>();
        List<String> inSyncIndexes = new ArrayList<>();
        List<String> indexesInMysqlAndNotInMickey = new ArrayList<>();
        List<String> indexesInMickeyAndNotInMysql = new ArrayList<>();
        for (Map.Entry<String, List<IndexSubPart>> indexEntry : mysqlMeta.indexVsColumnsMap.entrySet()) {
            String indexName = indexEntry.getKey();
            List<IndexSubPart> mysqlIndexSubParts = indexEntry.getValue();

            if (mickeyMeta.indexVsColumnsMap.containsKey(indexName)) {
                List<IndexSubPart> mickeyIndexSubParts = mickeyMeta.indexVsColumnsMap.get(indexName);

                if (mysqlIndexSubParts.size() != mickeyIndexSubParts.size()) {
                    notInSyncIndexes.add(indexName);
                    continue;
                }

                boolean isMismatch = false;
                for (int i = 0; i < mysqlIndexSubParts.size(); i++) {
                    IndexSubPart mysqlIndexSubPart = mysqlIndexSubParts.get(i);
                    IndexSubPart mickeyIndexSubPart = mickeyIndexSubParts.get(i);

                    if (!mysqlIndexSubPart.getColumnName().equals(mickeyIndexSubPart.getColumnName())) {
                        isMismatch = true;
                        break;
                    }
                }

                if (isMismatch) {
                    notInSyncIndexes.add(indexName);
                    continue;
                }
                inSyncIndexes.add(indexName);
            } else {
                indexesInMysqlAndNotInMickey.add(indexName);
            }
        }
        // Shortcut. MySQL size minus the MySQL-only count is the number of shared names. If it
        // equals the mickey size, every mickey index also exists in MySQL and the scan is skipped.
        // Example: 5 MySQL indexes with 1 MySQL-only gives 4 shared; a mickey size of 6 means 2
        // mickey-only names are found by the scan.
        if ((mysqlMeta.indexVsColumnsMap.size()-indexesInMysqlAndNotInMickey.size()) != mickeyMeta.indexVsColumnsMap.size()) {
            indexesInMickeyAndNotInMysql = mickeyMeta.indexVsColumnsMap.keySet().stream().filter(indexName -> !mysqlMeta.indexVsColumnsMap.containsKey(indexName))
                    .collect(Collectors.toList());
        }

        List<String> notInSyncUKs = new ArrayList<>();
        List<String> inSyncUks = new ArrayList<>();
        List<String> uksInMysqlAndNotInMickey = new ArrayList<>();
        List<String> uksInMickeyAndNotInMysql = new ArrayList<>();
        for (Map.Entry<String, List<String>> ukEntry: mysqlMeta.ukVsColumnsMap.entrySet()) {
            String ukName = ukEntry.getKey();
            List<String> mysqlUKColumns = ukEntry.getValue();

            if (mickeyMeta.ukVsColumnsMap.containsKey(ukName)) {
                List<String> mickeyUKColumns = mickeyMeta.ukVsColumnsMap.get(ukName);

                if (mysqlUKColumns.size() != mickeyUKColumns.size()) {
                    notInSyncUKs.add(ukName);
                    continue;
                }

                boolean isMismatch = false;
                for (int i = 0; i < mysqlUKColumns.size(); i++) {
                    String mysqlUKColumn = mysqlUKColumns.get(i);
                    String mickeyUKColumn = mickeyUKColumns.get(i);

                    if (!mysqlUKColumn.equals(mickeyUKColumn)) {
                        isMismatch = true;
                        break;
                    }
                }

                if (isMismatch) {
                    notInSyncUKs.add(ukName);
                    continue;
                }
                inSyncUks.add(ukName);
            } else {
                uksInMysqlAndNotInMickey.add(ukName);
            }
        }
        // Same shortcut as for indexes: the mickey-only UK scan runs only when the shared count
        // differs from the mickey UK count.
        if ((mysqlMeta.ukVsColumnsMap.size()-uksInMysqlAndNotInMickey.size()) != mickeyMeta.ukVsColumnsMap.size()) {
            uksInMickeyAndNotInMysql = mickeyMeta.ukVsColumnsMap.keySet().stream().filter(ukName -> !mysqlMeta.ukVsColumnsMap.containsKey(ukName))
                    .collect(Collectors.toList());
        }

        /*
         * Order: index changes, UK changes, NN cols & defaults and handle duplicates: Indexes and UKs
         */

        int[] limits = new int[6];
        // Index
        limits[0] = notInSyncIndexes.size();
        limits[1] = limits[0] + inSyncIndexes.size();
        limits[2] = limits[1] + indexesInMysqlAndNotInMickey.size();

        // UK
        limits[3] = limits[2] + notInSyncUKs.size();
        limits[4] = limits[3] + inSyncUks.size();
        limits[5] = limits[4] + uksInMysqlAndNotInMickey.size();

        // Handle duplicates
        List<String> indexConstraints = Stream.of(notInSyncIndexes, inSyncIndexes, indexesInMysqlAndNotInMickey, notInSyncUKs, inSyncUks, uksInMysqlAndNotInMickey)
                .flatMap(Collection::stream).collect(Collectors.toList());
        List<String> duplicatesToRemove = new ArrayList<>();
        List<Integer> duplicateItemsIndex = new ArrayList<>();
        for (int i = 0; i < indexConstraints.size(); i++) {
            // Positions below limits[2] are indexes and the rest are UKs, because indexConstraints
            // is the six lists joined in the order used to build limits. limits holds the running
            // end offsets of those lists. With 2 out-of-sync, 3 in-sync and 1 MySQL-only index,
            // then 1, 2 and 0 UKs, limits is [2,5,6,7,9,9], so position 5 is the MySQL-only index
            // and position 6 is the first UK.
            boolean isItemIndex = i < limits[2];
            String indexConstraintName = indexConstraints.get(i);
            List<String> columnNames = isItemIndex ?
                    mysqlMeta.indexVsColumnsMap.get(indexConstraintName).stream().map(IndexSubPart::getColumnName).collect(Collectors.toList()) :
                    mysqlMeta.ukVsColumnsMap.get(indexConstraintName);

            for (int j = i + 1; j < indexConstraints.size(); j++) {
                boolean isComparedItemIndex = j < limits[2];
                String comparedIndexConstraintName = indexConstraints.get(j);
                List<String> comparedColumnNames = isComparedItemIndex ?
                        mysqlMeta.indexVsColumnsMap.get(comparedIndexConstraintName).stream().map(IndexSubPart::getColumnName).collect(Collectors.toList()) :
                        mysqlMeta.ukVsColumnsMap.get(comparedIndexConstraintName);

                // Each pair is compared once, with j after i. The tree type describes the compared
                // item relative to the current one: more columns gives SUPER, the same count gives
                // EQUAL, fewer gives SUB. It is a UK variant whenever the compared item sits in
                // the UK range.
                if (!KeyConstraintMigrationUtil.hasIndexBranchedOut(columnNames, comparedColumnNames)) {
                    int columnNamesLen = columnNames.size();
                    int comparedColumnNamesLen = comparedColumnNames.size();
                    IndexTreeType comparedIndexTreeType;
                    boolean isUniqueConstraint = !isComparedItemIndex;
                    if (columnNamesLen == comparedColumnNamesLen) {
                        comparedIndexTreeType = isUniqueConstraint ? IndexTreeType.EQUAL_UK_CONSTRAINT : IndexTreeType.EQUAL_INDEX;
                    } else if (columnNamesLen < comparedColumnNamesLen) {
                        comparedIndexTreeType = isUniqueConstraint ? IndexTreeType.SUPER_UK_CONSTRAINT : IndexTreeType.SUPER_INDEX;
                    } else {
                        comparedIndexTreeType = isUniqueConstraint ? IndexTreeType.SUB_UK_CONSTRAINT : IndexTreeType.SUB_INDEX;
                    }

                    // When the current item is an index: a shorter compared index is dropped; an
                    // equal index is settled by name; a longer index, or an equal or longer UK,
                    // covers it, so the current index is dropped. A shorter compared UK drops
                    // nothing here.
                    if (isItemIndex) {
                        if (comparedIndexTreeType.equals(IndexTreeType.SUB_INDEX)) {
                            if (!duplicatesToRemove.contains(comparedIndexConstraintName)) {
                                duplicatesToRemove.add(comparedIndexConstraintName);
                                duplicateItemsIndex.add(j);
                            }
                        } else if (comparedIndexTreeType.equals(IndexTreeType.EQUAL_INDEX)) {
                            // deep check required
                            List<Long> formCompIds = getFormCompIdsForColumnName(formData, columnNames, columnNames.size() == 1, KeyConstraintMigrationConstants.KeyConstraintType.INDEX);
                            if (formCompIds != null) {
                                int itemToRemove = getBestPossibleKeyName(formData, formCompIds, indexConstraintName, comparedIndexConstraintName, false);
                                if (itemToRemove == 1 && !duplicatesToRemove.contains(comparedIndexConstraintName)) {
                                    duplicatesToRemove.add(comparedIndexConstraintName);
                                    duplicateItemsIndex.add(j);
                                } else if (itemToRemove != 1 && !duplicatesToRemove.contains(indexConstraintName)) {
                                    duplicatesToRemove.add(indexConstraintName);
                                    duplicateItemsIndex.add(i);
                                }
                            }
                        } else if (comparedIndexTreeType.equals(IndexTreeType.SUPER_INDEX) || comparedIndexTreeType.equals(IndexTreeType.EQUAL_UK_CONSTRAINT)
                                || comparedIndexTreeType.equals(IndexTreeType.SUPER_UK_CONSTRAINT)) {
                            if (!duplicatesToRemove.contains(indexConstraintName)) {
                                duplicatesToRemove.add(indexConstraintName);
                                duplicateItemsIndex.add(i);
                            }
                        }
                    } else if (comparedIndexTreeType.equals(IndexTreeType.SUB_INDEX) || comparedIndexTreeType.equals(IndexTreeType.EQUAL_INDEX)
                            || comparedIndexTreeType.equals(IndexTreeType.SUB_UK_CONSTRAINT)) {
                        if (!duplicatesToRemove.contains(comparedIndexConstraintName)) {
                            duplicatesToRemove.add(comparedIndexConstraintName);
                            duplicateItemsIndex.add(j);
                        }
                    } else if (comparedIndexTreeType.equals(IndexTreeType.EQUAL_UK_CONSTRAINT)) {
                        List<Long> formCompIds = getFormCompIdsForColumnName(formData, columnNames, false, KeyConstraintMigrationConstants.KeyConstraintType.UK_CONSTRAINT);
                        if (formCompIds == null) {
                            continue;
                        }
                        int itemToRemove = getBestPossibleKeyName(formData, formCompIds, indexConstraintName, comparedIndexConstraintName, true);
                        if (itemToRemove == 1 && !duplicatesToRemove.contains(comparedIndexConstraintName)) {
                            duplicatesToRemove.add(comparedIndexConstraintName);
                            duplicateItemsIndex.add(j);
                        } else if (itemToRemove != 1 && !duplicatesToRemove.contains(indexConstraintName)) {
                            duplicatesToRemove.add(indexConstraintName);
                            duplicateItemsIndex.add(i);
                        }
                    } else if (comparedIndexTreeType.equals(IndexTreeType.SUPER_UK_CONSTRAINT)) {
                        if (!duplicatesToRemove.contains(indexConstraintName)) {
                            duplicatesToRemove.add(indexConstraintName);
                            duplicateItemsIndex.add(i);
                        }
                    }
                }
            }
        }

        // build queries for removing indexes, UKs
        List<String> indexConstraintsToDrop = new ArrayList<>();
        AlterTableQuery alterMickeyAndMysql = new AlterTableQueryImpl(tableName);
        AlterTableQuery dropIndexConstraintFromMysqlQuery = new AlterTableQueryImpl(tableName);
        for (int i = 0; i < duplicatesToRemove.size(); i++) {
            String duplicateIndexConstraintName = duplicatesToRemove.get(i);
            int duplicateItemIndex = duplicateItemsIndex.get(i);

            // The stored position is from the layout before anything is removed, so it is compared
            // with limits before limits is recomputed. Keys known to the creator meta go through
            // the CPA drop path. Keys only in the mickey meta are dropped through DataAccess. Keys
            // only in MySQL are dropped directly through RelationalAPI.
            if (duplicateItemIndex < limits[2]) {
                if (hasKey(keyConstraintMeta, duplicateIndexConstraintName)) {
                    indexConstraintsToDrop.add(duplicateIndexConstraintName);
                } else if (mickeyMeta.indexVsColumnsMap.containsKey(duplicateIndexConstraintName)) {
                    alterMickeyAndMysql.dropIndex(duplicateIndexConstraintName);
                } else if (mysqlMeta.indexVsColumnsMap.containsKey(duplicateIndexConstraintName)){
                    dropIndexConstraintFromMysqlQuery.dropIndex(duplicateIndexConstraintName);
                } else {
                    throw new Exception("Drop index case - should not come here");
                }
            } else {
                if (i < limits[5]) {
                    if (hasUniqueConstraint(keyConstraintMeta, duplicateIndexConstraintName)) {
                        indexConstraintsToDrop.add(duplicateIndexConstraintName);
                    } else if (mickeyMeta.ukVsColumnsMap.containsKey(duplicateIndexConstraintName)) {
                        alterMickeyAndMysql.removeUniqueKey(duplicateIndexConstraintName);
                    } else if (mysqlMeta.ukVsColumnsMap.containsKey(duplicateIndexConstraintName)) {
                        dropIndexConstraintFromMysqlQuery.removeUniqueKey(duplicateIndexConstraintName);
                    } else {
                        throw new Exception("Drop UK case: should not come here");
                    }
                } else {
                    throw new Exception("Should not come here:");
                }
            }

            if (duplicateItemIndex < limits[0]) {
                notInSyncIndexes.remove(duplicateIndexConstraintName);
            } else if (duplicateItemIndex < limits[1]) {
                inSyncIndexes.remove(duplicateIndexConstraintName);
            } else if (duplicateItemIndex < limits[2]) {
                indexesInMysqlAndNotInMickey.remove(duplicateIndexConstraintName);
            } else if (duplicateItemIndex < limits[3]) {
                notInSyncUKs.remove(duplicateIndexConstraintName);
            } else if (duplicateItemIndex < limits[4]) {
                inSyncUks.remove(duplicateIndexConstraintName);
            } else if (duplicateItemIndex < limits[5]) {
                uksInMysqlAndNotInMickey.remove(duplicateIndexConstraintName);
            } else {
                throw new Exception("Should not come here");
            }
        }

        // Lists shrank when duplicates were removed, so the offsets and the joined list are
        // rebuilt. Every later range check depends on these new values.
        limits[0] = notInSyncIndexes.size();
        limits[1] = limits[0] + inSyncIndexes.size();
        limits[2] = limits[1] + indexesInMysqlAndNotInMickey.size();
        limits[3] = limits[2] + notInSyncUKs.size();
        limits[4] = limits[3] + inSyncUks.size();
        limits[5] = limits[4] + uksInMysqlAndNotInMickey.size();

        indexConstraints = Stream.of(notInSyncIndexes, inSyncIndexes, indexesInMysqlAndNotInMickey, notInSyncUKs, inSyncUks, uksInMysqlAndNotInMickey)
                .flatMap(Collection::stream).collect(Collectors.toList());

        // Add default multi select rel table index.
        List<String> formDefaultIndexColumnNames = new ArrayList<>();
        for (FormFieldData formFieldData : formData.getFormFields()) {
            if (ZCFormField.ComponentType.SINGLE_SELECT.getIntValue() == formFieldData.getComponentType()) {
                if (formFieldData.getLookupTableName() != null) {
                    String lookupTableName = formFieldData.getLookupTableName();
                    // Statements that remove duplicate indexes on the lookup rel table; they run
                    // only when writing and are reported otherwise.
                    List<String> duplicateIndexQueries = KeyConstraintMigrationUtil.getDuplicateIndexes(lookupTableName, slaveConnection);
                    if (duplicateIndexQueries != null) {
                        for (String sql : duplicateIndexQueries) {
                            if (write) {
                                KeyConstraintMigrationUtil.executeQuery(sql);
                            }
                        }
                    }
                    if (!write && duplicateIndexQueries.size() > 0) {
                        duplicateIndexQueries.forEach(sql -> metaChanges.append("duplicateIndexesInRelTable", sql));
                    }
                }
            } else if (ZCFormField.ComponentType.SYSTEM_LOOKUP.getIntValue() == formFieldData.getComponentType()) {
                // A multi-user field (display type 101) keeps its users in a separate rel table.
                // That table is given an index led by USER_ID unless one of its existing indexes
                // already starts with that column. For form component 42 the new index is named
                // USER_ID_42_IDX.
                final String USER_ID_COLUMN = "USER_ID";
                if (formFieldData.getUserFieldDisplayType() == 101) {
                    String userFieldTableName = formFieldData.getUserFieldTableName();
                    TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(userFieldTableName);
                    boolean isIndexCreatedForUserIdColumn = false;
                    if (tableDefinition != null) {
                        List<IndexDefinition> indexDefinitions = tableDefinition.getIndexes();

                        // Check USER_ID column has index
                        if (indexDefinitions != null) {
                            for (IndexDefinition indexDefinition : indexDefinitions) {
                                if (USER_ID_COLUMN.equals(indexDefinition.getColumns().get(0))) {
                                    isIndexCreatedForUserIdColumn = true;
                                    break;
                                }
                            }
                        }

                        if (!isIndexCreatedForUserIdColumn) {
                            AlterTableQuery alterTableQuery = new AlterTableQueryImpl(userFieldTableName);
                            IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(USER_ID_COLUMN);
                            IndexDefinition indexDefinition = new IndexDefinition();
                            indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
                            indexDefinition.setName(CPAUtil.concatenate(USER_ID_COLUMN, "_", formFieldData.getFormComponentId().toString(),
                                    "_", "IDX"));
                            alterTableQuery.addIndex(indexDefinition);
                            if (write) {
                                DataAccess.alterTable(alterTableQuery);
                            } else {
                                alterTableQuery.getAlterOperations().stream().map(AlterOperation::toString)
                                        .forEach(operation -> metaChanges.append("multiSelectUserIndex", operation));
                            }
                        }
                    } else {
                        // A multi-user field without a physical rel table stops the whole
                        // migration for this form.
                        throw new Exception("Physical Rel Table is not available : " + userFieldTableName);
                    }
                } else {
                    // Single-user fields (display type 100) and the added and modified user system
                    // fields get a default single-column index.
                    boolean isSSLookupField = ZCFormField.ComponentType.SYSTEM_LOOKUP.getIntValue() == formFieldData.getComponentType() && formFieldData.getUserFieldDisplayType() == 100;
                    if (CPAEnums.SystemField.ADDED_USER.getColumnName().equals(formFieldData.getColumnName()) ||
                            CPAEnums.SystemField.MODIFIED_USER.getColumnName().equals(formFieldData.getColumnName()) || isSSLookupField) {
                        formDefaultIndexColumnNames.add(formFieldData.getColumnName());
                    }
                }
            } else if (ZCFormField.ComponentType.LINK_FIELD.getIntValue() == formFieldData.getComponentType() &&
                    LinkFieldMeta.SelectType.SINGLE_SELECT.getType() == formFieldData.getLinkFieldSelectType()) {
                formDefaultIndexColumnNames.add(formFieldData.getColumnName());
            } else if (ZCFormField.ComponentType.DATE_TIME.getIntValue() == formFieldData.getComponentType() &&
                    CPAEnums.SystemField.ADDED_TIME.getColumnName().equals(formFieldData.getColumnName())) {
                formDefaultIndexColumnNames.add(formFieldData.getColumnName());
            }
        }

        // indexes, UKs col changes
        List<FormIndexConstraint> formIndexConstraintsCreatorMetaOnly = new ArrayList<>();
        List<FormIndexConstraint> formIndexConstraints = new ArrayList<>();
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
        AlterTableQuery alterMickeyMetaOnly = new AlterTableQueryImpl(tableName);
        // Both queries only change the mickey metadata and run no DDL on the table. Removals of
        // out-of-sync keys go into the first query and their re-additions into the second. Since
        // the second runs after the first, a key dropped and re-added under the same name is
        // handled by two separate alters in that order.
        alterMickeyMetaOnly.setIsExecutable(false);
        AlterTableQuery alterMickeyMetaOnlySecondary = new AlterTableQueryImpl(tableName);
        alterMickeyMetaOnlySecondary.setIsExecutable(false);
        // A default index is skipped when an existing MySQL index or UK on that column is reported
        // as not branched out from the single column. It is also skipped when the column maps to
        // no form field.
        for (String columnToIndex : formDefaultIndexColumnNames) {
            String redundantKeyName = null;
            for (int i = 0; i < indexConstraints.size(); i++) {
                String indexConstraintName = indexConstraints.get(i);
                boolean isItemIndex = i < limits[2];
                List<String> columnNames = isItemIndex ? mysqlMeta.indexVsColumnsMap.get(indexConstraintName).stream().map(IndexSubPart::getColumnName).collect(Collectors.toList()) :
                        mysqlMeta.ukVsColumnsMap.get(indexConstraintName);

                if (columnNames.contains(columnToIndex)) {
                    if (!KeyConstraintMigrationUtil.hasIndexBranchedOut(columnNames, Collections.singletonList(columnToIndex))) {
                        redundantKeyName = indexConstraintName;
                        break;
                    }
                }
            }
            if (redundantKeyName != null) {
                continue;
            }

            FormIndexConstraint formIndexConstraint = getFormIndex(formData, columnToIndex);
            if (formIndexConstraint == null) {
                continue;
            }
            formIndexConstraints.add(formIndexConstraint);
        }

        // MySQL is the reference here. MySQL-only keys are added to the meta, mickey-only keys are
        // removed, and out-of-sync keys are removed and then re-added from the MySQL definition.
        KeyConstraintMigrationUtil.addIndexesInMeta(indexesInMysqlAndNotInMickey, mysqlMeta, tableDefinition, alterMickeyMetaOnly);
        KeyConstraintMigrationUtil.removeIndexesInMeta(notInSyncIndexes, alterMickeyMetaOnly);
        KeyConstraintMigrationUtil.addIndexesInMeta(notInSyncIndexes, mysqlMeta, tableDefinition,alterMickeyMetaOnlySecondary);
        KeyConstraintMigrationUtil.removeIndexesInMeta(indexesInMickeyAndNotInMysql, alterMickeyMetaOnly);

        KeyConstraintMigrationUtil.addUKInMeta(uksInMysqlAndNotInMickey, mysqlMeta, alterMickeyMetaOnly);
        KeyConstraintMigrationUtil.removeUKInMeta(notInSyncUKs, alterMickeyMetaOnly);
        KeyConstraintMigrationUtil.addUKInMeta(notInSyncUKs, mysqlMeta, alterMickeyMetaOnlySecondary);
        KeyConstraintMigrationUtil.removeUKInMeta(uksInMickeyAndNotInMysql, alterMickeyMetaOnly);

        // NN constraint column, NN col meta creator only
        List<String> validNotNullColumns = new ArrayList<>();
        List<String> nnInMysqlAndNotInMickey = new ArrayList<>();
        List<String> nnInMickeyAndNotInMysql = new ArrayList<>();
        for (String notNullConstraintColumn : mysqlMeta.notNullConstraintColumns) {
            if (mickeyMeta.notNullConstraintColumns.contains(notNullConstraintColumn)) {
                validNotNullColumns.add(notNullConstraintColumn);
            } else {
                // NOT NULL columns present only in MySQL are added to the mickey meta. Those
                // present only in the mickey meta are removed from it.
                nnInMysqlAndNotInMickey.add(notNullConstraintColumn);
            }

            if (mickeyMeta.notNullConstraintColumns.size() != validNotNullColumns.size()) {
                nnInMickeyAndNotInMysql = mickeyMeta.notNullConstraintColumns.stream().filter(nnColumn -> !mysqlMeta.notNullConstraintColumns.contains(nnColumn))
                        .collect(Collectors.toList());
            }
        }

        KeyConstraintMigrationUtil.addNNInMeta(nnInMysqlAndNotInMickey, mysqlMeta, tableDefinition, alterMickeyMetaOnly);
        KeyConstraintMigrationUtil.removeNNInMeta(nnInMickeyAndNotInMysql, tableDefinition, alterMickeyMetaOnly);


        // A UK on the record link id in MySQL means the default master key already exists
        // physically, so it only needs recording in the creator meta. Likewise, NOT NULL on that
        // column only needs recording.
        boolean setDefaultMkOnlyInCreatorMeta = false;
        boolean setRecLinkAsNNOnlyInCreatorMeta = false;
        List<String> recLinkIdUKNames = mysqlMeta.recLinkIdInfo.getRecLinkIdUKs();
        if (recLinkIdUKNames.size() >= 1) {
            setDefaultMkOnlyInCreatorMeta = true;
        }
        if (mysqlMeta.recLinkIdInfo.isRecLinkIdNotNull) {
            setRecLinkAsNNOnlyInCreatorMeta = true;
        }

        for (int i = 0; i < indexConstraints.size(); i++) {
            String indexConstraintName = indexConstraints.get(i);

            if (i < limits[2]) {
                if (!hasKey(keyConstraintMeta, indexConstraintName)) {
                    FormIndexConstraint formIndexConstraint = getFormIndex(mysqlMeta, formData, indexConstraintName);
                    if (formIndexConstraint != null) {
                        formIndexConstraintsCreatorMetaOnly.add(formIndexConstraint);
                    }
                }
            } else {
                // Only the first record-link-id UK is recorded as the master key, and only if the
                // form has none yet. Other UKs are recorded as plain UK constraints unless a UK
                // with that table key name is already known.
                if (setDefaultMkOnlyInCreatorMeta && recLinkIdUKNames.get(0).equals(indexConstraintName)) {
                    // UK constraint case
                    if (!formData.getKeyConstraintDetails().hasMasterKey()) {
                        formIndexConstraintsCreatorMetaOnly.add(getFormMKConstraint(formData, indexConstraintName));
                    }
                } else {
                    if (!hasUniqueConstraint(keyConstraintMeta, indexConstraintName)) {
                        formIndexConstraintsCreatorMetaOnly.add(getFormUKConstraint(mysqlMeta, formData, indexConstraintName));
                    }
                }
            }
        }

        // NN constraint columns
        for (int i = 0; i < mysqlMeta.notNullConstraintColumns.size(); i++) {
            String notNullColumnName = mysqlMeta.notNullConstraintColumns.get(i);
            boolean isColumnRecLinkId = CPAEnums.SystemField.RECORD_LINK_ID.getColumnName().equals(notNullColumnName);
            // The record link id's NOT NULL is recorded only when MySQL has it. Other columns need
            // to be captured in the creator meta and must not already carry a NOT NULL constraint
            // for their field.
            if (((isColumnRecLinkId && setRecLinkAsNNOnlyInCreatorMeta) || (!isColumnRecLinkId && KeyConstraintMigrationUtil.isColumnCapturedInCreatorMeta(notNullColumnName))) &&
                    !formData.getKeyConstraintDetails().hasNotNullConstraint(formData.getFormFieldBasedOnColumnName(notNullColumnName,
                            false, KeyConstraintMigrationConstants.KeyConstraintType.NN_CONSTRAINT).getFormComponentId())) {
                formIndexConstraintsCreatorMetaOnly.add(getFormNotNullConstraint(formData, notNullColumnName));
            }
        }

        // Without a record-link-id UK, the master key is created through CPA with a generated
        // name. With a UK but no NOT NULL on that column, the column is made non-nullable in both
        // the mickey meta and MySQL instead.
        if (!setDefaultMkOnlyInCreatorMeta) {
            formIndexConstraints.add(getFormMKConstraint(formData, null));
        } else if (!setRecLinkAsNNOnlyInCreatorMeta){
            String recLinkIdColumnName = CPAEnums.SystemField.RECORD_LINK_ID.getColumnName();
            ColumnDefinition recLinkIdColumnDefinition = tableDefinition.getColumnDefinitionByName(recLinkIdColumnName);
            recLinkIdColumnDefinition.setNullable(false);
            alterMickeyAndMysql.modifyColumn(recLinkIdColumnName, recLinkIdColumnDefinition);
        }

        // Dry run: nothing is changed, and each pending change is reported under its own key. Only
        // non-empty groups appear, so an empty object means the form is already in sync.
        if (!write) {

            if(alterMickeyMetaOnly.getAlterOperations().size() > 0 || alterMickeyMetaOnlySecondary.getAlterOperations().size() > 0) {
                metaChanges.put("modifyMickeyMetaOnly", Stream.concat(alterMickeyMetaOnly.getAlterOperations().stream().map(AlterOperation::toString),
                        alterMickeyMetaOnlySecondary.getAlterOperations().stream().map(AlterOperation::toString)).collect(Collectors.toList()));
            }

            if (formIndexConstraintsCreatorMetaOnly.size() > 0) {
                metaChanges.put("creatorMetaOnly", KeyConstraintMigrationUtil.getFormIndexConstraintStr(formIndexConstraintsCreatorMetaOnly));
            }
            if (formIndexConstraints.size() > 0) {
                metaChanges.put("createCPAAll", KeyConstraintMigrationUtil.getFormIndexConstraintStr(formIndexConstraints));
            }
            if (indexConstraintsToDrop.size() > 0) {
                metaChanges.put("dropCPAAll", indexConstraintsToDrop);
            }


            if (alterMickeyAndMysql.getAlterOperations().size() > 0) {
                metaChanges.put("dropMickeyAll", alterMickeyAndMysql.getAlterOperations().stream().map(AlterOperation::toString).collect(Collectors.toList()));
            }

            if (dropIndexConstraintFromMysqlQuery.getAlterOperations().size() > 0) {
                metaChanges.put("dropMysql", dropIndexConstraintFromMysqlQuery.getAlterOperations().stream().map(AlterOperation::toString).collect(Collectors.toList()));
            }
            return metaChanges;
        } else {

            // update creator metadata only. Note that this is done before other steps
            if(alterMickeyMetaOnly.getAlterOperations().size() > 0) {
                DataAccess.alterTable(alterMickeyMetaOnly);
            }
            if (alterMickeyMetaOnlySecondary.getAlterOperations().size() > 0) {
                DataAccess.alterTable(alterMickeyMetaOnlySecondary);
            }
            if (formIndexConstraintsCreatorMetaOnly.size() > 0) {
                // Creator-meta-only constraints are passed with isExecutable false: metadata rows
                // are written, but the physical table is not altered because the keys already
                // exist in MySQL.
                Collection<IndexConstraintAction> indexConstraintActions = createIndexConstraints(formData, false, formIndexConstraintsCreatorMetaOnly.toArray(new FormIndexConstraint[0]));
                updateMeta(indexConstraintActions, formData);
            }

            // create index / UK constraints for cpa
            if (formIndexConstraints.size() > 0) {
                // For tables of at least 1,000,000 rows, constraints are created 20 at a time with
                // a one second pause between batches. Example: 45 constraints run as 0–19, 20–39
                // and 40–44; remaining goes 45, 25, 5, -15, with two pauses.
                if (recordCount >= 1000000) {
                    int remainingIndexes = formIndexConstraints.size();
                    while (remainingIndexes > 0) {
                        int startIdx = formIndexConstraints.size() - remainingIndexes;
                        List<FormIndexConstraint> batch = formIndexConstraints.subList(startIdx, startIdx + Math.min(remainingIndexes, 20));
                        Collection<IndexConstraintAction> indexConstraintActions = createIndexConstraints(formData, true, batch.toArray(new FormIndexConstraint[0]));
                        updateMeta(indexConstraintActions, formData);

                        remainingIndexes -= 20;

                        if (remainingIndexes > 0) {
                            Thread.sleep(1000);
                        }
                    }
                } else {
                    Collection<IndexConstraintAction> indexConstraintActions = createIndexConstraints(formData, true, formIndexConstraints.toArray(new FormIndexConstraint[0]));
                    updateMeta(indexConstraintActions, formData);
                }
            }

            if (indexConstraintsToDrop.size() > 0) {
                dropIndexConstraints(formData, true, indexConstraintsToDrop.toArray(new String[0]));
            }

            if (alterMickeyAndMysql.getAlterOperations().size() > 0) {
                DataAccess.alterTable(alterMickeyAndMysql);
            }

            if (dropIndexConstraintFromMysqlQuery.getAlterOperations().size() > 0) {
                RelationalAPI.getInstance().alterTable(dropIndexConstraintFromMysqlQuery);
            }

            // Only reached when every step above succeeded. It records that this form's key
            // constraints are in sync.
            UpdateQuery updateQuery = new UpdateQueryImpl("Form");
            updateQuery.setCriteria(CDACriteria.get(new Column("Form", "FORM_ID"), formId, 0));
            updateQuery.setUpdateColumn("IS_KEY_CONSTRAINT_SYNCED", true);
            DataAccess.update(updateQuery);
        }
        // A write run always returns null; only a dry run returns the change report.
        return null;
    }

    /**
     * Records newly created NOT NULL constraints in formData's in-memory meta, keyed by name and
     * field. Later batches in the same run can then see them when validating.
     */
    private static void updateMeta(Collection<IndexConstraintAction> indexConstraintActions, FormData formData) {
        //  update not-null constraint meta only
        for (IndexConstraintAction indexConstraintAction : indexConstraintActions) {
            IndexConstraintActionImpl action = (IndexConstraintActionImpl) indexConstraintAction;
            if (KeyConstraintEnums.IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT.equals(action.getIndexConstraintType())) {
                formData.getKeyConstraintDetails().setNotNullMetaMap(action.getKeyName(), action.getFormCompIds()[0]);
            }
        }
    }

    /**
     * Counts rows through the given connection. A query construction failure is reported as a
     * missing physical table.
     */
    private static int getRecordCount(Connection slaveConnection, String tableName) throws Exception {
        Table table = Table.getTable(tableName);
        SelectQuery countQuery = new SelectQueryImpl(table);
        Column column = Column.getColumn(null, "*").count();
        countQuery.addSelectColumn(column);
        Integer recordCount;
        try (DataSet dataSet = RelationalAPI.getInstance().executeQuery(countQuery, slaveConnection)) {
            dataSet.next();
            recordCount = (Integer) dataSet.getValue(1);
        } catch (QueryConstructionException queryConstructionException) {
            throw new Exception("Physical Table is not available : " + tableName);
        }
        return recordCount;
    }

    /**
     * Matches on the physical table key name, not the user-facing key name.
     */
    private static boolean hasKey(KeyConstraintMeta keyConstraintMeta, String tableKeyName) {
        Iterator<KeyMeta> keyMetaIterator = keyConstraintMeta.getKeys();
        while (keyMetaIterator.hasNext()) {
            if (tableKeyName.equals(keyMetaIterator.next().getTableKeyName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Matches UK constraints by the table key name of their key, not by constraint name.
     */
    private static boolean hasUniqueConstraint(KeyConstraintMeta keyConstraintMeta, String tableKeyName) {
        Iterator<UniqueConstraintMeta> uniqueConstraintMetaIterator = keyConstraintMeta.getUniqueConstraints();
        while (uniqueConstraintMetaIterator.hasNext()) {
            if (tableKeyName.equals(uniqueConstraintMetaIterator.next().getKeyMeta().getTableKeyName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds a creator index from a MySQL index, keeping its table key name and column order.
     * Returns null if any column has no matching form field, so that index stays out of the
     * creator meta. Text sub-parts become text index fields.
     */
    private static FormIndexConstraint getFormIndex(KeyConstraintInfo mysqlMeta, FormData formData, String indexConstraintName)
            throws Exception {
        FormIndex formIndex = new FormIndex();
        List<IndexSubPart> indexSubParts = mysqlMeta.indexVsColumnsMap.get(indexConstraintName);
        int indexSubPartSize = indexSubParts.size();
        FormIndexField[] formIndexFields = new FormIndexField[indexSubPartSize];
        for (int i = 0; i < indexSubPartSize; i++) {
            IndexSubPart indexSubPart = indexSubParts.get(i);
            FormFieldData formFieldData = formData.getFormFieldBasedOnColumnName(indexSubPart.getColumnName(),
                    indexSubPartSize == 1, KeyConstraintMigrationConstants.KeyConstraintType.INDEX);
            if (formFieldData == null) {
                return null;
            }

            Long formCompId = formFieldData.getFormComponentId();

            FormIndexField formIndexField;
            if(indexSubPart.isTextIndex()) {
                formIndexField = new FormTextIndexField();
            } else {
                formIndexField = new FormIndexField();
            }
            formIndexField.setFormCompId(formCompId);
            formIndexFields[i] = formIndexField;
        }
        formIndex.setFields(formIndexFields);
        formIndex.setTableKeyName(indexConstraintName);
        return formIndex;
    }

    /**
     * Single-column default index with no table key name, so one is generated when it is created.
     */
    private static FormIndexConstraint getFormIndex(FormData formData, String columnName) throws Exception {
        FormIndex formIndex = new FormIndex();
        FormFieldData formFieldData = formData.getFormFieldBasedOnColumnName(columnName, true, KeyConstraintMigrationConstants.KeyConstraintType.INDEX);
        if (formFieldData == null) {
            return null;
        }

        Long formCompId = formFieldData.getFormComponentId();

        FormIndexField formIndexField = new FormIndexField();
        formIndexField.setFormCompId(formCompId);
        FormIndexField[] formIndexFields = {formIndexField};
        formIndex.setFields(formIndexFields);
        return formIndex;
    }

    /**
     * Builds a creator UK from a MySQL UK, keeping its table key name and column order.
     */
    private static FormIndexConstraint getFormUKConstraint(KeyConstraintInfo mysqlMeta, FormData formData, String indexConstraintName)
            throws Exception {
        FormUKConstraint formUKConstraint = new FormUKConstraint();
        List<String> ukColumnNames = mysqlMeta.ukVsColumnsMap.get(indexConstraintName);
        Long[] formCompIds = new Long[ukColumnNames.size()];

        for (int i = 0; i < ukColumnNames.size(); i++) {
            formCompIds[i] = formData.getFormFieldBasedOnColumnName(ukColumnNames.get(i), false, KeyConstraintMigrationConstants.KeyConstraintType.UK_CONSTRAINT).getFormComponentId();
        }
        formUKConstraint.setFormCompIds(formCompIds);
        formUKConstraint.setTableKeyName(indexConstraintName);
        return formUKConstraint;
    }

    /**
     * The master key is always the single record link id field.
     */
    private static FormIndexConstraint getFormMKConstraint(FormData formData, String indexConstraintName) {
        FormMasterKeyConstraint formMasterKeyConstraint = new FormMasterKeyConstraint();
        Long recLinkFormCompId = formData.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName())
                .getFormComponentId();
        Long[] formCompIds = {recLinkFormCompId};
        formMasterKeyConstraint.setFormCompIds(formCompIds);
        if (StringUtils.isEmpty(indexConstraintName)) {
            formMasterKeyConstraint.setConstraintName(indexConstraintName);
        } else {
            formMasterKeyConstraint.setTableKeyName(indexConstraintName);
        }

        return formMasterKeyConstraint;
    }

    private static FormIndexConstraint getFormNotNullConstraint(FormData formData, String columnName) throws Exception {
        FormNotNullConstraint formNotNullConstraint = new FormNotNullConstraint();
        Long formCompId = formData.getFormFieldBasedOnColumnName(columnName, false, KeyConstraintMigrationConstants.KeyConstraintType.NN_CONSTRAINT).getFormComponentId();
        formNotNullConstraint.setFormCompId(formCompId);
        return formNotNullConstraint;
    }

    /**
     * Returns null as soon as any column has no form field. Callers treat null as cannot be
     * matched.
     */
    private static List<Long> getFormCompIdsForColumnName(FormData formData, List<String> columnNames, boolean isNonCompositeIndexColumn,
                                                          KeyConstraintMigrationConstants.KeyConstraintType keyConstraintType) throws Exception {
        List<Long> formCompIds = new ArrayList<>();
        for (String columnName : columnNames) {
            FormFieldData formFieldData = formData.getFormFieldBasedOnColumnName(columnName, isNonCompositeIndexColumn, keyConstraintType);
            if (formFieldData == null) {
                return null;
            }
            formCompIds.add(formFieldData.getFormComponentId());
        }
        return formCompIds;
    }

    private static int getBestPossibleKeyName(FormData formData, List<Long> formCompIds, String firstIndexConstraintName,
                                              String secondIndexConstraintName, boolean isConstraint) throws Exception {
        String tableKeyName = getTableKeyName(formData, formCompIds.toArray(new Long[0]), isConstraint, Collections.emptySet());
        // The generated table key name acts as the reference, and the name closer to it survives.
        // A return of 0 means the first name is dropped; ties also drop the first. For example, if
        // the first name is 3 away and the second 1 away, the result is 0.
        if (KeyConstraintMigrationUtil.paddedHammingDistance(tableKeyName, firstIndexConstraintName) >= KeyConstraintMigrationUtil.paddedHammingDistance(tableKeyName, secondIndexConstraintName)) {
            return 0;
        }
        return 1;
    }

    /**
     * Uses the current scope and the master data source.
     */
    public static JSONObject migrateForm(Long formId, boolean write) throws Exception {
        return migrateForm(ScopeProvider.getInstance().getScopeId()+"", formId, true, write);
    }

    /**
     * The connection is taken from the master data source or the scope's slave data source. It is
     * always closed, including when comparison fails.
     */
    public static JSONObject migrateForm(String scopeId, Long formId, boolean isDataSourceMaster, boolean write) throws Exception {
        Connection slaveConnection = null;

        try {
            slaveConnection = isDataSourceMaster ? RelationalAPI.getInstance().getConnection() : ((SlaveDataSource)BeanUtil.lookup("SlaveDataSource", scopeId)).getConnection();

            FormData formData = new FormData(formId, slaveConnection);
            int recordCount = getRecordCount(slaveConnection, formData.getTableName());

            KeyConstraintInfo mysqlMeta = KeyConstraintMigrationUtil.getMysqlMeta(slaveConnection, formData.getTableName());
            KeyConstraintInfo mickeyMeta = KeyConstraintMigrationUtil.getMickeyMeta(formData.getTableName());

            return compareMeta(formId, formData.getTableName(), mysqlMeta, mickeyMeta, formData, recordCount, slaveConnection, write);
        } finally {
            if (slaveConnection != null) {
                slaveConnection.close();
            }
        }
    }

    /**
     * Drops the given indexes / constraints
     *
     * @param form
     * @param isExecutable
     * @param indexConstraintNames
     * @throws Exception
     */
    private static void dropIndexConstraints(FormData form, boolean isExecutable, String... indexConstraintNames)
            throws Exception {
        Long formId = form.getFormId();
        Objects.requireNonNull(formId, "formId should not be null");
        Objects.requireNonNull(indexConstraintNames, "indexConstraintNames should not be null");

        List<IndexConstraintAction> actions = new ArrayList<>();
        for (String indexConstraintName : indexConstraintNames) {
            if (StringUtils.isEmpty(indexConstraintName)) {
                throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Name given should not be empty or null");
            }
            IndexConstraintActionImpl action = new IndexConstraintActionImpl();
            action.setKeyName(indexConstraintName);
            KeyConstraintMeta keyConstraintMeta = form.getKeyConstraintDetails();
            KeyConstraintEnums.IndexConstraintType indexConstraintType;
            if (keyConstraintMeta.hasNotNullConstraint(indexConstraintName)) {
                indexConstraintType = KeyConstraintEnums.IndexConstraintType.DROP_NOT_NULL_CONSTRAINT;
            } else if (keyConstraintMeta.isMasterKey(indexConstraintName)) {
                indexConstraintType = KeyConstraintEnums.IndexConstraintType.DROP_MK_CONSTRAINT;
            } else if (keyConstraintMeta.hasUniqueConstraint(indexConstraintName)) {
                indexConstraintType = KeyConstraintEnums.IndexConstraintType.DROP_UK_CONSTRAINT;
            } else {
                indexConstraintType = KeyConstraintEnums.IndexConstraintType.DROP_INDEX;
            }
            action.setIndexConstraintType(indexConstraintType);
            actions.add(action);
        }
        validateIndexConstraints(form, actions);
        executeIndexConstraintActions(formId, form, actions, isExecutable);
    }

    /**
     * Creates index constraints
     *
     * @param formData
     * @param isExecutable
     * @param formIndexConstraints
     * @return the executed actions
     * @throws Exception
     */
    private static Collection<IndexConstraintAction> createIndexConstraints(FormData formData, boolean isExecutable, FormIndexConstraint... formIndexConstraints)
            throws Exception {
        List<IndexConstraintAction> actions = KeyConstraintHandler.convertToIndexConstraintActions(formIndexConstraints);
        validateIndexConstraints(formData, actions);
        executeIndexConstraintActions(formData.getFormId(), formData, actions, isExecutable);

        return actions;
    }

    /**
     * Returns false when one list is a prefix of the other, which means the two keys share their
     * leading columns. Examples: [1,2] against [1,2,3] gives false, and [1,2] against [1,3] gives
     * true. An empty array always gives false.
     */
    private static boolean hasIndexBranchedOut(List<Long> dbFormCompIds, Long[] formComponentIds) {
        int dbFormCompIdsLen = dbFormCompIds.size();
        int formCompIdsLen = formComponentIds.length;
        int min = Math.min(dbFormCompIdsLen, formCompIdsLen);
        boolean hasBranchedOut = false;
        for (int i = 0; i < min; ++i) {
            if (!dbFormCompIds.get(i).equals(formComponentIds[i])) {
                hasBranchedOut = true;
                break;
            }
        }
        return hasBranchedOut;
    }

    /**
     * Validates the given actions, and its effect on the form, and appends to the
     * given list the deletion of indexes that are redundant and the implied not null constraints
     *
     * @param form
     * @param indexConstraintActions
     * @return the given list of actions, with the added actions
     * @throws KeyConstraintException if the actions are not valid
     * @throws Exception
     */
    private static List<IndexConstraintAction> validateIndexConstraints(FormData form, List<IndexConstraintAction> indexConstraintActions) throws Exception {
        Long formId = form.getFormId();
        Objects.requireNonNull(form.getFormId(), "formId should not be null");

        // temp variables to check for redundancy in the given multi creation/deletion.
        boolean createMasterKey = false;
        boolean dropMasterKey = false;
        List<String> keyNames = new ArrayList<>();
        List<Long[]> indexableFormCompIds = new ArrayList<>();
        List<KeyConstraintEnums.IndexConstraintType> indexableItemTypes = new ArrayList<>();
        List<Long> notNullFormCompIds = new ArrayList<>();
        Long[] masterKeyFormCompIds = null;

        for (IndexConstraintAction action : indexConstraintActions) {
            KeyConstraintEnums.IndexConstraintType indexConstraintType = action.getIndexConstraintType();
            String keyName = action.getKeyName();
            if (keyName != null) {
                // Within one batch, key names must be unique and at most one master key may be
                // created.
                if (keyNames.contains(keyName)) {
                    throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.BULK_API_REDUNDANT_NAME, action.getKeyName());
                }
                keyNames.add(keyName);
            }

            if (indexConstraintType.equals(KeyConstraintEnums.IndexConstraintType.CREATE_MK_CONSTRAINT)) {
                if (createMasterKey) {
                    throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.BULK_CREATE_REDUNDANT_MASTER_KEY, action.getKeyName());
                }
                createMasterKey = true;
                masterKeyFormCompIds = action.getFormCompIds();
            }

            if (indexConstraintType.equals(KeyConstraintEnums.IndexConstraintType.CREATE_INDEX) ||
                    indexConstraintType.equals(KeyConstraintEnums.IndexConstraintType.CREATE_UK_CONSTRAINT) ||
                    indexConstraintType.equals(KeyConstraintEnums.IndexConstraintType.CREATE_MK_CONSTRAINT)) {
                for (int i = 0; i < indexableFormCompIds.size(); i++) {
                    Long[] inMemoryFormCompIds = indexableFormCompIds.get(i);
                    KeyConstraintEnums.IndexConstraintType inMemoryItemType = indexableItemTypes.get(i);

                    // Two creates sharing leading columns are redundant, except an index that is
                    // longer than a UK or MK. Example: a UK on [a,b] then an index on [a] is
                    // rejected, while a UK on [a] then an index on [a,b] is allowed.
                    boolean isRedundant = !hasIndexBranchedOut(Arrays.asList(inMemoryFormCompIds), action.getFormCompIds());
                    if (!inMemoryItemType.equals(indexConstraintType)) {
                        if (inMemoryItemType.equals(KeyConstraintEnums.IndexConstraintType.CREATE_INDEX) && (
                                indexConstraintType.equals(KeyConstraintEnums.IndexConstraintType.CREATE_UK_CONSTRAINT) || indexConstraintType.equals(KeyConstraintEnums.IndexConstraintType.CREATE_MK_CONSTRAINT)
                        )) {
                            if (inMemoryFormCompIds.length > action.getFormCompIds().length) {
                                isRedundant = false;
                            }
                        } else if (indexConstraintType.equals(KeyConstraintEnums.IndexConstraintType.CREATE_INDEX) && (
                                inMemoryItemType.equals(KeyConstraintEnums.IndexConstraintType.CREATE_UK_CONSTRAINT) || inMemoryItemType.equals(KeyConstraintEnums.IndexConstraintType.CREATE_MK_CONSTRAINT)
                        )) {
                            if (action.getFormCompIds().length > inMemoryFormCompIds.length) {
                                isRedundant = false;
                            }
                        }
                    }

                    if (isRedundant) {
                        throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.BULK_CREATE_REDUNDANT_INDEX_CONSTRAINT,
                                CPAUtil.concatenate("Name: ", action.getKeyName(), ", formCompIds: ", Arrays.toString(action.getFormCompIds()), " is redundant with the index / constraint created with the following formCompIds",
                                        Arrays.toString(inMemoryFormCompIds)));
                    }
                }
                indexableFormCompIds.add(action.getFormCompIds());
                indexableItemTypes.add(action.getIndexConstraintType());
            }

            if (indexConstraintType.equals(KeyConstraintEnums.IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT)) {
                if (notNullFormCompIds.contains(action.getFormCompIds()[0])) {
                    throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.BULK_CREATE_REDUNDANT_NOT_NULL_CONSTRAINT);
                }
                notNullFormCompIds.add(action.getFormCompIds()[0]);
            }

            if (indexConstraintType.equals(KeyConstraintEnums.IndexConstraintType.DROP_MK_CONSTRAINT)) {
                dropMasterKey = true;
            }
        }

        // Every master key column gets a NOT NULL constraint, unless the batch or the form already
        // has one for it. These actions are appended before size is read, so they are validated
        // too.
        if (createMasterKey) {
            for (Long masterKeyFormCompId : masterKeyFormCompIds) {
                if (!notNullFormCompIds.contains(masterKeyFormCompId) && !form.getKeyConstraintDetails().hasNotNullConstraint(masterKeyFormCompId)) {
                    // automatically create not null constraint for all the columns in master key
                    notNullFormCompIds.add(masterKeyFormCompId);
                    IndexConstraintActionImpl createNotNullAction = new IndexConstraintActionImpl();
                    createNotNullAction.setFormCompIds(new Long[] {masterKeyFormCompId});
                    createNotNullAction.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT);
                    indexConstraintActions.add(createNotNullAction);
                }
            }
        }

        // size is fixed before the loop. Drop actions appended by the create validators are
        // therefore executed but not validated themselves. keyCounter counts only creates that do
        // not replace an existing index.
        int keyCounter = 0;
        int size = indexConstraintActions.size();

        for (int i = 0; i < size; i++) {
            IndexConstraintAction indexConstraintAction = indexConstraintActions.get(i);
            KeyConstraintEnums.IndexConstraintType indexConstraintType = indexConstraintAction.getIndexConstraintType();
            switch (indexConstraintType) {
                case CREATE_INDEX:
                    IndexConstraintAction dropIndexAction = validateIndexCreation(formId, form, indexConstraintAction);
                    if (dropIndexAction != null) {
                        indexConstraintActions.add(dropIndexAction);
                    } else {
                        keyCounter++;
                    }
                    break;
                case CREATE_UK_CONSTRAINT:
                case CREATE_MK_CONSTRAINT:
                    dropIndexAction = validateConstraintCreation(formId, form, indexConstraintAction);
                    if (dropIndexAction != null) {
                        indexConstraintActions.add(dropIndexAction);
                    } else {
                        keyCounter++;
                    }
                    break;
                case CREATE_NOT_NULL_CONSTRAINT:
                    validateNotNullConstraintCreation(formId, form, indexConstraintAction);
                    break;
                case DROP_INDEX:
                    validateIndexDeletion(formId, form, indexConstraintAction.getKeyName());
                    break;
                case DROP_UK_CONSTRAINT:
                case DROP_MK_CONSTRAINT:
                    validateConstraintDeletion(formId, form, indexConstraintAction.getKeyName());
                    break;
                case DROP_NOT_NULL_CONSTRAINT:
                    validateNotNullConstraintDeletion(formId, form, indexConstraintAction.getKeyName(), dropMasterKey);
                    break;
                default:
                    throw new Exception("unknown index constraint action: " + indexConstraintAction.getIndexConstraintType());
            }
        }

        // A form may hold at most 50 keys after this batch. Example: 48 existing keys plus 3
        // non-replacing creates gives 51, which is rejected.
        if (form.getKeyConstraintDetails().getKeyLength() + keyCounter > 50) {
            throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.MAX_SECONDARY_INDEX_LIMIT_EXCEEDED);
        }
        return indexConstraintActions;
    }

    /**
     * Indexes take 1 to 3 columns. Prefix lengths are either 0 (plain) or exactly 255, and 255 is
     * only allowed on text-index types. Returns a DROP_INDEX action when the new index makes a
     * shorter existing index redundant, otherwise null.
     */
    private static IndexConstraintAction validateIndexCreation(Long formId, FormData form, IndexConstraintAction indexConstraintAction)
            throws Exception {
        String indexName = indexConstraintAction.getKeyName();
        Long[] formCompIds = indexConstraintAction.getFormCompIds();
        if (formCompIds.length < 1 || formCompIds.length > 3) {
            throw new com.zoho.creator.cpa.exception.IllegalArgumentException("given no of form component ids should be between 1 and 3", formId, null);
        }

        if (indexName != null && indexName.length() > 255) {
            throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.INDEX_NAME_EXCEEDS_MAX_LENGTH);
        }

        int[] prefixIndexLengths = ((IndexConstraintActionImpl) indexConstraintAction).getPrefixIndexLengths();
        Set<Long> dbFormCompIds = form.getFormComponentIds();
        for (int i = 0; i < formCompIds.length; i++) {
            Long formCompId = formCompIds[i];
            Objects.requireNonNull(formCompId, "formCompId should not be null");
            if (!dbFormCompIds.contains(formCompId)) {
                throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Given Form Component Id does not belong to the form",
                        formId, formCompId);
            }

            FormFieldData zcFormField = form.getFormField(formCompId);
            if(zcFormField.isEncrypted()) {
                throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.ENCRYPTED_COLUMN_NOT_ALLOWED, zcFormField.getLabelName() + ": " + formCompId);
            }

            int prefixIndexLength = prefixIndexLengths[i];
            boolean isTextComponent = (prefixIndexLength > 0);
            if (isTextComponent) {
                if (prefixIndexLength != 255) {
                    throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.PREFIX_INDEX_SIZE_NOT_SUPPORTED, Arrays.toString(prefixIndexLengths));
                }
                if (!supportsTextIndex(zcFormField)) {
                    throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.COMPONENT_TYPE_WITH_PREFIX_INDEX_NOT_ALLOWED, String.valueOf(zcFormField.getComponentType()));
                }
            } else if (!supportsIndex(zcFormField)) {
                throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX, String.valueOf(zcFormField.getComponentType()));
            }

            if (formCompId.equals(form.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId())) { // default master key
                throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.INDEX_ON_DEFAULT_MASTER_KEY_NOT_ALLOWED);
            }
        }

        KeyConstraintMeta keyConstraintMeta = form.getKeyConstraintDetails();
        if (keyConstraintMeta.hasKey(indexName) || keyConstraintMeta.hasNotNullConstraint(indexName)) {
            throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.REDUNDANT_NAME, indexName);
        }

        Iterator<KeyMeta> formIndexIterator = form.getKeyConstraintDetails().getKeys();
        Map<IndexTreeType, KeyMeta> relatedKeyConstraints = getRelatedKeyConstraints(formIndexIterator, formCompIds);
        Iterator<IndexTreeType> iterator = relatedKeyConstraints.keySet().iterator();
        IndexConstraintActionImpl dropAction = null;
        while (iterator.hasNext()) {
            IndexTreeType dbIndexTreeType = iterator.next();
            // An existing equal or longer index or UK already covers the new index, so creation is
            // rejected. An existing shorter index is replaced. A shorter UK does not block it.
            switch (dbIndexTreeType) {
                case EQUAL_INDEX:
                case SUPER_INDEX:
                case EQUAL_UK_CONSTRAINT:
                case SUPER_UK_CONSTRAINT:
                    KeyMeta keyMeta = relatedKeyConstraints.get(dbIndexTreeType);
                    throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.REDUNDANT_INDEX, keyMeta.getName());
                case SUB_INDEX:
                    keyMeta = relatedKeyConstraints.get(dbIndexTreeType);
                    IndexConstraintActionImpl action = new IndexConstraintActionImpl();
                    action.setKeyName(keyMeta.getName());
                    action.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.DROP_INDEX);
                    dropAction = action;
                    break;
            }
        }
        return dropAction;
    }

    /**
     * Classifies each existing key that shares leading columns with the given ids, from the
     * existing key's side: it is SUPER when the existing key is longer. Only the first key found
     * for each type is kept.
     */
    private static Map<IndexTreeType, KeyMeta> getRelatedKeyConstraints(Iterator<KeyMeta> formKeyIterator, Long[] formComponentIds) {
        Map<IndexTreeType, KeyMeta> relatedKeyConstraints = new HashMap<>();
        int formCompIdsLen = formComponentIds.length;
        while (formKeyIterator.hasNext()) {
            KeyMeta keyMeta = formKeyIterator.next();
            List<Long> dbFormComponentIds = keyMeta.getFieldIds();
            boolean hasBranchedOut = hasIndexBranchedOut(dbFormComponentIds, formComponentIds);
            if (!hasBranchedOut) {
                int dbFormComponentIdsLen = dbFormComponentIds.size();
                IndexTreeType dbIndexTreeType;
                boolean isUniqueConstraint = KeyType.UNIQUE_KEY.equals(keyMeta.getType()) || KeyType.MASTER_KEY.equals(keyMeta.getType());
                if (dbFormComponentIdsLen == formCompIdsLen) {
                    dbIndexTreeType = isUniqueConstraint ? IndexTreeType.EQUAL_UK_CONSTRAINT : IndexTreeType.EQUAL_INDEX;
                } else if (dbFormComponentIdsLen > formCompIdsLen) {
                    dbIndexTreeType = isUniqueConstraint ? IndexTreeType.SUPER_UK_CONSTRAINT : IndexTreeType.SUPER_INDEX;
                } else {
                    dbIndexTreeType = isUniqueConstraint ? IndexTreeType.SUB_UK_CONSTRAINT : IndexTreeType.SUB_INDEX;
                }

                if (!relatedKeyConstraints.containsKey(dbIndexTreeType)) {
                    relatedKeyConstraints.put(dbIndexTreeType, keyMeta);
                }
            }
        }
        return relatedKeyConstraints;
    }

    /**
     * Master keys take exactly one column and UKs take one or two. The record link id may not be
     * part of a composite UK, and a form has at most one master key.
     */
    private static IndexConstraintAction validateConstraintCreation(Long formId, FormData form, IndexConstraintAction indexConstraintAction)
            throws Exception {
        Long[] formComponentIds = indexConstraintAction.getFormCompIds();
        int formCompIdsLen = formComponentIds.length;

        String constraintName = indexConstraintAction.getKeyName();

        if (constraintName != null && constraintName.length() > 255) {
            throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.INDEX_NAME_EXCEEDS_MAX_LENGTH);
        }

        boolean isMasterKey = indexConstraintAction.getIndexConstraintType().equals(KeyConstraintEnums.IndexConstraintType.CREATE_MK_CONSTRAINT);
        if (isMasterKey) {
            if (formCompIdsLen != 1) {
                throw new com.zoho.creator.cpa.exception.IllegalArgumentException("given no of form component ids should be 1", formId, null);
            }
        } else if (formCompIdsLen < 1 || formCompIdsLen > 2) {
            throw new com.zoho.creator.cpa.exception.IllegalArgumentException("given no of form component ids should be between 1 and 2", formId, null);
        }

        Set<Long> dbFormCompIds = form.getFormComponentIds();
        KeyConstraintMeta keyConstraintMeta = form.getKeyConstraintDetails();
        for (Long formCompId : formComponentIds) {
            if (!dbFormCompIds.contains(formCompId)) {
                throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Given Form Component Id does not belong to the form", formId, formCompId);
            }

            FormFieldData zcFormField = form.getFormField(formCompId);
            if(zcFormField.isEncrypted()) {
                throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.ENCRYPTED_COLUMN_NOT_ALLOWED, zcFormField.getLabelName() + ": " + formCompId);
            }
            if (!supportsUKConstraint(zcFormField)) {
                throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX, String.valueOf(zcFormField.getComponentType()));
            }

            if (!isMasterKey && (formComponentIds.length > 1) && formCompId.equals(form.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId())) {
                throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.DEFAULT_MASTER_KEY_IN_COMPOSITE_UK_CONSTRAINT_NOT_ALLOWED);
            }
        }

        if (isMasterKey && keyConstraintMeta.hasMasterKey()) {
            throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.MK_CONSTRAINT_EXISTS, keyConstraintMeta.getMasterKey().getKeyMeta().getName());
        }

        if (keyConstraintMeta.hasKey(constraintName) || keyConstraintMeta.hasNotNullConstraint(constraintName)) {
            throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.REDUNDANT_NAME, constraintName);
        }

        Iterator<KeyMeta> formIndexIterator = keyConstraintMeta.getKeys();
        Map<IndexTreeType, KeyMeta> relatedKeyConstraints = getRelatedKeyConstraints(formIndexIterator, formComponentIds);
        // An existing shorter UK already enforces uniqueness, so it must be extended rather than
        // duplicated. Equal or longer UKs make the new one redundant.
        if (relatedKeyConstraints.containsKey(IndexTreeType.SUB_UK_CONSTRAINT)) {
            KeyMeta keyMeta = relatedKeyConstraints.get(IndexTreeType.SUB_UK_CONSTRAINT);
            throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.EXTEND_UK_CONSTRAINT, keyMeta.getName());
        }

        if (relatedKeyConstraints.containsKey(IndexTreeType.EQUAL_UK_CONSTRAINT)) {
            KeyMeta keyMeta = relatedKeyConstraints.get(IndexTreeType.EQUAL_UK_CONSTRAINT);
            throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.REDUNDANT_UK_CONSTRAINT, keyMeta.getName());
        }

        if (relatedKeyConstraints.containsKey(IndexTreeType.SUPER_UK_CONSTRAINT)) {
            KeyMeta keyMeta = relatedKeyConstraints.get(IndexTreeType.SUPER_UK_CONSTRAINT);
            throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.REDUNDANT_UK_CONSTRAINT, keyMeta.getName());
        }

        // A shorter or equal index is superseded by the new UK, so it is dropped. A longer index
        // is left in place.
        if (relatedKeyConstraints.containsKey(IndexTreeType.SUB_INDEX)) {
            KeyMeta keyMeta = relatedKeyConstraints.get(IndexTreeType.SUB_INDEX);
            IndexConstraintActionImpl action = new IndexConstraintActionImpl();
            action.setKeyName(keyMeta.getName());
            action.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.DROP_INDEX);
            return action;
        }

        if (relatedKeyConstraints.containsKey(IndexTreeType.EQUAL_INDEX)) {
            KeyMeta keyMeta = relatedKeyConstraints.get(IndexTreeType.EQUAL_INDEX);
            IndexConstraintActionImpl action = new IndexConstraintActionImpl();
            action.setKeyName(keyMeta.getName());
            action.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.DROP_INDEX);
            return action;
        }
        return null;
    }

    /**
     * The name must belong to a plain index; names of UK or master key constraints are rejected
     * here.
     */
    private static void validateIndexDeletion(Long formId, FormData zcForm, String indexName) throws Exception {
        if (StringUtils.isEmpty(indexName)) {
            throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Index name should not be empty or null");
        }

        boolean isIndexAvailable = zcForm.getKeyConstraintDetails().hasKey(indexName) && !zcForm.getKeyConstraintDetails().hasUniqueConstraint(indexName);

        if (!isIndexAvailable) {
            throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.INDEX_DOES_NOT_EXIST, formId.toString().concat("::").concat(indexName));
        }
    }

    /**
     * Constraints that include the record link id, which is the default master key, can never be
     * dropped.
     */
    private static void validateConstraintDeletion(Long formId, FormData zcForm, String constraintName)
            throws Exception {
        if (StringUtils.isEmpty(constraintName)) {
            throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Constraint name should not be empty or null");
        }

        if (!zcForm.getKeyConstraintDetails().hasUniqueConstraint(constraintName)) {
            throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.UK_CONSTRAINT_DOES_NOT_EXIST, formId.toString().concat("::").concat(constraintName));
        }

        Long recLinkFormComp = zcForm.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
        UniqueConstraintMeta uniqueConstraintMeta = zcForm.getKeyConstraintDetails().getUniqueConstraint(constraintName);
        boolean isConstraintHasRecLinkId = uniqueConstraintMeta.getKeyMeta().getFieldIds().stream().anyMatch(recLinkFormComp::equals);
        if (isConstraintHasRecLinkId) {
            throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.DEFAULT_MASTER_KEY_DELETION_NOT_ALLOWED, constraintName);
        }
    }

    private static void validateNotNullConstraintCreation(Long formId, FormData form, IndexConstraintAction indexConstraintAction) throws Exception {
        Long formCompId = indexConstraintAction.getFormCompIds()[0];
        String constraintName = indexConstraintAction.getKeyName();

        Objects.requireNonNull(formCompId, "formCompId should not be null");

        if (constraintName != null && constraintName.length() > 255) {
            throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.INDEX_NAME_EXCEEDS_MAX_LENGTH);
        }

        if (!form.getFormComponentIds().contains(formCompId)) {
            throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Given Form Component Id does not belong to the form", formId, formCompId);
        }

        KeyConstraintMeta keyConstraintMeta = form.getKeyConstraintDetails();
        if (keyConstraintMeta.hasNotNullConstraint(formCompId)) {
            throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.NOT_NULL_CONSTRAINT_EXISTS, formCompId.toString());
        }

        if (keyConstraintMeta.hasNotNullConstraint(constraintName) || keyConstraintMeta.hasKey(constraintName)) {
            throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.REDUNDANT_NAME, constraintName);
        }

        FormFieldData zcFormField = form.getFormField(formCompId);
        if (!supportsNotNullConstraint(zcFormField)) {
            throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.NOT_NULL_CONSTRAINT_NOT_SUPPORTED_ON_COMPONENT);
        }
    }

    /**
     * NOT NULL on a master key column can be dropped only when the same batch also drops the
     * master key. NOT NULL on the record link id can never be dropped.
     */
    private static void validateNotNullConstraintDeletion(Long formId, FormData form, String constraintName, boolean isMasterKeyDropped) throws Exception {
        if (StringUtils.isEmpty(constraintName)) {
            throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Constraint name should not be empty or null");
        }

        Long recLinkFormComp = form.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
        NotNullConstraintMeta notNullConstraintMeta = form.getKeyConstraintDetails().getNotNullConstraint(constraintName);
        Long formCompId = notNullConstraintMeta.getFieldId();

        if (!isMasterKeyDropped && form.getKeyConstraintDetails().hasMasterKey()) {
            boolean isPartOfMasterKey = form.getKeyConstraintDetails().getMasterKey().getKeyMeta().getFieldIds().stream().anyMatch(formCompId::equals);
            if (isPartOfMasterKey) {
                throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.NOT_NULL_CONSTRAINT_DELETION_NOT_ALLOWED_IF_MASTER_KEY);
            }
        }
        if (recLinkFormComp.equals(formCompId)) {
            throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.NOT_NULL_CONSTRAINT_DELETION_NOT_ALLOWED_IF_DEFAULT_MASTER_KEY);
        }
    }

    /**
     * Composite components are never allowed. Formula fields qualify only when their result type
     * is listed.
     */
    private static boolean supportsUKConstraint(FormFieldData zcFormField) {
        if (zcFormField.isCompositeComponent()) {
            return false;
        }

        ZCFormField.ComponentType componentType = ZCFormField.ComponentType.fromValue(zcFormField.getComponentType());
        switch (componentType) {
            case AUTO_NUMBER:
            case CURRENCY:
            case DATE:
            case DATE_TIME:
            case DECIMAL:
            case EMAIL_ADDRESS:
            case INLINE_SINGLE_SELECT:
            case NUMBER:
            case PERCENTAGE:
            case PHONE_NUMBER:
            case TIME:
            case TEXT:
                return true;
            case SCRIPT:
                String formulaColumnType = getFormulaColumnType(zcFormField);
                switch (formulaColumnType) {
                    case "BIGINT":
                    case "DATETIME":
                    case "DOUBLE":
                    case "TIME":
                        return true;
                    default:
                        return false;
                }
            case SYSTEM_LOOKUP:
                if (zcFormField.isSingleUserField()) {
                    return true;
                }
                break;
            case LINK_FIELD:
                if (zcFormField.isSingleSelectLinkField()) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Accepts everything supportsUKConstraint accepts, plus NAME, ADDRESS, CHECK_BOX and boolean
     * formulas.
     */
    private static boolean supportsIndex(FormFieldData zcFormField) {
        if (zcFormField.isCompositeComponent()) {
            return false;
        }

        ZCFormField.ComponentType componentType = ZCFormField.ComponentType.fromValue(zcFormField.getComponentType());
        switch (componentType) {
            case AUTO_NUMBER:
            case CURRENCY:
            case DATE:
            case DATE_TIME:
            case DECIMAL:
            case EMAIL_ADDRESS:
            case INLINE_SINGLE_SELECT:
            case NUMBER:
            case PERCENTAGE:
            case PHONE_NUMBER:
            case TIME:
            case TEXT:
            case NAME:
            case ADDRESS:
            case CHECK_BOX:
                return true;
            case SCRIPT:
                String formulaColumnType = getFormulaColumnType(zcFormField);
                switch (formulaColumnType) {
                    case "BIGINT":
                    case "DATETIME":
                    case "DOUBLE":
                    case "TIME":
                    case "BOOLEAN":
                        return true;
                    default:
                        return false;
                }
            case SYSTEM_LOOKUP:
                if (zcFormField.isSingleUserField()) {
                    return true;
                }
                break;
            case LINK_FIELD:
                if (zcFormField.isSingleSelectLinkField()) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private static boolean supportsTextIndex(FormFieldData zcFormField) {
        if (zcFormField.isCompositeComponent()) {
            return false;
        }

        ZCFormField.ComponentType componentType = ZCFormField.ComponentType.fromValue(zcFormField.getComponentType());
        switch (componentType) {
            case SCRIPT:
                // A formula field with a CHAR result deliberately falls through to return true, as
                // a text field does. Any other formula type is rejected.
                if (!"CHAR".equals(getFormulaColumnType(zcFormField))) {
                    return false;
                }
            case URL:
            case TEXT_AREA:
            case RICH_TEXT_AREA:
                return true;
            default:
                return false;
        }
    }

    /**
     * Any non-composite field that has a physical column qualifies.
     */
    private static boolean supportsNotNullConstraint(FormFieldData zcFormField) {
        return !zcFormField.isCompositeComponent() && zcFormField.getColumnName() != null;
    }

    /**
     * Which expression datatype applies depends on BusinessUtil.isNewPopulation().
     */
    private static String getFormulaColumnType(FormFieldData zcFormField) {
        if (BusinessUtil.isNewPopulation()) {
            return zcFormField.getScriptWorkflowExpDatatype();
        } else {
            return zcFormField.getScriptFieldExpDatatype();
        }
    }

    private static void fillCreateIndexMeta(Long formId, FormData form, IndexConstraintActionImpl action,
                                            DataObject dataObject, Set<String> tableKeyNamesInMemory) throws Exception {
        Long[] formCompIds = action.getFormCompIds();

        // An explicit table key name is kept, which is how keys already present in MySQL keep
        // their names. The user-facing name defaults to the table key name.
        String tableKeyName = !StringUtils.isEmpty(action.getTableKeyName()) ? action.getTableKeyName() :
                getTableKeyName(form, formCompIds, false, tableKeyNamesInMemory);
        String indexName = StringUtils.isEmpty(action.getKeyName()) ? tableKeyName : action.getKeyName();

        Row formIndexRow = new Row("Form_Key");
        formIndexRow.set("FORM_ID", formId);
        formIndexRow.set("NAME", indexName);
        formIndexRow.set("TABLE_KEY_NAME", tableKeyName);
        formIndexRow.set("TYPE", KeyType.INDEX.getIntValue());
        dataObject.addRow(formIndexRow);

        for (int i = 0; i < formCompIds.length; i++) {
            Long formCompId = formCompIds[i];
            Row formIndexFieldRow = new Row("Form_Key_Field");
            // Key field rows are linked by the KEY_ID read from the key row. SEQUENCE_NO starts at
            // 1 and keeps the column order.
            formIndexFieldRow.set("KEY_ID", formIndexRow.get("KEY_ID"));
            formIndexFieldRow.set("SEQUENCE_NO", i + 1);
            formIndexFieldRow.set("FORM_COMPONENT_ID", formCompId);
            dataObject.addRow(formIndexFieldRow);
        }
        // The final names are written back so the caller can build the DDL from the table key
        // name.
        action.setKeyName(indexName);
        action.setTableKeyName(tableKeyName);
    }

    /**
     * Deletes the key row by form and table key name. The table key name and field ids are copied
     * into the action so the DDL step can drop the physical index.
     */
    private static void dropIndexMeta(Long formId, FormData form, IndexConstraintActionImpl action)
            throws Exception {
        String indexName = action.getKeyName();
        String tableKeyName = form.getKeyConstraintDetails().getKey(indexName).getTableKeyName();
        List<Long> formCompIds = form.getKeyConstraintDetails().getKey(indexName).getFieldIds();
        DeleteQuery dropFormIndex = new DeleteQueryImpl("Form_Key");
        Criteria formIdSubCriteria = CDACriteria.get(Column.getColumn("Form_Key", "FORM_ID"), formId, 0);
        Criteria tableKeyNameSubCriteria = CDACriteria.get(Column.getColumn("Form_Key", "TABLE_KEY_NAME"), tableKeyName, 0);
        Criteria dropIndexCriteria = formIdSubCriteria.and(tableKeyNameSubCriteria);
        dropFormIndex.setCriteria(dropIndexCriteria);
        DataAccess.delete(dropFormIndex);

        action.setTableKeyName(tableKeyName);
        action.setFormCompIds(formCompIds.toArray(new Long[0]));
    }

    /**
     * Writes the key row with its fields, the constraint row and then the UK or master key link
     * row; the master key link also carries FORM_ID. Both link rows reference the key and
     * constraint rows created here.
     */
    private static void fillCreateKeyConstraintMeta(Long formId, FormData form, IndexConstraintActionImpl action,
                                                    DataObject dataObject, Set<String> tableKeyNamesInMemory) throws Exception {
        boolean isMasterKey = action.getIndexConstraintType().equals(KeyConstraintEnums.IndexConstraintType.CREATE_MK_CONSTRAINT);

        Long[] formCompIds = action.getFormCompIds();

        String tableKeyName = !StringUtils.isEmpty(action.getTableKeyName()) ? action.getTableKeyName() :
                getTableKeyName(form, formCompIds, true, tableKeyNamesInMemory);
        String constraintName = StringUtils.isEmpty(action.getKeyName()) ? tableKeyName : action.getKeyName();

        Row formIndexRow = new Row("Form_Key");
        formIndexRow.set("FORM_ID", formId);
        formIndexRow.set("NAME", constraintName);
        formIndexRow.set("TABLE_KEY_NAME", tableKeyName);
        formIndexRow.set("TYPE", isMasterKey ? KeyType.MASTER_KEY.getIntValue() : KeyType.UNIQUE_KEY.getIntValue());
        dataObject.addRow(formIndexRow);

        for (int i = 0; i < formCompIds.length; i++) {
            Long formCompId = formCompIds[i];
            Row formIndexFieldRow = new Row("Form_Key_Field");
            formIndexFieldRow.set("KEY_ID", formIndexRow.get("KEY_ID"));
            formIndexFieldRow.set("SEQUENCE_NO", i + 1);
            formIndexFieldRow.set("FORM_COMPONENT_ID", formCompId);
            dataObject.addRow(formIndexFieldRow);
        }

        Row formConstraintRow = new Row("Form_Constraint");
        formConstraintRow.set("FORM_ID", formId);
        formConstraintRow.set("NAME", constraintName);
        formConstraintRow.set("TYPE", (isMasterKey) ? ConstraintType.MASTER_KEY.getIntValue() : ConstraintType.UNIQUE_KEY.getIntValue());
        dataObject.addRow(formConstraintRow);

        if (isMasterKey) {
            Row formMasterKeyRow = new Row("Form_MasterKey_Constraint");
            formMasterKeyRow.set("CONSTRAINT_ID", formConstraintRow.get("CONSTRAINT_ID"));
            formMasterKeyRow.set("KEY_ID", formIndexRow.get("KEY_ID"));
            formMasterKeyRow.set("FORM_ID", formId);
            dataObject.addRow(formMasterKeyRow);
        } else {
            Row formUkConstraintRow = new Row("Form_UkConstraint");
            formUkConstraintRow.set("CONSTRAINT_ID", formConstraintRow.get("CONSTRAINT_ID"));
            formUkConstraintRow.set("KEY_ID", formIndexRow.get("KEY_ID"));
            dataObject.addRow(formUkConstraintRow);
        }
        action.setKeyName(constraintName);
        action.setTableKeyName(tableKeyName);
    }

    /**
     * Removes both the key row and the constraint row. The table key name is looked up before
     * deletion so the physical UK can be dropped afterwards.
     */
    private static void dropConstraintMeta(Long formId, FormData formData, IndexConstraintActionImpl action)
            throws Exception {
        String constraintName = action.getKeyName();
        KeyConstraintMeta keyConstraintMeta = formData.getKeyConstraintDetails();
        String tableKeyName = keyConstraintMeta.getKey(constraintName).getTableKeyName();
        Long[] formCompIds = keyConstraintMeta.getKey(constraintName).getFieldIds().toArray(new Long[0]);

        DeleteQuery dropFormIndex = new DeleteQueryImpl("Form_Key");
        Criteria formIdSubCriteria = CDACriteria.get(Column.getColumn("Form_Key", "FORM_ID"), formId, 0);
        Criteria tableKeyNameSubCriteria = CDACriteria.get(Column.getColumn("Form_Key", "TABLE_KEY_NAME"), tableKeyName, 0);
        dropFormIndex.setCriteria(formIdSubCriteria.and(tableKeyNameSubCriteria));
        DataAccess.delete(dropFormIndex);

        DeleteQuery dropConstraint = new DeleteQueryImpl("Form_Constraint");
        Criteria constraintFormIdSubCriteria = CDACriteria.get(Column.getColumn("Form_Constraint", "FORM_ID"), formId, 0);
        Criteria constraintNameSubCriteria = CDACriteria.get(Column.getColumn("Form_Constraint", "NAME"), constraintName, 0);
        dropConstraint.setCriteria(constraintFormIdSubCriteria.and(constraintNameSubCriteria));
        DataAccess.delete(dropConstraint);

        action.setTableKeyName(tableKeyName);
        action.setFormCompIds(formCompIds);
    }

    /**
     * Without an explicit name, the constraint is named after the column with an _NN suffix.
     */
    private static void fillCreateNotNullConstraintMeta(Long formId, FormData form, IndexConstraintActionImpl action,
                                                        DataObject dataObject) throws Exception {
        Long formCompId = action.getFormCompIds()[0];
        String constraintName = action.getKeyName();

        if (StringUtils.isEmpty(constraintName)) {
            constraintName = getNotNullConstraintName(formId, form, formCompId);
        }

        Row formConstraintRow = new Row("Form_Constraint");
        formConstraintRow.set("FORM_ID", formId);
        formConstraintRow.set("NAME", constraintName);
        formConstraintRow.set("TYPE", ConstraintType.NOT_NULL.getIntValue());
        dataObject.addRow(formConstraintRow);

        Row formNotNullConstraintRow = new Row("Form_Not_Null_Constraint");
        formNotNullConstraintRow.set("CONSTRAINT_ID", formConstraintRow.get("CONSTRAINT_ID"));
        formNotNullConstraintRow.set("FORM_COMPONENT_ID", formCompId);
        dataObject.addRow(formNotNullConstraintRow);

        action.setKeyName(constraintName);
    }

    private static void dropNotNullConstraintMeta(Long formId, FormData form, IndexConstraintActionImpl action)
            throws Exception {
        String constraintName = action.getKeyName();
        Long formCompId = form.getKeyConstraintDetails().getNotNullConstraint(constraintName).getFieldId();

        DeleteQuery dropConstraint = new DeleteQueryImpl("Form_Constraint");
        Criteria constraintFormIdSubCriteria = CDACriteria.get(Column.getColumn("Form_Constraint", "FORM_ID"), formId, 0);
        Criteria constraintNameSubCriteria = CDACriteria.get(Column.getColumn("Form_Constraint", "NAME"), constraintName, 0);
        dropConstraint.setCriteria(constraintFormIdSubCriteria.and(constraintNameSubCriteria));
        DataAccess.delete(dropConstraint);

        action.setFormCompIds(new Long[] {formCompId});
    }

    /**
     * Executes the actions on the form
     *
     * @param formId
     * @param form
     * @param indexConstraintActions
     * @param isExecutable
     * @throws Exception
     */
    private static void executeIndexConstraintActions(Long formId, FormData form, List<IndexConstraintAction> indexConstraintActions, boolean isExecutable) throws Exception {
        DataObject dataObject = new WritableDataObject();
        Set<String> tableKeyNamesInMemory = new HashSet<>();
        String tableName = form.getTableName();
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(form.getTableName());
        for (IndexConstraintAction indexConstraintAction : indexConstraintActions) {
            IndexConstraintActionImpl action = (IndexConstraintActionImpl) indexConstraintAction;
            KeyConstraintEnums.IndexConstraintType indexConstraintType = action.getIndexConstraintType();
            switch (indexConstraintType) {
                case CREATE_INDEX:
                    fillCreateIndexMeta(formId, form, action, dataObject, tableKeyNamesInMemory);
                    // Names chosen earlier in this batch are tracked so that two new composite
                    // keys on the same driving field get different names.
                    tableKeyNamesInMemory.add(action.getTableKeyName());

                    IndexDefinition indexDefinition = new IndexDefinition();
                    int i = 0;
                    int[] prefixIndexLengths = action.getPrefixIndexLengths();
                    for (Long formCompId : action.getFormCompIds()) {
                        FormFieldData zcFormField = form.getFormField(formCompId);

                        IndexColumnDefinition indexColumnDefinition;
                        int prefixIndexLength = prefixIndexLengths[i];
                        if (prefixIndexLength > 0) {
                            indexColumnDefinition = new IndexColumnDefinition(zcFormField.getColumnName(),
                                    tableDefinition.getColumnDefinitionByName(zcFormField.getColumnName()).getDataType(), prefixIndexLength);
                        } else {
                            indexColumnDefinition = new IndexColumnDefinition(zcFormField.getColumnName());
                        }

                        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
                        i++;
                    }
                    indexDefinition.setName(action.getTableKeyName());
                    alterTableQuery.addIndex(indexDefinition);
                    break;
                case CREATE_UK_CONSTRAINT:
                case CREATE_MK_CONSTRAINT:
                    fillCreateKeyConstraintMeta(formId, form, action, dataObject, tableKeyNamesInMemory);
                    tableKeyNamesInMemory.add(action.getTableKeyName());
                    UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
                    for (Long formCompId : action.getFormCompIds()) {
                        FormFieldData zcFormField = form.getFormField(formCompId);
                        uniqueKeyDefinition.addColumn(zcFormField.getColumnName());
                    }
                    uniqueKeyDefinition.setName(action.getTableKeyName());
                    alterTableQuery.addUniqueKey(uniqueKeyDefinition);
                    break;
                case CREATE_NOT_NULL_CONSTRAINT:
                    fillCreateNotNullConstraintMeta(formId, form, action, dataObject);
                    if (isExecutable) {
                        FormFieldData zcFormField = form.getFormField(action.getFormCompIds()[0]);
                        ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(zcFormField.getColumnName());
                        columnDefinition.setNullable(false);
                        alterTableQuery.modifyColumn(zcFormField.getColumnName(), columnDefinition);
                    }
                    break;
                case DROP_INDEX:
                    dropIndexMeta(formId, form, action);
                    alterTableQuery.dropIndex(action.getTableKeyName());
                    break;
                case DROP_UK_CONSTRAINT:
                case DROP_MK_CONSTRAINT:
                    dropConstraintMeta(formId, form, action);
                    alterTableQuery.removeUniqueKey(action.getTableKeyName());
                    break;
                case DROP_NOT_NULL_CONSTRAINT:
                    dropNotNullConstraintMeta(formId, form, action);
                    if (isExecutable) {
                        FormFieldData formField = form.getFormField(form.getKeyConstraintDetails().getNotNullConstraint(action.getKeyName()).getFieldId());
                        ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(formField.getColumnName());
                        columnDefinition.setNullable(true);
                        alterTableQuery.modifyColumn(formField.getColumnName(), columnDefinition);
                    }
                    break;
            }
        }
        // Metadata is stored before the physical ALTER is run.
        DataAccess.add(dataObject);
        if (isExecutable) {
            DataAccess.alterTable(alterTableQuery);
        }
    }

    private static String getNotNullConstraintName(Long formId, FormData form, Long formCompId) {
        StringBuilder tableKeyName = new StringBuilder();
        String tableKeyNamePrefix = getTableKeyNamePrefix(form.getFormField(formCompId));
        tableKeyName.append(tableKeyNamePrefix).append("_").append("NN");
        return tableKeyName.toString();
    }

    /**
     * A system field whose column name does not contain its component id gets "_<id>" appended,
     * uppercased. Example: column ADDED_TIME with id 7 gives ADDED_TIME_7. Other fields use the
     * column name unchanged.
     */
    private static String getTableKeyNamePrefix(FormFieldData zcFormField) {
        String columnName = zcFormField.getColumnName();
        String formCompId = zcFormField.getFormComponentId().toString();
        String name;
        if (zcFormField.isSystemField() && !columnName.contains(formCompId)) {
            name = CPAUtil.concatenate(columnName.toUpperCase(), "_", formCompId);
        } else {
            name = columnName;
        }
        return name;
    }

    /**
     * The name is the prefix, "_", then "C" for composite keys, then "UK" or "IDX". Example: a
     * composite UK led by column F gives F_CUK. Single-column names are not made unique here.
     */
    private static String getTableKeyName(FormData form, Long[] formCompIds, boolean isConstraint,
                                          Set<String> tableKeyNamesInMemory) throws Exception {
        Long drivingFormCompId = formCompIds[0];
        StringBuilder tableKeyName = new StringBuilder();
        String tableKeyNamePrefix = getTableKeyNamePrefix(form.getFormField(drivingFormCompId));
        boolean isCompositeKey = formCompIds.length > 1;
        String keyTypeId = isCompositeKey ? "C" : "";
        String constraintTypeId = isConstraint ? "UK" : "IDX";

        tableKeyName.append(tableKeyNamePrefix).append("_").append(keyTypeId).append(constraintTypeId);

        String tableKeyNameStr = tableKeyName.toString();

        if (isCompositeKey) {
            Set<String> drivingTableKeyNames = form.getKeyConstraintDetails().getDrivingTableKeyNames(drivingFormCompId);
            int size = drivingTableKeyNames.size() + tableKeyNamesInMemory.size();
            // Tries the base name, then base1, base2 and so on up to the number of names already
            // taken, so at least one free name is found. Example: with F_CUK and F_CUK1 taken, the
            // result is F_CUK2.
            for (int counter = 0; counter <= size; counter++) {
                String nThIndexOnDrivingKey = (counter > 0) ? String.valueOf(counter) : "";
                String probableTableKeyName = tableKeyNameStr.concat(nThIndexOnDrivingKey);
                if (!drivingTableKeyNames.contains(probableTableKeyName) && !tableKeyNamesInMemory.contains(probableTableKeyName)) {
                    tableKeyNameStr = probableTableKeyName;
                    break;
                }
            }
        }
        return tableKeyNameStr;
    }
}
