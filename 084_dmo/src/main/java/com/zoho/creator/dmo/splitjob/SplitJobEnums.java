/*
 * Defines the codes that describe split jobs. There are three task outcomes, a job lifecycle with
 * integer codes, and a catalogue of job types. Each job type binds a numeric code to a task name
 * and to the fully qualified names of a task class and an input deserializer. These names are held
 * as plain strings, so nothing is loaded here. Stored integers are turned back into constants by
 * the two fromValue lookups, which scan every constant and throw IllegalArgumentException when no
 * code matches.
 */
package com.zoho.creator.dmo.splitjob;

import com.google.common.base.Preconditions;

public class SplitJobEnums {
    /**
     * Outcome of a single task. Unlike the two enums below it carries no integer code, so it is
     * identified only by its constant name or ordinal.
     */
    public enum TaskStatus {
        COMPLETED,
        FAILED,
        ABORTED
    }

    /**
     * Lifecycle stages with explicit codes 1 to 6, kept apart from the ordinals, so reordering the
     * constants does not change what getValue returns for each one.
     */
    public enum JobStage {
        SCHEDULED(1), RUNNING(2), COMPLETED(3), FAILED(4), ABORTED(5), RESUMED(6);

        private final Integer value;

        JobStage(Integer value) {
            this.value = value;
        }

        /**
         * Linear scan over all stages comparing boxed codes with equals. For example 3 returns
         * COMPLETED, while 7 or null matches nothing (equals(null) is false) and ends in
         * IllegalArgumentException, never a null result.
         */
        public static JobStage fromValue(final Integer value) {
            for (JobStage jobStage : JobStage.values()) {
                if (jobStage.getValue().equals(value)) {
                    return jobStage;
                }
            }
            throw new IllegalArgumentException("Invalid JobStage " + value);
        }

        public Integer getValue() {
            return this.value;
        }
    }

    /**
     * Codes fall into the groups 1 to 5, 101 to 102, 201 to 202, 301 to 305 and 1001, and every
     * code shown is distinct, so fromValue finds exactly one match for each. A new constant needs
     * an unused code, otherwise the earlier declaration would win the lookup.
     */
    public enum JobType {

