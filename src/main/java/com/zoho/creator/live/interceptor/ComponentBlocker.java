/*
 * Struts2 interceptor that can stop an action before it runs. When entry 545 is available, it
 * rejects calls whose current application component is flagged by the corruption stats. It then
 * rejects requests marked as non-standard URIs unless feature 549 is enabled.
 */
package com.zoho.creator.live.interceptor;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.live.exception.component.ComponentBlockageException;
import com.zoho.creator.live.exception.general.NonstandardUriException;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class ComponentBlocker implements Interceptor
{
	private static final Logger LOGGER = Logger.getLogger(ComponentBlocker.class.getName());
	
	@Override
	public void destroy()
	{
	}

	@Override
	public void init()
	{
	}

	@Override
	public String intercept(ActionInvocation aInvctn) throws Exception
	{
		// 545: component blockage entry
		if(FeatureUtil.isEntryAvailable(545)){
		// The application, scope and login all come from the auth variables, which an earlier step
		// must have filled in.
		Variables variables = AuthUtil.variables.get();
		Variables.Application app = AuthUtil.variables.get().getApplication();
		boolean isComponentBlocked = AppCreatorUtil.checkComponentCorruptionStats(app.getAppId(),app.getComponentId());
		if(isComponentBlocked){
			throw new ComponentBlockageException(app.getAppLinkName(),app.getComponentLinkName(),variables.getScope().getScopeName(),variables.getLogin().getLoginName());
		}
		}
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		// With no current request, the URI check is skipped and the action proceeds.
		if(request != null){
			// An absent attribute parses as false, so unmarked requests pass.
			boolean isNonStandardURL = Boolean.parseBoolean((String) request.getAttribute("isNonStandardURI"));
			// 549: non-standard URI feature
			if(isNonStandardURL && !FeatureUtil.isFeatureEnabled(549)) {
				LOGGER.log(Level.INFO,"Non Standard Url : {0} is not allowed",new Object[] {request.getRequestURL()});
				throw new NonstandardUriException("Non Standard Uri is not allowed");
			}
		}
		// Runs the rest of the interceptor chain and the action, returning its result code.
		return aInvctn.invoke();
	}

}
