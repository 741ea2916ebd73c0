/*
 * Fixed catalogue of backup and restore failure reasons, each constant carrying an integer code
 * and an English message that BRICException joins as "[code] message" when it builds its exception
 * text.
 */
package com.zoho.creator.dmo.exception;

/**
 * Enum representing various error codes used in the BRIC service.
 * Each error code includes a numeric code and a descriptive message.
 */
public enum BRICErrorCode {

    /**
     * OTHER uses 0, and the remaining constants run consecutively from 4031 to 4049 with no gaps;
     * nothing here checks that codes are unique, so two constants could share a number unnoticed.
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
    YEARLY_BACKUP_FORBIDDEN(4049, "Yearly backup is not allowed for C6 Account");

    /**
     * Both fields are final and set only in the constructor, so each constant's code and message
     * stay fixed for as long as the enum is loaded.
     */
    private final int code;
    private final String message;

    BRICErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * BRICException places this value in square brackets at the start of its message, before the
     * text from getMessage.
     */
    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
