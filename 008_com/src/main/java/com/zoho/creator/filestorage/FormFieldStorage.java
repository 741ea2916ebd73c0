package com.zoho.creator.filestorage;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.impl.FormFieldStorageImpl;

/**
 * Form-field scope: deleteAllFilesInFormField clears only this field, while the inherited methods
 * clear the whole form or application.
 */
public interface FormFieldStorage extends FormStorage {

  /**
   * @param applicationId   The ID of the application
   * @param formId          The ID of the form
   * @param formComponentId The ID of the component name
   * @return The context for form component storage
   */
  static FormFieldStorage newInstance(long applicationId, long formId, long formComponentId) {
    // Returns a new context per call, bound to the given application, form and field ids.
    return new FormFieldStorageImpl(applicationId, formId, formComponentId);
  }

  /**
   * @throws FileAccessException
   */
  void deleteAllFilesInFormField() throws FileAccessException;
}
