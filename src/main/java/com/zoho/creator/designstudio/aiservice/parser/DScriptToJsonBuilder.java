/*
 * Runs three stages in order: script to component list, component list to page document, then
 * schema normalisation. It reports the outcome in a two-key map instead of throwing. Any exception
 * from any stage is logged and turned into a failure result with an empty content object. A
 * normalised result that comes back empty is also reported as failure.
 */
package com.zoho.creator.designstudio.aiservice.parser;

import com.zoho.creator.designstudio.aiservice.validator.DSJsonSchemaNormalizer;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;

/**
 * Converts DScript (JSX-like) source code into a Design Studio content JSON
 * structure, normalizes it, and returns a result map with status and contentJson.
 */
public final class DScriptToJsonBuilder {

    private static final Logger LOGGER = Logger.getLogger(DScriptToJsonBuilder.class.getName());

    /**
     * Keys of the map returned by build; callers read the outcome through these.
     */
    public static final class ResultKeys {
        public static final String STATUS = "status";
        public static final String CONTENT_JSON = "contentJson";

        private ResultKeys() {
        }
    }

    private DScriptToJsonBuilder() {
    }

    /**
     * Null or empty input returns failure straight away and is not logged. Over-length input or a
     * script with no canvas components makes a later stage throw, which ends in the catch below.
     */
    public static Map<String, Object> build(String dscript) {
        try {
            if (dscript == null || dscript.isEmpty()) {
                return buildResult("failure", new JSONObject());
            }

            JSONObject componentJson = DScriptToComponentAstParser.convert(dscript);
            JSONObject contentJson = DSFrameworkJsonBuilder.build(componentJson);

            DSJsonSchemaNormalizer schemaNormalizer = new DSJsonSchemaNormalizer();
            contentJson = schemaNormalizer.sanitizeResult(contentJson);

            // Success is judged only on whether the normalised object has any keys, not on how
            // many components it holds.
            String status = contentJson.isEmpty() ? "failure" : "success";
            return buildResult(status, contentJson);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "build: Error converting DScript to content JSON", e);
            return buildResult("failure", new JSONObject());
        }
    }

    /**
     * A new mutable HashMap is returned on each call, always holding exactly these two keys.
     */
    private static Map<String, Object> buildResult(String status, JSONObject contentJson) {
        Map<String, Object> result = new HashMap<>();
        result.put(ResultKeys.STATUS, status);
        result.put(ResultKeys.CONTENT_JSON, contentJson);
        return result;
    }
}
