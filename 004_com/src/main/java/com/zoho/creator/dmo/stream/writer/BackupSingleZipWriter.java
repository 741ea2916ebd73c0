package com.zoho.creator.dmo.stream.writer;

import com.zoho.creator.cpa.clib.stream.writer.SingleZipWriter;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.backup.BackupLimitException;
import com.zoho.creator.dmo.backup.ChunkInfo;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;

/**
 * Single Zip Stream Writer specifically overridden for Backup
 * Throws exception if size limit reached while writing zip
 */
public class BackupSingleZipWriter extends SingleZipWriter {
    private Boolean isBackupSizeLimitEnabled;
    private AppBackupRestoreEnums.ContentType contentType;
    private AppBackupRestoreEnums.BackupSizeLimit backupSizeLimit;
    private ChunkInfo chunkInfo;

    public BackupSingleZipWriter(OutputStream outputStream, Boolean isBackupSizeLimitEnabled) {
        super(outputStream);
        this.isBackupSizeLimitEnabled = isBackupSizeLimitEnabled;
    }

    /**
     * Sets the content type, size limit and chunk information and resets the current size
     *
     * @param contentType backup content type
     * @param backupSizeLimit backup size limit
     * @param chunkInfo backup chunk information
     * @throws Exception in case if any exception occurred
     */
    public void setContentTypeLimitAndChunkInfo(AppBackupRestoreEnums.ContentType contentType, AppBackupRestoreEnums.BackupSizeLimit backupSizeLimit, ChunkInfo chunkInfo) throws Exception {
        this.contentType = contentType;
        this.backupSizeLimit = backupSizeLimit;
        this.chunkInfo = chunkInfo;
        // The size counter is reset here, so each content type is measured against its own limit
        // rather than a running total.
        resetCurrentSize();
    }

    /**
     * Write the chunk information tracker into the backup zip
     * @param rootFolder root folder
     * @throws Exception in case of any exception
     */
    public void writeChunkInfo(String rootFolder) throws Exception {
        // Writing through the overridden write and closeEntry means the appMeta.xml bytes also
        // count towards the size limit.
        String appMetaInfo = BackupRestoreUtil.getXMLDataAsString(chunkInfo.constructAppMetaXML());
        ZipEntry zipEntry = new ZipEntry(CPAUtil.concatenate(new String[] {rootFolder, "/", "appMeta.xml" }));
        putNextEntry(zipEntry);
        write(appMetaInfo.getBytes());
        closeEntry();
    }

    /**
     * Every write path checks the limit after the data is written. The exception therefore comes
     * once the size is already past the limit, and what was written stays in the stream.
     */
    public void closeEntry() throws Exception {
        super.closeEntry();
        checkLimitAndThrowException();
    }

    public void write(byte[] bytes) throws Exception {
        super.write(bytes);
        checkLimitAndThrowException();
    }

    public void write(byte[] b, int off, int len) throws Exception {
        super.write(b, off, len);
        checkLimitAndThrowException();
    }

    @Override
    public void writeHeaderRow(String[] headers) throws Exception {
        super.writeHeaderRow(headers);
        checkLimitAndThrowException();
    }

    @Override
    public void writeDataRow(Object[] data) throws Exception {
        super.writeDataRow(data);
        checkLimitAndThrowException();
    }


    public OutputStream getOutputStream() {
        return super.getOutputStream();
    }

    /**
     * Checks the current content for size limit and throws exception if limit reached
     * @throws IOException if the size limit is exceeded
     */
    private void checkLimitAndThrowException() throws IOException {
        // The check uses strictly greater than, so a size exactly at getMaxLimit passes.
        // isBackupSizeLimitEnabled must not be null, since unboxing null throws
        // NullPointerException.
        if (isBackupSizeLimitEnabled && getCurrentSize() > backupSizeLimit.getMaxLimit()) {
            throw new BackupLimitException(backupSizeLimit.getLogMessage(), contentType.toString() + " has exceeded its maximum limit - "
                    + backupSizeLimit.getMaxLimit()/AppBackupRestoreConstants.MEGABYTE_IN_BYTES + " MB");
        }
    }

}
