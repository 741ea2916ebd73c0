// Stand-in for the maker's ZipReader: a FileReader that walks the entries of a zip archive.
package com.zoho.commons.io;

import java.util.zip.ZipEntry;

public interface ZipReader extends FileReader {

	/** The next entry, or null at the end. */
	ZipEntry getNextEntry() throws Exception;
}
