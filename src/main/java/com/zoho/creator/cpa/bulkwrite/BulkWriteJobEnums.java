/*
 * Defines the integer-coded states and categories for bulk write jobs, chunks, results and files,
 * plus two enums that turn internal error codes into API error codes and messages. Each coded enum
 * has its own numbering and turns an int back into a constant by scanning values(), throwing
 * IllegalArgumentException for an unknown number. TerminationInfo describes why a whole job ended
 * and RecordInsertFailure why one record failed. Both resolve a caught ErrorCode through a private
 * map that is filled once in a static block, and both fall back to a generic constant when the
 * code is null or not in the map.
 */
package com.zoho.creator.cpa.bulkwrite;

import com.zoho.creator.cpa.bulkwrite.exception.BulkWriteException;
import com.zoho.creator.cpa.exception.CPASQLException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCode;

import java.util.HashMap;
import java.util.Map;

public class BulkWriteJobEnums {

    // ============================================================================
    // Enum Definitions
    // ============================================================================

    public enum Operation {
        /**
         * This is the only operation, so fromIntValue accepts only 1 and throws for any other int.
         */
        INSERT(1);

        private final int intValue;

        Operation(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        /**
         * A linear scan over values() that round-trips with getIntValue:
         * fromIntValue(INSERT.getIntValue()) returns INSERT.
         */
        public static Operation fromIntValue(int intValue) {
            for (Operation op : Operation.values()) {
                if (op.getIntValue() == intValue) {
                    return op;
                }
            }
            throw new IllegalArgumentException("Invalid int value for Operation: " + intValue);
        }
    }

    /**
     * The number is the only link between an int and a constant, so renumbering changes what every
     * int produced earlier decodes to, and removing a constant makes its old number throw.
     */
    public enum DBStatus {
        CREATED(1),
        UPLOADED(2),
        IN_PROGRESS(3),
        COMPLETED(4),
        FAILED(5),
        USER_ABORTED(6),
        SYSTEM_ABORTED(7);

        private final int intValue;

        DBStatus(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        public static DBStatus fromIntValue(int intValue) {
            for (DBStatus dbStatus : DBStatus.values()) {
                if (dbStatus.getIntValue() == intValue) {
                    return dbStatus;
                }
            }
            throw new IllegalArgumentException("Invalid int value for Status: " + intValue);
        }
    }

    /**
     * Numbers 1 to 7 match DBStatus by name, and EXPIRED adds 8, so APIStatus.fromIntValue(8)
     * succeeds while DBStatus.fromIntValue(8) throws.
     */
    public enum APIStatus {
        CREATED(1),
        UPLOADED(2),
        IN_PROGRESS(3),
        COMPLETED(4),
        FAILED(5),
        USER_ABORTED(6),
        SYSTEM_ABORTED(7),
        EXPIRED(8);

        private final int intValue;

        APIStatus(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        public static APIStatus fromIntValue(int intValue) {
            for (APIStatus apiStatus : APIStatus.values()) {
                if (apiStatus.getIntValue() == intValue) {
                    return apiStatus;
                }
            }
            throw new IllegalArgumentException("Invalid int value for Status: " + intValue);
        }
    }

    /**
     * Shared names do not share numbers with DBStatus: DBStatus.IN_PROGRESS is 3 but here it is 7,
     * and InternalStatus.fromIntValue(3) returns SCHEDULED, so an int must be decoded by the enum
     * that produced it. Codes rise with declaration order from 1 to 14, so each code equals
     * ordinal plus one.
     */
    public enum InternalStatus {
        // DB Statuses
        CREATED(1),
        UPLOADED(2),
        // Internal-only Statuses
        SCHEDULED(3),
        PRE_PROCESS_STARTED(4),
        VALIDATION_COMPLETED(5),
        CHUNKS_CREATED(6),
        // DB Status
        IN_PROGRESS(7),
        // Internal-only Statuses
        POST_PROCESS_SCHEDULED(8),
        POST_PROCESS_IN_PROGRESS(9),
        POST_PROCESS_FAILED(10),
        // DB Statuses
        COMPLETED(11),
        FAILED(12),
        USER_ABORTED(13),
        SYSTEM_ABORTED(14);

        private final int intValue;

        InternalStatus(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        public static InternalStatus fromIntValue(int intValue) {
            for (InternalStatus stage : InternalStatus.values()) {
                if (stage.getIntValue() == intValue) {
                    return stage;
                }
            }
            throw new IllegalArgumentException("Invalid int value for ProcessingStage: " + intValue);
        }
    }

