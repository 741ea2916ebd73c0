/*
 * Signals that a form field is missing. The field is identified either by its label name or by its
 * numeric ID, and FormFieldException records whichever was given in the exception params.
 */
package com.zoho.creator.live.exception.form.field;

import com.zoho.creator.live.exception.general.FormFieldException;

public class FieldNotFoundException extends FormFieldException {
	public FieldNotFoundException( String appLinkName, String formLinkName, String fieldLabelName, String sharedByUsername) {
		super(appLinkName, formLinkName, fieldLabelName, sharedByUsername);
	}
	
	public FieldNotFoundException( String appLinkName, String formLinkName, Long fieldID, String sharedByUsername) {
		super(appLinkName, formLinkName, fieldID, sharedByUsername);
	}
}
