/*
 * Field-option parameters for a user field, keyed only by form component id.
 */
package com.zoho.creator.cpa.params.fieldoptions;

public class UserFieldParams extends FieldParams {
	public UserFieldParams(Long formCompId) {
		super(formCompId);
	}
}
