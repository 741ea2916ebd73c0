/*
 * Exercises the connector and connection jobs of a running test server over HTTP and checks both
 * the JSON answers and the rows left in the store. Each test first makes its own connector under a
 * link name no other test uses, so tests share no connector state. Custom connectors come from the
 * connector job through connector; the bookings test builds a built-in one through the admin jobs.
 * Requests go out as JSON through send or as a form post through form. display reduces answer
 * arrays to their display names, so an ordered list compares as one string. TestServer.sql then
 * confirms what was or was not written, above all after a refused request.
 */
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
 * Behind the licence (BehindLicence gives the plan): the integration engine's jobs on the space's own (custom) connectors,
 * made by the connector jobs themselves: an API-key connector with its key parameter and scopes, and an OAuth 2 connector
 * whose client configuration is only stored (no outside sign-in is made); and the bookings connection jobs on a built-in
 * API-key connector made by the admin tools' connector jobs (as IntegrationBehindLicenceTest).
 */
@Tag("behind-licence")
class IntegrationConnectorBehindLicenceTest
{
	/**
	 * Key parameter shared by the connector-making and auth-param tests. Its display name is what
	 * display later yields, so those assertions expect "API Key".
	 */
	private static final String API_KEY = "{\"display_name\":\"API Key\",\"link_name\":\"api_key\",\"param_type\":1,\"data_type\":3,\"is_mandatory\":true}";

