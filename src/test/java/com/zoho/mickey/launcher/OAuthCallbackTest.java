package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The OAuth callback's answer to a request without its gateway or state. */
class OAuthCallbackTest
{
	@Test
	void anOAuthCallbackWithoutGatewayOrStateShowsTheInvalidRequestTexts() throws Exception
	{
		// The page of the result is not shipped, so the request's attributes are shown: the texts of the bundle's keys.
		HttpResponse<String> answer = TestServer.get("/ConnectionsAction!handleCallback.action");
		assertEquals(200, answer.statusCode());
		assertTrue(answer.body().contains("<th>error</th><td>Invalid request</td>"), answer.body());
		assertTrue(answer.body().contains("<th>error_description</th><td>The authorization request is missing its details."), answer.body());
		assertFalse(answer.body().contains("zc.connectors.authorize"), answer.body());
	}
}
