package com.zoho.creator.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.stream.JsonWriter;

import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

public class ConstructMetaApiResponseTest {

	@Test
	public void decimalsAndNullsKeepTheirJsonTypes() throws Exception {
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletResponse.class }, (proxy, method, args) -> null);
		JSONObject meta = new JSONObject();
		meta.put("maxvalue", 12.5);
		meta.put("defaultvalue", JSONObject.NULL);
		meta.put("choices", new JSONArray().put(0.25).put(JSONObject.NULL));
		ConstructMetaApiResponse constructor = new ConstructMetaApiResponse(response, meta, new JSONObject(), "json", new HashMap<String, String>());
		StringWriter out = new StringWriter();
		JsonWriter wr = new JsonWriter(out);

		wr.beginObject();
		constructor.writeJSONObject(meta, wr);
		wr.endObject();
		wr.close();

		JSONObject written = new JSONObject(out.toString());
		assertEquals(12.5, assertInstanceOf(Number.class, written.get("maxvalue")).doubleValue());
		assertTrue(written.isNull("defaultvalue"));
		assertEquals(0.25, assertInstanceOf(Number.class, written.getJSONArray("choices").get(0)).doubleValue());
		assertTrue(written.getJSONArray("choices").isNull(1));
	}
}
