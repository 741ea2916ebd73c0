/*
 * Records per-request access details for instrumentation and then lets the Struts action run.
 * Actions whose config sets skipAuthentication, plus a fixed set of request URIs, go straight
 * through. For the rest, zid comes from the scope held in AuthUtil.variables, or failing that from
 * the request's sharedBy attribute, and the action parameters are gathered. Both are then passed
 * with the request to CreatorInstrumentManager. A failure while recording is logged, and the
 * action is still invoked.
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

public class InstrumentationInterceptor
  implements Interceptor
{
  private static final Logger LOGGER = Logger.getLogger(InstrumentationInterceptor.class.getName());
  
  public void destroy() {}
  
  public void init() {}
  
  public String intercept(ActionInvocation invocation)
    throws Exception
  {
    ActionConfig actionConfig = invocation.getProxy().getConfig();
    
    // A missing parameter gives false, as does any value other than "true"; parseBoolean ignores
    // case.
    boolean skipAuthentication = actionConfig.getParams().get("skipAuthentication") != null ? Boolean.parseBoolean((String)actionConfig.getParams().get("skipAuthentication")) : false;
    if (skipAuthentication) {
      return invocation.invoke();
    }
    try
    {
      ArrayList<String> launchpadurls = new ArrayList<>(Arrays.asList(new String[] { "/userhome/launchPad/generatePreview", "/userhome/launchPad/getsampledata", "/userhome/launchPad/launchpadtracker" }));
      
      HttpServletRequest request = ServletActionContext.getRequest();
      // These are exact URI matches, and the query string is not part of getRequestURI. Matching
      // requests skip recording.
      if ((request.getRequestURI().equals("/userhome/signup/logcustominfo")) || (launchpadurls.contains(request.getRequestURI()))) {
        return invocation.invoke();
      }
      // When AuthUtil.variables holds a value, parameters stays empty, so the appLinkName step
      // below does nothing on this path.
      boolean isNewLive = AuthUtil.variables.get() != null;
      Map<String, String> parameters = new HashMap<>();
      Long zid;
      if (isNewLive)
      {
        zid = AuthUtil.variables.get().getScope().getScopeId();
      }
      else
      {
        String sharedBy = (String)request.getAttribute("sharedBy");
        // A missing or non-numeric sharedBy throws NumberFormatException. The catch below logs it,
        // nothing is recorded, and the action still runs.
        zid = Long.valueOf(Long.parseLong(sharedBy));
        String context = invocation.getProxy().getConfig().getPackageName();
        if (("livemode_package".equals(context)) || ("editmode_package".equals(context)))
        {
          // Copies the config params into the local map before adding appLinkName from the action
          // context, so the shared config map is not written to.
          parameters.putAll(invocation.getProxy().getConfig().getParams());
          parameters.put("appLinkName", (String)ActionContext.getContext().get("appLinkName"));
        }
        else
        {
          // Other packages use the config map as is, so appLinkName is present only if the config
          // declares it.
          parameters = invocation.getProxy().getConfig().getParams();
        }
      }
      // getParams may return null, hence the check before reading appLinkName.
      if ((parameters != null) && (parameters.containsKey("appLinkName"))) {
        request.setAttribute("appLinkName", parameters.get("appLinkName"));
      }
      CreatorInstrumentManager.getInstance().setAccessDetails(request, zid, isNewLive, parameters);
    }
    catch (Exception e)
    {
      LOGGER.log(Level.SEVERE, "Exception while setting Instrumentation details", e);
    }
    return invocation.invoke();
  }
}
