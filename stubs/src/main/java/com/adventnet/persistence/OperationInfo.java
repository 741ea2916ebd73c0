/*
 * A serializable bean whose fields are each read and set through their own accessors without
 * checks. toString shows only the operation code and the table names.
 */
package com.adventnet.persistence;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the maker's change notice sent to listeners after a write: operation, tables and data.
public class OperationInfo implements java.io.Serializable {
    public static final int ADD = 1;
    public static final int UPDATE = 2;
    public static final int DELETE = 3;

    private int operation;
    private List<String> tableNames = new ArrayList<>();
    private DataObject dataObject;
    private boolean bulk;
    private List<String> bulkTableNames = new ArrayList<>();

    public OperationInfo() {
    }

    public OperationInfo(int operation, List<String> tableNames, DataObject dataObject) {
        this.operation = operation;
        this.tableNames = tableNames;
        this.dataObject = dataObject;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public List<String> getTableNames() {
        return tableNames;
    }

    public void setTableNames(List<String> tableNames) {
        this.tableNames = tableNames;
    }

    public DataObject getDataObject() {
        return dataObject;
    }

    public void setDataObject(DataObject dataObject) {
        this.dataObject = dataObject;
    }

    public boolean isBulk() {
        return bulk;
    }

    public void setBulk(boolean bulk) {
        this.bulk = bulk;
    }

    public List<String> getBulkTableNames() {
        return bulkTableNames;
    }

    public void setBulkTableNames(List<String> bulkTableNames) {
        this.bulkTableNames = bulkTableNames;
    }

    @Override
    public String toString() {
        return "OperationInfo[" + operation + " " + tableNames + "]";
    }
}