    /**
     * FAILED is 7 here but 5 in DBStatus, and the two abort states take 5 and 6; QUEUED has no
     * equivalent in the job-level enums.
     */
    public enum ChunkStatus {
        CREATED(1),
        QUEUED(2),
        IN_PROGRESS(3),
        COMPLETED(4),
        USER_ABORTED(5),
        SYSTEM_ABORTED(6),
        FAILED(7);

        private final int intValue;

        ChunkStatus(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        public static ChunkStatus fromIntValue(int intValue) {
            for (ChunkStatus status : ChunkStatus.values()) {
                if (status.getIntValue() == intValue) {
                    return status;
                }
            }
            throw new IllegalArgumentException("Invalid int value for ChunkStatus: " + intValue);
        }
    }

    public enum ResultType {
        SUCCESS(1),
        FAILED(2),
        UNPROCESSED(3);

        private final int intValue;

        ResultType(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        public static ResultType fromIntValue(int intValue) {
            for (ResultType category : ResultType.values()) {
                if (category.getIntValue() == intValue) {
                    return category;
                }
            }
            throw new IllegalArgumentException("Invalid int value for ResultCategory: " + intValue);
        }
    }

    /**
     * The names overlap with ResultType but the numbers do not, because INPUT takes 1:
     * ResultType.SUCCESS is 1 while FileCategory.SUCCESS is 2.
     */
    public enum FileCategory {
        INPUT(1),
        SUCCESS(2),
        FAILED(3),
        UNPROCESSED(4);

        private final int intValue;

        FileCategory(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        public static FileCategory fromIntValue(int intValue) {
            for (FileCategory category : FileCategory.values()) {
                if (category.getIntValue() == intValue) {
                    return category;
                }
            }
            throw new IllegalArgumentException("Invalid int value for FileCategory: " + intValue);
        }
    }

    /**
     * Each constant pairs an API error code with a user-facing message, and messages that contain
     * %s are templates for getApiErrorMessage(Object...). USER_ABORTED is not a value in
     * ERROR_CODE_MAPPING, so neither lookup method ever returns it; it can only be picked by name.
     */
    public enum TerminationInfo {
        // Job-level errors
        EMPTY_ZIP(11130, "The uploaded zip file is empty. Please upload a valid zip file containing a CSV."),
        INVALID_ZIP_CONTENT(11140, "The uploaded zip file contains invalid content. The zip must contain exactly one CSV file."),
        PASSWORD_PROTECTED_ZIP(11420, "Password-protected ZIP files are not supported. Please remove the password and reupload"),
        UNSUPPORTED_ZIP_FORMAT(11430, "The uploaded ZIP file format is not supported. This may occur with ZIP files created " + 
                "using macOS Finder. Please re-compress using standard tools (e.g., command line: zip -r archive.zip file.csv)."
        ),
        EMPTY_CSV(11150, "The uploaded CSV file is empty. Please upload a CSV file with headers and data rows."),
        CSV_WITH_HEADERS_ONLY(11160, "The uploaded CSV file contains only headers without any data rows."),
        /**
         * Takes three arguments in order: row number, that row's field count, and the header's
         * field count. It shares code 11370 with RecordInsertFailure.FIELD_COUNT_MISMATCH, which
         * takes only the last two.
         */
        FIELD_COUNT_MISMATCH(11370, "Row %s has %s fields, but header has %s fields in given input file."),
        INVALID_FILE_FORMAT(11170, "The uploaded file format is invalid. Only .csv and .zip files are supported."),
        DATA_VALIDATION_ERROR(11180, "A data validation error occurred while processing the input file."),
        MANDATORY_FIELD_MISSING(11190, "A mandatory field is missing in the uploaded file. Please ensure all required fields are included."),
        UNSUPPORTED_FIELD(11200, "The field %s is not supported for bulk insert operations."),
        NON_EXISTING_FIELDS_FOUND(11210, "The following fields in the input file do not exist in the form: %s."),
        SYSTEM_ERROR(11220, "A system error occurred while processing the bulk insert job. Please try again later."),

        // Job-level limit errors
        MAX_RECORD_LIMIT_EXCEEDED(11290, "The input file exceeds the maximum allowed record limit. Please reduce the number of records and try again."),
        /**
         * Takes four arguments in the order current, requested, max, remaining; passing fewer
         * makes String.format throw MissingFormatArgumentException.
         */
        ACCOUNT_RECORD_LIMIT_EXCEEDED(11480, "Account record limit exceeded. Current records: %s, Requested: %s, Max limit: %s, Remaining limit: %s."),
        FORM_MAX_ENTRIES_LIMIT_EXCEEDED(11490, "Form maximum entries limit exceeded."),
        /**
         * Uses the same four-argument order as ACCOUNT_RECORD_LIMIT_EXCEEDED.
         */
        DAILY_BULK_WRITE_LIMIT_EXCEEDED(11380, "Daily bulk write records limit exceeded. Current usage: %s, Requested: %s, Max limit: %s, Remaining limit: %s."),

