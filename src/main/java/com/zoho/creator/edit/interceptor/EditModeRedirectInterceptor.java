/*
 * Decides, for builder and user-home requests, whether to run the action or forward to a redirect
 * page. It compares the server kind reported by ZohoCreatorUtil.isCreator5Server with a per-scope
 * flag, and records that flag in ZCBUILDERFIVE cookies. It also marks a thread-local for hosts
 * listed under the "domain.layout1" rebrand key. Development setups, platform hosts, temp-share,
 * code-sign and ajax requests bypass the check entirely. For builder URLs it reads
 * "productionAppName" from the ActionContext, so that value must already be placed there by an
 * earlier step such as ContextParamInterceptor.
 */
package com.zoho.creator.edit.interceptor;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.creator.cassandra.metadata.UserOf;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.ServletActionContext;

public class EditModeRedirectInterceptor implements Interceptor {
	
	private static final long serialVersionUID = -804654027699527865L;

	private static final Logger LOGGER = Logger.getLogger(EditModeRedirectInterceptor.class.getName());
	
	/**
	 * This is one year in seconds (31,536,000), used as the cookie max-age.
	 */
	private static final int ONE_YEAR = 365*24*60*60; 
	
	public void destroy() {
		//NO OP
	}

	public String intercept(ActionInvocation invocation) throws Exception {
		
		HttpServletRequest request = ServletActionContext.getRequest();
		HttpServletResponse response = ServletActionContext.getResponse();
		try
		{
			// check the domain and set the crmDomain thread local variable to true
			String crmdomainnames = BusinessUtil.getRebrandValForKey("domain.layout1");
			// Hosts are matched exactly after splitting on commas with no trimming. With "a.com,
			// b.com", a request to "b.com" does not match because the entry is " b.com".
			if (StringUtils.isNotEmpty(crmdomainnames)) {
				String[] crmdomainnameStrList = crmdomainnames.split(",");
				LOGGER.info("crmdomainnames is " + crmdomainnames);
				LOGGER.info("Domain is " + request.getServerName());
				if (Arrays.asList(crmdomainnameStrList).contains(request.getServerName()))
				{
					AppScriptUtil.crmDomain.set(Boolean.TRUE);
					LOGGER.severe("Setting crmDomain threadlocal value as true..");
				}
			}
		}catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}

		// Skipped requests run the action without any cookies being set.
		if(skipRedirection(request,response))
		{
			return invocation.invoke();
		}
		
		String sharedBy = (String)request.getAttribute("sharedBy");
		boolean isCreator5PropertyEnabled = isCreator5EnabledForUser(sharedBy);
			
		LOGGER.info("Value for the Account Property Creator_5 is " + Boolean.toString(isCreator5PropertyEnabled) + " for the sharedBy " + sharedBy);
			
		boolean isCreator5Server = ZohoCreatorUtil.isCreator5Server();
			
		Byte currentContext = null;
		String cookiePath = "/";
		String requestURI = request.getRequestURI();
		String sharedByDisp = (String) request.getAttribute("sharedByDisp");
		
		// The context comes from the URI prefix. Builder cookies are scoped under the sharedByDisp
		// path, and any other prefix is only logged.
		if(requestURI.startsWith("/appbuilder/")) {
			currentContext = APPBUILDER_CONTEXT;
			cookiePath = "/appbuilder/"+sharedByDisp+"/";
		}else if(requestURI.startsWith("/userhome/")) {
			currentContext = USERHOME_CONTEXT;
			cookiePath = "/userhome/";
		}else {
			LOGGER.severe(" Request URI mistmatch in EditModeRedirect ::: Request URI is "+request.getRequestURI());
		}
		request.setAttribute("ZC_CONTEXT", currentContext);
		
