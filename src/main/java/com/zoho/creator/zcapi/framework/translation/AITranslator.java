/*
 * Translates every non-blank string value inside a JSON object or array, in place.
 * translatePrimitiveStrings first walks the tree to collect distinct strings, then asks the AI
 * service for a translation map, then walks the tree again to overwrite each string that has a
 * translation. The constructor throws when no AI connection exists, the language is blank, or the
 * input is not a JSON container.
 */
package com.zoho.creator.zcapi.framework.translation;

import com.zoho.creator.ai.AIAppBuilderService;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AITranslator implements Translator {

	private final Object object;
	private final String language;
	private final Set<String> primitiveStrings = new HashSet<>();
	/**
	 * Stays null until the service returns; a non-null value marks the translation as done.
	 */
	private Map<String, String> translations;

	public AITranslator(Object object, String language) throws Exception {
		if (!AIConnectionUtil.checkAIConnectionExists()) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.LLM_NOT_CONFIGURED);
		}

		if (object == null || StringUtils.isBlank(language)
				|| !(object instanceof JSONObject || object instanceof JSONArray)) {
			throw new IllegalArgumentException("Provide proper JSONObject/JSONArray and language.");
		}

		this.object = object;
		this.language = language;
	}

	/**
	 * Collects values only, never keys; the set sends a string repeated across the tree only once,
	 * and blank strings are skipped.
	 */
	private void extractPrimitiveStrings(Object object) {
		if (object instanceof JSONArray) {
			JSONArray jsonArray = (JSONArray) object;
			for (int i = 0; i < jsonArray.length(); i++) {
				extractPrimitiveStrings(jsonArray.get(i));
			}
		} else if (object instanceof JSONObject) {
			JSONObject jsonObject = (JSONObject) object;
			for (String key : jsonObject.keySet()) {
				extractPrimitiveStrings(jsonObject.get(key));
			}
		} else if (object instanceof String) {
			String string = (String) object;
			if (StringUtils.isNotBlank(string)) {
				primitiveStrings.add(string);
			}
		}
	}

	/**
	 * A string is replaced through its parent, with keyOrIndex as its slot. The constructor
	 * ensures the root is a container, so the null parent passed from the top is never used.
	 */
	private void replacePrimitiveStrings(Object parentObj, Object childObj, Object keyOrIndex) {
		if (childObj instanceof JSONArray) {
			JSONArray jsonArray = (JSONArray) childObj;
			for (int i = 0; i < jsonArray.length(); i++) {
				replacePrimitiveStrings(childObj, jsonArray.get(i), i);
			}
		} else if (childObj instanceof JSONObject) {
			JSONObject jsonObject = (JSONObject) childObj;
			for (String key : jsonObject.keySet()) {
				replacePrimitiveStrings(childObj, jsonObject.get(key), key);
			}
		} else if (childObj instanceof String) {
			String string = (String) childObj;
			if (StringUtils.isNotBlank(string)) {
				String translatedString = translations.get(childObj);
				// A missing or blank translation leaves the original string in place.
				if (StringUtils.isNotBlank(translatedString)) {
					if (parentObj instanceof JSONArray) {
						JSONArray parentJsonArr = (JSONArray) parentObj;
						parentJsonArr.put((int) keyOrIndex, translatedString);
					} else {
						JSONObject parentJsonObj = (JSONObject) parentObj;
						parentJsonObj.put((String) keyOrIndex, translatedString);
					}
				}
			}
		}
	}
	
	@Override
	public void translatePrimitiveStrings() throws Exception {
		// Makes repeat calls do nothing; if the service call throws, translations stays null and a
		// later call retries.
		if(translations == null) {
			extractPrimitiveStrings(object);
			this.translations = AIAppBuilderService.getInstance().getTranslatedNames(primitiveStrings, language);
			replacePrimitiveStrings(null, object, null);
		}
	}

}
