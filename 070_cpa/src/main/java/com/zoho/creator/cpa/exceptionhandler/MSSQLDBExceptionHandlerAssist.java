/*
 * Recognises and picks apart SQL Server error message text for the shared exception-handling
 * contract. A plain substring test detects duplicate-key inserts, while the value, constraint
 * name, field ID and missing column or table checks match the message against this dialect's
 * patterns from CPAConstants. Each method is stateless and works on the message string alone.
 */
package com.zoho.creator.cpa.exceptionhandler;

import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAUtil;

public class MSSQLDBExceptionHandlerAssist extends DBExceptionHandlerAssist 
{
    @Override
    public boolean isDuplicateValueException(String errorMessage) {
        // Case-sensitive substring test against the batch-update wording; a null message throws
        // NullPointerException.
        return errorMessage.contains("java.sql.BatchUpdateException: Cannot insert duplicate key row");
    }

    @Override
    public String getDuplicateValue(String errorMessage) {
        return CPAUtil.getPatternMatch(CPAConstants.ExceptionMessages.MSSQL_DUPLICATE_VALUE_PATTERN, errorMessage);
    }

    @Override
    public String[] getTokenizedDuplicateValues(String errorMessage) {
        String duplicateValueString = getDuplicateValue(errorMessage);
        // The matched text is split on commas, so "7,abc" yields ["7", "abc"].
        return duplicateValueString.split(",");
    }

    @Override
    public String getConstraintName(String errorMessage) {
        return CPAUtil.getPatternMatch(CPAConstants.ExceptionMessages.MSSQL_CONSTRAINT_NAME_PATTERN, errorMessage);
    }
    
    @Override
    public boolean isUpdateColumnNotFoundException(String errorMessage) {
        return CPAUtil.isPatternMatched(CPAConstants.ExceptionMessages.MSSQL_UPDATE_COLUMN_NOT_FOUND_EXCEPTION_PATTERN, errorMessage);
    }

    @Override
    public String getFieldIdFromUpdateColumnNotFoundException(String errorMessage) {
        return CPAUtil.getPatternMatch(CPAConstants.ExceptionMessages.MSSQL_FIELD_ID_PATTERN, errorMessage);
    }

    @Override
    public boolean isUpdateTableNotFoundException(String errorMessage) {
        return CPAUtil.isPatternMatched(CPAConstants.ExceptionMessages.MSSQL_UPDATE_TABLE_NOT_FOUND_EXCEPTION_PATTERN, errorMessage);
    }
}
