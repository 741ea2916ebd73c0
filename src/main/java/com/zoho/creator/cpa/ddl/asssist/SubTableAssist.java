/*
 * Builds the storage TableDefinition for a sub table that belongs to a parent table, and picks the
 * columns, keys and foreign key from the sub table's concrete kind. getMickeyCreateTableDefinition
 * stores the sub table's and the parent's storage names in fields, then hands off to one private
 * builder per kind. Each builder reads those fields and fetches the parent's primary key column
 * from the metadata registry, so the builders depend on the entry method having run first. Every
 * definition a builder returns has a generated BIGINT primary key whose name ends in "_PK", plus a
 * foreign key to the parent whose name is built from the table name, "_FK" and "1".
 */
package com.zoho.creator.cpa.ddl.asssist;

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
 * Each call to the entry method overwrites the two name fields, so one instance should build one
 * definition at a time.
 */
public class SubTableAssist {
    private final SubTable subTable;
    /**
     * Null until getMickeyCreateTableDefinition runs; every builder and
     * getParentPKColumnDefinition read it and parentTableName.
     */
    private String tableName;
    private String parentTableName;

    public SubTableAssist(SubTable subTable) {
        this.subTable = subTable;
    }

    /**
     * Reads both storage names again on every call, so a changed identifier is picked up. It then
     * returns the definition from the first instanceof test that matches.
     */
    public TableDefinition getMickeyCreateTableDefinition() throws Exception {
        this.tableName = this.subTable.getTableIdentifier().getStorageTableName();
        this.parentTableName = this.subTable.getParentTableIdentifier().getStorageTableName();
        if (this.subTable instanceof ApprovalTable) {
            return this.getApprovalTableDefinition();
        }
        if (this.subTable instanceof ApprovalHistoryTable) {
            return this.getApprovalHistoryTableDefinition();
        }
        if (this.subTable instanceof PaymentHistoryTable) {
            return this.getPaymentHistoryTableDefinition();
        }
        if (this.subTable instanceof ArrayTable) {
            return this.getArrayTableDefinition();
        }
        // Sub table kinds other than the four tested get no definition, so callers must handle
        // null.
        return null;
    }

    /**
     * The generated key column is both this table's primary key and the foreign key's local
     * column. A row's key must therefore equal an existing key in the parent table.
     */
    private TableDefinition getApprovalTableDefinition() throws Exception {
        TableDefinition tableDefinition = DDLUtil.getNewTableDefinition(this.tableName);
        String pkName = CPAUtil.concatenate(this.tableName, "_PK");
        ColumnDefinition pkColumnDefinition = DDLUtil.getNewColumnDefinition(pkName, SColumn.Type.BIGINT, false, null);
        // Generated key values are taken from a generator keyed by this table's name.
        pkColumnDefinition.setUniqueValueGeneration(DDLUtil.getUniqueValueGeneration(this.tableName));
        tableDefinition.addColumnDefinition(pkColumnDefinition);
        PrimaryKeyDefinition primaryKeyDefinition = new PrimaryKeyDefinition();
        primaryKeyDefinition.setName(pkName);
        primaryKeyDefinition.addColumnName(pkName);
        tableDefinition.setPrimaryKey(primaryKeyDefinition);
        tableDefinition.addColumnDefinition(DDLUtil.getNewColumnDefinition("STEP_ID", SColumn.Type.BIGINT, false, null));
        // STATUS is non-null, with the default value 1 passed as the fourth argument.
        tableDefinition.addColumnDefinition(DDLUtil.getNewColumnDefinition("STATUS", SColumn.Type.INTEGER, false, 1));
        tableDefinition.addColumnDefinition(DDLUtil.getNewColumnDefinition("SUBMITTER_ID", SColumn.Type.BIGINT, false, null));
        tableDefinition.addColumnDefinition(DDLUtil.getNewColumnDefinition("APPROVAL_ID", SColumn.Type.BIGINT, false, null));
        // TIME is nullable here, but it is non-null in the approval history table, where it is
        // part of the key.
        tableDefinition.addColumnDefinition(DDLUtil.getNewColumnDefinition("TIME", SColumn.Type.BIGINT, true, null));
        ForeignKeyColumnDefinition fKColumnDef = new ForeignKeyColumnDefinition();
        fKColumnDef.setLocalColumnDefinition(pkColumnDefinition);
        // Looks up the parent metadata at this point, so the parent table must already be
        // registered.
        fKColumnDef.setReferencedColumnDefinition(this.getParentPKColumnDefinition());
        ForeignKeyDefinition fkDefinition = new ForeignKeyDefinition();
        fkDefinition.setMasterTableName(this.parentTableName);
        fkDefinition.setName(CPAUtil.concatenate(this.tableName, "_FK", "1"));
        fkDefinition.setConstraints(1);
        fkDefinition.addForeignKeyColumns(fKColumnDef);
        tableDefinition.addForeignKey(fkDefinition);
        return tableDefinition;
    }

