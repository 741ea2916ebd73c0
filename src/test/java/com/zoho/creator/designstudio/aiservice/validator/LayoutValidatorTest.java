package com.zoho.creator.designstudio.aiservice.validator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

public class LayoutValidatorTest {

	@Test
	public void partialConstraintsGetTheMissingDefaults() {
		ObjectNode top = JsonNodeFactory.instance.objectNode();
		top.put("is_enabled", true);
		top.put("unit", "px");
		top.put("value", "10");
		ObjectNode constraints = JsonNodeFactory.instance.objectNode();
		constraints.set("top", top);
		ObjectNode layout = JsonNodeFactory.instance.objectNode();
		layout.set("constraints", constraints);

		new LayoutValidator().applyDefaults(layout);

		ObjectNode result = (ObjectNode) layout.get("constraints");
		assertEquals("10", result.get("top").get("value").asText());
		assertTrue(result.has("left"));
		assertEquals("relative", result.get("position").asText());
	}
}
