/*
 * Decimal component field whose behaviour is wholly inherited from NumberField.
 */
package com.zoho.creator.formfield;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class DecimalField extends NumberField {

	public DecimalField(ZCFormField formField) {
		super(formField);
	}

}
