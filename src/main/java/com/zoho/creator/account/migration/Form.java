/*
 * Holds one form's ID, link name and file-storage fields in the order they were added. Lookups by
 * component ID scan the list, and file names are routed to the matching field.
 */
package com.zoho.creator.account.migration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

class Form {
  private Long appId;
  private Long formId;
  private String formLinkName;
  List<FileDependentFormField> formFields = new ArrayList<>();

  private Form(Long appId, Long formId, String formLinkName) {
    this.formId = formId;
    this.formLinkName = formLinkName;
    this.appId = appId;
  }

  public static Form getInstance(Long appId, Long formId, String formLinkName) {
    return new Form(appId, formId, formLinkName);
  }

  public void addFields(FileDependentFormField field) {
    formFields.add(field);
  }

  public Long getFormId() {
    return this.formId;
  }

  public Long appId() {
    return this.appId;
  }

  public String getLinkName() {
    return this.formLinkName;
  }

  /**
   * Builds a new list in field order each call. The record query uses it to choose its columns.
   */
  public List<Long> getFormFieldIds() {
    List<Long> formComponentIds = new ArrayList<>();
    for (FileDependentFormField field : formFields) {
      formComponentIds.add(field.getFCId());
    }
    return formComponentIds;
  }

  /**
   * Returns the first field whose ID equals fcId by Objects.equals, or null when none matches.
   */
  public FileDependentFormField getFormField(Long fcId) {
    for (FileDependentFormField field : formFields) {
      if (Objects.equals(field.getFCId(), fcId)) {
        return field;
      }
    }
    return null;
  }

  public List<FileDependentFormField> getFormFields() {
    return this.formFields;
  }

  /**
   * fcId must belong to a field added here, because the lookup result is dereferenced directly.
   */
  public void updateFileNameForField(Long fcId, String fileName) {
    this.getFormField(fcId).addFiles(fileName);
  }

}
