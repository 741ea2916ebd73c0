package com.adventnet.db.persistence.metadata;

// Stand-in for the maker's column metadata.
public class ColumnDefinition implements Cloneable, java.io.Serializable {
    private String tableName;
    private String columnName;
    private String dataType;
    private int maxLength = -1;
    private int precision = -1;
    private boolean nullable = true;
    private boolean unique;
    private Object defaultValue;
    private UniqueValueGeneration uniqueValueGeneration;
    private String displayName;
    private String description;
    private ColumnDefinition parentColumn;
    private AllowedValues allowedValues;
    private String constraints;
    private Integer sqlType;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setMaxLength(Integer maxLength) {
        this.maxLength = maxLength == null ? -1 : maxLength;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public boolean isNullable() {
        return nullable;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    public boolean isUnique() {
        return unique;
    }

    public void setUnique(boolean unique) {
        this.unique = unique;
    }

    public void setUnique(Boolean unique) {
        this.unique = Boolean.TRUE.equals(unique);
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public UniqueValueGeneration getUniqueValueGeneration() {
        return uniqueValueGeneration;
    }

    public void setUniqueValueGeneration(UniqueValueGeneration uniqueValueGeneration) {
        this.uniqueValueGeneration = uniqueValueGeneration;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The column this one refers to through a foreign key, or null. When the referenced table's
     * definition is known, its own column definition is returned, so chains of references can be
     * followed.
     */
    public ColumnDefinition getParentColumn() {
        if (parentColumn == null) {
            return null;
        }
        TableDefinition td;
        try {
            td = com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(parentColumn.getTableName());
        } catch (MetaDataException e) {
            td = null;
        }
        ColumnDefinition registered = td == null ? null : td.getColumnDefinitionByName(parentColumn.getColumnName());
        return registered != null ? registered : parentColumn;
    }

    public void setParentColumn(ColumnDefinition parentColumn) {
        this.parentColumn = parentColumn;
    }

    public AllowedValues getAllowedValues() {
        return allowedValues;
    }

    public void setAllowedValues(AllowedValues allowedValues) {
        this.allowedValues = allowedValues;
    }

    /** Extra column constraint text (CHECK clause body), or null. */
    public String getConstraints() {
        return constraints;
    }

    public void setConstraints(String constraints) {
        this.constraints = constraints;
    }

    /** Overrides the JDBC type derived from the data type. */
    public void setSQLType(int sqlType) {
        this.sqlType = sqlType;
    }

    public int getSQLType() {
        return sqlType != null ? sqlType : com.adventnet.db.persistence.metadata.util.MetaDataUtil.getJavaSQLType(dataType);
    }

    /** Column clause of CREATE / ALTER TABLE. */
    public String toSQL() {
        String t = DataTypeManager.toPostgres(dataType, maxLength, precision);
        if (uniqueValueGeneration != null) {
            t = "BIGINT".equals(t) ? "BIGSERIAL" : "SERIAL";
        }
        StringBuilder b = new StringBuilder(com.adventnet.ds.query.SqlWriter.quote(columnName)).append(' ').append(t);
        if (!nullable) {
            b.append(" NOT NULL");
        }
        if (defaultValue != null) {
            b.append(" DEFAULT ").append(defaultValue instanceof Number || defaultValue instanceof Boolean ? defaultValue.toString() : "'" + defaultValue.toString().replace("'", "''") + "'");
        }
        if (unique) {
            b.append(" UNIQUE");
        }
        if (constraints != null && !constraints.isEmpty()) {
            b.append(" CHECK (").append(constraints).append(')');
        }
        return b.toString();
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return tableName + "." + columnName + ":" + dataType;
    }
}
