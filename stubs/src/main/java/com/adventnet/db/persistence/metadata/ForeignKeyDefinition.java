package com.adventnet.db.persistence.metadata;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the maker's foreign key metadata.
public class ForeignKeyDefinition implements java.io.Serializable {
    public static final int ON_DELETE_RESTRICT = 0;
    public static final int ON_DELETE_CASCADE = 1;
    public static final int ON_DELETE_SET_NULL = 2;

    private String name;
    private String slaveTableName;
    private String masterTableName;
    private int constraints = ON_DELETE_RESTRICT;
    private final List<ForeignKeyColumnDefinition> columns = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlaveTableName() {
        return slaveTableName;
    }

    public void setSlaveTableName(String slaveTableName) {
        this.slaveTableName = slaveTableName;
    }

    public String getMasterTableName() {
        return masterTableName;
    }

    public void setMasterTableName(String masterTableName) {
        this.masterTableName = masterTableName;
    }

    public int getConstraints() {
        return constraints;
    }

    public void setConstraints(int constraints) {
        this.constraints = constraints;
    }

    public void addForeignKeyColumns(ForeignKeyColumnDefinition c) {
        columns.add(c);
    }

    public List<ForeignKeyColumnDefinition> getForeignKeyColumns() {
        return columns;
    }

    /** Names of the local (slave) columns, in key order. */
    public List<String> getFkColumns() {
        List<String> l = new ArrayList<>();
        for (ForeignKeyColumnDefinition c : columns) {
            l.add(c.getLocalColumnDefinition().getColumnName());
        }
        return l;
    }

    /** Names of the referenced (master) columns, in key order. */
    public List<String> getFkRefColumns() {
        List<String> l = new ArrayList<>();
        for (ForeignKeyColumnDefinition c : columns) {
            l.add(c.getReferencedColumnDefinition().getColumnName());
        }
        return l;
    }

    String toSQL() {
        List<String> local = new ArrayList<>();
        List<String> ref = new ArrayList<>();
        for (ForeignKeyColumnDefinition c : columns) {
            local.add(c.getLocalColumnDefinition().getColumnName());
            ref.add(c.getReferencedColumnDefinition().getColumnName());
        }
        return (name == null ? "" : "CONSTRAINT " + name + " ") + "FOREIGN KEY (" + String.join(", ", local) + ") REFERENCES " + masterTableName + " (" + String.join(", ", ref) + ")"
                + (constraints == ON_DELETE_CASCADE ? " ON DELETE CASCADE" : constraints == ON_DELETE_SET_NULL ? " ON DELETE SET NULL" : "");
    }
}
