/*
 * Checks the column, index and unique-key changes in a concurrent alter-table request against the
 * form metadata of the table being altered. The constructor resolves the storage table name once
 * and loads the matching KCFormMeta, which every check in validate then shares. validate walks
 * only the ADD_COLUMN, MODIFY_COLUMN, ADD_INDEX and ADD_UNIQUE_KEY operations of the
 * other-operations alter table, handing each payload to the column, index or unique-key validator;
 * any exception they throw stops the walk. checkNotNull is a static guard that callers can run
 * before building the validator.
 */
package com.zoho.creator.cpa.ddl.validator.common;

import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.impl.ConAlterStorageTable;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.AlterTableOperation;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SIndex;
import com.zoho.creator.cpa.ddl.table.SIndexColumn;
import com.zoho.creator.cpa.ddl.table.SUniqueKey;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;

public class AlterTableValidator {

    private final ConAlterStorageTable conAlterStorageTable;
    private final KCFormMeta kcFormMeta;
    private final String tableName;

    /**
     * Reads the table identifier eagerly, so a request without one fails here rather than in
     * validate; form metadata is loaded once per validator instance.
     */
    public AlterTableValidator(ConAlterStorageTable conAlterStorageTable) throws Exception {
        this.conAlterStorageTable = conAlterStorageTable;
        this.tableName = conAlterStorageTable.getTableIdentifier().getStorageTableName();
        this.kcFormMeta = new KCFormMeta(this.tableName);
    }

    public void validate() throws Exception {
        // With no other-operations part there is nothing to check, and validate returns without
        // error.
        if (conAlterStorageTable.getOtherOperationsAlterTable() != null) {
            AlterStorageTable alterStorageTable = conAlterStorageTable.getOtherOperationsAlterTable();
            for (AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.ADD_COLUMN)) {
                // The cast assumes each ADD_COLUMN payload is an SColumn; a payload of another
                // type throws ClassCastException, and the same holds for each loop below.
                SColumn column = (SColumn) alterOperation.getAlterData();
                SColumnValidator.validate(column, kcFormMeta.getFormFieldByColumnName(column.getName()), this.tableName);
            }

            for (AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.MODIFY_COLUMN)) {
                SColumn column = (SColumn) alterOperation.getAlterData();
                SColumnValidator.validate(column, kcFormMeta.getFormFieldByColumnName(column.getName()), this.tableName);
            }

            for (AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.ADD_INDEX)) {
                SIndex index = (SIndex) alterOperation.getAlterData();
                // The column count of the whole index is checked before its individual fields.
                SIndexValidator.validateIndexColumnCount(kcFormMeta.getTableName(), index.getName(), index.getIndexColumnCount());
                for (SIndexColumn indexColumn : index.getIndexColumns()) {
                    SIndexValidator.validateIndexField(kcFormMeta, indexColumn);
                }
            }

            for (AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.ADD_UNIQUE_KEY)) {
                SUniqueKey uniqueKey = (SUniqueKey) alterOperation.getAlterData();
                SUniqueKeyValidator.validate(kcFormMeta, uniqueKey);
            }

        }
    }

    public static void checkNotNull(AlterStorageTable alterStorageTable) throws DDLException {
        if (alterStorageTable == null) {
            throw new StorageTableException(StorageTableException.InternalErrorCode.NULL_IS_GIVEN, "AlterStorageTable");
        }
        // Null is rejected before this call, so the identifier check always receives a non-null
        // table.
        TableIdentifierValidator.validateCustomTableIdentifier(alterStorageTable.getTableIdentifier());
    }

}
