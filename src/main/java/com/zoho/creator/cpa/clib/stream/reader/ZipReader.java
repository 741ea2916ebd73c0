/*
 * Adds zip entry stepping to FileReader; reads use the current entry.
 */
package com.zoho.creator.cpa.clib.stream.reader;

import java.util.zip.ZipEntry;

public interface ZipReader extends FileReader {

  public ZipEntry getNextEntry() throws Exception;

}