    /**
     * Like the approval table, except the primary key is composite. The foreign key still uses
     * only the generated key column.
     */
    private TableDefinition getApprovalHistoryTableDefinition() throws Exception {
        TableDefinition tableDefinition = DDLUtil.getNewTableDefinition(this.tableName);
        String pkName = CPAUtil.concatenate(this.tableName, "_PK");
        ColumnDefinition ahColumnDefinition = DDLUtil.getNewColumnDefinition(pkName, SColumn.Type.BIGINT, false, null);
        ahColumnDefinition.setUniqueValueGeneration(DDLUtil.getUniqueValueGeneration(this.tableName));
        tableDefinition.addColumnDefinition(ahColumnDefinition);
        ColumnDefinition timeColumnDefinition = DDLUtil.getNewColumnDefinition("TIME", SColumn.Type.BIGINT, false, null);
        tableDefinition.addColumnDefinition(timeColumnDefinition);
        PrimaryKeyDefinition primaryKeyDefinition = new PrimaryKeyDefinition();
        primaryKeyDefinition.setName(pkName);
        primaryKeyDefinition.addColumnName(pkName);
        // With TIME as the second primary key column, one generated key value can appear in
        // several rows as long as their TIME values differ.
        primaryKeyDefinition.addColumnName(timeColumnDefinition.getColumnName());
        tableDefinition.setPrimaryKey(primaryKeyDefinition);
        tableDefinition.addColumnDefinition(DDLUtil.getNewColumnDefinition("USER_ID", SColumn.Type.BIGINT, true, null));
        tableDefinition.addColumnDefinition(DDLUtil.getNewColumnDefinition("ACTION", SColumn.Type.INTEGER, false, null));
        // Calls the overload that takes a length (1000) and nullability, with no default-value
        // argument.
        tableDefinition.addColumnDefinition(DDLUtil.getNewColumnDefinition("COMMENTS", SColumn.Type.CHAR, 1000, true));
        tableDefinition.addColumnDefinition(DDLUtil.getNewColumnDefinition("ROLE", SColumn.Type.BIGINT, true, null));
        tableDefinition.addColumnDefinition(DDLUtil.getNewColumnDefinition("SUBMITTER_ID", SColumn.Type.BIGINT, true, null));
        tableDefinition.addColumnDefinition(DDLUtil.getNewColumnDefinition("APPROVAL_ID", SColumn.Type.BIGINT, false, null));
        ForeignKeyColumnDefinition fKColumnDef = new ForeignKeyColumnDefinition();
        fKColumnDef.setLocalColumnDefinition(ahColumnDefinition);
        fKColumnDef.setReferencedColumnDefinition(this.getParentPKColumnDefinition());
        ForeignKeyDefinition fkDefinition = new ForeignKeyDefinition();
        fkDefinition.setMasterTableName(this.parentTableName);
        fkDefinition.setName(CPAUtil.concatenate(this.tableName, "_FK", "1"));
        fkDefinition.setConstraints(1);
        fkDefinition.addForeignKeyColumns(fKColumnDef);
        tableDefinition.addForeignKey(fkDefinition);
        return tableDefinition;
    }

