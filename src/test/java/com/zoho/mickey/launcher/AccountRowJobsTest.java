package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

/**
 * Jobs with the installation's account row, made by the program's own job (the switch to the new builder). The row and
 * the account the program caches from it stay for the rest of the run, so this class runs after the others.
 */
@Order(Integer.MAX_VALUE)
class AccountRowJobsTest
{
	private static void makeTheAccountRow() throws Exception
	{
		assertEquals("success", TestServer.get("/SwitchToNewBuilder.do?enable=1").body());
	}

	@AfterAll
	static void dropTheAccountRow() throws Exception
	{
		// The database outlives the run; the next run starts, as CI does, without the row.
		TestServer.sql("DELETE FROM ZC_Account");
	}

	@Test
	void theSwitchToTheNewBuilderStoresTheInstallationsAccountRowOnce() throws Exception
	{
		makeTheAccountRow();
		makeTheAccountRow();
		assertEquals(List.of(1L), TestServer.sql("SELECT COUNT(*) FROM ZC_Account"));
	}

	@Test
	void theOnPremiseSignUpReadsTheServiceAndTheSpaceThenStopsAtTheLicencesPlan() throws Exception
	{
		makeTheAccountRow();
		// The service name and "no space yet" are read; the plan number of the refused licence ends the sign-up.
		String report = TestServer.failure(TestServer.get("/JoinOrCreate.do?value=create"));
		assertTrue(report.contains("NumberFormatException") && report.contains("ZCTransactionImpl.getCurrentPlanNo")
				&& report.contains("SpaceUtil.doTrailUsersRealtedStuff"), report);
		assertEquals(List.of(0L), TestServer.sql("SELECT COUNT(*) FROM Account_Info"));
	}

	@Test
	void myWorkspacesListsTheUsersOwnWorkspaceAsTheDefault() throws Exception
	{
		makeTheAccountRow();
		JSONObject workspace = new JSONObject(TestServer.get("/api/v1/myworkspaces").body()).getJSONArray("myworkspaces").getJSONObject(0);
		assertEquals("true", workspace.getString("is_own_space"));
		assertEquals("true", workspace.getString("is_default"));
	}

	@Test
	void proxySettingsAreKeptAsServerSettingsAndReadBack() throws Exception
	{
		makeTheAccountRow();
		// The proxy password is kept encrypted with the server's secret.
		System.setProperty("iam.crypto.secret", "proxy-test-secret");
		URI api = URI.create(TestServer.base() + "/api/v1/onpremise/1/setup/1/proxysettings");
		String saved = TestServer.send(TestServer.json(HttpRequest.newBuilder(api), "POST", "{\"proxysettings\":{\"proxyHost\":\"proxy.example.test\","
				+ "\"proxyPort\":3128,\"proxyUsername\":\"ops\",\"proxyPassword\":\"s3cret\",\"proxyDisabledFor\":\"intranet.test\"}}")).body();
		assertTrue(saved.contains("ProxyServerSettings saved successfully"), saved);
		JSONObject settings = new JSONObject(TestServer.get("/api/v1/onpremise/1/setup/1/proxysettings").body()).getJSONArray("proxysettings").getJSONObject(0);
		assertEquals("proxy.example.test", settings.getString("proxyHost"));
		assertEquals("3128", settings.getString("proxyPort"));
		assertEquals("ops", settings.getString("proxyUsername"));
	}

	// h: Struts 1 actions and REST handlers on good input with the account row

	@Test
	void javaExecutionIsSwitchedAsAServerSettingThatTheServerSettingsReadBack() throws Exception
	{
		makeTheAccountRow();
		assertEquals("success", TestServer.get("/ManageJavaExecution.do?changeToStatus=Enable").body().trim());
		assertEquals("true", serverSetting("javaexecution.1"));
		assertEquals("success", TestServer.get("/ManageJavaExecution.do?changeToStatus=Disable").body().trim());
		assertEquals("false", serverSetting("javaexecution.1"));
	}

	/** The value of the server setting as the program lists them all (ServerSettings.getCreatorProperties), or null. */
	private static String serverSetting(String key)
	{
		org.json.JSONArray settings = com.adventnet.appcreator.util.ServerSettings.getCreatorProperties();
		for(int i = 0; i < settings.length(); i++)
		{
			if(key.equals(settings.getJSONObject(i).getString("key")))
			{
				return settings.getJSONObject(i).getString("value");
			}
		}
		return null;
	}

	@Test
	void theHealthCheckAnswersTheConfiguredResponseOnceTheDatabaseHoldsTheAccountRow() throws Exception
	{
		makeTheAccountRow();
		java.net.http.HttpResponse<String> answer = TestServer.get("/DomainMonitoringAction.do");
		assertEquals(200, answer.statusCode());
		assertEquals("OK", answer.body());
	}
}
