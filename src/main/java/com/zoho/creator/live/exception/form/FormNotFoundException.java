/*
 * Signals that a form does not exist. It is described only by its link name, so no login user is
 * taken.
 */
package com.zoho.creator.live.exception.form;

import com.zoho.creator.live.exception.general.FormException;

public class FormNotFoundException extends FormException {
	public FormNotFoundException( String appLinkName, String formLinkName, String sharedByUsername) {
		super(appLinkName, formLinkName, sharedByUsername);
	}
	
	@Override
	public String[] getErrorDescriptionArgs() {
		return new String[] {formLinkName};
	}
}
