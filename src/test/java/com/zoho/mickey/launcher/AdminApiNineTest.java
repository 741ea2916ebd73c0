package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Tag;
import org.json.JSONObject;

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
	void workspaceDeletionOfTheSignedInWorkspaceIsRefusedOnPremises() throws Exception
	{
		// The workspace is the one the home page's variables name: behind the licence the admin's. The validator finds it
		// and refuses it (NON_CLOUD_WORKSPACE: this is an on-premise installation), so the answer is an error and nothing
		// is marked for deletion.
		HttpResponse<String> response = post("/WorkSpaceDeletion!deleteWorkspace.action", "");
		assertEquals(200, response.statusCode(), response.body());
		assertEquals("error", new JSONObject(response.body()).getString("status"), response.body());
		assertEquals(List.of(0L), TestServer.sql("SELECT COUNT(*) FROM Account_Deletion_Tracking"));
	}
}
