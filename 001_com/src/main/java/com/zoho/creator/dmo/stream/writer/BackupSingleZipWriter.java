/*
 * Writes backup content into one zip on a given stream. When the size limit is enabled, it throws
 * a backup limit exception as soon as the written size passes the limit for the current content
 * type. setContentSizeLimitAndInfo must run before any write, because it supplies the info and the
 * limit and restarts the size count.
 */
package com.zoho.creator.dmo.stream.writer;

import com.zoho.creator.cpa.clib.stream.writer.SingleZipWriter;
import com.zoho.creator.dmo.backup.BackupLimitException;
import com.zoho.creator.dmo.backup.Info;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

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
		contentType = info.getBasicInfo().getContentType();
		this.contentSizeLimit = contentSizeLimit;
		this.info = info;
		// Restarting the count makes each content type's limit apply only to what is written after
		// this call.
		resetCurrentSize();
	}
	
	public void writeBackupInfo(String infoEntryName) throws Exception {
		String appMetaInfo = BackupRestoreUtil.getXMLDataAsString(info.constructXML());
		ZipEntry zipEntry = new ZipEntry(infoEntryName);
		// The info entry goes through the overridden write and closeEntry, so it counts toward the
		// limit and is checked against it.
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
	
	@Override
	public OutputStream getOutputStream() {return super.getOutputStream();}
	
	private void checkLimitAndThrowException() throws IOException {
	
	  if(isBackupSizeLimitEnabled) {
		  // The check runs after each write, so the bytes that pass the limit are already written.
		  // With a 10 MB limit, a size of 10 MB plus one byte throws.
		  if(getCurrentSize() > contentSizeLimit.getMaxLimit()) {
			  throw new BackupLimitException(contentSizeLimit.getLogMessage(), contentType.toString() + " has exceeded its maximum limit - " + contentSizeLimit.getMaxLimit()/(AppBackupRestoreConstants.MEGABYTE_IN_BYTES) +" MB");
		  }
	  }
		
	}
	
}
