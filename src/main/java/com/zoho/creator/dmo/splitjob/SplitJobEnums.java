/*
 * Holds the fixed codes that describe split jobs: the kind of job, the stage it is in and the
 * final status of a task. JobType ties each numeric code to a task name, the task class to run and
 * a deserializer class name. JobStage ties each stage to a numeric code. Both enums turn a stored
 * code back into a constant with fromValue, which throws on any code not listed. TaskStatus
 * carries no code of its own.
 */
package com.zoho.creator.dmo.splitjob;

import com.google.common.base.Preconditions;

public class SplitJobEnums {


    /**
     * Codes are all distinct, but task and class names are not: APP_BACKUP and
     * RESUMABLE_APP_BACKUP share a task, and DATA_SPACE_IMPORT and DATA_SPACE_IMPORT_POST_PROCESS
     * share a deserializer, so only the code identifies an entry.
     */
    public enum JobType {
        /**
         * This entry, the next three and ACCOUNT_DELETION pass a single space as the deserializer
         * class name; it passes the null check and getDeserializerClassName returns it unchanged.
         */
        APP_BACKUP(1, "AppSplitBackupTask", "com.zoho.creator.dmo.task.AppSplitBackupTask", " "),
        APP_RESTORE(2, "AppSplitRestoreTask", "com.zoho.creator.dmo.task.AppSplitRestoreTask", " "),
        ACCOUNT_BACKUP(3, "AccountBackupTask", "com.zoho.creator.dmo.task.AccountBackupTask", " "),
        ACCOUNT_RESTORE(4, "AccountRestoreTask", "com.zoho.creator.dmo.task.AccountRestoreTask", " "),
        FORM_BULK_READ(5, "FormBulkReadTask", "com.zoho.creator.zcapi.bulkformread.FormBulkReadTask", "com.zoho.creator.zcapi.bulkformread.FormBulkReadDeserializer"),
        ACCOUNT_DELETION(101, "PreAccountDeletionTask", "com.zoho.creator.dmo.task.PreAccountDeletionTask", " "),
        PRE_PROD_APPS_META_DELETION(102, "PreProdAppsMetaDeletionTask", "com.zoho.creator.bric.deletion.preproduction.task.PreProdAppsMetaDeletionTask", "com.zoho.creator.bric.deletion.preproduction.util.PreProdAppsMetaDeletionJobDeSerializer"),
        FIELD_COMPUTATION(201, "FieldComputationJobTask", "com.zoho.creator.cpaimpl.tmodel.task.fieldcomputationjob.FieldComputationJobTask", "com.zoho.creator.cpa.fieldcomputationjob.FieldComputationJobDeserializer"),
        DATA_COMPUTATION(202, "DataComputationJobTask", "com.zoho.creator.cpaimpl.tmodel.datacomputationjob.task.DataComputationJobTask", "com.zoho.creator.cpa.datacomputationjob.DataComputationJobDeserializer"),

        DATA_SPACE_EXPORT(301, "DataSpaceExportTask", "com.zoho.creator.dmo.dcm.task.DataSpaceExportTask", "com.zoho.creator.dmo.dcm.export.job.deserializer.DataSpaceExportJobDeserializer"),
        DATA_SPACE_IMPORT(302, "DataSpaceImportTask", "com.zoho.creator.dmo.dcm.task.DataSpaceImportTask", "com.zoho.creator.dmo.dcm.importer.job.deserializer.DataSpaceImportJobDeserializer"),
        DATA_SPACE_DELTA_EXPORT(303, "DataSpaceDeltaExportTask", "com.zoho.creator.dmo.dcm.task.DataSpaceDeltaExportTask", "com.zoho.creator.dmo.dcm.export.job.deserializer.DataSpaceDeltaExportJobDeserializer"),
        DATA_SPACE_DELTA_IMPORT(304, "DataSpaceDeltaImportTask", "com.zoho.creator.dmo.dcm.task.DataSpaceDeltaImportTask", "com.zoho.creator.dmo.dcm.importer.job.deserializer.DataSpaceDeltaImportJobDeserializer"),
        DATA_SPACE_IMPORT_POST_PROCESS(305, "DataSpaceImportPostProcessTask", "com.zoho.creator.dmo.dcm.task.DataSpaceImportPostProcessTask", "com.zoho.creator.dmo.dcm.importer.job.deserializer.DataSpaceImportJobDeserializer"),
        /**
         * An app backup that can resume after a restart; it runs the same task as APP_BACKUP, so
         * only the code 1001 tells the two apart.
         */
        RESUMABLE_APP_BACKUP(1001, "AppSplitBackupTask", "com.zoho.creator.dmo.task.AppSplitBackupTask", "com.zoho.creator.dmo.task.input.AppBackupJobDeserializer");

        private final Integer value;
        private final String taskName;
        private final String taskClass;
        private final String deserializerClassName;

        /**
         * Each argument is checked for null while the enum class initialises, so a null in any
         * entry makes initialising JobType fail, with the NullPointerException and its message
         * wrapped in an ExceptionInInitializerError.
         */
        JobType(Integer value, String taskName, String taskClass, String deserializerClass) {

            this.value = Preconditions.checkNotNull(value, "SplitJob JobType value cannot be null");
            this.taskName = Preconditions.checkNotNull(taskName, "SplitJob TaskName cannot be null");
            this.taskClass = Preconditions.checkNotNull(taskClass, "SplitJob TaskClassName cannot be null");
            this.deserializerClassName = Preconditions.checkNotNull(deserializerClass, "SplitJob Deserializer class name cannot be null");
        }

        /**
         * Scans every entry and compares codes with equals rather than ==, so a code outside the
         * small Integer cache, such as 1001, still matches and gives RESUMABLE_APP_BACKUP. An
         * unlisted code such as fromValue(6), or a null argument, matches nothing and throws
         * IllegalArgumentException.
         */
        public static JobType fromValue(Integer value){
            for(JobType jobType : JobType.values()){
                if(jobType.value.equals(value)){
                    return jobType;
                }
            }
            throw new IllegalArgumentException("Invalid JobType "+value);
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


        public String getDeserializerClassName() {
            return deserializerClassName;
        }

    }

    /**
     * Codes run from 1 to 6 in declaration order, and fromValue scans them the same way as
     * JobType's, so fromValue(7) or null throws IllegalArgumentException.
     */
    public enum JobStage {
        SCHEDULED(1),
        RUNNING(2),
        COMPLETED(3),
        FAILED(4),
        ABORTED(5),
        RESUMED(6);

        private final Integer value;

        JobStage(Integer value) {
            this.value = value;
        }

        public static JobStage fromValue(Integer value) {
            for (JobStage stage : JobStage.values()) {
                if (stage.value.equals(value))
                    return stage;
            }
            throw new IllegalArgumentException("Invalid JobStage " + value);
        }

        public Integer getValue() {
            return value;
        }

    }

    /**
     * Has no numeric code and no fromValue lookup. Its COMPLETED, FAILED and ABORTED are constants
     * separate from the same-named JobStage values, so the two enums never compare equal.
     */
    public enum TaskStatus{
        COMPLETED,FAILED,ABORTED
    }

}