		String propertyValueString = isCreator5PropertyEnabled ? LiveUtil.TRUE_STRING : LiveUtil.FALSE_STRING;
		boolean home_redirect = false;
		if(currentContext.equals(APPBUILDER_CONTEXT)) {
			// With a "sharedBy" config parameter, the cookie is pinned to that scope's builder and
			// sandbox paths. Otherwise it is set for the sharedByDisp paths and the owner-zuid
			// path, so the same flag is seen whichever form of URL is used.
			Map<String,String> parameters = invocation.getProxy().getConfig().getParams();
			if(parameters.containsKey("sharedBy")) {
				response.addHeader("Set-Cookie", ZohoCreatorUtil.createCookieHeader("ZCBUILDERFIVE",propertyValueString,ONE_YEAR,"/appbuilder/"+parameters.get("sharedBy")+"/","None"));
				// For Sandbox
				response.addHeader("Set-Cookie", ZohoCreatorUtil.createCookieHeader("ZCBUILDERFIVE",propertyValueString,ONE_YEAR,"/appbuilder/sandbox/"+parameters.get("sharedBy")+"/","None"));
			}
			else {
				long adminZuid = MetaManagerBeanImpl.getInstance().getOwnerZuid();
				response.addHeader("Set-Cookie", ZohoCreatorUtil.createCookieHeader("ZCBUILDERFIVE",propertyValueString,ONE_YEAR,"/appbuilder/"+sharedByDisp+"/","None"));
				// For Sandbox
				response.addHeader("Set-Cookie", ZohoCreatorUtil.createCookieHeader("ZCBUILDERFIVE",propertyValueString,ONE_YEAR,"/appbuilder/sandbox/"+sharedByDisp+"/","None"));
				response.addHeader("Set-Cookie", ZohoCreatorUtil.createCookieHeader("ZCBUILDERFIVE",propertyValueString,ONE_YEAR,"/appbuilder/"+String.valueOf(adminZuid)+"/","None"));
			}
		}
		else if(currentContext.equals(USERHOME_CONTEXT)) {
			// The flat dashboard counts as enabled through the global key, the "-100" scope, or
			// the account-level check.
			boolean isFlatDashboardEnabled = BusinessUtil.isFlatDashboardKeyEnabled() || "-100".equals(sharedBy) || ZohoCreatorUtil.isAccountCreator5();
			LOGGER.info("[FLAT_DASHBOARD_CHECK][SCOPE_ID] :: "+sharedBy+"Creator-5 Prop : "+Boolean.toString(isCreator5PropertyEnabled)+" isFlatDashboardEnabled : "+isFlatDashboardEnabled+" isCreator5 : "+ZohoCreatorUtil.isAccountCreator5());
			// The action runs unchanged when the dashboard state matches the server kind. Only a
			// mismatch continues, forcing a redirect and setting the user-home cookie to the
			// dashboard state instead of the feature flag.
			if((isFlatDashboardEnabled && isCreator5Server) || (!isFlatDashboardEnabled && !isCreator5Server)){
				return invocation.invoke();
			}
			home_redirect = true;
			propertyValueString = isFlatDashboardEnabled ? LiveUtil.TRUE_STRING : LiveUtil.FALSE_STRING;
			Cookie userhomeCookie = new Cookie("ZCBUILDERFIVE",propertyValueString);
			userhomeCookie.setPath("/userhome/");//No I18N
			userhomeCookie.setMaxAge(ONE_YEAR);
			response.addCookie(userhomeCookie);
			
		}else {
			LOGGER.severe(" UNKNOWN request URI path :::  "+requestURI);
		}
		
		// This deletes (max-age 0) any ZCBUILDERFIVE cookie at "/appbuilder/" itself, leaving only
		// the deeper-path cookies set above.
		invalidateStaleCookie(response);
		
		/* 
		 * Redirect apps without components to the onboard screen.
		 */
		if(currentContext.equals(APPBUILDER_CONTEXT)) {
			String applinkName = (String) ActionContext.getContext().get("productionAppName");
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication zcApp = mmb.getApplication(applinkName);
			// The resolved app and link name are stored for the forwarded pages and the action.
			request.setAttribute("ZCAPP", zcApp);
			request.setAttribute("applinkName", applinkName);
			if(requestURI.endsWith("/settings/edit")) {
				Iterator<Page_Component> components = zcApp.getPageComponents();
				// Opening settings for an app with no page components forwards to its "/edit"
				// onboarding URL and keeps frameorigin. Returning null ends the chain because the
				// response is already forwarded.
				if(!components.hasNext()) {
					LOGGER.severe("Settings URL called (No Components) :: Redirect to Onboard screen");
					String onboardRedirect = "/appbuilder/"+sharedByDisp+"/"+applinkName+"/edit";
					if(request.getParameter("frameorigin") != null) {
						onboardRedirect = onboardRedirect+ "?frameorigin="+request.getParameter("frameorigin");
					}
					request.setAttribute("ZC-OnboardRedirect", onboardRedirect);
					request.getRequestDispatcher("/appbuilder/server/jsp/onboardRedirect.jsp").forward(request, response);
					return null;
				}
			}
		}
		// Because && binds tighter than ||, this redirects when server kind and flag disagree, or
		// on a user-home mismatch. For example, server true with flag false redirects, while both
		// true does not.
		boolean doRedirect = isCreator5Server && !isCreator5PropertyEnabled || !isCreator5Server && isCreator5PropertyEnabled || home_redirect;
		boolean isDevSetup = DataModelConstants.ZC_SETUPNAME.equals("dev"); //Prod vs Dev Setup 
		// Logo downloads are never redirected, and neither are dev setups.
		boolean skipRedirection = requestURI.endsWith("/setup/companydetails/downloadLogo");
		
		LOGGER.finest("Redirect cookie values - isCreator5Server:"+isCreator5Server+" - isCreator5PropertyEnabled:"+isCreator5PropertyEnabled+" - currentContext:"+currentContext+" - doRedirect:"+doRedirect+" skipRedirection:"+skipRedirection);
		
