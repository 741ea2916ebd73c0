package com.zoho.creator.zcapi.v2.actions;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** Paths of the generated OpenAPI document. */
class OASActionTest
{
	private static JSONObject path(String method)
	{
		JSONObject failure = new JSONObject().put("error_response", new JSONArray());
		return new JSONObject()
				.put("value", "/{version}/meta.sections")
				.put("method", method)
				.put("link_name", method + "_sections")
				.put("summary", "Sections")
				.put("description", "Sections of an application.")
				.put("responses", new JSONObject().put("success", new JSONObject()).put("failure", failure));
	}

	@Test
	void twoMethodsOnADottedPathStayUnderOneEndpoint() throws Exception
	{
		Method processor = OASAction.class.getDeclaredMethod("pathObjProcessor", JSONObject.class, String.class, JSONObject.class, JSONObject.class, JSONObject.class, JSONArray.class);
		processor.setAccessible(true);
		OASAction action = new OASAction();
		JSONObject paths = new JSONObject();
		processor.invoke(action, path("get"), "Meta APIs", new JSONObject(), new JSONObject(), paths, new JSONArray());
		processor.invoke(action, path("post"), "Meta APIs", new JSONObject(), new JSONObject(), paths, new JSONArray());

		JSONObject endpoint = paths.getJSONObject("/v/meta/sections");
		assertTrue(endpoint.has("get"));
		assertTrue(endpoint.has("post"));
	}
}
