/*
 * Describes one column: its name, type, nullability, length, decimal places and default value, all
 * set through setters after construction. Equality and hashing use the name alone and ignore case,
 * so two columns whose names differ only in case count as the same.
 */
package com.zoho.creator.cpa.ddl.table;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class SColumn {

    public enum Type {
        TINYINT,
        INTEGER,
        BIGINT,
        DOUBLE,
        DATE,
        TIME,
        DATETIME,
        CHAR
    }

    private String name;

    private int maxLength = -1;

    private int decimalPoint = 0;

    private Object defaultValue;

    private Type type;

    private boolean nullable = true;

    public SColumn(String name) {
        this.name = name;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setNullable(boolean isNullable) {
        this.nullable = isNullable;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setDecimalPoint(int decimalPoint) {
        this.decimalPoint = decimalPoint;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Type getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public boolean isNullable() {
        return nullable;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public int getDecimalPoint() {
        return decimalPoint;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        SColumn sColumn = (SColumn) obj;
        // Type, length, nullability and default are ignored here, and two null names compare
        // equal.
        return StringUtils.equalsIgnoreCase(sColumn.getName(), this.name);
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0, which keeps this consistent with two null-named columns being
        // equal.
        if (this.name == null) return Objects.hashCode(null);
        int h = 0;
        for (char c : this.name.toCharArray()) {
            // Folding each char through upper case and then lower case makes case variants hash
            // alike, matching equalsIgnoreCase; for example, "id" and "ID" both give 31*105+100 =
            // 3355.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(c));
        }
        return h;
    }
}
