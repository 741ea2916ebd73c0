/*
 * Wraps one Form_Number_Field; because the constructor is private, instances come only from the
 * package-private getInstance.
 */
package com.zoho.creator.metaobject.formfield;

import com.zoho.creator.entitymodel.appcreator.Form_Currency;
import com.zoho.creator.entitymodel.appcreator.Form_Number_Field;

import java.util.Iterator;

public class NumberFieldMetaImpl implements NumberFieldMeta {

	private Form_Number_Field formNumberField;
	
	private NumberFieldMetaImpl(Form_Number_Field formNumberField){
		this.formNumberField = formNumberField;
	}
	
	static NumberFieldMetaImpl getInstance(Form_Number_Field formNumberField){
		return new NumberFieldMetaImpl(formNumberField);
	}
	
	@Override
	public Form_Number_Field getFormNumberFieldEntity() {
		return formNumberField;
	}

	@Override
	public Form_Currency getFormCurrencyEntity() {
		// Queries the number field's Form_Currency children on each call and returns the first
		// one, or null when the field has none.
		Iterator<Form_Currency> iterator = formNumberField.getChildEntities("Form_Currency", new String[]{"FORM_COMPONENT_ID"});
		if (iterator.hasNext()) {
			return iterator.next();
		}
		return null;
	}

}
