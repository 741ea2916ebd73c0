package com.adventnet.ds.query;

import java.util.List;

// Stand-in for the maker's single ALTER TABLE change: its kind, the thing changed and the DDL that applies it.
public class AlterOperation implements java.io.Serializable {
    public static final int ADD_COLUMN = 1;
    public static final int MODIFY_COLUMN = 2;
    public static final int DELETE_COLUMN = 3;
    public static final int ADD_UNIQUE_KEY = 4;
    public static final int DELETE_UNIQUE_KEY = 5;
    public static final int ADD_FOREIGN_KEY = 6;
    public static final int DELETE_FOREIGN_KEY = 7;
    public static final int ADD_INDEX = 8;
    public static final int DROP_INDEX = 9;
    public static final int MODIFY_PRIMARY_KEY = 10;
    public static final int RENAME_COLUMN = 12;

    private final String tableName;
    private final int operationType;
    private final Object alterObject;
    private final List<String> statements;

    public AlterOperation(String tableName, int operationType, Object alterObject, List<String> statements) {
        this.tableName = tableName;
        this.operationType = operationType;
        this.alterObject = alterObject;
        this.statements = statements;
    }

    public String getTableName() {
        return tableName;
    }

    public int getOperationType() {
        return operationType;
    }

    /** The column / key / index definition or name the operation is about. */
    public Object getAlterObject() {
        return alterObject;
    }

    public List<String> getStatements() {
        return statements;
    }

    @Override
    public String toString() {
        return String.join("; ", statements);
    }
}
