/*
 * Builds a JSON summary of an application's language setup: its language preference, a default
 * language when the preference is userchoice, and the list of languages configured for it. The
 * application is looked up from the app_link_name scoped variable, its property values and
 * language entities are read, and the result is returned as a success ToolResponse. Any exception
 * is logged and returned as an error response.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Languages;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAppLanguageSettingsTool extends JavaTool {
	
	private static final Logger LOGGER = Logger.getLogger(GetAppLanguageSettingsTool.class.getName());
	
	@Override
	public boolean validateArgs(JSONObject arguments) {
		return Boolean.TRUE;
	}

	@Override
	public ToolResponse execute(JSONObject arguments) {
		try {
			String appLinkName = (String) getScopedVariables().get("app_link_name");
			ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(appLinkName);
			JSONObject languageSettings = new JSONObject();
			// 1005: application language preference property
			String languagePreference = zcApplication.getApplicationPropertyValue(1005);
			// An unset preference is reported as browser rather than left out, so
			// appLanguagePreference is present in every successful result.
			if (languagePreference == null) {
				languagePreference = "browser";
			}
			languageSettings.put("appLanguagePreference", languagePreference);
			// The default language is reported only for the userchoice preference, and falls back
			// to en when that property is unset.
			if ("userchoice".equals(languagePreference)) {
				// 10051: default language used when the user chooses the language
				String defaultLanguage = zcApplication.getApplicationPropertyValue(10051);
				if (defaultLanguage != null) {
					languageSettings.put("defaultLanguageForUserChoice", defaultLanguage);
				}
				else {
					languageSettings.put("defaultLanguageForUserChoice", "en");
				}
			}
			Iterator<Application_Languages> languages = zcApplication.getApplicationLanguageEntities();
			JSONArray languagesList = new JSONArray();
			while(languages.hasNext()){
				Application_Languages appLang = languages.next();
				JSONObject langInfo = new JSONObject();
				langInfo.put("languageCode", appLang.getLanguage());
				langInfo.put("autoTranslate", appLang.getAutoTranslate());
				langInfo.put("direction", appLang.getDirection());
				languagesList.put(langInfo);
			}
			// English is appended after the configured languages with autoTranslate and direction
			// both false, and there is no check for an en entry already in the list.
			JSONObject englishLangInfo = new JSONObject();
			englishLangInfo.put("languageCode", "en");
			englishLangInfo.put("autoTranslate", Boolean.FALSE);
			englishLangInfo.put("direction", Boolean.FALSE);
			languagesList.put(englishLangInfo);
			languageSettings.put("languagesConfiguredInTheApp", languagesList);
			return ToolResponse.success(GetAppLanguageSettingsTool.class.getName(), languageSettings.toString());
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error in GetAppLanguageSettingsTool execution", e);
			return ToolResponse.error(GetAppLanguageSettingsTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
		}
	}

}