        // Terminal states
        EXCEEDED_FAILURE_BATCH_LIMIT(11300, "The job has been terminated because the failure batch threshold has been exceeded."),
        USER_ABORTED(11340, "The job was aborted by the user.");

        private final int apiErrorCode;
        private final String apiErrorMessage;

        /**
         * Keyed by internal error code, filled once by the static block below and only read
         * afterwards, by fromInternalErrorCode. The block runs after all enum constants exist,
         * which is why it can refer to them.
         */
        private static final Map<BulkWriteException.InternalErrorCode, TerminationInfo> ERROR_CODE_MAPPING = new HashMap<>();

        static {
            ERROR_CODE_MAPPING.put(BulkWriteException.InternalErrorCode.EMPTY_ZIP, EMPTY_ZIP);
            ERROR_CODE_MAPPING.put(BulkWriteException.InternalErrorCode.INVALID_ZIP_CONTENT, INVALID_ZIP_CONTENT);
            ERROR_CODE_MAPPING.put(BulkWriteException.InternalErrorCode.PASSWORD_PROTECTED_ZIP, PASSWORD_PROTECTED_ZIP);
            ERROR_CODE_MAPPING.put(BulkWriteException.InternalErrorCode.UNSUPPORTED_ZIP_FORMAT, UNSUPPORTED_ZIP_FORMAT);
            ERROR_CODE_MAPPING.put(BulkWriteException.InternalErrorCode.EMPTY_CSV, EMPTY_CSV);
            ERROR_CODE_MAPPING.put(BulkWriteException.InternalErrorCode.CSV_WITH_HEADERS_ONLY, CSV_WITH_HEADERS_ONLY);
            ERROR_CODE_MAPPING.put(BulkWriteException.InternalErrorCode.FIELD_COUNT_MISMATCH, FIELD_COUNT_MISMATCH);
            ERROR_CODE_MAPPING.put(BulkWriteException.InternalErrorCode.INVALID_FILE_FORMAT, INVALID_FILE_FORMAT);
            ERROR_CODE_MAPPING.put(BulkWriteException.InternalErrorCode.DATA_VALIDATION_ERROR, DATA_VALIDATION_ERROR);
            ERROR_CODE_MAPPING.put(BulkWriteException.InternalErrorCode.MANDATORY_FIELD_MISSING, MANDATORY_FIELD_MISSING);
            ERROR_CODE_MAPPING.put(BulkWriteException.InternalErrorCode.UNSUPPORTED_FIELD, UNSUPPORTED_FIELD);
            ERROR_CODE_MAPPING.put(BulkWriteException.InternalErrorCode.NON_EXITING_FIELDS_FOUND, NON_EXISTING_FIELDS_FOUND);
            ERROR_CODE_MAPPING.put(BulkWriteException.InternalErrorCode.SYSTEM_ERROR, SYSTEM_ERROR);
            ERROR_CODE_MAPPING.put(BulkWriteException.InternalErrorCode.MAX_RECORD_LIMIT_EXCEEDED, MAX_RECORD_LIMIT_EXCEEDED);
            ERROR_CODE_MAPPING.put(BulkWriteException.InternalErrorCode.ACCOUNT_RECORD_LIMIT_EXCEEDED, ACCOUNT_RECORD_LIMIT_EXCEEDED);
            ERROR_CODE_MAPPING.put(BulkWriteException.InternalErrorCode.FORM_MAX_ENTRIES_LIMIT_EXCEEDED, FORM_MAX_ENTRIES_LIMIT_EXCEEDED);
            ERROR_CODE_MAPPING.put(BulkWriteException.InternalErrorCode.DAILY_BULK_WRITE_LIMIT_EXCEEDED, DAILY_BULK_WRITE_LIMIT_EXCEEDED);
            ERROR_CODE_MAPPING.put(BulkWriteException.InternalErrorCode.EXCEEDED_FAILURE_BATCH_LIMIT, EXCEEDED_FAILURE_BATCH_LIMIT);
        }


        TerminationInfo(int apiErrorCode, String apiErrorMessage) {
            this.apiErrorCode = apiErrorCode;
            this.apiErrorMessage = apiErrorMessage;
        }

        public int getApiErrorCode() {
            return apiErrorCode;
        }

