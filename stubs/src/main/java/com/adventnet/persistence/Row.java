package com.adventnet.persistence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Stand-in for the maker's table row: column values by name (case-insensitive) or by 1-based index, with change tracking.
public class Row implements Cloneable, java.io.Serializable {
    /** Codes of getOperationIndex: no pending change, pending update, row added (addRow), pending delete. */
    public static final int OPERATION_NONE = 0;
    public static final int OPERATION_UPDATE = 1;
    public static final int OPERATION_INSERT = 2;
    public static final int OPERATION_DELETE = 3;

    private final String tableName;
    private final String originalTableName;
    private int operationIndex = OPERATION_NONE;
    private final List<String> columns = new ArrayList<>();
    private final Map<String, Integer> positions = new HashMap<>();
    private final List<Object> values = new ArrayList<>();
    private List<Object> originalValues;
    private final List<Integer> changed = new ArrayList<>();
    private List<String> pkColumns = new ArrayList<>();
    /** Positions of the table's BOOLEAN columns: a number set to one is stored as its truth (0 false), as the data dictionary types it. */
    private final java.util.Set<Integer> booleans = new java.util.HashSet<>();
    /** Positions of its INTEGER columns: a truth set to one is stored as 1 or 0 (a workflow's status from the builder's flag). */
    private final java.util.Set<Integer> integers = new java.util.HashSet<>();

    /** A row of no table yet. */
    public Row() {
        this(null, null);
    }

    public Row(String tableName) {
        this(tableName, null);
    }

    /** A row of tableName held under the alias (getTableName answers the alias). */
    public Row(String tableName, String tableAlias) {
        this.tableName = tableAlias != null ? tableAlias : tableName;
        this.originalTableName = tableName;
        com.adventnet.db.persistence.metadata.TableDefinition td = definition(tableName);
        if (td != null) {
            // A generated column holds its holder, which rows set to it refer to and which takes its value when drawn.
            for (com.adventnet.db.persistence.metadata.ColumnDefinition cd : td.getColumnList()) {
                int p = addColumn(cd.getColumnName());
                if ("BOOLEAN".equals(String.valueOf(cd.getDataType()))) {
                    booleans.add(p);
                } else if ("INTEGER".equals(String.valueOf(cd.getDataType()))) {
                    integers.add(p);
                }
                if (cd.getUniqueValueGeneration() != null) {
                    values.set(p, new com.adventnet.persistence.internal.UniqueValueHolder(td.getTableName(), cd.getColumnName()));
                } else if (cd.getDefaultValue() != null) {
                    values.set(p, defaultValue(cd)); // a new row holds its columns' defaults, as the data dictionary gives them
                }
            }
            if (td.getPrimaryKey() != null) {
                pkColumns = new ArrayList<>(td.getPrimaryKey().getColumnList());
            }
        }
    }

    private static com.adventnet.db.persistence.metadata.TableDefinition definition(String tableName) {
        try {
            return tableName == null ? null : com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(tableName);
        } catch (com.adventnet.db.persistence.metadata.MetaDataException e) {
            return null;
        }
    }

    /** A column's default as its type's value (the database's text of it: 0, false, 'x'::character varying); none for an expression (nextval(...)). */
    private static Object defaultValue(com.adventnet.db.persistence.metadata.ColumnDefinition cd) {
        String d = String.valueOf(cd.getDefaultValue()).replaceAll("::[\\w ]+$", "");
        if (d.matches("'.*'")) {
            return d.substring(1, d.length() - 1).replace("''", "'");
        }
        if (!d.matches("-?\\d+|true|false")) {
            return null;
        }
        switch (String.valueOf(cd.getDataType())) {
            case "BIGINT": return Long.valueOf(d);
            case "INTEGER": case "SMALLINT": return Integer.valueOf(d);
            case "BOOLEAN": return Boolean.valueOf(d);
            default: return d;
        }
    }

