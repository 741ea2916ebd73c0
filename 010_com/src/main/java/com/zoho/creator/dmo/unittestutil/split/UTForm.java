/*
 * Wraps a ZCForm and, once in the constructor, sorts its fields into selection, file, basic and
 * associated-subform groups held by a UTSplitFormFields. The list getters delegate to that holder,
 * so fields added to the form afterwards are not seen unless a new UTForm is built. Fields that
 * fit no group, such as sections, plain text or the one labelled "ID", are dropped.
 */
package com.zoho.creator.dmo.unittestutil.split;

import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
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
		// The split reads zcForm, so it has to run after the assignment above.
		splitFormFields = splitFormFields();
	}
	
	public ZCForm getZCForm() {
		
		return this.zcForm;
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
		
		return this.zcForm.getFormLinkName();
	}
	
	public Long getFormId() {
		
		return this.zcForm.getFormId();
	}
	
	/**
	 * Reads the field iterator once and tests each field in order. A field for which
	 * isSelectionMSField is true goes to the selection list even if later tests would also match
	 * it. Inline subforms and blueprint job lookup fields both land in the associated-subform
	 * list. Of the rest, file storage fields go to the file list, a field joins the basic list
	 * only if every exclusion holds, and anything else is skipped.
	 */
	private UTSplitFormFields splitFormFields() throws Exception {
		
		Iterator<ZCFormField> formFields = zcForm.getFormFields();
		UTSplitFormFields splitFormFields = new UTSplitFormFields();
		ZCFormField zcFormField;
		
		while(formFields.hasNext()) {
			
			zcFormField = formFields.next();
			if(CPAImplUtil.isSelectionMSField(zcFormField)) {

				splitFormFields.addSelectionField(zcFormField);
			} else if(!CPAImplUtil.isInlineSubForm(zcFormField) && !zcFormField.isBlueprintJobLookupfield()) {
				
				if(CPAImplUtil.isFileStorageField(zcFormField)) {
					
					splitFormFields.addFileFields(zcFormField);
				}
				else if (!zcFormField.isSectionField() && !zcFormField.isCompositeComponent() 
						&& !zcFormField.isIntegrationField()
						&& zcFormField.getComponentType() != ZCDBFormField.ComponentType.PLAIN_TEXT
						&& zcFormField.getComponentType() != ZCDBFormField.ComponentType.ANNOTATION
						&& !(zcFormField.isLinkField() && CPAImplUtil.isMultiValuedField(zcFormField))
						&& !(zcFormField.isRelatedField() && !CPAImplUtil.isOldSingleSelectField(zcFormField))
						&& !CPAImplUtil.isMultiUserField(zcFormField)
						&& !zcFormField.getLabelName().equals("ID")) {
					
					splitFormFields.addBasicField(zcFormField);
				} 
			} else {
				
				splitFormFields.addAssociatedSubFormFields(zcFormField);
			}
		}
		return splitFormFields;
	}
	
	public String toString() {
		
		return CPAUtil.concatenate(" Form : Form Id = ", zcForm.getFormId().toString(), ", Form Link Name = ", zcForm.getFormLinkName());
	}
}
