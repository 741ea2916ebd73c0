package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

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
	void workspaceDeletionOfTheSignedInWorkspaceReachesTheValidatorWithoutItsErrorCodes() throws Exception
	{
		// The workspace is the one the home page's variables name: behind the licence the admin's, whose deletion reaches
		// the validator, which stops at the authorization error codes' file (zc-auth-error-code-config.xml), no part's.
		String report = TestServer.failure(post("/WorkSpaceDeletion!deleteWorkspace.action", ""));
		assertTrue(report.contains("AuthErrorCodeConfig") && report.contains("AdHocAccountDeletionValidator.validateCloudEnvironment"), report);
	}
}
