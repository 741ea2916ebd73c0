/*
 * Servlet filter that acts only on the platform server and only for the /restapiaction.do URI;
 * every other request passes straight down the chain. For that URI it builds public-access
 * parameters: the scope from the sharedByDisp request attribute, the application link name, and
 * fixed appaccess action and permission values. It hands these to AuthUtil.initPublicVariables
 * before continuing the chain. A failure while building them is logged and the request still
 * proceeds.
 */
package com.adventnet.appcreator.util;

import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class ServiceCreatorLiveFilter implements Filter {

	private static final Logger LOGGER = Logger.getLogger(ServiceCreatorLiveFilter.class.getName());

	@Override
	public void destroy() {
	}

	@Override
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		// On the platform server, set up public access variables for REST API action requests
		HttpServletRequest request = (HttpServletRequest) req;
		if (!DataModelConstants.IS_PLATFORM_SERVER || !request.getRequestURI().equals("/restapiaction.do")) {
			chain.doFilter(req, res);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		// Taken from a request attribute, so it is null unless something earlier in handling this
		// request set it.
		String scopeName = (String) request.getAttribute("sharedByDisp");
		params.put("scopeName", scopeName);
		try {
			JSONObject appJSON = ZohoCreatorUtil.getAppLinkNameOrID(request);
			if (appJSON.has("appLinkName")) {
				params.put("appLinkName", appJSON.getString("appLinkName"));
			} else if (appJSON.has("applicationID")) {
				String appLinkName = MetaManagerBeanImpl.getInstance().getApplication(appJSON.getLong("applicationID")).getApplicationLinkName();
				params.put("appLinkName", appLinkName);
			}
			params.put("action", "appaccess");
			params.put("permissions", "appaccess");
			AuthUtil.initPublicVariables(request, params);
		} catch (Exception e) {
			// Errors do not block the request; the chain below still runs, possibly without the
			// public variables initialized.
			LOGGER.log(Level.SEVERE, "Platform : error initializing variables", e);
		}
		chain.doFilter(req, res);
	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
	}
}
