/*
 * Wraps a ZCForm and, while it is being built, sorts each of its fields into one of four kinds
 * (basic, selection, associated subform, file) or drops it, so each kind can be compared on its
 * own. The getters for each kind delegate to UTSplitFormFields, which returns the fields sorted by
 * label name. toString describes the form by its id and link name.
 */
package com.zoho.creator.dmo.unittest.backuprestore.split;

import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Iterator;
import java.util.List;

public class UTForm {

    private UTSplitFormFields splitFormFields;
    private ZCForm zcForm;
    public UTForm(ZCForm zcForm) throws Exception {
        this.zcForm = zcForm;
        // The split is computed once, here; the getters read this result and never scan zcForm
        // again.
        this.splitFormFields = splitFormFields();
    }
    public ZCForm getZCForm(){
        return zcForm;
    }
    public List<ZCFormField> getBasicFields() {
        return this.splitFormFields.getBasicFields();
    }

    public List<ZCFormField> getSelectionFields() {
        return this.splitFormFields.getSelectionFields();
    }

    public List<ZCFormField> getAssociatedSubFormFields() {
        return this.splitFormFields.getAssociatedSubFormFields();
    }

    public List<ZCFormField> getFileFields() {
        return this.splitFormFields.getFileFields();
    }

    public String getFormLinkName() {
        return this.zcForm.getFormLinkName();
    }

    public Long getFormId() {
        return this.zcForm.getFormId();
    }

    /**
     * The branches are tested in order and the first match wins, so a field that passes more than
     * one test lands only in the earliest matching kind. For example, a multi-select selection
     * field goes to the selection fields even if a later test would also match it.
     */
    private UTSplitFormFields splitFormFields() throws Exception {

        Iterator<ZCFormField> formFields = this.zcForm.getFormFields();
        UTSplitFormFields splitFields = new UTSplitFormFields();
        while (formFields.hasNext()) {
            ZCFormField zcFormField = formFields.next();
            if (CPAImplUtil.isSelectionMSField(zcFormField)) {
                splitFields.addSelectionField(zcFormField);
            } else if (CPAImplUtil.isInlineSubForm(zcFormField) || zcFormField.isBlueprintJobLookupfield()) {
                // Blueprint job lookup fields are grouped with inline subforms, so both are
                // compared as associated subform fields.
                splitFields.addAssociatedSubFormFields(zcFormField);
            } else if (CPAImplUtil.isFileStorageField(zcFormField)) {
                splitFields.addFileFields(zcFormField);
            } else if (zcFormField.isSectionField() || zcFormField.isCompositeComponent() || zcFormField.isIntegrationField() ||
                    zcFormField.getComponentType() == ZCDBFormField.ComponentType.PLAIN_TEXT || zcFormField.getComponentType() == ZCDBFormField.ComponentType.ANNOTATION
                    || (zcFormField.isLinkField() && CPAImplUtil.isMultiValuedField(zcFormField))
                    || (zcFormField.isRelatedField() && !CPAImplUtil.isOldSingleSelectField(zcFormField))
                    || CPAImplUtil.isMultiUserField(zcFormField)|| zcFormField.getLabelName().equals("ID")) {
                //There is no need to resolve any field for unsupported fields in restore,so ignore the field
            } else {
                // Only fields that match none of the earlier kinds and none of the skipped cases
                // reach this branch. The skipped cases are sections, composites, integration
                // fields, plain text, annotations, multi-valued links, related fields that are not
                // old single-selects, multi-user fields, and the field labelled "ID".
                splitFields.addBasicField(zcFormField);
            }
        }
        return splitFields;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(CPAUtil.concatenate(" Form : Form Id = ", this.zcForm.getFormId().toString(), ", Form Link Name = ", this.zcForm.getFormLinkName()));
        return sb.toString();
    }
}
