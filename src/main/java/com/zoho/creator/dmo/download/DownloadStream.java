/*
 * Defines a closeable download that gives its file name and byte count and then runs the download.
 */
package com.zoho.creator.dmo.download;

public interface DownloadStream extends AutoCloseable {

	String getFileName();

	Long getNoOfBytes() throws Exception;

	void doDownload() throws Exception;

	void close() throws Exception;
}
