/*
 * Runs before Struts actions to prepare per-request state, and either continues the action chain,
 * sends a redirect, or throws when a write reaches a read-only server. intercept reads the
 * action's config params, merged with app and environment values from the ActionContext for live,
 * edit and API packages. It then checks the Zoho One org type, may switch the current user for
 * edit-support requests, and initializes AuthUtil's thread-local variables. After that it blocks
 * writes in read-only mode and runs a cookie check that can force a redirect.
 * AuthUtil.initPublicVariables must run before the cookie check, which reads AuthUtil.variables.
 */
package com.zoho.creator.live.interceptor;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.mfw.bean.BeanUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.live.exception.general.WriteOperationInROException;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts2.ServletActionContext;
import org.json.JSONArray;
import org.json.JSONObject;

public class Variables implements Interceptor {

	private static final long serialVersionUID = -5465253167713523547L;
	private static final Logger LOGGER = Logger.getLogger(Variables.class.getName());

	public void destroy() 
	{
	}

	public void init() 
	{
	}
	

	/**
	 * Returns the action's result, or null once a redirect has been sent so the action never runs.
	 * Throws WriteOperationInROException when a write reaches a read-only server.
	 */
	@Override
	public String intercept(ActionInvocation invocation) throws Exception 
	{
		long start = System.currentTimeMillis();	

		HttpServletRequest request = ServletActionContext.getRequest();
		HttpServletResponse response = ServletActionContext.getResponse();
		
		Map<String, String> params = getContextParams(invocation);
		// A missing value or any value other than "true" (case ignored) gives false. When true,
		// every step below is bypassed, including AuthUtil initialization.
		boolean skipFilter = params.get("skipFilter") != null ? Boolean.parseBoolean(params.get("skipFilter")) : false;
		if(skipFilter) {
			return invocation.invoke();
		}

		// scopeName may be a numeric id or a screen name; either form is resolved to an id further
		// down.
		String sharedBy = params.get("scopeName");
		String appLinkName = params.get("appLinkName");

		boolean isCreatorPlusAcc = false;	
		boolean isC6Account = false;
		boolean isZCPlatform = DataModelConstants.IS_PLATFORM_SERVER;
		ZohoOneOrg zoOrg = ZohoOneUtil.getCurrentZohoOneOrg();
		if(zoOrg != null)
		{
			// The account type must equal "CREATORPLUS" exactly; a null type counts as not
			// CreatorPlus.
			isCreatorPlusAcc = zoOrg.getAccountType() != null ? zoOrg.getAccountType().equals("CREATORPLUS") : false;
			if(isCreatorPlusAcc)
			{
 				JSONArray propertiesArray = (JSONArray) zoOrg.getProperty("properties");
 				if(propertiesArray != null)
 				{
 					// Each creator_version entry overwrites both flags, so the last one wins. "c6"
 					// sets isC6Account and clears isCreatorPlusAcc, while any other value keeps
 					// the account CreatorPlus and not c6.
 					for(int i=0;i<propertiesArray.length();i++)
 					{
 						JSONObject propertyJSON = propertiesArray.getJSONObject(i);
 						// org.json's getString throws when prop_name or prop_value is absent, and
 						// nothing here catches that, so it leaves intercept.
 						if(propertyJSON.getString("prop_name").equals("creator_version"))
 						{
 							isC6Account = propertyJSON.getString("prop_value").equals("c6");
 							isCreatorPlusAcc = !isC6Account;
 						}
 					}
 				}			
			}
			LOGGER.log(Level.INFO, "[CREATOR_PLUS_TESTING] [{0}][{1}] - Org ID : {2} and Account type : {3} and isCreatorPlusAcc : {4}", new Object[]{sharedBy, appLinkName, zoOrg.getOrgId(), zoOrg.getAccountType(), isCreatorPlusAcc});

			// Redirects only orgs that are neither CreatorPlus nor c6 and have a redirect URL.
			// Returning null after sendRedirect stops the chain.
			if(!isCreatorPlusAcc && zoOrg.getRedirectURL() != null && !isC6Account) {
				LOGGER.log(Level.INFO,"ZOHO_ONE :: Trial Expired : Redirecting to - "+zoOrg.getRedirectURL());
				response.sendRedirect(zoOrg.getRedirectURL());
				return null;
			}
		}
		// Both attributes are set on every request that gets this far; with no org,
		// isCreatorPlusAcc stays false.
		request.setAttribute("isZCPlatform", isZCPlatform);
		request.setAttribute("isCreatorPlusAcc", isCreatorPlusAcc);
		
		// Set on this thread before the edit-support lookup and AuthUtil initialization, which run
		// on the same thread.
		LiveUtil.checkC5AccountProperty.set(true);
		if(sharedBy != null && appLinkName != null)
		{
			try 
			{
				// A numeric scopeName such as "12345" is used as is; a screen name is turned into
				// its zid through SpaceUtil.
				String scopeIdVal = NumberUtils.isNumber(sharedBy) ? sharedBy : String.valueOf(SpaceUtil.getZidFromScreenName(sharedBy));
				ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", scopeIdVal);
				ZCResource zcResource = zcBean.getResource(zcBean.getApplication(appLinkName).getApplicationId());
				// The user is switched only if the app's resource has edit access enabled, and the
				// login domain matches the rebranded domain or this server's name is in the
				// configured list, and the user holds one of the four roles.
				if(zcResource!=null && zcResource.isEditAccessEnabled())
				{
					String email = AppCreatorUtil.getLoginUserEmail();
					String domain = ShareUtil.getDomainName(email);
					LOGGER.log(Level.SEVERE,"EDITSUPPORT_DOMAIN_CHECK :: loginUserDomain - {0}, isZodoorDomain - {1}, SharedBy - {2}",
							new Object[]{domain,BusinessUtil.getRebrandValForKey("zodoordomainname").equals(domain), scopeIdVal});
					String editSupportProxyServerNames = BusinessUtil.getRebrandValForKey("editsupportproxyservernames");
					// The list is split on commas without trimming, so "a, b" yields " b", which
					// never equals a server name.
					List<String> names = Arrays.asList(editSupportProxyServerNames.split(","));
					if((domain.equals(BusinessUtil.getRebrandValForKey("zodoordomainname")) || names.contains(request.getServerName()))
							&& (request.isUserInRole("creatorAdmin") || request.isUserInRole("creatorSupportAdmin") || request.isUserInRole("creatorEditSupport") || request.isUserInRole("bookingsAdmin")))
					{
						LOGGER.log(Level.SEVERE, "EDIT_SUPPORT_ENABLED");
						// The current user is replaced with the fixed id -104 for the rest of this
						// request.
						CreatorIAMUtil.setCurrentUser(-104L);
					}
				}
			}
			catch (Exception ex) 
			{
				// Any failure here, such as an unknown app link name, is logged with its message
				// only. The request then continues without the user switch.
				LOGGER.log(Level.SEVERE, "EditSupport Proxy Error : " + ex.getMessage());
			}
		}

		AuthUtil.initPublicVariables(request, params);
		
		if(appLinkName != null)
		{
			// The thread-local app link name is set only when one is present.
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName);
		}
		
