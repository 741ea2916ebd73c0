/*
 * Handles redirect parameters in Struts requests. A non-empty `serviceUrl` takes precedence over
 * `zcCallbackUrl`. Either one must first pass LiveUtil.isSafeUrl, or an exception is thrown. It is
 * then redirected to only if its host passes a check. Once either parameter is present, the chain
 * stops with null, even when no redirect was sent. With neither parameter present, the action is
 * invoked as usual.
 */
package com.zoho.creator.live.interceptor;

import com.adventnet.appcreator.util.DomainUtil;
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

public class Redirect implements Interceptor{

	private static final long serialVersionUID = 1157731351039750844L;
	private static final Logger LOGGER = Logger.getLogger(Redirect.class.getName());
	
	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		
		LOGGER.log(Level.INFO, "Came inside Redirect interceptor..");
		HttpServletRequest request = ServletActionContext.getRequest();
		String serviceUrl = request.getParameter("serviceUrl");
		// isNotEmpty treats both a missing and an empty parameter as absent, which moves on to the
		// callback branch.
		if(StringUtils.isNotEmpty(serviceUrl))
		{
			HttpServletResponse response = ServletActionContext.getResponse();
			LOGGER.log(Level.INFO, "About to redirect to the URI :: "+serviceUrl);
			// An unsafe URL throws instead of returning, so the exception propagates out of the
			// interceptor.
			if( !LiveUtil.isSafeUrl(serviceUrl)) {
				LOGGER.log(Level.SEVERE, System.lineSeparator()+"URL is validated as unsafe by Antisamy URL check ::: "+System.lineSeparator()+" URL --> "+serviceUrl);//No I18N
				throw new Exception("Unsafe URL redirect");
			}
			// In this branch a MalformedURLException is not caught and propagates, unlike in the
			// callback branch below.
			URL urlObj = new URL(serviceUrl);
			// getAuthority includes any port, so for example "host:8443" is what
			// DomainUtil.isNewLiveDomain receives.
			if (DomainUtil.isNewLiveDomain(urlObj.getAuthority())) {				
				LOGGER.log(Level.SEVERE, "It's a valid URI. Hence, redirecting..");
				response.sendRedirect(serviceUrl);
			}
			else {
				LOGGER.log(Level.SEVERE, "Improper RedirectAction :: Service URL - {0}", serviceUrl);
			}
			
			// Returns null whether or not a redirect was sent.
			return null;
		}
		else {

			String callbackUrl = request.getParameter("zcCallbackUrl");
			if(StringUtils.isNotEmpty(callbackUrl)) {
				
				HttpServletResponse response = ServletActionContext.getResponse();
				
				LOGGER.log(Level.INFO, "About to redirect to the URI :: "+callbackUrl);
				if( !LiveUtil.isSafeUrl(callbackUrl)) {
					LOGGER.log(Level.SEVERE, System.lineSeparator()+"URL is validated as unsafe by Antisamy URL check ::: "+System.lineSeparator()+" URL --> "+callbackUrl);//No I18N
					throw new Exception("Unsafe URL redirect");
				}
				URL urlObj = null;
				try
				{
					urlObj = new URL(callbackUrl);
					String serverName = urlObj.getHost();
					// getHost excludes the port, and the match is exact and case-sensitive against
					// "creatorservername".
					boolean isUrlValidForRedirection = serverName.equals(LiveUtil.getRebrandValForKey("creatorservername"));
					if(isUrlValidForRedirection)
					{
						response.sendRedirect(callbackUrl);
					}
					else
					{
						LOGGER.severe("Invalid host name for Callback URL :: "+callbackUrl);
					}
				}
				catch (MalformedURLException e) 
				{
					// A malformed callback URL is logged and the method still returns null below
					// without redirecting.
					LOGGER.severe("Improper Callback URL :: "+callbackUrl);
					LOGGER.log(Level.SEVERE, "URL Parsing error :: "+e.getMessage(), e);
				}
				
				return null;
			}
			else {
				// Only when neither parameter is non-empty does the action run.
				return invocation.invoke();
			}
		}
	}

	@Override
	public void destroy() {}

	@Override
	public void init() {}

}
