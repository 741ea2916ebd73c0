/*
 * Defines the error codes for backup request processing, each pairing a fixed numeric code with a
 * message returned by plain getters. Apart from OTHER at 0, the codes run without gaps from 4031
 * to 4059 and no two constants share a number. INCREMENTAL_PRECONDITION_ERRORS is an immutable
 * Set.of grouping the five incremental-backup precondition codes, so callers can test membership
 * instead of comparing constants one by one. The set can name the constants because Java
 * initialises enum constants before the static fields declared after them. Adding a constant
 * therefore needs an unused number, plus an entry in that set if it is an incremental
 * precondition.
 */
package com.zoho.creator.dmo.exception;

import java.util.Set;

/**
 * Centralized error code registry for the BRIC service.
 *
 * Error codes used in the BRIC backup request processing flow are defined here
 * with their numeric codes and human-readable messages.
 */
public enum BRICErrorCode {

    /**
     * OTHER is the catch-all and the only code outside the 40xx range.
     */
    OTHER(0, "General Error"),
    UNAUTHORIZED_DOWNLOAD(4031, "User unauthorized to download backup"),
    ACTIVE_TRANSACTION_REQUIRED(4032, "An active transaction is required"),
    MANAGED_TRIAL_APP_BACKUP_FORBIDDEN(4033, "Managed trial app backup is not allowed"),
    MANAGED_APP_BACKUP_FORBIDDEN(4034, "Managed app backup is not allowed"),
    MANAGED_APP_RESTORE_FORBIDDEN(4035, "Managed app restore is not allowed"),
    APPLICATION_TYPE_FORBIDDEN(4036, "Application type not allowed for backup"),
    APPLICATION_STATUS_FORBIDDEN(4037, "Application status not allowed for backup"),
    REPEAT_FREQUENCY_NULL(4038, "Repeat frequency cannot be null"),
    ONE_TIME_BACKUP_RUNNING(4039, "One-time backup already exist for this scope"),

    SPACE_TYPE_FORBIDDEN(4040, "Backup not allowed for this space type"),
    APP_INSTALLED_WITHOUT_SOURCE_FORBIDDEN(4041, "Backup not allowed for apps installed without source"),
    SCHEDULE_BACKUP_EXISTS(4042, "Scheduled backup already exists for this application"),
    BACKUP_RUNNING(4043, "Backup already running for this application"),
    INVALID_RETENTION_PERIOD(4044, "Invalid retention period specified"),
    DAILY_BACKUP_NOT_ENABLED(4045, "Daily backup is not enabled for this application"),
    PERSONAL_BACKUP_PERMISSION_FORBIDDEN(4046, "Only App admins are allowed to take backup in Org account"),
    ORG_BACKUP_PERMISSION_FORBIDDEN(4047, "Only Super Admins are allowed to take backup in Personal account"),
    C5_C6_MIGRATION_IN_PROGRESS(4048, "Backup is not allowed during C5 to C6 migration"),
    YEARLY_BACKUP_FORBIDDEN(4049, "Yearly backup is not allowed for C6 Account"),
    DAILY_SCHEDULE_BACKUP_EXISTS_IN_RANGE(4050, "A scheduled daily backup is already configured within a one-hour window for this application"),
    DAILY_SCHEDULE_BACKUP_LIMIT_REACHED(4051, "Daily Scheduled backup limit reached for this application"),
    UNSUPPORTED_INCREMENTAL_CYCLE(4052, "Unsupported incremental backup cycle"),
    UNSUPPORTED_INCREMENTAL_INTERVAL(4053, "Unsupported incremental backup interval"),
    CALENDAR_JOB_NOT_EXISTS(4054, "Calendar Job ID does not exist in the DB"),
    META_MODIFIED_AFTER_FULL_BACKUP(4055, "Metadata modified after the last full backup"),
    DELTA_CUTOFF_TIME_EXCEEDED(4056, "Delta cutoff time exceeded for incremental backup"),
    JOB_INACTIVE(4057, "Job is not active"),
    INCREMENTAL_FEATURE_DISABLED(4058, "Incremental backup feature is disabled"),
    INCREMENTAL_FEATURE_DISABLED_AT_DELTA(4059, "Incremental backup feature disabled during delta \u00e2\u0080\u0094 carry forward window");

    // ---------------------------------------------------------------
    // Fields
    // ---------------------------------------------------------------

    private final int code;
    /**
     * Both fields are final and set once per constant, so a code's number and text never change at
     * runtime.
     */
    private final String message;

    /**
     * Enum constructors are implicitly private, so the constants listed above are the only
     * instances.
     */
    BRICErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Gets the error code.
     *
     * @return the error code
     */
    public int getCode() {
        // Returns the assigned number, for example 4043 for BACKUP_RUNNING, which is unrelated to
        // the constant's ordinal() position.
        return this.code;
    }

    /**
     * Gets the human-readable error message.
     *
     * @return the error message
     */
    public String getMessage() {
        // The message is fixed text with no placeholders, so callers must add any per-request
        // detail themselves.
        return this.message;
    }

    /**
     * Set of incremental backup precondition error codes.
     */
    public static final Set<BRICErrorCode> INCREMENTAL_PRECONDITION_ERRORS = Set.of(
            CALENDAR_JOB_NOT_EXISTS,
            DELTA_CUTOFF_TIME_EXCEEDED,
            JOB_INACTIVE,
            INCREMENTAL_FEATURE_DISABLED,
            INCREMENTAL_FEATURE_DISABLED_AT_DELTA
    );
}
