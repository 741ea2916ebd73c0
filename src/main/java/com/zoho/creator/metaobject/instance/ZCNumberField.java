/*
 * Wraps number-component metadata and answers field queries such as decimal length, maximum
 * length, default and initial values, and display type from the stored number-field row. The
 * factory inspects the component type and returns a currency field when the component is a
 * currency. It also reclassifies a plain number with decimal places as a decimal component.
 */
package com.zoho.creator.metaobject.instance;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Currency;
import com.zoho.creator.entitymodel.appcreator.Form_Number_Field;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.form.FormMeta;

public class ZCNumberField extends ZCFormField {
	
	Form_Number_Field formNumberField;
	
	ZCNumberField(FormMeta formMeta, Form_Component formComponent, Form_Number_Field formNumberField) {
		super(formMeta, formComponent);
		this.formNumberField = formNumberField;
	}

	public static ZCNumberField getInstance(FormMeta formMeta, Form_Number_Field formNumberField) {
		Form_Component formComponent = formNumberField.getFormComponentIdBean();
		// For currency components, the first Form_Currency child of the number-field row goes to
		// the currency subclass. Other component types get a plain number field.
		if(formComponent.getComponentType().intValue() == ZCDBFormField.ComponentType.CURRENCY.getIntValue()) {
			return ZCCurrencyField.getInstance(formMeta, formComponent, formNumberField, (Form_Currency) formNumberField.getChildEntities("Form_Currency", new String[]{"FORM_COMPONENT_ID"}).next());
		}
		else {
			return new ZCNumberField(formMeta, formComponent, formNumberField);
		}
	}
	
	@Override
	public Form_Number_Field getFormNumberFieldEntity(){
		return formNumberField;
	}

	@Override
	public boolean isNumberField() {
		return true;
	}

	@Override
	public int getDecimalLength() {
		return formNumberField.getDecimalLength();
	}

	@Override
	public Integer getMaxLength() {
		// Maximum length and the number-specific maximum length return the same stored value.
		return getNumberFieldMaxLength();
	}
	
	@Override
	public Integer getNumberFieldMaxLength() {
		return formNumberField.getMaxLength();
	}

	@Override
	public Object getDefaultValue() {
		return formNumberField.getDefaultValue();
	}

	@Override
	public Object getInitialValue() {
		return formNumberField.getInitialValue();
	}

	@Override
	public boolean isNewSystemField() {
		// Only a system field whose component type is RECORD_STATUS counts as a new system field.
		return isSystemField() && getComponentType() == ZCDBFormField.ComponentType.RECORD_STATUS;
	}
	
	@Override
	public int getDisplayType() {
		// Maps the stored text to an int: "NUMBER" or "Simple" give 5, "DECIMAL" gives 19, and any
		// other text gives 0.
		String displayType = formNumberField.getDisplayType();
		if(displayType.equals("NUMBER") || displayType.equals("Simple")) { //NO I18N
			return 5;
		}
		else if(displayType.equals("DECIMAL")) { //NO I18N
			return 19;
		}
		return 0;
	}
	
	@Override
	public ZCDBFormField.ComponentType getGenericCompTypeForCustAction() throws DataAccessException, MissingMetaObjectException {
		return getGenericComponentType();
	}
	
	@Override
	public ZCDBFormField.ComponentType getGenericComponentType() throws DataAccessException, MissingMetaObjectException {
		ZCDBFormField.ComponentType compType = getComponentType();
		// A NUMBER component with decimal length 2 is reported as DECIMAL. With decimal length 0
		// it stays NUMBER, and every other type is returned unchanged.
		return compType == ZCDBFormField.ComponentType.NUMBER && getDecimalLength() > 0 ? ZCDBFormField.ComponentType.DECIMAL : compType;
	}
}
