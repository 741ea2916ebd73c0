/*
 * Currency component field whose behaviour is wholly inherited from NumberField.
 */
package com.zoho.creator.formfield;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class CurrencyField extends NumberField {

	public CurrencyField(ZCFormField formField) {
		super(formField);
	}
}
