package com.zoho.creator.recordsummary.elements;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** The template extracted from a list of record summary elements. */
class ElementsTest
{
	@Test
	void templateWithAFieldsetElementKeepsItsOtherElements() throws Exception
	{
		JSONArray elementsJson = new JSONArray()
				.put(new JSONObject().put("type", "fieldset").put("element", new JSONObject().put("id", "f1")))
				.put(new JSONObject().put("type", "spacer").put("element", new JSONObject().put("id", "s1")));

		JSONArray template = new Elements().getDSTemplate(elementsJson, new JSONArray());

		assertNotNull(template);
		assertEquals(1, template.length());
		assertEquals("spacer", template.getJSONObject(0).getString("type"));
	}
}
