/*
 * Builds and holds text-type form fields. getInstance reads the component type of the
 * Form_Component behind a Form_Text_Field. For TEXT, email, URL, image-like and media types, it
 * loads the matching child entity and hands construction to that field's own factory. Every other
 * component type gets a plain ZCSmallTextField that keeps the text-field entity and reports its
 * max length.
 */
package com.zoho.creator.metaobject.instance;

import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Email_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Image_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Media_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Simple_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Text_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Url_Field;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.form.FormMeta;

public class ZCSmallTextField extends ZCFormField {
	
	Form_Text_Field formTextField;
	
	/**
	 * The constructor is package-private, so instances come from getInstance or from classes in
	 * this package.
	 */
	ZCSmallTextField(FormMeta form, Form_Component formComponent, Form_Text_Field formTextField) {
		super(form, formComponent);
		this.formTextField=formTextField;
	}
	public static ZCSmallTextField getInstance(FormMeta form,Form_Text_Field formTextField)
	{
		Form_Component formComponent=formTextField.getFormComponentIdBean();
		
		switch(ZCDBFormField.ComponentType.fromValue(formComponent.getComponentType())) {
		case TEXT:
			// Each branch reads the first child row linked by FORM_COMPONENT_ID through next(), so
			// a row of the matching child table must exist for that component type.
			Form_Simple_Field formSimpleField=(Form_Simple_Field)formTextField.getChildEntities("Form_Simple_Field", new String[]{"FORM_COMPONENT_ID"}).next();
			return  ZCSimpleTextField.getInstance(form,formComponent,formTextField,formSimpleField);
			
		case EMAIL_ADDRESS:
			Form_Email_Field formEmailField=(Form_Email_Field)formTextField.getChildEntities("Form_Email_Field", new String[]{"FORM_COMPONENT_ID"}).next();
			return  ZCEmailField.getInstance(form,formComponent,formTextField,formEmailField);

		case URL:
			Form_Url_Field formUrlField=(Form_Url_Field)formTextField.getChildEntities("Form_Url_Field", new String[]{"FORM_COMPONENT_ID"}).next();
			return  ZCURLField.getInstance(form,formComponent,formTextField,formUrlField);
			
		// IMAGE, MULTI_IMAGE and SIGNATURE share one image child table and the ZCImageField
		// factory, and AUDIO and VIDEO likewise share the media table.
		case IMAGE:
		case MULTI_IMAGE:
		case SIGNATURE:
			Form_Image_Field formImgField=(Form_Image_Field)formTextField.getChildEntities("Form_Image_Field", new String[]{"FORM_COMPONENT_ID"}).next();
			return  ZCImageField.getInstance(form,formComponent,formTextField,formImgField);

		case AUDIO:
		case VIDEO:
			Form_Media_Field formMediaField=(Form_Media_Field)formTextField.getChildEntities("Form_Media_Field", new String[]{"FORM_COMPONENT_ID"}).next();
			return  ZCMediaField.getInstance(form,formComponent,formTextField,formMediaField);
			
		// Any component type not listed above gets a generic text field with no child entity.
		default:
			return new ZCSmallTextField(form,formComponent,formTextField);
		}
	}
	
	@Override
	public Form_Text_Field getFormTextFieldEntity()
	{
		return this.formTextField;
	}
	@Override
	public Integer getTextFieldMaxLength() {
		// The max length is read straight from the stored text-field entity.
		return formTextField.getMaxLength();
	}
	
}
