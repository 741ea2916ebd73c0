/*
 * Concrete form join field whose constructor only forwards the id upward.
 */
package com.zoho.creator.cpa.field;

public class FormJoinRelatedField extends FormJoinField {

	public FormJoinRelatedField(Long fieldId) {
		super(fieldId);
	}

}