        /**
         * Returns the raw template, so for constants that contain %s the placeholders come back
         * unfilled.
         */
        public String getApiErrorMessage() {
            return apiErrorMessage;
        }

        /**
         * Formats with String.format. Too few arguments throw MissingFormatArgumentException,
         * extra arguments are ignored, and messages without %s come back unchanged.
         */
        public String getApiErrorMessage(Object... args) {
            return String.format(this.apiErrorMessage, args);
        }

        /**
         * A null code and a code missing from the map both give SYSTEM_ERROR, so callers always
         * get a non-null constant.
         */
        public static TerminationInfo fromInternalErrorCode(BulkWriteException.InternalErrorCode errorCode) {
            if (errorCode == null) {
                return SYSTEM_ERROR;
            }
            return ERROR_CODE_MAPPING.getOrDefault(errorCode, SYSTEM_ERROR);
        }

        /**
         * Accepts the wider ErrorCode type but looks up only BulkWriteException.InternalErrorCode
         * instances; null, and codes from other sources such as DataValidationException, give
         * SYSTEM_ERROR.
         */
        public static TerminationInfo fromErrorCode(ErrorCode errorCode) {
            if (errorCode instanceof BulkWriteException.InternalErrorCode) {
                return fromInternalErrorCode((BulkWriteException.InternalErrorCode) errorCode);
            }
            return SYSTEM_ERROR;
        }
    }

    /**
     * The record-level counterpart of TerminationInfo: it maps codes from DataValidationException
     * and CPASQLException to the API code and message for a single failed record. Several internal
     * codes collapse onto one constant, so the API code alone does not show which check rejected
     * the value.
     */
    public enum RecordInsertFailure {
        // Record-level errors
        INVALID_VALUE(11000, "The value provided for the field [%s] is invalid. Please check the field type and provide a valid value."),
        INVALID_FIELD_FOUND(11530, "The field [%s] does not exist in the form. Please check the field link name and try again."),
        EXCEEDS_MAX_LENGTH(11010, "The value provided for the field [%s] exceeds the maximum allowed character length. Please shorten the value and try again."),
        OUT_OF_RANGE(11020, "The value provided for the field [%s] is out of the allowed range. Please provide a value within the accepted limits."),
        NOT_IN_ALLOWED_LIST(11030, "The value provided for the field [%s] is not in the allowed list of values. Please provide one of the accepted choices."),
        DUPLICATE(11040, "The value provided for the field [%s] already exists. This field requires a unique value."),
        UNKNOWN(11050, "An unknown error occurred during bulk insert. Please contact us at support@helpdesk.example."),

        // Record-level errors (internal)
        MANDATORY_FIELD_EMPTY(11440, "The mandatory field [%s] cannot be null or empty. Please provide a valid value."),
        PHONE_COUNTRY_CODE_NOT_ALLOWED(11460, "The country code for the field [%s] is not in the allowed list. Please provide a phone number with an allowed country code."),
        /**
         * Its template expects the row's field count and then the header's, but this enum has no
         * formatting overload, so getApiErrorMessage returns it with %s unfilled.
         */
        FIELD_COUNT_MISMATCH(11370, "Row has %s fields, but header has %s fields. Please ensure each row has the same number of fields as the header.");


        private final int apiErrorCode;

        private final String apiErrorMessage;

        /**
         * Keys of two different InternalErrorCode types are held under their common ErrorCode
         * type, and lookups depend on those keys' equals and hashCode.
         */
        private static final Map<ErrorCode, RecordInsertFailure> ERROR_CODE_MAPPING = new HashMap<>();

