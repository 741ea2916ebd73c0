/*
 * Maps a field's link name to a validator for File Upload or Image Upload fields, using the
 * fileUpload and imageUpload sections of the parsed config. Each section may hold a default entry
 * and per-field entries, each with a rules object and an optional cache flag, for example
 * {"fileUpload": {"default": {"rules": {...}}, "docs": {"cache": true, "rules": {...}}}}. A lookup
 * checks the per-type cache first, then builds a validator from the field's entry, and falls back
 * to the section default.
 */
package com.zoho.creator.filehandler.validator.extended;

import com.zoho.creator.filehandler.validator.extended.type.CachedRuleBasedValidator;
import com.zoho.creator.filehandler.validator.extended.type.DummyValidator;
import com.zoho.creator.filehandler.validator.extended.type.NonCachedRuleBasedValidator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;

//Returns a rule based validator.
class RuleBasedFileValidatorProvider implements FileValidatorProvider {

    private static final Logger LOGGER = Logger.getLogger(RuleBasedFileValidatorProvider.class.getName());

    /**
     * Either section is null when absent from the config. Then every field of that type gets its
     * default, which in that case is the no-op validator.
     */
    private final JSONObject fileUploadConfig;
    private final JSONObject imageUploadConfig;

    private final ExtendedFileValidator fileUploadDefaultValidator;
    private final ExtendedFileValidator imageUploadDefaultValidator;

    /**
     * Only fields whose entry sets cache to true land here, keyed by link name. The two types are
     * cached separately, so the same link name can hold different rules per type.
     */
    private final ConcurrentHashMap<String, ExtendedFileValidator> fileUploadValidatorCache;
    private final ConcurrentHashMap<String, ExtendedFileValidator> imageUploadValidatorCache;

    /**
     * Once a cache holds this many entries, further cacheable fields get a fresh non-cached
     * validator on every request.
     */
    private static final int MAX_CACHE_SIZE = 24;
    private static final String FILE_UPLOAD_FIELD_KEY = "fileUpload";
    private static final String IMAGE_UPLOAD_FIELD_KEY = "imageUpload";
    private static final String DEFAULT_RULE_JSON_KEY = "default";
    private static final String FIELD_RULE_JSON_KEY = "rules";


    //Creates a validator provider from the per-field-type rule configuration
    RuleBasedFileValidatorProvider(JSONObject fieldConfig) {
        this.fileUploadConfig = (JSONObject) fieldConfig.get(FILE_UPLOAD_FIELD_KEY);
        this.imageUploadConfig = (JSONObject) fieldConfig.get(IMAGE_UPLOAD_FIELD_KEY);

        this.fileUploadDefaultValidator = getDefaultValidator(fileUploadConfig);
        this.imageUploadDefaultValidator = getDefaultValidator(imageUploadConfig);

        this.fileUploadValidatorCache = new ConcurrentHashMap<>();
        this.imageUploadValidatorCache = new ConcurrentHashMap<>();
    }

    //Retrieves a validator instance for File Upload field
    @Override
    public ExtendedFileValidator getFileUploadFieldTypeValidator(String fieldLinkName) {
        // Must run before the map lookup, because ConcurrentHashMap.get throws
        // NullPointerException for a null key.
        validateFieldLinkName(fieldLinkName);
        ExtendedFileValidator cached = fileUploadValidatorCache.get(fieldLinkName);
        if (cached != null) {
            LOGGER.log(Level.INFO, "FieldRule Validator served from cache");
            return cached;
        }
        return createValidatorForField(fileUploadConfig, fieldLinkName, fileUploadDefaultValidator, fileUploadValidatorCache);
    }

    //Retrieves a validator instance for Image Upload field
    @Override
    public ExtendedFileValidator getImageUploadFieldTypeValidator(String fieldLinkName) {
        validateFieldLinkName(fieldLinkName);
        ExtendedFileValidator cached = imageUploadValidatorCache.get(fieldLinkName);
        if (cached != null) {
            LOGGER.log(Level.INFO, "FieldRule Validator served from cache");
            return cached;
        }
        return createValidatorForField(imageUploadConfig, fieldLinkName, imageUploadDefaultValidator, imageUploadValidatorCache);
    }

    private static ExtendedFileValidator createValidatorForField(JSONObject config, String fieldLinkName,
                                                                 ExtendedFileValidator defaultValidator,
                                                                 Map<String, ExtendedFileValidator> cacheMap) {
        if (config != null && config.containsKey(fieldLinkName)) {
            // A field entry that is not a JSON object fails here with ClassCastException. An entry
            // without rules fails in the validator constructor with IllegalArgumentException.
            JSONObject fieldRule = (JSONObject) config.get(fieldLinkName);
            Object cacheFlag = fieldRule.get("cache");

            ExtendedFileValidator validator;
            // The flag must be the JSON boolean true. A string "true" or a missing flag builds a
            // NonCachedRuleBasedValidator, which rereads the rules on each validate.
            // computeIfAbsent keeps a single instance per link name when requests race.
            if (Boolean.TRUE.equals(cacheFlag) && (cacheMap.size() < MAX_CACHE_SIZE)) {
                validator = cacheMap.computeIfAbsent(fieldLinkName, k ->
                        new CachedRuleBasedValidator((JSONObject) fieldRule.get(FIELD_RULE_JSON_KEY))
                );
            } else {
                validator = new NonCachedRuleBasedValidator((JSONObject) fieldRule.get(FIELD_RULE_JSON_KEY));
            }
            return validator;
        }
        return defaultValidator;
    }

    private static void validateFieldLinkName(String fieldLinkName) throws IllegalArgumentException {
        if (fieldLinkName == null || fieldLinkName.isBlank()) {
            throw new IllegalArgumentException("Field link name is null or empty");
        }
    }

    /**
     * Built once at construction and reused for every unlisted field. It needs both default and
     * its rules object; without them, unlisted fields pass unchecked through the no-op validator.
     */
    private static ExtendedFileValidator getDefaultValidator(JSONObject fieldConfig) {
        if (fieldConfig == null || fieldConfig.get(DEFAULT_RULE_JSON_KEY) == null
                || ((JSONObject)fieldConfig.get(DEFAULT_RULE_JSON_KEY)).get(FIELD_RULE_JSON_KEY) == null) {
            return DummyValidator.getInstance();
        }
        return new CachedRuleBasedValidator(
                (JSONObject) ((JSONObject) fieldConfig.get(DEFAULT_RULE_JSON_KEY)).get(FIELD_RULE_JSON_KEY));
    }

}
