package com.zoho.creator.formfield;

import com.zoho.creator.metaobject.instance.ZCFormField;

/**
 * A LookupField is an extension of a {@link SelectField} used for lookup fields.
 */
public class LookupField extends SelectField {

	/**
	 * Adds nothing to SelectField; every behavior is inherited.
	 */
	public LookupField(ZCFormField field) {
		super(field);
	}
}
