/*
 * Wraps a barcode field row together with the Form_Field_Template child of its form component. It
 * exposes both entities and the template's placeholder rows. It reports the field as not auditable
 * and not user input, and treats it as excluded from lookups when the template yields TEXT data.
 */
package com.zoho.creator.metaobject.instance;

import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.entitymodel.appcreator.Form_Barcode_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Field_Template;
import com.zoho.creator.entitymodel.appcreator.Form_Field_Template_PlaceHolders;
import com.zoho.creator.metaobject.form.FormMeta;

import java.util.Iterator;

public class ZCBarcodeField extends ZCFormField {

	private final Form_Barcode_Field formBarcodeField;
	private final Form_Field_Template formFieldTemplate;

	private ZCBarcodeField(FormMeta formMeta, Form_Component formComponent, Form_Barcode_Field formBarcodeField) {
		super(formMeta, formComponent);
		this.formBarcodeField = formBarcodeField;
		// Calls next() without checking hasNext, so the component must have at least one
		// Form_Field_Template child. Only the first child is kept.
		this.formFieldTemplate = (Form_Field_Template) formComponent.getChildEntities("Form_Field_Template",
				new String[]{"FORM_COMPONENT_ID"}).next();
	}

	/**
	 * The owning Form_Component is taken from the barcode row's bean, so the caller supplies only
	 * the barcode entity.
	 */
	public static ZCFormField getInstance(FormMeta formMeta, Form_Barcode_Field formBarcodeField) {
		Form_Component formComponent = formBarcodeField.getFormComponentIdBean();
		return new ZCBarcodeField(formMeta, formComponent, formBarcodeField);
	}

	public Form_Barcode_Field getFormBarcodeFieldEntity() {
		return formBarcodeField;
	}

	public Form_Field_Template getFormFieldTemplateEntity() {
		return formFieldTemplate;
	}

	/**
	 * The placeholders are read again from the template on every call rather than stored.
	 */
	public Iterator<Form_Field_Template_PlaceHolders> getFormFieldTemplatePlaceholderEntities() {
		return formFieldTemplate.getChildEntities("Form_Field_Template_PlaceHolders",
				new String[]{"FORM_COMPONENT_ID"});
	}

	@Override
	public boolean getIsLookupExcludedField() {
		// The result depends on the template's result datatype: it is true only when that value
		// equals the DB type code of FieldEnums TEXT.
		return FieldEnums.DB_Data_Types.TEXT.getDBType() == formFieldTemplate.getResultDatatype().intValue();
	}

	@Override
	public boolean isAuditableField() {
		return false;
	}

	@Override
	public boolean isUserInputField() {
		return false;
	}
}
