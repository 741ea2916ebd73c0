package com.adventnet.persistence;

// Stand-in for the maker's record of one pending change (insert / update / delete of a row).
public class ActionInfo implements java.io.Serializable {
    public static final int INSERT = 1;
    public static final int UPDATE = 2;
    public static final int DELETE = 3;

    private final int operation;
    private final Row value;

    public ActionInfo(int operation, Row value) {
        this.operation = operation;
        this.value = value;
    }

    public int getOperation() {
        return operation;
    }

    public Row getValue() {
        return value;
    }

    /** A copy of this action; with deep, of its row too. */
    public ActionInfo doClone(boolean deep) {
        return new ActionInfo(operation, deep ? (Row) value.clone() : value);
    }

    @Override
    public String toString() {
        return operation + ":" + value;
    }
}
