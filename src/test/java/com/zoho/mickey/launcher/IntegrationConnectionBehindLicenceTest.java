package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): the jobs on a connection, on a built-in connector of API-key
 * authentication made by the admin tools' connector jobs (as IntegrationBehindLicenceTest), which needs no outside sign-in.
 * The v2 API's account connections and authorisations (AccountConnectionAPI, AccountAuthorisationAPI, called as the Deluge
 * agent calls them: header AGENT-TYPE ZohoDeluge), the admin's connections (ConnectionActionAPI, outside an application) and an
 * application's service connection made with the connector's key (ServiceConnectionAction); a connection's resources
 * (ActionConfiguration!getResources).
 */
@Tag("behind-licence")
class IntegrationConnectionBehindLicenceTest
{
	/**
	 * A built-in connector of API-key authentication (auth type 24), one for each test: deleting a connector's last connection
	 * also deletes its connected service (ZCUserConnectionProcessor), and a later connection on it would find that gone (see the
	 * report: the persistence stand-in does not follow the foreign keys on delete). Its version's id.
	 */
	private static Long connector(String linkName) throws Exception
	{
		String built = call("POST", "/ConnectorInternalAction.action?connectorType=built_in",
				"{\"connector\":{\"display_name\":\"" + linkName + "\",\"connector_name\":\"" + linkName + "\",\"link_name\":\"" + linkName + "\",\"auth_type\":24,\"category\":[1]}}", false).body();
		assertEquals("success", new JSONObject(built).getString("result"), built);
		call("POST", "/AuthenticationAction2.action?connectorType=built_in&connectorLinkName=" + linkName, "{\"authentication\":{\"auth_type\":24,\"oauth_configuration\":{\"client_config_type\":0}}}", false);
		return (Long) TestServer.sql("SELECT MAX(VERSION_ID) FROM Service_Meta_Details").get(0);
	}

