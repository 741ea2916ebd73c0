package com.adventnet.db.persistence.metadata;

// Stand-in for the maker's notice that a table was created (object: table name), altered (object: the
// AlterTableQuery) or dropped (object: the TableDefinition).
public class MetaDataChangeEvent extends java.util.EventObject {
    public static final int CREATE = 1;
    public static final int ALTER = 2;
    public static final int DROP = 3;

    private final int operationType;
    private final Object object;

    public MetaDataChangeEvent(int operationType, Object object) {
        super(object);
        this.operationType = operationType;
        this.object = object;
    }

    public int getOperationType() {
        return operationType;
    }

    public Object getObject() {
        return object;
    }
}
