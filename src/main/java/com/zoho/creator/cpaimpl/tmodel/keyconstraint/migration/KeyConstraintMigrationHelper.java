/*
 * Reconciles the indexes, unique keys and not-null constraints of one form's table across three
 * views: the database metadata read over a connection (mysqlMeta), the mickey table metadata
 * (mickeyMeta) and the form's Creator key constraint meta. migrateForm reads both snapshots and
 * passes them to compareMeta. compareMeta sorts every index and unique key as in sync, out of sync
 * or present on one side only, and drops keys that another key makes redundant. It also adds
 * default single-column indexes and adjusts the related tables of some fields. With write false it
 * returns the planned changes as JSON; with write true it applies them in a fixed order and sets
 * the form's IS_KEY_CONSTRAINT_SYNCED flag. getKeyConstraintInfoAsJSON separately maps a
 * snapshot's keys to form component ids.
 */
package com.zoho.creator.cpaimpl.tmodel.keyconstraint.migration;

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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexConstraint;
import com.zoho.creator.cpa.keyconstraint.FormIndexField;
import com.zoho.creator.cpa.keyconstraint.FormMasterKeyConstraint;
import com.zoho.creator.cpa.keyconstraint.FormNotNullConstraint;
import com.zoho.creator.cpa.keyconstraint.FormTextIndexField;
import com.zoho.creator.cpa.keyconstraint.FormUKConstraint;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums.IndexTreeType;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums.KeyConstraintType;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintManager;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintUtil;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.keyconstraint.migration.IndexSubPart;
import com.zoho.creator.cpa.keyconstraint.migration.KeyConstraintInfo;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.edit.form.FieldEnums.FieldUISpecificComponentType;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Link_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.entitymodel.appcreator.Form_System_Select;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.keyconstraint.ConstraintType;
import com.zoho.creator.metaobject.keyconstraint.KeyConstraintMeta;
import com.zoho.creator.metaobject.keyconstraint.KeyMeta;
import com.zoho.creator.metaobject.keyconstraint.KeyType;
import com.zoho.creator.metaobject.keyconstraint.UniqueConstraintMeta;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless holder of static helpers; every method receives the form and metadata it works on as
 * arguments, so nothing carries over between migrations except the static logger.
 */
public class KeyConstraintMigrationHelper {

    public static final Logger LOGGER = Logger.getLogger("KeyConstraintMigrationHelper");

    /**
     * Builds one JSON object per index, per unique key and per captured not-null column of the
     * snapshot, each holding the constraint type and the form component ids of its columns in
     * column order. Index and UK entries also carry their tableKeyName, while not-null entries
     * carry none. For example an index IDX_A over two columns owned by components 11 and 12 yields
     * {tableKeyName: IDX_A, type: INDEX, formCompIds: [11, 12]}.
     */
    public static JSONArray getKeyConstraintInfoAsJSON(ZCForm zcForm, KeyConstraintInfo keyConstraintInfo) throws Exception {
        JSONArray jsonArray = new JSONArray();
        for (Map.Entry<String, List<IndexSubPart>> indexEntry : keyConstraintInfo.getIndexVsColumnsMap().entrySet()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tableKeyName", indexEntry.getKey());
            jsonObject.put("type", KeyType.INDEX.name());
            List<Long> formCompIds = new ArrayList<>();
            for (String columnName : indexEntry.getValue().stream().map(IndexSubPart::getColumnName).collect(Collectors.toList())) {
                // A single-column index passes true, so a column with no form field returns null
                // and is left out, giving an empty formCompIds; for a composite index the same
                // miss throws KeyConstraintException instead.
                ZCFormField zcFormField = getFormFieldBasedOnColumnName(zcForm, columnName, (indexEntry.getValue().size() == 1), KeyConstraintType.INDEX);
                if (zcFormField != null) {
                    formCompIds.add(zcFormField.getFormComponentId());
                }
            }
            jsonObject.put("formCompIds", formCompIds);
            jsonArray.put(jsonObject);
        }
        // Unique key columns are looked up with UK_CONSTRAINT, where a column that has no form
        // field either yields null (table column found without a default value) or throws.
        for (Map.Entry<String, List<String>> ukEntry : keyConstraintInfo.getUkVsColumnsMap().entrySet()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tableKeyName", ukEntry.getKey());
            jsonObject.put("type", KeyType.UNIQUE_KEY.name());
            List<Long> formCompIds = new ArrayList<>();
            for (String columnName : ukEntry.getValue()) {
                formCompIds.add(getFormFieldBasedOnColumnName(zcForm, columnName, false, KeyConstraintType.UK_CONSTRAINT).getFormComponentId());
            }
            jsonObject.put("formCompIds", formCompIds);
            jsonArray.put(jsonObject);
        }
        // Only columns accepted by isColumnCapturedInCreatorMeta are reported, each as its own
        // entry with a single component id.
        for (String notNullColumnName : keyConstraintInfo.getNotNullConstraintColumns()) {
            if (KeyConstraintMigrationUtil.isColumnCapturedInCreatorMeta(notNullColumnName)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", ConstraintType.NOT_NULL.name());
                List<Long> formCompIds = new ArrayList<>();
                formCompIds.add(getFormFieldBasedOnColumnName(zcForm, notNullColumnName, false, KeyConstraintType.NN_CONSTRAINT).getFormComponentId());
                jsonObject.put("formCompIds", formCompIds);
                jsonArray.put(jsonObject);
            }
        }
        return jsonArray;
    }

