/*
 * Resolves user-facing message text for live web pages and mobile clients. It prefers a custom
 * message configured on a form, optionally replaced by one specific to a report. The locale comes
 * from the application language or the request, and the built-in translation is used when no
 * custom text applies. String lookups run through getTranslationLocale, the plan check, the
 * Long-based getTranslationValue and then getCustomMessage, and most results are HTML-encoded.
 * getTranslationJSON instead returns the whole filtered message map. Most lookup failures are
 * logged and treated as having no custom message.
 */
package com.zoho.creator.live.customMessages;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.HtmlParser;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.customMessages.CustomMessagesKeys;
import com.zoho.creator.edit.customMessages.CustomMessagesObj;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCCustomMessages;
import com.zoho.creator.metaobject.form.FormCustomMessageMeta;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.LocaleUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveTranslationParser {
	
	private static Logger logger = Logger.getLogger(LiveTranslationParser.class.getName());
	
	/**
	 * When this returns false, callers skip the custom lookup and use only the default
	 * translations.
	 */
	public static boolean isMessagesEnabled() throws Exception {
		return ZCPlanMeta.getInstance().isFeatureEnabled(Feature.CUSTOM_MESSAGES);
	}
	
	/**
	 * Any failure in locale resolution, the plan check or the custom lookup is only logged and
	 * leaves the value empty, so the default translation is used instead. Non-numeric formId or
	 * reportId fall back the same way, because parseLong throws inside the try.
	 */
	private static String getMessageValue(String formId, String reportId, String key) throws JSONException, Exception {
		
		String value = "";
		Locale appLocale =  Locale.ENGLISH;
		
		try {
			appLocale = getTranslationLocale();
			
			if (isMessagesEnabled()) {
				value = getTranslationValue(Long.valueOf(Long.parseLong(formId)), Long.valueOf(Long.parseLong(reportId)), key, appLocale.toString());
			}
			
		} catch(Exception exp) {			
			logger.log(Level.SEVERE, "[CUSTOM_MESSAGES] :: Exception - Getting Static Translated Value :: ", exp);
		}
		
		// Fall back to the default translation when no custom message is set
		if(value.isEmpty()) {
			value = LiveUtil.getTranslatedValue(key, "Miscellaneous", appLocale, false);
		}
		
		return value;
	}
	
	public static String getTranslationValue(String formId, String reportId, String key) throws JSONException, Exception {
		
		String value = getMessageValue(formId, reportId, key);
		
		// The text is HTML-encoded before the newline replacement, so the output of replaceNewline
		// itself is not escaped.
		return HtmlParser.replaceNewline(IAMEncoder.encodeHTML(value));
	}
	
	public static String getTranslationHtmlValue(String formId, String reportId, String key) throws JSONException, Exception {
		
		String value = getMessageValue(formId, reportId, key);
		
		// Gives the same text as getTranslationValue but without HTML encoding, so the custom
		// message reaches the caller unescaped.
		return HtmlParser.replaceNewline(value);
	}
	
	/**
	 * Works like getMessageValue, except that the fallback is AppCreatorUtil.getMessage with args,
	 * and custom text gets its placeholders filled by getDynamicMessage.
	 */
	public static String getTranslationValue(String formId, String reportId, String key, String[] args) throws JSONException, Exception {
		
		String value = "";
		Locale appLocale =  Locale.ENGLISH;
		
		try {
			appLocale = getTranslationLocale();
			
			if (isMessagesEnabled()) {
				value = getTranslationValue(Long.valueOf(Long.parseLong(formId)), Long.valueOf(Long.parseLong(reportId)), key, appLocale.toString());
			}
		} catch(Exception exp) {
			logger.log(Level.SEVERE, "[CUSTOM_MESSAGES] :: Exception - Getting Locale :: ", exp);
		}
		
		// For example, custom text "Saved {0} of {1}" with args {"3","5"} becomes "Saved 3 of 5";
		// if there is no custom text, the resource message receives the same args.
		value = value.isEmpty() ? AppCreatorUtil.getMessage(appLocale, key, args) : getDynamicMessage(value, args);
		
		return HtmlParser.replaceNewline(IAMEncoder.encodeHTML(value));
	}
	
	/**
	 * Uses the application language if it is set and present in the translation language map.
	 * Otherwise it uses the request locale if that is supported, and otherwise English. Any
	 * exception keeps English.
	 */
	private static Locale getTranslationLocale() {
		
		Locale appLocale =  Locale.ENGLISH;
		
		try {
			String appLang = AuthUtil.variables.get().getApplication().getLanguage();
			
			if(Objects.nonNull(appLang) && TranslationUtil.hasTranslation() && TranslationUtil.getLanguageMap().containsKey(appLang)) {
				
				// "en-US" becomes new Locale("en","US"), while "fr" goes through
				// LocaleUtils.toLocale. Only the first two parts of the code are used.
				String[] langCodes = appLang.split("-");
				appLocale = langCodes.length > 1 ? new Locale(langCodes[0], langCodes[1]) : LocaleUtils.toLocale(langCodes[0]);
			} else {
				
				// Use the request locale only when it is supported
				Locale locale = AuthUtil.variables.get().getRequest() != null ? AuthUtil.variables.get().getRequest().getLocale() : appLocale;
				if (locale != null && TranslationUtil.isSupportedLocale(locale)) {
					appLocale = locale;
				}
			}
			
		} catch(Exception exp) {
			logger.log(Level.SEVERE, "[CUSTOM_MESSAGES] :: Exception - Getting Locale :: ", exp);
		}
		
		return appLocale;
	}
	
	/**
	 * A null args array returns value unchanged. A null entry leaves its placeholder in place, so
	 * "{0}-{1}" with {null,"b"} gives "{0}-b".
	 */
	public static String getDynamicMessage(String value, String[] args) {
		if (args != null) {
			for (int i = 0; i < args.length; i++) {
				if (args[i] != null) {
					value = value.replace("{" + i + "}", args[i]);
				}
			}
		}
		return value;
	}
	
	/**
	 * Only keys in the web-app live key list are looked up. Other keys, a missing key, or an empty
	 * message map all give "", which makes callers fall back.
	 */
	public static String getTranslationValue(Long formId, Long reportId, String key, String locale) throws JSONException, Exception {
		
		String value = "";
		try {
			
			List<String> live_keys = new CustomMessagesKeys(CustomMessagesKeys.PlatformKey.WEB_APP).liveKeysList();
			
			if (live_keys.contains(key)) {
				
				JSONObject customMessage = getCustomMessage(formId, reportId, locale, false);
				
			    value = customMessage.length() > 0 && customMessage.has(key) ? customMessage.getString(key) : "";
			}
			
		} catch(Exception exp) {
			logger.log(Level.SEVERE, "[CUSTOM_MESSAGES] :: Exception - Fetching value :: ", exp);
		}
		
		return value;
	}
	
	public static JSONObject getTranslationJSON(Long formId, Long reportId, String locale, Boolean isMobile) throws Exception {
		
	    JSONObject customMessage = getCustomMessage(formId, reportId, locale, isMobile);
		
		return getTranslatedMessage(customMessage);
	}
	
	/**
	 * Returns an empty JSONObject when no message applies or any step throws.
	 */
	private static JSONObject getCustomMessage(Long formId, Long reportId, String locale, Boolean isMobile) throws IOException {
		
		JSONObject messageJson = new JSONObject();
		try {
			FormCustomMessageMeta customMessageMeta = com.zoho.creator.metaobject.MetaManagerBeanImpl.getInstance().getForm(formId).getFormCustomMessageDetails();
			Long messageId = null;
			
			// A report-specific message takes precedence over the form's common message
			if(customMessageMeta.hasUniqueMessageForReport(reportId)) {
				messageId = customMessageMeta.getUniqueMessageForReport(reportId);
		    } else if(customMessageMeta.hasCommonMessage()) {
		    	messageId = customMessageMeta.getCommonMessageId();
		    }
			
		    if(messageId != null) {
		    	
		    	// A non-zero file id means the content is read from the application's
		    	// ZCCustomMessages rather than from the form metadata.
		    	if(customMessageMeta.getCustomMessage(messageId).getFileId() != 0L) {	    
		    		ZCCustomMessages custom_messages = MetaManagerBeanImpl.getInstance().getZCCustomMessages(formId);
		    		Map<Long, CustomMessagesObj> appMessages = custom_messages.getAppMessages();
		    		CustomMessagesObj message = appMessages.get(messageId);
		    		
		    		// The requested locale is tried first, then the "custom" entry.
		    		if(message.getMessageContent().has(locale)) {
		    			messageJson = message.getMessageContent().getJSONObject(locale);
				    } else if (message.getMessageContent().has("custom")) {
				    	messageJson = message.getMessageContent().getJSONObject("custom");
					}
		    		        			    		
		    	} else {
		    		
		    		// The requested locale is tried first, then "en".
		    		if(customMessageMeta.hasMessageContent(messageId, locale)) {
					    messageJson = new JSONObject(customMessageMeta.getMessageContent(messageId, locale));
					} else if(customMessageMeta.hasMessageContent(messageId, "en")) {
						messageJson = new JSONObject(customMessageMeta.getMessageContent(messageId, "en"));
					}
		    	}
		    }
		    
		} catch(Exception exp) {			
			
			logger.log(Level.SEVERE, "[CUSTOM_MESSAGES] :: Exception - General Message Map :: ", exp);
		}
	    
		return messageJson;
	}
	
	/**
	 * Copies only entries whose key is in the mobile live key list and whose value is non-empty. A
	 * getString failure ends the loop, keeping the entries already copied.
	 */
	private static JSONObject getTranslatedMessage(JSONObject messageMap) {
        
		JSONObject messageJSON = new JSONObject();
		List<String> live_keys = new CustomMessagesKeys(CustomMessagesKeys.PlatformKey.MOBILE).liveKeysList();
		String value = "";
		
		try {
			
			Iterator<String> message = messageMap.keys();
			
			while(message.hasNext()) {    
				String key = message.next();
			    
			    if(live_keys.contains(key)) {
			    	value = messageMap.getString(key);
			    	
			    	if(!value.isEmpty()) {
			    		messageJSON.put(key, value);
			    	}
			    }
			}
			
		} catch(Exception exp) {
			logger.log(Level.SEVERE, "[CUSTOM_MESSAGES] :: Exception - Mobile JSON :: ", exp);
		}
		
		return messageJSON;
	}
}
