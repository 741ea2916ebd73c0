/*
 * Builds string cache keys for rendered live forms from an HTTP request. Each key is the request
 * URI, then a "?" and the request parameters sorted by name, then flags for locale, language,
 * field permission profile, owner or developer status, browser and device. There are two entry
 * points with the same layout: the old-form path reads the form and app ids from request
 * attributes, and the new-form path reads them from a Variables object and drops system query
 * parameters. Requests that differ in any appended flag get different keys.
 */
package com.zoho.creator.cache.util;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class CacheKeyGenerator {

	private static CacheKeyGenerator keyGenerator = null;

	/**
	 * Creates the shared instance on the first call. The class has no other fields, so all state
	 * lives in the buffer each caller passes in.
	 */
	public static CacheKeyGenerator getInstance() {
		if (keyGenerator == null) {
			keyGenerator = new CacheKeyGenerator();
		}
		return keyGenerator;
	}

	/**
	 * Only secure requests get the scheme prefix. An https request to /form.do gives
	 * "https/form.do", and an http request gives just "/form.do".
	 */
	private void appendURI(StringBuffer buff, HttpServletRequest request) {
		final String scheme = AppCreatorUtil.getScheme(request);
		if (scheme.equals("https")) {
			buff.append(scheme);
		}
		String reqURI = request.getRequestURI();
		buff.append(reqURI);
	}

	/**
	 * Detects Internet Explorer either by "msie" or by the "trident/" token. The version is
	 * appended only when appendVersion is set, which the old-form path does and the new-form path
	 * does not.
	 */
	public void appendUserAgent(StringBuffer buff, HttpServletRequest request,
			boolean appendVersion) {
		String userAgent = request.getHeader("User-Agent");
		if (userAgent != null) {
			userAgent = userAgent.toLowerCase();
			if (userAgent.indexOf("msie") != -1 || userAgent.indexOf("trident/") != -1) {
				buff.append("&isMSIE=true");
			}
			if (appendVersion) {
				String ieVersion = null;
				// For "mozilla/4.0 (compatible; msie 8.0; windows nt)", the text is cut from
				// "msie" up to the next ";", giving "msie 8.0".
				if (userAgent.indexOf("msie") != -1) {
					userAgent = userAgent.substring(userAgent.indexOf("msie"));
					int end = userAgent.indexOf(";");
					ieVersion = end != -1 ? userAgent.substring(0, end) : null;
				} else if (userAgent.indexOf("trident/") != -1 && userAgent.indexOf("rv:") != -1) {
					userAgent = userAgent.substring(userAgent.indexOf("rv:"));
					int end = userAgent.indexOf(")");
					ieVersion = end != -1 ? "msie " + userAgent.substring(3, end) : null;
				}
				// If no terminator was found, or the version is blank, no version is added.
				if (ieVersion != null && ieVersion.trim().length() != 0) {
					buff.append("&ver=" + ieVersion);
				}
			}
		}
	}

	/**
	 * Looks up the current user's profile within the app's resource. This puts users with
	 * different field permission profiles under separate keys.
	 */
	private Long getProfileId(Long appID) throws Exception {
		ZCResource resource = MetaManagerBeanImpl.getInstance().getResource(
				appID);
		Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(
				CreatorIAMUtil.getCurrentZuid());
		return resource.getProfileId(userId);
	}

	/**
	 * A null request yields a null key rather than an exception.
	 */
	public String generateKeyForOldLiveForm(HttpServletRequest request) throws Exception {
		if (request != null) {
			StringBuffer buff = new StringBuffer();
			appendURI(buff, request);
			appendParams(buff, request);
			return buff.toString();
		}
		return null;
	}

	/**
	 * Merges real request parameters with the keys of a JSON object passed in the "urlParams"
	 * parameter. Real parameters win on a name clash.
	 */
	private void appendParams(StringBuffer buff, HttpServletRequest request) throws Exception {
		SortedMap<String, Object> cacheKeyParams = new TreeMap<String, Object>();
		Long formID = (Long) request.getAttribute("formID");
		Long appID = (Long) request.getAttribute("appID");
		Enumeration<String> paramNames = request.getParameterNames();
		Set<String> requestParams = new HashSet<String>();
		String jsonParamName = "urlParams";
		boolean hasURLParams = false;
		// Skips null and empty names. "urlParams" is only flagged and never becomes a key
		// parameter itself.
		while (paramNames.hasMoreElements()) {
			String paramName = paramNames.nextElement();
			if (paramName != null && !"".equals(paramName)) {
				if (!paramName.equals(jsonParamName)) {
					requestParams.add(paramName);
				} else if (!hasURLParams && paramName.equals(jsonParamName)) {
					hasURLParams = true;
				}
			}
		}
		// For urlParams={"a":1,"b":2} and a request parameter a=5, the map ends up with a=5 and
		// b=2.
		if (hasURLParams) {
			String urlParams = request.getParameter(jsonParamName);
			if (urlParams != null && !urlParams.isEmpty()) {
				JSONObject jsonval = new JSONObject(urlParams);
				Iterator itr = jsonval.keys();
				while (itr.hasNext()) {
					String key = (String) itr.next();
					if (!requestParams.contains(key)) {
						Object value = jsonval.get(key);
						cacheKeyParams.put(key, value);
					}
				}
			}

		}
		for (String param : requestParams) {
			String[] paramValues = request.getParameterValues(param);
			if (paramValues != null) {
				if (paramValues.length == 1) {
					cacheKeyParams.put(param, paramValues[0]);
				} else {
					List<String> valueList = Arrays.asList(paramValues);
					Collections.sort(valueList);
					int len = paramValues.length;
					StringBuffer paramVal = new StringBuffer();
					for (int i = 0; i < len; i++) {
						paramVal.append(valueList.get(i));
						if (i < (len - 1)) {
							paramVal.append(",");
						}
					}
					cacheKeyParams.put(param, paramVal.toString());
				}
			}
		}
		// Here "?" is always appended, even with no parameters. The new-form path appends it only
		// when there is at least one.
		buff.append("?");
		// The TreeMap iterates keys alphabetically. The same parameters sent in any order
		// therefore produce the same key.
		Iterator<String> iterator = cacheKeyParams.keySet().iterator();
		while (iterator.hasNext()) {
			String paramKey = iterator.next();
			buff.append(paramKey + "=");
			buff.append(cacheKeyParams.get(paramKey));
			if (iterator.hasNext()) {
				buff.append("&");
			}
		}
		appendLocale(buff, request);
		appendLang(buff, request);
		appendFieldSpecificParams(buff, formID, appID, request);
		appendUserAgent(buff, request, true);

	}

	/**
	 * Decides isOwnerOrDev. A super admin counts as owner. In an org, the developer check uses the
	 * app resource; outside an org, the application owner counts as developer. Without a current
	 * user, the flag is appended as false.
	 */
	private void appendFieldSpecificParams(StringBuffer buff, Long formId,
			Long appId, HttpServletRequest request) throws Exception {
		Boolean isOrg = false;
		// Uses the isOrg attribute when a caller has set it. Otherwise it reads the flag from the
		// current space's user record.
		if(request.getAttribute("isOrg") != null){
			isOrg = (Boolean) request.getAttribute("isOrg");
		}else{
			Long scopeId = AppCreatorUtil.getZohoSpaceId();
			ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(scopeId);
			isOrg = zcuser.getIsOrg();
		}
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		boolean isOwner = false;
		boolean isDev = false;
		if (user != null) {
			if (FormCacheUtil.hasFieldPermissions(appId, formId)) {
				buff.append("&profileID=" + getProfileId(appId));
			}
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(
					CreatorIAMUtil.getCurrentZuid());
			isOwner = ZCAccountUsers.getInstance().isSuperAdmin(loginUserId);

			if(!isOwner){
				if(isOrg){
					isDev = MetaManagerBeanImpl.getInstance().getResource(appId).isDeveloper(loginUserId);
				}else{
					if(loginUserId!=null){
						Application_Owner application_Owner = MetaManagerBeanImpl.getInstance().getResource(appId).getApplicationOwner();
						isDev = (application_Owner != null && loginUserId.equals(application_Owner.getUserId())) ? true : false;
					}
				}
			}
		}
		buff.append("&isOwnerOrDev=" + (isOwner || isDev));
		
		// The mobile flag applies only to the two form-header URIs.
		if(request.getRequestURI().equals("/showPermaFormHeader.do") || request.getRequestURI().equals("/showEmbeddedFormHeader.do")){
			if(AppCreatorUtil.isMobile(request)){
				buff.append("&isMobileUI=true");
			}
		}
	}

	/**
	 * The language is added only when translations exist and the request carries a language
	 * attribute.
	 */
	private void appendLang(StringBuffer buff, HttpServletRequest request) {
		String language = (String) request.getAttribute("language");
		if (TranslationUtil.hasTranslation() && language != null) {
			buff.append("&lang=" + language);
		}
	}
	
	private void appendLocale(StringBuffer buff, HttpServletRequest request){
		Locale locale = request.getLocale();
		// English by identity and locales outside the supported list add nothing, so they share
		// the locale-less key.
		if(locale != null && locale != Locale.ENGLISH && DataModelConstants.SUPORTED_LANGUAGE.contains(locale.toString())){
			buff.append("&locale=" + locale);
		}
	}

	public String generateKeyForNewLiveForm(HttpServletRequest request, Variables variables) throws Exception {
		if (request != null) {
			StringBuffer buff = new StringBuffer();
			appendURI(buff, request);
			// This path reads form, app, language and role data from variables instead of request
			// attributes.
			appendParams(buff, request, variables);
			return buff.toString();
		}
		return null;
	}

	private void appendParams(StringBuffer buff, HttpServletRequest request, Variables variables) throws Exception {
			SortedMap<String , Object> cacheKeyParams = new TreeMap<String, Object>();
			Enumeration<String> parameterNames = request.getParameterNames();
			// System query parameters are excluded, so they never split the cache. There is no
			// urlParams merging on this path.
			List<String> systemParams = LiveUtil.getSystemQueryParams(request);
			Set<String> keyParams = new HashSet<String>();
			while(parameterNames.hasMoreElements()) {
					String paramName = parameterNames.nextElement() ;
					if(!systemParams.contains(paramName))
					keyParams.add(paramName);
				
			}
			for(String param : keyParams) {
				String[] paramValues = request.getParameterValues(param);
				if(paramValues != null) {
					if(paramValues.length == 1) {
						cacheKeyParams.put(param, paramValues[0]);
					}
					else {
						List<String> valueList = Arrays.asList(paramValues);
						Collections.sort(valueList);
						int len = paramValues.length;
						StringBuffer paramVal = new StringBuffer();
						for(int i=0;i<len;i++){
							paramVal.append(valueList.get(i));
							if(i<(len-1)){
								paramVal.append(",");
							}
						}
						cacheKeyParams.put(param, paramVal.toString());
					}
				}
			}
			if(!cacheKeyParams.isEmpty()){
				buff.append("?");
					Iterator<String> iterator = cacheKeyParams.keySet().iterator();
					while(iterator.hasNext()){
						String paramKey = iterator.next() ;
						buff.append(paramKey+"=");
						buff.append(cacheKeyParams.get(paramKey));
						if(iterator.hasNext()){
							buff.append("&");
						}
				}	
			}
			
			appendLocale(buff, request);
			appendLang(buff, variables);
			appendFieldSpecificParams(buff, variables);
			appendUserAgent(buff, request, false);
			appendMobileParams(buff, request);
			appendPublicUserParams(buff, variables);
	}

	/**
	 * The flag is added only for a public user viewing a form that FormCacheUtil reports as
	 * public.
	 */
	private void appendPublicUserParams(StringBuffer buffer, Variables variables) throws Exception {
		boolean isPublicUser = FormCacheUtil.isPublicUser() ;
		Long formID = variables.getApplication().getFormId();
		Long appID = variables.getApplication().getAppId();
		if(isPublicUser) {
			if(FormCacheUtil.isPublicForm(appID, formID))
			buffer.append("&isPublicUser="+isPublicUser );
		}
		
	}

	private void appendMobileParams(StringBuffer buffer, HttpServletRequest request){
		// The device and PWA flags are appended only when true, so ordinary desktop requests keep
		// the shorter key.
		boolean isMobileOrTablet = LiveUtil.isMobileOrTablet(request, AppCreatorUtil.getZohoSpaceId()+"" ,AppCreatorUtil.getLoginUserZuid());
		if(isMobileOrTablet) {
			buffer.append("&isMobileOrTablet="+isMobileOrTablet);
		}
		boolean isPWA = ZohoCreatorUtil.isCreatorPWA() ;
		if(isPWA) {
			buffer.append("&isPWA="+isPWA);
		}
	}
	
	/**
	 * The profile is added for logged-in users on forms with field permissions.
	 */
	private void appendFieldSpecificParams(StringBuffer buffer,Variables variables) throws Exception{
		Long formId = variables.getApplication().getFormId();
		Long appId = variables.getApplication().getAppId();
		boolean isOwnerOrDev = false;
		CreatorUser currUser = CreatorIAMUtil.getCurrentUser();
		
		if (currUser != null) {
			if (FormCacheUtil.hasFieldPermissions(appId, formId)) {
				buffer.append("&profileID=" + getProfileId(appId));
			}
		}

		// The owner/developer flag is added only when the form has an admin field. In org scope,
		// admin means app owner. With no current user, the flag stays false.
		if (FormCacheUtil.hasAdminField(formId)) {
			boolean isDeveloper = variables.isDeveloper() ;
			boolean isAdmin = false ; 
			if(variables.getScope().isOrg()){
				isAdmin = variables.isAppOwner() ;
			}else{
				isAdmin = variables.isAdmin() ;
			}
			isOwnerOrDev = currUser !=null ?  isAdmin || isDeveloper  : isOwnerOrDev ;
			buffer.append("&isOwnerOrDev="+String.valueOf(isOwnerOrDev)) ;
		}
		// Forms with a file upload field get isCloudPicker=false when opened through the customer
		// portal or public access.
		if(FormCacheUtil.hasFileUploadField(formId)){
			if(variables.isCustomerPortal() || FormCacheUtil.isPublicAccess(appId, formId)){
				buffer.append("&isCloudPicker=false");
			}
		} 
		
	}

	/**
	 * Same as the request-based version, but the language comes from the application in variables.
	 */
	private void appendLang(StringBuffer buff, Variables variables) {
		String lang = variables.getApplication().getLanguage() ; 
		if (TranslationUtil.hasTranslation() && lang != null) {
			buff.append("&lang=" + lang);
		}
		
	}

}
