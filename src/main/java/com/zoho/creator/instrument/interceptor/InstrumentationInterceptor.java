/*
 * Struts2 interceptor that passes request access details to CreatorInstrumentManager before the
 * action runs. Actions configured with skipAuthentication=true, the signup custom-info URI and
 * four launch-pad URIs are not recorded. Exceptions raised while gathering the details are logged
 * and caught, so a recording failure does not stop the action from being invoked.
 */
package com.zoho.creator.instrument.interceptor;

import com.adventnet.appcreator.util.CreatorInstrumentManager;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.config.entities.ActionConfig;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.creator.authorization.util.AuthUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;

public class InstrumentationInterceptor implements Interceptor {
    private static final Logger LOGGER = Logger.getLogger(InstrumentationInterceptor.class.getName());

    public void destroy() {
    }

    public void init() {
    }

    public String intercept(ActionInvocation invocation) throws Exception {
        ActionConfig actionConfig = invocation.getProxy().getConfig();
        boolean skipAuthentication = false;
        // A missing param leaves skipAuthentication false; Boolean.parseBoolean accepts only
        // "true" (ignoring case), so any other value also means false.
        if (actionConfig.getParams().get("skipAuthentication") != null) {
            skipAuthentication = Boolean.parseBoolean((String) (actionConfig.getParams().get("skipAuthentication")));
        }
        if (skipAuthentication) {
            return invocation.invoke();
        }
        // The labeled block lets the excluded URIs leave with break, skipping recording but still
        // reaching invoke below.
        instrumentation: try {
			ArrayList<String> launchpadurls = new ArrayList<String>(Arrays.asList("/userhome/launchPad/generatePreview","/userhome/launchPad/getsampledata","/userhome/launchPad/launchpadtracker","/userhome/launchPad/getMetaData"));
			HttpServletRequest request = ServletActionContext.getRequest();
			if(request.getRequestURI().equals("/userhome/signup/logcustominfo") || launchpadurls.contains(request.getRequestURI())){
				break instrumentation;
			}
			// A value in AuthUtil.variables selects the new live path, which takes zid from its
			// scope id instead of the sharedBy attribute.
			boolean isNewLive = AuthUtil.variables.get() != null;
			Map<String,String> parameters = new HashMap<String,String>();
			Long zid;
			if(!isNewLive) {
				String sharedBy = (String) (request.getAttribute("sharedBy"));
				// A missing or non-numeric sharedBy throws NumberFormatException here; the catch
				// logs it and recording is skipped.
				zid = Long.parseLong(sharedBy);
				String context = invocation.getProxy().getConfig().getPackageName();
				if("livemode_package".equals(context) || "editmode_package".equals(context)) {
					// Copying into a new map means adding appLinkName leaves the action config's
					// own params unchanged.
					parameters.putAll(invocation.getProxy().getConfig().getParams());
					parameters.put("appLinkName",(String) ActionContext.getContext().get("appLinkName"));
				} else {
					parameters = invocation.getProxy().getConfig().getParams();
				}
			} else {
				zid = AuthUtil.variables.get().getScope().getScopeId();
			}
			// On the new live path parameters stays empty, so appLinkName is not set there.
			if(parameters !=null && parameters.containsKey("appLinkName")) {
				request.setAttribute("appLinkName", parameters.get("appLinkName"));
			}
			CreatorInstrumentManager.getInstance().setAccessDetails(request,zid,isNewLive,parameters);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while setting Instrumentation details", e);
		}
        return invocation.invoke();
    }

}
