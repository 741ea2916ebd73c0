/*
 * Concrete form join field that only forwards its field id to FormJoinField.
 */
package com.zoho.creator.cpa.field;

public class FormJoinLinkField extends FormJoinField {

	public FormJoinLinkField(Long fieldId) {
		super(fieldId);
	}

}
