/*
 * Carries the form-specific part of an async task's context: the id of the form involved and which
 * of five form actions it concerns.
 */
package com.zoho.creator.asynctask;

public class AsyncFormTaskContext extends AsyncTaskContext {

  private Long formId;
  private FormAction action;
  
  public enum FormAction {
    ADD,
    UPDATE,
    DELETE,
    MODIFY,
    DROP
  }

  public Long getFormId() {
    return formId;
  }

  public void setFormId(Long formId) {
    this.formId = formId;
  }

  public FormAction getAction() {
    return action;
  }

  public void setAction(FormAction action) {
    this.action = action;
  }
  
}
