/*
 * Abstract join-field base for forms that passes the field id upward unchanged.
 */
package com.zoho.creator.cpa.field;

public abstract class FormJoinField extends JoinField {

	public FormJoinField(Long fieldId) {
		super(fieldId);
	}

}
