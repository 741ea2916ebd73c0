/*
 * Date field for DATE_TIME components; time handling comes from DateField's component-type checks.
 */
package com.zoho.creator.formfield;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class DateTimeField extends DateField {

	public DateTimeField(ZCFormField formField) {
		super(formField);
	}

}
