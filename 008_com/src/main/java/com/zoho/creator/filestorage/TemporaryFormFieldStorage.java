package com.zoho.creator.filestorage;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.impl.TemporaryFormFieldStorageImpl;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Form-field context for temporary files. Its inherited deleteAllFilesInFormField clears the same
 * field.
 */
public interface TemporaryFormFieldStorage extends FormFieldStorage {

  /**
   * @param applicationId   The ID of the application
   * @param formId          The ID of the form
   * @param formComponentId The ID of the component name
   * @return The context for temporary form field storage
   */
  static TemporaryFormFieldStorage newInstance(long applicationId, long formId, long formComponentId) {
    // Takes the same ids as FormFieldStorage and returns a new context per call.
    return new TemporaryFormFieldStorageImpl(applicationId, formId, formComponentId);
  }

  /**
   * @param objectKey The name of the file
   * @return The output stream to which the file contents can be written to.
   * @throws FileAccessException
   */
  OutputStream storeTemporaryFile(String objectKey) throws FileAccessException;

  /**
   * @param objectKey The name of the temporary file.
   * @return The input stream through which the file contents can be read.
   * @throws FileAccessException
   */
  InputStream getTemporaryFile(String objectKey) throws FileAccessException;

  /**
   * @param objectKey The name of the temporary file that needs to be deleted
   * @throws FileAccessException
   */
  void deleteTemporaryFile(String objectKey) throws FileAccessException;
}
