/*
 * Declares how batch jobs are created, cancelled and listed. Listing returns an Iterator of
 * BatchJob, and implementations decide where jobs are kept.
 */
package com.zoho.creator.async.batchjob;

import com.zoho.creator.async.batchjob.exception.BatchJobException;
import com.zoho.creator.async.batchjob.util.BatchEnums;
import com.zoho.creator.async.exception.AsyncException;

import java.util.Iterator;

public interface BatchJobManager {

    Long createJob(BatchJobParams jobParams) throws AsyncException;

    void cancelJob(Long rule_id, Long job_id) throws AsyncException;

    /**
     * Unlike the other overload, this one also takes the job type and declares BatchJobException.
     */
    void cancelJob(BatchEnums.JobType jobType, Long rule_id, Long job_id) throws BatchJobException;

    Iterator<BatchJob> getJobs(BatchEnums.JobType jobType) throws AsyncException;

    Iterator<BatchJob> getJobs(BatchJobPredicate predicate);

    class BatchJobPredicate{

    }

}
