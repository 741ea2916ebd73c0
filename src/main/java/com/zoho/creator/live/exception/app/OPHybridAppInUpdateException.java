/*
 * Signals that an app is being updated and cannot be served. Construction marks the request with
 * status code 455, flags the error as user-specific, and sets an Isadmin response header from
 * getUserRole. For ajax calls, handleAjaxError writes a JSON body with the same 455 status.
 */
package com.zoho.creator.live.exception.app;

import com.zoho.creator.live.errorhandler.AjaxErrorHandler;
import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.live.exception.general.AppException;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.json.JSONObject;

public class OPHybridAppInUpdateException extends AppException implements AjaxErrorHandler
{
	private static final Logger LOGGER = Logger.getLogger(OPHybridAppInUpdateException.class.getName());
	/**
	 * Both fields are captured once from the thread's Struts context after the superclass
	 * constructor returns, so the constructor and handleAjaxError share the same request/response
	 * pair.
	 */
	private HttpServletRequest request = ServletActionContext.getRequest();
	private HttpServletResponse response = ServletActionContext.getResponse();

	private static final int ERROR_STATUS_CODE = 455;

	public OPHybridAppInUpdateException(String appLinkName, String sharedByUsername, String loginUserName)
	{
		super(appLinkName, sharedByUsername, loginUserName);

		super.setUserSpecific(true);

		request.setAttribute("errorStatusCode", ERROR_STATUS_CODE);

		// "2" is the admin role id returned by getUserRole()
		String roleId = "2";

		// The header is "true" only when getUserRole returns 2. Role 4 and the 0 fallback both
		// give "false".
		response.setHeader("Isadmin", Boolean.toString(roleId.equals("" + getUserRole())));
	}

	@Override
	public Integer getUserRole()
	{
		try
		{
			// Developers, administrators and admins map to 2, and everyone else maps to 4. Any
			// exception from these checks yields 0.
			if(getVariables().isDeveloper() || getVariables().isAdministrator() || getVariables().isAdmin())
			{
				return Integer.parseInt("2");
			}

			return Integer.parseInt("4");
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	@Override
	public ErrorUtil.ErrorTemplate getErrorTemplate()
	{
		return ErrorUtil.ErrorTemplate.TEMPLATE_TYPE_NOESCAPE;
	}
	
	@Override
	public String[] getErrorDescriptionArgs()
	{
		return null;
	}

	@Override
	public String getImageClass()
	{
		return "zc-environment-maintenance-mode";
	}

	@Override
	public void handleAjaxError()
	{
		try 
		{
			JSONObject responseJSON = new JSONObject();

			// Write failures are logged and not rethrown, so the caller never sees an exception
			// from this method.
			responseJSON.put("status", AjaxErrors.OP_HYBRID_APP_IN_UPDATE);
			response.setStatus(ERROR_STATUS_CODE);
			response.setContentType("application/json;charset=utf-8");
			responseJSON.write(response.getWriter());
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Error in generating response for the live error through ajax", e);
		}
	}
}
