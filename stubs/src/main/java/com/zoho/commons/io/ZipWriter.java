// Stand-in for the maker's ZipWriter: a FileWriter that writes the entries of a zip archive.
package com.zoho.commons.io;

import java.io.OutputStream;
import java.util.zip.ZipEntry;

public interface ZipWriter extends FileWriter {

	void putNextEntry(ZipEntry entry) throws Exception;

	void closeEntry() throws Exception;

	/** The stream of the current entry. */
	OutputStream getOutputStream();

	void finish() throws Exception;

	/** Bytes written so far. */
	Long getCurrentSize();
}
