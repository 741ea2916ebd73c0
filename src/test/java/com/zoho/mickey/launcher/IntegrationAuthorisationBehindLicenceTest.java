package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): a connection's key given through the authorisation jobs, on a built-in
 * connector of API-key authentication made by the admin tools' connector jobs (as IntegrationConnectionBehindLicenceTest),
 * which needs no outside sign-in: the bookings job (BookingsConnectionAction!createAuthorization), the authorisation job
 * (AuthorizationAction) and the org's integration resource (orgs/integration).
 */
// Before the other classes: IntegrationResource gives its authorisation no name, and the program refuses a user a second
// unnamed one (ConnectionUtil.isAuthNameAllowed; ServiceConnectionAction!add, in another class, makes one).
@Order(1)
@Tag("behind-licence")
class IntegrationAuthorisationBehindLicenceTest
{
	/** A built-in API-key connector asking for its key "api_key"; its version's id. */
	private static Long connector(String linkName) throws Exception
	{
		String built = send("POST", "/ConnectorInternalAction.action?connectorType=built_in",
				"{\"connector\":{\"display_name\":\"" + linkName + "\",\"connector_name\":\"" + linkName + "\",\"link_name\":\"" + linkName + "\",\"auth_type\":24,\"category\":[1]}}");
		assertEquals("success", new JSONObject(built).getString("result"), built);
		send("POST", "/AuthenticationAction2.action?connectorType=built_in&connectorLinkName=" + linkName, "{\"authentication\":{\"auth_type\":24,\"oauth_configuration\":{\"client_config_type\":0}}}");
		send("POST", "/AuthParamAction3.action?connectorType=built_in&connectorLinkName=" + linkName, "{\"authparam_all\":[{\"display_name\":\"API key\",\"link_name\":\"api_key\",\"api_link_name\":\"api_key\","
				+ "\"param_type\":1,\"data_type\":3,\"is_mandatory\":true,\"is_visible\":true}]}");
		return (Long) TestServer.sql("SELECT MAX(VERSION_ID) FROM Service_Meta_Details").get(0);
	}

