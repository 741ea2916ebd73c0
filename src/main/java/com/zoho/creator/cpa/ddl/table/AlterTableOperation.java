/*
 * Pairs one alter operation type with the data it acts on, stored untyped.
 */
package com.zoho.creator.cpa.ddl.table;

public class AlterTableOperation {

    public enum OperationType {
        ADD_COLUMN,
        MODIFY_COLUMN,
        DROP_COLUMN,
        ADD_UNIQUE_KEY,
        DROP_UNIQUE_KEY,
        ADD_INDEX,
        DROP_INDEX
    }

    private OperationType operationType;
    private Object alterData;

    public AlterTableOperation(OperationType operationType, Object alterData) {
        this.operationType = operationType;
        this.alterData = alterData;
    }

    public OperationType getOperationType() {
        return operationType;
    }

    /**
     * Typed by the caller's target, e.g. SColumn for ADD_COLUMN.
     */
    @SuppressWarnings("unchecked")
    public <T> T getAlterData() {
        // The cast is unchecked, so a wrong target type fails with ClassCastException at the
        // caller; for DROP_COLUMN, AlterStorageTable stores the column name as a String.
        return (T) alterData;
    }
}
