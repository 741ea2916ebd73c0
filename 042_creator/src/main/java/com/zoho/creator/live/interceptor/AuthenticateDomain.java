/*
 * Struts interceptor that answers domain-authentication requests itself and never invokes the rest
 * of the action chain. With doAuthenticate set to true, it writes a plain confirmation for a
 * logged-in user. Anyone else gets an HTML page whose script sends the browser to the sign-in
 * server, with this live domain's authenticateDomain URL as the return address. Otherwise, a
 * serviceUrl whose host equals the configured creator server name gets a redirect there. Every
 * other case, including a malformed URL or an error caught in the first step, ends with a page
 * that closes the window.
 */
package com.zoho.creator.live.interceptor;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.creator.live.util.LiveUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.ServletActionContext;

public class AuthenticateDomain implements Interceptor {

	private static final long serialVersionUID = 4422159528801023723L;
	private static final Logger LOGGER = Logger.getLogger(AuthenticateDomain.class.getName());
	
	public String intercept(ActionInvocation invocation) throws Exception
	{
		HttpServletRequest request = ServletActionContext.getRequest();
		HttpServletResponse response = ServletActionContext.getResponse();
		
		
		// The user is logged here and also decides the doAuthenticate answer below.
		CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
		
		if(currentUser == null)
		{
			LOGGER.info("There is no login user..");
		}
		else
		{
			LOGGER.info("There is a valid login user. ZUID is "+currentUser.getZUID());
		}
		
		if (request.getParameter("doAuthenticate") != null) {
			try {
				String doAuthenticate = request.getParameter("doAuthenticate");
				// A value that Boolean.parseBoolean does not read as true, such as "yes" or "1",
				// skips this block and falls through to the serviceUrl check.
				if (StringUtils.isNotEmpty(doAuthenticate) && Boolean.parseBoolean(doAuthenticate)) {

					String responseString = "";
					// A null user, or one whose ZUID is -100, gets the sign-in page instead of the
					// confirmation.
					if (currentUser != null && currentUser.getZUID() != -100) {
						responseString = "Authenticated user";
					} else {
						responseString = "<html><head></head><body><script type='text/javascript'>window.location=\"" + CreatorIAMUtil.getIAMServerURL() + "/signin?servicename=ZohoCreator&load_ifr=true&serviceurl=" + LiveUtil.getUrlPrefix(request)
								+ DataModelConstants.CREATOR_APP_LIVEDOMAIN + "/authenticateDomain\";</script></body></html>";
					}
					
					response.setContentType("text/html");
					response.getWriter().write(responseString);
					return null;
				}
			} catch (Exception mue) {
				LOGGER.log(Level.SEVERE, mue.getMessage(), mue);
			}
		}

		if (request.getParameter("serviceUrl") != null) {
			try {
				URL serviceUrl = new URL(request.getParameter("serviceUrl"));
				// Only an exact host match redirects; a URL for any other host, or one that fails
				// to parse, ends in the window-closing page.
				if (serviceUrl.getHost().equals(LiveUtil.getRebrandValForKey("creatorservername"))) {
					response.sendRedirect(request.getParameter("serviceUrl"));
					return null;
				}
			} catch (MalformedURLException mue) {
				LOGGER.log(Level.SEVERE, mue.getMessage(), mue);
			}
		}
		
		response.setContentType("text/html");
		response.getWriter().write("<html><head></head><body><script type='text/javascript'>window.close();</script></body></html>");
		return null;
	}

	public void destroy() {

	}

	public void init() {

	}
}
