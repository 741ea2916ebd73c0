/*
 * Labels a log entry as backup or restore, convertible from either its numeric code or its task
 * name.
 */
package com.zoho.creator.dmo.backuprestorelog.constants;

public enum JobType {

    BACKUP(1, "Backup"),
    RESTORE(2, "Restore");

    private final int code;
    private final String taskName;

    private JobType(int code, String taskName) {
        this.code = code;
        this.taskName = taskName;
    }

    public int getCode() {
        return code;
    }

    public String getTaskName() {
        return taskName;
    }

    /**
     * An unknown code, such as 3, throws IllegalArgumentException instead of returning null.
     */
    public static JobType fromCode(int code) {
        for (JobType type : JobType.values()) {
            if (type.code == code) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown JobType code: " + code);
    }

    /**
     * Matching ignores case, so "backup" and "BACKUP" both give BACKUP; null or empty names are
     * rejected before the scan.
     */
    public static JobType fromTaskName(String taskName) {
        if (taskName == null || taskName.isEmpty()) {
            throw new IllegalArgumentException("Task name cannot be null or empty");
        }
        for (JobType type : JobType.values()) {
            if (type.taskName.equalsIgnoreCase(taskName)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown JobType task name: " + taskName);
    }
}
