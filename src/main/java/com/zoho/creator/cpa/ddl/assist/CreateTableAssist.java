/*
 * Builds a table definition for a storage table: a generated BIGINT primary key column, one column
 * per SColumn, and the table's indexes and unique keys. Before anything is built, the
 * index-constraint actions passed in are executed through the KeyConstraintBean against the form
 * metadata of the same table. Each index and unique key later takes its name from its matching
 * action in that same map. Auto-number and record-link-id columns get unique value generators
 * named from their form component id, and any failure surfaces as a StorageTableException.
 */
package com.zoho.creator.cpa.ddl.assist;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SIndex;
import com.zoho.creator.cpa.ddl.table.SIndexColumn;
import com.zoho.creator.cpa.ddl.table.SUniqueKey;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.util.CounterUtil;
import com.zoho.creator.cpa.ddl.util.DDLUtil;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintActionImpl;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintBean;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormFieldMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.transaction.SystemException;

public class CreateTableAssist {

    private final StorageTable storageTable;
    private final String tableName;
    /**
     * Form metadata looked up by the storage table name; used to find the form component behind
     * special columns and handed to the key constraint bean.
     */
    private final KCFormMeta kcFormMeta;
    /**
     * Keyed by index or unique key name; when null or empty no actions run, but getMickeyIndex and
     * getMickeyUniqueKey still look names up in it.
     */
    private final Map<String, IndexConstraintAction> indexConstraintActionMap;

    /**
     * Any exception from building the KCFormMeta propagates from the constructor, before any
     * definition work starts.
     */
    public CreateTableAssist(StorageTable storageTable, Map<String, IndexConstraintAction> indexConstraintActionMap) throws Exception {
        this.storageTable = storageTable;
        this.kcFormMeta = new KCFormMeta(storageTable.getTableIdentifier().getStorageTableName());
        this.tableName = storageTable.getTableIdentifier().getStorageTableName();
        this.indexConstraintActionMap = indexConstraintActionMap;
    }

    public TableDefinition getMickeyTableDefinition() throws StorageTableException {
        try {
            // Actions run before any definition is built; if they throw, no TableDefinition is
            // returned and the exception is wrapped below.
            executeIndexConstraintActions();
            TableDefinition tableDefinition = new TableDefinition(false);
            tableDefinition.setModuleName("appcreatorgen");
            tableDefinition.setTableName(storageTable.getTableIdentifier().getStorageTableName());

            // The primary key is a synthetic non-null BIGINT column named from the table, e.g.
            // table T1 gives column T1_PK with generator T1_UG; it is added ahead of the storage
            // table's own columns.
            ColumnDefinition pkColDef = new ColumnDefinition();
            String pkColumnName = CPAUtil.concatenate(tableName, "_PK");
            pkColDef.setColumnName(pkColumnName);
            pkColDef.setDataType(SColumn.Type.BIGINT.name());
            pkColDef.setNullable(false);
            UniqueValueGeneration uvg = new UniqueValueGeneration();
            uvg.setGeneratorName(CPAUtil.concatenate(tableName, "_UG"));
            pkColDef.setUniqueValueGeneration(uvg);

            tableDefinition.addColumnDefinition(pkColDef);

            PrimaryKeyDefinition primaryKeyDefinition = new PrimaryKeyDefinition();
            primaryKeyDefinition.setName(pkColumnName);
            primaryKeyDefinition.setTableName(tableName);
            primaryKeyDefinition.addColumnName(pkColumnName);

            tableDefinition.setPrimaryKey(primaryKeyDefinition);
            for (SColumn column : storageTable.getColumns()) {
                tableDefinition.addColumnDefinition(getMickeyColumnDef(column));
            }
            for (SIndex sIndex : storageTable.getIndexes()) {
                tableDefinition.addIndex(getMickeyIndex(sIndex));
            }
            for (SUniqueKey sUniqueKey : storageTable.getUniqueKeys()) {
                tableDefinition.addUniqueKey(getMickeyUniqueKey(sUniqueKey));
            }
            return tableDefinition;
        } catch (Exception e) {
            // Every checked or runtime failure is rethrown as StorageTableException with the
            // original as cause.
            throw new StorageTableException(e);
        }
    }

