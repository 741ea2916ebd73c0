/*
 * Base for errors on a single component within an app. It holds the app and component link names,
 * the sharing user and optionally the login user. Its template and page choices both depend on the
 * public and Ajax flags captured by CreatorLiveException, and its names feed the description and
 * the exception params.
 */
package com.zoho.creator.live.exception.general;

import com.zoho.creator.live.errorhandler.ErrorUtil.ErrorPage;
import com.zoho.creator.live.errorhandler.ErrorUtil.ErrorTemplate;

import org.json.JSONException;
import org.json.JSONObject;

public class ComponentException extends CreatorLiveException {
	
	protected String appLinkName;
	protected String componentLinkName;
	protected String sharedByUserName;
	protected String loginUserName;
	/**
	 * Neither constructor sets this, so it stays null unless a subclass assigns it.
	 */
	protected String componentName;
	
	protected ComponentException( String appLinkName, String componentLinkName, String sharedByUserName) {
		this.appLinkName = appLinkName;
		this.componentLinkName = componentLinkName;
		this.sharedByUserName = sharedByUserName;
	}
	
	protected ComponentException( String appLinkName, String componentLinkName, String sharedByUserName, String loginUserName) {
		this.appLinkName = appLinkName;
		this.componentLinkName = componentLinkName;
		this.sharedByUserName = sharedByUserName;
		this.loginUserName = loginUserName;
	}
	
	@Override
	public ErrorTemplate getErrorTemplate() {
		if(isPublic()) {
			// Example: a public Ajax request gets TEMPLATE_TYPE_1 and a message page, and a public
			// full page load gets TEMPLATE_TYPE_2 and a full page. A signed-in user gets
			// TEMPLATE_TYPE_1 either way.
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
		return new String[] {loginUserName, componentLinkName};
	}
	
	@Override
	public JSONObject getExceptionParams() throws JSONException {
		
		setExceptionParam("App Linkname",appLinkName)
		.setExceptionParam("PageComponent Linkname", componentLinkName)
		.setExceptionParam("sharedByUserName", sharedByUserName);
		// The login user is recorded only when the four-argument constructor gave a non-null
		// value.
		if ( loginUserName != null ) {
			setExceptionParam("loginUserName", loginUserName);	
		}
		return super.getExceptionParams();
	}
}