    /** A holder that has no value yet: no value of the row for look-ups. */
    static boolean unset(Object v) {
        return v instanceof com.adventnet.persistence.internal.UniqueValueHolder && ((com.adventnet.persistence.internal.UniqueValueHolder) v).getValue() == null;
    }

    private int addColumn(String name) {
        columns.add(name);
        values.add(null);
        if (originalValues != null) {
            originalValues.add(null);
        }
        positions.put(name.toUpperCase(), columns.size() - 1);
        return columns.size() - 1;
    }

    public String getTableName() {
        return tableName;
    }

    public String getOriginalTableName() {
        return originalTableName;
    }

    /** The pending change of this row in its DataObject (OPERATION_* codes). */
    public int getOperationIndex() {
        return operationIndex;
    }

    void setOperationIndex(int operationIndex) {
        this.operationIndex = operationIndex;
    }

    public List<String> getColumns() {
        return columns;
    }

    public List<Object> getValues() {
        return values;
    }

    public List<Object> getOriginalValues() {
        return originalValues;
    }

    /** 1-based index of a column, or -1. */
    public int findColumn(String name) {
        Integer p = positions.get(name.toUpperCase());
        return p == null ? -1 : p + 1;
    }

    public void set(String columnName, Object value) {
        int p = findColumn(columnName);
        set(p < 0 ? addColumn(columnName) + 1 : p, value);
    }

    public void set(int index, Object value) {
        int p = index - 1;
        if (p < 0 || p >= values.size()) {
            throw new IllegalArgumentException("No column at index " + index + " in " + tableName);
        }
        if (value instanceof Number && booleans.contains(p)) {
            value = ((Number) value).intValue() != 0;
        } else if (value instanceof Boolean && integers.contains(p)) {
            value = (Boolean) value ? 1 : 0;
        }
        if (originalValues != null && !changed.contains(index)) {
            changed.add(index);
        }
        values.set(p, value);
    }

    public Object get(String columnName) {
        int p = findColumn(columnName);
        return p < 0 ? null : values.get(p - 1);
    }

    public Object get(int index) {
        return values.get(index - 1);
    }

    public Object getOriginalValue(String columnName) {
        int p = findColumn(columnName);
        return originalValues == null || p < 0 ? get(columnName) : originalValues.get(p - 1);
    }

    public Object getOriginalValue(int index) {
        return originalValues == null ? get(index) : originalValues.get(index - 1);
    }

    public String getString(String columnName) {
        Object v = get(columnName);
        return v == null ? null : v.toString();
    }

    public Long getLong(String columnName) {
        return toLong(get(columnName));
    }

    public Long getLong(int index) {
        return toLong(get(index));
    }

    private static Long toLong(Object v) {
        if (v == null) {
            return null;
        }
        return v instanceof Number ? ((Number) v).longValue() : Long.valueOf(v.toString().trim());
    }

    public Integer getInt(String columnName) {
        Object v = get(columnName);
        if (v == null) {
            return null;
        }
        return v instanceof Number ? ((Number) v).intValue() : Integer.valueOf(v.toString().trim());
    }

    public Boolean getBoolean(String columnName) {
        Object v = get(columnName);
        if (v == null || v instanceof Boolean) {
            return (Boolean) v;
        }
        return v instanceof Number ? ((Number) v).intValue() != 0 : Boolean.valueOf(v.toString().trim());
    }

    public java.sql.Timestamp getTimestamp(String columnName) {
        Object v = get(columnName);
        if (v == null || v instanceof java.sql.Timestamp) {
            return (java.sql.Timestamp) v;
        }
        if (v instanceof java.util.Date) {
            return new java.sql.Timestamp(((java.util.Date) v).getTime());
        }
        return v instanceof Number ? new java.sql.Timestamp(((Number) v).longValue()) : java.sql.Timestamp.valueOf(v.toString());
    }

    public java.sql.Date getDate(String columnName) {
        Object v = get(columnName);
        if (v == null || v instanceof java.sql.Date) {
            return (java.sql.Date) v;
        }
        if (v instanceof java.util.Date) {
            return new java.sql.Date(((java.util.Date) v).getTime());
        }
        return java.sql.Date.valueOf(v.toString());
    }