		// In read-only mode, a request is blocked if its IAM URL rule marks it as a write, or if
		// the action config sets possibleWriteOperation to true. Each check returns false on its
		// own errors.
		if(ConfigUtil.getIsReadOnlyMode() && (isWriteOperation(request) || isPossibleWriteOperation(invocation))) {
			if(LOGGER.isLoggable(Level.INFO)) {
				LOGGER.log(Level.INFO, "Request with URI "+request.getRequestURI()+ " blocked from proceeding in RO server..");
			}
			// Uses the translated readOnlyErrorKey message when one exists; otherwise the
			// exception is thrown without a description.
			String errorDescription = getPossibleWriteOperationMessage(invocation);
			if(StringUtils.isNotEmpty(errorDescription)) {
				throw new WriteOperationInROException(errorDescription);
			}
			throw new WriteOperationInROException();
		}
		
		// Uses the scope id and customer-portal flag from the variables initialized at
		// AuthUtil.initPublicVariables.
		Boolean needToReload = LiveUtil.checkAndSetCookie(request, response, String.valueOf(AuthUtil.variables.get().getScope().getScopeId()),
				AuthUtil.variables.get().isCustomerPortal());

		
		if(needToReload){
			// Only the first "/app/" is removed, so "/app/x/y" becomes "/x/y". getRequestURI
			// excludes the query string, so the redirect drops it.
			response.sendRedirect(request.getRequestURI().replaceFirst("/app/", "/"));
			return null;
		}

