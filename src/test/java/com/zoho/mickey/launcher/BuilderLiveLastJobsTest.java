package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * The last builder, live and home jobs brought in from their parts (issue 22), from the program's start. The licence
 * stand-in refuses, so no workspace, application or gallery package exists: each job gives what its own code gives then.
 */
class BuilderLiveLastJobsTest
{
	/** The gallery page asks whether a package is installed in the user's space before it offers to install it. */
	@Test
	void galleryPackageThatNoSpaceHoldsIsNotInstalled() throws Exception
	{
		JSONObject answer = new JSONObject(TestServer.get("/ApplicationInstallation!isAppInstalled.action?packageId=5&developerScreenName=dev").body());
		assertFalse(answer.getBoolean("isPackageInstalled"));
		assertFalse(answer.has("isError"));
		assertEquals(JSONObject.NULL, answer.get("patchStatus"));
	}
}