    public byte[] getBlob(String columnName) {
        Object v = get(columnName);
        return v == null || v instanceof byte[] ? (byte[]) v : v.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    public List<String> getPKColumns() {
        return pkColumns;
    }

    public void setPKColumns(List<String> pkColumns) {
        this.pkColumns = pkColumns;
    }

    /** 1-based indices of the key columns. */
    public int[] getKeyIndices() {
        int[] r = new int[pkColumns.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = findColumn(pkColumns.get(i));
        }
        return r;
    }

    public List<Integer> getChangedColumnIndices() {
        return changed;
    }

    public int[] getChangedColumnIndex() {
        return changed.stream().mapToInt(Integer::intValue).toArray();
    }

    /** Marks the current values as the stored ones (after a read or a write). */
    public void markClean() {
        operationIndex = OPERATION_NONE;
        originalValues = new ArrayList<>(values);
        changed.clear();
    }

    public boolean hasChanges() {
        return !changed.isEmpty();
    }

    public org.json.JSONObject getAsJSON() {
        org.json.JSONObject o = new org.json.JSONObject();
        for (int i = 0; i < columns.size(); i++) {
            Object v = values.get(i) instanceof com.adventnet.persistence.internal.UniqueValueHolder ? ((com.adventnet.persistence.internal.UniqueValueHolder) values.get(i)).getValue() : values.get(i);
            o.put(columns.get(i), v == null ? org.json.JSONObject.NULL : v);
        }
        return o;
    }

    /** True when every value set in the pattern (non-null) equals this row's value. */
    public boolean matches(Row pattern) {
        if (pattern.tableName != null && tableName != null && !pattern.tableName.equalsIgnoreCase(tableName)) {
            return false;
        }
        for (int i = 0; i < pattern.columns.size(); i++) {
            Object v = pattern.values.get(i);
            if (v != null && !unset(v) && !sameValue(v, get(pattern.columns.get(i)))) {
                return false;
            }
        }
        return true;
    }

    private static boolean sameValue(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return new java.math.BigDecimal(a.toString()).compareTo(new java.math.BigDecimal(b.toString())) == 0;
        }
        return b != null && a.toString().equals(b.toString());
    }

    @Override
    public Object clone() {
        Row r = new Row(originalTableName, tableName);
        r.operationIndex = operationIndex;
        for (int i = 0; i < columns.size(); i++) {
            int p = r.findColumn(columns.get(i));
            if (p < 0) {
                p = r.addColumn(columns.get(i)) + 1;
            }
            r.values.set(p - 1, values.get(i));
        }
        if (originalValues != null) {
            r.originalValues = new ArrayList<>(r.values);
            for (int i = 0; i < columns.size(); i++) {
                r.originalValues.set(r.findColumn(columns.get(i)) - 1, originalValues.get(i));
            }
        }
        r.changed.addAll(changed);
        r.pkColumns = new ArrayList<>(pkColumns);
        return r;
    }

    @Override
    public String toString() {
        return tableName + ":" + getAsJSON();
    }

    /** Data type of the column in the table's definition (e.g. "DATETIME"); null when it is not defined. */
    public String getColumnType(String columnName) {
        com.adventnet.db.persistence.metadata.TableDefinition td = com.adventnet.db.persistence.metadata.util.MetaDataUtil.findRegistered(originalTableName);
        if (td == null && originalTableName != null) {
            try {
                td = com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(originalTableName);
            } catch (com.adventnet.db.persistence.metadata.MetaDataException e) {
                td = null;
            }
        }
        return td == null ? null : td.getColumnType(columnName);
    }

    /** Sets the columns, in order, to the values. */
    public void setAll(List<Object> newValues) {
        for (int i = 0; i < newValues.size(); i++) {
            set(i + 1, newValues.get(i));
        }
    }
}