	/**
	 * Builds the request with TestServer.json and returns only the body text. The status code is
	 * dropped, so callers can assert only on the body.
	 */
	private static String send(String method, String path, String body) throws Exception
	{
		return TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + path)), method, body)).body();
	}

	/** A custom connector of API-key authentication, made by the connector job; its answer. */
	private static JSONObject connector(String linkName, String more) throws Exception
	{
		// Appends more verbatim inside the connector object, after auth_type 24, so more must be
		// empty or begin with a comma. For example, the scope argument below yields
		// ..."auth_type":24,"scope":[...]}. The answer is parsed with org.json, so an empty body
		// would make this throw.
		return new JSONObject(send("POST", "/ConnectorAction2.action?connectorType=custom",
				"{\"connector\":{\"display_name\":\"" + linkName + "\",\"link_name\":\"" + linkName + "\",\"auth_type\":24" + more + "}}"));
	}

	/**
	 * The cookie and the X-ZCSRF-TOKEN header carry the same value. The form text must already be
	 * URL-encoded, with spaces written as +.
	 */
	private static String form(String path, String form) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(form))).body();
	}

	/**
	 * Keeps the entries' order, so a read-back order can be compared as one string. An entry
	 * without display_name makes getString throw and fails the test.
	 */
	private static JSONArray display(JSONArray entries) throws Exception
	{
		JSONArray names = new JSONArray();
		entries.forEach(entry -> names.put(((JSONObject) entry).getString("display_name")));
		return names;
	}

	/**
	 * One flow on one connector: make it with a key parameter and a scope, edit it, read it back,
	 * list it, check a refused create, and delete a second connector.
	 */
	@Test
	void aCustomConnectorIsMadeWithItsKeyAndScopeThenChangedListedAndDeleted() throws Exception
	{
		JSONObject made = connector("ledger_feed", ",\"authparam\":[" + API_KEY + "],\"scope\":[{\"display_name\":\"Read\",\"value\":\"ledger.read\"}]");
		assertEquals("success", made.getString("result"), made.toString());
		assertEquals("ledger_feed", made.getString("linkName"));
		// A second connector: the connector count reads the first one's status (enabled when made).
		assertEquals("success", connector("ledger_archive", "").getString("result"));
		// connector set the display name to the link name ledger_feed at creation. This PUT turns
		// it into "Ledger Feed", as the query below confirms.
		assertEquals("{\"result\":\"success\"}", send("PUT", "/ConnectorAction2.action?connectorType=custom&connectorLinkName=ledger_feed",
				"{\"connector\":{\"display_name\":\"Ledger Feed\",\"description\":\"Daily ledger\"}}"));
		assertEquals(List.of("Ledger Feed"), TestServer.sql("SELECT display_name FROM User_Connector WHERE link_name = ?", "ledger_feed"));
		// Read back by a second call: the change, a draft not yet marked for approval, enabled, with its key parameter.
		JSONObject read = new JSONObject(TestServer.get("/ConnectorAction2.action?connectorType=custom&filter_type=custom&connectorLinkName=ledger_feed&entityReference=ledger_feed").body()).getJSONObject("connector");
		assertEquals("Daily ledger", read.getString("description"));
		assertEquals(0, read.getInt("stage"));
		assertTrue(read.getBoolean("is_enabled"), read.toString());
		assertEquals("[\"API Key\"]", display(read.getJSONArray("authparam")).toString());
		// The listing must hold the renamed first connector by its new display name. It must also
		// hold the second connector, found by ledger_archive because connector used that link name
		// as its display name too.
		String listed = TestServer.get("/ConnectorAction2.action?connectorType=custom&filter_type=custom").body();
		assertTrue(listed.contains("\"Ledger Feed\"") && listed.contains("\"ledger_archive\""), listed);
		// A key parameter without its data type is refused before anything is written.
		assertEquals("error", connector("ledger_stray", ",\"authparam\":[{\"display_name\":\"Key\",\"param_type\":1,\"is_mandatory\":true}]").getString("result"));
		assertEquals(List.of(), TestServer.sql("SELECT connector_id FROM User_Connector WHERE link_name = ?", "ledger_stray"));
		// Deletes the connector that has no parameters. The following query confirms its
		// User_Connector row is gone.
		assertEquals("{\"result\":\"success\"}", send("DELETE", "/ConnectorAction2.action?connectorType=custom&connectorLinkName=ledger_archive", ""));
		assertEquals(List.of(), TestServer.sql("SELECT connector_id FROM User_Connector WHERE link_name = ?", "ledger_archive"));
	}

	/**
	 * Auth params are posted as one batch under authparam_all and read back in posting order. They
	 * are deleted one at a time, naming the param's link name as entityReference.
	 */
	@Test
	void theAuthParamsOfACustomConnectorAreAddedReadAndDeleted() throws Exception
	{
		connector("quote_feed", "");
		// The same path serves the post, the get and the delete. The delete only appends
		// entityReference.
		String path = "/AuthParamAction.action?connectorType=custom&connectorLinkName=quote_feed";
		assertEquals("{\"result\":\"success\"}", send("POST", path, "{\"authparam_all\":[" + API_KEY
				+ ",{\"display_name\":\"Account\",\"link_name\":\"account\",\"param_type\":2,\"data_type\":1,\"is_mandatory\":false}]}"));
		assertEquals("[\"API Key\",\"Account\"]", display(new JSONObject(TestServer.get(path).body()).getJSONArray("authparam")).toString());
		// The delete's own answer is not checked. The later read, now showing only API Key, proves
		// the param is gone.
		send("DELETE", path + "&entityReference=account", "");
		assertEquals("[\"API Key\"]", display(new JSONObject(TestServer.get(path).body()).getJSONArray("authparam")).toString());
		// Parameters for a connector the space does not hold: an error, nothing stored.
		assertEquals("{\"result\":\"error\"}", send("POST", "/AuthParamAction.action?connectorType=custom&connectorLinkName=no_such_feed",
				"{\"authparam_all\":[{\"display_name\":\"Region\",\"link_name\":\"region\",\"param_type\":2,\"data_type\":1,\"is_mandatory\":false}]}"));
		// Looking up by display name shows that the batch for the unknown connector no_such_feed
		// stored nothing.
		assertEquals(List.of(), TestServer.sql("SELECT auth_param_id FROM User_Connector_Auth_Param WHERE display_name = ?", "Region"));
	}

	/**
	 * Unlike auth params, a scope is deleted by the scope_id taken from the read, not by a link
	 * name.
	 */
	@Test
	void theScopesOfACustomConnectorAreAddedReadAndDeleted() throws Exception
	{
		connector("stock_feed", "");
		String path = "/ScopeAction.action?connectorType=custom&connectorLinkName=stock_feed";
		assertEquals("{\"result\":\"success\"}", send("POST", path,
				"{\"scope_all\":[{\"display_name\":\"Read\",\"value\":\"stock.read\"},{\"display_name\":\"Write\",\"value\":\"stock.write\"}]}"));
		JSONArray scopes = new JSONObject(TestServer.get(path).body()).getJSONArray("scope");
		assertEquals("[\"Read\",\"Write\"]", display(scopes).toString());
		// Index 1 is Write, because the read returns the scopes in posting order, as the assertion
		// above shows.
		send("DELETE", path + "&entityReference=" + scopes.getJSONObject(1).getString("scope_id"), "");
		assertEquals("[\"Read\"]", display(new JSONObject(TestServer.get(path).body()).getJSONArray("scope")).toString());
		// A batch with a scope lacking its value is refused whole.
		assertEquals("{\"result\":\"error\"}", send("POST", path, "{\"scope_all\":[{\"display_name\":\"Trade\",\"value\":\"stock.trade\"},{\"display_name\":\"Admin\"}]}"));
		// Trade alone was valid. Its absence shows the whole batch is rejected when one scope,
		// Admin, lacks a value.
		assertEquals(List.of(), TestServer.sql("SELECT scope_id FROM User_Connector_Scope WHERE display_name = ?", "Trade"));
	}

	/**
	 * Uses the REST resource path under org 1 instead of the .action jobs. The connector starts
	 * with fx.read and gains fx.rates.
	 */
	@Test
	void theScopeResourceAddsAScopeAndRefusesAValueTheConnectorHolds() throws Exception
	{
		connector("fx_feed", ",\"scope\":[{\"display_name\":\"Read\",\"value\":\"fx.read\"}]");
		String path = "/api/v1/orgs/1/connector/fx_feed/scope";
		send("POST", path, "{\"scope\":{\"display_name\":\"Rates\",\"value\":\"fx.rates\"}}");
		assertEquals("[\"Read\",\"Rates\"]", display(new JSONObject(TestServer.get(path).body()).getJSONArray("scope")).toString());
		// The values are compared without case.
		JSONObject refused = new JSONObject(send("POST", path, "{\"scope\":{\"display_name\":\"Other\",\"value\":\"FX.RATES\"}}"));
		// FX.RATES differs from the stored fx.rates only in case, yet it is refused as
		// RESOURCE_ALREADY_EXISTS. The query shows no scope named Other was stored.
		assertEquals("RESOURCE_ALREADY_EXISTS", refused.getString("code"), refused.toString());
		assertEquals(List.of(), TestServer.sql("SELECT scope_id FROM User_Connector_Scope WHERE display_name = ?", "Other"));
	}

	/**
	 * Makes an OAuth connector (auth type 22) with a client id, a secret and two URLs, then posts
	 * a partial update to its authentication resource.
	 */
	@Test
	void theOAuthClientConfigurationOfACustomConnectorIsStoredAndReadBack() throws Exception
	{
		JSONObject made = new JSONObject(send("POST", "/ConnectorAction2.action?connectorType=custom", "{\"connector\":{\"display_name\":\"Crm Hub\",\"link_name\":\"crm_hub\",\"auth_type\":22,"
				+ "\"oauth_configuration\":{\"client_id\":\"cid-1\",\"client_secret\":\"secret-1\",\"authorize_url\":\"https://auth.example.test/authorize\",\"access_token_url\":\"https://auth.example.test/token\"}}}"));
		assertEquals("success", made.getString("result"), made.toString());
		String path = "/api/v1/orgs/1/connector/crm_hub/authentication";
		// The update sends only client_id and access_token_url. The reads below show client_secret
		// keeping secret-1, so fields left out are not cleared.
		send("POST", path, "{\"authentication\":{\"oauth_configuration\":{\"client_id\":\"cid-2\",\"access_token_url\":\"https://auth.example.test/v2/token\"}}}");
		JSONObject read = new JSONObject(TestServer.get(path).body()).getJSONObject("authentication");
		assertEquals("cid-2", read.getString("client_id"));
		assertEquals("secret-1", read.getString("client_secret"));
		assertEquals("https://auth.example.test/v2/token", read.getString("access_token_url"));
		// grant_type was never sent, yet it reads back as auth_code, so the server supplies it.
		assertEquals("auth_code", read.getString("grant_type"));
		// The client id is kept encrypted.
		assertTrue(!TestServer.sql("SELECT client_id FROM User_Connector_OAuth_Configuration WHERE connector_id = ?", Long.valueOf(made.getLong("serviceId"))).contains("cid-2"));
		// An authorisation server the connectors may not use is refused, and the configuration kept.
		JSONObject refused = new JSONObject(send("POST", path, "{\"authentication\":{\"oauth_configuration\":{\"client_id\":\"cid-3\",\"authorize_url\":\"https://api.twitter.com/oauth/authorize\"}}}"));
		// After the refusal the client id still reads cid-2, not cid-3, so the refused update
		// changes nothing.
		assertEquals("UNSUPPORTED_OPERATION", refused.getString("code"), refused.toString());
		assertEquals("cid-2", new JSONObject(TestServer.get(path).body()).getJSONObject("authentication").getString("client_id"));
	}

	/**
	 * Builds a built-in API-key connector through the admin jobs: the connector, its
	 * authentication and one key parameter, Desk Key. Its connector_id is then used as connectorId
	 * in both connection forms.
	 */
	@Test
	void theBookingsConnectionJobsMakeConnectionsOnABuiltInApiKeyConnector() throws Exception
	{
		assertEquals("success", new JSONObject(send("POST", "/ConnectorInternalAction.action?connectorType=built_in",
				"{\"connector\":{\"display_name\":\"Desk Api\",\"connector_name\":\"desk_api\",\"link_name\":\"desk_api\",\"auth_type\":24,\"category\":[1]}}")).getString("result"));
		send("POST", "/AuthenticationAction2.action?connectorType=built_in&connectorLinkName=desk_api", "{\"authentication\":{\"auth_type\":24,\"oauth_configuration\":{\"client_config_type\":0}}}");
		send("POST", "/AuthParamAction3.action?connectorType=built_in&connectorLinkName=desk_api", "{\"authparam_all\":[{\"display_name\":\"Desk Key\",\"link_name\":\"desk_key\",\"param_type\":1,\"data_type\":3,\"is_mandatory\":true,\"is_visible\":true}]}");
		String version = new JSONObject(TestServer.get("/ConnectorAction.action?connectorType=built_in&connectorLinkName=desk_api&entityReference=desk_api").body())
				.getJSONObject("connector").getString("connector_id");
		// The link name comes from the connection name: Front Desk becomes front_desk. No key has
		// been given yet, so isConnected is false.
		JSONObject booked = new JSONObject(form("/BookingsConnectionAction.action", "connectionName=Front+Desk&connectorId=" + version));
		assertEquals("front_desk", booked.getString("linkName"), booked.toString());
		assertEquals(false, booked.getBoolean("isConnected"));
		// A second connection on the same connector, made by the other connection job.
		JSONObject second = new JSONObject(form("/ConnectionAction2.action", "connectionName=Back+Desk&connectorId=" + version));
		assertEquals("back_desk", second.getString("linkName"), second.toString());
		// ORDER BY connection_name puts Back Desk before Front Desk whatever the creation order.
		assertEquals(List.of("Back Desk", "Front Desk"), TestServer.sql("SELECT connection_name FROM Connection_Details WHERE link_name IN (?, ?) ORDER BY connection_name", "front_desk", "back_desk"));
		// Read back by a second call: the connection's connector and the key the user gives later.
		for(String action : List.of("BookingsConnectionAction", "ConnectionAction2"))
		{
			// Both jobs are asked about front_desk, which only the bookings job made, so this
			// shows each job reads a connection the other made.
			JSONObject params = new JSONObject(TestServer.get("/" + action + "!getAuthParams.action?connectionLinkName=front_desk").body());
			assertEquals("desk_api", params.getJSONObject("connector").getString("link_name"), params.toString());
			assertEquals("[\"Desk Key\"]", display(params.getJSONArray("auth_params")).toString());
		}
		// A connector the catalogue does not hold: the general error answer, and no connection.
		JSONObject stray = new JSONObject(form("/BookingsConnectionAction.action", "connectionName=Stray+Desk&connectorId=99"));
		// connectorId 99 names no connector version. The job answers with error true, and the
		// query finds no Stray Desk row.
		assertTrue(stray.getBoolean("error"), stray.toString());
		assertEquals(List.of(), TestServer.sql("SELECT connection_id FROM Connection_Details WHERE connection_name = ?", "Stray Desk"));
	}
}
