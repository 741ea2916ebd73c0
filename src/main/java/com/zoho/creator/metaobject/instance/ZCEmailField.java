/*
 * Extends the small text field with an email entity that supplies default and initial values. Both
 * length limits come from the parent text field's maximum length. getFormattedInitialValue swaps a
 * system placeholder for its resolved value through PopulationUtil and otherwise returns the
 * stored initial value as text.
 */
package com.zoho.creator.metaobject.instance;

import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Email_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Text_Field;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.form.FormMeta;

import org.json.JSONObject;

public class ZCEmailField extends ZCSmallTextField {
	private final Form_Email_Field formEmailField;
	
	private ZCEmailField(FormMeta formMeta, Form_Component formComponent, Form_Text_Field formTextField, Form_Email_Field formEmailField) {
		super(formMeta, formComponent, formTextField);
		this.formEmailField = formEmailField;
	}

	public static ZCEmailField getInstance(FormMeta formMeta, Form_Component formComponent, Form_Text_Field formTextField, Form_Email_Field formEmailField) {
		return new ZCEmailField(formMeta, formComponent, formTextField, formEmailField);
	}

	@Override
	public Object getDefaultValue() {
		return formEmailField.getDefaultValue();
	}

	@Override
	public Form_Email_Field getFormEmailFieldEntity() {
		return formEmailField;
	}

	/**
	 * The form input limit and the data-table limit are the same value, getTextFieldMaxLength from
	 * the parent.
	 */
	@Override
	public Integer getMaxLength() {
		return getTextFieldMaxLength();
	}
	
	@Override
	public Integer getFieldMaxLengthInDataTable(){
		return getTextFieldMaxLength();
	}
	
	@Override
	public Object getInitialValue() {
		return formEmailField.getInitialValue();
	}
	
	@Override
	public String getFormattedInitialValue(JSONObject configValues) throws Exception {
		ZCDBFormField.ComponentType componentType = getComponentType();
		Object initialVal =getInitialValue();
		// Only a non-null value that PopulationUtil recognises as a system placeholder for this
		// component type is replaced; field, val and regex entries are written into the caller's
		// configValues before resolution.
		if (initialVal!=null && PopulationUtil.isInitialValSystemField(initialVal.toString(), componentType.getIntValue())){
			configValues.put("field", this); //No I18N
			configValues.put("val", initialVal);
			configValues.put("regex", PopulationUtil.regexForSysemValue(componentType.getIntValue())); 
			initialVal = PopulationUtil.getReplacedSystemValue(configValues);
		}
    	// A null initial value, or a replacement that resolves to null, becomes an empty string;
    	// unlike ZCDateField, a blank value is returned as it is.
    	return initialVal == null ? "" : initialVal.toString(); //No I18N
	}
}
