/*
 * Base for errors on a form within an app. It holds the app and form link names, the sharing user,
 * optionally the login user, and a form name that subclasses fill in. Public Ajax requests and
 * signed-in users get TEMPLATE_TYPE_1 and public full page loads get TEMPLATE_TYPE_2, while any
 * Ajax request gets a message page rather than a full page.
 */
package com.zoho.creator.live.exception.general;

import com.zoho.creator.live.errorhandler.ErrorUtil.ErrorPage;
import com.zoho.creator.live.errorhandler.ErrorUtil.ErrorTemplate;

import org.json.JSONException;
import org.json.JSONObject;

public class FormException extends CreatorLiveException {
	protected String appLinkName;
	protected String formLinkName;
	protected String sharedByUserName;
	protected String loginUserName;
	/**
	 * Neither constructor sets this. FormFetchingException and FormRenderingException assign it
	 * after calling super.
	 */
	protected String formName;
	
	protected FormException(String appLinkName, String formLinkName, String sharedByUsername) {
		this.appLinkName = appLinkName;
		this.formLinkName = formLinkName;
		this.sharedByUserName = sharedByUsername;
	}
	
	protected FormException(String appLinkName, String formLinkName, String sharedByUsername, String loginUserName) {
		this.appLinkName = appLinkName;
		this.formLinkName = formLinkName;
		this.sharedByUserName = sharedByUsername;
		this.loginUserName = loginUserName;
	}
	
	public String getAppLinkName(){
		return appLinkName;
	}
	
	public String getFormLinkName(){
		return formLinkName;
	}
	
	public String getSharedByUserName() {
		return sharedByUserName;
	}
	
	@Override
	public ErrorTemplate getErrorTemplate() {
		if(isPublic()) {
			return ( isAjaxRequest() ) ? ErrorTemplate.TEMPLATE_TYPE_1 : ErrorTemplate.TEMPLATE_TYPE_2;
			
		}else {
			return ErrorTemplate.TEMPLATE_TYPE_1;	
		}
	}
	
	@Override
	public ErrorPage getErrorPage() {
		return isAjaxRequest() ? ErrorPage.MESSAGE_PAGE : ErrorPage.FULL_PAGE; 
	}
	
	@Override
	public String[] getErrorDescriptionArgs() {
		// The login user comes first, then the form link name. The three-argument constructor
		// leaves the first entry null.
		return new String[] {loginUserName, formLinkName};
	}
	
	@Override
	public JSONObject getExceptionParams() throws JSONException {
		
		setExceptionParam("App Linkname",appLinkName)
		.setExceptionParam("Form Linkname", formLinkName)
		.setExceptionParam("sharedByUserName", sharedByUserName);
		// This key is not written when no login user was given.
		if ( loginUserName != null ) {
			setExceptionParam("loginUserName", loginUserName);	
		}
		return super.getExceptionParams();
	}
}
