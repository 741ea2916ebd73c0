package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * More Struts 1 actions and REST handlers whose result needs no workspace or application (the on-premise sign-up that
 * makes them reads the licence's plan, and the licence stand-in refuses), each on the input its users give.
 */
class Struts1AndRestGoodInputMoreTest
{
	@Test
	void theAccountsUserNameIsFoundByTheEmailAddress() throws Exception
	{
		// Without an accounts file the sign-in stand-in holds the installation's admin, admin@localhost.localdomain.
		assertEquals("admin", new JSONObject(TestServer.get("/api/v1/orgs/1/iamuser/1?emailid=admin%40localhost.localdomain").body()).getJSONObject("iamuser").getString("UserName"));
		assertEquals("", new JSONObject(TestServer.get("/api/v1/orgs/1/iamuser/1?emailid=nobody%40example.com").body()).getJSONObject("iamuser").getString("UserName"));
	}
}
