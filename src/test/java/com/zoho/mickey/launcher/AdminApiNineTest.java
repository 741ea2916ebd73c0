package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Tag;

/**
 * Jobs of the chains brought in late (session 9), called from the program's start as their pages call them.
 */
class AdminApiNineTest
{
	/** A POST with the CSRF cookie and header that a request with a body needs. */
	private static HttpResponse<String> post(String path, String formBody) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(formBody)));
	}

	@Test
	@Tag("behind-licence")
	void workspaceDeletionWithoutTheSignedInWorkspaceAnswersAnErrorAndNoHomePage() throws Exception
	{
		// The workspace is the one the home page's variables name; with none (the licence makes no space) the
		// deletion stops before the validator and answers an error with no home page to go to.
		HttpResponse<String> answer = post("/WorkSpaceDeletion!deleteWorkspace.action", "");
		assertEquals("application/json;charset=UTF-8", answer.headers().firstValue("Content-Type").orElse(""));
		JSONObject result = new JSONObject(answer.body());
		assertEquals("error", result.getString("status"));
		assertEquals("", result.getString("homePageURL"));
	}
}
