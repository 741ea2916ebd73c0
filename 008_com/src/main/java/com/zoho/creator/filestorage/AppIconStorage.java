package com.zoho.creator.filestorage;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.impl.AppIconStorageImpl;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Application-level context for app icons. It inherits application-wide deletion from
 * ApplicationStorage.
 */
public interface AppIconStorage extends ApplicationStorage {

  /**
   * @param applicationId The ID of the application
   * @return Context for app icon storage
   */
  static AppIconStorage newInstance(long applicationId) {
    // Returns a new context per call, bound to the given application id.
    return new AppIconStorageImpl(applicationId);
  }

  /**
   * @param objectKey The name of the uploaded file.
   * @return The output stream to which the file contents can be written to.
   * @throws FileAccessException
   */
  OutputStream storeAppIcon(String objectKey) throws FileAccessException;

  /**
   * @param objectKey The name of the uploaded file.
   * @return The input stream through which the file contents can be read.
   * @throws FileAccessException
   */
  InputStream getAppIcon(String objectKey) throws FileAccessException;

  /**
   * @param objectKey The name of the file that needs to be deleted.
   * @throws FileAccessException
   */
  void deleteAppIcon(String objectKey) throws FileAccessException;
}
