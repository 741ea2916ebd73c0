/*
 * Reads PostgreSQL error text to answer the questions DBExceptionHandlerAssist defines: duplicate
 * key, missing column or missing table, and the duplicate value, constraint name or field ID the
 * message names. Duplicates are found by substring. The other checks and all extraction use
 * precompiled regexes through CPAUtil. The class holds no state.
 */
package com.zoho.creator.cpa.exceptionhandler;

import com.zoho.creator.cpa.util.CPAUtil;

import java.util.regex.Pattern;

public class PostgreSQLDBExceptionHandlerAssist extends DBExceptionHandlerAssist {

    private static final String PGSQL_DUPLICATE_VALUE_EXCEPTION_STRING = "ERROR: duplicate key value violates";
    /**
     * Captures the value list after the key's column list: "Detail: Key (a, b)=(x, 5)" gives "x,
     * 5".
     */
    private static final Pattern PGSQL_DUPLICATE_VALUE_PATTERN = Pattern.compile("Detail:\\sKey\\s\\(.+\\)=\\(([^)]+)\\)");
    private static final Pattern PGSQL_CONSTRAINT_NAME_PATTERN = Pattern.compile("unique constraint \"(.*?)\"");
    /**
     * Matches only when the message names both the column and the relation; the two groups are not
     * used by this class.
     */
    private static final Pattern PGSQL_UPDATE_COLUMN_NOT_FOUND_EXCEPTION_PATTERN = Pattern.compile("ERROR: column \"(.*?)\" of relation \"(.*?)\" does not exist");
    /**
     * The final '.' is unescaped, so at least one character must follow "does not exist".
     */
    private static final Pattern PGSQL_UPDATE_TABLE_NOT_FOUND_EXCEPTION_PATTERN = Pattern.compile("ERROR: relation \"(.*?)\" does not exist.");
    /**
     * [^"]+ backs up to the last underscore before the digits, and the relation must be named
     * t_<digits>; column "name_45" of relation "t_3" gives "45".
     */
    private static final Pattern PGSQL_FIELD_ID_PATTERN = Pattern.compile("ERROR: column \"[^\"]+_(\\d+)\" of relation \"t_\\d+\"");

    @Override
    public boolean isDuplicateValueException(String errorMessage) {
        return errorMessage.contains(PGSQL_DUPLICATE_VALUE_EXCEPTION_STRING);
    }

    @Override
    public String getDuplicateValue(String errorMessage) {
        return CPAUtil.getPatternMatch(PGSQL_DUPLICATE_VALUE_PATTERN, errorMessage);
    }

    @Override
    public String[] getTokenizedDuplicateValues(String errorMessage) {
        String duplicateValueString = getDuplicateValue(errorMessage);
        // Composite values are split on commas; "x, 5" gives ["x", " 5"], whitespace kept.
        return duplicateValueString.split(",");
    }

    @Override
    public String getConstraintName(String errorMessage) {
        return CPAUtil.getPatternMatch(PGSQL_CONSTRAINT_NAME_PATTERN, errorMessage);
    }

    @Override
    public boolean isUpdateColumnNotFoundException(String errorMessage) {
        return CPAUtil.isPatternMatched(PGSQL_UPDATE_COLUMN_NOT_FOUND_EXCEPTION_PATTERN, errorMessage);
    }

    @Override
    public String getFieldIdFromUpdateColumnNotFoundException(String errorMessage) {
        return CPAUtil.getPatternMatch(PGSQL_FIELD_ID_PATTERN, errorMessage);
    }

    @Override
    public boolean isUpdateTableNotFoundException(String errorMessage) {
        return CPAUtil.isPatternMatched(PGSQL_UPDATE_TABLE_NOT_FOUND_EXCEPTION_PATTERN, errorMessage);
    }
}
