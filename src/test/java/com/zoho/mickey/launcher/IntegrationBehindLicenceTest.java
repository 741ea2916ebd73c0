package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): the integration engine's jobs on a connection, with the connector made in
 * the integration catalogue by the admin tools' connector jobs (as RecordsMetricsAndAiServiceBehindLicenceTest): a built-in service of API-key
 * authentication, which needs no outside sign-in.
 */
@Tag("behind-licence")
class IntegrationBehindLicenceTest
{
	private static String send(String method, String path, String body) throws Exception
	{
		return TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + path)), method, body)).body();
	}

	private static String post(String path, String form) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(form))).body();
	}

	/** A built-in connector of API-key authentication, made by the admin tools' connector jobs. */
	private static void connector(String linkName) throws Exception
	{
		String made = send("POST", "/ConnectorInternalAction.action?connectorType=built_in",
				"{\"connector\":{\"display_name\":\"" + linkName + "\",\"connector_name\":\"" + linkName + "\",\"link_name\":\"" + linkName + "\",\"auth_type\":24,\"category\":[1]}}");
		assertEquals("success", new JSONObject(made).getString("result"), made);
		send("POST", "/AuthenticationAction2.action?connectorType=built_in&connectorLinkName=" + linkName, "{\"authentication\":{\"auth_type\":24,\"oauth_configuration\":{\"client_config_type\":0}}}");
	}

	@Test
	void aConnectionIsCreatedOnAnApiKeyConnectorWithinThePlansConnectionLimit() throws Exception
	{
		connector("ledger_api");
		String made = post("/ConnectionAction.action", "link_name=ledger_api&connection_name=Ledger+Books");
		assertEquals("success", new JSONObject(made).getString("result"), made);
		assertEquals("ledger_books", new JSONObject(made).getJSONObject("connection").getString("link_name"));
		assertEquals(List.of("Ledger Books"), TestServer.sql("SELECT connection_name FROM Connection_Details WHERE link_name = ?", "ledger_books"));
		// Read back among the connector's connections (not yet authorised: the key is given by the user later).
		String listed = TestServer.get("/ConnectionAction.action?filter_type_grouping=true&filter_connector=ledger_api").body();
		assertTrue(listed.contains("\"ledger_books\""), listed);
		// A connector the catalogue does not hold gets the general error answer, and no connection.
		String unknown = post("/ConnectionAction.action", "link_name=no_such_api&connection_name=Stray");
		assertTrue(new JSONObject(unknown).getBoolean("error"), unknown);
		assertEquals(List.of(), TestServer.sql("SELECT connection_id FROM Connection_Details WHERE connection_name = ?", "Stray"));
	}
}
