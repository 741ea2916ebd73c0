/*
 * Builds string cache keys for rendered forms from an incoming servlet request: the request URI, a
 * sorted, canonical list of query parameters, and then flags for locale, language, user role,
 * browser and device. The two public entry points each start a StringBuffer with appendURI. Each
 * then calls an overload of appendParams, which feeds that same buffer through a fixed sequence of
 * append helpers. Because parameters go through a TreeMap and multi-values are sorted, two
 * requests that differ only in parameter order give the same key. The older path reads form and
 * app ids from request attributes, while the newer one takes them from a Variables object; both
 * return null when the request is null.
 */
package com.zoho.creator.cache.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.live.form.MultiSelectLookupData;
import com.zoho.creator.live.form.SingleSelectLookupData;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.staticresource.util.StaticResourceUtil;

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
	 * Shared instance, created by getInstance on its first call.
	 */
	private static CacheKeyGenerator keyGenerator = null;
	
	/**
	 * Used only by the request-based appendFieldSpecificParams to check maintainer roles in org
	 * spaces.
	 */
	private static AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
	
	public static CacheKeyGenerator getInstance(){
		if(keyGenerator == null){
			keyGenerator = new CacheKeyGenerator();
		}
		return keyGenerator;
	}
	/**
	 * Only an https scheme is written ahead of the URI, so the same path gives "https/form.do"
	 * over https but "/form.do" otherwise.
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
	 * Adds "&isMSIE=true" when the lowercased User-Agent mentions msie or trident/, and a missing
	 * header adds nothing. With appendVersion it also adds a version: for "Mozilla/4.0
	 * (compatible; MSIE 8.0; Windows NT 6.1)" the text from "msie" up to the first ";" gives
	 * "&ver=msie 8.0". For a Trident agent containing "rv:11.0)", the text after "rv:" up to ")"
	 * gives "&ver=msie 11.0".
	 */
	public void appendUserAgent(StringBuffer buff, HttpServletRequest request, boolean appendVersion) {
		String userAgent = request.getHeader("User-Agent");
		if (userAgent != null) {
			userAgent = userAgent.toLowerCase();
			if (userAgent.indexOf("msie") != -1 || userAgent.indexOf("trident/") != -1) {
				buff.append("&isMSIE=true");
			}
			if (appendVersion) {
				String ieVersion = null;
				if (userAgent.indexOf("msie") != -1) {
					userAgent = userAgent.substring(userAgent.indexOf("msie"));
					ieVersion = userAgent.indexOf(";") != -1 ? userAgent.substring(0, userAgent.indexOf(";")) : null;
				} else if (userAgent.indexOf("trident/") != -1 && userAgent.indexOf("rv:") != -1) {
					userAgent = userAgent.substring(userAgent.indexOf("rv:"));
					ieVersion = userAgent.indexOf(")") != -1 ? "msie " + userAgent.substring(3, userAgent.indexOf(")")) : null;
				}
				if (ieVersion !=null && ieVersion.trim().length() != 0) {
					buff.append("&ver=" + ieVersion);
				}
			}
		}
	}
	/**
	 * Maps the current login's zuid to a user id and asks the application's resource for that
	 * user's profile id, so that forms with field permissions get a separate cache entry per
	 * profile.
	 */
	private Long getProfileId(Long appID) throws Exception{
		ZCAppResource resource = MetaManagerBeanImpl.getInstance().getApplication(appID).getResource();
		Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid());

		return resource.getProfileId(userId);
	}
	
	public String generateKeyForOldLiveForm(HttpServletRequest request) throws Exception{
		
		if(request != null){
			StringBuffer buff = new StringBuffer();
			appendURI(buff, request);
			appendParams(buff, request);
			return buff.toString();
		}
		return null;
	}
	
	
	/**
	 * Parameter "urlParams" never enters the key itself. Its value is parsed as a JSON object, and
	 * each of its keys is merged in only when no real request parameter has the same name, so
	 * explicit parameters win over JSON ones.
	 */
	private void appendParams(StringBuffer buff, HttpServletRequest request) throws Exception{
		
		SortedMap<String,Object> cacheKeyParams = new TreeMap<String,Object>();
		
		// These attributes must hold Long values or the casts throw ClassCastException; they are
		// only passed on to appendFieldSpecificParams.
		Long formID = (Long) request.getAttribute("formID");
		Long appID = (Long) request.getAttribute("appID");
		Enumeration<String> paramNames = request.getParameterNames();

		Set<String> requestParams = new HashSet<>();
		
		String jsonParamName = "urlParams";
		boolean hasURLParams = false;
		
		while(paramNames.hasMoreElements()){
			String paramName = (String) paramNames.nextElement();
			
			// Null and empty parameter names are dropped.
			if(paramName != null && ! "".equals(paramName)) {
				if(!paramName.equals(jsonParamName)) {
					requestParams.add(paramName);
				} else if (!hasURLParams && paramName.equals(jsonParamName)) {
					hasURLParams = true;
				}
			}
		}
		
		if(hasURLParams) {
			String urlParams = request.getParameter(jsonParamName);
			if(urlParams != null && !urlParams.isEmpty()) {
				// A value that is not a JSON object makes the JSONObject constructor throw, and
				// the exception propagates out of key generation.
				JSONObject jsonval = new JSONObject(urlParams);
				Iterator<String> itr = jsonval.keys();
				while (itr.hasNext()) {
					String key = itr.next();
					if(!requestParams.contains(key)) {
						Object value = jsonval.get(key);
						cacheKeyParams.put(key, value);
					}
				}
			}
		}
		
		// A single value is stored as is, while several values are sorted and joined with commas,
		// so tag=b&tag=a becomes tag=a,b.
		for(String param : requestParams) {
			String[] paramValues  = request.getParameterValues(param);
			if(paramValues != null){
				if(paramValues.length == 1){
					cacheKeyParams.put(param, paramValues[0]);
				} else {
					//If the query parameters is a multi-value one, then the order of its
					// value matters when generating a cache key. So we sort it. 
					List<String> valueList = Arrays.asList(paramValues);
					Collections.sort(valueList);
					int len = paramValues.length;
					StringBuffer paramVal =new StringBuffer();
					for(int i=0; i<len; i++){
						paramVal.append(valueList.get(i));
						if(i < len-1){
							paramVal.append(",");
						}
					}
					cacheKeyParams.put(param, paramVal.toString());
				}
			}
		}
		// "?" is written even with no parameters, so a bare request still yields something like
		// "/form.do?&isOwnerOrDev=false".
		buff.append("?");
		Iterator<String> iterator = cacheKeyParams.keySet().iterator();
		while(iterator.hasNext()){
			String paramKey = iterator.next();
			// Names and values are escaped so that a value containing "&" or "=" cannot be read as
			// a separator; JSON values go through String.valueOf first.
			buff.append(escapeKeyPart(paramKey)+"="); 
			buff.append(escapeKeyPart(String.valueOf(cacheKeyParams.get(paramKey))));
			
			if(iterator.hasNext()){
				buff.append("&");
			}
		}
		appendLocale(buff, request);
		appendLang(buff, request);
		appendFieldSpecificParams(buff, formID, appID, request);
		appendUserAgent(buff, request, true);
	}
	
	/**
	 * "%" is replaced first so that the escapes added by the later replacements are not escaped
	 * again: "a=b&c%" becomes "a%3Db%26c%25".
	 */
	private static String escapeKeyPart(String part) {
		return part.replace("%", "%25").replace("&", "%26").replace("=", "%3D");
	}
	
	/**
	 * isOrg comes from the "isOrg" request attribute or, failing that, from the space's ZCUsers
	 * record. A super admin counts as owner. Otherwise, in an org the user must be an app
	 * maintainer with DEVELOPER or APP_ADMIN permission, and outside an org the user must be the
	 * application owner. The profile id is added only for a logged-in user on a form with field
	 * permissions, and isOwnerOrDev is always added, false when there is no user.
	 */
	private void appendFieldSpecificParams(StringBuffer buff, Long formId, Long appId, HttpServletRequest request)throws Exception{
		Boolean isOrg = false; 
		if(request.getAttribute("isOrg") != null) {
			isOrg = (Boolean) request.getAttribute("isOrg");
		} else {
			Long scopeId = AppCreatorUtil.getZohoSpaceId();
			ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(scopeId);
			isOrg = zcuser.getIsOrg();
		}
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		boolean isOwner = false;
		boolean isDev = false;
		if(user!=null) {
			if(FormCacheUtil.hasFieldPermissions(appId, formId)) {
				buff.append("&profileID="+ getProfileId(appId));
			}
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid());
			isOwner = ZCAccountUsers.getInstance().isSuperAdmin(loginUserId);
			if(!isOwner) {
				if(isOrg) {
					// USER IS ONLY A MAINTAINER OF APP. BELOW CONSTRAINT IS ADDED TO CHECK FUNCTIONAL ROLE.
					isDev = appUserHelper.isAppMaintainer(appId, loginUserId, Arrays.asList(AppUser.AppMaintainerPermission.DEVELOPER,AppUser.AppMaintainerPermission.APP_ADMIN));
				}
				else {
					if(loginUserId != null){
						Application_Owner application_Owner = (MetaManagerBeanImpl.getInstance().getApplication(appId)).getResource().getApplicationOwner();
						isDev = application_Owner!= null && loginUserId.equals(application_Owner.getUserId());
					}	
				}
			}
		}
		buff.append("&isOwnerOrDev="+String.valueOf(isOwner || isDev));
		// Added only for the two header actions, and only when AppCreatorUtil.isMobile reports the
		// request as mobile.
		if((request.getRequestURI().equals("/showPermaFormHeader.do") || request.getRequestURI().equals("/showEmbeddedFormHeader.do")) && AppCreatorUtil.isMobile(request)) {
			buff.append("&isMobileUI=true");
		}
	}
	
	/**
	 * The language comes from the "language" request attribute and is added only when translation
	 * is enabled.
	 */
	private void appendLang(StringBuffer buff, HttpServletRequest request){
		String language = (String) request.getAttribute("language");
		if(TranslationUtil.hasTranslation() && (language != null)) {
			buff.append("&lang="+ language);
		}
	}
	
	/**
	 * Added only when the locale is not the Locale.ENGLISH instance and its string form, such as
	 * "fr_FR", is listed in SUPORTED_LANGUAGE.
	 */
	private void appendLocale(StringBuffer buff, HttpServletRequest request){
		Locale locale = (Locale) request.getLocale();
		if(locale != null && locale != Locale.ENGLISH && DataModelConstants.SUPORTED_LANGUAGE.contains(locale.toString())) {
			buff.append("&locale="+ locale);
		}
	}
	
	public String generateKeyForNewLiveForm(HttpServletRequest request, Variables variables) throws Exception {
		
		if(request != null) {
			StringBuffer buff = new StringBuffer();
			appendURI(buff, request);
			appendParams(buff, request, variables);
			return buff.toString();
		}
		return null;		
	}

	/**
	 * Every parameter not returned by LiveUtil.getSystemQueryParams is included. A single
	 * non-empty value for a matching lookup field is replaced by its lookup display data, so the
	 * key also reflects the displayed text of the referenced record.
	 */
	private void appendParams(StringBuffer buff, HttpServletRequest request, Variables variables) throws Exception {
		
		SortedMap<String, Object> cacheKeyParams = new TreeMap<String, Object>();
		
		Enumeration<String> parameterNames = request.getParameterNames();
		
		List<String> systemParams = LiveUtil.getSystemQueryParams(request);
		
		Set<String> keyParams = new HashSet<>();
		while(parameterNames.hasMoreElements()) {
			String paramName = parameterNames.nextElement();
			if(!systemParams.contains(paramName)) {
				keyParams.add(paramName);
			}
		}
					
		for(String param : keyParams) {
			String[] paramValues = request.getParameterValues(param);
			if(paramValues != null) {
				if(paramValues.length == 1) {
					Variables.Application application = variables.getApplication();
					Long formId = application.getFormId();
					// The form comes from the form id in Variables, and each parameter name is
					// looked up in it to find a matching field.
					ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
					ZCFormField zcformfield = form.getFormField(param);
					// display types 100 and 102 are the lookup field types
					if(!"".equals(paramValues[0]) && zcformfield!=null && zcformfield.isLookupField() && (zcformfield.getDisplayType() == 100 || zcformfield.getDisplayType() == 102)){
						if(zcformfield.isMultiSelectField()) {
							// Multi-select values are split on commas and stored as the returned
							// map, written out by its toString. A single-select value becomes
							// "{id=display}", for example "{123=North}".
							Map<String, String> values = new MultiSelectLookupData(zcformfield).getDisplayValue(paramValues[0].split(","));
							cacheKeyParams.put(param, values);
						} else {
							String value = new SingleSelectLookupData(zcformfield).getDisplayValue(paramValues[0]);
							cacheKeyParams.put(param,"{"+ paramValues[0] +"="+ value+"}") ;
						}
					} else {
						cacheKeyParams.put(param, paramValues[0]);
					}
				} else {
					//If the query parameters is a multi-value one, then the order of its
					// value matters when generating a cache key. So we sort it. 
					List<String> valueList = Arrays.asList(paramValues);
					Collections.sort(valueList);
					int len = paramValues.length;
					StringBuffer paramVal =new StringBuffer();
					for(int i=0; i<len; i++){
						paramVal.append(valueList.get(i));
						if(i < len-1){
							paramVal.append(",");
						}
					}
					cacheKeyParams.put(param, paramVal.toString());
				}
			}
		}
		
		// Unlike the request-based path, "?" is added only when some parameter remains, and names
		// and values are written as they are.
		if(!cacheKeyParams.isEmpty()) {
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
		
		// The flags are appended in a fixed order; reordering them changes every key, so entries
		// cached under the old keys would no longer be found.
		appendLocale(buff, request);
		appendLang(buff, variables);
		appendCNUser(buff, variables);
		appendFieldSpecificParams(buff, variables);
		appendUserAgent(buff, request,false);
		appendMobileParams(buff, request);
		appendPublicUserParams(buff,variables);
	}

	/**
	 * Added only when the current user is public and the form is a public form.
	 */
	private void appendPublicUserParams(StringBuffer buffer, Variables variables) throws Exception {
		boolean isPublicUser = FormCacheUtil.isPublicUser();
		Long formID = variables.getApplication().getFormId();
		Long appID = variables.getApplication().getAppId();
		if(isPublicUser && FormCacheUtil.isPublicForm(appID,formID)) {
			buffer.append("&isPublicUser="+isPublicUser);
		}
	}

	private void appendMobileParams(StringBuffer buffer, HttpServletRequest request) {
		// The device check uses the request, the space id as a string and the login zuid, while
		// the PWA flag is checked independently of it.
		boolean isMobileOrTablet = LiveUtil.isMobileOrTablet(request,AppCreatorUtil.getZohoSpaceId() + "",AppCreatorUtil.getLoginUserZuid());
		if(isMobileOrTablet) {
			buffer.append("&isMobileOrTablet=true");
		}
		
		boolean isPWA = ZohoCreatorUtil.isCreatorPWA();
		if(isPWA) {
			buffer.append("&isPWA=true");
		}
	}

	/**
	 * isOwnerOrDev is added only for forms with an admin field, and it is false with no current
	 * user. "&isCloudPicker=false" marks file-upload forms shown in a customer portal or opened
	 * with public access.
	 */
	private void appendFieldSpecificParams(StringBuffer buffer, Variables variables) throws Exception {
		Long formId = variables.getApplication().getFormId();
		Long appId = variables.getApplication().getAppId();
		boolean isOwnerOrDev = false;
		
		CreatorUser currUser = CreatorIAMUtil.getCurrentUser();
		
		if(currUser!=null && FormCacheUtil.hasFieldPermissions(appId, formId)) {
			buffer.append("&profileID="+ getProfileId(appId));
		}					
		
		if(FormCacheUtil.hasAdminField(formId)) {
			isOwnerOrDev = (currUser != null) ? variables.isAppMaintainer() : isOwnerOrDev;
			buffer.append("&isOwnerOrDev="+String.valueOf(isOwnerOrDev));
		}
		
		if(FormCacheUtil.hasFileUploadField(formId) && (variables.isCustomerPortal() || FormCacheUtil.isPublicAccess(appId,formId))) {
			buffer.append("&isCloudPicker=false");
		}
	}

	/**
	 * Same rule as the request-based appendLang, but the language comes from the Variables
	 * application.
	 */
	private void appendLang(StringBuffer buff, Variables variables) {
		String lang =variables.getApplication().getLanguage();
		if(TranslationUtil.hasTranslation() && (lang != null)){
			buff.append("&lang="+ lang);
		}
	}

	/**
	 * Adds the bare token "&cnuser", with no value, for perma or embed views when
	 * StaticResourceUtil.isCNUserAndNotCNDC holds.
	 */
	private void appendCNUser(StringBuffer buff, Variables variables) {
		if((variables.isPerma() || variables.isEmbed()) && StaticResourceUtil.isCNUserAndNotCNDC()) {
			buff.append("&cnuser");
		}
	}
}
