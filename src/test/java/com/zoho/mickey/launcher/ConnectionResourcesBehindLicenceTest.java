/*
 * Drives the org's connection resources over HTTP against TestServer and checks each answer both
 * in the REST body and in the tables behind it. Every test first builds its own built-in API-key
 * connector through connector(), with a distinct link name, then makes connections either through
 * the REST collection or through BookingsConnectionAction, the latter needing the connector's
 * version id. The send and form helpers carry every request; linkNames and access read the list
 * and access resources back. The tests share the server's database, so applications and
 * connections made here or by other classes stay visible, and assertions on shared lists test
 * membership rather than exact content.
 */
package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): the org's connection resources (orgs/connection and its sub-resources
 * authenticate, module, references, access, authorization), on a connection of a built-in API-key connector made by the
 * admin tools' connector jobs and the bookings connection job (as IntegrationAuthorisationBehindLicenceTest).
 */
// Before the other classes, IntegrationAuthorisationBehindLicenceTest's too: the authorization sub-resource gives its
// authorisation no name, and the program refuses a user a second unnamed one (ConnectionUtil.isAuthNameAllowed); the
// authorisation it makes is then named through the sub-resource, so none of this class's stays unnamed.
@Order(0)
@Tag("behind-licence")
class ConnectionResourcesBehindLicenceTest
{
	/**
	 * Builds a connector in three admin steps: the connector itself with auth_type 24, its
	 * authentication setup, and one mandatory visible parameter api_key. Only the first step's
	 * result is asserted; the later tests rely on the other two, for example when authenticate
	 * reports api_key as mandatory. The returned id is the highest VERSION_ID in
	 * Service_Meta_Details, taken as the version of the connector just made, and callers pass it
	 * as connectorId.
	 */
	private static Long connector(String linkName) throws Exception
	{
		String built = send("POST", "/ConnectorInternalAction.action?connectorType=built_in",
				"{\"connector\":{\"display_name\":\"" + linkName + "\",\"connector_name\":\"" + linkName + "\",\"link_name\":\"" + linkName + "\",\"auth_type\":24,\"category\":[1]}}").body();
		assertEquals("success", new JSONObject(built).getString("result"), built);
		send("POST", "/AuthenticationAction2.action?connectorType=built_in&connectorLinkName=" + linkName, "{\"authentication\":{\"auth_type\":24,\"oauth_configuration\":{\"client_config_type\":0}}}");
		send("POST", "/AuthParamAction3.action?connectorType=built_in&connectorLinkName=" + linkName, "{\"authparam_all\":[{\"display_name\":\"API key\",\"link_name\":\"api_key\",\"api_link_name\":\"api_key\","
				+ "\"param_type\":1,\"data_type\":3,\"is_mandatory\":true,\"is_visible\":true}]}");
		// MAX yields a single row, so the query's list has exactly one element.
		return (Long) TestServer.sql("SELECT MAX(VERSION_ID) FROM Service_Meta_Details").get(0);
	}

