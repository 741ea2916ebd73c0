/*
 * Static helpers that write, read and remove named files in one form's bulk write storage area.
 * Each call builds a fresh FormBulkWriteStorage for the given application and form, so nothing is
 * cached between calls. Files written through addFile carry a time-to-live and replace any object
 * already stored under the same name.
 */
package com.zoho.creator.cpaimpl.bulkwrite.filestorage;

import com.zoho.creator.cpa.bulkwrite.BulkWriteJobConstants;
import com.zoho.creator.filestorage.CreateObjectConfig;

import java.io.InputStream;
import java.io.OutputStream;

public class BulkWriteStratusAPI {
    public static OutputStream addFile(Long applicationId, Long formId, String fileName) throws Exception {
        FormBulkWriteStorage formBulkWriteStorage = FormBulkWriteStorage.getInstance(applicationId, formId);
        CreateObjectConfig createObjectConfig = CreateObjectConfig.newInstance();
        // intValue narrows the constant to an int, so a value above Integer.MAX_VALUE would wrap
        // to a different number.
        createObjectConfig.setTTL(BulkWriteJobConstants.JOB_CLEANUP_EXPIRY_DURATION_SECONDS.intValue());
        // Asks the store to overwrite an existing object with this name.
        createObjectConfig.overwriteExisting();
        // The content is written by the caller through the returned stream.
        return formBulkWriteStorage.storeFile(fileName, createObjectConfig);
    }

    public static InputStream getFile(Long applicationId, Long formId, String fileName) throws Exception {
        FormBulkWriteStorage formBulkWriteStorage = FormBulkWriteStorage.getInstance(applicationId, formId);
        return formBulkWriteStorage.getFile(fileName);
    }

    public static void removeFile(Long applicationId, Long formId, String fileName) throws Exception {
        FormBulkWriteStorage formBulkWriteStorage = FormBulkWriteStorage.getInstance(applicationId, formId);
        // In FormBulkWriteStorageImpl this goes to trashObjectInternal.
        formBulkWriteStorage.deleteFile(fileName);
    }
}
