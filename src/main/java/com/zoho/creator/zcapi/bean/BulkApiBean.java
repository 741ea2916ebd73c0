/*
 * Contract for storing a bulk-write job's input data and linking it to the job.
 */
package com.zoho.creator.zcapi.bean;

import com.zoho.creator.cpaimpl.bulkwrite.filestorage.FormBulkWriteStorage;

import java.io.InputStream;

public interface BulkApiBean {

    void storeBulkWriteJob(Long jobId, FormBulkWriteStorage formBulkWriteStorage, InputStream inputStream, String objectKey) throws Exception;

}
