package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * More Struts 2 actions called from the program's start as their users call them (those that need the installation's
 * account row are in AccountRowJobsTest).
 */
class Struts2GoodInputMoreTest
{
	@BeforeAll
	static void start() throws Exception
	{
		TestServer.base();
	}

	@Test
	void anAuthorizationCallbackWithoutItsGatewayOrStateShowsTheInvalidRequestPage() throws Exception
	{
		String page = TestServer.get("/ConnectionsAction!handleCallback.action").body();
		assertTrue(page.contains("<tr><th>error</th><td>Invalid request</td></tr>"), page);
		assertTrue(page.contains("<tr><th>error_description</th><td>The connection could not be authorized. Please try again.</td></tr>"), page);
	}
}
