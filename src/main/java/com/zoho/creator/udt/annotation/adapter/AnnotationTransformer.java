/*
 * Converts annotation values. transform stores any value as its toString text, while unTransform
 * parses stored bytes as JSON into a Map, wraps it in an org.json JSONObject, and passes null
 * through.
 */
package com.zoho.creator.udt.annotation.adapter;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zoho.commons.udt.adapter.UDTTransformer;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

public class AnnotationTransformer extends UDTTransformer {

  private static final ObjectMapper MAPPER = new ObjectMapper();

  @Override
  public Object transform(String tableName, String columnName, Object value,
      String dataType) {
    // A null value throws NullPointerException here, whereas unTransform returns null for it.
    return value.toString();
  }

  @Override
  public Object unTransform(String tableName, String columnName, Object value, String dataType)
      throws IOException {
    if (value != null) {
      // Bytes that do not hold a JSON object cause readValue to throw an IOException.
      return new JSONObject(MAPPER.readValue((byte[]) value, Map.class));
    }
    return null;
  }
}
