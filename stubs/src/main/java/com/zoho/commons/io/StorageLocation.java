// Stand-in for the maker's StorageLocation: a place (disk folder, object store ...) files are read from and written to.
package com.zoho.commons.io;

import java.io.InputStream;
import java.io.OutputStream;

public interface StorageLocation extends com.zoho.creator.cpa.clib.stream.util.StorageLocation {

	InputStream getInputStream(String path) throws Exception;

	OutputStream getOutputStream(String path) throws Exception;

	boolean doesFileExists(String path) throws Exception;

	/** Number of files under the path prefix; a location that cannot list its files does not support it. */
	default long getFileCount(String pathPrefix) throws Exception {
		throw new UnsupportedOperationException(getClass().getName() + " cannot count files");
	}
}
