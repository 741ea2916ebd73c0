/*
 * Builds the field object for a text-type form component. getInstance reads the integer type code
 * from the Form_Text_Field's parent Form_Component and hands off to the matching subclass factory.
 * It passes along the first child row of that subtype found under the same FORM_COMPONENT_ID.
 * Types with no dedicated subclass fall back to a plain ZCSmallTextField. Every subclass keeps the
 * Form_Text_Field given to this constructor, so settings such as maximum length come from that one
 * entity.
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

public class ZCSmallTextField extends ZCFormField{

	
	/**
	 * Text-field row held for every subclass, which hand it up through this package-private
	 * constructor.
	 */
	Form_Text_Field formTextField;
	
    ZCSmallTextField(FormMeta formMeta, Form_Component formComponent, Form_Text_Field formTextField){
		super(formMeta, formComponent);
		this.formTextField = formTextField;
	}
	
	public static ZCSmallTextField getInstance(FormMeta form, Form_Text_Field formTextField){
		Form_Component formComponent  = formTextField.getFormComponentIdBean();
		// The component type code picks the branch: IMAGE and SIGNATURE share one subclass, and
		// AUDIO and VIDEO share another.
		ZCDBFormField.ComponentType componentType = ZCDBFormField.ComponentType.fromValue(formComponent.getComponentType().intValue());
		switch(componentType){
	    case TEXT:
	    	// Each branch calls next() on the child iterator without hasNext(), so a component of
	    	// that type is expected to have its subtype row under the same FORM_COMPONENT_ID.
	    	return ZCSimpleTextField.getInstance(form, formComponent, formTextField, (Form_Simple_Field)formTextField.getChildEntities("Form_Simple_Field", new String[]{"FORM_COMPONENT_ID"}).next());
	    case EMAIL_ADDRESS:
			return ZCEmailField.getInstance(form, formComponent, formTextField, (Form_Email_Field)formTextField.getChildEntities("Form_Email_Field", new String[]{"FORM_COMPONENT_ID"}).next());
	    case URL:
	    	return ZCURLField.getInstance(form, formComponent, formTextField, (Form_Url_Field)formTextField.getChildEntities("Form_Url_Field", new String[]{"FORM_COMPONENT_ID"}).next());
	    case IMAGE : case SIGNATURE :
			return ZCImageField.getInstance(form, formComponent, formTextField, (Form_Image_Field)formTextField.getChildEntities("Form_Image_Field", new String[]{"FORM_COMPONENT_ID"}).next());
	    case AUDIO : case VIDEO :
	    	{
				return ZCMediaField.getInstance(form, formComponent, formTextField, (Form_Media_Field)formTextField.getChildEntities("Form_Media_Field", new String[]{"FORM_COMPONENT_ID"}).next());
	    	}
	    default:
	    	// Any other text type keeps only the generic text entity, with no subtype row.
	    	return new ZCSmallTextField(form, formComponent, formTextField);
	    }
	}

	@Override
	public Form_Text_Field getFormTextFieldEntity(){
		return formTextField;
	}
	
	@Override
	public Integer getTextFieldMaxLength() {
		// ZCSimpleTextField.getMaxLength and getFieldMaxLengthInDataTable both end up here.
		return formTextField.getMaxLength();
	}
	
}
