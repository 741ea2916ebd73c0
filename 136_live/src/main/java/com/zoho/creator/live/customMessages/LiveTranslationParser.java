/*
 * Resolves user-facing message text for a form and report, preferring a custom message configured
 * on the form and falling back to the standard translation for the key. The locale comes from the
 * application language, else the request locale, else English. The form's per-report or common
 * message JSON is then read for that locale, or for English. Lookup failures are logged and
 * treated as empty, so the fallback text is used. The public variants differ in whether the result
 * is HTML-encoded, whether {n} placeholders are filled, and whether mobile keys are returned as a
 * JSON object.
 */
package com.zoho.creator.live.customMessages;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.HtmlParser;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.customMessages.CustomMessagesKeys;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.form.FormCustomMessageMeta;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.LocaleUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveTranslationParser {

  private static Logger logger = Logger.getLogger(LiveTranslationParser.class.getName());

  public static boolean isMessagesEnabled() throws Exception {
    return ZCPlanMeta.getInstance().isFeatureEnabled(Feature.CUSTOM_MESSAGES);
  }

  private static String getMessageValue(String formId, String reportId, String key) throws JSONException, Exception {
    String value = "";
    Locale appLocale = Locale.ENGLISH;
    try {
      appLocale = getTranslationLocale();

      if(isMessagesEnabled()) {
        value = getTranslationValue(Long.parseLong(formId), Long.parseLong(reportId), key, appLocale.toString());
      }
    }
    catch(Exception exp) {
      logger.log(Level.SEVERE, "[CUSTOM_MESSAGES] :: Exception - Getting Static Translated Value :: ", exp);
    }

    // An empty value means one of three things: messages are disabled, the key has no custom text,
    // or a lookup failed, for example on a non-numeric formId. In each case the Miscellaneous
    // translation is used instead.
    if(value.isEmpty()) {
      value = LiveUtil.getTranslatedValue(key, "Miscellaneous", appLocale, false);
    }

    return value;
  }

  public static String getTranslationValue(String formId, String reportId, String key) throws JSONException, Exception {
    String value = getMessageValue(formId, reportId, key);
    // The text is HTML-encoded before newlines are replaced, so any markup in a custom message
    // shows as text; getTranslationHtmlValue skips the encoding.
    return HtmlParser.replaceNewline(IAMEncoder.encodeHTML(value));
  }

  public static String getTranslationHtmlValue(String formId, String reportId, String key) throws JSONException, Exception {
    String value = getMessageValue(formId, reportId, key);
    return HtmlParser.replaceNewline(value);
  }

  public static String getTranslationValue(String formId, String reportId, String key, String[] args) throws JSONException, Exception {
    String value = "";
    Locale appLocale = Locale.ENGLISH;
    try {
      appLocale = getTranslationLocale();

      if(isMessagesEnabled()) {
        value = getTranslationValue(Long.parseLong(formId), Long.parseLong(reportId), key, appLocale.toString());
      }
    }
    catch(Exception exp) {
      logger.log(Level.SEVERE, "[CUSTOM_MESSAGES] :: Exception - Getting Locale :: ", exp);
    }
    // Custom text has its {n} placeholders filled by getDynamicMessage; otherwise the default
    // message comes from AppCreatorUtil.getMessage with the same args.
    value = value.isEmpty() ? AppCreatorUtil.getMessage(appLocale, key, args) : getDynamicMessage(value, args);

    return HtmlParser.replaceNewline(IAMEncoder.encodeHTML(value));
  }

  private static Locale getTranslationLocale() {
    Locale appLocale = Locale.ENGLISH;
    try {
      String appLang = AuthUtil.variables.get().getApplication().getLanguage();

      // The application language is used only if translations exist and the language map lists it.
      // For example, "fr-CA" becomes Locale("fr","CA"), while "fr" goes through LocaleUtils.
      if(Objects.nonNull(appLang) && TranslationUtil.hasTranslation() && TranslationUtil.getLanguageMap().containsKey(appLang)) {
        String [] langCodes = appLang.split("-");
        appLocale = langCodes.length > 1 ? new Locale(langCodes[0],langCodes[1]) : LocaleUtils.toLocale(langCodes[0]);
      }
      else {
        // Otherwise the request locale is taken when a request exists and TranslationUtil supports
        // it; any failure keeps English.
        Locale locale  = AuthUtil.variables.get().getRequest() != null ? AuthUtil.variables.get().getRequest().getLocale() : appLocale;
        if (locale != null && TranslationUtil.isSupportedLocale(locale)) {
          appLocale = locale;
        }
      }
    }
    catch(Exception exp) {
      logger.log(Level.SEVERE, "[CUSTOM_MESSAGES] :: Exception - Getting Locale :: ", exp);
    }

    return appLocale;
  }

  /**
   * Replaces each {i} with args[i] and skips null entries, so with args {"5", null} the text "{0}
   * of {1}" becomes "5 of {1}".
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
  
  public static String getTranslationValue(Long formId, Long reportId, String key, String locale) throws JSONException, Exception {
    String value = "";
    try {
      List<String> live_keys = new CustomMessagesKeys(CustomMessagesKeys.PlatformKey.WEB_APP).liveKeysList();
      // Only keys in the web-app live key list are looked up, and a key missing from the custom
      // message yields an empty string. Either way, callers fall back to default text.
      if(live_keys.contains(key)) {
        JSONObject customMessage = getCustomMessage(formId, reportId, locale, false);
        value = customMessage.length() > 0 && customMessage.has(key) ? customMessage.getString(key) : "";
      }
    }
    catch(Exception exp) {
      logger.log(Level.SEVERE, "[CUSTOM_MESSAGES] :: Exception - Fetching value :: ", exp);
    }

    return value;
  }

  /**
   * This path does not check isMessagesEnabled, and getTranslatedMessage filters the result to the
   * mobile live keys.
   */
  public static JSONObject getTranslationJSON(Long formId, Long reportId, String locale, Boolean isMobile) throws Exception {
    JSONObject customMessage = getCustomMessage(formId, reportId, locale, isMobile);

    return getTranslatedMessage(customMessage);
  }

  private static JSONObject getCustomMessage(Long formId, Long reportId, String locale, Boolean isMobile) throws IOException {
    JSONObject messageJson = new JSONObject();
    try {
      FormCustomMessageMeta customMessageMeta = MetaManagerBeanImpl.getInstance().getForm(formId).getFormCustomMessageDetails();
      Long messageId = null;
      // A message assigned to this report takes precedence over the form's common message; if
      // neither exists, the result is an empty JSONObject.
      if(customMessageMeta.hasUniqueMessageForReport(reportId)) {
        messageId = customMessageMeta.getUniqueMessageForReport(reportId);
      }
      else if(customMessageMeta.hasCommonMessage()) {
        messageId = customMessageMeta.getCommonMessageId();
      }
      if(messageId != null) {
        // Content in the requested locale is preferred, then English content; with neither,
        // messageJson stays empty.
        if(customMessageMeta.hasMessageContent(messageId, locale)) {
          messageJson = new JSONObject(customMessageMeta.getMessageContent(messageId, locale));
        }
        else if(customMessageMeta.hasMessageContent(messageId, "en")) {
          messageJson = new JSONObject(customMessageMeta.getMessageContent(messageId, "en"));
        }
      }

    }
    catch(Exception exp) {
      logger.log(Level.SEVERE, "[CUSTOM_MESSAGES] :: Exception - General Message Map :: ", exp);
    }

    return messageJson;
  }

  private static JSONObject getTranslatedMessage(JSONObject messageMap) {
    JSONObject messageJSON = new JSONObject();
	List<String> live_keys = new CustomMessagesKeys(CustomMessagesKeys.PlatformKey.MOBILE).liveKeysList();
    String value = "";
    try {
      Iterator<String> message = messageMap.keys();
      while(message.hasNext()) {
        String key = message.next();
        // Keeps only keys in the mobile live key list that have non-empty values, so blank entries
        // are omitted.
        if(live_keys.contains(key)) {
          value = messageMap.getString(key);
          if(!value.isEmpty()) {
            messageJSON.put(key, value);
          }
        }
      }
    }
    catch(Exception exp) {
      // A failure partway through returns the keys already copied.
      logger.log(Level.SEVERE, "[CUSTOM_MESSAGES] :: Exception - Mobile JSON :: ", exp);
    }

    return messageJSON;
  }
}
