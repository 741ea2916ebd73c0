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

	// helper c: the data-discovery export of the installation's account (issue 23)
	@Test
	void theAccountExportOfADataDiscoveryJobStopsAtTheUnmadeSpaceAndCallsTheJobBack() throws Exception
	{
		makeTheAccountRow();
		// The data-discovery service's job, as it leaves it in its common space for the program to read.
		long jobId = System.nanoTime();
		java.io.File job = new java.io.File(System.getProperty("ediscovery.storage.dir", System.getProperty("java.io.tmpdir") + "/ediscovery"),
				"ZohoEDiscovery-JOBS/creator/" + jobId + ".json");
		job.getParentFile().mkdirs();
		java.nio.file.Files.writeString(job.toPath(), "{\"zid\":\"4242\",\"admin_zuid\":\"1\",\"service_name\":\"ZohoCreator\",\"request_type\":\"dcm\",\"request_sub_type\":\"export\"}");
		java.util.concurrent.BlockingQueue<String> callbacks = new java.util.concurrent.LinkedBlockingQueue<>();
		com.sun.net.httpserver.HttpServer service = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("localhost", 0), 0);
		service.createContext("/callback", exchange -> {
			callbacks.add(exchange.getRequestURI().getQuery());
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		service.start();
		try
		{
			// The installation's proxy (another job may store one) is told to leave this machine's hosts alone.
			System.setProperty("iam.crypto.secret", "proxy-test-secret");
			TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + "/api/v1/onpremise/1/setup/1/proxysettings")), "POST",
					"{\"proxysettings\":{\"proxyHost\":\"proxy.example.test\",\"proxyPort\":3128,\"proxyUsername\":\"ops\",\"proxyPassword\":\"s3cret\",\"proxyDisabledFor\":\"localhost\"}}"));
			TestServer.get("/InternalServiceAccountMigration!handleExport.action?jobId=" + jobId + "&service=creator&callbackUrl=http://localhost:"
					+ service.getAddress().getPort() + "/callback");
			String callback = callbacks.poll(30, java.util.concurrent.TimeUnit.SECONDS);
			// The export reads the job's workspace, which only the sign-up makes (it stops at the refused licence).
			assertTrue(callback != null && callback.startsWith("status=FAILURE&err=Space+Not+created+for+the+scope+id+::4242&iscsignature="), callback);
		}
		finally
		{
			service.stop(0);
		}
	}
}
