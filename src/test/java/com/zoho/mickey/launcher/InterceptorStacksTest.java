package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** The program's Struts 2 interceptors in the stacks of the action families that refer to them (struts.xml). */
class InterceptorStacksTest
{
	@Test
	void theAuthorizationActionsPassTheUserProxyAndThenTheLicenceCheck() throws Exception
	{
		// UserProxyInterceptor hands the request on; LiveAuthorization validates the licence, whose state the refused
		// licence leaves unset, so the action does not run.
		List<LogRecord> records = new ArrayList<>();
		List<HttpResponse<String>> answer = new ArrayList<>();
		TestServer.logged("com.zoho.creator.authorization.interceptor.UserProxyInterceptor", records::add,
				() -> answer.add(TestServer.get("/MigrationBean.action")));
		TestServer.record(records, "UserProxyInterceptor");
		String report = TestServer.failure(answer.get(0));
		assertTrue(report.contains("LicenseImpl.isFreePlan()") && report.contains("LiveAuthorization.intercept"), report);
	}

	@Test
	void theExtensionActionsAreHandedOnByTheirScopeInterceptor() throws Exception
	{
		// Outside the extension builder's URLs ExtensionScopeInterceptor hands the action on through the program's
		// ActionInvocation bean after clearing the request thread's script state; the action answers as before.
		List<LogRecord> records = new ArrayList<>();
		List<HttpResponse<String>> answer = new ArrayList<>();
		TestServer.logged("com.zoho.creator.edit.interceptor.ThreadLocalInterceptor", records::add,
				() -> answer.add(TestServer.get("/PrivateExtension!installExtension.action")));
		TestServer.record(records, System.lineSeparator() + "Clearing threadlocals .." + System.lineSeparator());
		assertEquals(5, new JSONObject(answer.get(0).body()).getInt("status"));
	}

	@Test
	void withoutTheSignUpTheBuilderHomeServiceAndApiActionsStopAtTheirStacksAccountLookUp() throws Exception
	{
		// ZuidInterceptor (home, edit after ContextParamInterceptor, service) and ZuidApiInterceptor (zcapi) look up the
		// plan of the signed-in user's space, which reads the installation's account row that only the sign-up makes.
		for(String[] action : new String[][] { { "/HomePage.action", "edit.interceptor.ZuidInterceptor" },
				{ "/ApplicationEdit.action", "edit.interceptor.ZuidInterceptor" }, { "/ServiceAction.action", "edit.interceptor.ZuidInterceptor" },
				{ "/ApplicationAPI.action", "zcapi.interceptor.ZuidApiInterceptor" } })
		{
			String report = TestServer.failure(TestServer.get(action[0]));
			assertTrue(report.contains("No ZC_Account row") && report.contains(action[1] + ".intercept"), report);
		}
	}

	@Test
	void theDomainAuthenticationPathAnswersTheSignedInAdminAndFollowsOnlyTheProgramsOwnHost() throws Exception
	{
		// AuthenticateDomain, the stack of its own path, answers each request itself: the signed-in admin is authenticated;
		// a serviceUrl on the program's own host is followed, one on another host only closes the window.
		assertEquals("Authenticated user", TestServer.get("/authenticateDomain?doAuthenticate=true").body());
		HttpResponse<String> own = TestServer.get("/authenticateDomain?serviceUrl=" + TestServer.base() + "/userhome/dashboard");
		assertEquals(TestServer.base() + "/userhome/dashboard", own.headers().firstValue("Location").orElse(null));
		assertEquals("<html><head></head><body><script type='text/javascript'>window.close();</script></body></html>",
				TestServer.get("/authenticateDomain?serviceUrl=http://elsewhere.example/userhome/dashboard").body());
	}

	@Test
	void withoutTheSignUpTheLiveActionsStopAtTheirVariablesWithoutAScope() throws Exception
	{
		// Variables (live) finds no scope of the action's scope name: no space is there.
		String report = TestServer.failure(TestServer.get("/Form.action"));
		assertTrue(report.contains("UserNotFoundException") && report.contains("live.interceptor.Variables.intercept"), report);
	}
}