	/**
	 * Builds the request on TestServer's base URL and lets TestServer.json give it the method and
	 * the JSON body; the whole response is returned so callers can check the status as well as the
	 * body.
	 */
	private static HttpResponse<String> send(String method, String path, String body) throws Exception
	{
		return TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + path)), method, body));
	}

	/**
	 * Posts a url-encoded form with the same value t1 in the zccpn_cookie cookie and the
	 * X-ZCSRF-TOKEN header, and returns only the body.
	 */
	private static String form(String path, String form) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(form))).body();
	}

	/**
	 * Collection of org 1; a connection's own resource and its sub-resources are reached by
	 * appending "/" and the connection's link name.
	 */
	private static final String ORG_CONNECTIONS = "/api/v1/orgs/1/connection";

	/**
	 * A connection made through the collection takes its link name from its display name: "Parcel
	 * Ops" becomes parcel_ops. It reports connected false because no authorisation exists yet.
	 */
	@Test
	void theConnectionResourceMakesReadsRenamesAndDeletesAConnection() throws Exception
	{
		connector("parcel_api");
		JSONObject made = new JSONObject(send("POST", ORG_CONNECTIONS, "{\"connection\":{\"connection_name\":\"Parcel Ops\",\"link_name\":\"parcel_api\",\"type\":\"built_in\"}}").body())
				.getJSONObject("connection").getJSONObject("response");
		// The three values are joined into one string so a failure shows all of them at once.
		assertEquals("parcel_ops parcel_api false", made.getString("link_name") + " " + made.getJSONObject("connector").getString("link_name") + " " + made.getBoolean("connected"));
		assertEquals(List.of("Parcel Ops"), TestServer.sql("SELECT CONNECTION_NAME FROM Connection_Details WHERE LINK_NAME = ?", "parcel_ops"));
		JSONObject read = new JSONObject(send("GET", ORG_CONNECTIONS + "/parcel_ops", "").body()).getJSONObject("connection");
		assertEquals("Parcel Ops " + made.getString("connection_id") + " false", read.getString("display_name") + " " + read.getString("connection_id") + " " + read.getBoolean("connected"));
		// Only the display name changes; the link name parcel_ops stays, so the following query
		// still finds the row.
		assertEquals(200, send("PUT", ORG_CONNECTIONS + "/parcel_ops", "{\"connection\":{\"connection_name\":\"Parcel Ops Two\"}}").statusCode());
		assertEquals(List.of("Parcel Ops Two"), TestServer.sql("SELECT CONNECTION_NAME FROM Connection_Details WHERE LINK_NAME = ?", "parcel_ops"));
		assertEquals("{\"deleted\":true}", send("DELETE", ORG_CONNECTIONS + "/parcel_ops", "").body());
		assertEquals(List.of(), TestServer.sql("SELECT CONNECTION_ID FROM Connection_Details WHERE LINK_NAME = ?", "parcel_ops"));
		// A connection no longer there: the resource answers its general error.
		assertEquals(500, send("GET", ORG_CONNECTIONS + "/parcel_ops", "").statusCode());
	}

	@Test
	void theSubResourcesDescribeAConnectionsKeyModuleReferencesAndAccess() throws Exception
	{
		// The version id is needed only by the bookings action below.
		Long version = connector("parcel_key_api");
		send("POST", "/ResourceAction2.action?connectorLinkName=parcel_key_api", "{\"resource\":{\"display_name\":\"Parcels\",\"link_name\":\"parcels\",\"api_link_name\":\"parcels\",\"visibility\":[1,2]}}");
		// The bookings action answers with the link name it derived: "Parcel Feed" gives
		// parcel_feed.
		assertEquals("parcel_feed", new JSONObject(form("/BookingsConnectionAction.action", "connectionName=Parcel+Feed&connectorId=" + version)).getString("linkName"));
		String c = ORG_CONNECTIONS + "/parcel_feed";
		JSONObject authenticate = new JSONObject(send("GET", c + "/authenticate", "").body()).getJSONObject("authenticate");
		assertEquals("parcel_key_api api_key true", authenticate.getJSONObject("connector").getString("link_name") + " "
				+ authenticate.getJSONArray("authparam").getJSONObject(0).getString("link_name") + " " + authenticate.getJSONArray("authparam").getJSONObject(0).getBoolean("is_mandatory"));
		// The module's resource_config is empty because the resource was made with no config
		// fields.
		assertEquals("{\"module\":{\"resource_config\":[],\"link_name\":\"parcels\",\"has_config_fields\":false}}", send("GET", c + "/module/parcels", "").body());
		assertEquals(false, new JSONObject(send("GET", c + "/references", "").body()).getJSONArray("references").getJSONObject(0).getBoolean("hasReference"));
		// The space's applications (those other classes made), none allowed the connection.
		String access = send("GET", c + "/access", "").body();
		// Checked as text because the access list holds every application of the space, whose
		// number depends on the other classes.
		assertEquals(false, access.contains("\"isAllowed\":true"), access);
	}

	/**
	 * Lists connections with the given query string, which starts with "?", and keeps their link
	 * names in the order the resource returns them.
	 */
	private static List<String> linkNames(String list) throws Exception
	{
		List<String> names = new ArrayList<>();
		JSONArray connections = new JSONObject(send("GET", ORG_CONNECTIONS + list, "").body()).getJSONArray("connection");
		for(int i = 0; i < connections.length(); i++)
		{
			names.add(connections.getJSONObject(i).getString("link_name"));
		}
		return names;
	}

	@Test
	void theListByContextOrConnectorAndTheModuleListShowTheConnectionsAndTheirSetupModules() throws Exception
	{
		// Two resources follow: f2_shipments with visibility 4 and f2_depots with visibility 1.
		Long version = connector("f2_courier_api");
		send("POST", "/ResourceAction2.action?connectorLinkName=f2_courier_api", "{\"resource\":{\"display_name\":\"Shipments\",\"link_name\":\"f2_shipments\",\"api_link_name\":\"shipments\",\"visibility\":[4]}}");
		send("POST", "/ResourceAction2.action?connectorLinkName=f2_courier_api", "{\"resource\":{\"display_name\":\"Depots\",\"link_name\":\"f2_depots\",\"api_link_name\":\"depots\",\"visibility\":[1]}}");
		assertEquals("courier_feed", new JSONObject(form("/BookingsConnectionAction.action", "connectionName=Courier+Feed&connectorId=" + version)).getString("linkName"));
		assertEquals(201, send("POST", ORG_CONNECTIONS, "{\"connection\":{\"connection_name\":\"Courier Two\",\"link_name\":\"f2_courier_api\",\"type\":\"built_in\"}}").statusCode());
		// The set-up context (3) lists the space's connections; a connector's filter only its own.
		List<String> setup = linkNames("?filter_context=3");
		assertTrue(setup.contains("courier_feed") && setup.contains("courier_two"), setup.toString());
		// Filtering by connector gives exactly this connector's two connections, first the
		// bookings one, then the REST one.
		assertEquals(List.of("courier_feed", "courier_two"), linkNames("?filter_connector=f2_courier_api"));
		// The module list holds the connector's resources shown in the set-up (visibility 4), not those of a connection's making.
		JSONArray modules = new JSONObject(send("GET", ORG_CONNECTIONS + "/courier_feed/module", "").body()).getJSONArray("module");
		// Length 1 shows that f2_depots, visibility 1, is left out; only f2_shipments, visibility
		// 4, is listed, with its api link name shipments.
		assertEquals("1 f2_shipments shipments", modules.length() + " " + modules.getJSONObject(0).getString("link_name") + " " + modules.getJSONObject(0).getString("api_link_name"));
		// A context that is not a number: the resource's general error.
		assertEquals(500, send("GET", ORG_CONNECTIONS + "?filter_context=setup", "").statusCode());
	}

	/**
	 * Returns the access entry of the given application, or null if the list has none; callers
	 * call getBoolean on the result straight away, so a missing application fails the test with a
	 * NullPointerException.
	 */
	private static JSONObject access(String connection, String appLinkName) throws Exception
	{
		JSONArray apps = new JSONObject(send("GET", ORG_CONNECTIONS + "/" + connection + "/access", "").body()).getJSONArray("access");
		for(int i = 0; i < apps.length(); i++)
		{
			if(apps.getJSONObject(i).getString("appLinkName").equals(appLinkName))
			{
				return apps.getJSONObject(i);
			}
		}
		return null;
	}

	@Test
	void anApplicationIsAllowedTheConnectionAndRevokedThroughItsAccessSubResource() throws Exception
	{
		Long version = connector("f2_depot_api");
		assertEquals("depot_feed", new JSONObject(form("/BookingsConnectionAction.action", "connectionName=Depot+Feed&connectorId=" + version)).getString("linkName"));
		// Application names give the link names the test uses: "Depot Desk" becomes depot-desk and
		// "Depot Yard" becomes depot-yard.
		TestServer.get("/HomePage!CreateApplication.action?appName=Depot+Desk&createType=addForm&appAccess=private&formOption=scratch&formName=Crates");
		TestServer.get("/HomePage!CreateApplication.action?appName=Depot+Yard&createType=addForm&appAccess=private&formOption=scratch&formName=Bays");
		String c = ORG_CONNECTIONS + "/depot_feed";
		// One row per access of an application to depot_feed, as "IS_ALLOWED IS_REFERENCED"; an
		// empty list means the access row does not exist.
		String rows = "SELECT c.IS_ALLOWED || ' ' || c.IS_REFERENCED FROM Application_Connection c JOIN WebApplication a ON a.APPLICATION_ID = c.APPLICATION_ID"
				+ " JOIN Connection_Details d ON d.CONNECTION_ID = c.CONNENCTION_ID WHERE a.LINK_NAME = ? AND d.LINK_NAME = 'depot_feed'";
		assertEquals(201, send("POST", c + "/access", "{\"access\":{\"appLinkName\":\"depot-desk\",\"isAllowed\":true}}").statusCode());
		assertEquals(List.of("true false"), TestServer.sql(rows, "depot-desk"));
		// Each access call makes its own GET of the access list.
		assertEquals("true false", access("depot_feed", "depot-desk").getBoolean("isAllowed") + " " + access("depot_feed", "depot-desk").getBoolean("hasReference"));
		assertEquals(false, access("depot_feed", "depot-yard").getBoolean("isAllowed"));
		// The application's references to the connection: none, its script names none.
		JSONObject references = new JSONObject(send("GET", c + "/references?search=depot-desk", "").body()).getJSONArray("references").getJSONObject(0);
		assertEquals("false [] []", references.getBoolean("hasReference") + " " + references.getJSONArray("workflowsAndFuntions") + " " + references.getJSONArray("formsAndFields"));
		// Revoked, an access that nothing references is dropped.
		assertEquals(201, send("POST", c + "/access", "{\"access\":{\"appLinkName\":\"depot-desk\",\"isAllowed\":false}}").statusCode());
		// Revoking with no reference deletes the row instead of setting IS_ALLOWED to false, yet
		// the access list still shows the application, with isAllowed false.
		assertEquals(List.of(), TestServer.sql(rows, "depot-desk"));
		assertEquals(false, access("depot_feed", "depot-desk").getBoolean("isAllowed"));
		// An application the space lacks: the general error, nothing written.
		assertEquals(500, send("POST", c + "/access", "{\"access\":{\"appLinkName\":\"depot-none\",\"isAllowed\":true}}").statusCode());
		assertEquals(500, send("GET", c + "/references?search=depot-none", "").statusCode());
	}

	@Test
	void aConnectionNotYetAuthorisedIsAuthorisedThroughItsAuthorizationSubResource() throws Exception
	{
		Long version = connector("f2_relay_api");
		// Two connections of the same connector: relay_feed gets authorised, relay_two stays
		// without authorisation and is later offered relay_feed's.
		assertEquals("relay_feed", new JSONObject(form("/BookingsConnectionAction.action", "connectionName=Relay+Feed&connectorId=" + version)).getString("linkName"));
		assertEquals(201, send("POST", ORG_CONNECTIONS, "{\"connection\":{\"connection_name\":\"Relay Two\",\"link_name\":\"f2_relay_api\",\"type\":\"built_in\"}}").statusCode());
		String c = ORG_CONNECTIONS + "/relay_feed";
		// Not yet authorised: no primary authorisation, none to switch to.
		assertEquals("{\"authorization\":[]}", send("GET", c + "/authorization", "").body());
		// The API key is given under the parameter's link name api_key, as the connector defined
		// it.
		HttpResponse<String> added = send("POST", c + "/authorization", "{\"authorization\":{\"auth_param\":{\"api_key\":\"k-f2-relay\"}}}");
		assertEquals("201 {\"status\":\"success\"}", added.statusCode() + " " + new JSONObject(added.body()).getJSONObject("authorization").getJSONObject("response"));
		List<Object> stored = TestServer.sql("SELECT a.AUTHORIZATION_ID || ' ' || a.IS_CONNECTED || ' ' || a.STATUS FROM Connection_Authorization a"
				+ " JOIN Connection_Environment_Authorization ea ON ea.AUTHORIZATION_ID = a.AUTHORIZATION_ID JOIN Connection_Environment e ON e.CONNECTION_ENVIRONMENT_ID = ea.CONNECTION_ENVIRONMENT_ID"
				+ " JOIN Connection_Details d ON d.CONNECTION_ID = e.CONNECTION_ID WHERE d.LINK_NAME = 'relay_feed'");
		assertEquals(1, stored.size(), stored.toString());
		// The row is "id connected status"; the id is its first space-separated token, and the
		// next line checks the rest, connected true and status 1.
		String authId = ((String) stored.get(0)).split(" ")[0];
		assertEquals(authId + " true 1", stored.get(0));
		String key = (String) TestServer.sql("SELECT AUTH_INFO FROM Creator_Connection_Authorization WHERE AUTHORIZATION_ID = ?", Long.valueOf(authId)).get(0);
		// The stored AUTH_INFO text does not contain the key as it was sent.
		assertEquals(false, key.contains("k-f2-relay"), key);
		assertEquals(true, new JSONObject(send("GET", c, "").body()).getJSONObject("connection").getBoolean("connected"));
		// The production environment's connected accounts: the admin's, the primary one.
		JSONObject accounts = new JSONObject(send("GET", c + "/authorization?search=production", "").body()).getJSONArray("authorization").getJSONObject(0);
		assertEquals("true true " + authId + " true", accounts.getBoolean("current_user_authorized") + " " + accounts.getBoolean("is_primary_user") + " "
				+ accounts.getJSONObject("current_user_account").getString("authId") + " " + accounts.getJSONObject("current_user_account").getBoolean("is_primary"));
		// The connection of the same connector not yet authorised is offered the admin's authorisation, by its connection's name,
		// then by the name it is given.
		assertEquals("[{\"authName\":\"Relay Feed\",\"isAuthName\":false,\"authId\":\"" + authId + "\"}]",
				new JSONObject(send("GET", ORG_CONNECTIONS + "/relay_two/authorization", "").body()).getJSONArray("authorization").toString());
		assertEquals(200, send("PUT", c + "/authorization/" + authId, "{\"authorization\":{\"accountName\":\"Relay key\"}}").statusCode());
		assertEquals("[{\"authName\":\"Relay key\",\"isAuthName\":true,\"authId\":\"" + authId + "\"}]",
				new JSONObject(send("GET", ORG_CONNECTIONS + "/relay_two/authorization", "").body()).getJSONArray("authorization").toString());
		// A name the admin's authorisations already hold is refused.
		HttpResponse<String> taken = send("PUT", c + "/authorization/" + authId, "{\"authorization\":{\"accountName\":\"Relay key\"}}");
		// The name refused is the authorisation's own current name, so a rename to the name it
		// already holds also gives 409.
		assertEquals("409 Authorization name exists", taken.statusCode() + " " + new JSONObject(taken.body()).getJSONObject("response").getString("message"));
	}
}
