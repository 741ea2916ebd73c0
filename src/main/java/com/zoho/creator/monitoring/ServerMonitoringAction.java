/*
 * Struts 2 form of the same database health check, exposed through ping. The framework injects the
 * response through setServletResponse before ping runs. ping then writes the configured
 * domain.monitoring.response text when the database is available, or sends 500 otherwise. Any
 * exception also sends 500 and is rethrown.
 */
package com.zoho.creator.monitoring;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.config.util.PropertiesUtil;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletResponseAware;

public class ServerMonitoringAction extends ActionSupport implements ServletResponseAware {

	private HttpServletResponse httpServletResponse;
	
	public void setServletResponse( HttpServletResponse httpServletResponse ) {
		this.httpServletResponse = httpServletResponse;
	}
	
	public void ping() throws Exception {
		try {
			if ( AppCreatorUtil.getZohoCreatorBeanST("Public").checkDBAvailability() ) {
				httpServletResponse.setHeader("Content-Type", "text/html");
				httpServletResponse.getWriter().write(PropertiesUtil.ZCProperties.get("domain.monitoring.response"));
			}
			else {
				httpServletResponse.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
		catch(Exception exception) {
			httpServletResponse.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			throw exception;
		}
	}
}
