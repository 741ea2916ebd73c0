/*
 * Decides whether a task name belongs to a fixed set of raw DCM task names, gated by the
 * deployment's setup name. The set joins the split-job data-space export, import, delta and
 * post-process task names, both id-mapping task names and one literal sign-up task name.
 */
package com.zoho.creator.dmo.dcm.util;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.dmo.splitjob.SplitJobEnums;

import java.util.Objects;
import java.util.Set;

public class RawDcmHelper {
	
	public static final String THREAD_POOL_ZOHOCORP_DCM = "zohocorp.dcm";
	
	/**
	 * Immutable; Set.of rejects duplicate elements, so two entries with the same task name would
	 * fail class initialization.
	 */
	private static final Set<String> RAW_DCM_TASKS = Set.of(
            SplitJobEnums.JobType.DATA_SPACE_EXPORT.getTaskName(),
            SplitJobEnums.JobType.DATA_SPACE_IMPORT.getTaskName(),
            SplitJobEnums.JobType.DATA_SPACE_DELTA_EXPORT.getTaskName(),
            SplitJobEnums.JobType.DATA_SPACE_DELTA_IMPORT.getTaskName(),
            SplitJobEnums.JobType.DATA_SPACE_IMPORT_POST_PROCESS.getTaskName(),
            DcmIntegrationIdMappingType.GEN_TABLE.getTaskName(),
            DcmIntegrationIdMappingType.SYS_TABLE.getTaskName(),
            "DCMMockScopeSignUpTask"
    );
	
	// Only the "us" and "in" setups run raw DCM tasks
	public static boolean isZohoCorpDcm(String taskName) {
		if (!Objects.equals(DataModelConstants.ZC_SETUPNAME, "us") && !Objects.equals(DataModelConstants.ZC_SETUPNAME, "in")) {
			return false;
		}
		// Sets built by Set.of throw NullPointerException on contains(null), so a null task name
		// fails here on the two allowed setups but returns false elsewhere.
		return RAW_DCM_TASKS.contains(taskName);
	}
}
