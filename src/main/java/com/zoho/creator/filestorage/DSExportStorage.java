package com.zoho.creator.filestorage;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.impl.DSExportStorageImpl;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Account-level context for DS export files, addressed by object key.
 */
public interface DSExportStorage extends AccountLeveStorage {

  /**
   * Gives DSExportStorage instance
   *
   * @return The context for DS export storage
   */
  static DSExportStorage newInstance() {
    // Returns a new context per call. It takes no id, so all callers share the same scope.
    return new DSExportStorageImpl();
  }


  /**
   * @param objectKey The name of the uploaded file.
   * @return The output stream to which the file contents can be written to.
   * @throws FileAccessException
   */
  OutputStream storeDSFile(String objectKey) throws FileAccessException;

  /**
   * @param objectKey The name of the uploaded file.
   * @return The input stream through which the file contents can be read.
   * @throws FileAccessException
   */
  InputStream getDSFile(String objectKey) throws FileAccessException;

  /**
   * @param objectKey The name of the file that needs to be deleted.
   * @throws FileAccessException
   */
  void deleteDSFile(String objectKey) throws FileAccessException;
}
