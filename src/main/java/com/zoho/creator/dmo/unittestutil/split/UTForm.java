/*
 * Wraps a metadata form and sorts its fields once, at construction, into selection, associated
 * subform, file-storage and basic lists, which the getters return. Each field goes into at most
 * one list, and the first test it matches decides which. Fields that match no test are left out of
 * all four lists.
 */
package com.zoho.creator.dmo.unittestutil.split;

import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.form.metautil.ZCFormFieldUtil;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Iterator;
import java.util.List;

public class UTForm {
	
	private ZCForm zcForm;
	private UTSplitFormFields splitFormFields;

	public UTForm(ZCForm zcForm) throws Exception {
		this.zcForm = zcForm;
		// The split runs once here, so later changes to the wrapped form's fields are not
		// reflected in the getters.
		splitFormFields = splitFormFields();
	}
	
	public ZCForm getZCForm() {
		return zcForm;
	}
	
	public List<ZCFormField> getBasicFields() {
		return splitFormFields.getBasicFields();
	}

	public List<ZCFormField> getSelectionFields() {
		return splitFormFields.getSelectionFields();
	}

	public List<ZCFormField> getAssociatedSubFormFields() {
		return splitFormFields.getAssociatedSubFormFields();
	}

	public List<ZCFormField> getFileFields() {
		return splitFormFields.getFileFields();
	}
	
	public String getFormLinkName() {
		return zcForm.getFormLinkName();
	}

	public Long getFormId() {
		return zcForm.getFormId();
	}

	private UTSplitFormFields splitFormFields() throws Exception {
		Iterator<ZCFormField> formFields = zcForm.getFormFields();
		UTSplitFormFields splitFields = new UTSplitFormFields();
		while (formFields.hasNext()) {
			ZCFormField zcFormField = formFields.next();
			// Test order matters: a field that passes an earlier check is never tested against the
			// later ones.
			if (CPAImplUtil.isSelectionMSField(zcFormField)) {
				splitFields.addSelectionField(zcFormField);
			} else if (CPAImplUtil.isInlineSubForm(zcFormField) || zcFormField.isBlueprintJobLookupfield()) {
				splitFields.addAssociatedSubFormFields(zcFormField);
			} else if (CPAImplUtil.isFileStorageField(zcFormField)) {
				splitFields.addFileFields(zcFormField);
			} else if (!zcFormField.isSectionField() && !zcFormField.isCompositeComponent()
					&& !zcFormField.isIntegrationField()
					&& zcFormField.getComponentType() != ZCDBFormField.ComponentType.PLAIN_TEXT
					&& (ZCFormFieldUtil.getFieldGrouping(zcFormField) != FieldEnums.FieldGrouping.BACKEND_PROCESSING
							|| ZCFormFieldUtil.isBluePrintLookupField(zcFormField))
					&& (!zcFormField.isLinkField() || !CPAImplUtil.isMultiValuedField(zcFormField))
					&& (!zcFormField.isRelatedField() || CPAImplUtil.isOldSingleSelectField(zcFormField))
					&& !CPAImplUtil.isMultiUserField(zcFormField)
					&& !zcFormField.getLabelName().equals("ID")) {
				splitFields.addBasicField(zcFormField);
			}

		}
		return splitFields;
	}

	@Override
	public String toString() {
		return CPAUtil.concatenate(" Form : Form Id = ", zcForm.getFormId().toString(),
					", Form Link Name = ", zcForm.getFormLinkName());
	}
	
	
}
