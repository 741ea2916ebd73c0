/*
 * Abstracts storage addressed by a path with file name; MultiZipWriter opens each chunk's output
 * stream through it.
 */
package com.zoho.creator.cpa.clib.stream.util;

import java.io.InputStream;
import java.io.OutputStream;

public interface StorageLocation {

    OutputStream getOutputStream(String filePathWithName) throws Exception;

    InputStream getInputStream(String filePathWithName) throws Exception;

    boolean doesFileExists(String filePathWithName) throws Exception;
}
