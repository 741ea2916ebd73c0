/*
 * Reconciles a form's key constraints across three records of them: the physical MySQL table, the
 * Mickey table meta-data and the Creator (CPA) form meta. migrateForm reads the MySQL and Mickey
 * views of the form's table as KeyConstraintInfo and hands both to compareMeta. compareMeta
 * classifies every index and unique key by name, drops redundant ones, plans default indexes for
 * user, link and added-time columns, and works out which entries each layer lacks. With write
 * false the planned changes come back as a JSONObject of strings; with write true they are applied
 * in a fixed order and the form row is flagged as synced. Private builders turn MySQL column names
 * into form component ids and FormIndexConstraint objects, and getKeyConstraintInfoAsJSON
 * separately renders one KeyConstraintInfo as a JSON array.
 */
package com.zoho.creator.cpaimpl.tmodel.migration;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterOperation;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexConstraint;
import com.zoho.creator.cpa.keyconstraint.FormIndexField;
import com.zoho.creator.cpa.keyconstraint.FormMasterKeyConstraint;
import com.zoho.creator.cpa.keyconstraint.FormNotNullConstraint;
import com.zoho.creator.cpa.keyconstraint.FormTextIndexField;
import com.zoho.creator.cpa.keyconstraint.FormUKConstraint;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.tmodel.process.KeyConstraintHandler;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Link_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.entitymodel.appcreator.Form_System_Select;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.keyconstraint.ConstraintType;
import com.zoho.creator.metaobject.keyconstraint.KeyConstraintMeta;
import com.zoho.creator.metaobject.keyconstraint.KeyMeta;
import com.zoho.creator.metaobject.keyconstraint.KeyType;
import com.zoho.creator.metaobject.keyconstraint.UniqueConstraintMeta;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helper class for special cases interested in key constraints
 */
public class KeyConstraintMigrationHelper {

    public static final Logger LOGGER = Logger.getLogger("KeyConstraintMigrationHelper");

    /**
     * Converts key constraints in {@link KeyConstraintInfo} into CPA format
     *
     * @param zcForm form for which key constraints information is needed
     * @param keyConstraintInfo key constraint information
     * @return key constraint information
     * @throws Exception if a column is not available in Creator Meta
     */
    public static JSONArray getKeyConstraintInfoAsJSON(ZCForm zcForm, KeyConstraintInfo keyConstraintInfo) throws Exception {

        // Every entry has a "type" and a "formCompIds" list; index and UK entries also carry
        // "tableKeyName", NN entries do not. Entries come in map iteration order: all indexes
        // first, then all UKs, then NN columns.
        JSONArray jsonArray = new JSONArray();

        // index
        for (Map.Entry<String, List<IndexSubPart>> indexNameAndIndexSubParts : keyConstraintInfo.indexVsColumnsMap.entrySet()) {

            // tableKeyName is the MySQL index name taken straight from the map key, not a name
            // generated by CPA.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tableKeyName", indexNameAndIndexSubParts.getKey());
            jsonObject.put("type", KeyType.INDEX.name());

            // getting ZCFormField for each index subpart. If null, field does not exist in CPA. we can skip.
            List<Long> formCompIds = new ArrayList<>();
            // A missing field is tolerated only when the index has a single column (the size() ==
            // 1 flag); for a composite index an INDEX lookup never reaches the default-value check
            // in getFormFieldBasedOnColumnName and throws instead. An index whose only column has
            // no form field is therefore still emitted, with an empty formCompIds list.
            for (String columnName : indexNameAndIndexSubParts.getValue().stream().map(IndexSubPart::getColumnName).collect(Collectors.toList())) {
                ZCFormField zcFormField = getFormFieldBasedOnColumnName(zcForm, columnName, indexNameAndIndexSubParts.getValue().size() == 1, KeyConstraintMigrationConstants.KeyConstraintType.INDEX);
                if (zcFormField != null) {
                    formCompIds.add(zcFormField.getFormComponentId());
                }
            }
            jsonObject.put("formCompIds", formCompIds);
            jsonArray.put(jsonObject);
        }

        // uk
        for (Map.Entry<String, List<String>> ukNameAndColumns : keyConstraintInfo.ukVsColumnsMap.entrySet()) {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tableKeyName", ukNameAndColumns.getKey());
            jsonObject.put("type", KeyType.UNIQUE_KEY.name());

            // getting ZCFormField for each uk
            List<Long> formCompIds = new ArrayList<>();
            for (String columnName : ukNameAndColumns.getValue()) {
                // UK lookups pass false for the single-column flag, so for a column with no form
                // field the result is null only when the table column has no default value; in
                // every other missing case the lookup throws.
                formCompIds.add(getFormFieldBasedOnColumnName(zcForm, columnName, false, KeyConstraintMigrationConstants.KeyConstraintType.UK_CONSTRAINT).getFormComponentId());
            }
            jsonObject.put("formCompIds", formCompIds);
            jsonArray.put(jsonObject);
        }

        // nn
        for (String notNullColumnName : keyConstraintInfo.notNullConstraintColumns) {

            // Columns that KeyConstraintMigrationUtil does not treat as captured in Creator meta
            // are skipped here, so they never reach the lookup below and get no entry.
            if (KeyConstraintMigrationUtil.isColumnCapturedInCreatorMeta(notNullColumnName)) {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", ConstraintType.NOT_NULL.name());

                List<Long> formCompIds = new ArrayList<>();
                // Each NN entry lists exactly one component id, the field behind that single
                // column.
                formCompIds.add(getFormFieldBasedOnColumnName(zcForm, notNullColumnName, false, KeyConstraintMigrationConstants.KeyConstraintType.NN_CONSTRAINT).getFormComponentId());
                jsonObject.put("formCompIds", formCompIds);
                jsonArray.put(jsonObject);
            }
        }
        return jsonArray;
    }

