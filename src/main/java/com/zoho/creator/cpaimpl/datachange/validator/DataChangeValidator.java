/*
 * Checks the arguments for writing and reading deleted records and deleted comments, throwing
 * DataValidationException with an internal error code and the failing parameter's name. Each
 * method returns normally only when all of its checks pass. The checks run in a fixed order, so a
 * call with several bad arguments reports only the first one. The time-range reads and the
 * batch-identifier reads are separate overloads, so callers pick one by which inputs they hold.
 */
package com.zoho.creator.cpaimpl.datachange.validator;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpaimpl.datachange.util.DataChangeEnums;

import java.util.Map;

import zoho.duk.collect.NoNullHashSet;

public final class DataChangeValidator {

    private DataChangeValidator() {
    }


    /**
     * Rejects a null formId before looking at recordIds; an empty set fails the same way as a null
     * one.
     */
    public static void validateWriteDeletedRecordsInMySql(Long formId, NoNullHashSet<Long> recordIds) throws DataValidationException {
        if (formId == null) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, new Object[]{"formId"});
        }
        if (recordIds == null || recordIds.isEmpty()) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"recordIds"});
        }
    }

    public static void validateReadDeletedRecordsFromMySql(Long formId, Long fromTime, Long toTime, DataChangeEnums.BatchSize batchSize) throws DataValidationException {
        if (formId == null) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, new Object[]{"formId"});
        }
        if (fromTime == null) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, new Object[]{"fromTime"});
        }
        if (toTime == null) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, new Object[]{"toTime"});
        }
        // The range must be strictly increasing: fromTime 5 with toTime 5 fails here, and so does
        // 6 with 5. The null checks come first because unboxing a null Long in this comparison
        // would throw NullPointerException instead.
        if (fromTime >= toTime) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"fromTime should be less than toTime", String.format("fromTime: %d, toTime: %d", fromTime, toTime)});
        }
        // batchSize is checked after the range, so a bad range is reported even when batchSize is
        // also null.
        if (batchSize == null) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, new Object[]{"batchSize"});
        }
    }

    public static void validateReadDeletedRecordsFromMySql(String batchIdentifier) throws DataValidationException {
        // Only null and the empty string are rejected; a blank string such as a single space
        // passes.
        if (batchIdentifier == null || batchIdentifier.isEmpty()) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"batchIdentifier"});
        }
    }

    public static void validateWriteDeletedComments(Long formId, Map<Long, NoNullHashSet<Long>> recordIdVsCommentIds) throws DataValidationException {
        if (formId == null) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, new Object[]{"formId"});
        }
        if (recordIdVsCommentIds == null || recordIdVsCommentIds.isEmpty()) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"recordIdVsCommentIds"});
        }
        // Entries are checked in the map's iteration order. The first null key, or the first null
        // or empty comment set, throws; for an empty set, the error text includes its recordId.
        for (Map.Entry<Long, NoNullHashSet<Long>> entry : recordIdVsCommentIds.entrySet()) {
            if (entry.getKey() == null) {
                throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, new Object[]{"recordId in recordIdVsCommentIds"});
            }
            if (entry.getValue() == null || entry.getValue().isEmpty()) {
                throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"commentIds for recordId " + entry.getKey()});
            }
        }
    }

    /**
     * Uses the same checks and order as the deleted-record read, including the strict fromTime <
     * toTime rule.
     */
    public static void validateReadDeletedComments(Long formId, Long fromTime, Long toTime, DataChangeEnums.BatchSize batchSize) throws DataValidationException {
        if (formId == null) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, new Object[]{"formId"});
        }
        if (fromTime == null) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, new Object[]{"fromTime"});
        }
        if (toTime == null) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, new Object[]{"toTime"});
        }
        if (fromTime >= toTime) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"fromTime should be less than toTime", String.format("fromTime: %d, toTime: %d", fromTime, toTime)});
        }
        if (batchSize == null) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, new Object[]{"batchSize"});
        }
    }

    /**
     * Applies the same null-or-empty rule as the batch-identifier overload for deleted records.
     */
    public static void validateReadDeletedComments(String batchIdentifier) throws DataValidationException {
        if (batchIdentifier == null || batchIdentifier.isEmpty()) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"batchIdentifier"});
        }
    }

}
