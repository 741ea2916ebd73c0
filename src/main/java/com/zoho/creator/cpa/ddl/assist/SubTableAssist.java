/*
 * Builds the schema definition for a sub table's storage table, choosing a column layout by the
 * sub table's concrete kind: approval, approval history, payment history or array. Each of the
 * four builders starts with a generated BIGINT primary key column named after the table. It then
 * adds kind-specific columns and one foreign key, named with the "_FK" and "1" suffixes, to the
 * first primary key column of the parent table, which is read from the parent's metadata. The
 * table and parent names are cached in fields by getMickeyCreateTableDefinition, so the private
 * builders work only after that method has set them on the same instance.
 */
package com.zoho.creator.cpa.ddl.assist;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.impl.ApprovalHistoryTable;
import com.zoho.creator.cpa.ddl.impl.ApprovalTable;
import com.zoho.creator.cpa.ddl.impl.ArrayTable;
import com.zoho.creator.cpa.ddl.impl.PaymentHistoryTable;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SubTable;
import com.zoho.creator.cpa.ddl.util.DDLUtil;
import com.zoho.creator.cpa.util.CPAUtil;

import java.util.Objects;

/**
 * Holds one sub table per instance; the name fields are overwritten on every build call, so one
 * instance should not be shared by builds that run at the same time.
 */
public class SubTableAssist {

    private final SubTable subTable;
    /**
     * Stays null until getMickeyCreateTableDefinition runs; every builder and the parent key
     * lookup read it.
     */
    private String tableName;
    private String parentTableName;

    public SubTableAssist(SubTable subTable) {
        this.subTable = subTable;
    }

    /**
     * Tests the kinds in the order written and returns the first match; any other SubTable kind
     * yields null, so callers must handle a null definition.
     */
    public TableDefinition getMickeyCreateTableDefinition() throws Exception {

        // Both names are resolved before the dispatch because the builders take no arguments and
        // read only these fields.
        tableName = subTable.getTableIdentifier().getStorageTableName();
        parentTableName = subTable.getParentTableIdentifier().getStorageTableName();

        if (subTable instanceof ApprovalTable) {
            return getApprovalTableDefinition();
        }

        if (subTable instanceof ApprovalHistoryTable) {
            return getApprovalHistoryTableDefinition();
        }

        if (subTable instanceof PaymentHistoryTable) {
            return getPaymentHistoryTableDefinition();
        }

        if (subTable instanceof ArrayTable) {
            return getArrayTableDefinition();
        }

        return null;
    }

    private TableDefinition getApprovalTableDefinition() throws Exception {

        TableDefinition tableDefinition = DDLUtil.getNewTableDefinition(tableName);

        // The primary key column and the primary key constraint share this one name.
        String pkName = CPAUtil.concatenate(tableName, "_PK");
        ColumnDefinition pkColumnDefinition = DDLUtil.getNewColumnDefinition(pkName, SColumn.Type.BIGINT, false, null);
        // Generation is keyed on the table name, so the key column gets its values from that
        // table's own generator.
        pkColumnDefinition.setUniqueValueGeneration(DDLUtil.getUniqueValueGeneration(tableName));
        tableDefinition.addColumnDefinition(pkColumnDefinition);

        PrimaryKeyDefinition primaryKeyDefinition = new PrimaryKeyDefinition();
        primaryKeyDefinition.setName(pkName);
        primaryKeyDefinition.addColumnName(pkName);
        tableDefinition.setPrimaryKey(primaryKeyDefinition);

        tableDefinition.addColumnDefinition(DDLUtil.getNewColumnDefinition("STEP_ID", SColumn.Type.BIGINT, false, null));
        tableDefinition.addColumnDefinition(DDLUtil.getNewColumnDefinition("STATUS", SColumn.Type.INTEGER, false, 1));
        tableDefinition.addColumnDefinition(DDLUtil.getNewColumnDefinition("SUBMITTER_ID", SColumn.Type.BIGINT, false, null));
        tableDefinition.addColumnDefinition(DDLUtil.getNewColumnDefinition("APPROVAL_ID", SColumn.Type.BIGINT, false, null));
        tableDefinition.addColumnDefinition(DDLUtil.getNewColumnDefinition("TIME", SColumn.Type.BIGINT, true,null));


        ForeignKeyColumnDefinition fKColumnDef = new ForeignKeyColumnDefinition();
        // The local side of the foreign key is the primary key itself, so an approval row's key
        // must equal the key of an existing parent row, giving at most one approval row per parent
        // row.
        fKColumnDef.setLocalColumnDefinition(pkColumnDefinition);
        fKColumnDef.setReferencedColumnDefinition(getParentPKColumnDefinition());

        ForeignKeyDefinition fkDefinition = new ForeignKeyDefinition();
        fkDefinition.setMasterTableName(parentTableName);
        fkDefinition.setName(CPAUtil.concatenate(tableName, "_FK", "1"));
        fkDefinition.setConstraints(1);
        fkDefinition.addForeignKeyColumns(fKColumnDef);

        tableDefinition.addForeignKey(fkDefinition);

        return tableDefinition;
    }

