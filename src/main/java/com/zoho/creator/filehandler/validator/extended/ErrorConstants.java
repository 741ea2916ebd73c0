/*
 * Holds the user-facing and log message texts shared by the rule-based validators. It also has a
 * helper that turns a message into the CreatorCustomException they throw on rejection.
 */
package com.zoho.creator.filehandler.validator.extended;

import com.adventnet.appcreator.exceptions.CreatorCustomException;

import java.util.HashMap;

public class ErrorConstants {
    public static final String FILE_CONTENT_TYPE_ERROR_MESSAGE =
            "The file's content type does not match its extension. Upload a valid file.";
    /**
     * Callers append the offending extension, so for the key pdf the message ends with "types for
     * .pdf".
     */
    public static final String CONTENT_CONFIGURATION_ERROR_MESSAGE =
            "Invalid config: expected a JSON array of content types for .";
    public static final String EXTENSION_MISMATCH_LOGGER_MESSAGE =
            "Mismatch: Provided file extension {0} does not align with the expected configured extension";
    public static final String CONTENT_TYPE_MISMATCH_LOGGER_MESSAGE =
            "Mismatch: Detected content type {0} does not match the expected configured content type";
    public static final String FIELD_CONFIG_ERROR_MESSAGE =
            "fieldRuleConfig must not be null or empty when initializing RuleBasedFileContentTypeValidator";
    public static final String INVALID_FILE_TYPE_ERROR_MESSAGE = "Invalid file type.";
    public static final String SUPPORTED_FORMATS_ERROR_MESSAGE = "Supported formats include ";
    public static final String EXTENSION_NULL_EXCEPTION_MESSAGE = "Extension must not be null";
    public static final String CONTENT_TYPE_NULL_EXCEPTION_MESSAGE = "ContentType must not be null";

    /**
     * This never returns normally. It wraps the message in a one-entry map under the key errorMsg
     * and throws it with a fixed error code, so a call to it ends the caller's check.
     */
    public static void throwCreatorCustomException(String errorMessage) throws CreatorCustomException {
        HashMap<String, String> errDetailsMap = new HashMap<>(1);
        errDetailsMap.put("errorMsg", errorMessage);
        throw new CreatorCustomException("invalid_file_size", errDetailsMap);
    }
}
