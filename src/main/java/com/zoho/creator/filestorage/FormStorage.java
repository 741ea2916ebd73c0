package com.zoho.creator.filestorage;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.impl.FormStorageImpl;

/**
 * Form scope sitting between application and form field; deleteAllFilesInForm clears one form
 * only.
 */
public interface FormStorage extends ApplicationStorage {

  /**
   * @param applicationId The ID of the application
   * @param formId        The ID of the form
   * @return The context for form storage
   */
  static FormStorage newInstance(long applicationId, long formId) {
    // Returns a new context per call, bound to the given application and form ids.
    return new FormStorageImpl(applicationId, formId);
  }

  /**
   * @throws FileAccessException
   */
  void deleteAllFilesInForm() throws FileAccessException;

}
