/*
 * Interceptor that routes requests by host before the action runs. A bare app root on the new live
 * domain is redirected to the main server. On a portal domain that resolves to ZID details, a
 * visitor with no current user is forwarded to the portal's login, signup or reset page. A
 * logged-in user is forwarded to the portal app, or redirected to the domain root after asking for
 * signup or reset. Every other request, including a portal domain with no details, continues down
 * the chain.
 */
package com.zoho.creator.live.interceptor;

import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;

import java.util.HashMap;
import java.util.logging.Logger;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.ServletActionContext;

public class CustomDomain implements Interceptor {
	private static final long serialVersionUID = 4909505455466230016L;
	private static final Logger LOGGER = Logger.getLogger(CustomDomain.class.getName());

	public String intercept(ActionInvocation invocation) throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		HttpServletResponse response = ServletActionContext.getResponse();
		String requestURI = request.getRequestURI();
		String serverName = request.getServerName();
		LOGGER.info("URI is " + requestURI);

		// Requests for the bare app root on the new live domain go to the main page
		if((StringUtils.isEmpty(requestURI) || requestURI.equals("/app/") ) && DomainUtil.isNewLiveDomain(serverName)) {
			LOGGER.info("URI is " + requestURI);
			LOGGER.info("Redirecting to main page :: ");
			response.sendRedirect((request.getScheme()) + "://" + LiveUtil.getRebrandValForKey("creatorservername"));
			return null;
		}
		
		boolean isCustomDomain = DomainUtil.isPortalDomain(serverName);
		if (isCustomDomain) {
			
			// A portal domain without ZID details falls through to the normal action chain.
			ZIDDetails zidDetailsForPortalDomain = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsForZCCustomDomain(serverName);
			if (zidDetailsForPortalDomain != null) {
				HashMap<String ,String> domainDetails = ClientPortalUtil.getDomainDetailsForPortalAccount(serverName, String.valueOf(zidDetailsForPortalDomain.getZid()));
				// The portal name from the domain details serves as the app link name in both
				// forward paths.
				String applinkname = domainDetails.get("portalName");
				String scopeName = zidDetailsForPortalDomain.getScreenName();
				// The action's showAction param picks the page for anonymous visitors; anything
				// other than signup or reset means login.
				String showAction = (String) invocation.getProxy().getConfig().getParams().get("showAction");
				if (CreatorIAMUtil.getCurrentUser() == null) {
					// Example: showAction "reset" on portal "p1" forwards to /app/portal/p1/reset,
					// and no showAction forwards to /app/portal/p1/login.
					RequestDispatcher disp = request.getServletContext().getRequestDispatcher("/app/portal/" + applinkname + "/" + ("signup".equals(showAction) || "reset".equals(showAction) ? showAction : "login"));
					disp.forward(request, response);
				} else {
					// A signed-in user asking for signup or reset is redirected to the domain root
					// rather than forwarded.
					if ("signup".equals(showAction) || "reset".equals(showAction)) {
						response.sendRedirect((request.getScheme()) + "://" + serverName);
						return null;
					}
					// The forward path is /app/ followed by the ZID screen name and then the
					// portal name.
					RequestDispatcher disp = request.getServletContext().getRequestDispatcher("/app/" + scopeName + "/" + applinkname);
					disp.forward(request, response);
				}
				// Both forward branches stop here instead of invoking the chain.
				return null;
			}
		}
		return invocation.invoke();
	}

	public void destroy() {

	}

	public void init() {

	}
}