        static {
            // DataValidationException errors
            ERROR_CODE_MAPPING.put(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, MANDATORY_FIELD_EMPTY);
            // These entries map to UNKNOWN explicitly, which gives the same result as leaving them
            // out, because UNKNOWN is also the fallback in fromErrorCode.
            ERROR_CODE_MAPPING.put(DataValidationException.InternalErrorCode.RECORD_STATUS_INVALID_VALUE, UNKNOWN);
            ERROR_CODE_MAPPING.put(DataValidationException.InternalErrorCode.RECORD_TYPE_INVALID_VALUE, UNKNOWN);
            // Text, phone and email length, number digit count, inline field length and decimal
            // maximum value all map to EXCEEDS_MAX_LENGTH, so its message names the field but not
            // the limit that was broken.
            ERROR_CODE_MAPPING.put(DataValidationException.InternalErrorCode.TEXT_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH, EXCEEDS_MAX_LENGTH);
            ERROR_CODE_MAPPING.put(DataValidationException.InternalErrorCode.PHONE_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH, EXCEEDS_MAX_LENGTH);
            ERROR_CODE_MAPPING.put(DataValidationException.InternalErrorCode.PHONE_FIELD_INVALID_VALUE, INVALID_VALUE);
            ERROR_CODE_MAPPING.put(DataValidationException.InternalErrorCode.PHONE_FIELD_COUNTRY_CODE_NOT_ALLOWED, PHONE_COUNTRY_CODE_NOT_ALLOWED);
            ERROR_CODE_MAPPING.put(DataValidationException.InternalErrorCode.EMAIL_FIELD_INVALID_VALUE, INVALID_VALUE);
            ERROR_CODE_MAPPING.put(DataValidationException.InternalErrorCode.EMAIL_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH, EXCEEDS_MAX_LENGTH);
            ERROR_CODE_MAPPING.put(DataValidationException.InternalErrorCode.NUMBER_FIELD_INVALID_VALUE, INVALID_VALUE);
            ERROR_CODE_MAPPING.put(DataValidationException.InternalErrorCode.NUMBER_FIELD_EXCEEDED_MAX_ALLOWED_DIGITS_LENGTH, EXCEEDS_MAX_LENGTH);
            ERROR_CODE_MAPPING.put(DataValidationException.InternalErrorCode.DECIMAL_FIELD_INVALID_VALUE, INVALID_VALUE);
            ERROR_CODE_MAPPING.put(DataValidationException.InternalErrorCode.DECIMAL_FIELD_EXCEEDED_MAX_ALLOWED_VALUE, EXCEEDS_MAX_LENGTH);
            ERROR_CODE_MAPPING.put(DataValidationException.InternalErrorCode.INLINE_SS_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH, EXCEEDS_MAX_LENGTH);
            ERROR_CODE_MAPPING.put(DataValidationException.InternalErrorCode.SELECTION_FIELD_NEW_OPTION_RESTRICTED, INVALID_VALUE);
            ERROR_CODE_MAPPING.put(DataValidationException.InternalErrorCode.TIME_FIELD_VALUE_NOT_IN_ALLOWED_DURATION, OUT_OF_RANGE);
            ERROR_CODE_MAPPING.put(DataValidationException.InternalErrorCode.DATE_FIELD_VALUE_NOT_IN_ALLOWED_DAY_OF_WEEK, OUT_OF_RANGE);
            ERROR_CODE_MAPPING.put(DataValidationException.InternalErrorCode.DATE_TIME_FIELD_VALUE_NOT_IN_ALLOWED_DAY_OF_WEEK, OUT_OF_RANGE);
            ERROR_CODE_MAPPING.put(DataValidationException.InternalErrorCode.DATE_TIME_FIELD_TIME_NOT_WITHIN_THE_ALLOWED_DURATION, OUT_OF_RANGE);
            ERROR_CODE_MAPPING.put(DataValidationException.InternalErrorCode.NULL_VALUE_IN_COLLECTION, UNKNOWN);
            ERROR_CODE_MAPPING.put(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN, INVALID_VALUE);
            ERROR_CODE_MAPPING.put(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, INVALID_VALUE);
            ERROR_CODE_MAPPING.put(DataValidationException.InternalErrorCode.MV_FIELD_INVALID_VALUE, NOT_IN_ALLOWED_LIST);
            ERROR_CODE_MAPPING.put(DataValidationException.InternalErrorCode.FORM_FIELD_META_NOT_FOUND, INVALID_FIELD_FOUND);

            // CPASQLException errors
            ERROR_CODE_MAPPING.put(CPASQLException.InternalErrorCode.DUPLICATE_VALUE, DUPLICATE);

            // Field count mismatch error
            ERROR_CODE_MAPPING.put(DataValidationException.InternalErrorCode.FIELD_COUNT_MISMATCH, FIELD_COUNT_MISMATCH);
        }

        RecordInsertFailure(int apiErrorCode, String apiErrorMessage) {
            this.apiErrorCode = apiErrorCode;
            this.apiErrorMessage = apiErrorMessage;
        }

        public int getApiErrorCode() {
            return apiErrorCode;
        }

        public String getApiErrorMessage() {
            return apiErrorMessage;
        }

        /**
         * Null and unmapped codes give UNKNOWN, and that includes every BulkWriteException code.
         * Unlike TerminationInfo, there is no type check here, so a code of any ErrorCode type is
         * looked up directly.
         */
        public static RecordInsertFailure fromErrorCode(ErrorCode errorCode) {
            if (errorCode == null) {
                return UNKNOWN;
            }
            return ERROR_CODE_MAPPING.getOrDefault(errorCode, UNKNOWN);
        }
    }
}