    /**
     * Same key and foreign key layout as the approval table, with two nullable 50-character text
     * columns.
     */
    private TableDefinition getPaymentHistoryTableDefinition() throws Exception {
        TableDefinition tableDefinition = DDLUtil.getNewTableDefinition(this.tableName);
        String pkName = CPAUtil.concatenate(this.tableName, "_PK");
        ColumnDefinition pkColumnDefinition = DDLUtil.getNewColumnDefinition(pkName, SColumn.Type.BIGINT, false, null);
        pkColumnDefinition.setUniqueValueGeneration(DDLUtil.getUniqueValueGeneration(this.tableName));
        tableDefinition.addColumnDefinition(pkColumnDefinition);
        PrimaryKeyDefinition primaryKeyDefinition = new PrimaryKeyDefinition();
        primaryKeyDefinition.setName(pkName);
        primaryKeyDefinition.addColumnName(pkName);
        tableDefinition.setPrimaryKey(primaryKeyDefinition);
        // Length 50, nullable, and no default value.
        tableDefinition.addColumnDefinition(DDLUtil.getNewColumnDefinition("HOSTED_PAGE_ID", SColumn.Type.CHAR, 50, true, null));
        tableDefinition.addColumnDefinition(DDLUtil.getNewColumnDefinition("STATUS", SColumn.Type.CHAR, 50, true, null));
        ForeignKeyColumnDefinition fKColumnDef = new ForeignKeyColumnDefinition();
        fKColumnDef.setLocalColumnDefinition(pkColumnDefinition);
        fKColumnDef.setReferencedColumnDefinition(this.getParentPKColumnDefinition());
        ForeignKeyDefinition fkDefinition = new ForeignKeyDefinition();
        fkDefinition.setMasterTableName(this.parentTableName);
        fkDefinition.setName(CPAUtil.concatenate(this.tableName, "_FK", "1"));
        fkDefinition.setConstraints(1);
        fkDefinition.addForeignKeyColumns(fKColumnDef);
        tableDefinition.addForeignKey(fkDefinition);
        return tableDefinition;
    }

