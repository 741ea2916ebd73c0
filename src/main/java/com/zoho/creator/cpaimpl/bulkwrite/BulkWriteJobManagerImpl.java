/*
 * Implements BulkWriteJobManager as one shared instance that checks each call's arguments through
 * BulkWriteValidator and then delegates to BulkWriteJobHandler. Validation runs first in every
 * method, so an argument it rejects does not reach the data-access or scheduler calls. getJobInfo
 * differs: the validator both checks the job and returns its info, so no handler call is made.
 */
package com.zoho.creator.cpaimpl.bulkwrite;

import com.zoho.creator.cpa.bulkwrite.BulkWriteJobEnums;
import com.zoho.creator.cpa.bulkwrite.BulkWriteJobManager;
import com.zoho.creator.cpa.bulkwrite.pojo.BulkWriteJobInfo;
import com.zoho.creator.cpa.bulkwrite.pojo.BulkWriteJobResult;
import com.zoho.creator.cpa.bulkwrite.pojo.BulkWriteRequest;
import com.zoho.creator.cpaimpl.bulkwrite.validator.BulkWriteValidator;

public class BulkWriteJobManagerImpl implements BulkWriteJobManager {

    /**
     * Created eagerly when the class loads; the class keeps no fields of its own, so the single
     * instance can be shared by all callers.
     */
    private static final BulkWriteJobManagerImpl INSTANCE = new BulkWriteJobManagerImpl();

    public static BulkWriteJobManager getInstance() {
        return INSTANCE;
    }

    @Override
    public Long createJob(BulkWriteRequest bulkWriteRequest) throws Exception {
        BulkWriteValidator.validateBulkWriteRequest(bulkWriteRequest);
        return BulkWriteJobHandler.createJob(bulkWriteRequest);
    }

    @Override
    public void updateJobInputFile(Long jobId, String fileName) throws Exception {
        BulkWriteValidator.validateUpdateInputFileParams(jobId, fileName);
        BulkWriteJobHandler.updateJobInputFile(jobId, fileName);
    }

    @Override
    public void startJob(Long jobId) throws Exception {
        BulkWriteValidator.validateStartJob(jobId);
        BulkWriteJobHandler.startJob(jobId);
    }

    @Override
    public void abortJob(Long jobId) throws Exception {
        BulkWriteValidator.validateAbortJob(jobId);
        BulkWriteJobHandler.abortJob(jobId);
    }

    @Override
    public BulkWriteJobInfo getJobInfo(Long jobId) throws Exception {
        return BulkWriteValidator.validateAndGetBulkWriteJob(jobId);
    }

    @Override
    public BulkWriteJobInfo getLiveJobInfoByFormId(Long formId) throws Exception {
        BulkWriteValidator.validateFormId(formId);
        return BulkWriteJobHandler.getLiveJobInfoByFormId(formId);
    }

    @Override
    public BulkWriteJobResult getJobResult(Long jobId, BulkWriteJobEnums.ResultType resultType) throws Exception {
        BulkWriteValidator.validateGetResultParams(jobId,resultType);
        return BulkWriteJobHandler.getJobResult(jobId,resultType);
    }

    @Override
    public boolean isJobAssociatedWithForm(Long jobId, Long formId) throws Exception {
        // The job id check runs before the form id check.
        BulkWriteValidator.validateJobId(jobId);
        BulkWriteValidator.validateFormId(formId);
        return BulkWriteJobHandler.isJobAssociatedWithForm(jobId, formId);
    }
}
