/*
 * Base for app-level errors. It holds the app link name, the sharing user and optionally the login
 * user, always renders as a full page, and picks its template only by whether the visitor is
 * public. The names feed both the default error description and the exception params.
 */
package com.zoho.creator.live.exception.general;

import com.zoho.creator.live.errorhandler.ErrorUtil.ErrorPage;
import com.zoho.creator.live.errorhandler.ErrorUtil.ErrorTemplate;

import org.json.JSONException;
import org.json.JSONObject;

public class AppException extends CreatorLiveException {
	protected String appLinkName;
	protected String sharedByUserName;
	protected String loginUserName;
	
	protected AppException(String appLinkName, String sharedByUsername) {
		this.appLinkName = appLinkName;
		this.sharedByUserName = sharedByUsername;
	}
	
	protected AppException ( String appLinkName, String sharedByUsername, String loginUserName) {
		this.appLinkName = appLinkName;
		this.sharedByUserName = sharedByUsername;
		this.loginUserName = loginUserName;
	}
	
	public String getAppLinkName(){
		return appLinkName;
	}
	
	public String getSharedByUserName(){
		return sharedByUserName;
	}
	
	public String getLoginUserName() {
		return loginUserName;
	}
	
	@Override
	public ErrorTemplate getErrorTemplate() {
		return isPublic() ? ErrorTemplate.TEMPLATE_TYPE_2 : ErrorTemplate.TEMPLATE_TYPE_1;
	}
	
	@Override
	public ErrorPage getErrorPage() {
		return ErrorPage.FULL_PAGE;
	}
	
	@Override
	public String[] getErrorDescriptionArgs() {
		// The login user comes first, then the app link name. With the two-argument constructor
		// the first entry is null.
		return new String[] {loginUserName, appLinkName};
	}
	
	@Override
	public JSONObject getExceptionParams() throws JSONException {
		
		// This writes into the base class's single params object, so calling it again overwrites
		// the same three keys rather than adding new ones.
		setExceptionParam("App Linkname",appLinkName)
		.setExceptionParam("loginUserName",loginUserName)
		.setExceptionParam("sharedByUserName",sharedByUserName);
		return super.getExceptionParams();
	}
}
