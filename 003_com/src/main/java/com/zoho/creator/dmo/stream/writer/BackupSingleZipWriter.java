/*
 * Wraps SingleZipWriter so that each write, header or data row and entry close is followed by a
 * size check. When limits are enabled and the running size passes the current content limit, a
 * BackupLimitException naming the content type is thrown. setContentSizeLimitAndInfo must run
 * before writing each content part: it sets the type, limit and info, and resets the size counter
 * so each part is measured on its own.
 */
package com.zoho.creator.dmo.stream.writer;

import com.zoho.creator.dmo.backup.BackupLimitException;
import com.zoho.creator.dmo.info.Info;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.internal.commons.io.SingleZipWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;

public class BackupSingleZipWriter extends SingleZipWriter {

    
    private Boolean isBackupSizeLimitEnabled;
    private AppBackupRestoreEnums.ContentType contentType;
    private AppBackupRestoreEnums.BackupContentSizeLimit contentSizeLimit;
    private Info info;


    public BackupSingleZipWriter(OutputStream outputStream, Boolean isBackupSizeLimitEnabled) {
        super(outputStream);
        this.isBackupSizeLimitEnabled = isBackupSizeLimitEnabled;
    }


    public void setContentSizeLimitAndInfo(AppBackupRestoreEnums.BackupContentSizeLimit contentSizeLimit, Info info) throws Exception {
        this.contentType = info.getBasicInfo().getContentType();
        this.contentSizeLimit = contentSizeLimit;
        this.info = info;
        // Resetting the counter means earlier content parts in the same stream do not count
        // against this part's limit.
        resetCurrentSize();
    }

    /**
     * Uses the overridden putNextEntry/write/closeEntry path, so the info XML itself counts toward
     * the limit.
     */
    public void writeBackupInfo(String infoPath) throws Exception {
        String appMetaInfo = BackupRestoreUtil.getXMLDataAsString(info.constructXML());
        ZipEntry zipEntry = new ZipEntry(infoPath);
        putNextEntry(zipEntry);
        write(appMetaInfo.getBytes());
        closeEntry();
    }

    @Override
    public void closeEntry() throws Exception {
        super.closeEntry();
        checkLimitAndThrowException();
    }

    @Override
    public void write(byte[] buffer) throws Exception {
        super.write(buffer);
        checkLimitAndThrowException();
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws Exception {
        super.write(buffer, offset, length);
        checkLimitAndThrowException();
    }

    @Override
    public void writeHeaderRow(String[] headerRow) throws Exception {
        super.writeHeaderRow(headerRow);
        checkLimitAndThrowException();
    }

    @Override
    public void writeDataRow(Object[] dataRow) throws Exception {
        super.writeDataRow(dataRow);
        checkLimitAndThrowException();
    }

    
    public OutputStream getOutputStream() {
        return super.getOutputStream();
    }

    
    private void checkLimitAndThrowException() throws IOException {
        // The check runs after the data is written, so the bytes that cross the limit are already
        // in the stream; when limits are disabled, short-circuiting means contentSizeLimit and
        // contentType are never read.
        if (isBackupSizeLimitEnabled && getCurrentSize() > contentSizeLimit.getMaxLimit()) {
            throw new BackupLimitException(
                contentSizeLimit.getLogMessage(),
                contentType.toString() + " has exceeded its maximum limit - " + (contentSizeLimit.getMaxLimit() / AppBackupRestoreConstants.MEGABYTE_IN_BYTES) + " MB"
            );
        }
    }


}