    /**
     * Plans, and with write true applies, the changes that bring Creator meta and Mickey meta into
     * line with the MySQL table of one form. Phases run in order: classify keys, remove
     * duplicates, scan form fields for related-table and default indexes, compute meta
     * differences, then report or execute. Returns the JSON plan when write is false and null
     * after applying when write is true. zcFormFieldIterator is consumed once; connection is only
     * used to read duplicate indexes of related tables.
     */
    private static JSONObject compareMeta(ZCForm zcForm, KeyConstraintInfo mysqlMeta, KeyConstraintInfo mickeyMeta, Iterator<ZCFormField> zcFormFieldIterator, Connection connection, boolean write) throws Exception {

        // Collects the dry-run report; apart from the initial empty "duplicateIndexesInRelTable"
        // entry, keys are filled only when write is false.
        JSONObject metaChanges = new JSONObject();

        //<editor-fold defaultstate="collapsed" desc="Syncing index and uk meta">
        // Classifying index and uk constraints
        List<String> notInSyncIndexes = new ArrayList<>();
        // Names present in both maps land in notInSync (different column count, or different
        // column names at some position) or inSync (same names in the same order). Only column
        // names are compared, so a difference in the text-index flag of a subpart does not count.
        List<String> inSyncIndexes = new ArrayList<>();
        List<String> indexesInMysqlAndNotInMickey = new ArrayList<>();
        List<String> indexesInMickeyAndNotInMysql = new ArrayList<>();

        // index
        for (Map.Entry<String, List<IndexSubPart>> entry : mysqlMeta.indexVsColumnsMap.entrySet()) {
            String indexName = entry.getKey();
            List<IndexSubPart> mysqlIndexSubParts = entry.getValue();
            // Matching is by index name only: the same columns under two different names count as
            // one MySQL-only and one Mickey-only index.
            if (mickeyMeta.indexVsColumnsMap.containsKey(indexName)) {
                List<IndexSubPart> mickeyIndexSubParts = mickeyMeta.indexVsColumnsMap.get(indexName);
                if (mysqlIndexSubParts.size() != mickeyIndexSubParts.size()) {
                    notInSyncIndexes.add(indexName);
                } else {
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
                    } else {
                        inSyncIndexes.add(indexName);
                    }
                }
            } else {
                indexesInMysqlAndNotInMickey.add(indexName);
            }
        }
        // fetching indexes in mickey and not in mysql
        if (mysqlMeta.indexVsColumnsMap.size() - indexesInMysqlAndNotInMickey.size() != mickeyMeta.indexVsColumnsMap.size()) {
            // The guard subtracts the MySQL-only names from MySQL's count to get the number of
            // shared names; if that equals Mickey's count every Mickey name is shared and the scan
            // is skipped. Example: MySQL {A,B,C} with C MySQL-only gives 2 shared, Mickey {A,B,D}
            // has 3, so the filter runs and yields [D].
            indexesInMickeyAndNotInMysql = mickeyMeta.indexVsColumnsMap.keySet().stream().filter(indexName -> !mysqlMeta.indexVsColumnsMap.containsKey(indexName)).collect(Collectors.toList());
        }

