/*
 * Reports a form restricted for the current user. A caller-supplied message becomes the single
 * error message argument, and a warning image class is shown. Description args and the "not
 * accessible" base come from FormNotAccessibleException.
 */
package com.zoho.creator.live.exception.form;

import com.zoho.creator.live.errorhandler.ErrorUtil.ErrorTemplate;

public class FormRestricedException extends FormNotAccessibleException{
	public FormRestricedException(String appLinkName, String formLinkName, String formName, String sharedByUsername, String loginUserName, String message) {
		super(appLinkName , formLinkName , sharedByUsername, loginUserName );
		setMessage(message);
	}

	@Override
	public ErrorTemplate getErrorTemplate() {
		if(isPublic()) {
			// For a public visitor, a public domain, a private key or a publicly shared component
			// gives TEMPLATE_TYPE_4. Any other public access gives TEMPLATE_TYPE_2.
			if ( getVariables().isPublicDomain() || getVariables().getPrivateKey() != null || getVariables().isPublicSharedComponent() ) {
				return ErrorTemplate.TEMPLATE_TYPE_4;
			} else {
				return ErrorTemplate.TEMPLATE_TYPE_2;
			}
			
		}else{
			return ErrorTemplate.TEMPLATE_TYPE_4;
		}
	}

	@Override
	public String[] getErrorMessageArgs() {
		return new String[] {getMessage()};
	}
	
	@Override
	public String getImageClass() {
		return "fa-exclamation-triangle";
	}
}