	private static String send(String method, String path, String body) throws Exception
	{
		return TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + path)), method, body)).body();
	}

	private static String form(String path, String form) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(form))).body();
	}

	/** The connection as the Deluge agent reads it (AccountConnectionAPI). */
	private static JSONObject connection(String linkName) throws Exception
	{
		return new JSONObject(TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + "/AccountConnectionAPI.action?connectionLinkName=" + linkName)), "GET", "")
				.header("AGENT-TYPE", "ZohoDeluge")).body()).getJSONObject("connection");
	}

	/** The stored (encrypted) key of the connection's first authorisation. */
	private static String storedKey(JSONObject connection) throws Exception
	{
		return (String) TestServer.sql("SELECT AUTH_INFO FROM Creator_Connection_Authorization WHERE AUTHORIZATION_ID = ?",
				Long.valueOf(connection.getJSONArray("authorized_account").getJSONObject(0).getString("auth_id"))).get(0);
	}

	@Test
	void theBookingsJobAuthorisesAConnectionWithItsKey() throws Exception
	{
		Long version = connector("counter_api");
		assertEquals("front_counter", new JSONObject(form("/BookingsConnectionAction.action", "connectionName=Front+Counter&connectorId=" + version)).getString("linkName"));
		assertEquals("{\"status\":\"success\"}", form("/BookingsConnectionAction!createAuthorization.action", "connectionLinkName=front_counter&zc_auth_name=Desk+key&api_key=k-101"));
		// Read back by a second call: the connection is authorised under the name given, its key kept encrypted.
		JSONObject read = connection("front_counter");
		assertEquals("true Desk key", read.getBoolean("connected") + " " + read.getJSONArray("authorized_account").getJSONObject(0).getString("auth_name"));
		String key = storedKey(read);
		assertTrue(new JSONObject(key).has("api_key") && !key.contains("k-101"), key);
	}

	@Test
	void theAuthorisationJobAuthorisesAConnectionAndChecksTheNameIsFree() throws Exception
	{
		Long version = connector("crm_api");
		assertEquals("crm_feed", new JSONObject(form("/BookingsConnectionAction.action", "connectionName=Crm+Feed&connectorId=" + version)).getString("linkName"));
		assertEquals("{\"status\":\"success\"}", form("/AuthorizationAction.action", "connectionLinkName=crm_feed&authAccountName=Crm+key&api_key=k-202"));
		JSONObject read = connection("crm_feed");
		assertEquals("true Crm key", read.getBoolean("connected") + " " + read.getJSONArray("authorized_account").getJSONObject(0).getString("auth_name"));
		String key = storedKey(read);
		assertTrue(new JSONObject(key).has("api_key") && !key.contains("k-202"), key);
		// The name check: the name now taken answers 200, a free one 204.
		assertEquals(200, TestServer.get("/AuthorizationAction!fetch.action?authAccountName=Crm+key").statusCode());
		assertEquals(204, TestServer.get("/AuthorizationAction!fetch.action?authAccountName=Other+key").statusCode());
		// A second connection of the connector lists the key among the user's authorisations and reuses it.
		assertEquals("crm_audit", new JSONObject(form("/BookingsConnectionAction.action", "connectionName=Crm+Audit&connectorId=" + version)).getString("linkName"));
		String authId = read.getJSONArray("authorized_account").getJSONObject(0).getString("auth_id");
		assertEquals("{\"authorization\":[{\"name\":\"Crm key\",\"id\":\"" + authId + "\"}]}",
				new JSONObject(TestServer.get("/AuthorizationAction.action?connectionLinkName=crm_audit").body()).getJSONObject("authorizations").toString());
		assertEquals(204, TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + "/AuthorizationAction.action?connectionLinkName=crm_audit&entityReference="
				+ authId + "&authAccountName=Crm+key")), "PUT", "")).statusCode());
		JSONObject audit = connection("crm_audit");
		assertEquals("true " + authId, audit.getBoolean("connected") + " " + audit.getJSONArray("authorized_account").getJSONObject(0).getString("auth_id"));
	}

	@Test
	void theIntegrationResourceMakesAndAuthorisesAConnectionThenReusesIt() throws Exception
	{
		connector("tariff_api");
		send("POST", "/ResourceAction2.action?connectorLinkName=tariff_api", "{\"resource\":{\"display_name\":\"Tariffs\",\"link_name\":\"tariffs\",\"api_link_name\":\"tariffs\",\"visibility\":[1,2]}}");
		String path = "/api/v1/orgs/1/integration";
		JSONObject made = new JSONObject(send("POST", path, "{\"integration\":{\"connector_link_name\":\"tariff_api\",\"module\":\"tariffs\",\"auth_param\":{\"api_key\":\"k-303\"}}}"));
		assertEquals("{\"connection_link_name\":\"tariff_api_connection\",\"is_connected\":false,\"resource_config\":[],\"status\":\"success\"}",
				made.getJSONObject("integration").getJSONObject("response").toString());
		JSONObject read = connection("tariff_api_connection");
		assertTrue(read.getBoolean("connected"), read.toString());
		String key = storedKey(read);
		assertTrue(new JSONObject(key).has("api_key") && !key.contains("k-303"), key);
		// A second call finds the connection already authorised and makes none.
		assertEquals("{\"connection_link_name\":\"tariff_api_connection\",\"is_connected\":true,\"resource_config\":[]}", new JSONObject(send("POST", path,
				"{\"integration\":{\"connector_link_name\":\"tariff_api\",\"module\":\"tariffs\"}}")).getJSONObject("integration").getJSONObject("response").toString());
		assertEquals(List.of("tariff_api_connection"), TestServer.sql("SELECT LINK_NAME FROM Connection_Details WHERE LINK_NAME LIKE ?", "tariff%"));
	}
}
