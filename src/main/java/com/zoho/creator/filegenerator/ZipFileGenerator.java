/*
 * Builds a zip archive on a given stream, hands out a row writer for each entry, and tracks the
 * compressed bytes written. Data passes through one BufferedWriter, then the zip stream, a byte
 * buffer and finally the counting stream. Entries are opened with putNextEntry and finished with
 * closeEntry, one at a time.
 */
package com.zoho.creator.filegenerator;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.output.CountingOutputStream;

public class ZipFileGenerator implements AutoCloseable {

	private ZipOutputStream zipOutputStream;
	private CountingOutputStream countingOutputStream;
	private BufferedWriter writer;
	private long maxFileSize;

	private static final Logger LOGGER = Logger.getLogger(ZipFileGenerator.class.getName());

	public ZipFileGenerator(OutputStream outputStream) throws UnsupportedEncodingException {
		countingOutputStream = new CountingOutputStream(outputStream);
		BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(countingOutputStream);					
		this.zipOutputStream = new ZipOutputStream(bufferedOutputStream);
		// No charset is passed, so text is encoded with the platform default.
		OutputStreamWriter outputStreamWriter = new OutputStreamWriter(this.zipOutputStream);
		this.writer = new BufferedWriter(outputStreamWriter);
	}

	public FileGenerator putNextEntry(String fileName, int fileType) throws IOException {
		ZipEntry file = new ZipEntry(fileName);
		this.zipOutputStream.putNextEntry(file);
		switch (fileType) {
		case FileConstants.FILETYPE_CSV:
			// The CSV writer wraps the shared BufferedWriter, and closing it would close that
			// writer too. Finish an entry with closeEntry instead.
			return new CSVFileGenerator(this.writer, FileConstants.COMMA_DELIMITER);

		default:
			// Any other type code gets null, even though the zip entry has already been opened.
			return null;
		}
	}

	public void closeEntry() throws IOException {
		// Flushing first pushes buffered text into the current entry before it closes; without it,
		// that text would land in the next entry.
		writer.flush();
		this.zipOutputStream.closeEntry();
	}
	
	public long getFileSize() {
		// Counts only bytes that have passed the inner BufferedOutputStream, so data still sitting
		// in that buffer is not yet included.
		return countingOutputStream.getByteCount();
	}

	public void setMaxSizeLimit(long limit) {
		this.maxFileSize = limit;
	}

	public boolean isSizeExceeded() {
		// Strictly greater: with no limit set, maxFileSize is 0 and any written byte exceeds it.
		return getFileSize() > maxFileSize;
	}

	@Override
	public void close() throws Exception {
		if (this.writer != null) {
			this.writer.flush();
			this.writer.close();
		}

		if (this.zipOutputStream != null) {
			this.zipOutputStream.flush();
			this.zipOutputStream.close();
		}
		
		// Logged after the streams are closed, so the count includes the zip's final bytes.
		LOGGER.log(Level.SEVERE, "Final zipFile size  :::: {0}", getFileSize());
		
	}
}
