/*
 * Resolves, before each action runs, which app, environment and scope bean a request targets, and
 * publishes the result for later interceptors and the action. The scope comes from the action
 * config's "sharedBy" or "scopeName" parameter and yields a ZohoCreatorBean, except on
 * customer-portal or portal-domain hosts. An environment name is taken from the "environmentName"
 * request attribute, or defaults to "development" for edit-mode builder access to
 * environment-enabled apps. That name swaps the configured app link name for its
 * environment-specific one. The names and URL fragments are then written to request attributes,
 * the ActionContext and the request parameters before the chain continues.
 */
package com.zoho.creator.edit.interceptor;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.config.entities.ActionConfig;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.platform.util.PlatformUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.HttpParameters;

public class ContextParamInterceptor implements Interceptor{
	
	private static final Logger LOGGER = Logger
			.getLogger(ContextParamInterceptor.class.getName());
	
	public void destroy() {
		
	}

	public void init() {
		
	}

	public String intercept(ActionInvocation invocation) throws Exception 
    {
		HttpServletRequest request = ServletActionContext.getRequest();
		ActionConfig actionConfig = invocation.getProxy().getConfig();
		HttpParameters params = ActionContext.getContext().getParameters();
		Map<String,Object> addedParams = new HashMap<>();
		String context = actionConfig.getPackageName();
		String appLinkName = (String)actionConfig.getParams().get("appLinkName");
		String actualAppLinkName = appLinkName;
		String envUrlFragment = "";
		String environmentName = "";
		ZohoCreatorBean zcBean = null;
		// A non-null "sharedBy" config parameter takes precedence over "scopeName".
		String scopeName = actionConfig.getParams().get("sharedBy") != null ? (String) actionConfig.getParams().get("sharedBy") : (String) actionConfig.getParams().get("scopeName");
		String serverName = PlatformUtil.getServerName(request);
		String customerPortalUrl = BusinessUtil.getRebrandValForKey("customerportaldomainpattern");
		// This is a suffix match of the server name against the rebranded pattern, and a blank
		// pattern never matches.
		boolean isCustomerPortal = StringUtils.isNotBlank(customerPortalUrl) && serverName.endsWith(customerPortalUrl);
		boolean isCustomDomain = DomainUtil.isPortalDomain(serverName);
		// Scope lookup is skipped on portal hosts, so zcBean stays null there and every later
		// bean-dependent step is skipped too.
		if(scopeName != null && !isCustomerPortal && !isCustomDomain) {
			Long scopeId = null;
			// A numeric scope such as "123" is first mapped to the space of that admin zuid, then
			// to its default workspace, and otherwise kept as parsed. Non-numeric scopes are
			// resolved by name.
			if (NumberUtils.isNumber(scopeName)) {
				scopeId = Long.parseLong(scopeName);
				Long zuid = SpaceUtil.getSpaceIdForAdminZuid(scopeId);
				if(zuid != null){
					scopeId = zuid;
				}else if(SpaceUtil.getDefaultWorkspace(scopeId) != null){
					scopeId = SpaceUtil.getDefaultWorkspace(scopeId);
				}
			}
			else{
				scopeId = AuthUtil.getScopeId(scopeName);
			}
			zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", scopeId.toString());
		}

		// The request attribute counts only when it is non-blank and not the literal text "null".
		boolean isEnvNamePresentInUrl = StringUtils.isNotBlank((String)request.getAttribute("environmentName")) && !"null".equals(request.getAttribute("environmentName"));
		// Implicit environment access applies only in "editmode_package" with no environment in
		// the URL, and only for an app that has environments enabled and is neither an IDE app nor
		// a stage app.
		boolean isEnvAppBuilderAccess = !isEnvNamePresentInUrl && StringUtils.isNotEmpty(appLinkName) 
				&& "editmode_package".equals(context) && zcBean != null && zcBean.isEnvironmentEnabledForApp(zcBean.getApplicationId(appLinkName))
				&& !zcBean.isIdeApp(appLinkName) && !zcBean.isStageApp(appLinkName);
		
		if(isEnvNamePresentInUrl) {
			environmentName = (String) request.getAttribute("environmentName");
			// For example, environment "stage" gives "/environment/stage".
			envUrlFragment = "/environment/"+environmentName;
			request.setAttribute("envUrlFragment", envUrlFragment);
		} else if(isEnvAppBuilderAccess && !ClientPortalUtil.isPageCustomisationEditRequest(request)) {
			// Page-customisation edit requests stay on the production app.
			environmentName = "Development".toLowerCase();
		}
		if (!environmentName.isEmpty()){
			// If the bean returns the unchanged name, the environment does not exist for this app
			// and the request fails with an exception.
			actualAppLinkName = zcBean.getEnvironmentAppLinkName(appLinkName,environmentName);
			if(appLinkName != null && appLinkName.equals(actualAppLinkName)){
				String errMsg = "Invalid stage name :: " + environmentName + ", App name :: " + appLinkName;
				throw new Exception(errMsg);
			}
			// Writing the attribute back makes the implicit "development" visible downstream as
			// well.
			request.setAttribute("environmentName",environmentName);
		}
		// Everything is published only when a link name is configured. "appLinkName" carries the
		// environment-specific name, while "productionAppName" keeps the configured one.
		if(StringUtils.isNotEmpty(appLinkName)) {
			request.setAttribute("appLinkName", actualAppLinkName);
			request.setAttribute("productionAppName", appLinkName);
			ActionContext.getContext().put("appLinkName", actualAppLinkName);
			ActionContext.getContext().put("productionAppName", appLinkName);
			ActionContext.getContext().put("environmentName", environmentName);
			ActionContext.getContext().put("envUrlFragment", envUrlFragment);
			// For example, fragment "/environment/stage" with app "orders" gives
			// "/environment/stage/orders". With no environment the value is "/orders".
			ActionContext.getContext().put("appEnvUrlFragment", envUrlFragment+"/"+appLinkName);
			/* Added to ParameterMap */
			addedParams.put("appLinkName", actualAppLinkName);
			addedParams.put("productionAppName", appLinkName);
			addedParams.put("environmentName", environmentName);
			addedParams.put("envUrlFragment", envUrlFragment);
			addedParams.put("appEnvUrlFragment", envUrlFragment+"/"+appLinkName);
			if (!isCustomerPortal && !isCustomDomain && zcBean != null) {
				try {
					ZCApplication productionApp = zcBean.getApplication(appLinkName);
					ActionContext.getContext().put("productionAppDisplayName", productionApp.getApplicationDisplayName());
					ActionContext.getContext().put("productionAppId", productionApp.getApplicationId());
					addedParams.put("productionAppDisplayName", productionApp.getApplicationDisplayName());
					addedParams.put("productionAppId", productionApp.getApplicationId());
				}
				catch (MissingMetaObjectException ex) {
					LOGGER.log(Level.SEVERE, "EXCEPTION - App not found ", ex);
				}
			}
			HttpParameters parameters = HttpParameters.create(addedParams).build(); 
			// The values are appended to the existing request parameters so the action can bind
			// them like submitted values.
			params.appendAll(parameters);
		}
		return invocation.invoke();
	}
}
