/*
 * Answers a monitoring request by asking the bean for the "Public" scope whether its database is
 * reachable. On success it writes the configured monitoring response text; otherwise it sends HTTP
 * 500. The framework injects the response through withServletResponse, and ping relies on that
 * field.
 */
package com.zoho.creator.monitoring;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.config.util.PropertiesUtil;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.action.ServletResponseAware;

/**
 * Class to monitor server availability
 */
public class ServerMonitoringAction extends ActionSupport implements ServletResponseAware {

	private HttpServletResponse httpServletResponse;
	
	@Override
	public void withServletResponse(HttpServletResponse httpServletResponse) {
		this.httpServletResponse = httpServletResponse;
	}

	/**
	 * Check server to DB connection
	 * @throws Exception
	 */
	public void ping() throws Exception {
		// A failure while checking also sends 500 and is then rethrown, so both the client and the
		// caller see it.
		try {
			boolean isConnect = AppCreatorUtil.getZohoCreatorBeanST("Public").checkDBAvailability();
			if(isConnect) {
				httpServletResponse.setHeader("Content-Type", "text/html");
				httpServletResponse.getWriter().write(PropertiesUtil.ZCProperties.get("domain.monitoring.response"));
			}else {
				httpServletResponse.sendError(500);
			}
		}catch(Exception e) {
			httpServletResponse.sendError(500);
			throw e;
		}
		
	}
}
