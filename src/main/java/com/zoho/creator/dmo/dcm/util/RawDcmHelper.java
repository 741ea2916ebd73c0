/*
 * Decides whether a task belongs to the raw DCM flow by looking up its name in a fixed set built
 * from job-type task names and literal names.
 */
package com.zoho.creator.dmo.dcm.util;

import com.zoho.creator.dmo.splitjob.SplitJobEnums;

import java.util.Set;

public class RawDcmHelper {

    public static final String THREAD_POOL_ZOHOCORP_DCM = "zohocorp.dcm";

    /**
     * Set.of builds an immutable set, and it throws during class initialisation if any two names
     * are equal or any name is null.
     */
    private static final Set<String> RAW_DCM_TASKS = Set.of(
        SplitJobEnums.JobType.DATA_SPACE_EXPORT.getTaskName(),
        SplitJobEnums.JobType.DATA_SPACE_IMPORT.getTaskName(),
        SplitJobEnums.JobType.DATA_SPACE_DELTA_EXPORT.getTaskName(),
        SplitJobEnums.JobType.DATA_SPACE_DELTA_IMPORT.getTaskName(),
        SplitJobEnums.JobType.DATA_SPACE_IMPORT_POST_PROCESS.getTaskName(),
        DcmIntegrationIdMappingType.GEN_TABLE.getTaskName(),
        DcmIntegrationIdMappingType.SYS_TABLE.getTaskName(),
        "DCMMockScopeSignUpTask",
        "PlainExportTask",
        "ScheduleWorkflowStateManager",
        "BatchWorkflowJobCreationTask",
        "CountSummaryTask"
    );

    /**
     * The match is exact and case-sensitive; a null name throws NullPointerException, because
     * Set.of sets reject null lookups.
     */
    public static boolean isZohoCorpDcm(String taskName) {
        return RAW_DCM_TASKS.contains(taskName);
    }
}
