/*
 * Extends the small text field with an image entity. Image type and dimension are read directly
 * from that entity, the field is kept out of auditing and its initial value is an empty string.
 */
package com.zoho.creator.metaobject.instance;

import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Image_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Text_Field;
import com.zoho.creator.metaobject.form.FormMeta;

public class ZCImageField extends ZCSmallTextField {
	private final Form_Image_Field formImageField;
	
	private ZCImageField(FormMeta formMeta, Form_Component formComponent, Form_Text_Field formTextField, Form_Image_Field formImageField) {
		super(formMeta, formComponent, formTextField);
		this.formImageField = formImageField;
	}

	/**
	 * Callers supply the component and text-field entities directly; the text entity goes to the
	 * small-text parent constructor.
	 */
	public static ZCImageField getInstance(FormMeta formMeta, Form_Component formComponent, Form_Text_Field formTextField, Form_Image_Field formImageField) {
		return new ZCImageField(formMeta, formComponent, formTextField, formImageField);
	}
	
	@Override
	public Form_Image_Field getFormImageFieldEntity() {
		return formImageField;
	}
	
	@Override
	public int getImageType() {
		return formImageField.getType();
	}
	
	@Override
	public boolean isAuditableField() {
		return Boolean.FALSE;
    }
	
	@Override
	public int getImageDimension() {
		return formImageField.getDimension();
	}
	
	@Override
	public Object getInitialValue() {
		return "";
	}
}