    /**
     * Uses the same key-references-parent pattern as the approval table, but the primary key also
     * includes TIME. As a result, one parent row can have many history rows as long as their TIME
     * values differ.
     */
    private TableDefinition getApprovalHistoryTableDefinition() throws Exception {

        TableDefinition tableDefinition = DDLUtil.getNewTableDefinition(tableName);

        String pkName = CPAUtil.concatenate(tableName, "_PK");
        ColumnDefinition ahColumnDefinition = DDLUtil.getNewColumnDefinition(pkName, SColumn.Type.BIGINT, false, null);
        ahColumnDefinition.setUniqueValueGeneration(DDLUtil.getUniqueValueGeneration(tableName));
        tableDefinition.addColumnDefinition(ahColumnDefinition);

        // TIME is built as its own object before the primary key, because its column name is read
        // back from it to form the composite key.
        ColumnDefinition timeColumnDefinition = DDLUtil.getNewColumnDefinition("TIME", SColumn.Type.BIGINT, false,null);
        tableDefinition.addColumnDefinition(timeColumnDefinition);

        PrimaryKeyDefinition primaryKeyDefinition = new PrimaryKeyDefinition();
        primaryKeyDefinition.setName(pkName);
        primaryKeyDefinition.addColumnName(pkName);
        primaryKeyDefinition.addColumnName(timeColumnDefinition.getColumnName());
        tableDefinition.setPrimaryKey(primaryKeyDefinition);

        tableDefinition.addColumnDefinition(DDLUtil.getNewColumnDefinition("USER_ID", SColumn.Type.BIGINT, true,null));
        tableDefinition.addColumnDefinition(DDLUtil.getNewColumnDefinition("ACTION", SColumn.Type.INTEGER, false,null));
        // Uses the overload that takes a length, so COMMENTS is a CHAR column of length 1000.
        tableDefinition.addColumnDefinition(DDLUtil.getNewColumnDefinition("COMMENTS", SColumn.Type.CHAR, 1000, true));
        tableDefinition.addColumnDefinition(DDLUtil.getNewColumnDefinition("ROLE", SColumn.Type.BIGINT, true,null));
        tableDefinition.addColumnDefinition(DDLUtil.getNewColumnDefinition("SUBMITTER_ID", SColumn.Type.BIGINT, true, null));
        tableDefinition.addColumnDefinition(DDLUtil.getNewColumnDefinition("APPROVAL_ID", SColumn.Type.BIGINT, false, null));

        ForeignKeyColumnDefinition fKColumnDef = new ForeignKeyColumnDefinition();
        fKColumnDef.setLocalColumnDefinition(ahColumnDefinition);
        fKColumnDef.setReferencedColumnDefinition(getParentPKColumnDefinition());

        ForeignKeyDefinition fkDefinition = new ForeignKeyDefinition();
        fkDefinition.setMasterTableName(parentTableName);
        fkDefinition.setName(CPAUtil.concatenate(tableName, "_FK", "1"));
        fkDefinition.setConstraints(1);
        fkDefinition.addForeignKeyColumns(fKColumnDef);

        tableDefinition.addForeignKey(fkDefinition);

        return tableDefinition;
    }

