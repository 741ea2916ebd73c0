/*
 * Immutable pair of a base column name and its nullability, created by IMAlterRelTable's
 * position-column methods. Each change there builds a new instance instead of mutating this one.
 */
package com.zoho.creator.cpa.ddl.process.imobject;

@Deprecated
public class IMPositionColumn {

    private String baseColumnName;
    private boolean isNullable;

    public IMPositionColumn(String baseColumnName, boolean isNullable) {
        this.baseColumnName = baseColumnName;
        this.isNullable = isNullable;
    }

    public String getBaseColumnName() {
        return baseColumnName;
    }

    public boolean isNullable() {
        return isNullable;
    }
}
