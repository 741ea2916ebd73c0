/*
 * Holds the app link name, form link name, sharing user name and login user name, and feeds them
 * to the CreatorLiveException error handling. The template is fixed, the page type depends on
 * whether the request is AJAX, and the names supply the description arguments and the diagnostic
 * parameters.
 */
package com.zoho.creator.live.exception.general;

import com.zoho.creator.live.errorhandler.ErrorUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishComponentException extends CreatorLiveException {

	public PublishComponentException(String aAppLinkName, String aFormLinkName, String aSharedByUserName,String loginUserName){
		appLinkName = aAppLinkName;
		formLinkName = aFormLinkName;
		sharedByUserName = aSharedByUserName;
		this.loginUserName = loginUserName;
	}
	
	public String getAppLinkName() {
		return appLinkName;
	}

	public String getFormLinkName() {
		return formLinkName;
	}

	public String getSharedByUserName() {
		return sharedByUserName;
	}

	protected String appLinkName;
	protected String formLinkName;
	protected String sharedByUserName;
	protected String loginUserName;
	protected String formName;
	
	

	@Override
	public ErrorUtil.ErrorTemplate getErrorTemplate(){
		return ErrorUtil.ErrorTemplate.TEMPLATE_TYPE_1;
	}
	
	@Override
	public ErrorUtil.ErrorPage getErrorPage() {
		// AJAX requests get the message page and all other requests get the full page.
		return isAjaxRequest()?ErrorUtil.ErrorPage.MESSAGE_PAGE:ErrorUtil.ErrorPage.FULL_PAGE;
	}

	@Override
	public String[] getErrorDescriptionArgs() {
		// The arguments are positional, with the login user name first and the form link name
		// second. The app link name and the sharing user name are not passed.
		return new String[]{loginUserName,formLinkName};
	}
	
	@Override
	public JSONObject getExceptionParams() throws JSONException{
		// The calls chain, and the login user name is added only when it is non-null. Super is
		// called last so that it returns a JSON object after all of these parameters have been
		// set.
		setExceptionParam("App Linkname", appLinkName).setExceptionParam("Form Linkname", formLinkName).setExceptionParam("sharedByUserName", sharedByUserName);
		if(loginUserName != null){
			setExceptionParam("loginUserName",loginUserName);
		}
		return super.getExceptionParams();
		}
	
	@Override
	public String getImageClass() {
		return "fa-ban";
	}

}
