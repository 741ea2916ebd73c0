package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** REST handlers under /api/v1 on good input, as their pages call them: what they return or store. */
class RestResultsNineTest
{
	private static JSONObject get(String path) throws Exception
	{
		return new JSONObject(TestServer.get("/api/v1/orgs/1/" + path).body());
	}

	@Test
	void aFormAliasIsSuggestedFromTheAddressInLowerCaseAndTheAdminAliasIsRefused() throws Exception
	{
		JSONObject alias = get("emaildata/uniquealias?alias_email_id=Sales@example.com").getJSONObject("emaildata");
		assertEquals("sales", alias.getString("alias_name"));
		assertEquals(true, alias.getBoolean("is_unique"));
		assertEquals("1213", get("emaildata/uniquealias?alias_email_id=admin@example.com").getString("code"));
	}
}
