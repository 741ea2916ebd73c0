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
    private Long id;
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

    /** The referenced (master) table. */
    public String parentTableName() {
        return masterTableName;
    }

    /** The key's CONSTRAINT_ID in the ConstraintDefinition metadata table (looked up on first use); null when not listed. */
    public Long getID() {
        if (id == null && name != null) {
            id = readLong("SELECT cd.CONSTRAINT_ID FROM ConstraintDefinition cd JOIN TableDetails td ON td.TABLE_ID = cd.TABLE_ID"
                    + " WHERE lower(cd.CONSTRAINT_NAME) = lower(?) AND (CAST(? AS TEXT) IS NULL OR lower(td.TABLE_NAME) = lower(?))", name, slaveTableName);
        }
        return id;
    }

    /** IS_BIDIRECTIONAL of the key in the FKDefinition metadata table; false when not listed. */
    public boolean isBidirectional() {
        Long key = getID();
        if (key == null) {
            return false;
        }
        String sql = "SELECT IS_BIDIRECTIONAL FROM FKDefinition WHERE FK_CONSTRAINT_ID = ?";
        try (java.sql.Connection c = com.adventnet.db.api.RelationalAPI.getInstance().getConnection(); java.sql.PreparedStatement ps = c.prepareStatement(sql)) {
            ps.setLong(1, key);
            try (java.sql.ResultSet rs = ps.executeQuery()) {
                return rs.next() && rs.getBoolean(1);
            }
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException("Cannot read foreign key " + name + ": " + e.getMessage(), e);
        }
    }

    private static Long readLong(String sql, String name, String table) {
        try (java.sql.Connection c = com.adventnet.db.api.RelationalAPI.getInstance().getConnection(); java.sql.PreparedStatement ps = c.prepareStatement(sql)) {
            ps.setString(1, name);
            ps.setString(2, table);
            ps.setString(3, table);
            try (java.sql.ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getLong(1) : null;
            }
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException("Cannot read foreign key " + name + ": " + e.getMessage(), e);
        }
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
        return (name == null ? "" : "CONSTRAINT " + name + " ") + "FOREIGN KEY (" + com.adventnet.ds.query.SqlWriter.quoteAll(local) + ") REFERENCES " + com.adventnet.ds.query.SqlWriter.quote(masterTableName)
                + " (" + com.adventnet.ds.query.SqlWriter.quoteAll(ref) + ")"
                + (constraints == ON_DELETE_CASCADE ? " ON DELETE CASCADE" : constraints == ON_DELETE_SET_NULL ? " ON DELETE SET NULL" : "");
    }
}
