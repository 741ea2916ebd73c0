/*
 * Builds a metadata Row for the Form table from a form id, using fixed default values for every
 * other column. It also builds the system-field component rows for that form. The table name is
 * "t_" joined with the form id. Each instance takes the next value of a static counter as its
 * FORM_LINK_ID, so link ids follow creation order. getRow builds the Row on its first call and
 * returns that same object on later calls.
 */
package com.zoho.creator.cpaunittest.ddl.row;

import com.adventnet.persistence.Row;
import com.zoho.creator.cpa.util.CPAUtil;

import java.util.ArrayList;
import java.util.List;

public class TFormRow {


    /**
     * Shared by all instances and never reset. The first TFormRow created gets link id 1 and the
     * second gets 2.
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
        // For example, formId 1001 gives the table name t_1001, the same t_<id> form that the
        // tests pass to TableIdentifier.
        this.tableName = CPAUtil.concatenate("t_", String.valueOf(formId));
        // Post-increment: this instance takes the current counter value, and the next instance
        // gets one more.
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

    public Row getRow() {
        // The Row is created only once per instance, so callers share one object and any change
        // they make to it is seen on later calls.
        if(this.row == null) {
            row = new Row("Form");
            row.set("FORM_ID", formId);
            row.set("FORM_METHOD", method);
            row.set("FORM_ACTION", action);
            row.set("TABLE_NAME", tableName);
            row.set("FORM_LINK_ID", linkId);
            row.set("SUCCESS_MSG", successMsg);
            row.set("CAPTCHA_OPTION", captchaOption);
            row.set("FORM_TYPE", formType);
            row.set("FORM_ALIGNMENT", alignment);
            row.set("STRUCTURE_TYPE", structureType);
            row.set("STATUS", status);
            row.set("ALLOW_BULK_SUBMIT", allowBulkSubmit);
            row.set("FEATURE_PROPERTY", featureProperty);
            row.set("IS_KEY_CONSTRAINT_SYNCED", isKeyConstraintSynced);
            // CATEGORY has no backing field and is always set to 1.
            row.set("CATEGORY", 1);
        }
        return row;
    }

    /**
     * Each call creates a new list and new component rows. The list holds six system fields in a
     * fixed order, starting with RECORD_LINK_ID under the label "ID", the same pair DropTableTest
     * creates for its form.
     */
    public List<TFormComponentRow> getSystemFields() {
        TFormComponentRow recordLinkId = new TFormComponentRow(formId, "ID", "RECORD_LINK_ID");
        TFormComponentRow addedUserId = new TFormComponentRow(formId, "Added User", "ADDED_USER_ID");
        TFormComponentRow modifiedUserId = new TFormComponentRow(formId, "Modified User", "MODIFIED_USER_ID");
        TFormComponentRow addedTime = new TFormComponentRow(formId, "Added Time", "ADDED_TIME");
        TFormComponentRow modifiedTime = new TFormComponentRow(formId, "Modified Time", "MODIFIED_TIME");
        TFormComponentRow recordStatus = new TFormComponentRow(formId, "Record Status", "RECORD_STATUS");
        List<TFormComponentRow> formComponents = new ArrayList<>();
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
