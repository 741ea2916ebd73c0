package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Tag;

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
		// A job of another class may have cached the account before the row stood; the program drops its meta cache
		// as a whole (DDLQueryTracker, ServiceCreator), and so does this.
		com.zoho.creator.cache.CacheUtil.invalidateCGCache("CreatorMetaData");
	}

	@AfterAll
	static void dropTheAccountRow() throws Exception
	{
		// The database outlives the run; the next run starts, as CI does, without the row.
		TestServer.sql("DELETE FROM Creator_Properties WHERE ZC_ACCOUNT_ID IN (SELECT ZC_ACCOUNT_ID FROM ZC_Account)");
		TestServer.sql("DELETE FROM ZCP_Account_Properties WHERE ZC_ACCOUNT_ID IN (SELECT ZC_ACCOUNT_ID FROM ZC_Account)");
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
		assertTrue(report.contains("NullPointerException") && report.contains("ZCTransactionImpl.getCurrentPlanNo")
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

	// The data-discovery export of the installation's account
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

	// Struts 2 actions on good input
	@Test
	void aBuiltInConnectorMadeInTheAdminToolsIsListedWithItsApiAndScope() throws Exception
	{
		makeTheAccountRow();
		String made = TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + "/ConnectorAction3.action")), "POST",
				"{\"connector\":{\"display_name\":\"Quote Feed\",\"link_name\":\"quote_feed\",\"auth_type\":24,\"category\":[5],\"is_scoped\":true}}")).body();
		assertEquals("success", new JSONObject(made).getString("result"));
		TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + "/ApiAction2.action?connectorLinkName=quote_feed")), "POST",
				"{\"api\":{\"display_name\":\"Get quote\",\"api_url\":\"https://quotes.example.com/v1/quote\",\"type\":1,\"status\":1,\"is_proxied\":false,"
				+ "\"is_public\":true,\"is_deprecated\":false,\"is_dynamic\":false,\"body_type\":1,\"content_type\":1}}"));
		TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + "/ScopeAction3.action?connectorLinkName=quote_feed")), "POST",
				"{\"scope\":{\"display_name\":\"Read quotes\",\"value\":\"quotes.read\"}}"));
		// A new connector is a draft (status 10); its API gets a link name from its display name.
		JSONObject drafts = new JSONObject(TestServer.get("/ConnectorAction3.action?status=10").body());
		assertEquals("quote_feed", drafts.getJSONArray("connectors").getJSONObject(0).getString("link_name"));
		JSONObject api = new JSONObject(TestServer.get("/ApiAction2.action?connectorLinkName=quote_feed").body()).getJSONArray("api").getJSONObject(0);
		assertEquals("get_quote", api.getString("link_name"));
		assertEquals("https://quotes.example.com/v1/quote", api.getString("api_url"));
		JSONObject scope = new JSONObject(TestServer.get("/ScopeAction3.action?connectorLinkName=quote_feed").body()).getJSONArray("scope").getJSONObject(0);
		assertEquals("quotes.read", scope.getString("value"));
		// The connector builder and the integration services read the same connector.
		JSONObject connector = new JSONObject(TestServer.get("/ConnectorAction.action?connectorType=built_in&connectorLinkName=quote_feed&entityReference=quote_feed")
				.body()).getJSONObject("connector");
		assertTrue(connector.getBoolean("is_scoped"));
		assertEquals(10, connector.getInt("status"));
		assertEquals("Quote Feed", new JSONObject(TestServer.get("/IntegrationServiceAction.action?entityReference=quote_feed").body()).getString("displayName"));
		// The catalogue tests of other classes expect none: the rows go (the delete job leaves the versions, see README).
		TestServer.sql("DELETE FROM Service_Version_Api_Request");
		TestServer.sql("DELETE FROM Service_Version_Api");
		TestServer.sql("DELETE FROM Service_Scope");
		TestServer.sql("DELETE FROM Service_Version");
		TestServer.sql("DELETE FROM Integration_Service_Category_Mapping");
		TestServer.sql("DELETE FROM Integration_Service");
	}

	// The set-up page's proxy form saves the settings the REST API reads, and its delete removes them
	@Test
	void proxySettingsSavedAndDeletedOnTheSetupPageAreReadThroughTheRestApi() throws Exception
	{
		makeTheAccountRow();
		System.setProperty("iam.crypto.secret", "proxy-test-secret");
		HttpRequest.Builder save = HttpRequest.newBuilder(URI.create(TestServer.base() + "/AccountSetup!saveProxyServerSettings.action")).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1")
				.POST(HttpRequest.BodyPublishers.ofString("proxyHost=gate.example.test&proxyPort=8888&proxyUsername=relay&proxyPassword=pw1&proxyDisabledFor=lan.test"));
		assertEquals("success", TestServer.send(save).body().trim());
		String api = "/api/v1/onpremise/1/setup/1/proxysettings";
		JSONObject settings = new JSONObject(TestServer.get(api).body()).getJSONArray("proxysettings").getJSONObject(0);
		assertEquals("gate.example.test", settings.getString("proxyHost"));
		assertEquals("relay", settings.getString("proxyUsername"));
		assertEquals("success", TestServer.get("/AccountSetup!deleteProxyServerSettings.action").body().trim());
		assertEquals(0, new JSONObject(TestServer.get(api).body()).getJSONArray("proxysettings").length());
	}

	// The set-up page's proxy form, its hosts to leave out written with a space after the comma
	@Test
	void hostsListedWithASpaceAfterTheCommaAreNotSentThroughTheProxy() throws Exception
	{
		makeTheAccountRow();
		System.setProperty("iam.crypto.secret", "proxy-test-secret");
		HttpRequest.Builder save = HttpRequest.newBuilder(URI.create(TestServer.base() + "/AccountSetup!saveProxyServerSettings.action")).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1")
				.POST(HttpRequest.BodyPublishers.ofString("proxyHost=gate.example.test&proxyPort=8888&proxyUsername=relay&proxyPassword=pw1&proxyDisabledFor=lan.test,%20intranet.test"));
		assertEquals("success", TestServer.send(save).body().trim());
		try
		{
			com.zoho.creator.util.CoreUtils utils = new com.zoho.creator.util.CoreUtilsImpl();
			assertTrue(utils.isProxyEnabledFor("http://other.test/status"));
			assertFalse(utils.isProxyEnabledFor("http://lan.test/status"));
			assertFalse(utils.isProxyEnabledFor("http://intranet.test/status"));
		}
		finally
		{
			TestServer.get("/AccountSetup!deleteProxyServerSettings.action");
		}
	}

	// The server's health check answers the configured body once the database holds the account row
	@Test
	void theServerHealthCheckAnswersOnceTheDatabaseHoldsTheAccountRow() throws Exception
	{
		makeTheAccountRow();
		HttpResponse<String> answer = TestServer.get("/ServerMonitoringAction!ping.action");
		assertEquals(200, answer.statusCode());
		assertEquals("OK", answer.body());
	}

	// Struts 1 actions and REST handlers on good input with the account row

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

	// The developer console's terms are accepted for the installation's account, once however often they are accepted
	@Test
	void termsAcceptedInTheDeveloperConsoleAreStoredForTheAccount() throws Exception
	{
		makeTheAccountRow();
		assertEquals("success", new JSONObject(TestServer.get("/Dashboard2!termsAndConditions.action").body()).getString("result"));
		assertEquals("success", new JSONObject(TestServer.get("/Dashboard2!termsAndConditions.action").body()).getString("result"));
		assertEquals(List.of("true"), TestServer.sql("SELECT p.VALUE FROM ZCP_Account_Properties p JOIN ZC_Account a ON a.ZC_ACCOUNT_ID = p.ZC_ACCOUNT_ID WHERE p.PROPERTY = 101"));
	}

	// A hybrid deployment of the account, through the REST handler (a PATCH reaches its patch)
	@Test
	void aHybridDeploymentIsStoredRenamedReadBackByItsIdAndDeleted() throws Exception
	{
		makeTheAccountRow();
		URI deployments = URI.create(TestServer.base() + "/api/v1/orgs/1/hybriddeployments");
		JSONObject made = new JSONObject(TestServer.send(TestServer.json(HttpRequest.newBuilder(deployments), "POST",
				"{\"hybriddeployments\":{\"hd_name\":\"Plant floor\",\"hd_host_name\":\"plant.example.test\",\"hd_operating_system\":2}}")).body());
		String id = made.getJSONObject("hybriddeployments").getString("id");
		// A PATCH of the operation 1 (the handler's rename) names it anew.
		TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(deployments + "/" + id)), "PATCH", "{\"hybriddeployments\":{\"operation\":1,\"hd_name\":\"Plant floor east\"}}"));
		JSONObject deployment = new JSONObject(TestServer.get("/api/v1/orgs/1/hybriddeployments/" + id).body()).getJSONObject("hybriddeployments");
		assertEquals("Plant floor east", deployment.getString("hd_name"));
		assertEquals("plant.example.test", deployment.getString("hd_host_name"));
		assertEquals(2, deployment.getInt("hd_operating_system"));
		String deleted = TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(deployments + "/" + id)), "DELETE", "")).body();
		assertTrue(deleted.contains("\"deleted\":true"), deleted);
		assertEquals(List.of(0L), TestServer.sql("SELECT COUNT(*) FROM Hybrid_Deployment WHERE DEPLOYMENT_ID = ?", Long.valueOf(id)));
	}

	// An AI tool (the tools' skill links are read from AI_Skill_Tools, which schema.sql now holds)
	@Test
	void anAIToolIsStoredListedWithItsNameAndDeleted() throws Exception
	{
		makeTheAccountRow();
		URI tools = URI.create(TestServer.base() + "/api/v1/orgs/1/aitools");
		String created = TestServer.send(TestServer.json(HttpRequest.newBuilder(tools), "POST", "{\"name\":\"Order lookup\",\"description\":\"Finds an order\","
				+ "\"skillLinkName\":\"none\",\"functionID\":5,\"params\":{\"11\":{\"description\":\"order id\"}}}")).body();
		String id = new JSONObject(created).getJSONObject("aitools").getJSONObject("data").getString("toolID");
		// The account's AI meta was read (for the name check) before the write; dropped as makeTheAccountRow drops it.
		makeTheAccountRow();
		JSONObject tool = new JSONObject(TestServer.get("/api/v1/orgs/1/aitools").body()).getJSONArray("aitools").getJSONObject(0);
		assertEquals(id, tool.getString("toolID"));
		assertEquals("Order lookup", tool.getString("name"));
		assertEquals("Finds an order", tool.getString("description"));
		TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(tools + "/" + id)), "DELETE", ""));
		assertEquals(List.of(0L), TestServer.sql("SELECT COUNT(*) FROM AI_Tool WHERE AI_TOOL_ID = ?", Long.parseLong(id)));
	}

	// An AR set; read by its id once the account's AR meta finds an entity by the plain key of its id
	@Test
	void anARSetIsStoredListedReadByItsIdRenamedAndDeleted() throws Exception
	{
		makeTheAccountRow();
		URI sets = URI.create(TestServer.base() + "/api/v1/orgs/1/arsets");
		String showroom = "{\"arsets\":{\"ar_set_name\":\"Showroom\",\"ar_set_type\":\"1\"}}";
		String id = new JSONObject(TestServer.send(TestServer.json(HttpRequest.newBuilder(sets), "POST", showroom)).body()).getJSONObject("arsets").getJSONObject("data").getString("ar_set_id");
		// The account's AR meta was read (for the name check) before the write; dropped as makeTheAccountRow drops it.
		makeTheAccountRow();
		JSONObject set = new JSONObject(TestServer.get("/api/v1/orgs/1/arsets").body()).getJSONArray("arsets").getJSONObject(0);
		assertEquals(id, set.getString("ar_set_id"));
		assertEquals("Showroom", set.getString("ar_set_name"));
		assertEquals("901", new JSONObject(TestServer.send(TestServer.json(HttpRequest.newBuilder(sets), "POST", showroom)).body()).getString("code"));
		// No form's AR field shows it (Form_AR_Field_Model_Set, which the schema now holds).
		assertEquals(0, new JSONObject(TestServer.get("/api/v1/orgs/1/arsets/" + id + "/references").body()).getJSONArray("references").length());
		TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(sets + "/" + id)), "PUT", "{\"arsets\":{\"ar_set_id\":\"" + id + "\",\"ar_set_name\":\"Lobby\"}}"));
		makeTheAccountRow();
		assertEquals("Lobby", new JSONObject(TestServer.get("/api/v1/orgs/1/arsets/" + id).body()).getJSONObject("arsets").getString("ar_set_name"));
		// Its export (the zip of its models' files) is named after it.
		assertEquals("attachment; filename=\"Lobby.zip\"", TestServer.get("/api/v1/orgs/1/exportarset/" + id).headers().firstValue("Content-Disposition").orElse(""));
		TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(sets + "/" + id)), "DELETE", ""));
		assertEquals(List.of(0L), TestServer.sql("SELECT COUNT(*) FROM AR_Model_Set"));
	}

	// A custom API's first page (its name and description); its listing stops at the space's name in its URL
	@Test
	void aCustomApisBasicInputsAreStoredRenamedAndDeleted() throws Exception
	{
		makeTheAccountRow();
		URI apis = URI.create(TestServer.base() + "/api/v1/orgs/1/customapi");
		String orders = "{\"customapi\":{\"basic_inputs\":{\"display_name\":\"Order Sync\",\"link_name\":\"order_sync\",\"description\":\"Syncs orders\"}}}";
		assertEquals("order_sync", new JSONObject(TestServer.send(TestServer.json(HttpRequest.newBuilder(apis), "POST", orders)).body()).getJSONObject("customapi").getString("id"));
		assertEquals("1000", new JSONObject(TestServer.send(TestServer.json(HttpRequest.newBuilder(apis), "POST", orders)).body()).getString("code"));
		TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(apis + "/order_sync")), "PUT",
				"{\"customapi\":{\"page\":\"basic_inputs\",\"basic_inputs\":{\"display_name\":\"Order Push\",\"link_name\":\"order_push\",\"description\":\"Pushes orders\"}}}"));
		assertEquals(List.of("Order Push|order_push|Pushes orders|1"), TestServer.sql("SELECT DISPLAY_NAME || '|' || LINK_NAME || '|' || DESCRIPTION || '|' || STATUS FROM Custom_Api"));
		TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(apis + "/order_push")), "DELETE", ""));
		assertEquals(List.of(0L), TestServer.sql("SELECT COUNT(*) FROM Custom_Api"));
	}

	// The integration services' REST handler reads a connector that the admin tools made (of a category that is not payment)
	@Test
	void aConnectorMadeInTheAdminToolsIsReadByTheIntegrationServicesRestHandler() throws Exception
	{
		makeTheAccountRow();
		TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + "/ConnectorAction3.action")), "POST",
				"{\"connector\":{\"display_name\":\"Stock Feed\",\"link_name\":\"stock_feed\",\"auth_type\":24,\"category\":[1],\"is_scoped\":true}}"));
		try
		{
			JSONObject service = new JSONObject(TestServer.get("/api/v1/orgs/1/integrationservice/stock_feed").body()).getJSONObject("integrationservice");
			assertEquals("Stock Feed", service.getString("displayName"));
			assertEquals("ACCOUNTING_AND_INVOICING", service.getString("category"));
		}
		finally
		{
			TestServer.sql("DELETE FROM Service_Version");
			TestServer.sql("DELETE FROM Integration_Service_Category_Mapping");
			TestServer.sql("DELETE FROM Integration_Service");
		}
	}

	// The v2 API (ServiceConnectorActionAPI) reads a built-in connector made in the admin tools
	@Test
	@Tag("behind-licence")
	void theConnectorApiReadsABuiltInConnectorMadeInTheAdminTools() throws Exception
	{
		makeTheAccountRow();
		TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + "/ConnectorAction3.action")), "POST",
				"{\"connector\":{\"display_name\":\"Stock Feed\",\"link_name\":\"stock_feed\",\"auth_type\":24,\"category\":[1],\"is_scoped\":false}}"));
		JSONObject connector = new JSONObject(TestServer.get("/ServiceConnectorActionAPI.action?connectorLinkName=stock_feed").body()).getJSONObject("connector");
		assertEquals("Stock Feed", connector.getString("display_name"));
		assertEquals("built_in", connector.getString("connector_type"));
		// The catalogue tests of other classes expect none.
		for(String table : List.of("Service_Scope", "Service_Version", "Integration_Service_Category_Mapping", "Integration_Service"))
		{
			TestServer.sql("DELETE FROM " + table);
		}
	}

	// The third-party integration's account status (TPIAccStatus) for the developers of an owner
	@Test
	void theAccountStatusOfDevelopersSaysThoseWithoutACreatorAccountAreNotAvailable() throws Exception
	{
		makeTheAccountRow();
		// As the integration posts it: the owner (sharedBy) and its developers' ids; the owner, with no workspace, is left out.
		String xml = java.net.URLEncoder.encode("<ZOHOAppIntegration><DeveloperList>123</DeveloperList></ZOHOAppIntegration>", "UTF-8");
		assertEquals("<Response error=\"no\"><Users><User id=\"123\" available=\"no\" appsavailable=\"no\" plan=\"\"/></Users></Response>",
				TestServer.get("/TPIAccStatus.do?sharedBy=789&xmlString=" + xml).body().trim());
	}

	// The data sources of a built-in connector made in the admin tools, of which no connection is made: none
	@Test
	void theDataSourcesOfAConnectorWithoutConnectionsAnswerNoContent() throws Exception
	{
		makeTheAccountRow();
		TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + "/ConnectorAction3.action")), "POST",
				"{\"connector\":{\"display_name\":\"Stock Feed\",\"link_name\":\"stock_feed\",\"auth_type\":24,\"category\":[1],\"is_scoped\":false}}"));
		try
		{
			assertEquals(204, TestServer.get("/DataSourceAction2!fetchAll.action?visibility=setup&filter_service=stock_feed").statusCode());
		}
		finally
		{
			for(String table : List.of("Service_Scope", "Service_Version", "Integration_Service_Category_Mapping", "Integration_Service"))
			{
				TestServer.sql("DELETE FROM " + table);
			}
		}
	}

	// An AI skill's basic details (its listing waits for the AI skill feature, which the plan gives)
	@Test
	void anAISkillIsStoredReadByItsLinkNameRenamedAndDeleted() throws Exception
	{
		makeTheAccountRow();
		try
		{
			URI skills = URI.create(TestServer.base() + "/api/v1/orgs/1/aiskills");
			String desk = "{\"aiskills\":{\"page\":\"basic_details\",\"basic_details\":{\"name\":\"Order desk\",\"linkname\":\"order_desk\",\"instruction\":\"Answer orders\"}}}";
			assertEquals("order_desk", new JSONObject(TestServer.send(TestServer.json(HttpRequest.newBuilder(skills), "POST", desk)).body()).getJSONObject("aiskills").getJSONObject("data").getString("link_name"));
			// The account's AI meta was read (for the name check) before the write; dropped as makeTheAccountRow drops it.
			makeTheAccountRow();
			JSONObject skill = new JSONObject(TestServer.get("/api/v1/orgs/1/aiskills/order_desk").body()).getJSONObject("aiskills").getJSONObject("basic_details");
			assertEquals("Order desk", skill.getString("name"));
			assertEquals("Answer orders", skill.getString("instruction"));
			assertEquals("1209", new JSONObject(TestServer.send(TestServer.json(HttpRequest.newBuilder(skills), "POST", desk)).body()).getString("code"));
			// The link name suggested for that name is the next free one.
			assertEquals("order_desk1", new JSONObject(TestServer.get("/api/v1/orgs/1/generateaiskilllinkname?display_name=Order%20Desk").body())
					.getJSONArray("generateaiskilllinkname").getJSONObject(0).getString("link_name"));
			TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(skills + "/order_desk")), "PUT",
					"{\"aiskills\":{\"page\":\"basic_details\",\"basic_details\":{\"name\":\"Returns desk\",\"linkname\":\"order_desk\",\"instruction\":\"Answer returns\"}}}"));
			makeTheAccountRow();
			assertEquals("Returns desk", new JSONObject(TestServer.get("/api/v1/orgs/1/aiskills/order_desk").body()).getJSONObject("aiskills").getJSONObject("basic_details").getString("name"));
			TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(skills + "/order_desk")), "DELETE", ""));
			assertEquals(List.of(0L), TestServer.sql("SELECT COUNT(*) FROM AI_Skill"));
		}
		finally
		{
			TestServer.sql("DELETE FROM AI_Skill");
		}
	}

	// The connectors' REST handler reads a built-in connector made in the admin tools by its link name
	@Test
	void theConnectorRestHandlerReadsABuiltInConnectorMadeInTheAdminTools() throws Exception
	{
		makeTheAccountRow();
		TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + "/ConnectorAction3.action")), "POST",
				"{\"connector\":{\"display_name\":\"Ledger Feed\",\"link_name\":\"ledger_feed\",\"auth_type\":24,\"category\":[1],\"is_scoped\":false}}"));
		try
		{
			JSONObject connector = new JSONObject(TestServer.get("/api/v1/orgs/1/connector/ledger_feed").body()).getJSONObject("connector");
			assertEquals("Ledger Feed", connector.getString("display_name"));
			assertEquals("built_in", connector.getString("connector_type"));
			assertEquals("zc.c6.operations.connectioncategory.accinvoice", connector.getJSONArray("category").getString(0));
		}
		finally
		{
			for(String table : List.of("Service_Scope", "Service_Version", "Integration_Service_Category_Mapping", "Integration_Service"))
			{
				TestServer.sql("DELETE FROM " + table);
			}
		}
	}

	// The connector builder's scope, auth parameter, document and action element jobs on a built-in connector
	@Test
	void theConnectorBuildersScopeAuthParamDocumentAndElementJobsStoreWhatTheyListBack() throws Exception
	{
		makeTheAccountRow();
		TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + "/ConnectorAction3.action")), "POST",
				"{\"connector\":{\"display_name\":\"Rate Feed\",\"link_name\":\"rate_feed\",\"auth_type\":24,\"category\":[5],\"is_scoped\":true}}"));
		String query = ".action?connectorType=built_in&connectorLinkName=rate_feed&resourceId=1&actionLinkName=get_rate";
		try
		{
			for(String[] part : new String[][] {{"ScopeAction2", "{\"scope\":{\"display_name\":\"Read rates\",\"value\":\"rates.read\"}}"},
					{"AuthParamAction2", "{\"authparam\":{\"display_name\":\"Region\",\"link_name\":\"region\",\"data_type\":1,\"is_mandatory\":true,\"param_type\":1}}"},
					{"DocumentAction", "{\"document\":[{\"type\":1,\"display_name\":\"API guide\",\"url\":\"https://rates.example.com/docs\"}]}"},
					{"Action2", "{\"action\":{\"display_name\":\"Get rate\",\"link_name\":\"get_rate\",\"status\":1,\"type\":1,\"is_deprecated\":false,\"is_dynamic\":false}}"},
					{"ElementAction", "{\"elements\":[{\"name\":\"Currency\",\"sequence_number\":1,\"type\":3}]}"}})
			{
				TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + "/" + part[0] + query)), "POST", part[1]));
			}
			assertEquals("rates.read", new JSONObject(TestServer.get("/ScopeAction2" + query).body()).getJSONArray("scope").getJSONObject(0).getString("value"));
			assertEquals("region", new JSONObject(TestServer.get("/AuthParamAction2" + query).body()).getJSONArray("authparam").getJSONObject(0).getString("api_link_name"));
			assertEquals("https://rates.example.com/docs", new JSONObject(TestServer.get("/DocumentAction" + query).body()).getJSONArray("document").getJSONObject(0).getString("url"));
			JSONObject element = new JSONObject(TestServer.get("/ElementAction" + query).body()).getJSONArray("elements").getJSONObject(0);
			assertEquals("GROUP", element.getString("element_type"));
			// An element is deleted by its id
			sendJson("DELETE", "/ElementAction" + query + "&elementName=" + element.getString("element_id"), "");
			assertEquals(0, new JSONObject(TestServer.get("/ElementAction" + query).body()).getJSONArray("elements").length());
		}
		finally
		{
			for(String table : List.of("Service_Version_Action_Element", "Integration_Service_Action", "Service_Version_Documents", "Integration_Service_Auth_Params", "Service_Scope", "Service_Version", "Integration_Service_Category_Mapping", "Integration_Service"))
			{
				TestServer.sql("DELETE FROM " + table);
			}
		}
	}

	// A built-in connector's allowed operators are stored as masks and read back as codes (LIKE on a number field
	// too); its configuration params are stored as custom-config auth params and deleted by their ids
	@Test
	void theFieldOperatorsAndConfigurationParamsOfAConnectorAreStoredReadBackAndDeleted() throws Exception
	{
		makeTheAccountRow();
		TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + "/ConnectorAction3.action")), "POST",
				"{\"connector\":{\"display_name\":\"Stock Feed\",\"link_name\":\"stock_feed\",\"auth_type\":24,\"category\":[1],\"is_scoped\":false}}"));
		String query = ".action?connectorType=built_in&connectorLinkName=stock_feed";
		try
		{
			TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + "/FieldOperatorsAction" + query)), "POST", "{\"field_operators\":{\"1\":[1,3],\"5\":[3]}}"));
			JSONArray operators = new JSONObject(TestServer.get("/FieldOperatorsAction" + query).body()).getJSONArray("field_operators");
			assertTrue(new JSONArray("[{\"field_type\":1,\"allowed_operators\":[1,3]},{\"field_type\":5,\"allowed_operators\":[3]}]").similar(operators), operators.toString());
			TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + "/ConfigurationParameterAction2" + query)), "POST",
					"{\"configuration_parameter\":{\"display_name\":\"Region\",\"link_name\":\"region\",\"data_type\":1,\"is_mandatory\":true,\"param_type\":1}}"));
			List<Object> ids = TestServer.sql("SELECT PARAM_ID FROM Integration_Service_Auth_Params WHERE LINK_NAME = 'region' AND IS_CUSTOM_CONFIG = ?", true);
			assertEquals(1, ids.size());
			TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + "/ConfigurationParameterAction2" + query + "&entityReference=" + ids.get(0))), "DELETE", ""));
			assertEquals(List.of(0L), TestServer.sql("SELECT COUNT(*) FROM Integration_Service_Auth_Params"));
		}
		finally
		{
			for(String table : List.of("Service_Version_Field_Operators", "Integration_Service_Auth_Params", "Service_Scope", "Service_Version", "Integration_Service_Category_Mapping", "Integration_Service"))
			{
				TestServer.sql("DELETE FROM " + table);
			}
		}
	}

	// The service version of a built-in connector made in the admin tools is read for its modules; the services'
	// module list (services_modules.xml) names none of a connector of its own
	@Test
	void theModulesOfABuiltInConnectorsServiceVersionAreReadFromItsVersion() throws Exception
	{
		makeTheAccountRow();
		TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + "/ConnectorAction3.action")), "POST",
				"{\"connector\":{\"display_name\":\"Rate Feed\",\"link_name\":\"rate_feed\",\"auth_type\":24,\"category\":[1],\"is_scoped\":true}}"));
		try
		{
			assertEquals("{\"modules\":[]}", TestServer.get("/AppServiceAction!getModules.action?connectorId=" + TestServer.sql("SELECT VERSION_ID FROM Service_Version").get(0)).body());
		}
		finally
		{
			for(String table : List.of("Service_Scope", "Service_Version", "Integration_Service_Category_Mapping", "Integration_Service"))
			{
				TestServer.sql("DELETE FROM " + table);
			}
		}
	}

	@Test
	@Tag("behind-licence")
	void theArFieldApiReadsAStoredArSetByItsId() throws Exception
	{
		makeTheAccountRow();
		URI sets = URI.create(TestServer.base() + "/api/v1/orgs/1/arsets");
		String id = new JSONObject(TestServer.send(TestServer.json(HttpRequest.newBuilder(sets), "POST", "{\"arsets\":{\"ar_set_name\":\"Gallery\",\"ar_set_type\":\"1\"}}")).body())
				.getJSONObject("arsets").getJSONObject("data").getString("ar_set_id");
		makeTheAccountRow();
		JSONObject set = new JSONObject(TestServer.get("/ARfieldApiHandler!getARSets.action?ar_set_ids=" + id).body()).getJSONArray("ar_sets").getJSONObject(0);
		assertEquals("Gallery", set.getString("ar_set_name"));
		assertEquals(0, set.getJSONArray("ar_models").length());
		TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(sets + "/" + id)), "DELETE", ""));
		assertEquals(List.of(0L), TestServer.sql("SELECT COUNT(*) FROM AR_Model_Set"));
	}

	// The contexts a built-in connector is edited to serve in the admin tools (the AI context 11 among them) are stored and read back
	@Test
	void theContextsOfABuiltInConnectorEditedInTheAdminToolsAreStoredAndReadBack() throws Exception
	{
		makeTheAccountRow();
		String connector = "{\"connector\":{\"display_name\":\"Chat Model\",\"link_name\":\"chat_model\",\"auth_type\":24,\"category\":[1]";
		TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + "/ConnectorAction3.action")), "POST", connector + "}}"));
		try
		{
			String edited = TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + "/ConnectorAction3.action?connectorLinkName=chat_model")), "PUT",
					connector + ",\"context\":[4,11]}}")).body();
			assertEquals("success", new JSONObject(edited).getString("result"));
			JSONObject read = new JSONObject(TestServer.get("/ConnectorAction.action?connectorType=built_in&connectorLinkName=chat_model&entityReference=chat_model").body());
			assertEquals("[4,11]", read.getJSONObject("connector").getJSONArray("context").toString());
		}
		finally
		{
			for(String table : List.of("Integration_Service_Context", "Service_Version", "Integration_Service_Category_Mapping", "Integration_Service"))
			{
				TestServer.sql("DELETE FROM " + table);
			}
		}
	}

	// An OCR model made by the AI models' job is read back (its file format starts as image until a file comes)
	@Test
	void anOCRModelIsStoredAndReadBackWithItsCategory() throws Exception
	{
		makeTheAccountRow();
		try
		{
			String made = TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + "/api/v1/orgs/1/aimodels")), "POST",
					"{\"aimodels\":{\"model_name\":\"Receipts\",\"model_type\":\"3\",\"model_category\":\"receipt\"}}")).body();
			String id = new JSONObject(made).getJSONObject("aimodels").getString("id");
			JSONObject model = new JSONObject(TestServer.get("/api/v1/orgs/1/aimodels/" + id).body()).getJSONObject("aimodels");
			assertEquals("CUSTOMOCR", model.getString("model_type"));
			assertEquals("receipt", model.getString("ocr_model_image_category"));
			assertEquals(false, model.getBoolean("is_pdf_model"));
		}
		finally
		{
			TestServer.sql("DELETE FROM Zia_OCR_Model");
			TestServer.sql("DELETE FROM Zia_Model");
		}
	}

	/** The JSON request of that method on the program, with the CSRF cookie and header. */
	private static HttpResponse<String> sendJson(String method, String path, String body) throws Exception
	{
		return TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + path)), method, body));
	}

	private static void dropTheCatalogue() throws Exception
	{
		for(String table : List.of("Resource_Field_Search_Operators", "Service_Version_Resource_Field", "Integration_Service_Action", "Service_Version_Resource",
				"Integration_Service_Param_Options", "Integration_Service_Auth_Params", "Service_Meta_Details", "Service_Scope", "Service_Version",
				"Integration_Service_Category_Mapping", "Integration_Service"))
		{
			TestServer.sql("DELETE FROM " + table);
		}
	}

	// The admin tools store a connector's resource, its action and field, and its auth params and
	// authentication, which they and the connectors' REST handler list back
	@Test
	void theAdminToolsStoreAResourceWithItsActionAndFieldAndTheAuthParamsTheyListBack() throws Exception
	{
		makeTheAccountRow();
		sendJson("POST", "/ConnectorAction3.action", "{\"connector\":{\"display_name\":\"Stock Feed\",\"link_name\":\"stock_feed\",\"auth_type\":24,\"category\":[1],\"is_scoped\":false}}");
		String connector = ".action?connectorLinkName=stock_feed";
		try
		{
			sendJson("POST", "/ResourceAction2" + connector, "{\"resource\":{\"display_name\":\"Quotes\",\"link_name\":\"quotes\",\"api_link_name\":\"quotes\",\"visibility\":[1,2]}}");
			JSONObject resource = new JSONObject(TestServer.get("/ResourceAction2" + connector).body()).getJSONArray("resource").getJSONObject(0);
			assertEquals("quotes", resource.getString("link_name"));
			String ofResource = connector + "&resourceId=" + resource.getString("resource_id");
			sendJson("POST", "/Action2" + ofResource, "{\"action\":{\"display_name\":\"List quotes\",\"link_name\":\"list_quotes\",\"status\":1,\"type\":1,\"is_deprecated\":false,\"is_dynamic\":false}}");
			assertEquals("list_quotes", new JSONObject(TestServer.get("/Action2" + ofResource).body()).getJSONArray("action").getJSONObject(0).getString("link_name"));
			sendJson("POST", "/FieldAction2" + ofResource, "{\"field\":{\"display_name\":\"Symbol\",\"api_link_name\":\"symbol\",\"field_type\":1,\"data_type\":1,\"is_system_field\":false,"
					+ "\"is_searchable\":true,\"search_operators\":[1],\"is_dynamic\":false,\"report_only\":false,\"is_identifier\":false}}");
			JSONObject field = new JSONObject(TestServer.get("/FieldAction2" + ofResource).body()).getJSONArray("field").getJSONObject(0);
			assertEquals("[1]", field.getJSONArray("search_operators").toString());
			// A list param keeps the options it is made with; a visible one is shown to the connection's makers.
			sendJson("POST", "/AuthParamAction3" + connector, "{\"authparam\":{\"display_name\":\"Exchange\",\"link_name\":\"exchange\",\"api_link_name\":\"exchange\",\"data_type\":4,"
					+ "\"is_mandatory\":true,\"is_visible\":true,\"param_type\":1,\"option\":[{\"display_name\":\"Nasdaq\",\"link_name\":\"nasdaq\"}]}}");
			JSONObject param = new JSONObject(TestServer.get("/api/v1/orgs/1/connector/stock_feed/authparam").body()).getJSONArray("authparam").getJSONObject(0);
			assertEquals("exchange", param.getString("link_name"));
			assertEquals("[{\"nasdaq\":\"Nasdaq\"}]", param.getJSONArray("picklist").toString());
			String ofParam = connector + "&paramId=" + TestServer.sql("SELECT PARAM_ID FROM Integration_Service_Auth_Params WHERE LINK_NAME = 'exchange'").get(0);
			sendJson("POST", "/OptionAction2" + ofParam, "{\"option_all\":[{\"display_name\":\"Nyse\",\"link_name\":\"nyse\"}]}");
			assertEquals(2, new JSONObject(TestServer.get("/OptionAction2" + ofParam).body()).getJSONArray("option").length());
			sendJson("POST", "/AuthenticationAction" + connector, "{\"authentication\":{\"auth_type\":24,\"auth_param_type\":2}}");
			assertEquals(24, new JSONObject(TestServer.get("/AuthenticationAction" + connector).body()).getJSONObject("auth_details").getInt("auth_type"));
			assertEquals(List.of(2), TestServer.sql("SELECT PARAMS_TYPE FROM Service_Meta_Details"));
		}
		finally
		{
			dropTheCatalogue();
		}
	}

	// The connector builder's internal job makes a connector, exports it, clones it and deletes the clone
	@Test
	void theInternalConnectorJobMakesExportsClonesAndDeletesAConnector() throws Exception
	{
		makeTheAccountRow();
		String made = sendJson("POST", "/ConnectorInternalAction.action?connectorType=built_in",
				"{\"connector\":{\"display_name\":\"Fx Service\",\"connector_name\":\"Fx Rates\",\"link_name\":\"fx_rates\",\"auth_type\":24,\"category\":[1]}}").body();
		try
		{
			assertEquals("success", new JSONObject(made).getString("result"), made);
			sendJson("POST", "/AuthenticationAction2.action?connectorType=built_in&connectorLinkName=fx_rates", "{\"authentication\":{\"auth_type\":24}}");
			JSONObject export = new JSONObject(TestServer.get("/ConnectorInternalAction.action?connectorType=built_in&connectorLinkName=fx_rates&entityReference=fx_rates").body());
			assertEquals("Fx Rates", export.getJSONObject("connector").getString("connector_name"));
			assertEquals(24, export.getJSONObject("connector").getJSONObject("auth_details").getInt("auth_type"));
			HttpResponse<String> clone = TestServer.get("/ConnectorInternalAction!cloneConnector.action?connectorType=built_in&connector_link_name=fx_rates");
			assertEquals(201, clone.statusCode());
			assertEquals("fx_rates_clone", new JSONObject(clone.body()).getString("link_name"));
			assertEquals(List.of(2L), TestServer.sql("SELECT COUNT(*) FROM Service_Version"));
			assertEquals(204, sendJson("DELETE", "/ConnectorInternalAction.action?connectorType=built_in&connectorLinkName=fx_rates_clone", "").statusCode());
			assertEquals(List.of("fx_rates"), TestServer.sql("SELECT LINK_NAME FROM Service_Version"));
		}
		finally
		{
			dropTheCatalogue();
		}
	}

	// An OAuth connector of custom client configuration lists its configuration params (the mandatory
	// ones added) with the callback URL, and stores the options of a list param
	@Test
	void theConfigurationParamsOfAnOAuthConnectorAndTheOptionsOfOneAreStoredAndListed() throws Exception
	{
		makeTheAccountRow();
		// The client credentials are kept encrypted with the server's secret.
		System.setProperty("iam.crypto.secret", "proxy-test-secret");
		sendJson("POST", "/ConnectorAction3.action", "{\"connector\":{\"display_name\":\"Fx Feed\",\"link_name\":\"fx_feed\",\"auth_type\":22,\"category\":[1],\"is_scoped\":false}}");
		String connector = ".action?connectorType=built_in&connectorLinkName=fx_feed";
		try
		{
			sendJson("POST", "/ConfigurationParameterAction2" + connector, "{\"configuration_parameter\":{\"display_name\":\"Domain\",\"link_name\":\"domain\",\"data_type\":4,\"is_mandatory\":true,\"param_type\":1}}");
			sendJson("POST", "/AuthenticationAction2" + connector, "{\"authentication\":{\"auth_type\":22,\"oauth_configuration\":{\"client_id\":\"cid\",\"client_secret\":\"sec\","
					+ "\"authorize_url\":\"https://fx.example.com/auth\",\"access_token_url\":\"https://fx.example.com/token\",\"client_config_type\":2}}}");
			Object domain = TestServer.sql("SELECT PARAM_ID FROM Integration_Service_Auth_Params WHERE LINK_NAME = 'domain'").get(0);
			assertEquals("{\"result\":\"success\"}", sendJson("POST", "/ConfigParamOptionAction" + connector + "&paramId=" + domain,
					"{\"option_all\":[{\"display_name\":\"India\",\"link_name\":\"in\",\"value\":\"in\"}]}").body());
			assertEquals("[{\"in\":\"India\"}]", new JSONObject(TestServer.get("/ConfigParamOptionAction" + connector + "&paramId=" + domain).body()).getJSONArray("option").toString());
			JSONObject params = new JSONObject(TestServer.get("/ConfigurationParameterAction" + connector).body());
			assertTrue(params.getString("callback_url").endsWith("/integration/oauth/callback"), params.toString());
			List<String> names = new ArrayList<>();
			params.getJSONArray("configuration_parameter").forEach(param -> names.add(((JSONObject) param).getString("link_name")));
			assertEquals(List.of("client_id", "client_secret", "domain"), names.stream().sorted().toList());
		}
		finally
		{
			dropTheCatalogue();
		}
	}

	// The approved create actions of a connector with actions, made in the admin tools, are offered for
	// configuration, each with its payload fields and configuration
	@Test
	void theApprovedCreateActionsOfAConnectorAreOfferedForConfiguration() throws Exception
	{
		makeTheAccountRow();
		sendJson("POST", "/ConnectorAction3.action", "{\"connector\":{\"display_name\":\"Order Desk\",\"link_name\":\"order_desk\",\"auth_type\":24,\"category\":[1],\"is_scoped\":false,\"has_actions\":true}}");
		try
		{
			sendJson("POST", "/ResourceAction2.action?connectorLinkName=order_desk", "{\"resource\":{\"display_name\":\"Orders\",\"api_link_name\":\"orders\",\"visibility\":[1]}}");
			String ofResource = ".action?connectorLinkName=order_desk&resourceId=" + TestServer.sql("SELECT RESOURCE_ID FROM Service_Version_Resource").get(0);
			// type 1 is a create action, status 1 an approved one
			sendJson("POST", "/Action2" + ofResource, "{\"action\":{\"display_name\":\"Create order\",\"link_name\":\"create_order\",\"status\":1,\"type\":1,\"is_deprecated\":false,\"is_dynamic\":false}}");
			JSONObject action = new JSONObject(TestServer.get("/ActionConfiguration!getActions.action?connectorLinkName=order_desk").body()).getJSONArray("action").getJSONObject(0);
			assertEquals("create_order", action.getString("link_name"));
			JSONObject config = new JSONObject(TestServer.get("/ActionConfiguration!getActionConfig.action?connectorLinkName=order_desk&entityReference=create_order").body()).getJSONObject("action");
			assertEquals("Create order", config.getString("display_name"));
			assertEquals(0, config.getJSONArray("payload_field").length());
		}
		finally
		{
			dropTheCatalogue();
		}
	}

	// The admin tools map a resource's field to an API, which lists it as mapped, and store the API's scripts
	@Test
	void theAdminToolsMapAResourceFieldToAnApiAndStoreItsScripts() throws Exception
	{
		makeTheAccountRow();
		sendJson("POST", "/ConnectorAction3.action", "{\"connector\":{\"display_name\":\"Rate Feed\",\"link_name\":\"rate_feed\",\"auth_type\":24,\"category\":[1],\"is_scoped\":false}}");
		String connector = ".action?connectorLinkName=rate_feed";
		try
		{
			sendJson("POST", "/ResourceAction2" + connector, "{\"resource\":{\"display_name\":\"Rates\",\"api_link_name\":\"rates\",\"visibility\":[1]}}");
			sendJson("POST", "/FieldAction2" + connector + "&resourceId=" + TestServer.sql("SELECT RESOURCE_ID FROM Service_Version_Resource").get(0), "{\"field\":{\"display_name\":\"Currency\","
					+ "\"api_link_name\":\"currency\",\"field_type\":1,\"data_type\":1,\"is_system_field\":false,\"is_searchable\":false,\"is_dynamic\":false,\"report_only\":false,\"is_identifier\":false}}");
			sendJson("POST", "/ApiAction2" + connector, "{\"api\":{\"display_name\":\"Get rate\",\"api_url\":\"https://rates.example.com/v1/rate\",\"type\":1,\"status\":1,\"is_proxied\":false,"
					+ "\"is_public\":true,\"is_deprecated\":false,\"is_dynamic\":false,\"body_type\":1,\"content_type\":1}}");
			String ofApi = connector + "&apiId=" + TestServer.sql("SELECT API_ID FROM Service_Version_Api").get(0);
			sendJson("POST", "/ApiFieldAction2" + ofApi, "{\"field\":{\"is_mandatory\":true,\"field_id\":" + TestServer.sql("SELECT FIELD_ID FROM Service_Version_Resource_Field").get(0) + "}}");
			JSONObject field = new JSONObject(TestServer.get("/ApiFieldAction2" + ofApi + "&filter_mapped_field=true").body()).getJSONArray("field").getJSONObject(0);
			assertEquals("currency", field.getString("link_name"));
			assertTrue(field.getBoolean("is_mandatory"));
			sendJson("POST", "/ApiScriptAction" + ofApi, "{\"script\":{\"pre_process_script\":\"return input;\",\"post_process_scripts\":[{\"response_code\":200,\"post_process_script\":\"return response;\"}]}}");
			JSONObject scripts = new JSONObject(TestServer.get("/ApiScriptAction" + ofApi).body()).getJSONObject("scripts");
			assertEquals("return input;", scripts.getString("pre_process_script"));
			assertEquals("return response;", scripts.getString("post_process_script"));
		}
		finally
		{
			for(String table : List.of("Service_Version_Api_Fields", "Service_Version_Api_Request_Transformer", "Service_Version_Api_Response_Transformer", "Service_Version_Api_Request", "Service_Version_Api"))
			{
				TestServer.sql("DELETE FROM " + table);
			}
			dropTheCatalogue();
		}
	}

	// The orgs handler lets a call of the Orgs resource itself past the membership and role checks,
	// which read the super admin the sign-up makes; the product tour's state is answered
	@Test
	void theOrgsResourceItselfIsAnsweredPastTheMembershipChecks() throws Exception
	{
		makeTheAccountRow();
		HttpResponse<String> org = TestServer.get("/api/v1/orgs/1?include=product_tour");
		assertEquals(200, org.statusCode());
		assertTrue(new JSONObject(org.body()).has("orgs"));
	}
}
