/*
 * Converts column values to strings for storage and parses stored JSON bytes back into a
 * JSONObject.
 */
package com.zoho.creator.udt.annotation.adapter;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zoho.commons.udt.adapter.UDTTransformer;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class AnnotationTransformer extends UDTTransformer {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    @Override
    public Object transform(String tableName, String columnName, Object value, String dataType) {
        // A null value stays null instead of becoming the text "null".
        return Objects.toString(value, null);
    }
    @Override
    public Object unTransform(String tableName, String columnName, Object value, String dataType) throws IOException {
    	if (value != null) {
    		// The value must be a byte array holding a JSON object, or the cast or parse throws.
    		return new JSONObject(MAPPER.readValue((byte[]) value, Map.class));
    	}
    	return null;
    }
}
