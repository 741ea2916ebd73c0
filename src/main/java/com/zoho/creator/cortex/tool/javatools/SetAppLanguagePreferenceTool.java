/*
 * Checks a requested app language preference against the lists in SettingsConstants and, when it
 * passes, returns the caller's args tagged with the SetLanguagePreference action and the
 * appLanguagePreference component type. validateArgs only guarantees that preferenceType exists
 * and is non-null. execute then calls validateLanguagePreference, and any non-null result from it
 * is passed straight back as the response. An exception thrown along the way is logged and turned
 * into an error response.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.settings.aiservice.property.SettingsConstants;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class SetAppLanguagePreferenceTool extends JavaTool {

    private static final Logger LOGGER = Logger.getLogger(SetAppLanguagePreferenceTool.class.getName());

    @Override
    public boolean validateArgs(JSONObject args) {
        return args != null
                && args.has("preferenceType")
                && !args.isNull("preferenceType");
    }

    @Override
    public ToolResponse execute(JSONObject args) {
        try {

            ToolResponse validation = validateLanguagePreference(args);
            if (validation != null) {
                return validation;
            }

            args.put("action", "SetLanguagePreference");
            args.put("componentType", "appLanguagePreference");

            return ToolResponse.success(
                    SetAppLanguagePreferenceTool.class.getName(),
                    "success",
                    args.toString()
            );

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in SetAppLanguagePreferenceTool execution", e);
            return ToolResponse.error(
                    SetAppLanguagePreferenceTool.class.getName(),
                    e.hashCode(),
                    e.getMessage(),
                    null,
                    null
            );
        }
    }

    /**
     * Returns a failure describing the first rule broken, or null when the arguments are
     * acceptable. preferenceType must first appear in SUPPORTED_LANGUAGE_PREFERENCES. After that,
     * "userchoice" also needs a defaultLanguage listed in SUPPORTED_LANGUAGE_CODES, and any value
     * other than "browser" or "user" must itself be a supported language code.
     */
    private ToolResponse validateLanguagePreference(JSONObject args) {
        String preferenceType = args.getString("preferenceType");
        List<String> supportedPreferences = SettingsConstants.SUPPORTED_LANGUAGE_PREFERENCES;
        List<String> supportedLanguages = SettingsConstants.SUPPORTED_LANGUAGE_CODES;

        if (!supportedPreferences.contains(preferenceType)) {
            return ToolResponse.failure(
                    SetAppLanguagePreferenceTool.class.getName(),
                    "Invalid preferenceType: " + preferenceType +
                            ". Allowed values are: " + supportedPreferences
            );
        }

        if (preferenceType.equals("userchoice")) {

            // A defaultLanguage key holding JSON null is treated the same as a missing key, so
            // {"preferenceType":"userchoice","defaultLanguage":null} fails with the required-field
            // message.
            if (!args.has("defaultLanguage") || args.isNull("defaultLanguage")) {
                return ToolResponse.failure(
                        SetAppLanguagePreferenceTool.class.getName(),
                        "DefaultLanguage is required when preferenceType is 'userchoice'"
                );
            }

            String defaultLanguage = args.getString("defaultLanguage");

            if (!supportedLanguages.contains(defaultLanguage)) {
                return ToolResponse.failure(
                        SetAppLanguagePreferenceTool.class.getName(),
                        "Invalid default language code: " + defaultLanguage +
                                ". Supported languages: " + supportedLanguages
                );
            }

        } else if (!preferenceType.equals("browser") &&
                !preferenceType.equals("user") &&
                !supportedLanguages.contains(preferenceType)) {

            // Reached for a preference that is in the supported-preferences list yet is neither
            // "browser", "user" nor a supported language code. Such a value is accepted only if it
            // appears in both lists.
            return ToolResponse.failure(
                    SetAppLanguagePreferenceTool.class.getName(),
                    "Invalid language code as preferenceType: " + preferenceType +
                            ". Supported languages: " + supportedLanguages
            );
        }

        // A null result tells execute to go on and tag the args.
        return null;
    }
}
