/*
 * Signals that a form cannot be accessed and shows the "fa-ban" image class.
 * FormRestricedException builds on it.
 */
package com.zoho.creator.live.exception.form;

import com.zoho.creator.live.exception.general.FormException;

public class FormNotAccessibleException extends FormException{
	public FormNotAccessibleException( String appLinkName, String formLinkName, String sharedByUsername) {
		super(appLinkName, formLinkName, sharedByUsername);
	}
	
	public FormNotAccessibleException( String appLinkName, String formLinkName, String sharedByUsername, String loginUserName) {
		super(appLinkName, formLinkName, sharedByUsername, loginUserName);
	}
	
	@Override
	public String[] getErrorDescriptionArgs(){
		// This repeats FormException's default. The three-argument constructor leaves
		// loginUserName null, so the first argument is null.
		return new String[] {loginUserName, formLinkName};
	}
	
	@Override
	public String getImageClass() {
		return "fa-ban";
	}
}
