package com.zoho.creator.filehandler.validator.extended.type;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.jupiter.api.Test;

public class CachedRuleBasedValidatorTest {

	@Test
	@SuppressWarnings("unchecked")
	public void upperCaseExtensionOfAnAllowedTypeIsAccepted() {
		JSONArray types = new JSONArray();
		types.add("image/png");
		JSONObject rule = new JSONObject();
		rule.put("png", types);

		CachedRuleBasedValidator validator = new CachedRuleBasedValidator(rule);

		assertDoesNotThrow(() -> validator.validate("PNG", "image/png"));
	}
}
