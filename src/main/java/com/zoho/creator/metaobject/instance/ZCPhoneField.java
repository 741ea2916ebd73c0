/*
 * Wraps phone-component metadata, built through getInstance from the phone-field row and its
 * owning component. It reads the initial value, default country and allowed countries from that
 * row, and reports a fixed data-table length of 50.
 */
package com.zoho.creator.metaobject.instance;

import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Phone_Field;
import com.zoho.creator.metaobject.form.FormMeta;

public class ZCPhoneField extends ZCFormField{
	Form_Phone_Field formPhoneField;
	
	private ZCPhoneField(FormMeta formMeta, Form_Component formComponent, Form_Phone_Field formPhoneField) {
		super(formMeta, formComponent);
		this.formPhoneField = formPhoneField;
	}

	public static ZCPhoneField getInstance(FormMeta formMeta, Form_Phone_Field formPhoneField) {
		Form_Component formComponent = formPhoneField.getFormComponentIdBean();
		return new ZCPhoneField(formMeta,formComponent,formPhoneField);
	}
	
	@Override
	public Form_Phone_Field getFormPhoneFieldEntity(){
		return formPhoneField;
	}

	@Override
	public Integer getFieldMaxLengthInDataTable() {
		// The length is the constant 50 and does not depend on anything stored on the phone-field
		// row.
		return 50;
	}

	@Override
	public Object getInitialValue() {
		return formPhoneField.getInitialValue();
	}

	@Override
	public boolean isNewField() {
		return true;
	}
	
	@Override
	public String getPhoneDefaultCountry() {
		return formPhoneField.getDefaultCountry();
	}

	@Override
	public String getPhoneAllowedCountries() {
		return formPhoneField.getAllowedCountries();
	}
	
}
