/*
 * Lists the column names RECORD_TYPE and IS_INITIAL_VALUE; isValid matches a name against them
 * case-sensitively and returns false for null or any other text.
 */
package com.zoho.creator.cpa.ddl.util;

public enum ColumnNameWithoutFormCompId {

    RECORD_TYPE,
    IS_INITIAL_VALUE;

    public static boolean isValid(String columnName) {
        for (ColumnNameWithoutFormCompId enumConstant : values()) {
            if (enumConstant.name().equals(columnName)) {
                return true;
            }
        }
        return false;
    }
}