		// Measures only this interceptor's work, because it is logged before the action is
		// invoked.
		LOGGER.log(Level.INFO, "NEWLIVELOG Time taken for interceptor Variable "+(System.currentTimeMillis()-start));
		return invocation.invoke();
	
	}

	/**
	 * Reads the write flag from the IAM security wrapper's URL action rule. A request without a
	 * wrapper, or any other exception, yields false.
	 */
	private static boolean isWriteOperation(HttpServletRequest request) {
		try {
			boolean isWriteOperation = SecurityRequestWrapper.getInstance(request).getURLActionRule().isWriteOperation();
			if(isWriteOperation && LOGGER.isLoggable(Level.INFO)) {
				LOGGER.log(Level.INFO, "Request with URI "+request.getRequestURI()+ " is a write request nn RO mode ::: ");
			}
			return isWriteOperation;
		} catch (IAMSecurityException iame) {
			LOGGER.log(Level.SEVERE, "Request has no SecurityRequest instance ::: "+iame.getMessage(), iame);
			return false;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			return false;
		} 
	}

	private static boolean isPossibleWriteOperation(ActionInvocation actionInvocation) {
		try {
			// Boolean.valueOf is true only for "true" (case ignored), so a missing param gives
			// false. A non-String value fails the cast and also gives false.
			return Boolean.valueOf((String) actionInvocation.getProxy().getConfig().getParams().get(
					"possibleWriteOperation"));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			return false;
		}
	}
	
	/**
	 * Returns null unless readOnlyErrorKey is set and its translation is non-empty and differs
	 * from the key. A result equal to the key is treated as untranslated.
	 */
	private static String getPossibleWriteOperationMessage(ActionInvocation actionInvocation) {
		try {
			String descriptionKey = (String) actionInvocation.getProxy().getConfig().getParams().get("readOnlyErrorKey");
			if(StringUtils.isNotEmpty(descriptionKey)) {
				String translatedDescription = LiveUtil.getTranslatedValue(descriptionKey, "Miscellaneous", null, false);
				if(StringUtils.isNotEmpty(translatedDescription) && !translatedDescription.equals(descriptionKey)) {
					return translatedDescription;
				}
			}
			return null;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			return null;
		}
	}
	
	/**
	 * For live, edit and API packages, the config params are copied into a new map so that the
	 * five ActionContext values can be added without changing the config's own map. Other packages
	 * get the config map itself, which has no appLinkName unless the config defines one.
	 */
	private static Map<String, String> getContextParams(ActionInvocation invocation) {
		String context = invocation.getProxy().getConfig().getPackageName();
		if("livemode_package".equals(context) || "editmode_package".equals(context) || DataModelConstants.API_PACKAGES.contains(context)) {
			Map<String, String> params = new HashMap<>();
			params.putAll(invocation.getProxy().getConfig().getParams());
			params.put("appLinkName", (String) ActionContext.getContext().get("appLinkName"));
			params.put("productionAppName", (String) ActionContext.getContext().get("productionAppName"));
			// productionAppId may be a non-String object, so it is converted with toString, and a
			// missing value stays null.
			params.put("productionAppId", ActionContext.getContext().get("productionAppId") != null ? ActionContext.getContext().get("productionAppId").toString() : null);
			params.put("productionAppDisplayName", (String) ActionContext.getContext().get("productionAppDisplayName"));
			params.put("environmentName", (String) ActionContext.getContext().get("environmentName"));
			return params;
		}
		return invocation.getProxy().getConfig().getParams();
	}
}