	private static HttpResponse<String> call(String method, String path, String body, boolean deluge) throws Exception
	{
		HttpRequest.Builder request = TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + path)), method, body);
		if(deluge)
		{
			request.header("AGENT-TYPE", "ZohoDeluge");
		}
		return TestServer.send(request);
	}

	private static JSONObject deluge(String method, String path, String body) throws Exception
	{
		return new JSONObject(call(method, path, body, true).body());
	}

	private static List<String> linkNames(JSONArray connections)
	{
		List<String> names = new java.util.ArrayList<>();
		for(int i = 0; i < connections.length(); i++)
		{
			names.add(connections.getJSONObject(i).getString("link_name"));
		}
		return names;
	}

	@Test
	void theDelugeAgentMakesListsReadsRenamesAndDeletesAnAccountConnection() throws Exception
	{
		connector("sales_api");
		JSONObject added = deluge("POST", "/AccountConnectionAPI.action", "{\"data\":{\"connector_link_name\":\"sales_api\",\"is_user_based\":false,\"connection_name\":\"Ledger Sales\"}}");
		assertEquals("3000 ledger_sales sales_api false", added.getInt("code") + " " + added.getJSONObject("data").getString("link_name") + " "
				+ added.getJSONObject("data").getJSONObject("connector").getString("link_name") + " " + added.getJSONObject("data").getBoolean("connected"));
		assertEquals(List.of("Ledger Sales"), TestServer.sql("SELECT CONNECTION_NAME FROM Connection_Details WHERE LINK_NAME = ?", "ledger_sales"));
		assertTrue(linkNames(deluge("GET", "/AccountConnectionAPI.action", "").getJSONArray("connections")).contains("ledger_sales"));
		JSONObject renamed = deluge("PUT", "/AccountConnectionAPI.action?connectionLinkName=ledger_sales", "{\"data\":{\"link_name\":\"ledger_sales\",\"connection_name\":\"Ledger Sales EU\"}}");
		assertEquals("{\"code\":3000,\"data\":{\"is_connected\":false,\"link_name\":\"ledger_sales\"}}", renamed.toString());
		assertEquals("Ledger Sales EU", deluge("GET", "/AccountConnectionAPI.action?connectionLinkName=ledger_sales", "").getJSONObject("connection").getString("display_name"));
		assertEquals("{\"code\":3000,\"message\":\"Connection deleted successfully\"}", deluge("DELETE", "/AccountConnectionAPI.action?connectionLinkName=ledger_sales", "").toString());
		assertEquals(List.of(), TestServer.sql("SELECT CONNECTION_ID FROM Connection_Details WHERE LINK_NAME = ?", "ledger_sales"));
		assertFalse(linkNames(deluge("GET", "/AccountConnectionAPI.action", "").getJSONArray("connections")).contains("ledger_sales"));
		// Another caller than the Deluge agent is refused; a connection that is not there is not deleted.
		String refused = TestServer.failure(call("GET", "/AccountConnectionAPI.action", "", false));
		assertTrue(refused.contains("APIV2Exception") && refused.contains("zohoDelugeAgentValidation"), refused);
		String missing = TestServer.failure(call("DELETE", "/AccountConnectionAPI.action?connectionLinkName=ledger_sales", "", true));
		assertTrue(missing.contains("ResourceException") && missing.contains("ConnectionOperationUtil.deleteConnection"), missing);
	}

	@Test
	void anApiKeyAuthorisesAConnectionAndIsReusedByAnother() throws Exception
	{
		connector("books_api");
		// The connection made in the integration page (ConnectionAction), then its key given through the v2 API.
		String made = TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/ConnectionAction.action")).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString("link_name=books_api&connection_name=Cash+Books"))).body();
		assertEquals("success", new JSONObject(made).getString("result"), made);
		assertEquals("{\"code\":3000}", deluge("POST", "/AccountAuthorisationAPI.action?connectionLinkName=cash_books", "{\"data\":{\"zc_auth_name\":\"Books key\",\"auth_params\":{\"api_key\":\"k-123\"}}}").toString());
		Object authId = TestServer.sql("SELECT AUTHORIZATION_ID FROM Connection_Authorization WHERE AUTH_NAME = ?", "Books key").get(0);
		assertEquals(List.of(1L), TestServer.sql("SELECT COUNT(*) FROM Creator_Connection_Authorization WHERE AUTHORIZATION_ID = ? AND AUTH_INFO IS NOT NULL", authId));
		JSONObject books = deluge("GET", "/AccountConnectionAPI.action?connectionLinkName=cash_books", "").getJSONObject("connection");
		assertEquals("true Books key " + authId, books.getBoolean("connected") + " " + books.getJSONArray("authorized_account").getJSONObject(0).getString("auth_name") + " "
				+ books.getJSONArray("authorized_account").getJSONObject(0).getString("auth_id"));
		// A second connection of the connector lists the key among the user's authorisations, reuses it and tests it.
		deluge("POST", "/AccountConnectionAPI.action", "{\"data\":{\"connector_link_name\":\"books_api\",\"is_user_based\":false,\"connection_name\":\"Ledger Audit\"}}");
		assertEquals("[{\"name\":\"Books key\",\"id\":\"" + authId + "\"}]",
				deluge("GET", "/AccountAuthorisationAPI.action?connectionLinkName=ledger_audit", "").getJSONObject("data").getJSONArray("authorization").toString());
		assertEquals("{\"code\":3000,\"message\":\"Authorisation updated successfully\"}",
				deluge("PUT", "/AccountAuthorisationAPI.action?connectionLinkName=ledger_audit&authID=" + authId, "{\"data\":{\"auth_name\":\"Books key\"}}").toString());
		JSONObject audit = deluge("GET", "/AccountConnectionAPI.action?connectionLinkName=ledger_audit", "").getJSONObject("connection");
		assertEquals("true " + authId, audit.getBoolean("connected") + " " + audit.getJSONArray("authorized_account").getJSONObject(0).getString("auth_id"));
		assertEquals("{\"code\":3000,\"message\":\"The connection is working as expected.\"}",
				deluge("GET", "/AccountAuthorisationAPI.action?connectionLinkName=ledger_audit&authID=" + authId, "").toString());
		// A second key under a name the user already gave is refused, and nothing more is stored.
		String taken = TestServer.failure(call("POST", "/AccountAuthorisationAPI.action?connectionLinkName=ledger_audit", "{\"data\":{\"zc_auth_name\":\"Books key\",\"auth_params\":{\"api_key\":\"k-456\"}}}", true));
		assertTrue(taken.contains("APIV2Exception") && taken.contains("AccountAuthorisationAPI.add"), taken);
		assertEquals(List.of(1L), TestServer.sql("SELECT COUNT(*) FROM Connection_Authorization WHERE AUTH_NAME = ?", "Books key"));
	}

	@Test
	void theAdminMakesRenamesListsAndDeletesAConnectionOfAConnectorVersion() throws Exception
	{
		Long versionId = connector("payroll_api");
		JSONObject added = new JSONObject(call("POST", "/ConnectionActionAPI.action",
				"{\"data\":{\"service_version_id\":" + versionId + ",\"is_user_based\":false,\"is_environment_based\":false,\"connection_name\":\"Ledger Payroll\"}}", false).body());
		assertEquals("3000 ledger_payroll Ledger Payroll", added.getInt("code") + " " + added.getJSONObject("data").getString("link_name") + " " + added.getJSONObject("data").getString("display_name"));
		assertEquals("{\"code\":3000,\"data\":{\"is_connected\":false,\"link_name\":\"ledger_payroll\"}}", call("PUT", "/ConnectionActionAPI.action?connectionLinkName=ledger_payroll",
				"{\"data\":{\"link_name\":\"ledger_payroll\",\"connection_name\":\"Ledger Payroll UK\"}}", false).body());
		assertEquals(List.of("Ledger Payroll UK"), TestServer.sql("SELECT CONNECTION_NAME FROM Connection_Details WHERE LINK_NAME = ?", "ledger_payroll"));
		assertTrue(linkNames(new JSONObject(TestServer.get("/ConnectionActionAPI.action").body()).getJSONArray("connections")).contains("ledger_payroll"));
		JSONObject read = new JSONObject(TestServer.get("/ConnectionActionAPI.action?connectionLinkName=ledger_payroll").body()).getJSONObject("connection");
		assertEquals("Ledger Payroll UK payroll_api 24", read.getString("display_name") + " " + read.getJSONObject("connector").getString("link_name") + " " + read.getJSONObject("connector").getInt("auth_type"));
		assertEquals("{\"code\":3000,\"status\":\"success\"}", call("DELETE", "/ConnectionActionAPI.action?connectionLinkName=ledger_payroll", "", false).body());
		assertEquals(List.of(), TestServer.sql("SELECT CONNECTION_ID FROM Connection_Details WHERE LINK_NAME = ?", "ledger_payroll"));
		// A connection that is not there is not read.
		String missing = TestServer.failure(TestServer.get("/ConnectionActionAPI.action?connectionLinkName=ledger_payroll"));
		assertTrue(missing.contains("APIV2Exception") && missing.contains("ConnectionActionAPI.getConnection"), missing);
	}

	/** A POST of the form to the application's service connection job. */
	private static JSONObject service(String form) throws Exception
	{
		return new JSONObject(TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/admin_localhost/conn-desk/ServiceConnectionAction!add.action"))
				.header("Content-Type", "application/x-www-form-urlencoded").header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1")
				.POST(HttpRequest.BodyPublishers.ofString(form))).body());
	}

	@Test
	void anApplicationsServiceConnectionIsMadeWithItsKeyAndRenamed() throws Exception
	{
		Long versionId = connector("helpdesk_api");
		// The connector asks for its key (an auth param made by the admin tools); the application is made on the home page.
		call("POST", "/AuthParamAction3.action?connectorLinkName=helpdesk_api", "{\"authparam\":{\"display_name\":\"API key\",\"link_name\":\"api_key\",\"api_link_name\":\"api_key\",\"data_type\":1,"
				+ "\"is_mandatory\":true,\"is_visible\":true,\"param_type\":1}}", false);
		TestServer.get("/HomePage!CreateApplication.action?appName=Conn+Desk&createType=addForm&appAccess=private&formOption=scratch&formName=Desk_Home");
		JSONObject added = service("connectorId=" + versionId + "&connectionName=Desk+Feed&isConnectionPage=false&api_key=k-789");
		assertEquals("desk_feed Desk Feed", added.getString("connectionLinkName") + " " + added.getString("connectionName"));
		Object connectionId = TestServer.sql("SELECT CONNECTION_ID FROM Connection_Details WHERE LINK_NAME = ?", "desk_feed").get(0);
		assertEquals(String.valueOf(connectionId), added.getString("connectionId"));
		// The key is kept encrypted with the connection's authorisation, which the connection reads as authorised.
		JSONObject read = deluge("GET", "/AccountConnectionAPI.action?connectionLinkName=desk_feed", "").getJSONObject("connection");
		assertTrue(read.getBoolean("connected"), read.toString());
		String key = (String) TestServer.sql("SELECT AUTH_INFO FROM Creator_Connection_Authorization WHERE AUTHORIZATION_ID = ?",
				Long.valueOf(read.getJSONArray("authorized_account").getJSONObject(0).getString("auth_id"))).get(0);
		assertTrue(new JSONObject(key).has("api_key") && !key.contains("k-789"), key);
		JSONObject edited = service("connectorId=" + versionId + "&connectionName=Desk+Feed+EU&isConnectionPage=false&connectionAction=EDIT&connectionId=" + connectionId);
		assertEquals("desk_feed Desk Feed EU", edited.getString("connectionLinkName") + " " + edited.getString("connectionName"));
		assertEquals(List.of("Desk Feed EU"), TestServer.sql("SELECT CONNECTION_NAME FROM Connection_Details WHERE CONNECTION_ID = ?", connectionId));
		// A connector version that is not there: the job's failure answer, and no connection.
		assertEquals("{\"message\":\"Error while adding the connection\",\"status\":\"failure\"}", service("connectorId=1&connectionName=Stray&isConnectionPage=false").toString());
		assertEquals(List.of(), TestServer.sql("SELECT CONNECTION_ID FROM Connection_Details WHERE CONNECTION_NAME = ?", "Stray"));
	}

	@Test
	void aConnectionsResourcesAreListedByWhereTheyAreShown() throws Exception
	{
		connector("quote_api");
		// A resource of the connector, made by the admin tools, shown when a connection or an action is made (visibility 1, 2).
		call("POST", "/ResourceAction2.action?connectorLinkName=quote_api", "{\"resource\":{\"display_name\":\"Quotes\",\"link_name\":\"quotes\",\"api_link_name\":\"quotes\",\"visibility\":[1,2]}}", false);
		deluge("POST", "/AccountConnectionAPI.action", "{\"data\":{\"connector_link_name\":\"quote_api\",\"is_user_based\":false,\"connection_name\":\"Quote Feed\"}}");
		JSONArray listed = new JSONObject(TestServer.get("/ActionConfiguration!getResources.action?entityReference=quote_feed&visibility=action_creation").body()).getJSONArray("resources");
		assertEquals("Quotes quotes false", listed.getJSONObject(0).getString("display_name") + " " + listed.getJSONObject(0).getString("api_link_name") + " " + listed.getJSONObject(0).getBoolean("is_dynamic"));
		assertEquals(1, listed.length());
		// Not among those of the setup.
		assertEquals("{\"resources\":[]}", TestServer.get("/ActionConfiguration!getResources.action?entityReference=quote_feed&visibility=setup").body());
	}
}
