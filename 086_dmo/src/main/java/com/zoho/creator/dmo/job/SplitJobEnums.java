/*
 * Defines the integer codes for split jobs as enum constants. JobType pairs each code with a task
 * name and a fully qualified task class name string. JobStage holds four stage codes. Both enums
 * turn a stored code back into a constant with fromValue, which throws on any code it does not
 * know.
 */
package com.zoho.creator.dmo.job;

public class SplitJobEnums {

    public enum JobType {
        APP_BACKUP(1, "AppBackupTask", "com.zoho.creator.dmo.task.AppBackupTask"),
        APP_RESTORE(2, "AppRestoreTask", "com.zoho.creator.dmo.task.AppRestoreTask"),
        ACCOUNT_BACKUP(3, "AccountBackupTask", "com.zoho.creator.dmo.task.AccountBackupTask"),
        ACCOUNT_RESTORE(4, "AccountRestoreTask", "com.zoho.creator.dmo.task.AccountRestoreTask"),
        /**
         * Codes are not contiguous: this one is 101 while the others are 1 to 4. Lookups go
         * through the stored value and never through ordinal(), so the gap does no harm, but new
         * constants must keep codes unique.
         */
        ACCOUNT_DELETION(101, "AccountAppDeletionTask", "com.zoho.creator.dmo.task.AccountAppDeletionTask"),
        ;

        private Integer value;
        private String taskName;
        private String taskClass;

        JobType(Integer value, String taskName, String taskClass) {
            this.value = value;
            this.taskName = taskName;
            this.taskClass = taskClass;
        }

        /**
         * Scans values() in order and compares with Integer.equals. A null argument matches
         * nothing and throws, like any unknown code. Example: fromValue(101) returns
         * ACCOUNT_DELETION, while fromValue(5) throws IllegalArgumentException.
         */
        public static JobType fromValue(Integer value) {
            for(JobType jobType: values()) {
                if (jobType.value.equals(value)) {
                    return jobType;
                }
            }
            throw new IllegalArgumentException("Invalid JobType " + value);
        }

        public Integer getValue() {
            return value;
        }

        public String getTaskName() {
            return taskName;
        }

        public String getTaskClass() {
            return taskClass;
        }
    }

    public enum JobStage {

        SCHEDULED(1),
        RUNNING(2),
        COMPLETED(3),
        FAILED(4);

        private Integer value;

        JobStage(Integer value) {
            this.value = value;
        }

        /**
         * Same linear scan as JobType.fromValue. Example: 4 gives FAILED, while 0 or null throws
         * IllegalArgumentException.
         */
        public static JobStage fromValue(Integer value) {
            for(JobStage jobStage: values()) {
                if (jobStage.value.equals(value)) {
                    return jobStage;
                }
            }
            throw new IllegalArgumentException("Invalid JobStage " + value);
        }
        public Integer getValue() {
            return value;
        }
    }
}