    private TableDefinition getPaymentHistoryTableDefinition() throws Exception {

        TableDefinition tableDefinition = DDLUtil.getNewTableDefinition(tableName);

        String pkName = CPAUtil.concatenate(tableName, "_PK");
        ColumnDefinition pkColumnDefinition = DDLUtil.getNewColumnDefinition(pkName, SColumn.Type.BIGINT, false, null);
        pkColumnDefinition.setUniqueValueGeneration(DDLUtil.getUniqueValueGeneration(tableName));
        tableDefinition.addColumnDefinition(pkColumnDefinition);

        PrimaryKeyDefinition primaryKeyDefinition = new PrimaryKeyDefinition();
        primaryKeyDefinition.setName(pkName);
        primaryKeyDefinition.addColumnName(pkName);
        tableDefinition.setPrimaryKey(primaryKeyDefinition);

        // Both payment columns use the five-argument overload with length 50.
        tableDefinition.addColumnDefinition(DDLUtil.getNewColumnDefinition("HOSTED_PAGE_ID", SColumn.Type.CHAR, 50, true, null));
        tableDefinition.addColumnDefinition(DDLUtil.getNewColumnDefinition("STATUS", SColumn.Type.CHAR, 50, true, null));

        ForeignKeyColumnDefinition fKColumnDef = new ForeignKeyColumnDefinition();
        fKColumnDef.setLocalColumnDefinition(pkColumnDefinition);
        fKColumnDef.setReferencedColumnDefinition(getParentPKColumnDefinition());

        ForeignKeyDefinition fkDefinition = new ForeignKeyDefinition();
        fkDefinition.setMasterTableName(parentTableName);
        fkDefinition.setName(CPAUtil.concatenate(tableName, "_FK", "1"));
        fkDefinition.setConstraints(1);
        fkDefinition.addForeignKeyColumns(fKColumnDef);

        tableDefinition.addForeignKey(fkDefinition);

        return tableDefinition;
    }

    /**
     * Unlike the other builders, the foreign key here sits on a separate parent-key column rather
     * than the primary key. This lets many value rows belong to one parent row, with their
     * position held in SEQUENCE_NUMBER.
     */
    private TableDefinition getArrayTableDefinition() throws Exception {

        ArrayTable arrayTable = (ArrayTable) subTable;

        TableDefinition tableDefinition = DDLUtil.getNewTableDefinition(tableName);

        String pkName = CPAUtil.concatenate(tableName, "_PK");
        ColumnDefinition pkColumnDefinition = DDLUtil.getNewColumnDefinition(pkName, SColumn.Type.BIGINT, false, null);
        pkColumnDefinition.setUniqueValueGeneration(DDLUtil.getUniqueValueGeneration(tableName));
        tableDefinition.addColumnDefinition(pkColumnDefinition);

        PrimaryKeyDefinition primaryKeyDefinition = new PrimaryKeyDefinition();
        primaryKeyDefinition.setName(pkName);
        primaryKeyDefinition.addColumnName(pkName);
        tableDefinition.setPrimaryKey(primaryKeyDefinition);

        // The local column copies the parent key's column name but is always created as BIGINT,
        // whatever the parent column's type is.
        String parentPKColumnName = getParentPKColumnDefinition().getColumnName();
        ColumnDefinition localParentPKColumnDef = DDLUtil.getNewColumnDefinition(parentPKColumnName, SColumn.Type.BIGINT, false, null);
        tableDefinition.addColumnDefinition(localParentPKColumnDef);
        tableDefinition.addColumnDefinition(DDLUtil.getNewColumnDefinition("SEQUENCE_NUMBER", SColumn.Type.BIGINT, false, null));

        // Only VARCHAR arrays produce a VALUE column (CHAR, length 255); any other data type
        // throws before any unique or foreign key is added.
        if (Objects.equals(arrayTable.getDataType(), ArrayTable.DataType.VARCHAR)) { //No I18N
            tableDefinition.addColumnDefinition(DDLUtil.getNewColumnDefinition("VALUE", SColumn.Type.CHAR, 255, false)); //No I18N
        } else {
            // Only VARCHAR array tables are supported
            throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_DATA_TYPE_FOR_ARRAY_TABLE, arrayTable);
        }