        // uk
        List<String> notInSyncUKs = new ArrayList<>();
        // Unique keys go through the same four-way split, comparing plain column-name lists
        // position by position.
        List<String> inSyncUks = new ArrayList<>();
        List<String> uksInMysqlAndNotInMickey = new ArrayList<>();
        List<String> uksInMickeyAndNotInMysql = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : mysqlMeta.ukVsColumnsMap.entrySet()) {
            String ukName = entry.getKey();
            List<String> mysqlUKColumns = entry.getValue();
            if (mickeyMeta.ukVsColumnsMap.containsKey(ukName)) {
                List<String> mickeyUKColumns = mickeyMeta.ukVsColumnsMap.get(ukName);
                if (mysqlUKColumns.size() != mickeyUKColumns.size()) {
                    notInSyncUKs.add(ukName);
                } else {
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
                    } else {
                        inSyncUks.add(ukName);
                    }
                }
            } else {
                uksInMysqlAndNotInMickey.add(ukName);
            }
        }
        // fetching uks in mickey and not in mysql
        if (mysqlMeta.ukVsColumnsMap.size() - uksInMysqlAndNotInMickey.size() != mickeyMeta.ukVsColumnsMap.size()) {
            // Same shortcut as for indexes: Mickey-only UK names are searched for only when the
            // shared count differs from Mickey's UK count.
            uksInMickeyAndNotInMysql = mickeyMeta.ukVsColumnsMap.keySet().stream().filter(ukName -> !mysqlMeta.ukVsColumnsMap.containsKey(ukName)).collect(Collectors.toList());
        }

        // stores the length of each constraint type
        int[] limits = new int[6];
        // limits holds the cumulative end offsets of the six categories in the concatenated list
        // built next, so a position p belongs to the first category whose limit exceeds p.
        // Example: sizes 2,1,1,0,2,1 give limits 2,3,4,4,6,7; position 3 is a MySQL-only index and
        // position 5 an in-sync UK. Positions below limits[2] are indexes, the rest UKs.
        limits[0] = notInSyncIndexes.size();
        limits[1] = limits[0] + inSyncIndexes.size();
        limits[2] = limits[1] + indexesInMysqlAndNotInMickey.size();
        limits[3] = limits[2] + notInSyncUKs.size();
        limits[4] = limits[3] + inSyncUks.size();
        limits[5] = limits[4] + uksInMysqlAndNotInMickey.size();

        // The order here must match the limits arithmetic above. Mickey-only names are left out,
        // so every name in this list has an entry in one of the MySQL maps and duplicates are
        // judged on MySQL column lists alone.
        List<String> indexConstraints = Stream.of(notInSyncIndexes, inSyncIndexes, indexesInMysqlAndNotInMickey, notInSyncUKs, inSyncUks, uksInMysqlAndNotInMickey).flatMap(Collection::stream).collect(Collectors.toList());
        // Parallel lists: duplicatesToRemove.get(k) is a name and duplicateItemsIndex.get(k) its
        // position in indexConstraints; the contains checks before each add keep every name at
        // most once.
        List<String> duplicatesToRemove = new ArrayList<>();
        List<Integer> duplicateItemsIndex = new ArrayList<>();

        //<editor-fold defaultstate="collapsed" desc="Finding duplicates and deciding which to remove">
        for (int i = 0; i < indexConstraints.size(); i++) {
            // Each pair (i, j) with j > i is examined once. Because all index positions precede
            // all UK positions, whenever item i is a UK the compared item j is a UK as well.
            boolean isItemIndex = i < limits[2];
            String indexConstraintName = indexConstraints.get(i);
            List<String> columnNames = isItemIndex ? mysqlMeta.indexVsColumnsMap.get(indexConstraintName).stream().map(IndexSubPart::getColumnName).collect(Collectors.toList()) : mysqlMeta.ukVsColumnsMap.get(indexConstraintName);

            for (int j = i + 1; j < indexConstraints.size(); j++) {
                boolean isComparedItemIndex = j < limits[2];
                String comparedIndexConstraintName = indexConstraints.get(j);
                List<String> comparedColumnNames = isComparedItemIndex ? mysqlMeta.indexVsColumnsMap.get(comparedIndexConstraintName).stream().map(IndexSubPart::getColumnName).collect(Collectors.toList()) : mysqlMeta.ukVsColumnsMap.get(comparedIndexConstraintName);

                // Pairs for which KeyConstraintMigrationUtil.hasIndexBranchedOut returns true are
                // left alone; for the rest the compared key is classified by whether it is an
                // index or a UK and whether its column list is the same length as item i's, longer
                // (SUPER) or shorter (SUB).
                if (!KeyConstraintMigrationUtil.hasIndexBranchedOut(columnNames, comparedColumnNames)) {
                    IndexTreeType comparedIndexTreeType;
                    int columnNamesLen = columnNames.size();
                    int comparedColumnNamesLen = comparedColumnNames.size();
                    boolean isUniqueConstraint = !isComparedItemIndex;
                    // Example, assuming the pair is not branched out: index i on (A,B) against a
                    // UK on (A,B,C) gives 2 < 3, so SUPER_UK_CONSTRAINT, and index i is the one
                    // dropped.
                    if (columnNamesLen == comparedColumnNamesLen) {
                        comparedIndexTreeType = isUniqueConstraint ? IndexTreeType.EQUAL_UK_CONSTRAINT : IndexTreeType.EQUAL_INDEX;
                    } else if (columnNamesLen < comparedColumnNamesLen) {
                        comparedIndexTreeType = isUniqueConstraint ? IndexTreeType.SUPER_UK_CONSTRAINT : IndexTreeType.SUPER_INDEX;
                    } else {
                        comparedIndexTreeType = isUniqueConstraint ? IndexTreeType.SUB_UK_CONSTRAINT : IndexTreeType.SUB_INDEX;
                    }
                    // For index i: a shorter compared index is dropped; a longer index, or a UK of
                    // equal or greater length, makes index i the one dropped; an equal-length
                    // index is settled by name closeness; a shorter UK removes nothing.
                    if (isItemIndex) {
                        if (comparedIndexTreeType.equals(IndexTreeType.SUB_INDEX)) {
                            if (!duplicatesToRemove.contains(comparedIndexConstraintName)) {
                                duplicatesToRemove.add(comparedIndexConstraintName);
                                duplicateItemsIndex.add(j);
                            }
                        } else if (comparedIndexTreeType.equals(IndexTreeType.EQUAL_INDEX)) {
                            // keep the index whose name is closer to the generated table key name
                            List<Long> formCompIds = getFormCompIdsForColumnName(zcForm, columnNames, KeyConstraintMigrationConstants.KeyConstraintType.INDEX);
                            // getBestPossibleKeyName returns 1 when the first name is strictly
                            // closer to the generated key name, so the compared key j is dropped;
                            // on 0, which includes ties, index i is dropped instead.
                            if (formCompIds != null) {
                                int itemToRemove = getBestPossibleKeyName(zcForm, formCompIds, indexConstraintName, comparedIndexConstraintName, false);
                                if (itemToRemove == 1 && !duplicatesToRemove.contains(comparedIndexConstraintName)) {
                                    duplicatesToRemove.add(comparedIndexConstraintName);
                                    duplicateItemsIndex.add(j);
                                } else if (itemToRemove != 1 && !duplicatesToRemove.contains(indexConstraintName)) {
                                    duplicatesToRemove.add(indexConstraintName);
                                    duplicateItemsIndex.add(i);
                                }
                            }
                        } else if ((comparedIndexTreeType.equals(IndexTreeType.SUPER_INDEX) || comparedIndexTreeType.equals(IndexTreeType.EQUAL_UK_CONSTRAINT) || comparedIndexTreeType.equals(IndexTreeType.SUPER_UK_CONSTRAINT))) {
                            if (!duplicatesToRemove.contains(indexConstraintName)) {
                                duplicatesToRemove.add(indexConstraintName);
                                duplicateItemsIndex.add(i);
                            }
                        }
                    } else {
                        // For UK i: shorter keys of either kind and equal-length indexes are
                        // dropped, a longer UK causes UK i itself to be dropped, equal-length UKs
                        // are settled by name, and a longer index removes nothing.
                        if (comparedIndexTreeType.equals(IndexTreeType.SUB_INDEX) || comparedIndexTreeType.equals(IndexTreeType.EQUAL_INDEX) || comparedIndexTreeType.equals(IndexTreeType.SUB_UK_CONSTRAINT)) {
                            // the compared key is covered by this uk
                            if (!duplicatesToRemove.contains(comparedIndexConstraintName)) {
                                duplicatesToRemove.add(comparedIndexConstraintName);
                                duplicateItemsIndex.add(j);
                            }
                        } else if (comparedIndexTreeType.equals(IndexTreeType.EQUAL_UK_CONSTRAINT)) {
                            // keep the uk whose name is closer to the generated table key name
                            List<Long> formCompIds = getFormCompIdsForColumnName(zcForm, columnNames, KeyConstraintMigrationConstants.KeyConstraintType.INDEX);
                            // Field ids are looked up with the INDEX type even for UKs; a null
                            // result skips this pair without removing either key.
                            if (formCompIds == null) {
                                continue;
                            }
                            int itemToRemove = getBestPossibleKeyName(zcForm, formCompIds, indexConstraintName, comparedIndexConstraintName, true);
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
        }
        //</editor-fold>

        // removing duplicates
        List<String> indexConstraintsToDrop = new ArrayList<>();

        // queries to remove duplicates from mickey or mysql
        AlterTableQuery alterMickeyAndMysql = new AlterTableQueryImpl(zcForm.getTableName());
         // alterMickeyAndMysql is run through AppCreatorUtil.getPersistence() for keys Mickey
         // knows, while this second query is run through RelationalAPI for keys only MySQL has.
         // Both are executed near the end of this method, after the CPA changes.
         AlterTableQuery dropIndexConstraintFromMysqlQuery = new AlterTableQueryImpl(zcForm.getTableName());

        // Each duplicate goes to exactly one place: the CPA drop list if the form's key meta
        // already holds that table key name, otherwise the Mickey-and-MySQL query if Mickey has
        // it, otherwise the MySQL-only query. A name found nowhere throws, which aborts the run
        // before this method has written anything.
        for (int i = 0; i < duplicatesToRemove.size(); i++) {

            String duplicateIndexConstraintName = duplicatesToRemove.get(i);
            int duplicateItemIndex = duplicateItemsIndex.get(i);
            if (duplicateItemIndex < limits[2]) {
                if (hasKey(zcForm, duplicateIndexConstraintName)) {
                    indexConstraintsToDrop.add(duplicateIndexConstraintName);
                } else if (mickeyMeta.indexVsColumnsMap.containsKey(duplicateIndexConstraintName)) {
                    alterMickeyAndMysql.dropIndex(duplicateIndexConstraintName);
                } else if (mysqlMeta.indexVsColumnsMap.containsKey(duplicateIndexConstraintName)) {
                    dropIndexConstraintFromMysqlQuery.dropIndex(duplicateIndexConstraintName);
                } else {
                    throw new Exception("Drop index case - should not come here");
                }
            } else if (i < limits[5]) {
                // Unique keys follow the same order of checks, against the form's unique
                // constraints and the two UK maps, using removeUniqueKey in place of dropIndex.
                if (hasUniqueConstraint(zcForm, duplicateIndexConstraintName)) {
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

            // remove from list
            if (duplicateItemIndex < limits[0]) {
                // The stored position picks the category list that loses the name, using the
                // limits computed before any removal; List.remove(Object) deletes the first equal
                // string.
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

        // recomputing the limits
        limits[0] = notInSyncIndexes.size();
        // Limits and the combined list are rebuilt from the trimmed category lists so the later
        // position-based checks see only surviving keys; the old limits would misclassify entries
        // once items have been removed.
        limits[1] = limits[0] + inSyncIndexes.size();
        limits[2] = limits[1] + indexesInMysqlAndNotInMickey.size();
        limits[3] = limits[2] + notInSyncUKs.size();
        limits[4] = limits[3] + inSyncUks.size();
        limits[5] = limits[4] + uksInMysqlAndNotInMickey.size();
        indexConstraints = Stream.of(notInSyncIndexes, inSyncIndexes, indexesInMysqlAndNotInMickey, notInSyncUKs, inSyncUks, uksInMysqlAndNotInMickey).flatMap(Collection::stream).collect(Collectors.toList());
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Removing redundant indexes in related tables">
        metaChanges.put("duplicateIndexesInRelTable", Collections.emptyList());
        // Gathers columns that should get a single-column CPA index unless an existing key already
        // covers them: added user, modified user and single-user lookups, single-select link
        // fields, and the added-time column.
        List<String> formDefaultIndexColumnNames = new ArrayList<>();
        while (zcFormFieldIterator.hasNext()) {

            ZCFormField zcFormField = zcFormFieldIterator.next();
            // Fields are matched by the integer value of their component type; each branch below
            // handles one kind and all other types are ignored.
            if (ZCFormField.ComponentType.SINGLE_SELECT.getIntValue() == zcFormField.getComponentType().getIntValue()) {
                // duplicate indexes in the related table of a related field are removed through MySql
                if (zcFormField.isRelatedField()) {
                    String tableName = zcFormField.getFormSelectOptionEntity().getTableName();
                    // For related single-select fields,
                    // KeyConstraintMigrationUtil.getDuplicateIndexes reads the related table
                    // through the passed connection and returns SQL statements; with write true
                    // they are executed one by one, otherwise recorded in the report.
                    List<String> duplicateIndexQueries = KeyConstraintMigrationUtil.getDuplicateIndexes(tableName, connection);
                    if (duplicateIndexQueries != null) {
                        for (String sql : duplicateIndexQueries) {
                            if (write) {
                                KeyConstraintMigrationUtil.executeQuery(sql);
                            }
                        }
                    }
                    if (!write && duplicateIndexQueries != null && duplicateIndexQueries.size() > 0) {
                        // The earlier put stored the empty list as a JSON array, so append adds
                        // each statement to that same array.
                        duplicateIndexQueries.forEach(sql -> metaChanges.append("duplicateIndexesInRelTable", sql));
                    }
                }
            } else if (ZCFormField.ComponentType.SYSTEM_LOOKUP.getIntValue() == zcFormField.getComponentType().getIntValue()) {
                // creating default index on user id column in the rel table
                final String USER_ID_COLUMN = "USER_ID";
                // Multi-select system lookups get a USER_ID index on their related table unless an
                // existing index already starts with USER_ID; the name USER_ID_<component id>_IDX
                // is distinct per field. A missing table definition for the related table throws.
                if (zcFormField.isMultiSelectSystemLookupField()) {
                    String tableName = zcFormField.getFormSystemSelectEntity().getTableName();

                    boolean isIndexCreatedForUserIdColumn = false;
                    TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
                    if (tableDefinition != null) {
                        List<IndexDefinition> indexDefinitions = tableDefinition.getIndexes();
                        if (indexDefinitions != null) {
                            for (IndexDefinition indexDefinition : indexDefinitions) {
                                // Only the first column of each index is checked, since an index
                                // that leads with USER_ID can serve lookups on that column alone.
                                if (USER_ID_COLUMN.equals(indexDefinition.getColumns().get(0))) {
                                    isIndexCreatedForUserIdColumn = true;
                                    break;
                                }
                            }
                        }
                        if (!isIndexCreatedForUserIdColumn) {
                            AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
                            IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(USER_ID_COLUMN);
                            IndexDefinition indexDefinition = new IndexDefinition();
                            indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
                            indexDefinition.setName(CPAUtil.concatenate(new String[]{USER_ID_COLUMN, "_", zcFormField.getFormComponentId().toString(), "_", "IDX"}));
                            alterTableQuery.addIndex(indexDefinition);
                            if (write) {
                                AppCreatorUtil.getPersistence().alterTable(alterTableQuery);
                            } else {
                                // In dry-run mode the planned operations are reported under
                                // "multiSelectUserIndex" instead of being applied.
                                alterTableQuery.getAlterOperations().stream().map(AlterOperation::toString).forEach(operation -> metaChanges.append("multiSelectUserIndex", operation));
                            }
                        }
                    } else {
                        throw new Exception("Physical Rel Table is not available : " + tableName);
                    }
                } else if (CPAEnums.SystemField.ADDED_USER.getColumnName().equals(zcFormField.getColumnName()) || CPAEnums.SystemField.MODIFIED_USER.getColumnName().equals(zcFormField.getColumnName()) || CPAImplUtil.isSingleUserField(zcFormField)) {
                    // Single-valued user lookups are indexed on the form's own column rather than
                    // on a related table.
                    formDefaultIndexColumnNames.add(zcFormField.getColumnName());
                }
            } else if (ZCFormField.ComponentType.LINK_FIELD.getIntValue() == zcFormField.getComponentType().getIntValue()) {
                if (zcFormField.getLinkFieldMeta().isSingleSelect()) {
                    // Only single-select link fields store their value in a form column, so only
                    // they qualify for a default index.
                    formDefaultIndexColumnNames.add(zcFormField.getColumnName());
                }
            } else if (ZCFormField.ComponentType.DATE_TIME.getIntValue() == zcFormField.getComponentType().getIntValue() && CPAEnums.SystemField.ADDED_TIME.getColumnName().equals(zcFormField.getColumnName())) {
                formDefaultIndexColumnNames.add(zcFormField.getColumnName());
            }
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Meta changes">
        List<FormIndexConstraint> formIndexConstraintsCreatorMetaOnly = new ArrayList<>();
        // formIndexConstraints are created in CPA through the two-argument createIndexConstraints
        // call; formIndexConstraintsCreatorMetaOnly go through the overload given false and hold
        // keys the MySQL table already has.
        List<FormIndexConstraint> formIndexConstraints = new ArrayList<>();
        // tableDefinition is the Mickey meta of the form's own table; it feeds the add/remove
        // helpers and the record link id column change below.
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(zcForm.getTableName());
        AlterTableQuery alterMickeyMetaOnly = new AlterTableQueryImpl(zcForm.getTableName());
        // Both meta queries are set not executable and are reported as "modifyMickeyMetaOnly"; the
        // secondary one is applied after the first, so re-added definitions of not-in-sync keys
        // follow the removal of their old definitions under the same names.
        alterMickeyMetaOnly.setIsExecutable(false);
        AlterTableQuery alterMickeyMetaOnlySecondary = new AlterTableQueryImpl(zcForm.getTableName());
        alterMickeyMetaOnlySecondary.setIsExecutable(false);

        //<editor-fold defaultstate="collapsed" desc="Indexes">

        // 1. Creating indexes on default hierarchy fields
        for (String columnToIndex : formDefaultIndexColumnNames) {
            // checking for redundancy
            String redundantKeyName = null;
            // A default column counts as covered when some surviving key contains it and
            // hasIndexBranchedOut reports false for that key's columns against the single column;
            // only uncovered columns get a new index.
            for (int i = 0; i < indexConstraints.size(); i++) {
                String indexConstraintName = indexConstraints.get(i);
                boolean isItemIndex = i < limits[2];
                List<String> columnNames = isItemIndex ? mysqlMeta.indexVsColumnsMap.get(indexConstraintName).stream().map(IndexSubPart::getColumnName).collect(Collectors.toList()) : mysqlMeta.ukVsColumnsMap.get(indexConstraintName);

                if (columnNames.contains(columnToIndex)) {
                    if (!KeyConstraintMigrationUtil.hasIndexBranchedOut(columnNames, Collections.singletonList(columnToIndex))) {
                        redundantKeyName = indexConstraintName;
                        break;
                    }
                }
            }
            if (redundantKeyName == null) {
                // The single-field FormIndex carries no table key name; a null result means the
                // column has no form field and nothing is planned.
                FormIndexConstraint formIndexConstraint = getFormIndex(zcForm, columnToIndex);
                if (formIndexConstraint != null) {
                    formIndexConstraints.add(formIndexConstraint);
                }
            }
        }

        //<editor-fold defaultstate="collapsed" desc="indexes in meta">
        // 2. Syncing the indexes of the Mickey meta with the physical table
        KeyConstraintMigrationUtil.addIndexesInMeta(indexesInMysqlAndNotInMickey, mysqlMeta, tableDefinition, alterMickeyMetaOnly);
        // Not-in-sync indexes are removed in the primary query and re-added from their MySQL
        // definitions in the secondary one; MySQL-only indexes are added and Mickey-only ones
        // removed in the primary query.
        KeyConstraintMigrationUtil.removeIndexesInMeta(notInSyncIndexes, alterMickeyMetaOnly);

        KeyConstraintMigrationUtil.addIndexesInMeta(notInSyncIndexes, mysqlMeta, tableDefinition, alterMickeyMetaOnlySecondary);
        KeyConstraintMigrationUtil.removeIndexesInMeta(indexesInMickeyAndNotInMysql, alterMickeyMetaOnly);
        //</editor-fold>

        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="UKs">
        // Syncing the UKs of the Mickey meta with the physical table
        KeyConstraintMigrationUtil.addUKInMeta(uksInMysqlAndNotInMickey, mysqlMeta, alterMickeyMetaOnly);
        // UKs use the same split between the primary and secondary meta queries as indexes.
        KeyConstraintMigrationUtil.removeUKInMeta(notInSyncUKs, alterMickeyMetaOnly);
        KeyConstraintMigrationUtil.addUKInMeta(notInSyncUKs, mysqlMeta, alterMickeyMetaOnlySecondary);
        KeyConstraintMigrationUtil.removeUKInMeta(uksInMickeyAndNotInMysql, alterMickeyMetaOnly);
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="NNs">
        List<String> validNotNullColumns = new ArrayList<>();
        // NN columns are compared by name only. nnInMickeyAndNotInMysql is recomputed inside the
        // loop whenever Mickey's count differs from the matches so far, so it is only filled when
        // MySQL reports at least one NN column.
        List<String> nnInMysqlAndNotInMickey = new ArrayList<>();
        List<String> nnInMickeyAndNotInMysql = new ArrayList<>();
        for (String notNullConstraintColumn : mysqlMeta.notNullConstraintColumns) {
            if (mickeyMeta.notNullConstraintColumns.contains(notNullConstraintColumn)) {
                validNotNullColumns.add(notNullConstraintColumn);
            } else {
                nnInMysqlAndNotInMickey.add(notNullConstraintColumn);
            }
            if (mickeyMeta.notNullConstraintColumns.size() != validNotNullColumns.size()) {
                nnInMickeyAndNotInMysql = mickeyMeta.notNullConstraintColumns.stream().filter(nnColumn -> !mysqlMeta.notNullConstraintColumns.contains(nnColumn)).collect(Collectors.toList());
            }
        }
        // adding NNs in mysql and not in mickey
        KeyConstraintMigrationUtil.addNNInMeta(nnInMysqlAndNotInMickey, mysqlMeta, tableDefinition, alterMickeyMetaOnly);
        // removing NNs in mickey and not in mysql
        KeyConstraintMigrationUtil.removeNNInMeta(nnInMickeyAndNotInMysql, tableDefinition, alterMickeyMetaOnly);
        //</editor-fold>

        // record link id status in mysql
        boolean setDefaultMkOnlyInCreatorMeta = false;
        boolean setRecLinkAsNNOnlyInCreatorMeta = false;
        // getRecLinkIdUKs lists the MySQL UK names on the record link id column; only the first
        // one is used below.
        List<String> recLinkIdUKNames = mysqlMeta.recLinkIdInfo.getRecLinkIdUKs();

        // When MySQL has at least one UK on the record link id, the first becomes the MK in
        // Creator meta only; when MySQL has the column as NN, that NN is likewise registered in
        // Creator meta only.
        if (recLinkIdUKNames.size() >= 1) {
            setDefaultMkOnlyInCreatorMeta = true;
        }
        if (mysqlMeta.recLinkIdInfo.isRecLinkIdNotNull) {
            setRecLinkAsNNOnlyInCreatorMeta = true;
        }

        // adding indexes, uks and the MK missing in creator meta
        for (int i = 0; i < indexConstraints.size(); i++) {
            // Surviving keys not yet in the form's key meta are queued for Creator meta with their
            // MySQL names; positions below the recomputed limits[2] are indexes, the rest UKs.
            String indexConstraintName = indexConstraints.get(i);
            if (i < limits[2]) {
                // index
                if (!hasKey(zcForm,indexConstraintName)) {
                   FormIndexConstraint formIndexConstraint = getFormIndex(mysqlMeta, zcForm, indexConstraintName);
                    if(formIndexConstraint != null){
                        formIndexConstraintsCreatorMetaOnly.add(formIndexConstraint);
                    }
                }
            } else {
                // uk
                if (setDefaultMkOnlyInCreatorMeta && recLinkIdUKNames.get(0).equals(indexConstraintName)) {
                    // The first record link id UK becomes the MK only if the form has no master
                    // key yet, and in either case it is never also added as a plain UK.
                    if (!zcForm.getKeyConstraintDetails().hasMasterKey()) {
                        formIndexConstraintsCreatorMetaOnly.add(getFormMKConstraint(zcForm, indexConstraintName));
                    }
                } else {
                    if (!hasUniqueConstraint(zcForm,indexConstraintName)) {
                        formIndexConstraintsCreatorMetaOnly.add(getFormUKConstraint(mysqlMeta, zcForm, indexConstraintName));
                    }
                }
            }
        }

        for(int i =0;i<mysqlMeta.notNullConstraintColumns.size();i++){
            String notNullColumnName = mysqlMeta.notNullConstraintColumns.get(i);
            boolean isColumnRecLinkId = CPAEnums.SystemField.RECORD_LINK_ID.getColumnName().equals(notNullColumnName);
            // The record link id NN is taken only when MySQL has it NN; other columns only when
            // KeyConstraintMigrationUtil treats them as captured in Creator meta. Fields that
            // already carry an NN constraint are skipped.
            if ((isColumnRecLinkId && setRecLinkAsNNOnlyInCreatorMeta) || (!isColumnRecLinkId && KeyConstraintMigrationUtil.isColumnCapturedInCreatorMeta(notNullColumnName))) {
                if (!zcForm.getKeyConstraintDetails().hasNotNullConstraint(getFormFieldBasedOnColumnName(zcForm, notNullColumnName, false, KeyConstraintMigrationConstants.KeyConstraintType.NN_CONSTRAINT).getFormComponentId())) {
                    formIndexConstraintsCreatorMetaOnly.add(getFormNotNullConstraint(mysqlMeta, zcForm, notNullColumnName));
                }
            }
        }

        // default MK
        if (!setDefaultMkOnlyInCreatorMeta) {
           // Without a record link id UK in MySQL, a fresh unnamed MK is created through the full
           // CPA path.
           formIndexConstraints.add(getFormMKConstraint(zcForm, null));
        } else {
            if (!setRecLinkAsNNOnlyInCreatorMeta) {
                // With a UK but no NN on the record link id, the column definition from the table
                // meta is marked not nullable and queued in alterMickeyAndMysql, so it is altered
                // in the same call as the duplicate drops.
                String recLinkIdColumnName = CPAEnums.SystemField.RECORD_LINK_ID.getColumnName();
                ColumnDefinition recLinkIdColumnDefinition = tableDefinition.getColumnDefinitionByName(recLinkIdColumnName);
                recLinkIdColumnDefinition.setNullable(false);
                alterMickeyAndMysql.modifyColumn(recLinkIdColumnName, recLinkIdColumnDefinition);
            }
        }

        // write
        if (!write) {
            // Dry run: every planned change is reported as strings and nothing below runs, so the
            // form stays unmarked as synced. The Collection casts make put store the lists as JSON
            // arrays.
            metaChanges.put("modifyMickeyMetaOnly", (Collection) Stream.concat(alterMickeyMetaOnly.getAlterOperations().stream().map(AlterOperation::toString), alterMickeyMetaOnlySecondary.getAlterOperations().stream().map(AlterOperation::toString)).collect(Collectors.toList()));
            metaChanges.put("creatorMetaOnly", KeyConstraintMigrationUtil.getFormIndexConstraintStr(formIndexConstraintsCreatorMetaOnly));
            metaChanges.put("createCPAAll", KeyConstraintMigrationUtil.getFormIndexConstraintStr(formIndexConstraints));
            metaChanges.put("dropCPAAll", indexConstraintsToDrop);
            metaChanges.put("dropMickeyAll", (Collection) alterMickeyAndMysql.getAlterOperations().stream().map(AlterOperation::toString).collect(Collectors.toList()));
            metaChanges.put("dropMysql", (Collection) dropIndexConstraintFromMysqlQuery.getAlterOperations().stream().map(AlterOperation::toString).collect(Collectors.toList()));
            return metaChanges;
        }

        // Apply order: primary meta query, secondary meta query, Creator-only constraints, full
        // CPA constraints, CPA drops, the Mickey-and-MySQL alter, then the MySQL-only alter. Each
        // step runs only when it has work, and this method does not undo earlier steps if a later
        // one throws.
        if (alterMickeyMetaOnly.getAlterOperations().size() > 0) {
            AppCreatorUtil.getPersistence().alterTable(alterMickeyMetaOnly);
        }

        if (alterMickeyMetaOnlySecondary.getAlterOperations().size() > 0) {
            AppCreatorUtil.getPersistence().alterTable(alterMickeyMetaOnlySecondary);
        }

        if (formIndexConstraintsCreatorMetaOnly.size() > 0) {
            UtilityManager.getInstance().createIndexConstraints(zcForm.getFormId(), false, formIndexConstraintsCreatorMetaOnly.toArray(new FormIndexConstraint[0]));
        }
        if (formIndexConstraints.size() > 0) {
            UtilityManager.getInstance().createIndexConstraints(zcForm.getFormId(), formIndexConstraints.toArray(new FormIndexConstraint[0]));
        }
        if (indexConstraintsToDrop.size() > 0) {
            UtilityManager.getInstance().dropIndexConstraints(zcForm.getFormId(), indexConstraintsToDrop.toArray(new String[0]));
        }
        if (alterMickeyAndMysql.getAlterOperations().size() > 0) {
            AppCreatorUtil.getPersistence().alterTable(alterMickeyAndMysql);
        }
        if (dropIndexConstraintFromMysqlQuery.getAlterOperations().size() > 0) {
            // Direct RelationalAPI call for the keys that Mickey does not track.
            RelationalAPI.getInstance().alterTable(dropIndexConstraintFromMysqlQuery);
        }
       //</editor-fold>

        // marking the key constraints of the form as synced
        UpdateQuery updateQuery = new UpdateQueryImpl("Form");
        // Sets IS_KEY_CONSTRAINT_SYNCED on this form's row only after every step above succeeded;
        // migrateForm's query filters on that column being 0.
        updateQuery.setCriteria(CDACriteria.get(new Column("Form", "FORM_ID"), zcForm.getFormId(), 0));
        updateQuery.setUpdateColumn("IS_KEY_CONSTRAINT_SYNCED", true);
        AppCreatorUtil.getPersistence().update(updateQuery);

        // Write mode returns null rather than the report, so callers can only inspect a plan from
        // a dry run.
        return null;
    }

    /**
     *
     * Get field based on column name
     *
     * @param zcForm form obj
     * @param columnName column name
     * @param isNonCompositeIndexColumn whether the given column is the only column of an index
     * @param keyConstraintType key constraint type - index, uk, nn or mk
     * @return form field
     */
    private static ZCFormField getFormFieldBasedOnColumnName(ZCForm zcForm, String columnName, boolean isNonCompositeIndexColumn, KeyConstraintMigrationConstants.KeyConstraintType keyConstraintType) throws Exception {

        // Rules when the form has no field for the column: sole column of an index gives null;
        // composite index throws; UK or MK gives null only if the table column has no default
        // value; NN gives null only if it has one. Every other case, including an absent table or
        // column definition, throws.
        ZCFormField zcFormField = zcForm.getFormFieldBasedOnColumnName(columnName);
        if (zcFormField != null) {
            return zcFormField;
        } else {
            // null cases
            if (isNonCompositeIndexColumn) {
                // valid null case
                return null;
            } else {
                if (!keyConstraintType.equals(KeyConstraintMigrationConstants.KeyConstraintType.INDEX)) {
                    TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(zcForm.getTableName());
                    if (tableDefinition != null) {
                        ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(columnName);
                        if (columnDefinition != null) {
                            boolean isDefaultValueSet = columnDefinition.getDefaultValue() != null;
                            // Example: an NN column with a default value and no form field yields
                            // null, while the same column without a default throws.
                            if ((keyConstraintType.equals(KeyConstraintMigrationConstants.KeyConstraintType.UK_CONSTRAINT) && !isDefaultValueSet) || ((keyConstraintType.equals(KeyConstraintMigrationConstants.KeyConstraintType.MK_CONSTRAINT) && !isDefaultValueSet)) || (keyConstraintType.equals(KeyConstraintMigrationConstants.KeyConstraintType.NN_CONSTRAINT) && isDefaultValueSet)) {
                                return null;
                            }
                        }
                    }
                }
                throw new Exception("Column: " + columnName + " with keyConstraintType: " + keyConstraintType.name() + " is not available in Creator Meta");
            }
        }
    }

    /**
     * Linear scan of the form's KeyMeta entries for an exact, case-sensitive table key name match;
     * decides whether a key is already known to CPA.
     */
    private static boolean hasKey(ZCForm zcForm, String tableKeyName) throws Exception {
        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
        Iterator<KeyMeta> keyMetaIterator = keyConstraintMeta.getKeys();
        while (keyMetaIterator.hasNext()) {
            if (tableKeyName.equals(keyMetaIterator.next().getTableKeyName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan over the form's unique constraints, matching the table key name of each
     * constraint's key meta.
     */
    private static boolean hasUniqueConstraint(ZCForm zcForm, String tableKeyName) throws Exception {
        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
        Iterator<UniqueConstraintMeta> uniqueConstraintMetaIterator = keyConstraintMeta.getUniqueConstraints();
        while (uniqueConstraintMetaIterator.hasNext()) {
            if (tableKeyName.equals(uniqueConstraintMetaIterator.next().getKeyMeta().getTableKeyName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a CPA index from the named MySQL index, keeping MySQL's column order and using
     * FormTextIndexField for text-index subparts; the MySQL name is kept as table key name.
     * Returns null if any column lookup returns null, discarding the fields built so far.
     */
    private static FormIndexConstraint getFormIndex(KeyConstraintInfo mysqlMeta, ZCForm zcForm, String indexConstraintName) throws Exception {
        FormIndex formIndex = new FormIndex();
        List<IndexSubPart> indexSubParts = mysqlMeta.indexVsColumnsMap.get(indexConstraintName);
        FormIndexField[] formIndexFields = new FormIndexField[indexSubParts.size()];
        for (int i = 0; i < indexSubParts.size(); i++) {
            IndexSubPart indexSubPart = indexSubParts.get(i);
            ZCFormField zcFormField = getFormFieldBasedOnColumnName(zcForm, indexSubPart.getColumnName(), false, KeyConstraintMigrationConstants.KeyConstraintType.INDEX);
            if (zcFormField == null) {
                return null;
            }
            Long formCompId = zcFormField.getFormComponentId();
            FormIndexField formIndexField;
            if (indexSubPart.isTextIndex()) {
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
     * Builds an unnamed single-field CPA index for a default-index column; null when the column
     * lookup returns null.
     */
    private static FormIndexConstraint getFormIndex(ZCForm zcForm, String columnName) throws Exception {
        FormIndex formIndex = new FormIndex();
        ZCFormField zcFormField = getFormFieldBasedOnColumnName(zcForm, columnName, false, KeyConstraintMigrationConstants.KeyConstraintType.INDEX);
        if (zcFormField == null) {
            return null;
        }
        Long formCompId = zcFormField.getFormComponentId();
        FormIndexField formIndexField = new FormIndexField();
        formIndexField.setFormCompId(formCompId);
        FormIndexField[] formIndexFields = {formIndexField};
        formIndex.setFields(formIndexFields);
        return formIndex;
    }

    /**
     * Maps each UK column, in MySQL order, to its form component id and keeps the MySQL UK name as
     * the table key name.
     */
    private static FormIndexConstraint getFormUKConstraint(KeyConstraintInfo mysqlMeta, ZCForm zcForm, String indexConstraintName) throws Exception {
        FormUKConstraint formUKConstraint = new FormUKConstraint();
        List<String> ukColumnNames = mysqlMeta.ukVsColumnsMap.get(indexConstraintName);
        Long[] formCompIds = new Long[ukColumnNames.size()];

        for (int i = 0; i < ukColumnNames.size(); i++) {
            formCompIds[i] = getFormFieldBasedOnColumnName(zcForm, ukColumnNames.get(i), false, KeyConstraintMigrationConstants.KeyConstraintType.UK_CONSTRAINT).getFormComponentId();
        }

        formUKConstraint.setFormCompIds(formCompIds);
        formUKConstraint.setTableKeyName(indexConstraintName);

        return formUKConstraint;
    }

    /**
     * Creates the MK on the record link id system field, found by its label name. With a null or
     * empty name (StringUtils.isEmpty) that value is set as constraint name and no table key name
     * is given; otherwise the name becomes the table key name, tying the MK to the existing UK.
     */
    private static FormIndexConstraint getFormMKConstraint(ZCForm zcForm, String indexConstraintName) throws Exception {
        FormMasterKeyConstraint formMasterKeyConstraint = new FormMasterKeyConstraint();

        // MK constraint is set on the record link id field
        Long recLinkFormCompId = zcForm.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
        Long[] formCompIds = {recLinkFormCompId};
        formMasterKeyConstraint.setFormCompIds(formCompIds);
        if (StringUtils.isEmpty(indexConstraintName)) {
            formMasterKeyConstraint.setConstraintName(indexConstraintName);
        } else {
            formMasterKeyConstraint.setTableKeyName(indexConstraintName);
        }

        return formMasterKeyConstraint;
    }

    /**
     * Resolves the column with NN_CONSTRAINT rules and wraps that single component id in an NN
     * constraint.
     */
    private static FormIndexConstraint getFormNotNullConstraint(KeyConstraintInfo mysqlMeta, ZCForm zcForm, String columnName) throws Exception {
        FormNotNullConstraint formNotNullConstraint = new FormNotNullConstraint();

        Long formCompId = getFormFieldBasedOnColumnName(zcForm, columnName, false, KeyConstraintMigrationConstants.KeyConstraintType.NN_CONSTRAINT).getFormComponentId();
        formNotNullConstraint.setFormCompId(formCompId);

        return formNotNullConstraint;
    }

    /**
     * All-or-nothing: returns the ids in column order, or null as soon as any column lookup
     * returns null.
     */
    private static List<Long> getFormCompIdsForColumnName(ZCForm form, List<String> columnNames, KeyConstraintMigrationConstants.KeyConstraintType keyConstraintType) throws Exception {
        List<Long> formCompIds = new ArrayList<>();
        for (String columnName : columnNames) {
            ZCFormField zcFormField = getFormFieldBasedOnColumnName(form, columnName, false, keyConstraintType);
            if (zcFormField == null) {
                return null;
            }
            formCompIds.add(zcFormField.getFormComponentId());
        }
        return formCompIds;
    }

    /**
     * Calls KeyConstraintHandler.getTableKeyName, a declared static method reached by reflection
     * with setAccessible, for the name CPA would generate, then compares both candidates to it
     * with paddedHammingDistance. Returns 1 when the first is strictly closer (keep first, drop
     * second), else 0, so ties favour the second; distances 3 and 5 give 1, 4 and 4 give 0.
     * Changing that method's parameter list fails here with NoSuchMethodException.
     */
    private static int getBestPossibleKeyName(ZCForm form, List<Long> formCompIds, String firstIndexConstraintName, String secondIndexConstraintName, boolean isConstraint) throws Exception {
        Method getTableKeyNameMethod = KeyConstraintHandler.class.getDeclaredMethod("getTableKeyName", Long.class, Long[].class, boolean.class, Set.class);
        getTableKeyNameMethod.setAccessible(true);
        String tableKeyName = (String) getTableKeyNameMethod.invoke(null, form.getFormId(), formCompIds.toArray(new Long[0]), isConstraint, Collections.emptySet());
        if (KeyConstraintMigrationUtil.paddedHammingDistance(tableKeyName, firstIndexConstraintName) >= KeyConstraintMigrationUtil.paddedHammingDistance(tableKeyName, secondIndexConstraintName)) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Entry point for one form: loads its ZCForm, reads MySQL and Mickey key meta for the form's
     * table and returns compareMeta's result, a JSON plan when write is false and null after
     * applying when write is true.
     */
    public static JSONObject migrateForm(Long formId, boolean write) throws Exception {
        ZCForm zcForm = CPAImplUtil.MMB.getForm(formId);

        String FORM_COMPONENT = "Form_Component";
        String FORM = "Form";
        String FORM_SELECT_OPTION = "Form_Select_Option";
        String FORM_SYSTEM_SELECT = "Form_System_Select";

        // fetching form and comp related info as we need rel table and key constraint sync state
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
        selectQuery.addSelectColumn(new Column(FORM, "TABLE_NAME"));
        selectQuery.addSelectColumn(new Column(FORM, "IS_KEY_CONSTRAINT_SYNCED"));
        selectQuery.addSelectColumn(new Column(FORM_COMPONENT, "LABEL_NAME"));
        selectQuery.addSelectColumn(new Column(FORM_COMPONENT, "COLUMN_NAME"));
        selectQuery.addSelectColumn(new Column(FORM_COMPONENT, "FORM_COMPONENT_ID"));
        selectQuery.addSelectColumn(new Column(FORM_COMPONENT, "COMPONENT_TYPE"));
        selectQuery.addSelectColumn(new Column(FORM_SELECT_OPTION, "TABLE_NAME"));
        selectQuery.addSelectColumn(new Column(FORM_SYSTEM_SELECT, "TABLE_NAME"));
        selectQuery.addSelectColumn(new Column(FORM_SYSTEM_SELECT, "DISPLAY_TYPE"));
        selectQuery.addSelectColumn(new Column("Form_Link_Field", "SELECT_TYPE"));

        // Joins from Page_Component to the form, its components and their select, system-select
        // and link-field rows; the criteria limits rows to forms whose IS_KEY_CONSTRAINT_SYNCED is
        // 0.
        selectQuery.addJoin(Form.getFormIdJoin(2));
        selectQuery.addJoin(Form_Component.getFormIdJoin(2));
        selectQuery.addJoin(Form_Select.getFormComponentIdJoin(2));
        selectQuery.addJoin(Form_Select_Option.getFormComponentIdJoin(2));
        selectQuery.addJoin(Form_System_Select.getFormComponentIdJoin(2));
        selectQuery.addJoin(Form_Link_Field.getFormComponentIdJoin(2));
        selectQuery.setCriteria(CDACriteria.get(new Column(FORM, "IS_KEY_CONSTRAINT_SYNCED"), 0, 0));
        DataAccess.get(selectQuery);

        RelationalAPI relAPI = RelationalAPI.getInstance();
        // The connection is opened in try-with-resources and closed once compareMeta returns or
        // throws, so it must not be kept beyond that call.
        try (Connection connection = relAPI.getConnection()) {
            // physical table name
            String tableName = zcForm.getTableName();

            // MySQL meta is read through the open connection and Mickey meta by table name alone;
            // both describe the same physical table, which the name-based comparison relies on.
            KeyConstraintInfo mysqlMeta = KeyConstraintMigrationUtil.getMysqlMeta(connection, tableName);

            KeyConstraintInfo mickeyMeta = KeyConstraintMigrationUtil.getMickeyMeta(tableName);

            // getFormFields supplies the iterator that compareMeta consumes once while scanning
            // for default and related-table indexes.
            return compareMeta(zcForm, mysqlMeta, mickeyMeta, zcForm.getFormFields(), connection, write);
        }
    }
}
