package com.zoho.creator.formfield;

import com.zoho.creator.metaobject.instance.ZCFormField;

/**Represents a field of type percentage, which is a subtype of {@link NumberField}
 */
public class PercentageField extends NumberField {

	/**
	 * Parsing, validation and storage are inherited unchanged from NumberField.
	 */
	public PercentageField(ZCFormField field) {
		super(field);
	}
}
