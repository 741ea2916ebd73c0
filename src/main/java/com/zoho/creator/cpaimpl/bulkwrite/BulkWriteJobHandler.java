/*
 * Carries out bulk write job operations by calling BulkWriteJobDataAccess and the system
 * scheduler, and turns any failure into a BulkWriteException with BULK_WRITE_EXCEPTION and the
 * original exception as cause. The write paths (createJob, updateJobInputFile, startJob, abortJob)
 * run their data-access calls through MangoBean.newBiter with TransactionType._REQUIRES. The read
 * paths call the data-access layer directly and log the failure message at SEVERE before
 * rethrowing. startJob schedules a pre-process task for the job and then sets its statuses to
 * IN_PROGRESS and SCHEDULED.
 */
package com.zoho.creator.cpaimpl.bulkwrite;

import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.cpa.bulkwrite.BulkWriteJobEnums;
import com.zoho.creator.cpa.bulkwrite.exception.BulkWriteException;
import com.zoho.creator.cpa.bulkwrite.pojo.BulkWriteJobInfo;
import com.zoho.creator.cpa.bulkwrite.pojo.BulkWriteJobResult;
import com.zoho.creator.cpa.bulkwrite.pojo.BulkWriteRequest;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpaimpl.bulkwrite.dataaccess.BulkWriteJobDataAccess;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.logging.Level;
import java.util.logging.Logger;

public class BulkWriteJobHandler {

    private static final Logger LOGGER = Logger.getLogger(BulkWriteJobHandler.class.getName());

    /**
     * Returns the id produced by BulkWriteJobDataAccess.createJob. Any exception, including one
     * that is already a BulkWriteException, is wrapped again with BULK_WRITE_EXCEPTION.
     */
    public static Long createJob(BulkWriteRequest bulkWriteRequest) throws Exception {
        try {
            return MangoBean.newBiter(TransactionType._REQUIRES)
                    .sourBite(() -> BulkWriteJobDataAccess.createJob(bulkWriteRequest));
        } catch (Exception e) {
            throw new BulkWriteException(BulkWriteException.InternalErrorCode.BULK_WRITE_EXCEPTION,e);
        }
    }

    public static void updateJobInputFile(Long jobId, String fileName) throws Exception {
        try {
            MangoBean.newBiter(TransactionType._REQUIRES)
                    .sourBite(() -> BulkWriteJobDataAccess.updateJobInputFile(jobId, fileName));
        } catch (Exception e) {
            throw new BulkWriteException(BulkWriteException.InternalErrorCode.BULK_WRITE_EXCEPTION,e);
        }
    }

    public static void startJob(Long jobId) throws Exception {

        // The pre-process task is set to run 10 seconds from now. For example, a current time of
        // 1,000,000 ms gives an execution time of 1,010,000 ms.
        Long executionTime = System.currentTimeMillis() + (10 * 1000L);

        SystemScheduler zcSystemSchedule =  SystemScheduler.getInstance();
        zcSystemSchedule.setTxnTimeOut(-1);
        // Options and inputs are set on the scheduler instance before create is called, so the
        // task receives the job id as a LONG input named BULK_WRITE_JOB_ID.
        zcSystemSchedule.addScheduleInput("BULK_WRITE_JOB_ID", "LONG", String.valueOf(jobId));
        try {
            // The task is scheduled before the status update, so if scheduling throws, the job
            // statuses stay as they were. The task class is given as a string, so renaming that
            // class means changing this literal too.
            zcSystemSchedule.create("BulkWriteJobPreProcessTask", "com.zoho.creator.cpaimpl.bulkwrite.task.BulkWriteJobPreProcessTask", executionTime);
            MangoBean.newBiter(TransactionType._REQUIRES)
                    .sourBite(() -> BulkWriteJobDataAccess.updateJobStatuses(jobId, BulkWriteJobEnums.DBStatus.IN_PROGRESS, BulkWriteJobEnums.InternalStatus.SCHEDULED));
        } catch (Exception e) {
            throw new BulkWriteException(BulkWriteException.InternalErrorCode.BULK_WRITE_EXCEPTION,e);
        }
    }

