/*
 * Tests the data-source jobs from start to finish on one built-in API-key connector.
 * connectionAndApplication runs once first and builds the connector with four resources of two
 * fields each. It also makes an authorised connection and a spare unauthorised one, then an
 * application allowed to use the authorised connection. The static fields connection, spare and
 * RESOURCES carry the ids from that setup into the tests. Each test works on its own resource,
 * orders, invoices, refunds or returns, so their modules never share a link name. The helpers
 * send, form, stored, id and access build JSON or form-encoded requests and read stored rows and
 * listed entries.
 */
package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): the data-source jobs (orgs/datasource and its sub-resources field,
 * access and references; the builder's DataSourceAction and DataSourceAction2; the live LiveDatasourceAction) on the
 * resources of a connector-based built-in API-key connector made by the admin tools' connector jobs, its connection made
 * and given its key by the bookings and authorisation jobs (as IntegrationAuthorisationBehindLicenceTest), allowed to an
 * application made by the home page's job.
 */
@Tag("behind-licence")
class DataSourceBehindLicenceTest
{
	/**
	 * Base path of the orgs data-source resource for org 1; tests append "/{linkName}" and its
	 * sub-resources field, access and references.
	 */
	private static final String DATASOURCES = "/api/v1/orgs/1/datasource";

	/**
	 * Two fields for each resource. order_id has is_identifier true and customer false, which is
	 * why the lookup-supported list later holds only customer. Both fields are searchable with
	 * operator 1.
	 */
	private static final String FIELDS = "{\"field_all\":[{\"display_name\":\"Order Id\",\"api_link_name\":\"order_id\",\"field_type\":1,\"data_type\":1,\"is_system_field\":false,\"is_searchable\":true,"
			+ "\"search_operators\":[1],\"is_dynamic\":false,\"report_only\":false,\"is_identifier\":true},{\"display_name\":\"Customer\",\"api_link_name\":\"customer\",\"field_type\":1,\"data_type\":1,"
			+ "\"is_system_field\":false,\"is_searchable\":true,\"search_operators\":[1],\"is_dynamic\":false,\"report_only\":false,\"is_identifier\":false}]}";

	/** The authorised connection's id, and that of a connection not yet given its key. */
	private static String connection, spare;

	/** The connector's resources' ids by link name. */
	private static final java.util.Map<String, String> RESOURCES = new java.util.HashMap<>();

	/**
	 * Sends a JSON request built by TestServer.json with the given method; DELETE calls pass an
	 * empty body string.
	 */
	private static HttpResponse<String> send(String method, String path, String body) throws Exception
	{
		return TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + path)), method, body));
	}

	/**
	 * Form-encoded POST for the builder-style actions, carrying the cookie zccpn_cookie and the
	 * X-ZCSRF-TOKEN header with the same value t1.
	 */
	private static HttpResponse<String> form(String path, String form) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(form)));
	}

	/**
	 * Runs once before all tests, and its order matters. The connector and its authentication and
	 * key parameter come first. The resources and fields need the connector, and the connection
	 * needs the connector's id. Authorising needs the connection, and allowing the application
	 * needs both the application and the connection.
	 */
	@BeforeAll
	static void connectionAndApplication() throws Exception
	{
		// The result is asserted at once, so a failed connector creation stops setup with the
		// reply as the message instead of failing later steps obscurely.
		String built = send("POST", "/ConnectorInternalAction.action?connectorType=built_in", "{\"connector\":{\"display_name\":\"Dsf1 Api\",\"connector_name\":\"dsf1_api\",\"link_name\":\"dsf1_api\","
				+ "\"auth_type\":24,\"category\":[1],\"deployment_type\":2}}").body();
		assertEquals("success", new JSONObject(built).getString("result"), built);
		send("POST", "/AuthenticationAction2.action?connectorType=built_in&connectorLinkName=dsf1_api", "{\"authentication\":{\"auth_type\":24,\"oauth_configuration\":{\"client_config_type\":0}}}");
		// The mandatory parameter's link name api_key is the form field the authorisation job
		// reads, as in "api_key=k-dsf1" below.
		send("POST", "/AuthParamAction3.action?connectorType=built_in&connectorLinkName=dsf1_api", "{\"authparam_all\":[{\"display_name\":\"API key\",\"link_name\":\"api_key\",\"api_link_name\":\"api_key\","
				+ "\"param_type\":1,\"data_type\":3,\"is_mandatory\":true,\"is_visible\":true}]}");
		// The connector's resources (the data sources' modules), each with an identifier field and another.
		for(String resource : List.of("Orders", "Invoices", "Refunds", "Returns"))
		{
			// For example, "Orders" gives the link name "dsf1_orders", which is also used as the
			// api_link_name.
			String linkName = "dsf1_" + resource.toLowerCase();
			send("POST", "/ResourceAction2.action?connectorLinkName=dsf1_api", "{\"resource\":{\"display_name\":\"" + resource + "\",\"link_name\":\"" + linkName + "\",\"api_link_name\":\"" + linkName
					+ "\",\"visibility\":[1,2]}}");
			// The POST's reply is not read; the resource list is fetched after each POST and the
			// new resource's id is found by matching link_name.
			JSONArray resources = new JSONObject(TestServer.get("/ResourceAction2.action?connectorLinkName=dsf1_api").body()).getJSONArray("resource");
			for(int i = 0; i < resources.length(); i++)
			{
				// Earlier resources reappear in each re-listing, but only the one just posted
				// matches, so fields are posted exactly once per resource.
				if(linkName.equals(resources.getJSONObject(i).getString("link_name")))
				{
					RESOURCES.put(linkName, resources.getJSONObject(i).getString("resource_id"));
					send("POST", "/FieldAction2.action?connectorLinkName=dsf1_api&resourceId=" + RESOURCES.get(linkName), FIELDS);
				}
			}
		}
		// The connector's connector_id, read with the connector's own link name as
		// entityReference, is the connectorId the bookings connection action takes.
		String version = new JSONObject(TestServer.get("/ConnectorAction.action?connectorType=built_in&connectorLinkName=dsf1_api&entityReference=dsf1_api").body())
				.getJSONObject("connector").getString("connector_id");
		JSONObject made = new JSONObject(form("/BookingsConnectionAction.action", "connectionName=Dsf1+Conn&connectorId=" + version).body());
		// The connection name "Dsf1 Conn" yields the link name "dsf1_conn", which the
		// authorisation and access calls below rely on.
		assertEquals("dsf1_conn", made.getString("linkName"), made.toString());
		connection = made.getString("connectionId");
		assertEquals("{\"status\":\"success\"}", form("/AuthorizationAction.action", "connectionLinkName=dsf1_conn&authAccountName=Dsf1+key&api_key=k-dsf1").body());
		// The second connection is never authorised, giving the data-source job a connection
		// without its key to refuse.
		spare = new JSONObject(form("/BookingsConnectionAction.action", "connectionName=Dsf1+Spare&connectorId=" + version).body()).getString("connectionId");
		// The application "Dsf1 Desk" yields the link name "dsf1-desk" and the form "Dsf1 Entry"
		// yields "Dsf1_Entry", under the owner admin_localhost that the live action's path uses
		// later.
		assertEquals("<result><appname>dsf1-desk</appname><formname>Dsf1_Entry</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=Dsf1+Desk&createType=addForm&appAccess=private&formOption=scratch&formName=Dsf1+Entry").body());
		assertEquals(201, send("POST", "/api/v1/orgs/1/connection/dsf1_conn/access", "{\"access\":{\"appLinkName\":\"dsf1-desk\",\"isAllowed\":true}}").statusCode());
	}

	private static List<Object> stored(String column, String linkName) throws Exception
	{
		// The column name is concatenated into the SQL, so callers pass only fixed column names;
		// the link name is bound as a parameter.
		return TestServer.sql("SELECT " + column + " FROM Integration_Service_Module WHERE LINK_NAME = ?", linkName);
	}

	@Test
	void theDatasourceResourceMakesReadsRenamesSwitchesAndDeletesADataSource() throws Exception
	{
		// connectionId is spliced in unquoted, so the stored id is sent as a JSON number.
		String body = "{\"datasource\":{\"connectionId\":" + connection + ",\"displayName\":\"Dsf1 Orders\",\"moduleLinkName\":\"dsf1_orders\"}}";
		JSONObject made = new JSONObject(send("POST", DATASOURCES, body).body()).getJSONObject("datasource").getJSONObject("response");
		// Three values are joined into one string so a single assertion shows them all. The
		// module's displayName is the resource's "Orders", not the data source's "Dsf1 Orders".
		assertEquals("dsf1_orders Orders true", made.getString("linkName") + " " + made.getJSONObject("module").getString("displayName") + " " + made.getBoolean("isEnabled"));
		// The module's row and its fields, read from the connector's resource.
		assertEquals(List.of("Dsf1 Orders"), stored("DISPLAY_NAME", "dsf1_orders"));
		// The module's fields are copied from the connector resource's FIELDS and sorted by API
		// link name.
		assertEquals(List.of("customer", "order_id"), TestServer.sql("SELECT f.API_LINK_NAME FROM Integration_Service_Module_Field f JOIN Integration_Service_Module m ON m.SERVICE_MODULE_ID = f.SERVICE_MODULE_ID"
				+ " WHERE m.LINK_NAME = ? ORDER BY f.API_LINK_NAME", "dsf1_orders"));
		// The same connection and module again: refused, nothing more stored.
		HttpResponse<String> again = send("POST", DATASOURCES, body);
		// A second creation for the same connection and module answers 409 with code
		// ACCOUNT_ALREADY_EXISTS.
		assertEquals("409 ACCOUNT_ALREADY_EXISTS", again.statusCode() + " " + new JSONObject(again.body()).getString("code"));
		assertEquals(1, TestServer.sql("SELECT SERVICE_MODULE_ID FROM Integration_Service_Module WHERE API_LINK_NAME = ?", "dsf1_orders").size());
		// Only displayName is sent; the GET below reads the new name back.
		assertEquals(200, send("PUT", DATASOURCES + "/dsf1_orders", "{\"datasource\":{\"displayName\":\"Dsf1 Orders Two\"}}").statusCode());
		assertEquals("Dsf1 Orders Two", new JSONObject(TestServer.get(DATASOURCES + "/dsf1_orders").body()).getJSONObject("datasource").getString("displayName"));
		send("PUT", DATASOURCES + "/dsf1_orders", "{\"datasource\":{\"isEnabled\":false}}");
		// Switching isEnabled off stores STATUS 0, and switching it back on stores 1.
		assertEquals(List.of(0), stored("STATUS", "dsf1_orders"));
		assertEquals(false, new JSONObject(TestServer.get(DATASOURCES + "/dsf1_orders").body()).getJSONObject("datasource").getBoolean("isEnabled"));
		send("PUT", DATASOURCES + "/dsf1_orders", "{\"datasource\":{\"isEnabled\":true}}");
		assertEquals(List.of(1), stored("STATUS", "dsf1_orders"));
		assertTrue(TestServer.get(DATASOURCES).body().contains("\"displayName\":\"Dsf1 Orders Two\""));
		assertEquals(200, send("DELETE", DATASOURCES + "/dsf1_orders", "").statusCode());
		assertEquals(List.of(), stored("SERVICE_MODULE_ID", "dsf1_orders"));
		// After deletion, reading the data source answers 500, not 404.
		assertEquals(500, TestServer.get(DATASOURCES + "/dsf1_orders").statusCode());
		// A connection not yet given its key: refused, nothing stored.
		HttpResponse<String> refused = send("POST", DATASOURCES, "{\"datasource\":{\"connectionId\":" + spare + ",\"displayName\":\"Dsf1 Stray\",\"moduleLinkName\":\"dsf1_orders\"}}");
		assertEquals("400 UNSUPPORTED_OPERATION", refused.statusCode() + " " + new JSONObject(refused.body()).getString("code"), refused.body());
		// spare holds the id as text, so it is converted to Long to match the numeric
		// CONNECTION_ID column.
		assertEquals(List.of(), TestServer.sql("SELECT SERVICE_MODULE_ID FROM Integration_Service_Module WHERE CONNECTION_ID = ?", Long.valueOf(spare)));
	}

	@Test
	void theSubResourcesListTheFieldsAndGiveAnApplicationTheDataSource() throws Exception
	{
		assertEquals(201, send("POST", DATASOURCES, "{\"datasource\":{\"connectionId\":" + connection + ",\"displayName\":\"Dsf1 Invoices\",\"moduleLinkName\":\"dsf1_invoices\"}}").statusCode());
		String ds = DATASOURCES + "/dsf1_invoices";
		// The field sub-resource lists the module's fields under their display names, taken from
		// FIELDS.
		String fields = TestServer.get(ds + "/field").body();
		assertTrue(fields.contains("\"displayName\":\"Customer\"") && fields.contains("\"displayName\":\"Order Id\""), fields);
		assertEquals("{\"field\":{\"linkName\":\"customer\"}}", TestServer.get(ds + "/field/customer").body());
		// The application's numeric id is read from the database, because the access sub-resource
		// addresses one application by id.
		Object appId = TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = ?", "dsf1-desk").get(0);
		// Before any access is given, the application is already listed, with both flags false.
		assertEquals("false false", access(ds));
		assertEquals(201, send("POST", ds + "/access", "{\"access\":{\"appLinkName\":\"dsf1-desk\",\"isAllowed\":true}}").statusCode());
		// Giving access writes an App_Integ_Service_Module row with IS_ALLOWED true for this
		// module and application.
		assertEquals(List.of(true), TestServer.sql("SELECT a.IS_ALLOWED FROM App_Integ_Service_Module a JOIN Integration_Service_Module m ON m.SERVICE_MODULE_ID = a.SERVICE_MODULE_ID"
				+ " WHERE m.LINK_NAME = ? AND a.APPLICATION_ID = ?", "dsf1_invoices", appId));
		// Read back by a second call: allowed, not yet referenced by a form; the application may use the data source's connection.
		assertEquals("true false", access(ds));
		// The per-application view also names the connection the data source uses.
		assertEquals("{\"access\":{\"access\":true,\"connectionLinkName\":\"dsf1_conn\",\"connectionName\":\"Dsf1 Conn\"}}", TestServer.get(ds + "/access/" + appId).body());
		assertEquals("{\"references\":[{\"formsAndFields\":[],\"hasReference\":false}]}", TestServer.get(ds + "/references").body());
		assertEquals("{\"references\":[{\"formsAndFields\":[],\"hasReference\":false}]}", TestServer.get(ds + "/references?search=dsf1-desk").body());
		// An application id that is no number: the general error.
		assertEquals(500, TestServer.get(ds + "/access/desk").statusCode());
		// Access taken back from an application that references nothing: the row goes.
		send("POST", ds + "/access", "{\"access\":{\"appLinkName\":\"dsf1-desk\",\"isAllowed\":false}}");
		// The application is still listed after access is withdrawn, so access() does not throw,
		// and both flags read false again.
		assertEquals("false false", access(ds));
	}

	/** The id of the entry of that link name in an admin tools' job's list. */
	private static String id(String path, String list, String linkName) throws Exception
	{
		// The list's id key is derived from its name, so list "api" reads "api_id" and "action"
		// reads "action_id".
		JSONArray entries = new JSONObject(TestServer.get(path).body()).getJSONArray(list);
		for(int i = 0; i < entries.length(); i++)
		{
			if(linkName.equals(entries.getJSONObject(i).getString("link_name")))
			{
				return entries.getJSONObject(i).getString(list + "_id");
			}
		}
		// An absent link name fails the test with the whole list as the message.
		throw new AssertionError(entries.toString());
	}

	/** The application's isAllowed and hasReference in the data source's access list. */
	private static String access(String ds) throws Exception
	{
		// Returns the two flags joined by a space, for example "true false", so one string
		// comparison checks both.
		JSONArray apps = new JSONObject(TestServer.get(ds + "/access").body()).getJSONArray("access");
		for(int i = 0; i < apps.length(); i++)
		{
			JSONObject app = apps.getJSONObject(i);
			if("dsf1-desk".equals(app.getString("appLinkName")))
			{
				return app.getBoolean("isAllowed") + " " + app.getBoolean("hasReference");
			}
		}
		throw new AssertionError(apps.toString());
	}

	@Test
	void theBuilderActionMakesListsRenamesAndDeletesADataSourceOfAnApplication() throws Exception
	{
		// appLinkName in the creation form also gives that application access to the new data
		// source, as the query below shows.
		String create = "connectionId=" + connection + "&displayName=Dsf1+Refunds&apiLinkName=dsf1_refunds&appLinkName=dsf1-desk";
		HttpResponse<String> made = form("/DataSourceAction!create.action", create);
		assertEquals(201, made.statusCode(), made.body());
		assertEquals("dsf1_refunds", new JSONObject(made.body()).getString("linkName"));
		// The application is given the data source.
		assertEquals(List.of(true), TestServer.sql("SELECT a.IS_ALLOWED FROM App_Integ_Service_Module a JOIN Integration_Service_Module m ON m.SERVICE_MODULE_ID = a.SERVICE_MODULE_ID"
				+ " WHERE m.LINK_NAME = ?", "dsf1_refunds"));
		// The same configuration again: named, nothing more stored.
		assertEquals("zc.builder.datasource.sameconfig", form("/DataSourceAction!create.action", create).body());
		assertEquals(1, TestServer.sql("SELECT SERVICE_MODULE_ID FROM Integration_Service_Module WHERE API_LINK_NAME = ?", "dsf1_refunds").size());
		assertTrue(TestServer.get("/DataSourceAction!fetchAll.action").body().contains("\"linkName\":\"dsf1_refunds\""));
		// The listing is filtered by the connector's link name dsf1_api and the application.
		assertTrue(TestServer.get("/DataSourceAction!fetchByService.action?serviceLinkName=dsf1_api&appLinkName=dsf1-desk").body().contains("\"linkName\":\"dsf1_refunds\""));
		JSONArray fields = new JSONArray(TestServer.get("/DataSourceAction!fetchFields.action?datasourceLinkName=dsf1_refunds").body());
		assertEquals(2, fields.length());
		// Only the fields that a lookup may show: not the identifier.
		JSONArray lookup = new JSONArray(TestServer.get("/DataSourceAction!fetchLookupSupportedFields.action?datasourceLinkName=dsf1_refunds").body());
		// Joined as "1 customer": one field only, and it is the non-identifier field.
		assertEquals("1 customer", lookup.length() + " " + lookup.getJSONObject(0).getString("linkName"));
		assertEquals("Dsf1 Refunds Two", new JSONObject(form("/DataSourceAction!update.action", "datasourceLinkName=dsf1_refunds&displayName=Dsf1+Refunds+Two").body()).getString("displayName"));
		assertEquals("Dsf1 Refunds Two", new JSONObject(TestServer.get("/DataSourceAction!fetch.action?datasourceLinkName=dsf1_refunds").body()).getString("displayName"));
		// Deletion answers 204, and a later fetch of the deleted data source also answers 204, not
		// an error.
		assertEquals(204, form("/DataSourceAction!delete.action", "datasourceLinkName=dsf1_refunds").statusCode());
		assertEquals(List.of(), stored("SERVICE_MODULE_ID", "dsf1_refunds"));
		assertEquals(204, TestServer.get("/DataSourceAction!fetch.action?datasourceLinkName=dsf1_refunds").statusCode());
	}

	@Test
	void theApplicationsDataSourceJobsMakeListAndStartItsSync() throws Exception
	{
		// This action takes snake_case parameter names, unlike DataSourceAction's camelCase ones
		// above.
		String create = "display_name=Dsf1+Returns&connection_id=" + connection + "&api_link_name=dsf1_returns&appLinkName=dsf1-desk";
		HttpResponse<String> made = form("/DataSourceAction2!create.action", create);
		assertEquals(201, made.statusCode(), made.body());
		assertEquals("dsf1_returns", new JSONObject(made.body()).getString("link_name"));
		// A newly created data source is stored with STATE 1.
		assertEquals(List.of(1), stored("STATE", "dsf1_returns"));
		// The same connection, module and configuration again: named, nothing more stored.
		assertEquals("zc.datasource.error.same_configuration", form("/DataSourceAction2!create.action", create).body());
		assertEquals(1, TestServer.sql("SELECT SERVICE_MODULE_ID FROM Integration_Service_Module WHERE API_LINK_NAME = ?", "dsf1_returns").size());
		JSONObject read = new JSONObject(TestServer.get("/DataSourceAction2!fetch.action?datasourceLinkName=dsf1_returns").body());
		assertEquals("Dsf1 Returns dsf1_conn", read.getString("display_name") + " " + read.getJSONObject("connection").getString("link_name"));
		String listed = TestServer.get("/DataSourceAction2!fetchAll.action?visibility=form_creation&filter_service=dsf1_api&appLinkName=dsf1-desk").body();
		assertTrue(listed.contains("\"linkName\":\"dsf1_returns\""), listed);
		// Asking for the name already in use, "Dsf1 Returns", answers that name with " 1"
		// appended, and no config fields.
		assertEquals("{\"datasource_name\":\"Dsf1 Returns 1\",\"has_config_fields\":false}",
				TestServer.get("/DataSourceAction2!fetchModule.action?connectionLinkName=dsf1_conn&moduleLinkName=dsf1_returns&datasource_name=Dsf1+Returns").body());
		// The live sync check, in the application: connected, enabled, allowed; the connector's resource has no sync action.
		String check = "/admin_localhost/dsf1-desk/LiveDatasourceAction!checkSyncPossiblity.action?datasourceLinkName=dsf1_returns";
		assertEquals("{\"message\":\"zc.datasource.error.sync_not_supported\",\"status\":\"error\"}", TestServer.get(check).body());
		// The resource given a sync action with its primary API (the admin tools' jobs): the sync may start, and starts.
		String ofResource = "?connectorLinkName=dsf1_api&resourceId=" + RESOURCES.get("dsf1_returns");
		send("POST", "/ApiAction2.action?connectorLinkName=dsf1_api", "{\"api\":{\"display_name\":\"List returns\",\"link_name\":\"dsf1_list_returns\",\"api_url\":\"http://localhost:9/returns\","
				+ "\"type\":1,\"is_proxied\":false,\"is_public\":true,\"content_type\":2,\"body_type\":0}}");
		send("POST", "/Action2.action" + ofResource, "{\"action\":{\"display_name\":\"Sync returns\",\"link_name\":\"dsf1_sync_returns\",\"status\":1,\"type\":64,\"is_deprecated\":false,\"is_dynamic\":false}}");
		// The POST replies above are not read, so the api and action ids are looked up by link
		// name.
		String api = id("/ApiAction2.action?connectorLinkName=dsf1_api", "api", "dsf1_list_returns");
		String action = id("/Action2.action" + ofResource, "action", "dsf1_sync_returns");
		// Links the API to the sync action as its primary API with sequence number 1 on the
		// returns resource. After that, the same check answers success.
		send("PUT", "/ApiAction2.action?connectorLinkName=dsf1_api&apiId=" + api, "{\"api\":{\"action_id\":" + action + ",\"is_primary\":true,\"sequence_number\":1,\"resource_id\":" + RESOURCES.get("dsf1_returns") + "}}");
		assertEquals("{\"status\":\"success\"}", TestServer.get(check).body());
		assertEquals("{\"status\":\"success\"}", TestServer.get(check.replace("checkSyncPossiblity", "syncDatasource")).body());
		// Starting the sync stores IS_SYNC_IN_PROGRESS true for the module.
		assertEquals(List.of(true), TestServer.sql("SELECT s.IS_SYNC_IN_PROGRESS FROM App_Integ_Service_Module_Sync s JOIN Integration_Service_Module m ON m.SERVICE_MODULE_ID = s.SERVICE_MODULE_ID"
				+ " WHERE m.LINK_NAME = ?", "dsf1_returns"));
		// Read back by a second call: a sync under way refuses another.
		assertEquals("{\"message\":\"zc.datasource.error.already_in_sync\",\"status\":\"error\"}", TestServer.get(check).body());
		// A data source switched off is named first.
		send("PUT", DATASOURCES + "/dsf1_returns", "{\"datasource\":{\"isEnabled\":false}}");
		// The sync is still marked in progress, so this answer shows the disabled check is made
		// before the in-sync check.
		assertEquals("{\"message\":\"zc.datasource.error.datasource_disabled\",\"status\":\"error\"}", TestServer.get(check).body());
		assertEquals(204, form("/DataSourceAction2!delete.action", "datasourceLinkName=dsf1_returns").statusCode());
		// Deleting through DataSourceAction2 answers 204 and removes the module row.
		assertEquals(List.of(), stored("SERVICE_MODULE_ID", "dsf1_returns"));
	}
}
