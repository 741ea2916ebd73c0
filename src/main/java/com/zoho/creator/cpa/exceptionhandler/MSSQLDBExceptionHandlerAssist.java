/*
 * Reads SQL Server error text to answer the questions DBExceptionHandlerAssist defines: whether an
 * error is a duplicate key, a missing column or a missing table, and which value, constraint or
 * field ID it names. Detection uses a plain substring or a regex test. Extraction returns a
 * capture group through CPAUtil. All methods are stateless and share only the compiled patterns.
 */
package com.zoho.creator.cpa.exceptionhandler;

import com.zoho.creator.cpa.util.CPAUtil;

import java.util.regex.Pattern;

public class MSSQLDBExceptionHandlerAssist extends DBExceptionHandlerAssist {

    private static final String MSSQL_DUPLICATE_VALUE_EXCEPTION_STRING = "java.sql.BatchUpdateException: Cannot insert duplicate key row";
    /**
     * Captures everything up to the first ')': "The duplicate key value is (abc, 5)." gives "abc,
     * 5".
     */
    private static final Pattern MSSQL_DUPLICATE_VALUE_PATTERN = Pattern.compile("The duplicate key value is \\(([^)]+)\\)");
    private static final Pattern MSSQL_CONSTRAINT_NAME_PATTERN = Pattern.compile("with unique index '(.*?)'");
    /**
     * The final '.' is unescaped, so it matches any single character after the closing quote.
     */
    private static final Pattern MSSQL_UPDATE_COLUMN_NOT_FOUND_EXCEPTION_PATTERN = Pattern.compile("java.sql.BatchUpdateException: Invalid column name '(.*?)'.");
    private static final Pattern MSSQL_UPDATE_TABLE_NOT_FOUND_EXCEPTION_PATTERN = Pattern.compile("java.sql.BatchUpdateException: Invalid object name '(.*?)'.");
    /**
     * The greedy .* backs up to the last underscore followed by digits, so 'name_x_12' gives "12".
     */
    private static final Pattern MSSQL_FIELD_ID_PATTERN = Pattern.compile("Invalid column name '.*_(\\d+)'");

    @Override
    public boolean isDuplicateValueException(String errorMessage) {
        // A literal substring test, so the message must contain this exact prefix text.
        return errorMessage.contains(MSSQL_DUPLICATE_VALUE_EXCEPTION_STRING);
    }

    @Override
    public String getDuplicateValue(String errorMessage) {
        return CPAUtil.getPatternMatch(MSSQL_DUPLICATE_VALUE_PATTERN, errorMessage);
    }

    @Override
    public String[] getTokenizedDuplicateValues(String errorMessage) {
        String duplicateValueString = getDuplicateValue(errorMessage);
        // Splits on the commas between the parts of a composite key; "abc, 5" gives ["abc", " 5"],
        // with the leading space kept.
        return duplicateValueString.split(",");
    }

    @Override
    public String getConstraintName(String errorMessage) {
        return CPAUtil.getPatternMatch(MSSQL_CONSTRAINT_NAME_PATTERN, errorMessage);
    }


    @Override
    public boolean isUpdateColumnNotFoundException(String errorMessage) {
        return CPAUtil.isPatternMatched(MSSQL_UPDATE_COLUMN_NOT_FOUND_EXCEPTION_PATTERN, errorMessage);
    }

    @Override
    public String getFieldIdFromUpdateColumnNotFoundException(String errorMessage) {
        return CPAUtil.getPatternMatch(MSSQL_FIELD_ID_PATTERN, errorMessage);
    }

    @Override
    public boolean isUpdateTableNotFoundException(String errorMessage) {
        return CPAUtil.isPatternMatched(MSSQL_UPDATE_TABLE_NOT_FOUND_EXCEPTION_PATTERN, errorMessage);
    }
}
