package com.zoho.creator.live.action.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

public class ChatAgentServiceTest {

	@Test
	public void preferencesWithoutAnyConfidentEntryGiveNoPromptBlock() {
		JSONObject preferences = new JSONObject()
				.put("moduleResolution", new JSONObject()
						.put("orders", new JSONObject().put("module", "Orders").put("confidence", 0.3)))
				.put("preferredViews", new JSONObject()
						.put("Orders", new JSONObject().put("All_Orders", new JSONObject().put("count", 1))));

		assertEquals("", ChatAgentService.getInstance().formatPreferencesForAgent(preferences));
	}
}
