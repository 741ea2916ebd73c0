/*
 * Converts Permission beans to and from JSON through one shared Jackson mapper. The mapper writes
 * snake_case property names, leaves out null and empty values, and ignores unknown properties when
 * reading. toJsonObject renders a string through toJsonString and then parses it into an org.json
 * object, so both forms carry the same keys. Every failure is rethrown as an unchecked
 * RuntimeException wrapping the cause, including a null JSONObject passed to fromJsonObject.
 */
package com.zoho.creator.authz.aiservice.bean.converter;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.zoho.creator.authz.aiservice.bean.Permission;

import org.json.JSONObject;

public final class PermissionConverter {

    /**
     * Public and static, so other code can serialize with the same settings; map entries keep each
     * map's own iteration order instead of being sorted by key.
     */
    public static final ObjectMapper MAPPER =
            new ObjectMapper()
                    .setPropertyNamingStrategy(PropertyNamingStrategies.SNAKE_CASE)
                    .setSerializationInclusion(JsonInclude.Include.NON_EMPTY)
                    .disable(SerializationFeature.ORDER_MAP_ENTRIES_BY_KEYS)
                    .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

    public static String toJsonString(Permission permission) {
        try {
            return MAPPER.writeValueAsString(permission);
        } catch (Exception e) {
            throw new RuntimeException("Failed to convert Permission to JSONObject", e);
        }
    }

    public static JSONObject toJsonObject(Permission permission) {
        try {
           // A failure inside toJsonString is already wrapped once, so it reaches the caller
           // wrapped twice under the same message.
           return new JSONObject(toJsonString(permission));
        } catch (Exception e) {
            throw new RuntimeException("Failed to convert Permission to JSONObject", e);
        }
    }

    public static Permission fromJsonObject(JSONObject jsonObject) {
        try {
            return MAPPER.readValue(jsonObject.toString(), Permission.class);
        } catch (Exception e) {
            throw new RuntimeException("Failed to convert JSONObject to Permission", e);
        }
    }
}
