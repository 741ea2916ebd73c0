/*
 * Builds string cache keys for rendered live forms from an HTTP request: the request URI, the
 * sorted query parameters, and flags for locale, language, user role, browser, device and access
 * type. generateKeyForOldLiveForm reads the form and app ids from request attributes.
 * generateKeyForNewLiveForm reads them from a Variables object and also resolves lookup field
 * display values. Both write into one StringBuffer in a fixed order of append calls, so two
 * requests share a key only when every appended part matches. Parameters pass through a TreeMap,
 * so their order in the key does not depend on their order in the request.
 */
package com.zoho.creator.cache.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.live.form.LookupData;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.staticresource.util.StaticResourceUtil;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class CacheKeyGenerator {

	/**
	 * Created on the first getInstance call; the class keeps no other state, so every caller
	 * shares this one instance.
	 */
	private static CacheKeyGenerator keyGenerator = null;
	
	public static CacheKeyGenerator getInstance(){
		if(keyGenerator == null){
			keyGenerator = new CacheKeyGenerator();
		}
		return keyGenerator; 
	}
	
	/**
	 * The scheme is written only for https, so "https/form.do" and "/form.do" become separate
	 * keys. The query string is not added here; the appendParams methods add it.
	 */
	private void appendURI(StringBuffer buff, HttpServletRequest request){
		String scheme = AppCreatorUtil.getScheme(request);
		if(scheme.equals("https")){
			buff.append(scheme);
		}
		String reqURI = request.getRequestURI();
		buff.append(reqURI);
	}
	
	/**
	 * Lowercasing makes the checks case-insensitive. The "trident/" check catches IE 11, which has
	 * no "msie" token. With appendVersion, "msie 8.0; windows" gives "&ver=msie 8.0", and
	 * "trident/7.0; rv:11.0) like gecko" gives "&ver=msie 11.0".
	 */
	public void appendUserAgent(StringBuffer buff, HttpServletRequest request, boolean appendVersion){
		String userAgent = request.getHeader("User-Agent");
		if(userAgent != null)
		{
			userAgent = userAgent.toLowerCase();
			if(userAgent.indexOf("msie") != -1 || userAgent.indexOf("trident/") != -1)
			{
				buff.append("&isMSIE=true");
			}
			if(appendVersion)
			{
				String ieVersion = null;
				if(userAgent.indexOf("msie") != -1)
				{
					userAgent = userAgent.substring(userAgent.indexOf("msie"));
					int end = userAgent.indexOf(";");
					// If no semicolon follows the msie token, no version is appended.
					ieVersion = (end != -1) ? userAgent.substring(0,end) : null;
				}
				else if(userAgent.indexOf("trident/") != -1)
				{
					int rvIndex = userAgent.indexOf("rv:");
					if(rvIndex != -1)
					{
						userAgent = userAgent.substring(rvIndex);
						int end = userAgent.indexOf(")");
						if(end != -1)
						{
							// The substring starts at index 3 to skip the "rv:" prefix.
							ieVersion =  "msie " +userAgent.substring(3,end);
						}
					}
				}

				if (ieVersion != null && ieVersion.trim().length() != 0) 
				{
					buff.append("&ver=" + ieVersion);
				}
			}
			
		}
	}
	
	/**
	 * Encoding with UTF-8 keeps '&', '=' and ',' inside names or values from looking like key
	 * separators; for example "a&b" becomes "a%26b".
	 */
	private static String encodeKeyPart(String part) throws Exception{
		return URLEncoder.encode(part, "UTF-8");
	}
	
	/**
	 * Adds the current user's profile in the application to keys for forms with field permissions,
	 * so users with different profiles get different keys.
	 */
	private Long getProfileId(Long appID) throws Exception{
		ZCAppResource resource = MetaManagerBeanImpl.getInstance().getApplication(appID).getResource();
		Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid());
		return resource.getProfileId(userId);
	}
	
	public String generateKeyForOldLiveForm(HttpServletRequest request) throws Exception{
		StringBuffer buff = null;
		if(request != null){
			buff = new StringBuffer();
			appendURI(buff,request);
			appendParams(buff, request);
			return buff.toString();
		}
		return null;
	}
	
	/**
	 * Collects every non-empty parameter name except urlParams. The urlParams JSON object is
	 * merged in, but a real request parameter of the same name wins. Values are encoded when
	 * stored and names when written. For ?b=2&a=1&a=0 the query part becomes "?a=0,1&b=2".
	 */
	private void appendParams(StringBuffer buff, HttpServletRequest request) throws Exception{
		SortedMap<String,Object> cacheKeyParams = new TreeMap<String, Object>();
		Long formID = (Long)request.getAttribute("formID");
		Long appID = (Long)request.getAttribute("appID");
		Enumeration<String> paramNames = request.getParameterNames();
		Set<String> requestParams = new HashSet<String>();
		String jsonParamName = "urlParams";
		boolean hasURLParams = false;
		while(paramNames.hasMoreElements()){
			String paramName = paramNames.nextElement();
			if(paramName == null || "".equals(paramName)){
				continue;
			}
			if(paramName.equals(jsonParamName)){
				if(!hasURLParams && paramName.equals(jsonParamName)){
					hasURLParams = true;
				}
			}else{
				requestParams.add(paramName);
			}
		}
		if(hasURLParams){
			String urlParams = request.getParameter(jsonParamName);
			if(urlParams != null && !urlParams.isEmpty()){
				// A malformed urlParams value makes the JSONObject constructor throw, so no key is
				// built.
				JSONObject jsonval = new JSONObject(urlParams);
				Iterator itr = jsonval.keys();
				while(itr.hasNext()){
					String key = (String) itr.next();
					if(!requestParams.contains(key)){
						Object value = jsonval.get(key);
						// String.valueOf turns numbers and nested JSON into their text form before
						// encoding.
						cacheKeyParams.put(key, encodeKeyPart(String.valueOf(value)));
					}
				}
			}
		}

		for (String param : requestParams) {
			String[] paramValues = request.getParameterValues(param);
			if (paramValues != null) {
				if (paramValues.length == 1) {
					cacheKeyParams.put(param, encodeKeyPart(paramValues[0]));
				} else {
					List<String> valueList = Arrays.asList(paramValues);
					// Sorting makes multi-valued keys independent of value order. Arrays.asList is
					// a view, so this also reorders paramValues.
					Collections.sort(valueList);
					int len = paramValues.length;
					StringBuffer paramVal = new StringBuffer();
					for (int i = 0; i < len; i++) {
						paramVal.append(encodeKeyPart(valueList.get(i)));
						if (i < (len - 1)) {
							paramVal.append(",");
						}
					}
					cacheKeyParams.put(param, paramVal.toString());
				}
			}
		}
		
		// "?" is written even when no parameters remain, unlike the new-form variant.
		buff.append("?");
		Iterator<String> iterator = cacheKeyParams.keySet().iterator();
		while(iterator.hasNext()){
			String paramKey = iterator.next();
			buff.append(encodeKeyPart(paramKey)+"=");
			buff.append(cacheKeyParams.get(paramKey));
			if(iterator.hasNext()){
				buff.append("&");
			}
		}
		// These suffixes come after the sorted parameters in a fixed order; changing the order
		// changes every key.
		appendLocale(buff,request);
		appendLang(buff, request);
		appendFieldSpecificParams(buff, formID,appID,request);
		appendUserAgent(buff,request, true);
		
	}
	
	/**
	 * Takes isOrg from a request attribute if present, otherwise from the current space's user
	 * record. For a logged-in user, it adds profileID when the form has field permissions.
	 * isOwnerOrDev is true for a super admin; otherwise, in an org it is true for an app
	 * developer, and outside an org for the app owner, matched by user id. isOwnerOrDev is always
	 * written and is false without a current user.
	 */
	@SuppressWarnings("deprecation")
	private void appendFieldSpecificParams(StringBuffer buff, Long formId, Long appId,HttpServletRequest request) throws Exception{
	    Boolean isOrg = false;
	    if(request.getAttribute("isOrg") != null) {
	        isOrg = (Boolean) request.getAttribute("isOrg");
	    }else {
	        Long scopeId = AppCreatorUtil.getZohoSpaceId();
	        ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(scopeId);
	        isOrg = zcuser.getIsOrg();
	    }
        CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
        boolean isOwnerOrDev = false;
	    if(creatorUser != null)
	    {
		        if(FormCacheUtil.hasFieldPermissions(appId,formId)){
		        	 buff.append("&profileID="+getProfileId(appId));
		        }
		    Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid());
		    isOwnerOrDev = ZCAccountUsers.getInstance().isSuperAdmin(loginUserId);
		    if(!isOwnerOrDev) {
		        if(isOrg) {
		            isOwnerOrDev = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource().isDeveloper(loginUserId);
		        }else {
		            if(loginUserId != null) {
		                Application_Owner application_Owner = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource().getApplicationOwner();
		                isOwnerOrDev = application_Owner != null && loginUserId.equals(application_Owner.getUserId());
		            }
		        }
		    }
	    }
	    buff.append("&isOwnerOrDev="+String.valueOf(isOwnerOrDev));
		// The mobile flag applies only to the two form-header URIs.
		if (request.getRequestURI().equals("/showPermaFormHeader.do") || request.getRequestURI().equals("/showEmbeddedFormHeader.do"))
		{
			if (AppCreatorUtil.isMobile(request))
			{
				buff.append("&isMobileUI=true");
			}			
		}
	}


	/**
	 * Language is read from a request attribute and added only when translations are enabled.
	 */
	private void appendLang(StringBuffer buff, HttpServletRequest request) {
		String language = (String)request.getAttribute("language");
		if(TranslationUtil.hasTranslation() && language != null){
			buff.append("&lang="+language);
		}
	}

	private void appendLocale(StringBuffer buff, HttpServletRequest request) {
		// Locale.ENGLISH is compared by identity. Any other locale is added only if its toString
		// form, for example "fr_FR", is in the supported list.
		Locale locale = request.getLocale();
		if(locale != null && locale != Locale.ENGLISH){
			if(DataModelConstants.SUPORTED_LANGUAGE.contains(locale.toString())){
				buff.append("&locale="+locale);
			}
		}
	}

	public String generateKeyForNewLiveForm(HttpServletRequest request, Variables variables) throws Exception{
		StringBuffer buff = null;
		if(request != null){
			buff = new StringBuffer();
			appendURI(buff,request);
			appendParams(buff, request,variables);
			return buff.toString();
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private void appendParams(StringBuffer buff, HttpServletRequest request,Variables variables) throws Exception{
		SortedMap<String,Object> cacheKeyParams = new TreeMap<String, Object>();
		Enumeration<String> parameterNames = request.getParameterNames();
		List<String> systemParams = LiveUtil.getSystemQueryParams(request);
		Set<String> keyParams = new HashSet<String>();
		
		while(parameterNames.hasMoreElements()){
			String paramName = parameterNames.nextElement();
			if(!systemParams.contains(paramName)){
				keyParams.add(paramName);
			}
		}

		for (String param : keyParams) {
			String[] paramValues = request.getParameterValues(param);
			if (paramValues != null) {
				if (paramValues.length == 1) {
					/*this is added to cache the lookupfields alone*/
					Variables.Application application = variables.getApplication();
					Long formId = application.getFormId();
					ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
					ZCFormField zcformfield = form.getFormField(param);
					if(!"".equals(paramValues[0]) && zcformfield != null && zcformfield.isLookupField() && (zcformfield.getDisplayType() == 100 || zcformfield.getDisplayType() == 102)){
						if(zcformfield.isMultiSelectField()){
							// Comma-separated ids are resolved together; the key gets the returned
							// map's toString text.
							Map<String,String> values = new LookupData(zcformfield).getMultiSelectLookupDisplayValueMap(paramValues[0].split(","));
							cacheKeyParams.put(param, values);
						}else{
							String value = new LookupData(zcformfield).getSingleSelectLookupDisplayValue(paramValues[0]);
							cacheKeyParams.put(param, "{"+paramValues[0]+"="+value+"}");
						}
					}
					else{
						cacheKeyParams.put(param, paramValues[0]);
					}
					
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
		
		// "?" and the parameter list are written only when at least one parameter is left after
		// filtering.
		if(!cacheKeyParams.isEmpty()){
			buff.append("?");
			Iterator<String> iterator = cacheKeyParams.keySet().iterator();
			while(iterator.hasNext()){
				String paramKey = iterator.next();
				buff.append(paramKey+"=");
				buff.append(cacheKeyParams.get(paramKey));
				if(iterator.hasNext()){
					buff.append("&");
				}
			}
		}
		
		// The suffix order here fixes the key layout for new live forms.
		appendLocale(buff,request);
		appendLang(buff,variables);
		appendCNUser(buff,variables);
		appendFieldSpecificParams(buff,variables);
		appendUserAgent(buff,request, false);
		appendMobileParams(buff,request);
		appendPublicUserParams(buff,variables);
		
	}

	/**
	 * The flag is written only when a public user opens a public form, so its value is always
	 * "true" when present.
	 */
	private void appendPublicUserParams(StringBuffer buffer, Variables variables) throws Exception {
		
		boolean isPublicUser = FormCacheUtil.isPublicUser();
		Long formID = variables.getApplication().getFormId();
		Long appID = variables.getApplication().getAppId();
		if(isPublicUser && FormCacheUtil.isPublicForm(appID, formID)) {
			buffer.append("&isPublicUser=" + isPublicUser);
		}
	}

	/**
	 * Adds the mobile-or-tablet and PWA flags only when they are true, so desktop keys carry
	 * neither.
	 */
	private void appendMobileParams(StringBuffer buffer, HttpServletRequest request){
		boolean isMobileOrTablet = LiveUtil.isMobileOrTablet(request, ""+AppCreatorUtil.getZohoSpaceId(),AppCreatorUtil.getLoginUserZuid());
		
		if(isMobileOrTablet){
			buffer.append("&isMobileOrTablet=true");
		}
		boolean isPWA = ZohoCreatorUtil.isCreatorPWA();
		if(isPWA){
			buffer.append("&isPWA=true");
		}
	}
	
	/**
	 * profileID works as in the old variant. isOwnerOrDev is written only for forms with an admin
	 * field. In an org, admin means app owner; otherwise it uses isAdmin, and it stays false
	 * without a current user. File-upload forms opened through the customer portal or with public
	 * access get isCloudPicker=false.
	 */
	private void appendFieldSpecificParams(StringBuffer buffer, Variables variables) throws Exception{
		Long formId = variables.getApplication().getFormId();
		Long appId = variables.getApplication().getAppId();
		boolean isOwnerOrDev = false;
		CreatorUser currUser = CreatorIAMUtil.getCurrentUser();
		if(currUser != null && FormCacheUtil.hasFieldPermissions(appId,formId))
		{
		        buffer.append("&profileID="+getProfileId(appId));
		}
	        if(FormCacheUtil.hasAdminField(formId)){
	        	boolean isDeveloper = variables.isDeveloper();
	        	boolean isAdmin = false; 
	        	boolean isAdministrator = variables.isAdministrator();
	        	if(variables.getScope().isOrg()) {
	        		isAdmin = variables.isAppOwner();
	        	}
	        	else {
	        		isAdmin = variables.isAdmin();
	        	}
	        	isOwnerOrDev = (currUser != null) ? (isAdmin || isDeveloper || isAdministrator): isOwnerOrDev ;
				buffer.append("&isOwnerOrDev="+String.valueOf(isOwnerOrDev));
	        }
				
		if(FormCacheUtil.hasFileUploadField(formId) && (variables.isCustomerPortal() || FormCacheUtil.isPublicAccess(appId, formId))){
			buffer.append("&isCloudPicker=false");
		}
	}
	
	/**
	 * Language comes from the application in variables rather than from a request attribute.
	 */
	private void appendLang(StringBuffer buff, Variables variables) {
		String lang = variables.getApplication().getLanguage();
		if(TranslationUtil.hasTranslation() && lang != null){
			buff.append("&lang="+lang);
		}
	}
	

	/**
	 * Writes a bare "&cnuser" flag with no value for perma or embed views when StaticResourceUtil
	 * reports a CN user outside the CN data center.
	 */
	private void appendCNUser(StringBuffer buff, Variables variables) {
		if((variables.isPerma() || variables.isEmbed()) && StaticResourceUtil.isCNUserAndNotCNDC()){
			buff.append("&cnuser");
		}
	}
	
	
}
