/*
 * Represents a locked application as an error that renders both as a page and as an AJAX reply
 * with HTTP status 423. When the exception is built, it captures the current response, decides
 * once whether the user is an app maintainer, and sets an Isadmin header and an errorStatusCode
 * request attribute. getErrorMessage joins two localized messages whose keys come from the
 * concrete subclass name. handleAjaxError writes the JSON that the subclass builds in
 * getErrorJson.
 */
package com.zoho.creator.live.exception.app;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.live.errorhandler.AjaxErrorHandler;
import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.live.exception.general.AppException;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.json.JSONObject;

public abstract class AppLockException extends AppException implements AjaxErrorHandler {
	private static final Logger LOGGER = Logger.getLogger(AppLockException.class.getName());
	/**
	 * Taken from the Struts action context when the exception is created, so the exception should
	 * be built on the thread that is serving the request.
	 */
	private HttpServletResponse response = ServletActionContext.getResponse();
	private boolean isAdmin = "2".equals(""+getUserRole());	// NO I18N
	
	protected AppLockException(String appLinkName, String sharedByUsername,String loginUserName ){
		super(appLinkName, sharedByUsername, loginUserName);
		super.setUserSpecific(true);
		response.setHeader("Isadmin", String.valueOf(isAdmin));
		getCurrentRequest().setAttribute("errorStatusCode",423);
	}
	
	@Override
	public Integer getUserRole() {
		try {
			// Any exception here, for example from getVariables, yields role 0, which isAdmin
			// treats as a non-admin.
			if (getVariables().isAppMaintainer()) {
				return Integer.parseInt("2");
			}
			return Integer.parseInt("4");
		}
		catch (Exception e) {
			return 0;
		}
	}
	
	@Override
	public ErrorUtil.ErrorTemplate getErrorTemplate() {
		return ErrorUtil.ErrorTemplate.TEMPLATE_TYPE_NOESCAPE;
	}
	
	@Override
	public String[] getErrorDescriptionArgs() {
		return new String[] {};
	}
	
	@Override
	public String getImageClass(){
		return "zc-environment-maintenance-mode";
	}
	
	/**
	 * Keys are built from the runtime class name; for AppUpdateInProgressException with an admin
	 * this reads "AppUpdateInProgressException.admin" and
	 * "AppUpdateInProgressException.admin_desc", joined by one space.
	 */
	public String getErrorMessage() {
		String errorMessage;
		String className = this.getClass().getSimpleName();
		
		if(isUserSpecific()) {
			if(isAdmin()) {
				errorMessage = AppCreatorUtil.getErrorMessage(getCurrentRequest().getLocale(), className+".admin");	// NO I18N
				// Only the admin description receives getErrorDescriptionArgs; the other branches
				// look up their messages without arguments.
				errorMessage += " "+AppCreatorUtil.getErrorMessage(getCurrentRequest().getLocale(), className+".admin_desc", this.getErrorDescriptionArgs());	// NO I18N
			} else {
				errorMessage = AppCreatorUtil.getErrorMessage(getCurrentRequest().getLocale(), className+".user");	// NO I18N
				errorMessage += " "+AppCreatorUtil.getErrorMessage(getCurrentRequest().getLocale(), className+".user_desc");  // NO I18N
			}
		} else {
			// The non-user-specific keys use "_desc" with an underscore rather than a dot suffix.
			errorMessage = AppCreatorUtil.getErrorMessage(getCurrentRequest().getLocale(), className);	   
			errorMessage += " "+AppCreatorUtil.getErrorMessage(getCurrentRequest().getLocale(), className+"_desc");  // NO I18N
		}
		return errorMessage;
	}
	
	public abstract JSONObject getErrorJson();
	
	public boolean isAdmin() {
		return isAdmin;
	}
	@Override
	public void handleAjaxError() {
		try {
			// Status and content type are set before the body is written; any failure, including
			// in getErrorJson, is only logged, so the client may receive a partial or empty body.
			JSONObject responseJSON = getErrorJson();
			response.setContentType("application/json;charset=utf-8");	// NO I18N
			response.setStatus(423);
			responseJSON.write(response.getWriter());
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Error in generating response for the live error through ajax", e);
		}
	}
}