    public static void abortJob(Long jobId) throws BulkWriteException {
        try {
            // The abort and the USER_ABORTED termination reason are written inside one sourBite
            // lambda. The reason is stored as the string form of its API error code, together with
            // its API error message.
            MangoBean.newBiter(TransactionType._REQUIRES).sourBite(() -> {
                BulkWriteJobDataAccess.abortJob(jobId);
                BulkWriteJobEnums.TerminationInfo terminationInfo = BulkWriteJobEnums.TerminationInfo.USER_ABORTED;
                BulkWriteJobDataAccess.addTerminationReason(jobId, String.valueOf(terminationInfo.getApiErrorCode()), terminationInfo.getApiErrorMessage());
            });
        } catch (Exception e) {
            throw new BulkWriteException(BulkWriteException.InternalErrorCode.BULK_WRITE_EXCEPTION,e);
        }
    }

    public static BulkWriteJobInfo getLiveJobInfoByFormId(Long formId) throws BulkWriteException {
        try {
            return BulkWriteJobDataAccess.getLiveJobInfoByFormId(formId);
        } catch (Exception e) {
            // Only the message is logged here; the full exception travels as the cause of the
            // thrown BulkWriteException.
            LOGGER.log(Level.SEVERE,"BulkWriteJob :: Unexpected exception during getJobInfoByFormId, formId - {0}, exception - {1}",new Object[]{formId,e.getMessage()});
            throw new BulkWriteException(BulkWriteException.InternalErrorCode.BULK_WRITE_EXCEPTION,e);
        }
    }

    public static BulkWriteJobResult getJobResult(Long jobId, BulkWriteJobEnums.ResultType resultType) throws BulkWriteException, DataValidationException {
        BulkWriteJobEnums.FileCategory fileCategory;
        String fileName;
        // Each ResultType maps to the FileCategory of the same name. An unmapped value throws
        // IllegalArgumentException outside the try block, so it is not wrapped, and a null
        // resultType makes the switch itself throw NullPointerException.
        switch (resultType){
            case SUCCESS: fileCategory = BulkWriteJobEnums.FileCategory.SUCCESS;break;
            case FAILED: fileCategory = BulkWriteJobEnums.FileCategory.FAILED;break;
            case UNPROCESSED: fileCategory = BulkWriteJobEnums.FileCategory.UNPROCESSED;break;
            default: throw new IllegalArgumentException("Invalid ResultType: " + resultType);
        }
        try {
            fileName = BulkWriteJobDataAccess.getResultFileName(jobId,fileCategory);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"BulkWriteJob :: Unexpected exception during getJobResult, jobId - {0}, fileCategory - {1}, exception - {2}",new Object[]{jobId,fileCategory,e.getMessage()});
            throw new BulkWriteException(BulkWriteException.InternalErrorCode.BULK_WRITE_EXCEPTION,e);
        }
        // getResultFileName found no file of that category for the job, which is reported as
        // RESULT_FILE_NOT_FOUND with the job id and result type as error info.
        if(fileName == null){
            throw new BulkWriteException(BulkWriteException.InternalErrorCode.RESULT_FILE_NOT_FOUND, ErrorCodeUtil.constructErrorInfo("JobId",jobId,"ResultType",resultType));
        }

        return new BulkWriteJobResult(fileName,resultType);
    }

    public static boolean isJobAssociatedWithForm(Long jobId, Long formId) throws BulkWriteException {
        try {
            return BulkWriteJobDataAccess.isJobAssociatedWithForm(jobId, formId);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "BulkWriteJob :: Unexpected exception during isJobAssociatedWithForm, jobId - {0}, formId - {1}, exception - {2}", new Object[]{jobId, formId, e.getMessage()});
            throw new BulkWriteException(BulkWriteException.InternalErrorCode.BULK_WRITE_EXCEPTION, e);
        }
    }
}
