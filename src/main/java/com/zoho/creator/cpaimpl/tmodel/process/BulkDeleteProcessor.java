/*
 * Deletes a batch of form records together with the rows that depend on them. doDelete first
 * gathers keys: composite field values are collected per composite type from the form table and
 * from each inline subform's referenced form. It also collects the referenced subform record keys.
 * Only after every lookup has run does it delete composite rows, subform rows and finally the
 * form's own rows, each through doDeletesTable in chunks. The form rows go last because the
 * lookups read from the form table. The method then runs delete sync and cache invalidation
 * through a PostWriteToDo.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.assist.PostWriteToDo;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BulkDeleteProcessor {

    private static final Logger LOGGER = Logger.getLogger(BulkDeleteProcessor.class.getName());
    private static final BulkDeleteProcessor INSTANCE = new BulkDeleteProcessor();

    private BulkDeleteProcessor() {

    }

    public static BulkDeleteProcessor getInstance() {
        return INSTANCE;
    }

    /**
     * The map's keys are the form-table primary keys to delete; the whole map is handed to the
     * delete sync.
     */
    public void doDelete(Long formId, Map<Long, Long> pkVsRecordIdMap) throws Exception {
        Set<Long> pks = pkVsRecordIdMap.keySet();

        ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);

        // 1. collect the composite field values
        Map<CPAEnums.CompositeFieldType, Set<Long>> compositeFieldVsPKsMap = new HashMap<>();
        this.processCompositeFields(zcForm, pks, compositeFieldVsPKsMap);

        // 2. collect the inline subform values
        Map<String, Set<Long>> relTableVsPKsMap = new HashMap<>();
        Iterator<ZCFormField> ffIter = zcForm.getMultiSelectFields();
        while (ffIter.hasNext()) {
            ZCFormField formField = ffIter.next();
            if (CPAImplUtil.isInlineSubForm(formField)) {
                this.processInlineSubForm(formField, pks, relTableVsPKsMap, compositeFieldVsPKsMap);
            }
        }

        // 3. remove the composite values
        for (Map.Entry<CPAEnums.CompositeFieldType, Set<Long>> entry : compositeFieldVsPKsMap.entrySet()) {
            // Each composite type has its own account-level table, found by the type's int value.
            this.doDeletesTable(CPAImplUtil.MMB.getAccount().getAccountLevelTableName(entry.getKey().getIntValue()), entry.getValue());
        }

        // 4. remove the inline subform values
        for (Map.Entry<String, Set<Long>> entry : relTableVsPKsMap.entrySet()) {
            this.doDeletesTable(entry.getKey(), entry.getValue());
        }

        // 5. remove record from the formtable
        this.doDeletesTable(zcForm.getTableName(), pks);

        // Sync and cache invalidation run only after every delete has succeeded; an exception from
        // any delete skips them.
        PostWriteToDo postWriteToDo = new PostWriteToDo();
        postWriteToDo.doDeleteSync(formId, pkVsRecordIdMap);
        postWriteToDo.doInvalidateCache();
    }

    /**
     * Does nothing when the form has no composite fields. Otherwise it runs one query returning
     * one row per matching record.
     */
    private void processCompositeFields(ZCForm zcForm, Set<Long> pkValues, Map<CPAEnums.CompositeFieldType, Set<Long>> compositeFieldVsPKsMap) throws Exception {
        List<ZCFormField> compositeFields = zcForm.getCompositeFields();
        if (!compositeFields.isEmpty()) {
            Table table = Table.getTable(zcForm.getTableName());
            SelectQuery selQuery = new SelectQueryImpl(table);
            // select composite fields
            for (ZCFormField compositeField : compositeFields) {
                selQuery.addSelectColumn(Column.getColumn(zcForm.getTableName(), compositeField.getColumnName()));
            }
            // criteria
            Column pkCol = Column.getColumn(zcForm.getTableName(), zcForm.getPKColumnName());
            Criteria criteria = ZCCriteria.get(pkCol, pkValues.toArray(), 8);
            selQuery.setCriteria(criteria);
            LOGGER.log(Level.FINE, "BulkDeleteProcessor-processCompositeFields-selQuery:{0}", new Object[]{selQuery});
            try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
                while (dataSet.next()) {
                    Iterator<ZCFormField> iter = compositeFields.iterator();
                    int i = 1;
                    while (iter.hasNext()) {
                        ZCFormField compositeField = iter.next();
                        // Values are read by position, starting at 1, in the same order the
                        // columns were added, so the iterator and the counter must advance
                        // together.
                        Object value = dataSet.getValue(i);
                        if (value != null) {
                            int type = compositeField.getComponentType().getIntValue();
                            CPAEnums.CompositeFieldType compFieldType = CPAEnums.CompositeFieldType.fromIntValue(type);
                            Set<Long> pks = compositeFieldVsPKsMap.get(compFieldType);
                            // The set for a type is created on first use; because it is a set, a
                            // value seen in several rows or fields is deleted only once.
                            if (pks == null) {
                                pks = new HashSet<>();
                                compositeFieldVsPKsMap.put(compFieldType, pks);
                            }
                            pks.add((Long) value);
                        }
                        i++;
                    }
                }
            }
        }
    }

    /**
     * Reads the mapping table for rows tied to the given base keys. Column 1 is the referenced
     * record's key and columns 2 onward are the referenced form's composite fields.
     */
    private void processInlineSubForm(ZCFormField relatedField, Set<Long> pkValues, Map<String, Set<Long>> relTableVsPKsMap, Map<CPAEnums.CompositeFieldType, Set<Long>> compositeFieldVsPKsMap) throws Exception {
        String relTableName = relatedField.getMappingTableName();
        String refTableName = relatedField.getRefFormTableName();
        String basePkColName = relatedField.getForm().getPKColumnName();
        String refPkColName = relatedField.getRefFormPKColumnName();
        ZCForm refForm = relatedField.getRefForm();
        List<ZCFormField> compositeFields = refForm.getCompositeFields();

        Table relTable = Table.getTable(relTableName);
        Column basePkCol = Column.getColumn(relTableName, basePkColName);
        Column refPkCol = Column.getColumn(relTableName, refPkColName);
        String[] refPk = new String[]{refPkColName};
        Table refTable = Table.getTable(refTableName);

        SelectQuery selQuery = new SelectQueryImpl(relTable);
        selQuery.addSelectColumn(refPkCol);
        for (ZCFormField compositeField : compositeFields) {
            selQuery.addSelectColumn(Column.getColumn(refForm.getTableName(), compositeField.getColumnName()));
        }
        Criteria criteria = ZCCriteria.get(basePkCol, pkValues.toArray(), 8);
        selQuery.setCriteria(criteria);
        // The composite columns belong to the referenced form's table, so the join is added only
        // when there are composite fields. It matches the column named by refPkColName on both
        // tables.
        if (!compositeFields.isEmpty()) {
            selQuery.addJoin(new Join(relTable, refTable, refPk, refPk, 2));
        }
        LOGGER.log(Level.FINE, "BulkDeleteProcessor-processInlineSubForm-selQuery:{0}", new Object[]{selQuery});
        try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
            Set<Long> refPKs = new HashSet<>();
            // The set is registered before any row is read, so a subform with no matching rows
            // still gets an entry; its empty set later triggers no delete.
            relTableVsPKsMap.put(refTableName, refPKs);
            while (dataSet.next()) {
                Long refPkVal = (Long) dataSet.getValue(1);
                refPKs.add(refPkVal);
                Iterator<ZCFormField> iter = compositeFields.iterator();
                int i = 2;
                while (iter.hasNext()) {
                    ZCFormField compositeField = iter.next();
                    Object value = dataSet.getValue(i);
                    if (value != null) {
                        int type = compositeField.getComponentType().getIntValue();
                        CPAEnums.CompositeFieldType compFieldType = CPAEnums.CompositeFieldType.fromIntValue(type);
                        Set<Long> pks = compositeFieldVsPKsMap.get(compFieldType);
                        if (pks == null) {
                            pks = new HashSet<>();
                            compositeFieldVsPKsMap.put(compFieldType, pks);
                        }
                        pks.add((Long) value);
                    }
                    i++;
                }
            }
        }
    }

    /**
     * Deletes in chunks of at most CPAConstants.DEFAULT_NO_OF_VALUES_FOR_IN_OPERATOR keys per
     * statement. With a chunk size of 3 and 7 keys, the ranges are [0,3), [3,6) and [6,7). The set
     * is copied to a list so it can be sliced with subList. An empty set issues no statement.
     */
    private void doDeletesTable(String tableName, Set<Long> pks) throws Exception {
        List<Long> pkList = new ArrayList<>(pks);
        int startIndex = 0;
        int endIndex = CPAConstants.DEFAULT_NO_OF_VALUES_FOR_IN_OPERATOR;
        while (startIndex < pkList.size()) {
            if (endIndex > pkList.size()) {
                endIndex = pkList.size();
            }
            // The key column is always taken to be the table name followed by "_PK".
            Column pkCol = Column.getColumn(tableName, tableName + "_PK");
            Criteria crit = ZCCriteria.get(pkCol, pkList.subList(startIndex, endIndex).toArray(), 8);
            CreatorDataAccess.getDBAccess().delete(tableName, crit);
            startIndex = endIndex;
            endIndex += CPAConstants.DEFAULT_NO_OF_VALUES_FOR_IN_OPERATOR;
        }
    }
}
