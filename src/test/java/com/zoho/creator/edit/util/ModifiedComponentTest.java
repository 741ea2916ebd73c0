package com.zoho.creator.edit.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

public class ModifiedComponentTest {

	@Test
	public void everyChildOfTheSameTypeIsSerialized() throws Exception {
		ModifiedComponent parent = new ModifiedComponent(1, 10L, true);
		parent.addChild(new ModifiedComponent(2, 21L, true));
		parent.addChild(new ModifiedComponent(2, 22L, false));

		JSONObject children = new JSONObject(parent.getJSONString()).getJSONObject("childs").getJSONObject("2");
		assertEquals(2, children.length());
		assertTrue(children.has("21"));
		assertTrue(children.has("22"));
	}

	@Test
	public void serializingTwiceKeepsChildrenAndTheirUnmodifiedFlag() throws Exception {
		ModifiedComponent parent = new ModifiedComponent(1, 10L, true);
		parent.addChild(new ModifiedComponent(2, 21L, false));
		parent.getJSONString();

		JSONObject children = new JSONObject(parent.getJSONString()).getJSONObject("childs").getJSONObject("2");
		assertEquals(false, new JSONObject(children.getString("21")).getBoolean("isModified"));
	}
}
