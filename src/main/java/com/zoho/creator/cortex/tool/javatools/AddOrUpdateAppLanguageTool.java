/*
 * Checks a language code against the supported list and records adding or updating that language
 * for the app. For a new language, autoTranslate defaults to true and rtlDirection to false when
 * absent. The argument object itself, tagged with an action and componentType, becomes the success
 * payload.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.settings.aiservice.property.SettingsConstants;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AddOrUpdateAppLanguageTool extends JavaTool {
	private static final Logger LOGGER = Logger
			.getLogger(AddOrUpdateAppLanguageTool.class.getName());

	@Override
	public boolean validateArgs(JSONObject functionArgs) {
		return functionArgs != null
				&& functionArgs.has("languageCode")
				&& !functionArgs.isNull("languageCode")
				&& functionArgs.has("isNewLang")
				&& !functionArgs.isNull("isNewLang");
	}

	@Override
	public ToolResponse execute(JSONObject functionArgs) {
		try {
			// The code check runs first, so an unsupported code returns a failure before any
			// defaults are written.
			ToolResponse validationResponse = validateLanguageCode(functionArgs);
			if (validationResponse != null) {
				return validationResponse;
			}

			boolean isNewLang = functionArgs.getBoolean("isNewLang");
			if (isNewLang) {
				// Defaults apply only to new languages; for an update, absent keys stay absent
				// rather than being reset.
				if (!functionArgs.has("autoTranslate")) {
					functionArgs.put("autoTranslate", true);
				}
				if (!functionArgs.has("rtlDirection")) {
					functionArgs.put("rtlDirection", false);
				}
			}

			functionArgs.put("action", "addOrUpdateLanguage");
			functionArgs.put("componentType", "language");
			return ToolResponse.success(AddOrUpdateAppLanguageTool.class.getName(), "success", functionArgs.toString());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in AddOrUpdateAppLanguageTool execution", e);
			return ToolResponse.error(AddOrUpdateAppLanguageTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
		}
	}

	private ToolResponse validateLanguageCode(JSONObject functionArgs) {
		String languageCode = functionArgs.getString("languageCode");
		List<String> supportedLanguages = SettingsConstants.SUPPORTED_LANGUAGE_CODES_WITHOUT_ENGLISH;
		// Matching uses an exact List.contains, so a code with different case or format fails. The
		// failure message lists every accepted code.
		if (!supportedLanguages.contains(languageCode)) {
			return ToolResponse.failure(AddOrUpdateAppLanguageTool.class.getName(),
					"Invalid language code: "
							+ languageCode
							+ ". Supported languages: " + supportedLanguages);
		}
		return null;
	}
}
