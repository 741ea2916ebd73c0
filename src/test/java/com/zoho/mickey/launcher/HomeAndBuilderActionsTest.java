/*
 * Sends requests to the running test server for the home page's login and invite actions and the
 * form builder's editor content, then checks the redirects and logged messages. The login and
 * invite tests are tagged behind-licence. The logged helper wraps TestServer.logged so that a test
 * can compare a logger's messages as plain text.
 */
package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Tag;

import com.adventnet.iam.IAMProxy;

class HomeAndBuilderActionsTest
{
	@BeforeAll
	static void start() throws Exception
	{
		// The returned URL is discarded; the call only makes base() run before any test of the
		// class.
		TestServer.base();
	}

	/** The messages the named logger writes while the request runs, with their parameters filled in. */
	private static List<String> logged(String loggerName, Callable<?> request) throws Exception
	{
		List<String> messages = new ArrayList<>();
		// SimpleFormatter.formatMessage fills the record's parameters into its pattern, so a
		// message compares as finished text, such as "Form editor content request :: formId=12".
		TestServer.logged(loggerName, record -> messages.add(new java.util.logging.SimpleFormatter().formatMessage(record)), request);
		return messages;
	}

	@Test
	@Tag("behind-licence")
	void loginOfASignedInUserRedirectsToTheDashboard() throws Exception
	{
		HttpResponse<String> response = TestServer.get("/HomePage!handleLogin.action");
		assertEquals(302, response.statusCode());
		// Only the end of the Location header is checked, so it may be an absolute URL or a bare
		// path.
		assertTrue(response.headers().firstValue("Location").orElse("").endsWith("/userhome/dashboard"), response.headers().toString());
	}

	@Test
	@Tag("behind-licence")
	void inviteForAnUnknownUserRedirectsToTheAccountsInvitePageWithTheDigest() throws Exception
	{
		HttpResponse<String> response = TestServer.get("/HomeActions!acceptInvite.action?accountDigest=d42");
		// The expected Location is built from IAMProxy.getIAMServerURL(), so it follows whatever
		// accounts server is configured; the digest d42 must pass through unchanged.
		assertEquals(IAMProxy.getIAMServerURL() + "/accounts/i/p/a?servicename=ZohoCreator&digest=d42", response.headers().firstValue("Location").orElse(""));
	}

	@Test
	void formEditorContentRequestLogsTheFormItLoads() throws Exception
	{
		List<String> messages = logged("com.zoho.creator.designstudio.modules.form.action.FormBuilderAction",
				() -> TestServer.get("/FormBuilderAction!loadEditorContent.action?moduleName=form&formId=12"));
		// contains, not equals: the logger may write other messages during the same request.
		assertTrue(messages.contains("Form editor content request :: formId=12"), messages.toString());
	}
}
