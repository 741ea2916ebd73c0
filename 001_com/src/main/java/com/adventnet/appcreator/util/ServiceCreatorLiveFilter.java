/*
 * Servlet filter that sets up public access variables for "/restapiaction.do" requests, but only
 * on the platform server. It takes the scope name from a request attribute, resolves the
 * application link name either directly or from an application ID, and passes both to
 * AuthUtil.initPublicVariables. Errors are logged, and the request always continues down the
 * chain.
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

	public void destroy() {
	}

	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		if (DataModelConstants.IS_PLATFORM_SERVER && request.getRequestURI().equals("/restapiaction.do")) {
			Map<String, String> params = new HashMap<String, String>();
			// The attribute may be absent, in which case a null scope name is stored in the map.
			String scopeName = (String) request.getAttribute("sharedByDisp");
			params.put("scopeName", scopeName);
			try {
				JSONObject appJSON = ZohoCreatorUtil.getAppLinkNameOrID(request);
				// A link name found in the request is used directly; otherwise an application ID
				// is looked up to get the link name. If neither is present, appLinkName is left
				// out of the map.
				if (appJSON.has("appLinkName")) {
					params.put("appLinkName", appJSON.getString("appLinkName"));
				} else if (appJSON.has("applicationID")) {
					String appLinkName = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(appJSON.getLong("applicationID"))).getApplicationLinkName();
					params.put("appLinkName", appLinkName);
				}
				params.put("action", "appaccess");
				params.put("permissions", "appaccess");
				AuthUtil.initPublicVariables(request, params);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Platform : error initializing variables", e);
			}
			// Chains even when initialisation failed, so the request continues without the public
			// variables being set.
			chain.doFilter(req, res);
			return;
		}
		chain.doFilter(req, res);
	}

	public void init(FilterConfig filterConfig) throws ServletException {

	}
}
