/*
 * Interceptor that, outside on-premise installs, sends requests for public components to the main
 * public domain when they arrive on a host that is none of the four known public domains. Before
 * that check, requests flagged as public-domain have the thread's IAM credentials and login object
 * cleaned up. Requests that are not redirected log a timing line and continue down the chain.
 */
package com.zoho.creator.live.interceptor;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.IAMUtil;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.util.LiveUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

public class Domain implements Interceptor {

	private static final Logger LOGGER = Logger.getLogger(Domain.class.getName());

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {

		long start = System.currentTimeMillis();
		HttpServletRequest request = ServletActionContext.getRequest();
		HttpServletResponse response = ServletActionContext.getResponse();
		Variables variables = (Variables) AuthUtil.variables.get();

		// This cleanup also happens for requests that are then redirected below.
		if (((Variables) AuthUtil.variables.get()).isPublicDomain()) {
			IAMUtil.cleanupThreadCredentials();
			((Variables) AuthUtil.variables.get()).getLogin().cleanup();
		}

		String requestServerName = request.getServerName();
		String requestURI = request.getRequestURI();
		String publicserver = DataModelConstants.CREATOR_PUBLIC_DOMAIN;
		String deprecatedPublicserver = BusinessUtil.getRebrandValForKey("deprecatedpublicserver");

		String newLivePublicserver = DataModelConstants.CREATOR_NEWLIVE_PUBLIC_DOMAIN;
		String newPublicserver = DataModelConstants.CREATOR_NEW_PUBLIC_DOMAIN;
		// A null value for any of the four configured domains turns the redirect off, since every
		// null check is joined with &&. Host comparison ignores case. Example: a public component
		// requested on a host equal to none of the four is redirected, while the same request on
		// the deprecated public host passes through.
		if (!ZohoCreatorUtil.IS_ONPREMISE && ((Variables) AuthUtil.variables.get()).isPublicComponent() && publicserver != null
				&& !requestServerName.equalsIgnoreCase(publicserver) && deprecatedPublicserver != null && !requestServerName.equalsIgnoreCase(deprecatedPublicserver) && newLivePublicserver != null
				&& !requestServerName.equalsIgnoreCase(newLivePublicserver) && newPublicserver != null && !requestServerName.equalsIgnoreCase(newPublicserver)) {
			// Keeps the request's scheme and original URI and swaps only the host for the main
			// public domain.
			String requestUrl = request.getScheme() + "://" + publicserver + LiveUtil.getOriginalURI(request);
			response.sendRedirect(requestUrl);
			return null;
		}

		// The time logged covers only this interceptor's own checks, not the invocation that
		// follows.
		LOGGER.log(Level.INFO, "NEWLIVELOG Time taken for interceptor Domain " + (System.currentTimeMillis() - start));
		return invocation.invoke();
	}

	@Override
	public void destroy() {

	}

	@Override
	public void init() {

	}
}
