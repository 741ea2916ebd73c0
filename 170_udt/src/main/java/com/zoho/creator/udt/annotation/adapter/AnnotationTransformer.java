/*
 * Converts annotation values to text for storage and back into a JSONObject on read, using one
 * shared static Jackson ObjectMapper.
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
	public Object transform(String tableName, String columnName, Object data, String dataType) {
		// Null stays null; any other value is stored as its toString, which for a JSONObject is
		// its JSON text.
		return Objects.toString(data, null);
	}

	@Override
	public Object unTransform(String tableName, String columnName, Object data, String dataType) throws IOException {
		if (data != null) {
			// Stored data must be a byte array holding a JSON object, which Jackson parses into a
			// Map and wraps as a JSONObject.
			return new JSONObject(MAPPER.readValue((byte[]) data, Map.class));
		}
		return null;
	}
}
