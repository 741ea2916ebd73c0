/*
 * Builds string cache keys for rendered live-form responses from an HTTP request. Both public key
 * methods start with the request URI (prefixed by "https" on secure requests), add a sorted
 * "?name=value&..." part built from request parameters, then a fixed sequence of "&flag=value"
 * segments for locale, language, permissions, device and user type. Names and values pass through
 * escapeKeyPart, so separators inside them stay distinct from the key's own separators. The
 * old-form path reads form and app IDs from request attributes, while the new-form path takes them
 * from a Variables object and turns some lookup values into display values.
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

public class CacheKeyGenerator
{
	/**
	 * The class keeps no other fields, so any instance handed out by getInstance builds the same
	 * keys.
	 */
	private static CacheKeyGenerator keyGenerator = null;

	public static CacheKeyGenerator getInstance()
	{
		if (keyGenerator == null)
		{
			keyGenerator = new CacheKeyGenerator();
		}

		return keyGenerator;
	}

	private void appendURI(StringBuffer buff, HttpServletRequest request)
	{
		// Only "https" is written, so a secure request for "/form.do" starts its key with
		// "https/form.do" and a plain one with "/form.do". The query string is left out because
		// appendParams rebuilds it in sorted order.
		String scheme = AppCreatorUtil.getScheme(request);
		if (scheme.equals("https"))
		{
			buff.append(scheme);
		}
		String reqURI = request.getRequestURI();
		buff.append(reqURI);
	}

	// -- Browser Separation
	public void appendUserAgent(StringBuffer buff, HttpServletRequest request, boolean appendVersion)
	{
		// A missing User-Agent header adds nothing. Agents holding either "msie" or "trident/" set
		// isMSIE, so they get keys separate from other browsers.
		String userAgent = request.getHeader("User-Agent");
		if (userAgent != null)
		{
			userAgent = userAgent.toLowerCase();
			if (userAgent.indexOf("msie") != -1 || userAgent.indexOf("trident/") != -1)
			{
				buff.append("&isMSIE=true");
			}

			if (appendVersion)
			{
				String ieVersion = null;

				if (userAgent.indexOf("msie") != -1)
				{
					// Classic IE tokens look like "msie 9.0;". Cutting at ';' (or the end when
					// there is none) yields "msie 9.0".
					userAgent = userAgent.substring(userAgent.indexOf("msie"));
					int semiIndex = userAgent.indexOf(";");
					ieVersion = userAgent.substring(0, semiIndex != -1 ? semiIndex : userAgent.length());
				}
				else if (userAgent.indexOf("trident/") != -1 && userAgent.indexOf("rv:") != -1)
				{
					// For an agent such as "trident/7.0; rv:11.0) like gecko", cutting from "rv:"
					// gives "rv:11.0) like gecko". Skipping the three characters of "rv:" and
					// stopping at ')' yields "11.0", written as "msie 11.0" in the same form as
					// the classic branch.
					userAgent = userAgent.substring(userAgent.indexOf("rv:"));
					int parenIndex = userAgent.indexOf(")");
					ieVersion = "msie " + userAgent.substring(3, parenIndex != -1 ? parenIndex : userAgent.length());
				}

				// A blank version is skipped, so a Trident agent without "rv:" only carries
				// isMSIE.
				if (ieVersion != null && ieVersion.trim().length() != 0)
				{
					buff.append("&ver=" + ieVersion);
				}
			}
		}
	}

	/**
	 * Maps the current login ZUID to the account user ID and asks the application's resource for
	 * that user's profile. Adding this to the key keeps users with different field permissions
	 * from sharing cached output.
	 */
	private Long getProfileId(Long appID) throws Exception
	{

		ZCAppResource resource = MetaManagerBeanImpl.getInstance().getApplication(appID).getResource();
		Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid());
		return resource.getProfileId(userId);
	}
	public String generateKeyForOldLiveForm(HttpServletRequest request)	throws Exception
	{
		// A null request yields a null key instead of an exception.
		if (request != null)
		{	
			StringBuffer buff = new StringBuffer();
			appendURI(buff, request);
			appendParams(buff, request);
			
			return buff.toString();
		}

		return null;
	}

	private void appendParams(StringBuffer buff, HttpServletRequest request) throws Exception {
		// The TreeMap sorts by parameter name, so the order of parameters in the request does not
		// change the key.
		SortedMap<String, Object> cacheKeyParams = new TreeMap<>();
		
		Long formID = (Long) request.getAttribute("formID");
		Long appID = (Long) request.getAttribute("appID");
		
		Enumeration<String> paramNames = request.getParameterNames();
		Set<String> requestParams = new HashSet<>();
		
		// "urlParams" carries a JSON object whose entries are merged in as if they were
		// parameters. It is never keyed by its own name. A real request parameter with the same
		// name wins, because JSON keys already in requestParams are skipped.
		String jsonParamName = "urlParams";
		boolean hasURLParams = false;
		while (paramNames.hasMoreElements())
		{
			String paramName = paramNames.nextElement();
			if (paramName != null && !"".equals(paramName))
			{
				if(!paramName.equals(jsonParamName)){
					requestParams.add(paramName);
				}else{
					if(!hasURLParams && paramName.equals(jsonParamName)){
						hasURLParams = true;
					}
					continue;
				}	
			}
		}
		
		if(hasURLParams){
			String urlParams = request.getParameter(jsonParamName);
			if(urlParams !=null && !(urlParams.isEmpty())){
				// Malformed JSON makes the JSONObject constructor throw, and the exception leaves
				// key generation. Each value is turned into text with String.valueOf before
				// escaping.
				JSONObject jsonval = new JSONObject(urlParams);
				Iterator itr = jsonval.keys();
		        while(itr.hasNext())
		        {
		             String key = (String)itr.next();
		             if(!requestParams.contains(key)){
		            	 Object value = jsonval.get(key);
		            	 cacheKeyParams.put(key, escapeKeyPart(String.valueOf(value)));
		             }
		        }
			}
		}
		
		
		for (String param : requestParams) {
			String[] paramValues = request.getParameterValues(param);
			if (paramValues != null) {
				if (paramValues.length == 1) {
					cacheKeyParams.put(param, escapeKeyPart(paramValues[0]));
				} else {
					// Repeated values are sorted so that "b" then "a" and "a" then "b" both give
					// "a,b". Commas inside values were already escaped to %2C, which keeps the
					// joining comma unambiguous.
					List<String> valueList = Arrays.asList(paramValues);
					Collections.sort(valueList);
					int len = paramValues.length;
					StringBuffer paramVal = new StringBuffer();
					for (int i = 0; i < len; i++) {
						paramVal.append(escapeKeyPart(valueList.get(i)));
						if (i < len - 1) {
							paramVal.append(",");
						}
					}
					cacheKeyParams.put(param, paramVal.toString());
				}
			}
		}

		// "?" is written even when there are no parameters, so an empty query gives a key like
		// "/x.do?&isOwnerOrDev=false". Changing this would alter every existing key.
		buff.append("?");
		Iterator<String> iterator = cacheKeyParams.keySet().iterator();
		while (iterator.hasNext()) {
			String paramKey = iterator.next();
			// Names are escaped here, while values were escaped when they were stored.
			buff.append(escapeKeyPart(paramKey) + "=");
			buff.append(cacheKeyParams.get(paramKey));
			
			if (iterator.hasNext()) {
				buff.append("&");
			}
		}
		
		// Segments are appended in a fixed order. Reordering them changes every key and misses
		// entries already cached.
		appendLocale(buff, request);
		appendLang(buff, request);
		appendFieldSpecificParams(buff, formID, appID, request);
		appendUserAgent(buff, request, true);
	}
	
	private static String escapeKeyPart(String part) {
		// "%" is replaced first so the escapes added afterwards are not escaped again. "a&b=c"
		// becomes "a%26b%3Dc", and a literal "%26" becomes "%2526", which keeps the two distinct.
		return part.replace("%", "%25").replace("&", "%26").replace("=", "%3D").replace(",", "%2C");
	}
	
	private void appendFieldSpecificParams(StringBuffer buff, Long formId, Long appId, HttpServletRequest request) throws Exception {
		Boolean isOrg = false;
		// Uses the request's isOrg attribute when present, otherwise looks up the ZCUsers of the
		// current space.
		if(request.getAttribute("isOrg") != null)
		{
			isOrg = (Boolean) request.getAttribute("isOrg");
		}
		else
		{
			Long scopeId = AppCreatorUtil.getZohoSpaceId();
			ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(scopeId);
			isOrg = zcuser.getIsOrg();
		}

		CreatorUser user = CreatorIAMUtil.getCurrentUser(); 
		boolean isOwner = false;
		boolean isDev = false;
		// An anonymous request gets no profileID and always ends up with isOwnerOrDev=false.
		if(user != null){
			if (FormCacheUtil.hasFieldPermissions(appId, formId)) {
				buff.append("&profileID=" + getProfileId(appId));
			}
		
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid());
			isOwner = ZCAccountUsers.getInstance().isSuperAdmin(loginUserId);
			// A super admin counts as owner. Otherwise org accounts check the developer list, and
			// personal accounts compare the login user with the application owner's user ID.
			if(!isOwner){
				if (isOrg) {
					isDev = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource().isDeveloper(loginUserId);
				} else if (loginUserId != null ) {
					Application_Owner application_Owner = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource().getApplicationOwner();
					isDev = application_Owner!= null && loginUserId.equals(application_Owner.getUserId());
				}
			}
		}
		
		// Always present on this path, unlike the new-form path, which adds it only for forms with
		// an admin field.
		buff.append("&isOwnerOrDev=" + String.valueOf(isOwner || isDev));
		
		// The mobile flag applies only to the two form-header URIs.
		if ((request.getRequestURI().equals("/showPermaFormHeader.do") || request.getRequestURI().equals("/showEmbeddedFormHeader.do")) 
				&& AppCreatorUtil.isMobile(request)) {
			buff.append("&isMobileUI=true");
		}
	}
	
	private void appendLang(StringBuffer buff, HttpServletRequest request) {
		String language = (String)request.getAttribute("language");
		if(TranslationUtil.hasTranslation() && language != null) {
			buff.append("&lang="+language);
		}
	}
	
	private void appendLocale(StringBuffer buff, HttpServletRequest request)
	{
		Locale locale = request.getLocale();
		// Locale.ENGLISH equals only a bare "en", so English with no country adds nothing. Any
		// other locale is added only when its string form appears in the supported-language list.
		if(locale != null && !Locale.ENGLISH.equals(locale) && DataModelConstants.SUPORTED_LANGUAGE.contains(locale.toString())){
			buff.append("&locale="+locale);
		}
	}

	public String generateKeyForNewLiveForm(HttpServletRequest request, Variables variables) throws Exception
	{
		// Same shape as the old-form key, but parameter and flag handling depend on the Variables
		// of the current application.
		if (request != null)
		{
			StringBuffer buff = new StringBuffer();
			appendURI(buff, request);
			appendParams(buff, request, variables);

			return buff.toString();
		}

		return null;
	}
	private void appendParams(StringBuffer buff, HttpServletRequest request, Variables variables) throws Exception {
		SortedMap<String, Object> cacheKeyParams = new TreeMap<>();

		Enumeration<String> parameterNames = request.getParameterNames();
		List<String> systemParams = LiveUtil.getSystemQueryParams(request);
		
		Set<String> keyParams = new HashSet<>();
		while (parameterNames.hasMoreElements()) {
			String paramName = parameterNames.nextElement();
			// System query parameters listed by LiveUtil are left out of the key.
			if(!systemParams.contains(paramName)){
				keyParams.add(paramName);
			}
		}
		for (String param : keyParams) {
			String[] paramValues = request.getParameterValues(param);
			if (paramValues != null) {
				if (paramValues.length == 1) {
					Variables.Application application = variables.getApplication();
					Long formId = application.getFormId();
					// The form is fetched again for each single-valued parameter, because only a
					// parameter that matches a lookup field of display type 100 or 102 is treated
					// differently.
					ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
					
					ZCFormField zcformfield = form.getFormField(param) ;
					// lookup fields with display type 100 or 102 are keyed by their display value
					if(!"".equals(paramValues[0]) && zcformfield != null
						&& zcformfield.isLookupField()
						&& (zcformfield.getDisplayType() == 100
							|| zcformfield.getDisplayType() == 102) ) {
						if(zcformfield.isMultiSelectField()) {
							// A multi-select value is split on commas and stored as the map of
							// display values. It goes into the key unescaped.
							Map<String, String> values = new MultiSelectLookupData(zcformfield).getDisplayValue(paramValues[0].split(","));
							cacheKeyParams.put(param, values);
						} else {
							String value = new SingleSelectLookupData(zcformfield) .getDisplayValue(paramValues[0]);
							// A single-select ID "42" with display value "Acme" is stored
							// unescaped as "{42=Acme}", so a changed display value gives a
							// different key.
							cacheKeyParams.put(param, "{" + paramValues[0] + "=" + value + "}");
						}															
					} else {
						cacheKeyParams.put(param, escapeKeyPart(paramValues[0]));
					}
				} else {
					List<String> valueList = Arrays.asList(paramValues);
					Collections.sort(valueList);
					int len = paramValues.length;
					StringBuffer paramVal = new StringBuffer();
					for (int i = 0; i < len; i++) {
						paramVal.append(escapeKeyPart(valueList.get(i)));
						if (i < len - 1) {
							paramVal.append(",");
						}
					}
					cacheKeyParams.put(param, paramVal.toString());
				}
			}
		}
		// Unlike the old-form path, an empty parameter set adds no "?".
		if(!cacheKeyParams.isEmpty()){
			buff.append("?");
			Iterator<String> iterator = cacheKeyParams.keySet().iterator();
			while (iterator.hasNext()) {
				String paramKey = iterator.next();
				buff.append(escapeKeyPart(paramKey) + "=");
				buff.append(cacheKeyParams.get(paramKey));

				if (iterator.hasNext()) {
					buff.append("&");
				}
			}
		}
		
		appendLocale(buff, request);
		appendLang(buff, variables);
		appendCNUser(buff, variables);
		appendFieldSpecificParams(buff, variables);
		// The user agent is added without the IE version here, so all IE versions share one key.
		appendUserAgent(buff, request, false);	
		appendMobileParams(buff, request);
		appendPublicUserParams(buff, variables);
	}
	

	private void appendPublicUserParams(StringBuffer buffer, Variables variables) throws Exception {
		// isPublicUser=true is added only when the form is public as well, so public users of
		// other forms share keys with everyone else.
		boolean isPublicUser = FormCacheUtil.isPublicUser();
		Long formID = variables.getApplication().getFormId();
		Long appID = variables.getApplication().getAppId();
		if(isPublicUser && FormCacheUtil.isPublicForm(appID, formID)){
			buffer.append("&isPublicUser="+ isPublicUser);
		}
	}

	private void appendMobileParams(StringBuffer buffer, HttpServletRequest request) {
		// The mobile/tablet flag and the PWA flag are independent, so either one, both or neither
		// may be added.
		boolean isMobileOrTablet = LiveUtil.isMobileOrTablet(request, ""+AppCreatorUtil.getZohoSpaceId(), AppCreatorUtil.getLoginUserZuid());
		if(isMobileOrTablet) {
			buffer.append("&isMobileOrTablet=true");
		}
		boolean isPWA = ZohoCreatorUtil.isCreatorPWA();
		if(isPWA) {
			buffer.append("&isPWA=true");
		}
	}

	private void appendFieldSpecificParams(StringBuffer buffer, Variables variables) throws Exception {
		Long formId = variables.getApplication().getFormId();
		Long appId = variables.getApplication().getAppId();
		boolean isOwnerOrDev = false;
		
		CreatorUser currUser = CreatorIAMUtil.getCurrentUser();
		
		if (currUser != null && FormCacheUtil.hasFieldPermissions(appId, formId)) {
			buffer.append("&profileID=" + getProfileId(appId));
		}
		// isOwnerOrDev is written only for forms with an admin field. It is true when a logged-in
		// user is admin, developer or administrator, and org scope uses app-owner status as the
		// admin test.
		if(FormCacheUtil.hasAdminField(formId)) {
			boolean isDeveloper = variables.isDeveloper();
			boolean isAdmin = false;
			boolean isAdministrator = variables.isAdministrator();
			
			if(variables.getScope().isOrg()) {
				isAdmin = variables.isAppOwner();
			} else {
				isAdmin = variables.isAdmin();
			}
			
			isOwnerOrDev = currUser != null ? isAdmin || isDeveloper || isAdministrator : isOwnerOrDev;
			buffer.append("&isOwnerOrDev=" + String.valueOf(isOwnerOrDev));
		}
		
		// isCloudPicker=false is added only for forms with a file-upload field that are reached
		// through the customer portal or public access.
		if((FormCacheUtil.hasFileUploadField(formId)) &&
				(variables.isCustomerPortal() || (FormCacheUtil.isPublicAccess(appId, formId)))) {
			buffer.append("&isCloudPicker=false"); 
		}
		
	}
	private void appendLang(StringBuffer buff, Variables variables) {
		String lang = variables.getApplication().getLanguage();
		if(TranslationUtil.hasTranslation() && lang != null) {
			buff.append("&lang="+lang);
		}
	}
	
	private void appendCNUser(StringBuffer buff, Variables variables) {
		// The "&cnuser" flag has no value and applies only to perma and embed views.
		if((variables.isPerma() || variables.isEmbed()) && StaticResourceUtil.isCNUserAndNotCNDC()) {
			buff.append("&cnuser");
		}
	}
	

}
