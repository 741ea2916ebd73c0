/*
 * Reports a failure to render a form. It stores the display form name in FormException's formName,
 * uses it as the only description argument, and asks for a mail to be sent.
 */
package com.zoho.creator.live.exception.form;

import com.zoho.creator.live.errorhandler.ErrorUtil.ErrorTemplate;
import com.zoho.creator.live.exception.general.FormException;

public class FormRenderingException extends FormException {
	public FormRenderingException(String appLinkName, String formLinkName, String sharedByUsername, String formName) {
		super(appLinkName , formLinkName , sharedByUsername );
		this.formName = formName;
	}

	@Override
	public ErrorTemplate getErrorTemplate() {
		if(isPublic()) {
			// Example: a public Ajax request gets TEMPLATE_TYPE_4 and a public full page load gets
			// TEMPLATE_TYPE_2. A signed-in user gets TEMPLATE_TYPE_4 either way.
			return ( isAjaxRequest() ) ? ErrorTemplate.TEMPLATE_TYPE_4 : ErrorTemplate.TEMPLATE_TYPE_2;
			
		}else {
			return ErrorTemplate.TEMPLATE_TYPE_4;	
		}
	}

	@Override
	public String[] getErrorDescriptionArgs() {
		return new String[] {formName};
	}
	
	@Override
	public boolean sendMail() {
		return true;
	}
}
