/*
 * Declares the operations on a bulk write job, keyed by a Long id: create it from a request,
 * attach an input file key, start, abort, and read its info, its live job per form, and its result
 * by ResultType. The implementation comes through getInstance.
 */
package com.zoho.creator.cpa.bulkwrite;

import com.zoho.creator.cpa.bulkwrite.pojo.BulkWriteJobInfo;
import com.zoho.creator.cpa.bulkwrite.pojo.BulkWriteJobResult;
import com.zoho.creator.cpa.bulkwrite.pojo.BulkWriteRequest;
import com.zoho.creator.cpa.provider.CPAObjectProvider;

public interface BulkWriteJobManager {

    /**
     * Each call asks the CPAObjectProvider singleton, so that provider, not this interface,
     * decides which implementation is returned.
     */
    static BulkWriteJobManager getInstance() {
        return CPAObjectProvider.getInstance().getBulkWriteManagerInstance();
    }

    Long createJob(BulkWriteRequest bulkWriteRequest) throws Exception;

    void updateJobInputFile(Long jobId, String inputFileKey) throws Exception;

    void startJob(Long jobId) throws Exception;

    void abortJob(Long jobId) throws Exception;

    BulkWriteJobInfo getJobInfo(Long bulkWriteJobId) throws Exception;

    /**
     * Get the live (non-terminal) bulk write job for a form.
     */
    BulkWriteJobInfo getLiveJobInfoByFormId(Long formId) throws Exception;

    BulkWriteJobResult getJobResult(Long bulkWriteJobId, BulkWriteJobEnums.ResultType resultType) throws Exception;

    /**
     * Check if a job is associated with the given form.
     */
    boolean isJobAssociatedWithForm(Long jobId, Long formLinkId) throws Exception;

}
