/*
 * Performs the same extension and content-type check as the cached variant, but consults the rules
 * JSON directly on every call. Nothing is copied or normalised at construction. The provider
 * builds a new instance per request for fields without the cache flag, or once its cache is full.
 */
package com.zoho.creator.filehandler.validator.extended.type;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.zoho.creator.filehandler.validator.extended.ErrorConstants;
import com.zoho.creator.filehandler.validator.extended.ExtendedFileValidator;

import java.util.Iterator;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

//Validates file content type via reading the JSON rule each time. Used when caching is disabled or the cache limit is reached.
public class NonCachedRuleBasedValidator implements ExtendedFileValidator {

    private static final Logger LOGGER = Logger.getLogger(NonCachedRuleBasedValidator.class.getName());
    /**
     * Held by reference, so it reads the same object the provider parsed. The constructor rejects
     * only null or empty rules and leaves value checks to validate.
     */
    private final JSONObject fieldRuleConfig;

    public NonCachedRuleBasedValidator(JSONObject fieldRuleConfig) {
        if (fieldRuleConfig == null || fieldRuleConfig.isEmpty()) {
            throw new IllegalArgumentException(ErrorConstants.FIELD_CONFIG_ERROR_MESSAGE);
        }
        this.fieldRuleConfig = fieldRuleConfig;
    }

    @Override
    public void validate(String extension, String contentType) throws CreatorCustomException {
        Objects.requireNonNull(extension, ErrorConstants.EXTENSION_NULL_EXCEPTION_MESSAGE);
        Objects.requireNonNull(contentType, ErrorConstants.CONTENT_TYPE_NULL_EXCEPTION_MESSAGE);

        // Keys are matched as written in the config, with no case folding on either side.
        if (!fieldRuleConfig.containsKey(extension)) {
            LOGGER.log(Level.SEVERE, ErrorConstants.EXTENSION_MISMATCH_LOGGER_MESSAGE, extension);
            ErrorConstants.throwCreatorCustomException(constructExtensionErrorMessage());
        }

        Object typesObj = fieldRuleConfig.get(extension);
        // Unlike the cached variant, a malformed rule is detected only here, per call. It surfaces
        // as IllegalArgumentException rather than a user-facing rejection.
        if (!(typesObj instanceof JSONArray)) {
            throw new IllegalArgumentException(
                    ErrorConstants.CONTENT_CONFIGURATION_ERROR_MESSAGE + extension);
        }

        JSONArray allowedContentTypes = (JSONArray) typesObj;
        boolean misMatch = true;

        // The match ignores case and skips null entries. An empty array leaves misMatch true, so
        // any content type is rejected.
        for (Object obj : allowedContentTypes) {
            if (obj != null && contentType.equalsIgnoreCase(String.valueOf(obj))) {
                misMatch = false;
                break;
            }
        }

        if (misMatch) {
            LOGGER.log(Level.SEVERE, ErrorConstants.CONTENT_TYPE_MISMATCH_LOGGER_MESSAGE, contentType);
            ErrorConstants.throwCreatorCustomException(ErrorConstants.FILE_CONTENT_TYPE_ERROR_MESSAGE);

        }
    }

    /**
     * Lists the configured extensions in upper case, in key iteration order. For example, keys
     * pdf, png, jpg give "Invalid file type. Supported formats include PDF, PNG and JPG.": each
     * element after the first is preceded by a comma, or by " and " for the last.
     */
    private String constructExtensionErrorMessage() {
        int size = fieldRuleConfig.size();
        if (size == 0) {
            return ErrorConstants.INVALID_FILE_TYPE_ERROR_MESSAGE;
        }
        Iterator<Object> it = fieldRuleConfig.keySet().iterator();
        StringBuilder sb = new StringBuilder(ErrorConstants.INVALID_FILE_TYPE_ERROR_MESSAGE + " ");
        if (size == 1 && it.hasNext()) {
            sb.append("Only ").append(String.valueOf(it.next()).toUpperCase()).append(" files are supported.");
            return sb.toString();
        }
        sb.append(ErrorConstants.SUPPORTED_FORMATS_ERROR_MESSAGE);
        int index = 0;
        while (it.hasNext()) {
            String ext = String.valueOf(it.next()).toUpperCase();
            if (index > 0) {
                sb.append(index == size - 1 ? " and " : ", ");
            }
            sb.append(ext);
            index++;
        }
        sb.append(".");
        return sb.toString();
    }
}
