/*
 * Wraps a single zip output stream and stops a backup once the data written for the current
 * content type goes over its configured maximum size. Each write, row or entry close is passed to
 * SingleZipWriter first and is then followed by a size check. setContentTypeAndMaxLimit chooses
 * the limit and resets the running size, so each content type is measured on its own.
 */
package com.zoho.creator.dmo.stream.writer;

import com.zoho.creator.cpa.clib.stream.writer.SingleZipWriter;
import com.zoho.creator.dmo.backup.BackupLimitException;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import java.io.IOException;
import java.io.OutputStream;

public class BackupSingleZipWriter extends SingleZipWriter {

    private Boolean isBackupSizeLimitEnabled;
    private AppBackupRestoreEnums.ContentType contentType;
    private AppBackupRestoreEnums.BackupSizeLimit backupSizeLimit;

    /**
     * isBackupSizeLimitEnabled is unboxed on every check, so it must not be null.
     */
    public BackupSingleZipWriter(OutputStream outputStream, Boolean isBackupSizeLimitEnabled) throws Exception {
        super(outputStream);
        this.isBackupSizeLimitEnabled = isBackupSizeLimitEnabled;
    }

    /**
     * This must be called before the first write when limits are enabled, since the check reads
     * backupSizeLimit and contentType. Resetting the size means bytes from an earlier content type
     * do not count against this one.
     */
    public void setContentTypeAndMaxLimit(AppBackupRestoreEnums.ContentType contentType, AppBackupRestoreEnums.BackupSizeLimit backupSizeLimit) throws Exception {
        this.contentType = contentType;
        this.backupSizeLimit = backupSizeLimit;
        this.resetCurrentSize();
    }

    /**
     * The check comes after the parent call, so the data that pushes the size over the limit has
     * already been written when the exception is thrown.
     */
    @Override
    public void closeEntry() throws Exception {
        super.closeEntry();
        this.checkLimitAndThrowException();
    }

    @Override
    public void write(byte[] bytes) throws Exception {
        super.write(bytes);
        this.checkLimitAndThrowException();
    }

    @Override
    public void write(byte[] bytes, int off, int len) throws Exception {
        super.write(bytes, off, len);
        this.checkLimitAndThrowException();
    }

    @Override
    public void writeHeaderRow(String[] headers) throws Exception {
        super.writeHeaderRow(headers);
        this.checkLimitAndThrowException();
    }

    @Override
    public void writeDataRow(Object[] objects) throws Exception {
        super.writeDataRow(objects);
        this.checkLimitAndThrowException();
    }

    @Override
    public OutputStream getOutputStream() {
        return super.getOutputStream();
    }

    /**
     * The comparison is strictly greater than, so a size exactly equal to getMaxLimit() is still
     * allowed.
     */
    private void checkLimitAndThrowException() throws IOException {
        if (this.isBackupSizeLimitEnabled) {
            if (this.getCurrentSize() > this.backupSizeLimit.getMaxLimit()) {
                throw new BackupLimitException(this.backupSizeLimit.getLogMessage(),
                        this.contentType.toString() + " has exceeded its maximum limit - " + (this.backupSizeLimit.getMaxLimit() / AppBackupRestoreConstants.MEGABYTE_IN_BYTES) + " MB");
            }
        }
    }

}