    /**
     * Unlike the other builders, this links rows to the parent through a separate column that has
     * the parent's primary key column name. Only the VARCHAR data type is built; any other type
     * throws.
     */
    private TableDefinition getArrayTableDefinition() throws Exception {
        ArrayTable arrayTable = (ArrayTable)this.subTable;
        TableDefinition tableDefinition = DDLUtil.getNewTableDefinition(this.tableName);
        String pkName = CPAUtil.concatenate(this.tableName, "_PK");
        ColumnDefinition pkColumnDefinition = DDLUtil.getNewColumnDefinition(pkName, SColumn.Type.BIGINT, false, null);
        pkColumnDefinition.setUniqueValueGeneration(DDLUtil.getUniqueValueGeneration(this.tableName));
        tableDefinition.addColumnDefinition(pkColumnDefinition);
        PrimaryKeyDefinition primaryKeyDefinition = new PrimaryKeyDefinition();
        primaryKeyDefinition.setName(pkName);
        primaryKeyDefinition.addColumnName(pkName);
        tableDefinition.setPrimaryKey(primaryKeyDefinition);
        // Copies the parent key's column name so that the unique keys and the foreign key below
        // can refer to the local column by that name.
        String parentPKColumnName = this.getParentPKColumnDefinition().getColumnName();
        tableDefinition.addColumnDefinition(DDLUtil.getNewColumnDefinition(parentPKColumnName, SColumn.Type.BIGINT, false, null));
        tableDefinition.addColumnDefinition(DDLUtil.getNewColumnDefinition("SEQUENCE_NUMBER", SColumn.Type.BIGINT, false, null));
        // Objects.equals also handles a null data type, which falls through to the exception.
        if (Objects.equals(arrayTable.getDataType(), ArrayTable.DataType.VARCHAR)) {
            tableDefinition.addColumnDefinition(DDLUtil.getNewColumnDefinition("VALUE", SColumn.Type.CHAR, 255, false));
            UniqueKeyDefinition valueColumnUK = new UniqueKeyDefinition();
            String valueColumnUkName = null;
            // Numbers the composite unique key names. Under PARENT_RECORD_LEVEL the value key
            // takes 1 and the sequence key takes 2. Under TABLE_LEVEL the value key has its own
            // name, so the sequence key takes 1.
            int compositeUKCounter = 1;
            // A null uniqueness level makes this enum switch throw NullPointerException. Any other
            // unlisted level leaves valueColumnUkName null, so no value key is added.
            switch (arrayTable.getUniquenessLevel()) {
                case TABLE_LEVEL: {
                    // Values must be unique across the whole table. The key name is built from the
                    // form id parsed out of the table name, not from the full table name.
                    valueColumnUkName = CPAUtil.concatenate("VALUE", String.valueOf(DDLUtil.parseFormIDFromTableName(this.tableName)), "_uk");
                    valueColumnUK.addColumn("VALUE");
                    break;
                }
                // Values must be unique only within one parent record. As the last case, it needs
                // no break.
                case PARENT_RECORD_LEVEL: {
                    valueColumnUkName = CPAUtil.concatenate(this.tableName, "_COMPOSITE_UK", String.valueOf(compositeUKCounter++));
                    valueColumnUK.addColumn("VALUE");
                    valueColumnUK.addColumn(parentPKColumnName);
                }
            }
            // Skips the value unique key when no case set a name.
            if (!Objects.isNull(valueColumnUkName)) {
                valueColumnUK.setName(valueColumnUkName);
                tableDefinition.addUniqueKey(valueColumnUK);
            }
            // Added whatever the uniqueness level, so sequence numbers never repeat within one
            // parent record.
            UniqueKeyDefinition ukOnParentPKAndSeqNumm = new UniqueKeyDefinition();
            ukOnParentPKAndSeqNumm.setName(CPAUtil.concatenate(this.tableName, "_COMPOSITE_UK", String.valueOf(compositeUKCounter++)));
            ukOnParentPKAndSeqNumm.addColumn(parentPKColumnName);
            ukOnParentPKAndSeqNumm.addColumn("SEQUENCE_NUMBER");
            tableDefinition.addUniqueKey(ukOnParentPKAndSeqNumm);
            ForeignKeyColumnDefinition fKColumnDef = new ForeignKeyColumnDefinition();
            // The local column is the parent-key column added above, fetched back from the
            // definition, not this table's own primary key.
            fKColumnDef.setLocalColumnDefinition(tableDefinition.getColumnDefinitionByName(parentPKColumnName));
            // Looks up the parent definition a second time, because the result from the earlier
            // call was not kept.
            fKColumnDef.setReferencedColumnDefinition(this.getParentPKColumnDefinition());
            ForeignKeyDefinition fkDefinition = new ForeignKeyDefinition();
            fkDefinition.setMasterTableName(this.parentTableName);
            fkDefinition.setName(CPAUtil.concatenate(this.tableName, "_FK", "1"));
            fkDefinition.setConstraints(1);
            fkDefinition.addForeignKeyColumns(fKColumnDef);
            tableDefinition.addForeignKey(fkDefinition);
            return tableDefinition;
        }
        // Reached for every data type other than VARCHAR, including null.
        throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_DATA_TYPE_FOR_ARRAY_TABLE, arrayTable);
    }

    /**
     * Only the first column of the parent's primary key is used, so any further columns of a
     * composite parent key are never referenced.
     */
    private ColumnDefinition getParentPKColumnDefinition() throws MetaDataException {
        TableDefinition parentTableDef = MetaDataUtil.getTableDefinitionByName(this.parentTableName);
        String pkName = (String)parentTableDef.getPrimaryKey().getColumnList().get(0);
        return parentTableDef.getColumnDefinitionByName(pkName);
    }
}