    /**
     * Compares mysqlMeta with mickeyMeta key by key, decides which keys to drop, add to metadata
     * or record in Creator meta, and then either reports the plan (write false) or applies it
     * (write true). The field iterator is consumed once, both to find default-index columns and to
     * adjust related tables; the connection is used only for those related-table statements.
     */
    private static JSONObject compareMeta(ZCForm zcForm, KeyConstraintInfo mysqlMeta, KeyConstraintInfo mickeyMeta,
            Iterator<ZCFormField> zcFormFieldIterator, Connection connection, boolean write) throws Exception {

        // Holds the dry-run report; in write mode it is never returned.
        JSONObject metaChanges = new JSONObject();

        // Validating Indexes
        List<String> notInSyncIndexes = new ArrayList<>(); // Index name exists on both mysql and mickey but column info is not matching
        List<String> inSyncIndexes = new ArrayList<>(); // Index name present on both Mysql and Mickey and fully in sync
        // Indexes named only in mysqlMeta; they are later added to the mickey metadata unless
        // pruned as redundant.
        List<String> indexesInMysqlAndNotInMickey = new ArrayList<>();
        // Indexes named only in mickeyMeta; they are later removed from the mickey metadata.
        List<String> indexesInMickeyAndNotInMysql = new ArrayList<>();

        // Comparing indexes from Mysql and Mickey
        for (Map.Entry<String, List<IndexSubPart>> indexEntry : mysqlMeta.getIndexVsColumnsMap().entrySet()) {
            String indexName = indexEntry.getKey();
            List<IndexSubPart> mysqlIndexSubParts = indexEntry.getValue();
            // A name present on both sides counts as in sync only when both lists have the same
            // length and the same column name at every position, so [A, B] against [B, A] is out
            // of sync.
            if (mickeyMeta.getIndexVsColumnsMap().containsKey(indexName)) {
                List<IndexSubPart> mickeyIndexSubParts = mickeyMeta.getIndexVsColumnsMap().get(indexName);
                if (mysqlIndexSubParts.size() != mickeyIndexSubParts.size()) {
                    notInSyncIndexes.add(indexName);
                } else {
                    boolean isMismatch = false;
                    // Only column names are compared, prefix lengths of the sub parts are not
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

        // checking indexes present in mickey and not in mysql
        if ((mysqlMeta.getIndexVsColumnsMap().size() - indexesInMysqlAndNotInMickey.size()) != mickeyMeta.getIndexVsColumnsMap().size()) {
            // If the size of matching meta is not equal to mickey meta then there will be indexes present only in mickey DB meta
            indexesInMickeyAndNotInMysql = mickeyMeta.getIndexVsColumnsMap().keySet().stream().filter(indexName -> !mysqlMeta.getIndexVsColumnsMap().containsKey(indexName)).collect(Collectors.toList());
        }

        // Same four-way split as for indexes, applied to unique keys, whose column lists are plain
        // column names.
        List<String> notInSyncUKs = new ArrayList<>();
        List<String> inSyncUks = new ArrayList<>();
        List<String> uksInMysqlAndNotInMickey = new ArrayList<>();
        List<String> uksInMickeyAndNotInMysql = new ArrayList<>();

        for (Map.Entry<String, List<String>> ukEntry : mysqlMeta.getUkVsColumnsMap().entrySet()) {
            String ukName = ukEntry.getKey();
            List<String> mysqlUKColumns = ukEntry.getValue();
            if (mickeyMeta.getUkVsColumnsMap().containsKey(ukName)) {
                List<String> mickeyUKColumns = mickeyMeta.getUkVsColumnsMap().get(ukName);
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

        // checking UKs present in mickey and not in mysql
        if ((mysqlMeta.getUkVsColumnsMap().size() - uksInMysqlAndNotInMickey.size()) != mickeyMeta.getUkVsColumnsMap().size()) {
            // If the size of matching meta is not equal to mickey meta then there will be UKs present only in mickey DB meta
            uksInMickeyAndNotInMysql = mickeyMeta.getUkVsColumnsMap().keySet().stream().filter(ukName -> !mysqlMeta.getUkVsColumnsMap().containsKey(ukName)).collect(Collectors.toList());
        }

        // Cumulative end offsets of the six lists once concatenated, in the order out-of-sync,
        // in-sync and mysql-only indexes, then the same three for UKs; a position belongs to the
        // first list whose limit exceeds it. For sizes 2, 3, 1, 1, 0, 2 the limits are 2, 5, 6, 7,
        // 7, 9, so position 5 is the mysql-only index and position 6 is the out-of-sync UK.
        int[] limits = new int[6];
        limits[0] = notInSyncIndexes.size();
        limits[1] = limits[0] + inSyncIndexes.size();
        limits[2] = limits[1] + indexesInMysqlAndNotInMickey.size();
        limits[3] = limits[2] + notInSyncUKs.size();
        limits[4] = limits[3] + inSyncUks.size();
        limits[5] = limits[4] + uksInMysqlAndNotInMickey.size();

        // Keys present only in mickeyMeta are not part of this list, so redundancy is judged only
        // among keys that exist in the database.
        List<String> indexConstraints = Stream.of(notInSyncIndexes, inSyncIndexes, indexesInMysqlAndNotInMickey, notInSyncUKs, inSyncUks, uksInMysqlAndNotInMickey).flatMap(Collection::stream).collect(Collectors.toList());
        // Filled in parallel with duplicateItemsIndex: entry k there is the position in
        // indexConstraints of the name in entry k here, which later decides the category the name
        // came from.
        List<String> duplicatesToRemove = new ArrayList<>(); // values of tableKeyName
        List<Integer> duplicateItemsIndex = new ArrayList<>(); // values of index of duplicate table key name in indexConstraints List
        // Pairwise pass over every pair (i, j) with j > i. Because all indexes precede all UKs in
        // the list, an index item is compared with later indexes and with every UK, while a UK
        // item is only ever compared with later UKs.
        for (int i = 0; i < indexConstraints.size(); i++) {

            // Positions below limits[2] are indexes, the rest are UKs.
            boolean isItemIndex = i < limits[2];

            String indexConstraintName = indexConstraints.get(i);
            // Column lists come from mysqlMeta for both kinds, and only the column names of index
            // sub parts are kept, so indexes and UKs are compared on the same terms.
            List<String> columnNames = isItemIndex ? mysqlMeta.getIndexVsColumnsMap().get(indexConstraintName).stream().map(IndexSubPart::getColumnName).collect(Collectors.toList()) : mysqlMeta.getUkVsColumnsMap().get(indexConstraintName);
            for (int j = i + 1; j < indexConstraints.size(); j++) {
                boolean isComparedItemIndex = j < limits[2];

                String comparedIndexConstraintName = indexConstraints.get(j);
                List<String> comparedColumnNames = isComparedItemIndex ? mysqlMeta.getIndexVsColumnsMap().get(comparedIndexConstraintName).stream().map(IndexSubPart::getColumnName).collect(Collectors.toList()) : mysqlMeta.getUkVsColumnsMap().get(comparedIndexConstraintName);

                // Pairs rejected by hasIndexNotBranchedOut are left alone. For accepted pairs the
                // tree type says what the compared key is relative to the item: EQUAL for the same
                // column count, SUPER when the compared key has more columns, SUB when it has
                // fewer.
                if (KeyConstraintMigrationUtil.hasIndexNotBranchedOut(columnNames, comparedColumnNames)) {
                    int columnNamesLen = columnNames.size();
                    int comparedColumnNamesLen = comparedColumnNames.size();
                    boolean isUniqueConstraint = !isComparedItemIndex; // tree type follows the kind of the compared item

                    IndexTreeType comparedIndexTreeType;

                    // Example: item [id, name] against a compared UK [id, name, age] gives 2 < 3
                    // and so SUPER_UK_CONSTRAINT.
                    if (columnNamesLen == comparedColumnNamesLen) {
                        comparedIndexTreeType = isUniqueConstraint ? IndexTreeType.EQUAL_UK_CONSTRAINT : IndexTreeType.EQUAL_INDEX;
                    } else if (columnNamesLen < comparedColumnNamesLen) {
                        comparedIndexTreeType = isUniqueConstraint ? IndexTreeType.SUPER_UK_CONSTRAINT : IndexTreeType.SUPER_INDEX;
                    } else {
                        comparedIndexTreeType = isUniqueConstraint ? IndexTreeType.SUB_UK_CONSTRAINT : IndexTreeType.SUB_INDEX;
                    }

                    // An index item is dropped when the compared key is a longer index, an equal
                    // UK or a longer UK; a shorter compared index is dropped instead; a shorter
                    // compared UK (SUB_UK_CONSTRAINT) leaves both in place.
                    if (isItemIndex) {
                        if (comparedIndexTreeType.equals(IndexTreeType.SUB_INDEX)) {
                            if (!duplicatesToRemove.contains(comparedIndexConstraintName)) {
                                // Drop comparedIndexConstraint b'z [id, name] Index is redundant when an Index for [id, name, age] is present
                                duplicatesToRemove.add(comparedIndexConstraintName);
                                duplicateItemsIndex.add(j);
                            }
                        } else if (comparedIndexTreeType.equals(IndexTreeType.EQUAL_INDEX)) {
                            // For two indexes over the same columns, the name kept is the one
                            // closer to the name KeyConstraintUtil.getTableKeyName computes for
                            // those components; the lookup throws if a column has no form field.
                            List<Long> formCompIds = getFormCompIdsForColumnName(zcForm, columnNames, KeyConstraintType.INDEX);
                            if (formCompIds != null) {
                                // A result of 1 drops the compared name and 0 drops the item; the
                                // contains checks stop a name from being queued twice when it
                                // pairs with several keys.
                                int itemToRemove = getBestPossibleKeyName(zcForm, formCompIds, indexConstraintName, comparedIndexConstraintName, false);
                                if (itemToRemove == 1 && !duplicatesToRemove.contains(comparedIndexConstraintName)) {
                                    duplicatesToRemove.add(comparedIndexConstraintName);
                                    duplicateItemsIndex.add(j);
                                } else if (itemToRemove != 1 && !duplicatesToRemove.contains(indexConstraintName)) {
                                    duplicatesToRemove.add(indexConstraintName);
                                    duplicateItemsIndex.add(i);
                                }
                            }
                        } else if ((comparedIndexTreeType.equals(IndexTreeType.SUPER_INDEX) || comparedIndexTreeType.equals(IndexTreeType.EQUAL_UK_CONSTRAINT) || comparedIndexTreeType.equals(IndexTreeType.SUPER_UK_CONSTRAINT)) && !duplicatesToRemove.contains(indexConstraintName)) {
                            // Drop indexConstraint b'z Index for [id, name] is redundant when an Index or UK constraint for [id, name, age] or a UK constraint for [id, name] is present
                            duplicatesToRemove.add(indexConstraintName);
                            duplicateItemsIndex.add(i);
                        }
                    } else {
                        // Only UK against UK pairs reach here, so the type is EQUAL_UK_CONSTRAINT,
                        // SUPER_UK_CONSTRAINT or SUB_UK_CONSTRAINT, and the last one drops the
                        // shorter compared UK through the final else.
                        if (!comparedIndexTreeType.equals(IndexTreeType.SUB_INDEX) && !comparedIndexTreeType.equals(IndexTreeType.EQUAL_INDEX) && !comparedIndexTreeType.equals(IndexTreeType.SUB_UK_CONSTRAINT)) {
                            // Two UKs over the same columns: the name kept is again the one closer
                            // to the computed key name.
                            if (comparedIndexTreeType.equals(IndexTreeType.EQUAL_UK_CONSTRAINT)) {
                                List<Long> formCompIds = getFormCompIdsForColumnName(zcForm, columnNames, KeyConstraintType.INDEX);
                                if (formCompIds == null) {
                                    // Moves on to the next compared key and leaves this pair
                                    // unresolved.
                                    continue;
                                }
                                // isConstraint is true, so the reference name is computed as for a
                                // constraint; as for indexes, 1 drops the compared UK and 0 drops
                                // the item.
                                int itemToRemove = getBestPossibleKeyName(zcForm, formCompIds, indexConstraintName, comparedIndexConstraintName, true);
                                if (itemToRemove == 1 && !duplicatesToRemove.contains(comparedIndexConstraintName)) {
                                    duplicatesToRemove.add(comparedIndexConstraintName);
                                    duplicateItemsIndex.add(j);
                                } else if (itemToRemove != 1 && !duplicatesToRemove.contains(indexConstraintName)) {
                                    duplicatesToRemove.add(indexConstraintName);
                                    duplicateItemsIndex.add(i);
                                }
                            } else if (comparedIndexTreeType.equals(IndexTreeType.SUPER_UK_CONSTRAINT) && !duplicatesToRemove.contains(indexConstraintName)) {
                                // Drop indexConstraint b'z UK constraint for [id, name] is redundant when a UK constraint for [id, name, age] is present
                                duplicatesToRemove.add(indexConstraintName);
                                duplicateItemsIndex.add(i);
                            }
                        } else if (!duplicatesToRemove.contains(comparedIndexConstraintName)) {
                            // Drop comparedIndexConstraint b'z an Index or UK constraint for [id, name] is redundant when a UK constraint for [id, name, age] or [id, name] is present
                            duplicatesToRemove.add(comparedIndexConstraintName);
                            duplicateItemsIndex.add(j);
                        }
                    }
                }
            }
        }

        // Dropped names go to one of three sinks, checked in this order: names the form's Creator
        // meta knows go to indexConstraintsToDrop for KeyConstraintManager, names in mickeyMeta go
        // to alterMickeyAndMysql, and names found only in the database go to a query run through
        // RelationalAPI.
        List<String> indexConstraintsToDrop = new ArrayList<>();
        AlterTableQuery alterMickeyAndMysql = new AlterTableQueryImpl(zcForm.getTableName());
        AlterTableQuery dropIndexConstraintFromMysqlQuery = new AlterTableQueryImpl(zcForm.getTableName());

        // The recorded position, not the name, decides whether the name is looked up as an index
        // or as a UK in each meta.
        for (int i = 0; i < duplicatesToRemove.size(); i++) {
            String duplicateIndexConstraintName = duplicatesToRemove.get(i);
            int duplicateItemIndex = duplicateItemsIndex.get(i);
            // Below limits[2] the name is an index; below limits[5] it is a UK.
            if (duplicateItemIndex < limits[2]) {
                // Redundant Indexes
                if (hasKey(zcForm, duplicateIndexConstraintName)) {
                    indexConstraintsToDrop.add(duplicateIndexConstraintName);
                } else if (mickeyMeta.getIndexVsColumnsMap().containsKey(duplicateIndexConstraintName)) {
                    alterMickeyAndMysql.dropIndex(duplicateIndexConstraintName);
                } else if (mysqlMeta.getIndexVsColumnsMap().containsKey(duplicateIndexConstraintName)) {
                    dropIndexConstraintFromMysqlQuery.dropIndex(duplicateIndexConstraintName);
                } else {
                    throw new KeyConstraintException("Drop index case - should not come here");
                }
            } else if (duplicateItemIndex < limits[5]) {
                // Redundant UKs
                if (hasUniqueConstraint(zcForm, duplicateIndexConstraintName)) {
                    indexConstraintsToDrop.add(duplicateIndexConstraintName);
                } else if (mickeyMeta.getUkVsColumnsMap().containsKey(duplicateIndexConstraintName)) {
                    alterMickeyAndMysql.removeUniqueKey(duplicateIndexConstraintName);
                } else if (mysqlMeta.getUkVsColumnsMap().containsKey(duplicateIndexConstraintName)) {
                    dropIndexConstraintFromMysqlQuery.removeUniqueKey(duplicateIndexConstraintName);
                } else {
                    throw new KeyConstraintException("Drop UK case: should not come here");
                }
            } else {
                throw new KeyConstraintException("Should not come here:");
            }
            // The name is taken out of its category list so that later steps neither add it to the
            // mickey metadata nor record it in Creator meta; List.remove(Object) removes only the
            // first match.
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
                throw new KeyConstraintException("Should not come here");
            }
        }

        // Limits and the combined list are rebuilt from the pruned lists, and every later use of
        // indexConstraints relies on these new offsets.
        limits[0] = notInSyncIndexes.size();
        limits[1] = limits[0] + inSyncIndexes.size();
        limits[2] = limits[1] + indexesInMysqlAndNotInMickey.size();
        limits[3] = limits[2] + notInSyncUKs.size();
        limits[4] = limits[3] + inSyncUks.size();
        limits[5] = limits[4] + uksInMysqlAndNotInMickey.size();

        indexConstraints = Stream.of(notInSyncIndexes, inSyncIndexes, indexesInMysqlAndNotInMickey, notInSyncUKs, inSyncUks, uksInMysqlAndNotInMickey).flatMap(Collection::stream).collect(Collectors.toList());

        // Seeds the report key as an empty array, so it is present even when no related table has
        // duplicate indexes; append then adds to that array.
        metaChanges.put("duplicateIndexesInRelTable", Collections.emptyList());
        List<String> formDefaultIndexColumnNames = new ArrayList<>();

        // Single pass over the form's fields with two jobs: adjust related tables (duplicate
        // indexes on related single-select tables, a USER_ID index on multi-select system lookup
        // tables) and collect the columns that should carry a default single-column index.
        while (zcFormFieldIterator.hasNext()) {
            ZCFormField zcFormField = zcFormFieldIterator.next();
            // collect default created indexes in original column names
            if (ZCDBFormField.ComponentType.SINGLE_SELECT.getIntValue() == zcFormField.getComponentType().getIntValue()) {
                // For a related single select, the table of its select option entity is checked
                // through getDuplicateIndexes, and the returned statements run only in write mode.
                if (zcFormField.isRelatedField()) {
                    String tableName = zcFormField.getFormSelectOptionEntity().getTableName();
                    List<String> duplicateIndexQueries = KeyConstraintMigrationUtil.getDuplicateIndexes(connection, tableName);
                    if (duplicateIndexQueries != null) {
                        for (String sql : duplicateIndexQueries) {
                            if (write) {
                                KeyConstraintMigrationUtil.executeQuery(connection, sql);
                            }
                        }
                    }
                    // In a dry run, the statements of every related field that has duplicate
                    // indexes are added to the report.
                    if (!write) {
                        if (duplicateIndexQueries != null && duplicateIndexQueries.size() > 0) {
                            duplicateIndexQueries.forEach(sql -> metaChanges.append("duplicateIndexesInRelTable", sql));
                        }
                    }
                }
            } else if (ZCDBFormField.ComponentType.SYSTEM_LOOKUP.getIntValue() == zcFormField.getComponentType().getIntValue()) {
                String USER_ID_COLUMN = "USER_ID";
                // For a multi-select system lookup, the table of its system select entity needs an
                // index led by USER_ID; if that table is absent from the metadata,
                // KeyConstraintException is thrown.
                if (zcFormField.isMultiSelectSystemLookupField()) {
                    String tableName = zcFormField.getFormSystemSelectEntity().getTableName();
                    boolean isIndexCreatedForUserIdColumn = false;
                    TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
                    if (tableDefinition != null) {
                        List<IndexDefinition> indexDefinitions = tableDefinition.getIndexes();
                        if (indexDefinitions != null) {
                            for (IndexDefinition indexDefinition : indexDefinitions) {
                                // Only the first column of each index counts, so an index over
                                // [USER_ID, X] satisfies the check while one over [X, USER_ID]
                                // does not.
                                if (USER_ID_COLUMN.equals(indexDefinition.getColumns().get(0))) {
                                    isIndexCreatedForUserIdColumn = true;
                                    break;
                                }
                            }
                        }
                    } else {
                        throw new KeyConstraintException("Physical Rel Table is not available : " + tableName);
                    }
                    // Without such an index, an alter query adding a single-column USER_ID index
                    // is built for that table.
                    if (!isIndexCreatedForUserIdColumn) {
                        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
                        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(USER_ID_COLUMN);
                        IndexDefinition indexDefinition = new IndexDefinition();
                        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
                        // The name joins USER_ID, the component id and IDX with underscores;
                        // component 42 gives USER_ID_42_IDX.
                        indexDefinition.setName(CPAUtil.concatenate(USER_ID_COLUMN, "_", zcFormField.getFormComponentId().toString(), "_", "IDX"));
                        alterTableQuery.addIndex(indexDefinition);
                        // In write mode the index is created at once through persistence;
                        // otherwise its alter operations are reported under multiSelectUserIndex.
                        if (write) {
                            AppCreatorUtil.getPersistence().alterTable(alterTableQuery);
                        } else {
                            alterTableQuery.getAlterOperations().stream().map(AlterOperation::toString).forEach(operation -> metaChanges.append("multiSelectUserIndex", operation));
                        }
                    }
                } else {
                    // Single-value system lookups get a default index only for the added-user or
                    // modified-user system column, or when isSingleUserField accepts the field.
                    if (CPAEnums.SystemField.ADDED_USER.getColumnName().equals(zcFormField.getColumnName()) || CPAEnums.SystemField.MODIFIED_USER.getColumnName().equals(zcFormField.getColumnName()) || CPAImplUtil.isSingleUserField(zcFormField)) {
                        formDefaultIndexColumnNames.add(zcFormField.getColumnName());
                    }
                }
            } else if (FieldUISpecificComponentType.isLinkField(zcFormField.getComponentType().getIntValue()) && zcFormField.isSingleSelectLinkField()) {
                // Single-select link fields always get a default index on their column.
                formDefaultIndexColumnNames.add(zcFormField.getColumnName());
            } else if (ZCDBFormField.ComponentType.DATE_TIME.getIntValue() == zcFormField.getComponentType().getIntValue()) {
                // Among date-time fields, only the added-time system column gets a default index.
                if (CPAEnums.SystemField.ADDED_TIME.getColumnName().equals(zcFormField.getColumnName())) {
                    formDefaultIndexColumnNames.add(zcFormField.getColumnName());
                }
            }
        }

        // formIndexConstraintsCreatorMetaOnly holds constraints for keys that already exist in the
        // database and is passed with false to createIndexConstraints; formIndexConstraints holds
        // default indexes and possibly the master key and uses the overload without that flag.
        List<FormIndexConstraint> formIndexConstraintsCreatorMetaOnly = new ArrayList<>();
        List<FormIndexConstraint> formIndexConstraints = new ArrayList<>();

        // Table definition from the metadata layer, used by the add and not-null helpers and by
        // the rec_link_id column change below.
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(zcForm.getTableName());
        // Marked non-executable; this query and the secondary one carry the changes that bring the
        // mickey metadata in line with mysqlMeta.
        AlterTableQuery alterMickeyMetaOnly = new AlterTableQueryImpl(zcForm.getTableName());
        alterMickeyMetaOnly.setIsExecutable(false);

        // Out-of-sync keys are removed in the primary query and re-added from mysqlMeta under the
        // same name here, and in write mode the primary query is applied first, so the old
        // definition goes before the new one arrives.
        AlterTableQuery alterMickeyMetaOnlySecondary = new AlterTableQueryImpl(zcForm.getTableName());
        alterMickeyMetaOnlySecondary.setIsExecutable(false);

        // A default index is skipped when a remaining key contains the column and
        // hasIndexNotBranchedOut accepts it against the single-column list; otherwise a nameless
        // single-column FormIndex is queued for creation.
        for (String columnToIndex : formDefaultIndexColumnNames) {

            String redundantKeyName = null;
            // Pruned keys are already gone from indexConstraints, so a dropped duplicate cannot
            // suppress a default index.
            for (int i = 0; i < indexConstraints.size(); i++) {
                String indexConstraintName = indexConstraints.get(i);

                boolean isItemIndex = i < limits[2];
                List<String> columnNames = isItemIndex ? mysqlMeta.getIndexVsColumnsMap().get(indexConstraintName).stream().map(IndexSubPart::getColumnName).collect(Collectors.toList()) : mysqlMeta.getUkVsColumnsMap().get(indexConstraintName);
                if (columnNames.contains(columnToIndex) && KeyConstraintMigrationUtil.hasIndexNotBranchedOut(columnNames, Collections.singletonList(columnToIndex))) {
                    redundantKeyName = indexConstraintName;
                    break;
                }
            }
            if (redundantKeyName == null) {
                FormIndexConstraint formIndexConstraint = getFormIndex(zcForm, columnToIndex);
                if (formIndexConstraint != null) {
                    formIndexConstraints.add(formIndexConstraint);
                }
            }
        }
        // Order inside the primary query: add mysql-only indexes, remove out-of-sync ones, remove
        // mickey-only ones, then the same for UKs; out-of-sync keys are re-added only through the
        // secondary query.
        KeyConstraintMigrationUtil.addIndexesInMeta(indexesInMysqlAndNotInMickey, mysqlMeta, tableDefinition, alterMickeyMetaOnly);
        KeyConstraintMigrationUtil.removeIndexesInMeta(notInSyncIndexes, alterMickeyMetaOnly);
        KeyConstraintMigrationUtil.addIndexesInMeta(notInSyncIndexes, mysqlMeta, tableDefinition, alterMickeyMetaOnlySecondary);
        KeyConstraintMigrationUtil.removeIndexesInMeta(indexesInMickeyAndNotInMysql, alterMickeyMetaOnly);
        KeyConstraintMigrationUtil.addUKInMeta(uksInMysqlAndNotInMickey, mysqlMeta, alterMickeyMetaOnly);
        KeyConstraintMigrationUtil.removeUKInMeta(notInSyncUKs, alterMickeyMetaOnly);
        KeyConstraintMigrationUtil.addUKInMeta(notInSyncUKs, mysqlMeta, alterMickeyMetaOnlySecondary);
        KeyConstraintMigrationUtil.removeUKInMeta(uksInMickeyAndNotInMysql, alterMickeyMetaOnly);

        // Not-null columns are split by column name alone into three groups: in both snapshots,
        // only in mysqlMeta, only in mickeyMeta.
        List<String> validNotNullColumns = new ArrayList<>();
        List<String> nnInMysqlAndNotInMickey = new ArrayList<>();
        List<String> nnInMickeyAndNotInMysql = new ArrayList<>();
        for (String notNullConstraintColumn : mysqlMeta.getNotNullConstraintColumns()) {
            if (mickeyMeta.getNotNullConstraintColumns().contains(notNullConstraintColumn)) {
                validNotNullColumns.add(notNullConstraintColumn);
            } else {
                nnInMysqlAndNotInMickey.add(notNullConstraintColumn);
            }
            // Whenever mickeyMeta has a different count than the columns matched so far, the
            // mickey-only list is rebuilt in full by filtering mickeyMeta against mysqlMeta, so
            // the value after the last iteration is the one used.
            if (mickeyMeta.getNotNullConstraintColumns().size() != validNotNullColumns.size()) {
                nnInMickeyAndNotInMysql = mickeyMeta.getNotNullConstraintColumns().stream().filter(nnColumn -> !mysqlMeta.getNotNullConstraintColumns().contains(nnColumn)).collect(Collectors.toList());
            }
        }

        // Not-null changes join the primary meta-only query after the key changes.
        KeyConstraintMigrationUtil.addNNInMeta(nnInMysqlAndNotInMickey, tableDefinition, alterMickeyMetaOnly);
        KeyConstraintMigrationUtil.removeNNInMeta(nnInMickeyAndNotInMysql, tableDefinition, alterMickeyMetaOnly);

        boolean setDefaultMkOnlyInCreatorMeta = false;  // set when a UK on rec_link_id exists in DB, then the MK constraint is added to Creator meta only
        boolean setRecLinkAsNNOnlyInCreatorMeta = false;// set when rec_link_id is already not null in DB, then the NN constraint is added to Creator meta only

        // Only the first rec_link_id UK name is used below; any count of one or more moves the
        // master key to Creator meta only.
        List<String> recLinkIdUKNames = mysqlMeta.getRecLinkIdInfo().getRecLinkIdUKs();
        if (recLinkIdUKNames.size() >= 1) {
            setDefaultMkOnlyInCreatorMeta = true;
        }
        if (mysqlMeta.getRecLinkIdInfo().isRecLinkIdNotNull()) {
            setRecLinkAsNNOnlyInCreatorMeta = true;
        }

        // Creator meta only UKs and Indexes
        for (int i = 0; i < indexConstraints.size(); i++) {
            String indexConstraintName = indexConstraints.get(i);
            // Remaining indexes whose table key name the form's Creator meta does not know are
            // recorded with their database name and column components.
            if (i < limits[2]) {
                // Index only (creator meta only)

                if (!hasKey(zcForm, indexConstraintName)) {
                    FormIndexConstraint formIndexConstraint = getFormIndex(mysqlMeta, zcForm, indexConstraintName);
                    if (formIndexConstraint != null) {
                        formIndexConstraintsCreatorMetaOnly.add(formIndexConstraint);
                    }
                }

            } else {
                // The first rec_link_id UK is recorded as the master key if the form has none yet;
                // every other remaining UK is recorded as a UK constraint unless Creator meta
                // already has that table key name.
                if (setDefaultMkOnlyInCreatorMeta && recLinkIdUKNames.get(0).equals(indexConstraintName)) {
                    // MK (creator meta only)
                    if (!zcForm.getKeyConstraintDetails().hasMasterKey()) {
                        formIndexConstraintsCreatorMetaOnly.add(getFormMKConstraint(zcForm, indexConstraintName));
                    }
                } else {
                    // UK constraint
                    if (!hasUniqueConstraint(zcForm, indexConstraintName)) {
                        formIndexConstraintsCreatorMetaOnly.add(getFormUKConstraint(mysqlMeta, zcForm, indexConstraintName));
                    }
                }
            }
        }

        // rec_link_id is recorded as not-null only when the database already has it not-null;
        // other columns only when isColumnCapturedInCreatorMeta accepts them. In both cases
        // nothing is added when the field already has a not-null constraint.
        for (int i = 0; i < mysqlMeta.getNotNullConstraintColumns().size(); i++) {
            String notNullColumnName = mysqlMeta.getNotNullConstraintColumns().get(i);
            boolean isColumnRecLinkId = CPAEnums.SystemField.RECORD_LINK_ID.getColumnName().equals(notNullColumnName);
            if ((isColumnRecLinkId && setRecLinkAsNNOnlyInCreatorMeta) || (!isColumnRecLinkId && KeyConstraintMigrationUtil.isColumnCapturedInCreatorMeta(notNullColumnName))) {
                if (!zcForm.getKeyConstraintDetails().hasNotNullConstraint(getFormFieldBasedOnColumnName(zcForm, notNullColumnName, false, KeyConstraintType.NN_CONSTRAINT).getFormComponentId())) {
                    formIndexConstraintsCreatorMetaOnly.add(getFormNotNullConstraint(mysqlMeta, zcForm, notNullColumnName));
                }
            }
        }

        // creating MK constraint in CPA
        if (!setDefaultMkOnlyInCreatorMeta) {
            // No rec_link_id UK exists in the database, so a master key without a table key name
            // is queued for full creation.
            formIndexConstraints.add(getFormMKConstraint(zcForm, null));
        } else {
            // With a rec_link_id UK already present, rec_link_id is made non-nullable through
            // alterMickeyAndMysql, unless the database already has it not-null, in which case the
            // constraint was only recorded above.
            if (!setRecLinkAsNNOnlyInCreatorMeta) {
                String recLinkIdColumnName = CPAEnums.SystemField.RECORD_LINK_ID.getColumnName();
                ColumnDefinition recLinkIdColumnDefinition = tableDefinition.getColumnDefinitionByName(recLinkIdColumnName);
                recLinkIdColumnDefinition.setNullable(false);
                alterMickeyAndMysql.modifyColumn(recLinkIdColumnName, recLinkIdColumnDefinition);
            }
        }

        // Dry run: each planned step is reported as strings under its own key and nothing else is
        // changed; duplicate-index statements and USER_ID indexes were likewise only reported in
        // the field loop.
        if (!write) {
            // Primary then secondary meta-only operations are listed together, in the order write
            // mode would apply them.
            metaChanges.put("modifyMickeyMetaOnly", Stream.concat(alterMickeyMetaOnly.getAlterOperations().stream().map(AlterOperation::toString), alterMickeyMetaOnlySecondary.getAlterOperations().stream().map(AlterOperation::toString)).collect(Collectors.toList()));
            metaChanges.put("creatorMetaOnly", KeyConstraintMigrationUtil.getFormIndexConstraintStr(formIndexConstraintsCreatorMetaOnly));
            metaChanges.put("createCPAAll", KeyConstraintMigrationUtil.getFormIndexConstraintStr(formIndexConstraints));
            metaChanges.put("dropCPAAll", indexConstraintsToDrop);
            metaChanges.put("dropMickeyAll", alterMickeyAndMysql.getAlterOperations().stream().map(AlterOperation::toString).collect(Collectors.toList()));
            metaChanges.put("dropMysql", dropIndexConstraintFromMysqlQuery.getAlterOperations().stream().map(AlterOperation::toString).collect(Collectors.toList()));

            return metaChanges;
        } else {
            // Write order: meta-only alters (primary before secondary), Creator-meta-only
            // constraints, new constraints, drops through KeyConstraintManager,
            // mickey-and-database drops, database-only drops, then the sync flag; each step runs
            // only when it has work.
            if (alterMickeyMetaOnly.getAlterOperations().size() > 0) {
                AppCreatorUtil.getPersistence().alterTable(alterMickeyMetaOnly);
            }
            if (alterMickeyMetaOnlySecondary.getAlterOperations().size() > 0) {
                AppCreatorUtil.getPersistence().alterTable(alterMickeyMetaOnlySecondary);
            }
            if (formIndexConstraintsCreatorMetaOnly.size() > 0) {
                // Passes false, unlike the call below for formIndexConstraints.
                KeyConstraintManager.getInstance().createIndexConstraints(zcForm.getFormId(), false, formIndexConstraintsCreatorMetaOnly.toArray(new FormIndexConstraint[0]));
            }
            if (formIndexConstraints.size() > 0) {
                KeyConstraintManager.getInstance().createIndexConstraints(zcForm.getFormId(), formIndexConstraints.toArray(new FormIndexConstraint[0]));
            }
            if (indexConstraintsToDrop.size() > 0){
                KeyConstraintManager.getInstance().dropIndexConstraints(zcForm.getFormId(), indexConstraintsToDrop.toArray(new String[0]));
            }
            if (alterMickeyAndMysql.getAlterOperations().size() > 0) {
                AppCreatorUtil.getPersistence().alterTable(alterMickeyAndMysql);
            }
            if (dropIndexConstraintFromMysqlQuery.getAlterOperations().size() > 0) {
                // Names in this query were found only in mysqlMeta, so it goes straight through
                // RelationalAPI.
                RelationalAPI.getInstance().alterTable(dropIndexConstraintFromMysqlQuery);
            }
            // Sets IS_KEY_CONSTRAINT_SYNCED to true for this form once every step above has run
            // without throwing.
            UpdateQuery updateQuery = new UpdateQueryImpl("Form");
            updateQuery.setCriteria(ZCCriteria.get(new Column("Form", "FORM_ID"), zcForm.getFormId(), 0));
            updateQuery.setUpdateColumn("IS_KEY_CONSTRAINT_SYNCED", true);
            AppCreatorUtil.getPersistence().update(updateQuery);
        }
        // Write mode always returns null; only a dry run returns the report.
        return null;
    }

    /**
     * Resolves a column to its form field. A miss returns null when the caller marks the column as
     * the sole column of an index, or for a non-index type when the table column exists and its
     * default value calls for skipping; every other miss throws KeyConstraintException.
     */
    private static ZCFormField getFormFieldBasedOnColumnName(ZCForm zcForm, String columnName, boolean isNonCompositeIndexColumn, KeyConstraintType keyConstraintType) throws Exception {
        ZCFormField zcFormField = zcForm.getFormFieldBasedOnColumnName(columnName);
        if (zcFormField != null) {
            return zcFormField;
        }

        if (isNonCompositeIndexColumn) {
            return null;
        } else {
            // INDEX lookups skip the default-value check, so a composite-index column with no
            // field always throws.
            if (!keyConstraintType.equals(KeyConstraintType.INDEX)) {

                // When the table or column is absent from the metadata, the lookup falls through
                // to the exception.
                TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(zcForm.getTableName()); // can be null
                if (tableDefinition != null) {
                    ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(columnName);
                    if (columnDefinition != null) {
                        boolean isDefaultValueSet = columnDefinition.getDefaultValue() != null;
                        // UK/MK constraints on columns without a default value and NN constraints on columns with a default value are skipped
                        if ((keyConstraintType.equals(KeyConstraintType.UK_CONSTRAINT) && !isDefaultValueSet) || (keyConstraintType.equals(KeyConstraintType.MK_CONSTRAINT) && !isDefaultValueSet) || (keyConstraintType.equals(KeyConstraintType.NN_CONSTRAINT) && isDefaultValueSet)) {
                            return null;
                        }
                    }
                }
            }
            // column has no component in creator meta
            throw new KeyConstraintException("Column: " + columnName + " with keyConstraintType: " + keyConstraintType.name() + " is not available in Creator Meta");
        }
    }

    /**
     * Linear scan of the form's Creator key metas; true when any has exactly this table key name.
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
     * Same scan over the unique constraint metas, matching the table key name of each constraint's
     * key meta.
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
     * Rebuilds a named FormIndex from the database index: one FormIndexField per sub part in the
     * same order, with text sub parts turned into FormTextIndexField, keeping the database table
     * key name.
     */
    private static FormIndexConstraint getFormIndex(KeyConstraintInfo mysqlMeta, ZCForm zcForm, String indexConstraintName) throws Exception {
        FormIndex formIndex = new FormIndex();
        List<IndexSubPart> indexSubParts = mysqlMeta.getIndexVsColumnsMap().get(indexConstraintName);
        FormIndexField[] formIndexFields = new FormIndexField[indexSubParts.size()];
        for (int i = 0; i < indexSubParts.size(); i++) {
            IndexSubPart indexSubPart = indexSubParts.get(i);
            FormIndexField formIndexField;
            ZCFormField zcFormField = getFormFieldBasedOnColumnName(zcForm, indexSubPart.getColumnName(), false, KeyConstraintType.INDEX);
            if (zcFormField == null) {
                return null;
            }
            Long formCompId = zcFormField.getFormComponentId();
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
     * Builds a single-column FormIndex for a default-index column.
     */
    private static FormIndexConstraint getFormIndex(ZCForm zcForm, String columnName) throws Exception {
        FormIndex formIndex = new FormIndex();
        ZCFormField zcFormField = getFormFieldBasedOnColumnName(zcForm, columnName, false, KeyConstraintType.INDEX);
        if (zcFormField == null) {
            return null;
        }
        Long formCompId = zcFormField.getFormComponentId();
        // no key name is set for a default index
        FormIndexField formIndexField = new FormIndexField();
        formIndexField.setFormCompId(formCompId);
        FormIndexField[] formIndexFields = new FormIndexField[]{formIndexField};
        formIndex.setFields(formIndexFields);
        return formIndex;
    }

    /**
     * Builds a UK constraint that keeps the database name and maps each column, in order, to its
     * form component id.
     */
    private static FormIndexConstraint getFormUKConstraint(KeyConstraintInfo mysqlMeta, ZCForm zcForm, String indexConstraintName) throws Exception {
        FormUKConstraint formUKConstraint = new FormUKConstraint();
        List<String> ukColumnNames = mysqlMeta.getUkVsColumnsMap().get(indexConstraintName);
        Long[] formCompIds = new Long[ukColumnNames.size()];
        for (int i = 0; i < ukColumnNames.size(); i++) {
            formCompIds[i] = getFormFieldBasedOnColumnName(zcForm, ukColumnNames.get(i), false, KeyConstraintType.UK_CONSTRAINT).getFormComponentId();
        }
        formUKConstraint.setFormCompIds(formCompIds);
        formUKConstraint.setTableKeyName(indexConstraintName);
        return formUKConstraint;
    }

    /**
     * Builds the master key over the record link id component; an empty or null name goes to
     * setConstraintName, any other name to setTableKeyName.
     */
    private static FormIndexConstraint getFormMKConstraint(ZCForm zcForm, String indexConstraintName) throws Exception {
        FormMasterKeyConstraint formMasterKeyConstraint = new FormMasterKeyConstraint();
        // The record link id component is found by its system label, not by column name.
        Long recLinkFormCompId = zcForm.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
        Long[] formCompIds = new Long[]{recLinkFormCompId};
        formMasterKeyConstraint.setFormCompIds(formCompIds);
        // 'indexConstraintName' is null when no UK on rec_link_id exists in DB
        if (StringUtils.isEmpty(indexConstraintName)) {
            formMasterKeyConstraint.setConstraintName(indexConstraintName);
        } else {
            formMasterKeyConstraint.setTableKeyName(indexConstraintName);
        }

        return formMasterKeyConstraint;
    }

    /**
     * Builds a not-null constraint for the form component that owns the column.
     */
    private static FormIndexConstraint getFormNotNullConstraint(KeyConstraintInfo mysqlMeta, ZCForm zcForm, String columnName) throws Exception {
        FormNotNullConstraint formNotNullConstraint = new FormNotNullConstraint();
        Long formCompId = getFormFieldBasedOnColumnName(zcForm, columnName, false, KeyConstraintType.NN_CONSTRAINT).getFormComponentId();
        formNotNullConstraint.setFormCompId(formCompId);
        return formNotNullConstraint;
    }

    /**
     * Maps every column to its component id in order, returning null as soon as one lookup returns
     * null.
     */
    private static List<Long> getFormCompIdsForColumnName(ZCForm form, List<String> columnNames, KeyConstraintType keyConstraintType) throws Exception {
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
     * Decides which of two equally-columned keys to drop. The reference name comes from
     * KeyConstraintUtil.getTableKeyName for the given components, and each candidate's
     * paddedHammingDistance to it is compared. 0 means the first is at least as far (ties
     * included) and 1 means the first is strictly closer; for distances 3 and 1 it returns 0, and
     * the caller drops the first name.
     */
    private static int getBestPossibleKeyName(ZCForm form, List<Long> formCompIds, String firstIndexConstraintName, String secondIndexConstraintName, boolean isConstraint) throws Exception {
        String tableKeyName = KeyConstraintUtil.getTableKeyName(new KCFormMeta(form.getFormId()), formCompIds.toArray(new Long[0]), isConstraint, Collections.emptySet());
        if (KeyConstraintMigrationUtil.paddedHammingDistance(tableKeyName, firstIndexConstraintName) >= KeyConstraintMigrationUtil.paddedHammingDistance(tableKeyName, secondIndexConstraintName)) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Entry point for one form: loads it, reads both metadata snapshots of its table and runs
     * compareMeta with the write flag, returning the dry-run report or null after writing.
     */
    public static JSONObject migrateForm(Long formId, boolean write) throws Exception {
        ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
        selectQuery.addSelectColumn(new Column("Form", "TABLE_NAME"));
        selectQuery.addSelectColumn(new Column("Form", "IS_KEY_CONSTRAINT_SYNCED"));
        selectQuery.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
        selectQuery.addSelectColumn(new Column("Form_Component", "COLUMN_NAME"));
        selectQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
        selectQuery.addSelectColumn(new Column("Form_Component", "COMPONENT_TYPE"));
        selectQuery.addSelectColumn(new Column("Form_Select_Option", "TABLE_NAME"));
        selectQuery.addSelectColumn(new Column("Form_System_Select", "TABLE_NAME"));
        selectQuery.addSelectColumn(new Column("Form_System_Select", "DISPLAY_TYPE"));
        selectQuery.addSelectColumn(new Column("Form_Link_Field", "SELECT_TYPE"));
        selectQuery.addJoin(Form.getFormIdJoin(2));
        selectQuery.addJoin(Form_Component.getFormIdJoin(2));
        selectQuery.addJoin(Form_Select.getFormComponentIdJoin(2));
        selectQuery.addJoin(Form_Select_Option.getFormComponentIdJoin(2));
        selectQuery.addJoin(Form_System_Select.getFormComponentIdJoin(2));
        selectQuery.addJoin(Form_Link_Field.getFormComponentIdJoin(2));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Form", "IS_KEY_CONSTRAINT_SYNCED"), 0, 0));

        DataAccess.get(selectQuery);

        RelationalAPI relAPI = RelationalAPI.getInstance();
        // The connection is closed when compareMeta returns, since compareMeta also uses it to
        // inspect and alter related tables.
        try (Connection connection = relAPI.getConnection()) {
            String tableName = zcForm.getTableName();
            // mysqlMeta is read over the connection, mickeyMeta from the table name alone.
            KeyConstraintInfo mysqlMeta = KeyConstraintMigrationUtil.getMysqlMeta(connection, tableName);
            KeyConstraintInfo mickeyMeta = KeyConstraintMigrationUtil.getMickeyMeta(tableName);
            return compareMeta(zcForm, mysqlMeta, mickeyMeta, zcForm.getFormFields(), connection, write);
        }
    }
}