    /**
     * Copies name, type, nullability and default from the SColumn, and attaches a unique value
     * generator when the column is an auto-number field or the system record-link-id column; both
     * cases look up the form field by column name, since its component id names the generator.
     */
    private ColumnDefinition getMickeyColumnDef(SColumn column) throws MetaDataException, SystemException, DataAccessException {
        ColumnDefinition colDef = new ColumnDefinition();
        colDef.setTableName(tableName);
        colDef.setColumnName(column.getName());
        colDef.setDataType(column.getType().name());
        // Zero or negative lengths and decimal points are treated as unset and leave the
        // definition's own defaults.
        if (column.getMaxLength() > 0) {
            colDef.setMaxLength(column.getMaxLength());
        }
        if (column.getDecimalPoint() > 0) {
            colDef.setPrecision(column.getDecimalPoint());
        }
        colDef.setNullable(column.isNullable());
        colDef.setDefaultValue(column.getDefaultValue());

        boolean isAutoNumber = column.getAutoNumber() != null;
        boolean isRecordLinkId = column.getName().equals(CPAEnums.SystemField.RECORD_LINK_ID.getColumnName());
        // When both flags hold, the auto-number path is taken because isAutoNumber is checked
        // first.
        if (isAutoNumber || isRecordLinkId) {
            UniqueValueGeneration uvg = new UniqueValueGeneration();
            KCFormFieldMeta formFieldMeta = kcFormMeta.getFormFieldByColumnName(column.getName());
            String context;
            if (isAutoNumber) {
                context = DDLUtil.getAutoNumberContext(formFieldMeta.getFormComponentId());
                uvg.setGeneratorClass("com.zoho.creator.edit.util.AutoNumberCounter");
                // The counter for this context is seeded one below the configured auto number,
                // e.g. an auto number of 100 stores 99.
                CounterUtil.populateInitialValue(context, column.getAutoNumber() - 1L);
            } else {
                // Record link ids use a per-component generator name, e.g. component id 42 gives
                // RECORD_LINK_ID_42_UG, and no generator class or initial value is set.
                context = CPAUtil.concatenate("RECORD_LINK_ID_", String.valueOf(formFieldMeta.getFormComponentId()), "_UG");
            }
            uvg.setGeneratorName(context);
            colDef.setUniqueValueGeneration(uvg);
        }
        return colDef;
    }

    /**
     * The index name comes from the action registered under the SIndex name, so the map must hold
     * an entry for it and that entry must be an IndexConstraintActionImpl because of the cast.
     */
    public IndexDefinition getMickeyIndex(SIndex sIndex) {
        IndexDefinition indexDefinition = new IndexDefinition();
        IndexConstraintActionImpl action = (IndexConstraintActionImpl) indexConstraintActionMap.get(sIndex.getName());
        indexDefinition.setName(action.getTableKeyName());
        for (SIndexColumn sIndexColumn : sIndex.getIndexColumns()) {
            IndexColumnDefinition indexColumnDefinition;
            // A prefix length of zero or more builds a prefix column entry typed with the CHAR
            // type name; -1 or below indexes the whole column.
            if (sIndexColumn.getPrefixLength() > -1) {
                indexColumnDefinition = new IndexColumnDefinition(sIndexColumn.getColumnName(), SColumn.Type.CHAR.name(), sIndexColumn.getPrefixLength());
            } else {
                indexColumnDefinition = new IndexColumnDefinition(sIndexColumn.getColumnName());
            }
            indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        }
        return indexDefinition;
    }

    /**
     * Named the same way as indexes, from the matching action's table key name; columns are added
     * in the SUniqueKey's order.
     */
    public UniqueKeyDefinition getMickeyUniqueKey(SUniqueKey sUniqueKey) {
        UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
        IndexConstraintActionImpl action = (IndexConstraintActionImpl) indexConstraintActionMap.get(sUniqueKey.getName());
        uniqueKeyDefinition.setName(action.getTableKeyName());
        for (String columnName : sUniqueKey.getColumnNames()) {
            uniqueKeyDefinition.addColumn(columnName);
        }
        return uniqueKeyDefinition;
    }

    private void executeIndexConstraintActions() throws Exception {
        // A null or empty map skips the bean lookup entirely.
        if (indexConstraintActionMap != null && !indexConstraintActionMap.isEmpty()) {
              // The map's values are copied in its iteration order, which is the order handed to
              // the bean.
              List<IndexConstraintAction> actionList = new ArrayList<>(this.indexConstraintActionMap.values());
              KeyConstraintBean bean = (KeyConstraintBean) BeanUtil.lookup("KeyConstraintBean");
              bean.executeIndexConstraintActions(kcFormMeta, actionList, false);
        }
    }
}