        APP_BACKUP(1, "AppSplitBackupTask", "com.zoho.creator.dmo.task.AppSplitBackupTask",
                "com.zoho.creator.dmo.task.input.AppBackupJobDeserializer"), APP_RESTORE(2, "AppSplitRestoreTask",
                        "com.zoho.creator.dmo.task.AppSplitRestoreTask",
                        "com.zoho.creator.dmo.task.input.AppRestoreJobDeserializer"), ACCOUNT_BACKUP(3,
                                "AccountSplitBackupTask", "com.zoho.creator.dmo.task.AccountSplitBackupTask",
                                "com.zoho.creator.dmo.task.input.AcctBackupJobDeserializer"), ACCOUNT_RESTORE(4,
                                        "AccountSplitRestoreTask",
                                        "com.zoho.creator.dmo.task.AccountSplitRestoreTask",
                                        "com.zoho.creator.dmo.task.input.AcctRestoreJobDeserializer"), FORM_BULK_READ(5, "FormBulkReadTask", "com.zoho.creator.zcapi.bulkformread.FormBulkReadTask", "com.zoho.creator.zcapi.bulkformread.FormBulkReadDeserializer"), ACCOUNT_DELETION(101, "PreAccountDeletionTask",
                "com.zoho.creator.dmo.task.PreAccountDeletionTask", " "), PRE_PROD_APPS_META_DELETION(102,
                        "PreProdAppsMetaDeletionTask",
                        "com.zoho.creator.bric.deletion.preproduction.task.PreProdAppsMetaDeletionTask",
                        "com.zoho.creator.bric.deletion.preproduction.util.PreProdAppsMetaDeletionJobDeSerializer"), FIELD_COMPUTATION(
                                201, "FieldComputationJobTask",
                                "com.zoho.creator.cpaimpl.tmodel.task.fieldcomputationjob.FieldComputationJobTask",
                                "com.zoho.creator.cpa.fieldcomputationjob.FieldComputationJobDeserializer"), DATA_COMPUTATION(
                                        202, "DataComputationJobTask",
                                        "com.zoho.creator.cpaimpl.tmodel.datacomputationjob.task.DataComputationJobTask",
                                        "com.zoho.creator.cpa.datacomputationjob.DataComputationJobDeserializer"), DATA_SPACE_EXPORT(
                                                301, "DataSpaceExportTask",
                                                "com.zoho.creator.dmo.dcm.task.DataSpaceExportTask",
                                                "com.zoho.creator.dmo.dcm.export.job.deserializer.DataSpaceExportJobDeserializer"), DATA_SPACE_IMPORT(
                                                        302, "DataSpaceImportTask",
                                                        "com.zoho.creator.dmo.dcm.task.DataSpaceImportTask",
                                                        "com.zoho.creator.dmo.dcm.importer.job.deserializer.DataSpaceImportJobDeserializer"), DATA_SPACE_DELTA_EXPORT(
                                                                303, "DataSpaceDeltaExportTask",
                                                                "com.zoho.creator.dmo.dcm.task.DataSpaceDeltaExportTask",
                                                                "com.zoho.creator.dmo.dcm.export.job.deserializer.DataSpaceDeltaExportJobDeserializer"), DATA_SPACE_DELTA_IMPORT(
                                                                        304, "DataSpaceDeltaImportTask",
                                                                        "com.zoho.creator.dmo.dcm.task.DataSpaceDeltaImportTask",
                                                                        "com.zoho.creator.dmo.dcm.importer.job.deserializer.DataSpaceDeltaImportJobDeserializer"), DATA_SPACE_IMPORT_POST_PROCESS(
                                                                                305, "DataSpaceImportPostProcessTask",
                                                                                "com.zoho.creator.dmo.dcm.task.DataSpaceImportPostProcessTask",
                                                                                "com.zoho.creator.dmo.dcm.importer.job.deserializer.DataSpaceImportJobDeserializer"),
        /**
         * Shares the task name, task class and deserializer of APP_BACKUP and differs only by code
         * 1001, so the two can be told apart only through getValue or the constant itself.
         */
        RESUMABLE_APP_BACKUP(1001, "AppSplitBackupTask", "com.zoho.creator.dmo.task.AppSplitBackupTask",
                "com.zoho.creator.dmo.task.input.AppBackupJobDeserializer");
        private final Integer value;

        private final String taskName;

        private final String taskClass;

        private final String deserializerClassName;

        /**
         * Each argument goes through Preconditions.checkNotNull, so a null in any constant's
         * declaration throws NullPointerException during enum initialization and makes the whole
         * JobType class unusable. Blank strings pass this check, such as the single space given as
         * ACCOUNT_DELETION's deserializer name.
         */
        private JobType(final Integer value, final String taskName, final String taskClazzName,
                final String deserializerClassName) {
            this.value = Preconditions.checkNotNull(value, "SplitJob JobType value cannot be null");
            this.taskName = Preconditions.checkNotNull(taskName, "SplitJob TaskName cannot be null");
            this.taskClass = Preconditions.checkNotNull(taskClazzName, "SplitJob TaskClassName cannot be null");
            this.deserializerClassName = Preconditions.checkNotNull(deserializerClassName,
                    "SplitJob Deserializer class name cannot be null");
        }

        /**
         * Same linear lookup as JobStage.fromValue: 302 yields DATA_SPACE_IMPORT, while an unknown
         * code or null throws IllegalArgumentException.
         */
        public static JobType fromValue(final Integer value) {
            for (JobType jobType : JobType.values()) {
                if (jobType.getValue().equals(value)) {
                    return jobType;
                }
            }
            throw new IllegalArgumentException("Invalid JobType " + value);
        }

        public Integer getValue() {
            return this.value;
        }

        public String getTaskName() {
            return this.taskName;
        }

        /**
         * Returns the class name as a string only; resolving it into a class or an instance is
         * left to the caller.
         */
        public String getTaskClass() {
            return this.taskClass;
        }

        public String getDeserializerClassName() {
            return this.deserializerClassName;
        }
    }

}
