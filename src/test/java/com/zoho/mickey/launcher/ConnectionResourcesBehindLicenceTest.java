package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): the org's connection resources (orgs/connection and its sub-resources
 * authenticate, module, references, access), on a connection of a built-in API-key connector made by the
 * admin tools' connector jobs and the bookings connection job (as IntegrationAuthorisationBehindLicenceTest).
 */
@Tag("behind-licence")
class ConnectionResourcesBehindLicenceTest
{
	private static Long connector(String linkName) throws Exception
	{
		String built = send("POST", "/ConnectorInternalAction.action?connectorType=built_in",
				"{\"connector\":{\"display_name\":\"" + linkName + "\",\"connector_name\":\"" + linkName + "\",\"link_name\":\"" + linkName + "\",\"auth_type\":24,\"category\":[1]}}").body();
		assertEquals("success", new JSONObject(built).getString("result"), built);
		send("POST", "/AuthenticationAction2.action?connectorType=built_in&connectorLinkName=" + linkName, "{\"authentication\":{\"auth_type\":24,\"oauth_configuration\":{\"client_config_type\":0}}}");
		send("POST", "/AuthParamAction3.action?connectorType=built_in&connectorLinkName=" + linkName, "{\"authparam_all\":[{\"display_name\":\"API key\",\"link_name\":\"api_key\",\"api_link_name\":\"api_key\","
				+ "\"param_type\":1,\"data_type\":3,\"is_mandatory\":true,\"is_visible\":true}]}");
		return (Long) TestServer.sql("SELECT MAX(VERSION_ID) FROM Service_Meta_Details").get(0);
	}

	private static HttpResponse<String> send(String method, String path, String body) throws Exception
	{
		return TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + path)), method, body));
	}

	private static String form(String path, String form) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(form))).body();
	}

	private static final String ORG_CONNECTIONS = "/api/v1/orgs/1/connection";

	@Test
	void theConnectionResourceMakesReadsRenamesAndDeletesAConnection() throws Exception
	{
		connector("parcel_api");
		JSONObject made = new JSONObject(send("POST", ORG_CONNECTIONS, "{\"connection\":{\"connection_name\":\"Parcel Ops\",\"link_name\":\"parcel_api\",\"type\":\"built_in\"}}").body())
				.getJSONObject("connection").getJSONObject("response");
		assertEquals("parcel_ops parcel_api false", made.getString("link_name") + " " + made.getJSONObject("connector").getString("link_name") + " " + made.getBoolean("connected"));
		assertEquals(List.of("Parcel Ops"), TestServer.sql("SELECT CONNECTION_NAME FROM Connection_Details WHERE LINK_NAME = ?", "parcel_ops"));
		JSONObject read = new JSONObject(send("GET", ORG_CONNECTIONS + "/parcel_ops", "").body()).getJSONObject("connection");
		assertEquals("Parcel Ops " + made.getString("connection_id") + " false", read.getString("display_name") + " " + read.getString("connection_id") + " " + read.getBoolean("connected"));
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
		Long version = connector("parcel_key_api");
		send("POST", "/ResourceAction2.action?connectorLinkName=parcel_key_api", "{\"resource\":{\"display_name\":\"Parcels\",\"link_name\":\"parcels\",\"api_link_name\":\"parcels\",\"visibility\":[1,2]}}");
		assertEquals("parcel_feed", new JSONObject(form("/BookingsConnectionAction.action", "connectionName=Parcel+Feed&connectorId=" + version)).getString("linkName"));
		String c = ORG_CONNECTIONS + "/parcel_feed";
		JSONObject authenticate = new JSONObject(send("GET", c + "/authenticate", "").body()).getJSONObject("authenticate");
		assertEquals("parcel_key_api api_key true", authenticate.getJSONObject("connector").getString("link_name") + " "
				+ authenticate.getJSONArray("authparam").getJSONObject(0).getString("link_name") + " " + authenticate.getJSONArray("authparam").getJSONObject(0).getBoolean("is_mandatory"));
		assertEquals("{\"module\":{\"resource_config\":[],\"link_name\":\"parcels\",\"has_config_fields\":false}}", send("GET", c + "/module/parcels", "").body());
		assertEquals(false, new JSONObject(send("GET", c + "/references", "").body()).getJSONArray("references").getJSONObject(0).getBoolean("hasReference"));
		// The space's applications (those other classes made), none allowed the connection.
		String access = send("GET", c + "/access", "").body();
		assertEquals(false, access.contains("\"isAllowed\":true"), access);
	}
}