        // The first composite key takes suffix 1 and leaves the counter at 2, the suffix that a
        // parent-level value key then uses.
        int compositeUKCounter = 1;
        UniqueKeyDefinition ukOnParentPKAndSeqNum = new UniqueKeyDefinition();
        ukOnParentPKAndSeqNum.setName(CPAUtil.concatenate(tableName, "_COMPOSITE_UK", String.valueOf(compositeUKCounter++))); //No I18N
        ukOnParentPKAndSeqNum.addColumn(parentPKColumnName);
        ukOnParentPKAndSeqNum.addColumn("SEQUENCE_NUMBER"); //No I18N
        // Prevents two rows under one parent from sharing a sequence position.
        tableDefinition.addUniqueKey(ukOnParentPKAndSeqNum);

        // The key's columns are added per level below, but it gets a name and joins the table only
        // if a level sets valueColumnUkName.
        UniqueKeyDefinition valueColumnUK = new UniqueKeyDefinition();
        String valueColumnUkName = null;

        switch (arrayTable.getUniquenessLevel()) {
            case TABLE_LEVEL:
                // At table level, VALUE must be unique across the whole table. The key name is
                // built from the form ID parsed out of the table name instead of from the full
                // table name.
                valueColumnUkName = CPAUtil.concatenate("VALUE_", String.valueOf(DDLUtil.parseFormIDFromTableName(tableName)), "_UK"); //No I18N
                valueColumnUK.addColumn("VALUE"); //No I18N
                break;
            case PARENT_RECORD_LEVEL:
                // At parent-record level, VALUE need only be unique among one parent's rows. The
                // key name reuses the composite prefix with suffix 2, for example tableName +
                // "_COMPOSITE_UK" + "2".
                valueColumnUkName = CPAUtil.concatenate(tableName, "_COMPOSITE_UK", String.valueOf(compositeUKCounter)); //No I18N
                valueColumnUK.addColumn("VALUE"); //No I18N
                valueColumnUK.addColumn(parentPKColumnName);
                break;
            // Any other level adds no value key, leaving the name null so the check below skips
            // it.
            default:
                break;
        }

        if (! Objects.isNull(valueColumnUkName)) {
            valueColumnUK.setName(valueColumnUkName);
            tableDefinition.addUniqueKey(valueColumnUK);
        }

        ForeignKeyColumnDefinition fKColumnDef = new ForeignKeyColumnDefinition();
        fKColumnDef.setLocalColumnDefinition(localParentPKColumnDef);
        // The parent metadata is looked up again here; the column definition from the earlier call
        // is not kept.
        fKColumnDef.setReferencedColumnDefinition(getParentPKColumnDefinition());

        ForeignKeyDefinition fkDefinition = new ForeignKeyDefinition();
        fkDefinition.setMasterTableName(parentTableName);
        fkDefinition.setName(CPAUtil.concatenate(tableName, "_FK", "1"));
        fkDefinition.setConstraints(1);
        fkDefinition.addForeignKeyColumns(fKColumnDef);

        tableDefinition.addForeignKey(fkDefinition);

        return tableDefinition;
    }

    /**
     * Reads the parent table's definition by name and returns the column for the first entry of
     * its primary key column list. If the parent's key is composite, only that first column is
     * used as the reference.
     */
    private ColumnDefinition getParentPKColumnDefinition() throws MetaDataException {
        TableDefinition parentTableDef = MetaDataUtil.getTableDefinitionByName(parentTableName);
        String pkName = (String) parentTableDef.getPrimaryKey().getColumnList().get(0);
        return parentTableDef.getColumnDefinitionByName(pkName);
    }
}
