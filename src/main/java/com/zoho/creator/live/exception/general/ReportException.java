/*
 * Base for report errors: it keeps the app, report and sharer names and chooses the error template
 * and page from the request's public and ajax state. The description args pair the login user with
 * the report link name. getExceptionParams copies the names into the parent's params and then
 * returns the parent's JSON.
 */
package com.zoho.creator.live.exception.general;

import com.zoho.creator.live.errorhandler.ErrorUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportException extends CreatorLiveException {
	
	protected String appLinkName;
	protected String reportLinkName;
	protected String sharedByUserName;
	protected String loginUserName;
	protected String reportName;
	
	/**
	 * The form link name argument is stored as the report link name, and loginUserName is left
	 * null.
	 */
	protected ReportException(String appLinkName, String formLinkName, String sharedByUsername){
		this.appLinkName=appLinkName;
		this.reportLinkName=formLinkName;
		this.sharedByUserName=sharedByUsername;
	}
	
	protected ReportException(String appLinkName, String formLinkName, String sharedByUsername,String userName){
		this.appLinkName=appLinkName;
		this.reportLinkName=formLinkName;
		this.sharedByUserName=sharedByUsername;
		this.loginUserName=userName;
	}
	
	
	public String getAppLinkName(){
		return appLinkName;
	}
	
	public String getReportLinkName(){
		return reportLinkName;
	}
	
	public String getSharedByUserName(){
		return sharedByUserName;
	}
	
	@Override
	public ErrorUtil.ErrorTemplate getErrorTemplate(){
		if(isPublic()){
			return isAjaxRequest()?ErrorUtil.ErrorTemplate.TEMPLATE_TYPE_1 : ErrorUtil.ErrorTemplate.TEMPLATE_TYPE_2;
		}
		return ErrorUtil.ErrorTemplate.TEMPLATE_TYPE_1;
	}
	
	@Override
	public ErrorUtil.ErrorPage getErrorPage(){
		if(isAjaxRequest()){
			return ErrorUtil.ErrorPage.MESSAGE_PAGE;
		}
		return ErrorUtil.ErrorPage.FULL_PAGE;
	}
	
	@Override
	public String[] getErrorDescriptionArgs(){
		// When the three-argument constructor was used, the first element is null.
		return new String[]{loginUserName,reportLinkName};
	}
	
	@Override
	public JSONObject getExceptionParams() throws JSONException{
		// All three names are set every time, but loginUserName is added only when it is non-null.
		setExceptionParam("App Linkname", appLinkName).setExceptionParam("Report Linkname", reportLinkName).setExceptionParam("sharedByUserName", sharedByUserName);
		if(loginUserName!=null){
			setExceptionParam("loginUserName", loginUserName);
		}
		return super.getExceptionParams();
	}
}