		if(doRedirect && !isDevSetup && !skipRedirection){
			Map<String, String> parameters = invocation.getProxy().getConfig().getParams();
			// Boolean.valueOf accepts only "true", ignoring case. A common URI leaves redirectURI
			// empty.
			Boolean isCommonURI = parameters.containsKey("isCommonURI")?Boolean.valueOf(parameters.get("isCommonURI")):Boolean.FALSE;
			LOGGER.info("isCommonURI attribute is "+isCommonURI); // No I18N
			request.setAttribute("ZC-CommonURI", isCommonURI);
			
			String redirectURI = "";
			if (!isCommonURI){
				if (parameters.containsKey("redirectURI") && StringUtils.isNotEmpty(parameters.get("redirectURI"))) {
					// The configured target keeps the caller's frameorigin as a query parameter.
					redirectURI = parameters.get("redirectURI") + (request.getParameter("frameorigin") != null ? "?frameorigin="+request.getParameter("frameorigin") : "");
				}
			}
			LOGGER.info("redirectURI attribute is "+redirectURI); // No I18N
			request.setAttribute("ZC-RedirectURI", redirectURI);
			request.getRequestDispatcher("/appbuilder/server/jsp/doRedirect.jsp").forward(request, response);
			return null;
		}
		return invocation.invoke();
	}
	
	/**
	 * These codes are stored in the ZC_CONTEXT request attribute.
	 */
	public static final Byte APPBUILDER_CONTEXT = (byte) 0;
	public static final Byte USERHOME_CONTEXT = (byte)1;
	
	/**
	 * Returns true when the request must bypass redirection. The two platform-host cases also set
	 * checkC5AccountProperty, so the account property is still checked there.
	 */
	private boolean skipRedirection(HttpServletRequest request,HttpServletResponse response)
	{
		if(LiveUtil.IS_DEVELOPMENT_SETUP)  //No Redirection on development setup
		{
			return true;
		}
		
		if(DataModelConstants.IS_PLATFORM_SERVER)
		{
			LiveUtil.checkC5AccountProperty.set(Boolean.TRUE); //Skip Redirection for Platform server but retaining C5 cookie
			return true;
		}
	    else if(request.getServerName().equals(PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorplatformurl")))
		{
			LiveUtil.checkC5AccountProperty.set(Boolean.TRUE); //Skip Redirection for non-platform creatorplatform url but retaining C5 cookie
			return true;
		}
		else if(request.getRequestURI().startsWith("/appbuilder") && request.getCookies() != null)
		{
			// A "TEMPSHARE=true" cookie on a builder URL marks a temp-share request and bypasses
			// redirection.
			String name = "TEMPSHARE";
			String value = "true";
			for(Cookie c:request.getCookies())
			{
				if(name.equals(c.getName()) && value.equals(c.getValue()))
				{
					request.setAttribute("isTempShareRequest", true);
					return true;
				}
			}
		}
		if(request.getRequestURI().contains("/getCodeSignFile"))
		{
			return true;
		}
		else if(ErrorUtil.isAjaxRequest(request))
		{
			return true;
		}
		return false;
	}

	/**
	 * Adds an expiring cookie that removes the root-builder-path ZCBUILDERFIVE cookie.
	 */
	private void invalidateStaleCookie(HttpServletResponse response)
	{
		Cookie staleCookie = new Cookie("ZCBUILDERFIVE","");
		staleCookie.setPath("/appbuilder/");
		staleCookie.setMaxAge(0);
		response.addCookie(staleCookie);
	}

	/**
	 * For scope "-100", returns true only if the current user has no shared scopes, and false when
	 * any exist or the lookup throws. Every other scope, including an empty one, is decided by
	 * feature 500.
	 */
	private boolean isCreator5EnabledForUser(String sharedBy) {
		Level debugLoggerLevel = Level.INFO;
		if(StringUtils.isEmpty(sharedBy))
		{
			LOGGER.severe("sharedBy is "+sharedBy+" :: ");
		}
		if(LOGGER.isLoggable(debugLoggerLevel))
		{
			LOGGER.log(debugLoggerLevel,"Inside EditModeRedirectInterceptor ::: ");
			LOGGER.log(debugLoggerLevel,"SharedBy is "+sharedBy);
		}
		if("-100".equals(sharedBy)) {
			CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
			try {
				UserOf sharedScopes = new UserOf(currentUser.getZUID());
				if(CollectionUtils.isNotEmpty(sharedScopes.getUserOfList())) {
					LOGGER.severe("Shared app present for ZUID :: "+currentUser.getZUID());
					return false;
				}
			}
			catch (Exception e) {
				LOGGER.log(Level.SEVERE,e.getMessage(),e);
				return false;
			}
			LOGGER.log(debugLoggerLevel,"New Signup User :: ");
			return true;
		}

		return FeatureUtil.isFeatureEnabled(500);
	}

	public void init() {
		
	}

}
