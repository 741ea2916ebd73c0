/*
 * Base class for errors raised when a live app is locked. Its constructor works out whether the
 * viewer is an admin, turns on per-user messages, sends the Isadmin header and records 423 on the
 * request. getErrorMessage builds localized message keys from the concrete class's simple name.
 * handleAjaxError writes the JSON a subclass supplies from getErrorJson. Subclasses may override
 * the description arguments or turn off per-user messages after calling super.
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
	 * Set before the constructor body runs, so the response is read from the Struts action context
	 * of the thread that builds the exception. Both the constructor and handleAjaxError use it.
	 */
	private HttpServletResponse response = ServletActionContext.getResponse();
	private boolean isAdmin;

	protected AppLockException(String appLinkName, String sharedByUsername, String loginUserName) {
		super(appLinkName, sharedByUsername, loginUserName);
		// getUserRole gives 2 for developers and admins, 4 for other users and 0 if the lookup
		// throws. Joining it to an empty string lets a null role compare as not admin.
		isAdmin = "2".equals("" + getUserRole());
		// On by default, so messages use the admin or user keys unless a subclass turns this off.
		super.setUserSpecific(true);
		response.setHeader("Isadmin", String.valueOf(isAdmin));
		// 423 is the HTTP Locked status.
		getCurrentRequest().setAttribute("errorStatusCode", 423);
	}

	@Override
	public Integer getUserRole() {
		try {
			if (getVariables().isDeveloper() || getVariables().isAdministrator() || getVariables().isAdmin()) {
				return Integer.parseInt("2");
			} else {
				return Integer.parseInt("4");
			}
		} catch (Exception e) {
			// Any failure while reading the flags gives role 0, so the viewer is treated as not an
			// admin.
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
	public String getImageClass() {
		return "zc-environment-maintenance-mode";
	}

	public String getErrorMessage() {
		String className = this.getClass().getSimpleName();
		String errorMessage;
		// For an admin of AppUpdateInProgressException the keys are
		// AppUpdateInProgressException.admin and AppUpdateInProgressException.admin_desc, and only
		// the admin description gets arguments. When messages are not per user, the keys are the
		// class name and className_desc.
		if (isUserSpecific()) {
			if (isAdmin()) {
				errorMessage = AppCreatorUtil.getErrorMessage(getCurrentRequest().getLocale(), className + ".admin");
				errorMessage += " " + AppCreatorUtil.getErrorMessage(getCurrentRequest().getLocale(), className + ".admin_desc", this.getErrorDescriptionArgs());
			} else {
				errorMessage = AppCreatorUtil.getErrorMessage(getCurrentRequest().getLocale(), className + ".user");
				errorMessage += " " + AppCreatorUtil.getErrorMessage(getCurrentRequest().getLocale(), className + ".user_desc");
			}
		} else {
			errorMessage = AppCreatorUtil.getErrorMessage(getCurrentRequest().getLocale(), className);
			errorMessage += " " + AppCreatorUtil.getErrorMessage(getCurrentRequest().getLocale(), className + "_desc");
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
			JSONObject responseJSON = getErrorJson();
			response.setContentType("application/json;charset=utf-8");
			// 423 Locked
			response.setStatus(423);
			responseJSON.write(response.getWriter());
		} catch (Exception e) {
			// Failures are only logged, so the caller gets no exception and the response may stay
			// incomplete.
			LOGGER.log(Level.SEVERE, "Error in generating response for the live error through ajax", e);
		}
	}

}
