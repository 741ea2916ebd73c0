/*
 * Stores a bulk-write job's uploaded input in file storage with an expiry, then records the stored
 * object key on the job.
 */
package com.zoho.creator.zcapi.bean;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cpa.bulkwrite.BulkWriteJobManager;
import com.zoho.creator.cpaimpl.bulkwrite.BulkWriteJobManagerImpl;
import com.zoho.creator.cpaimpl.bulkwrite.filestorage.FormBulkWriteStorage;
import com.zoho.creator.filestorage.CreateObjectConfig;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

public class BulkWriteAPI implements BulkApiBean {

    /**
     * Three days, i.e. 259200 seconds, after which stored input files expire.
     */
    private static final long INPUT_FILE_TTL_SECONDS = TimeUnit.DAYS.toSeconds(3);

    public static BulkApiBean getInstance() throws Exception {
        return (BulkApiBean) BeanUtil.lookup("ZCreatorBulkWriteAPIBean");
    }

    @Override
    public void storeBulkWriteJob(Long jobId, FormBulkWriteStorage formBulkWriteStorage, InputStream inputStream, String objectKey) throws Exception {
        CreateObjectConfig config = CreateObjectConfig.newInstance().setTTL(INPUT_FILE_TTL_SECONDS);
        // The whole input stream is read into memory before writing. The output is closed by
        // try-with-resources before the job is updated.
        try (OutputStream outputStream = formBulkWriteStorage.storeFile(objectKey, config)) {
            outputStream.write(inputStream.readAllBytes());
        }
        // Runs only after the file write succeeded, so a failed write never leaves the job
        // pointing at the object key.
        BulkWriteJobManager bulkWriteJobManager = BulkWriteJobManagerImpl.getInstance();
        bulkWriteJobManager.updateJobInputFile(jobId, objectKey);
    }
}
