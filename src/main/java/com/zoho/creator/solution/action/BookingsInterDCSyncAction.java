/*
 * Receives a byte payload in the request body and passes it, with the app link name, to
 * ZipInstallationUtil.startInterDCInstall, then writes the returned JSON to the response. The
 * framework injects the request and response through the two Aware callbacks, and appLinkName is
 * read through its getter. All three must be set before populateChangesToDevelopment runs.
 */
package com.zoho.creator.solution.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.packages.v2.util.ZipInstallationUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONObject;

public class BookingsInterDCSyncAction extends ActionSupport implements ServletRequestAware, ServletResponseAware {
	
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	protected String appLinkName;
	
	protected static final Logger LOGGER = Logger.getLogger(BookingsInterDCSyncAction.class.getName());
	
	
	public void populateChangesToDevelopment() throws Exception
	{
		byte[] changes = AppCreatorUtil.getByteArray(request.getInputStream());
		LOGGER.info("Received changes of size: " + changes.length + " bytes for inter DC sync.");
		JSONObject responseObj = ZipInstallationUtil.startInterDCInstall(changes, getAppLinkName());
		LOGGER.log(Level.SEVERE, "Inter DC installation response: {0}", responseObj);
		// print(Object) writes the string form of responseObj. Any exception thrown earlier leaves
		// the method before this line, so nothing is printed in that case.
		response.getWriter().print(responseObj);
	}
	
	@Override
    public void withServletRequest(HttpServletRequest servletRequest) {
        this.request = servletRequest;
    }

    @Override
    public void withServletResponse(HttpServletResponse servletResponse) {
        this.response = servletResponse;
    }

	public String getAppLinkName() {
		return appLinkName;
	}

	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}
	
}
