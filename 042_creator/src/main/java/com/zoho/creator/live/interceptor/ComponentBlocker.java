/*
 * Stops an action when FeatureUtil reports entry 545 available and AppCreatorUtil's
 * corruption-stats check returns true for the current app component, read from AuthUtil's
 * Variables; it then throws ComponentBlockageException so the action never runs, and otherwise
 * passes control on.
 */
package com.zoho.creator.live.interceptor;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.live.exception.component.ComponentBlockageException;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.logging.Logger;

public class ComponentBlocker implements Interceptor{
	private static final Logger LOGGER = Logger.getLogger(ComponentBlocker.class.getName());
	public void destroy() {
	
		
	}

	public void init() {
		
	}

	public String intercept(ActionInvocation invocation) throws Exception {
		
		if(FeatureUtil.isEntryAvailable(545)){
		Variables variables = (Variables) AuthUtil.variables.get();
		Variables.Application app = ((Variables) AuthUtil.variables.get()).getApplication();
		if(AppCreatorUtil.checkComponentCorruptionStats(app.getAppId(), app.getComponentId())){
			
		throw new ComponentBlockageException(app.getAppLinkName(), app.getComponentLinkName(), variables.getScope().getScopeName(), variables.getLogin().getLoginName());
		}
	}
		// Reached when the feature is off or the check returned false; returns the result code of
		// the rest of the chain.
		return invocation.invoke();
	}

}
