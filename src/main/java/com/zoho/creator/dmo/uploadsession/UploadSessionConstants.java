/*
 * Shared constants and enums for upload sessions: the Cassandra read and write consistency, a
 * fetch limit, the default expiry and the session token input name. Stage, ValidationStatus and
 * Type each carry an explicit int code. Each fromValue maps a code back by a linear search over
 * values().
 */
package com.zoho.creator.dmo.uploadsession;

import com.site24x7.cassandra.query.Consistency;

public class UploadSessionConstants {
    public static final Consistency DEFAULT_READ_CONSISTENCY = Consistency.LOCAL_ONE;
    public static final Consistency DEFAULT_WRITE_CONSISTENCY = Consistency.LOCAL_ONE;

    public final static int FETCH_LIMIT = 50;

    /**
     * 60 * 60 * 24 * 7 = 604800, which is one week counted in seconds.
     */
    public final static int DEFAULT_SESSION_EXPIRY_TIME = 60 * 60 * 24 * 7;

    /**
     * The same text that UploadSessionUtil uses as the schedule input name when it queues
     * validation.
     */
    public static final String SESSION_TOKEN = "SESSION_TOKEN";

    public enum Stage {
        OPEN(1),
        VALIDATION_IN_PROGRESS(2),
        CLOSED(3);

        private final int intValue;
        Stage(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        /**
         * Returns the constant whose code matches; for example, 2 gives VALIDATION_IN_PROGRESS.
         * Any code outside 1 to 3 throws a checked Exception.
         */
        public static Stage fromValue(int value) throws Exception {
            for (Stage stage : Stage.values()) {
                if (stage.intValue == value) {
                    return stage;
                }
            }
            throw new Exception("Invalid Stage");
        }
    }

    public enum ValidationStatus {
        NOT_INITIATED(1),
        SCHEDULED(2),
        RUNNING(3),
        SUCCESS(4),
        FAILED(5);

        private final int intValue;

        ValidationStatus(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        public static ValidationStatus fromValue(int value) throws Exception {
            for (ValidationStatus validationStatus : ValidationStatus.values()) {
                if (validationStatus.intValue == value) {
                    return validationStatus;
                }
            }
            throw new Exception("Invalid Stage");
        }
    }

    public enum Type {
        APP_BACKUP_UPLOAD_SESSION(1),
        ACCOUNT_BACKUP_UPLOAD_SESSION(2);
        private final int intValue;

        Type(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        public static Type fromValue(int value) throws Exception {
            for (Type type : Type.values()) {
                if (type.intValue == value) {
                    return type;
                }
            }
            throw new Exception("Invalid Stage");
        }
    }

    /**
     * The outcome for a single file: it was read and accepted, reading or parsing it failed, or it
     * was not found.
     */
    public enum FileValidationResult {
        VALID, INVALID, ABSENT
    }
}
