/*
 * Builds a test-fixture row for the Form table from a form id. Every other column gets a fixed
 * default, and the link id comes from a class-wide counter. getRow assembles the persistence Row
 * once and caches it. getSystemFields makes the six standard component rows for the same form, so
 * a caller can take the form's row and then add those component rows under the same form id.
 */
package com.zoho.creator.cpaunittest.ddl.row;

import com.adventnet.persistence.Row;
import com.zoho.creator.cpa.util.CPAUtil;

import java.util.ArrayList;
import java.util.List;

public class TFormRow {

  /**
   * Shared by all instances in the JVM and never reset, so link ids run 1, 2, 3 in construction
   * order across every form built in the run.
   */
  private static int linkIdCounter = 1;

  private final Long formId;
  private final String method;
  private final String action;
  private final String tableName;
  private final int linkId;
  private final String successMsg;
  private final int captchaOption;
  private final int formType;
  private final int alignment;
  private final int structureType;
  private final int status;
  private final int allowBulkSubmit;
  private final int featureProperty;
  private final int isKeyConstraintSynced;

  private Row row;

  public TFormRow(Long formId) {
    this.formId = formId;
    this.method = "POST";
    this.action = "no action page";
    // The table name comes only from the form id, so two TFormRow objects with the same id name
    // the same table.
    this.tableName = CPAUtil.concatenate(new String[]{"t_", String.valueOf(formId)});
    this.linkId = linkIdCounter++;
    this.successMsg = "Data Added SuccessFully!";
    this.captchaOption = 0;
    this.formType = 1;
    this.alignment = 1;
    this.structureType = 1;
    this.status = 1;
    this.allowBulkSubmit = 0;
    this.featureProperty = 0;
    this.isKeyConstraintSynced = 1;
  }

  /**
   * Built on the first call and cached, so later calls return the same Row object and any change a
   * caller makes to it is kept.
   */
  public Row getRow() {
    if (this.row == null) {
      this.row = new Row("Form");
      this.row.set("FORM_ID", this.formId);
      this.row.set("FORM_METHOD", this.method);
      this.row.set("FORM_ACTION", this.action);
      this.row.set("TABLE_NAME", this.tableName);
      this.row.set("FORM_LINK_ID", this.linkId);
      this.row.set("SUCCESS_MSG", this.successMsg);
      this.row.set("CAPTCHA_OPTION", this.captchaOption);
      this.row.set("FORM_TYPE", this.formType);
      this.row.set("FORM_ALIGNMENT", this.alignment);
      this.row.set("STRUCTURE_TYPE", this.structureType);
      this.row.set("STATUS", this.status);
      this.row.set("ALLOW_BULK_SUBMIT", this.allowBulkSubmit);
      this.row.set("FEATURE_PROPERTY", this.featureProperty);
      this.row.set("IS_KEY_CONSTRAINT_SYNCED", this.isKeyConstraintSynced);
    }
    return row;
  }

  /**
   * Each call creates new component rows, and each draws a fresh component id, so calling twice
   * gives two separate sets. All six column names have fixed sequence numbers in
   * TFormComponentRow, so they don't advance the form's counter for custom fields.
   */
  public List<TFormComponentRow> getSystemFields() {
    TFormComponentRow recordLinkId = new TFormComponentRow(this.formId, "ID", "RECORD_LINK_ID");
    TFormComponentRow addedUserId = new TFormComponentRow(this.formId, "Added User", "ADDED_USER_ID");
    TFormComponentRow modifiedUserId = new TFormComponentRow(this.formId, "Modified User", "MODIFIED_USER_ID");
    TFormComponentRow addedTime = new TFormComponentRow(this.formId, "Added Time", "ADDED_TIME");
    TFormComponentRow modifiedTime = new TFormComponentRow(this.formId, "Modified Time", "MODIFIED_TIME");
    TFormComponentRow recordStatus = new TFormComponentRow(this.formId, "Record Status", "RECORD_STATUS");
    List<TFormComponentRow> formComponents = new ArrayList();
    formComponents.add(recordLinkId);
    formComponents.add(addedUserId);
    formComponents.add(modifiedUserId);
    formComponents.add(addedTime);
    formComponents.add(modifiedTime);
    formComponents.add(recordStatus);
    return formComponents;
  }

  public Long getFormId() {
    return formId;
  }

  public String getTableName() {
    return tableName;
  }

}
