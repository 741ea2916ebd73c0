/*
 * Health-check endpoint. When the Public bean reports the database available, it writes the
 * configured domain.monitoring.response text as HTML; otherwise it answers 500. An exception also
 * sends 500 and is then rethrown, and returning null tells Struts the response is already written.
 */
package com.zoho.creator.monitoring;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.config.util.PropertiesUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DomainMonitoringAction extends Action {
	public ActionForward execute(ActionMapping mapping,ActionForm actionForm,HttpServletRequest request,HttpServletResponse response) throws Exception{
		try {
			if ( AppCreatorUtil.getZohoCreatorBeanST("Public").checkDBAvailability() ) {
				response.setHeader("Content-Type", "text/html");
				response.getWriter().write(PropertiesUtil.ZCProperties.get("domain.monitoring.response"));
			}
			else {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
		catch(Exception exception) {
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			throw exception;
		}		
		return null;
	}
}
