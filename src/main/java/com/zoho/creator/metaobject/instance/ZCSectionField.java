/*
 * Wraps section-component metadata, built through getInstance from the section row and its owning
 * component. A section is a layout element: it is not a user-input, value or auditable field. Its
 * enabled flag comes from the section row, and it reports no parent section.
 */
package com.zoho.creator.metaobject.instance;

import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Section_Field;
import com.zoho.creator.metaobject.form.FormMeta;

public class ZCSectionField extends ZCFormField {
	
	private final Form_Section_Field formSectionField;

	private ZCSectionField(FormMeta formMeta, Form_Component formComponent, Form_Section_Field formSectionField) {
		super(formMeta, formComponent);
		this.formSectionField = formSectionField;
	}
	
	public static ZCFormField getInstance(FormMeta formMeta, Form_Section_Field formSectionField) {
		Form_Component formComponent = formSectionField.getFormComponentIdBean();
		return new ZCSectionField(formMeta, formComponent, formSectionField);
	}

	@Override
	public Form_Section_Field getFormSectionFieldEntity() {
		return formSectionField;
	}
	
	@Override
	public boolean isSectionField() {
		return true;
	}
	
	@Override
	public boolean isUserInputField() {
		return false;
	}

	@Override
	public boolean isAuditableField() {
		return false;
	}

	@Override
	public boolean isSectionFieldEnabled() {
		// The stored flag is unboxed to a primitive boolean, so a null flag would throw
		// NullPointerException.
		return formSectionField.getIsEnabled();
	}
	
	@Override
	public boolean isValueField() {
		return false;
	}
	
	@Override
	public boolean isNewField() {
		return true;
	}
	
	@Override
	public ZCFormField getParentSectionField() throws Exception {
		// Returns null, since a section is not placed inside another section.
		return null;
	}

}
