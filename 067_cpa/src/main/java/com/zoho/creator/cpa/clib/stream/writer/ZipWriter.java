/*
 * Combines FileWriter's byte and row writing with SizedStream size reporting and control over zip
 * entries.
 */
package com.zoho.creator.cpa.clib.stream.writer;

import com.zoho.creator.cpa.clib.stream.SizedStream;

import java.io.OutputStream;
import java.util.zip.ZipEntry;

public interface ZipWriter extends FileWriter, SizedStream {

  public void putNextEntry(ZipEntry e) throws Exception;

  public void closeEntry() throws Exception;

  public OutputStream getOutputStream();

  public void finish() throws Exception;

}
