/*
 * Split job task that runs one slice of a field computation job and tells the framework whether
 * another slice is needed. executeTask loads the job's info, checks in preComputation that a form
 * id is present and that no reworking job supersedes this one, then builds the matching handler
 * and runs doComputations. The handler calls back into this task for elapsed time, progress
 * notification and execution status updates. After a normal run, the handler's canScheduleNextTask
 * becomes this task's hasNextTask.
 */
package com.zoho.creator.cpaimpl.tmodel.task.fieldcomputationjob;

import com.zoho.creator.cpa.exception.FieldComputationJobException;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationJobExecutionStatus;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationJobInfo;
import com.zoho.creator.cpaimpl.tmodel.fieldcomputationjob.FieldComputationJobDataAccess;
import com.zoho.creator.dmo.splitjob.SplitJobInfo;
import com.zoho.creator.dmo.splitjob.exception.SplitJobAbortException;
import com.zoho.creator.dmo.splitjob.task.SplitJobTask;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Split job task which runs field computation jobs
 */
public class FieldComputationJobTask extends SplitJobTask {

    private static final Logger LOGGER = Logger.getLogger(FieldComputationJobTask.class.getName());
    /**
     * Starts false, so a slice that throws before the handler finishes reports no next task.
     */
    private boolean hasNextTask = false;

    @Override
    protected void executeTask(SplitJobInfo splitJobInfo) throws Exception {
        try {
            FieldComputationJobInfo fieldComputationJobInfo = FieldComputationJobDataAccess.getFieldComputationJobInfo(splitJobInfo);
            // Missing job data is a hard failure; no handler is built.
            if (fieldComputationJobInfo == null) {
                throw new FieldComputationJobException(FieldComputationJobException.InternalErrorCode.FIELD_COMPUTATION_JOB_EXCEPTION, new Object[]{"Field computation job data not found for the given job id : " + splitJobInfo.getJobId()});
            }

            preComputation(splitJobInfo, fieldComputationJobInfo);
            FieldComputationJobHandler fieldComputationJobHandler =
                    FieldComputationJobHandler.getInstance(this, splitJobInfo.getJobId(), fieldComputationJobInfo, (FieldComputationJobExecutionStatus) splitJobInfo.getJobExecutionStatus());
            fieldComputationJobHandler.doComputations();
            // Reached only when doComputations returns normally, since it rethrows every failure.
            hasNextTask = fieldComputationJobHandler.canScheduleNextTask();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occurred while updating job stage/ getting fieldComputationJobHandler/ deleting the job/ scheduling next task", e);
            // Logged, then rethrown unchanged so the split job framework sees the original
            // failure.
            throw e;
        }
    }

    @Override
    protected boolean hasNextTask() {
        return hasNextTask;
    }

    /**
     * Validates the job before any handler or metadata is created; both checks end the slice by
     * throwing.
     */
    private void preComputation(SplitJobInfo splitJobInfo, FieldComputationJobInfo fieldComputationJobInfo) throws Exception {
        Long currentJobId = splitJobInfo.getJobId();
        Long formId = fieldComputationJobInfo.getFormId();
        if (formId == null) {
            throw new FieldComputationJobException(FieldComputationJobException.InternalErrorCode.FIELD_COMPUTATION_JOB_INPUT_NOT_FOUND, new Object[]{});
        }

        // Looks for another job, based on this job's id, added time and info, that reworks the
        // same computation; if one exists, this execution is aborted rather than run.
        Long reworkingJobId = FieldComputationJobDataAccess.getReworkingJobId(splitJobInfo.getJobId(), splitJobInfo.getAddedTime(), fieldComputationJobInfo);
        if (reworkingJobId != null) {
            // Set explicitly so an aborted job never asks for a follow-up slice.
            hasNextTask = false;
            LOGGER.log(Level.SEVERE, "Field Computation Job execution has been aborted, for the job id : {0}. \n The reworking job id : {1}", new Object[]{currentJobId, reworkingJobId});
            Map<String, Object> errorInfo = new HashMap<>();
            errorInfo.put("Current Job Id : ", currentJobId);
            errorInfo.put("Reworking Job Id : ", reworkingJobId);
            // Both job ids are attached to the abort so the framework can report which job
            // superseded this one.
            throw new SplitJobAbortException("Field Computation Job execution has been aborted.", errorInfo);
        }
    }
}
