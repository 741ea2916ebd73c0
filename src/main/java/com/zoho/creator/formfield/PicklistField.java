package com.zoho.creator.formfield;

import com.zoho.creator.metaobject.instance.ZCFormField;

/**
 * A PicklistField is an extension of a {@link SelectField} which is used for fields of type picklist.
 *
 */
public class PicklistField extends SelectField {

	/**
	 * Adds nothing to SelectField; every behavior is inherited.
	 */
	public PicklistField(ZCFormField field) {
		super(field);
	}

}
