/*
 * Root of these unchecked errors. At construction it captures the current user, request and
 * Variables along with the public, Ajax and preview flags, and subclasses override the template,
 * page, argument, image and mail hooks that read them. A JSON object of exception params is filled
 * by setExceptionParam and by the subclasses' getExceptionParams, and getLocalizedMessage returns
 * it as text. Values are captured once, so later changes to the request context are not reflected.
 */
package com.zoho.creator.live.exception.general;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.live.errorhandler.ErrorUtil.ErrorPage;
import com.zoho.creator.live.errorhandler.ErrorUtil.ErrorTemplate;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CreatorLiveException extends RuntimeException{
	
	/**
	 * The maintenance mode and encrypting app exceptions turn this on. setUserSpecific returns
	 * this so the call can be chained.
	 */
	private boolean isUserSpecific = Boolean.FALSE;
	public boolean isUserSpecific(){
		return isUserSpecific;
	}
	public CreatorLiveException setUserSpecific(boolean isUserSpecific){
		this.isUserSpecific = isUserSpecific;
		return this;
	}
		
	CreatorLiveException() {
		// With Variables present, the user is resolved from the login's IAM user by zuid, and the
		// request and preview flag come from Variables. Otherwise the user and request come from
		// CreatorIAMUtil, and isPreview keeps its false default.
		variables = (Variables)AuthUtil.variables.get();
		if(variables != null ){
			com.zoho.creator.authorization.user.CreatorUser loginUser = variables.getLogin().getIAMUser();
			user = loginUser != null ? CreatorUser.getUserByZuid(loginUser.getZuid()) : null;
			request = variables.getRequest();
			isPreview = variables.isPreviewAction();
		} else {
			user = CreatorIAMUtil.getCurrentUser();
			request = CreatorIAMUtil.getCurrentRequest();
		}
		// Example: with no Variables and no current user, isPublic is true. With Variables and a
		// login, the login alone decides.
		if( variables != null && variables.getLogin() != null ) {
			isPublic = variables.getLogin().isPublic();
		} else {
			isPublic = user == null;			
		}
		// With no request at all, the error is treated as an Ajax request.
		isAjax = request != null ? ErrorUtil.isAjaxRequest(request) : true;
	}
	
	private CreatorUser user;
	private HttpServletRequest request;
	
	private Variables variables;
	private String message;
	private boolean isAjax;
	/**
	 * Field initializers run before the constructor body even though they are written after it, so
	 * these defaults do not overwrite the values set above.
	 */
	private boolean isPublic=false;
	private boolean isPreview = false;
	
	public CreatorUser getCurrentUser(){
		return user;
	}
	
	public Integer getUserRole(){
		if(user != null ){
			return user.getUserRole();
		}
		return null;
	}
	
	public HttpServletRequest getCurrentRequest() {
		return request;	
	}

	public Variables getVariables() {
		return variables;
	}
	public boolean isPublic() {
		return isPublic;
	}
	public boolean isAjaxRequest() {
		return isAjax;		
	}
	
	/**
	 * The context capture runs first, then the message that getMessage will return is kept.
	 */
	public CreatorLiveException(String message) {
		this();
		this.message = message;
	}
	
	@Override
	public String getMessage() {
		return message;
	}
	
	@Override 
	public String getLocalizedMessage() {
		// Returns the exception params as JSON text, so the subclass overrides that fill the
		// params run whenever this is called. The plain message is used only if building them
		// throws JSONException.
		try {
			return this.getExceptionParams().toString();
		} catch ( JSONException e) {
			return getMessage();
		}
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public ErrorPage getErrorPage () {
		return ErrorPage.MESSAGE_PAGE ;
	}
	
	public ErrorTemplate getErrorTemplate() {
		return isPublic() ? ErrorTemplate.TEMPLATE_TYPE_2 : ErrorTemplate.TEMPLATE_TYPE_1;
	}	
	
	public String[] getErrorDescriptionArgs(){
		return null;
	}
	
	public String[] getErrorMessageArgs() {
		return null;
	}
	
	public String getComponentName(){
		return null;
	}
	public String getImageClass() {
		return null;
	}
	
	public boolean sendMail() {
		return false;
	}
	
	
	private Exception baseException;
	
	public Exception getBaseException() {
		return baseException;
	}
	public void setBaseException(Exception e) {
		this.baseException = e;
	}
	
	/**
	 * There is one object per exception, shared by every subclass's getExceptionParams, and a key
	 * written again replaces its earlier value.
	 */
	private JSONObject exceptionParams = new JSONObject();
	public CreatorLiveException setExceptionParam(String key,Object value){
		try {
			exceptionParams.put(key, value);
		} catch (JSONException e) {
			e.getMessage();
		}
		return this;
	}
	
	/**
	 * Reads the params as they stand, without running the subclass overrides that fill them.
	 */
	public Object getExceptionParam(String key) throws JSONException{
		return exceptionParams.get(key);
	}
	public boolean hasExceptionParam(String key) throws JSONException{
		return exceptionParams.has(key);
	}
	public JSONObject getExceptionParams() throws JSONException{
		return exceptionParams; 
	}
	
	
	public boolean isPreview() {
		return isPreview;
	}
}
