package com.zoho.creator.filestorage;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.impl.ApplicationStorageImpl;

/**
 * Root of the application, form and form-field hierarchy. Each sub-interface narrows the scope
 * that its delete-all method clears.
 */
public interface ApplicationStorage extends CommonStorage {

  /**
   * @param applicationId The ID of the application
   * @return Context for application storage
   */
  static ApplicationStorage newInstance(long applicationId) {
    // Returns a new context per call, bound to the given application id.
    return new ApplicationStorageImpl(applicationId);
  }

  /**
   * @throws FileAccessException
   */
  void deleteAllFilesInApplication() throws FileAccessException;

}
