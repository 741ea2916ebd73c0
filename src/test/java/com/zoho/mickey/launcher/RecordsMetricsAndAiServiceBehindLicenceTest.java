package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): organisation REST handlers under the admin API (/adminapi/v1) on the
 * admin's space (1001), checked by their result: the records metrics of the space's applications, counted from
 * the records added through a form's live submit; an AI service's configuration (Zia settings), with the service made in the
 * integration catalogue by the admin tools' connector jobs.
 */
@Tag("behind-licence")
class RecordsMetricsAndAiServiceBehindLicenceTest
{
	private static final String ADMIN = "/adminapi/v1/orgs/1001/";

	private static String send(String method, String path, String body) throws Exception
	{
		return TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + path)), method, body)).body();
	}

	private static String post(String path, String form) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(form))).body();
	}

	@Test
	void theRecordsMetricsCountTheRecordsOfEachFormOfTheApplications() throws Exception
	{
		String made = TestServer.get("/HomePage!CreateApplication.action?appName=Metrics+Shop&createType=addForm&appAccess=private&formOption=scratch&formName=Crates").body();
		assertTrue(made.contains("<appname>metrics-shop</appname>"), made);
		assertEquals(200, TestServer.get("/admin_localhost/metrics-shop/FieldOperations!addField.action?componentLinkName=Crates&componentType=1&displayName=Label&labelName=Label&sequenceNumber=1").statusCode());
		for(String label : new String[] {"Bolts", "Nuts", "Hinges"})
		{
			assertTrue(post("/admin_localhost/metrics-shop/Crates/RecordOperation!add.action", "formLinkName=Crates&Label=" + label).contains("Data added successfully."));
		}
		// the applications come 15 a page; the other classes' applications of this database may come first
		JSONObject shop = null;
		JSONArray page = null;
		for(int number = 1; shop == null && (page == null || page.length() > 0); number++)
		{
			page = new JSONObject(TestServer.get(ADMIN + "recordsmetrics?current_page=" + number).body()).getJSONArray("recordsmetrics").getJSONObject(0).getJSONArray("all_app_records");
			for(Object app : page)
			{
				shop = "metrics-shop".equals(((JSONObject) app).getString("link_name")) ? (JSONObject) app : shop;
			}
		}
		assertEquals(3, shop.getLong("total_records"));
		JSONArray forms = shop.getJSONArray("form_details");
		assertEquals("Crates", forms.getJSONObject(0).getString("display_name"));
		assertEquals(3, forms.getJSONObject(0).getLong("total_records"));
		// A page that is no number is refused.
		assertEquals("GENERAL_ERROR", new JSONObject(TestServer.get(ADMIN + "recordsmetrics?current_page=first").body()).getString("code"));
	}

	@Test
	void anAiServiceOfTheCatalogueGetsItsSystemConnectionBeforeTheVendorChecksTheKey() throws Exception
	{
		// The integration catalogue's on-premise OpenAI service, made by the admin tools' connector jobs: a hidden system service of
		// API-key authentication (no client configuration).
		assertEquals("success", new JSONObject(send("POST", "/ConnectorInternalAction.action?connectorType=built_in",
				"{\"connector\":{\"display_name\":\"OpenAI\",\"connector_name\":\"OpenAI\",\"link_name\":\"openai_op\",\"auth_type\":24,\"category\":[1],\"is_hidden\":true}}")).getString("result"));
		send("POST", "/AuthenticationAction2.action?connectorType=built_in&connectorLinkName=openai_op", "{\"authentication\":{\"auth_type\":24,\"oauth_configuration\":{\"client_config_type\":0}}}");
		// The key is checked by the AI vendor (another system, not available here); the service's hidden system connection stands.
		assertEquals("GENERAL_ERROR", new JSONObject(send("POST", ADMIN + "ziasettings/openai_op/configuration", "{\"api_key\":\"sk-test\"}")).getString("code"));
		assertEquals(List.of(false), TestServer.sql("SELECT visible FROM Connection_Details WHERE link_name = ?", "internal_openai_op"));
	}
}
