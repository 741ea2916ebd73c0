/*
 * Reads MySQL error text to answer the questions DBExceptionHandlerAssist defines: duplicate key,
 * missing column or missing table, plus the duplicate value, constraint name or field ID inside
 * the message. Detection uses a substring or regex test, and extraction returns a CPAUtil capture
 * group. Constraint names come in two forms, so two public patterns are offered for them.
 */
package com.zoho.creator.cpa.exceptionhandler;

import com.zoho.creator.cpa.util.CPAUtil;

import java.util.regex.Pattern;

public class MySQLDBExceptionHandlerAssist extends DBExceptionHandlerAssist {

    private static final String MYSQL_DUPLICATE_VALUE_EXCEPTION_STRING = "java.sql.BatchUpdateException: Duplicate entry";
    /**
     * The lazy group stops at the first quote: "Duplicate entry 'ab-7' for key 'uk'" gives "ab-7".
     */
    private static final Pattern MYSQL_DUPLICATE_VALUE_PATTERN = Pattern.compile("Duplicate entry '(.*?)'");
    public static final Pattern MYSQL5_CONSTRAINT_NAME_PATTERN = Pattern.compile("for key '(.*?)'");
    /**
     * Requires a dot inside the quotes and captures what follows the first one: for key 'tbl.uk'
     * gives "uk".
     */
    public static final Pattern MYSQL8_CONSTRAINT_NAME_PATTERN = Pattern.compile("for key '.*?\\.(.*?)'");
    private static final Pattern MYSQL_UPDATE_COLUMN_NOT_FOUND_EXCEPTION_PATTERN = Pattern.compile("java.sql.BatchUpdateException: Unknown column '(.*?)' in 'field list'");
    private static final Pattern MYSQL_UPDATE_TABLE_NOT_FOUND_EXCEPTION_PATTERN = Pattern.compile("java.sql.BatchUpdateException: Table '(.*?)' doesn't exist");
    /**
     * The column must be qualified by an alias of the form t_<digits>; 't_3.name_45' gives "45"
     * after the last underscore.
     */
    private static final Pattern MYSQL_FIELD_ID_PATTERN = Pattern.compile("Unknown column 't_\\d+\\..*_(\\d+)'");

    @Override
    public boolean isDuplicateValueException(String errorMessage) {
        return errorMessage.contains(MYSQL_DUPLICATE_VALUE_EXCEPTION_STRING);
    }

    @Override
    public String getDuplicateValue(String errorMessage) {
        return CPAUtil.getPatternMatch(MYSQL_DUPLICATE_VALUE_PATTERN, errorMessage);
    }

    @Override
    public String[] getTokenizedDuplicateValues(String errorMessage) {
        String duplicateValueString = getDuplicateValue(errorMessage);
        // The duplicate value is split on hyphens, so "ab-7" gives ["ab", "7"]; a hyphen inside a
        // single value splits it as well.
        return duplicateValueString.split("-");
    }

    @Override
    public String getConstraintName(String errorMessage) {
        // The MySQL 8 pattern comes first because the MySQL 5 pattern also matches 'tbl.uk' and
        // would capture it whole, while the MySQL 8 pattern needs the dot and returns only "uk".
        Pattern[] patterns = new Pattern[]{MYSQL8_CONSTRAINT_NAME_PATTERN, MYSQL5_CONSTRAINT_NAME_PATTERN};
        return CPAUtil.getPatternMatch(patterns, errorMessage);
    }

    @Override
    public boolean isUpdateColumnNotFoundException(String errorMessage) {
        return CPAUtil.isPatternMatched(MYSQL_UPDATE_COLUMN_NOT_FOUND_EXCEPTION_PATTERN, errorMessage);
    }

    @Override
    public String getFieldIdFromUpdateColumnNotFoundException(String errorMessage) {
        return CPAUtil.getPatternMatch(MYSQL_FIELD_ID_PATTERN, errorMessage);
    }

    @Override
    public boolean isUpdateTableNotFoundException(String errorMessage) {
        return CPAUtil.isPatternMatched(MYSQL_UPDATE_TABLE_NOT_FOUND_EXCEPTION_PATTERN, errorMessage);
    }
}
