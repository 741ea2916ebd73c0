package com.zoho.creator.page.live.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class FormDataProcessorUtilTest
{
	@Test
	void percentAgainstDecimalNumberUsesTheWholeTotal() throws Exception
	{
		JSONObject config = new JSONObject();
		config.put("type", "variable");
		config.put("displayType", "percentagainstnum");
		config.put("compareTo", "12.5");

		assertEquals("40%", new FormDataProcessorUtil(config, new HashMap<String, Object>()).prepareFinalText("5"));
	}
}
