/*
 * Error that records the app link name, component link name, sharing user and login user as
 * exception parameters, adding the login user only when non-null, before returning the
 * superclass's parameter object. Its description argument is the login user name. It renders as a
 * message page for ajax requests and as a full page otherwise, with the fa-ban image class.
 */
package com.zoho.creator.live.exception.general;

import com.zoho.creator.live.errorhandler.ErrorUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ImportDataException extends CreatorLiveException {

	
	private final String componentLinkName;
	private final String sharedByUserName;
	private final String loginUserName;
	private final String appLinkName;
	
	public ImportDataException(String appLinkName,String componentLinkName,String sharedByUserName,String loginUserName) {
		this.appLinkName=appLinkName;
		this.componentLinkName = componentLinkName;
		this.sharedByUserName = sharedByUserName;
		this.loginUserName = loginUserName;
		
	}
	
	@Override
	public JSONObject getExceptionParams() throws JSONException {
		setExceptionParam("App Linkname",appLinkName).
		setExceptionParam("Report Linkname", componentLinkName).
		setExceptionParam("sharedByUserName", sharedByUserName);
		if (loginUserName != null) {
			setExceptionParam("loginUserName", loginUserName);
		}
		return super.getExceptionParams();
	}
	
	@Override
	public String[] getErrorDescriptionArgs() {
		return new String[]{loginUserName};
	}
	
	@Override
	public ErrorUtil.ErrorPage getErrorPage() {
		return isAjaxRequest()?ErrorUtil.ErrorPage.MESSAGE_PAGE:ErrorUtil.ErrorPage.FULL_PAGE;
	} 
	
	@Override
	public String getImageClass() {
		return "fa-ban";
	}
	
}
