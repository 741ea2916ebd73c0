package com.zoho.creator.filestorage;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.impl.FileUploadStorageImpl;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Record-level context for one file-upload field of one record. Each file is addressed by both its
 * id and its name.
 */
public interface FileUploadStorage extends RecordStorage {

  /**
   * @param applicationId   The ID of the application
   * @param formId          The ID of the form
   * @param formComponentId The ID of the component name
   * @param recordId        The ID of the record
   * @return The context for form component's storage
   */
  static FileUploadStorage newInstance(long applicationId, long formId, long formComponentId, long recordId) {
    // All four ids are fixed at construction, so each record needs its own context.
    return new FileUploadStorageImpl(applicationId, formId, formComponentId, recordId);
  }

  /**
   * @param fileId   The ID of the file
   * @param fileName The name of the uploaded file
   * @return The output stream to which the file contents can be written to.
   * @throws FileAccessException
   */
  OutputStream storeFile(long fileId, String fileName) throws FileAccessException;

  /**
   * @param fileId   The ID of the file
   * @param fileName The name of the uploaded file
   * @return The input stream through which the file contents can be read.
   * @throws FileAccessException
   */
  InputStream getFile(long fileId, String fileName) throws FileAccessException;

  /**
   * @param fileId   The ID of the file
   * @param fileName The name of the file that needs to be deleted
   * @throws FileAccessException
   */
  void deleteFile(long fileId, String fileName) throws FileAccessException;
}
