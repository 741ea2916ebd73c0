/*
 * Acts as a Struts interceptor that never runs the action: every path writes its own response and
 * returns null. If `doAuthenticate` is "true", it writes either a page that sends the browser to
 * the IAM sign-in page or the text "Authenticated user". If instead `serviceUrl` parses and its
 * host equals the configured server name, it redirects there. Otherwise it writes a page that
 * closes its own window, so that page is the fallback for every other request.
 */
package com.zoho.creator.live.interceptor;

import com.adventnet.appcreator.util.DomainUtil;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.live.util.LiveUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.ServletActionContext;

public class AuthenticateDomain implements Interceptor{

	private static final long serialVersionUID = 4422159528801023723L;

	private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(AuthenticateDomain.class.getName());
	
	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		
		HttpServletRequest request = ServletActionContext.getRequest();
		HttpServletResponse response= ServletActionContext.getResponse();
		// The user is read once and used both for the log line and for deciding between the
		// sign-in page and the plain-text reply.
		CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
		if(currentUser == null)
		{
			LOGGER.info("There is no login user..");
		}
		else
		{
			LOGGER.info("There is a valid login user. ZUID is "+currentUser.getZuid());
		}
		
		if(request.getParameter("doAuthenticate") != null)
		{
			try
			{
				String doAuthenticate = request.getParameter("doAuthenticate");
				// Boolean.parseBoolean is true only for "true", ignoring case, so values such as
				// "1" or "yes" skip this block and go on to the serviceUrl check.
				if(StringUtils.isNotEmpty(doAuthenticate) && Boolean.parseBoolean(doAuthenticate))
				{
					String responseString="";
					// A ZUID of -100 is handled the same way as having no user at all.
					if(currentUser == null || currentUser.getZuid() == -100L)
					{
						responseString = "<html><head></head><body>";
						responseString += "<script type='text/javascript'>";
						// The service URL points back to the /authenticateDomain path on the
						// configured app server host, with LiveUtil.getUrlPrefix(request) in
						// front, so sign-in returns to this interceptor.
						responseString += "window.location=\""+CreatorIAMUtil.getIAMServerURL()+"/signin?servicename=ZohoCreator&load_ifr=true&serviceurl="+LiveUtil.getUrlPrefix(request)+DomainUtil.getRebrandDomainForKey("creatorappservername")+"/authenticateDomain\";";
						responseString += "</script></body></html>";
					}
					else
					{
						responseString="Authenticated user";
					}
					response.setContentType("text/html");
					response.getWriter().write(responseString);
					// Returning null after writing the body stops the chain, so no action or
					// result runs for this request.
					return null;
				}
			}
			catch(Exception mue)
			{
				// Any exception in this block is only logged, and the request then falls through
				// to the serviceUrl and window-close handling below.
				LOGGER.log(Level.SEVERE,mue.getMessage(),mue);
			}
		}
		if(request.getParameter("serviceUrl") != null)
		{
			try
			{
				URL serviceUrl = new URL(request.getParameter("serviceUrl"));
				// Only the host is compared, with case-sensitive String.equals, against the
				// "creatorservername" value; a URL with a different host gets the window-close
				// page instead.
				if(serviceUrl.getHost().equals(LiveUtil.getRebrandValForKey("creatorservername")))
				{
					response.sendRedirect(request.getParameter("serviceUrl"));
					return null;
				}
			}
			catch(MalformedURLException mue)
			{
				// Only a malformed URL is caught here; any other exception, for example from
				// sendRedirect, leaves the method.
				LOGGER.log(Level.SEVERE,mue.getMessage(),mue);
			}
		}
		// Reached when neither branch above answered the request, including after a caught
		// exception.
		response.setContentType("text/html");
		response.getWriter().write("<html><head></head><body><script type='text/javascript'>window.close();</script></body></html>");
		return null;
	}

	@Override
	public void destroy() {}

	@Override
	public void init() {}

}
