package com.zoho.creator.cortex.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

public class CortexChatStorageHelperTest {

	private static JSONObject assistantMessage(String sourceRef, String status) {
		JSONObject component = new JSONObject()
				.put("type", "table")
				.put("source_ref", sourceRef)
				.put("criteria_json", new JSONObject().put("status", status));
		JSONObject content = new JSONObject()
				.put("formatted_output", new JSONObject().put("components", new JSONArray().put(component)));
		return new JSONObject().put("type", 2).put("content", content.toString());
	}

	@Test
	public void criteriaOfTheNewestRenderingIsReturned() {
		// Stored messages come newest first.
		JSONArray rawMessages = new JSONArray()
				.put(assistantMessage("ref-1", "Closed"))
				.put(assistantMessage("ref-1", "Open"));

		String criteria = CortexChatStorageHelper.findCriteriaBySourceRef(rawMessages, "ref-1");

		assertEquals("Closed", new JSONObject(criteria).getString("status"));
	}
}
