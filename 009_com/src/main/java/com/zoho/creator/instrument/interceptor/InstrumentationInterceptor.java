/*
 * Records who is accessing an app before each Struts action runs, then always lets the action
 * proceed. When the action's config sets skipAuthentication to true, the action runs straight away
 * and no details are recorded. Otherwise the owner id comes from AuthUtil.variables when it yields
 * a value, or else from the request's sharedBy attribute. The parameters come from the action
 * config. Both are handed to CreatorInstrumentManager.setAccessDetails.
 */
package com.zoho.creator.instrument.interceptor;

import com.adventnet.appcreator.util.CreatorInstrumentManager;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.config.entities.ActionConfig;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.creator.authorization.util.AuthUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;

public class InstrumentationInterceptor implements Interceptor {

	private static final Logger LOGGER = Logger.getLogger(InstrumentationInterceptor.class.getName());

	@Override
	public void destroy() {
		
	}

	@Override
	public void init() {
		
	}

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		boolean skipAuthentication = false;
		try {
			HttpServletRequest request = ServletActionContext.getRequest();
			ActionConfig actionConfig = invocation.getProxy().getConfig();
			// A missing param gives false, as does any value other than "true" in any letter case.
			skipAuthentication = actionConfig.getParams().get("skipAuthentication") != null ? Boolean.parseBoolean((String)actionConfig.getParams().get("skipAuthentication")) : false;
			if(skipAuthentication){
				return invocation.invoke();
			}
			boolean isNewLive = AuthUtil.variables.get() != null;
			Long zid;
			Map<String, String> parameters = new HashMap<String, String>();
			if(!isNewLive) {
				String sharedBy = (String) request.getAttribute("sharedBy");
				// A missing or non-numeric sharedBy throws here; the catch below logs it and the
				// action still runs without access details.
				zid = Long.parseLong(sharedBy);
				String context = invocation.getProxy().getConfig().getPackageName();
				if("livemode_package".equals(context) || "editmode_package".equals(context)){
					// Copying into the fresh map keeps the appLinkName put below out of the
					// config's own map.
					parameters.putAll(invocation.getProxy().getConfig().getParams());
					parameters.put("appLinkName",(String) ActionContext.getContext().get("appLinkName"));
				} else {
					// This may be null, which is why the check below guards it.
					parameters = invocation.getProxy().getConfig().getParams();
				}
			} else {
				zid = AuthUtil.variables.get().getScope().getScopeId();
			}
			if(parameters != null && parameters.containsKey("appLinkName")){
				request.setAttribute("appLinkName", parameters.get("appLinkName"));
			}
			CreatorInstrumentManager.getInstance().setAccessDetails(request, zid, isNewLive, parameters);
		} catch (Exception e) {
			// Only an exception from the early invoke gets here with the flag set; rethrowing it
			// keeps the action from being invoked a second time.
			if(skipAuthentication){
				throw e;
			}
			LOGGER.log(Level.SEVERE,"Exception while setting Instrumentation details", e);
		}
		return invocation.invoke();
	}

}
