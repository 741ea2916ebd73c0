/*
 * Writes a zip of CSV entries while tracking the output size against a limit. Text goes through a
 * CSV writer, a BufferedWriter and an OutputStreamWriter into a byte-counting SizedZipOutputStream
 * over a BufferedOutputStream; raw bytes go straight to the zip stream. Each write, header or data
 * row and closeEntry is followed by checkLimit, which, when the limit is enabled, throws
 * BackupLimitException once the counted size passes maxLimit. Callers set the limit, then for each
 * entry call putNextEntry, the writes and closeEntry.
 */
package com.zoho.creator.dmo.util;

import com.zoho.creator.cpa.clib.stream.SizedZipOutputStream;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.dmo.backup.BackupLimitException;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupSizeLimitException;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ColumnDataType;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.zip.ZipEntry;

public class ZipOutputStreamWriter implements AutoCloseable {

	private SizedZipOutputStream sizeZipOutputStream;
	
	private CSVWriterAdvanced csvWriter;
	
	/**
	 * Unset until setMaxLimitAndErrorMsg. With the limit enabled, that call must come before the
	 * first write, since checkLimit reads this field and backupSizeLimitException.
	 */
	private Long maxLimit;
	
	private BackupSizeLimitException backupSizeLimitException;
	
	/**
	 * True unless the two-argument constructor passes another value.
	 */
	private Boolean isBackupSizeLimitEnabled;

	public ZipOutputStreamWriter(OutputStream outputStream) {
		BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
		
		sizeZipOutputStream = new SizedZipOutputStream(bufferedOutputStream);
		OutputStreamWriter outputStreamWriter = new OutputStreamWriter(sizeZipOutputStream);
		
		BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);
		
		csvWriter = new CSVWriterAdvanced(bufferedWriter);
		isBackupSizeLimitEnabled = true;
	}
	
	public ZipOutputStreamWriter(OutputStream outputStream, Boolean isBackupSizeLimitEnabled) {
		this(outputStream);
		this.isBackupSizeLimitEnabled = isBackupSizeLimitEnabled;
	}

	public void putNextEntry(ZipEntry zipEntry) throws IOException {
		sizeZipOutputStream.putNextEntry(zipEntry);
	}
	
	public void closeEntry() throws IOException {
		// Text held in the CSV writer's buffers is flushed first, so it lands in this entry rather
		// than the next one.
		csvWriter.flush();
		sizeZipOutputStream.closeEntry();
		checkLimit();
	}
	
	public void write(byte[] bytes) throws IOException {
		sizeZipOutputStream.write(bytes);
		// The size is checked after the bytes are written, so one write can go past the limit
		// before the exception.
		checkLimit();
	}
	
	public void write(byte[] bytes, int off, int len) throws Exception {
		sizeZipOutputStream.write(bytes, off, len);
		checkLimit();
	}
	
	public void writeHeaderRow(String[] data) throws IOException {
		csvWriter.writeHeaderRow(data);
		checkLimit();
	}
	
	public void setColumnDataTypes(ColumnDataType[] columnDataTypes) throws DataValidationException {
		csvWriter.setColumnDataTypes(columnDataTypes);
	}
	
	public void writeDataRow(Object[] data) throws DataValidationException, IOException {
		csvWriter.writeDataRow(data);
		checkLimit();
	}
	
	/**
	 * Sets the maxLimit and the backupSizeLimitException as parameters.
	 * This method also initializes the current size of the stream.
	 * 
	 * @param maxLimit to set
	 * @param backupSizeLimitException to set
	 */
	public void setMaxLimitAndErrorMsg(Long maxLimit, BackupSizeLimitException backupSizeLimitException) {
		this.maxLimit = maxLimit;
		this.backupSizeLimitException = backupSizeLimitException;
		// Resetting the counter makes the new limit apply to bytes written after this call, not to
		// what the stream already holds.
		sizeZipOutputStream.resetCurrentSize();
	}
	
	/**
	 * Checks whether the backup size limit is enabled and the currentSize of the
	 * backup object is greater than the maxLimit.
	 * 
	 * @throws IOException when currentSize is greater than the maxLimit
	 */
	private void checkLimit() throws IOException {
		// The comparison is strict, so a size exactly equal to maxLimit still passes.
		if (isBackupSizeLimitEnabled && sizeZipOutputStream.getCurrentSize() > maxLimit) {
			// The MB figure uses long division and rounds down, e.g. a maxLimit of 2.5 times
			// MEGABYTE_IN_BYTES shows as 2 MB.
			throw new BackupLimitException(backupSizeLimitException.getLogMessage(), backupSizeLimitException.toString()+" has exceeded its maximum limit - "+maxLimit/AppBackupRestoreConstants.MEGABYTE_IN_BYTES+" MB");	//No I18N
		}
	}
	
	public long getCurrentSize() {
		return sizeZipOutputStream.getCurrentSize();
	}

	@Override
	public void close() throws Exception {
		// Closes the CSV writer at the top of the writer chain.
		csvWriter.close();
	}
}
