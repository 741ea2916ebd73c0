/*
 * Builds, from a JSON object that maps each extension to an array of content types, a
 * case-insensitive lookup of allowed content types per extension, plus one error message naming
 * the configured extensions. The constructor fills both, and after that validate only reads them.
 * validate checks an upload's extension first and then its content type against that extension's
 * set.
 */
package com.zoho.creator.filehandler.validator.extended.type;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.zoho.creator.filehandler.validator.extended.ErrorConstants;
import com.zoho.creator.filehandler.validator.extended.ExtendedFileValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

//Validates file content type using static JSON rules with lowercased rule configuration. Immutable per field.
public class CachedRuleBasedValidator implements ExtendedFileValidator {

    private static final Logger LOGGER = Logger.getLogger(CachedRuleBasedValidator.class.getName());

    /**
     * Keys are lowercased extensions and values are lowercased content types; an extension whose
     * array is empty or holds only nulls gets no entry.
     */
    private final Map<String, Set<String>> allowedExtensionVsContentTypes;
    /**
     * Built once in the constructor, so each failed extension check reuses the same text.
     */
    private final String errorMessage;

    /**
     * Throws IllegalArgumentException for a null or empty config, or for any value that is not a
     * JSONArray.
     */
    public CachedRuleBasedValidator(JSONObject fieldRuleConfig) {
        this.allowedExtensionVsContentTypes = new HashMap<>();
        List<String> extensions = new ArrayList<>();

        if (fieldRuleConfig == null || fieldRuleConfig.isEmpty()) {
            throw new IllegalArgumentException(ErrorConstants.FIELD_CONFIG_ERROR_MESSAGE);
        }

        for (Object key : fieldRuleConfig.keySet()) {
            String extension = String.valueOf(key).toLowerCase();
            // The list keeps every key, uppercased and in key-set order, even keys that later get
            // no map entry, because it feeds only the error message.
            extensions.add(extension.toUpperCase());
            Object typesObj = fieldRuleConfig.get(key);
            if (!(typesObj instanceof JSONArray)) {
                throw new IllegalArgumentException(
                        ErrorConstants.CONTENT_CONFIGURATION_ERROR_MESSAGE + extension);
            }
            JSONArray types = (JSONArray) typesObj;
            Set<String> contentTypes = new HashSet<>();
            for (Object ct : types) {
                // Null entries are skipped, since String.valueOf would otherwise store them as the
                // text "null".
                if (ct != null) {
                    contentTypes.add(String.valueOf(ct).toLowerCase());
                }
            }
            if (!contentTypes.isEmpty()) {
                allowedExtensionVsContentTypes.put(extension, contentTypes);
            }
        }

        this.errorMessage = getErrorMsg(extensions);
    }

    /**
     * For ["PNG", "JPG", "GIF"], all but the last are joined with commas and the last is added
     * with "and", giving "PNG, JPG and GIF". A single extension gets the "Only PNG files" wording
     * instead.
     */
    private static String getErrorMsg(List<String> upperCaseExtensions) {
        if (upperCaseExtensions.isEmpty()) {
            return ErrorConstants.INVALID_FILE_TYPE_ERROR_MESSAGE;
        }
        if (upperCaseExtensions.size() == 1) {
            return ErrorConstants.INVALID_FILE_TYPE_ERROR_MESSAGE
                    + "  Only " + upperCaseExtensions.get(0) + " files are supported.";
        }
        int lastIndex = upperCaseExtensions.size() - 1;
        String formatted = String.join(", ",
                upperCaseExtensions.subList(0, lastIndex)) + " and " + upperCaseExtensions.get(lastIndex);
        return ErrorConstants.INVALID_FILE_TYPE_ERROR_MESSAGE
                + " " + ErrorConstants.SUPPORTED_FORMATS_ERROR_MESSAGE
                + formatted
                + ".";
    }

    @Override
    public void validate(String extension, String contentType) throws CreatorCustomException {

        // A null argument fails here with NullPointerException, before any lookup or logging.
        Objects.requireNonNull(extension, ErrorConstants.EXTENSION_NULL_EXCEPTION_MESSAGE);
        Objects.requireNonNull(contentType, ErrorConstants.CONTENT_TYPE_NULL_EXCEPTION_MESSAGE);

        // The extension is lowercased before the lookup, like the rule keys. For
        // example, "PNG" matches when the rule says "png".
        if (!allowedExtensionVsContentTypes.containsKey(extension.toLowerCase())) {
            // An unknown extension gets the prebuilt message that lists the supported formats.
            LOGGER.log(Level.SEVERE, ErrorConstants.EXTENSION_MISMATCH_LOGGER_MESSAGE, extension);
            ErrorConstants.throwCreatorCustomException(errorMessage);
        }

        Set<String> contentTypes = allowedExtensionVsContentTypes.get(extension.toLowerCase());
        // The content type is also lowercased, so "Image/PNG" matches a rule written as
        // "image/png".
        if (contentTypes == null || !contentTypes.contains(contentType.toLowerCase())) {
            LOGGER.log(Level.SEVERE, ErrorConstants.CONTENT_TYPE_MISMATCH_LOGGER_MESSAGE, contentType);
            ErrorConstants.throwCreatorCustomException(ErrorConstants.FILE_CONTENT_TYPE_ERROR_MESSAGE);
        }
    }
}
