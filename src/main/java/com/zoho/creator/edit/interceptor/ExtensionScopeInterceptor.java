/*
 * Guards extension-builder and extension org API requests before the action runs. For those URIs
 * it resolves the owner from the action config's sharedBy parameter and checks that it is an
 * extension account with access to the configured extensionId. A failed check forwards to the
 * no-access page, and an exception forwards to the edit error page. Other URIs keep the request's
 * existing sharedBy attribute.
 */
package com.zoho.creator.edit.interceptor;

import com.adventnet.appcreator.util.SpaceUtil;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.config.entities.ActionConfig;
import com.zoho.creator.extension.util.ExtensionUtil;
import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.service.util.PlatformUtil;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.struts2.ServletActionContext;

public class ExtensionScopeInterceptor extends ThreadLocalInterceptor {
	
	private static final Logger LOGGER = Logger.getLogger(ExtensionScopeInterceptor.class.getName());

	public void destroy() {
		// Does nothing
	}

	public void init() {
		// Does nothing
	}

	/**
	 * Returns null when the request has been forwarded to an error page, so the action is skipped;
	 * otherwise returns the result of invoke.
	 */
	public String intercept(ActionInvocation invocation) throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		HttpServletResponse response = ServletActionContext.getResponse();
		ActionConfig actionConfig = invocation.getProxy().getConfig();
		Map<String, String> params = actionConfig.getParams();
		String requestURI = request.getRequestURI();
		// Default owner for URIs outside the two guarded prefixes, passed on unchanged.
		String sharedBy = (String) request.getAttribute("sharedBy");
        try {
		if(requestURI.startsWith("/extensionbuilder/") || requestURI.startsWith("/extension/api/org/"))
		{
			sharedBy = params.get("sharedBy").toString();
			// A numeric value such as "12345" is kept; anything else is treated as a screen name
			// and replaced by its zid.
			sharedBy=NumberUtils.isNumber(sharedBy)?sharedBy:SpaceUtil.getZidFromScreenName(sharedBy).toString();
			boolean isExtensionAccount = PlatformUtil.isExtensionAccount(Long
					.parseLong(sharedBy));
			// A missing or non-numeric extensionId becomes 0.
			Long extensionId = NumberUtils.toLong(params.get("extensionId"));
			if (!isExtensionAccount
					|| !ExtensionUtil.hasAccessToExtension(sharedBy, extensionId)) {
				RequestDispatcher disp = request.getSession()
						.getServletContext().getRequestDispatcher(
								ErrorUtil.ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE
										.getFilePath());
				disp.forward(request, response);
				return null;
			}
			
			// Later code reads the resolved numeric id here, even when the config held a screen
			// name.
			request.setAttribute("sharedBy", sharedBy);
		}
		}
        catch (Exception e) {
			LOGGER.log(Level.SEVERE,"[ZCP][CREATOR_EXTENSIONS]"+ " Exception in ExtensionScopeInterceptor ",e);
			RequestDispatcher disp = request.getSession().getServletContext()
					.getRequestDispatcher(
							ErrorUtil.ErrorPage.EDITMODE_ERROR_PAGE
									.getFilePath());
			disp.forward(request, response);
			return null;
		}
		// Passes either the resolved id or the original request attribute.
		return invoke(invocation, sharedBy);
	}

}
