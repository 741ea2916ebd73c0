package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.net.URI;
import java.net.http.HttpRequest;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): the developer zone's solution handlers under /api/v1/orgs/1001 on an
 * application made by the home page and moved into the space's environments by the environment apps' handler (its
 * development application is the solution).
 */
@Tag("behind-licence")
class DeveloperZoneSolutionsBehindLicenceTest
{
	private static final String ORG = "/api/v1/orgs/1001/";

	private static Object development;

	private static JSONObject send(String method, String path, String body) throws Exception
	{
		return new JSONObject(TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + path)), method, body)).body());
	}

	@BeforeAll
	static void applicationInTheEnvironments() throws Exception
	{
		assertEquals("<result><appname>solution-desk</appname><formname>Tickets</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=Solution+Desk&createType=addForm&appAccess=private&formOption=scratch&formName=Tickets").body());
		assertEquals("{}", send("POST", ORG + "environmentapps", "{\"action\":\"validate\",\"applinkname\":\"solution-desk\"}").toString());
		send("POST", "/adminapi/v1/orgs/1001/environmentapps", "{\"action\":\"add\",\"applinkname\":\"solution-desk\"}");
		development = TestServer.sql("SELECT application_id FROM WebApplication WHERE link_name = ?", "solutiondeskdevelopment").get(0);
	}

	@Test
	void theSolutionsListTheDevelopmentApplicationOfAnApplicationInTheEnvironments() throws Exception
	{
		Object base = TestServer.sql("SELECT application_id FROM WebApplication WHERE link_name = ?", "solution-desk").get(0);
		assertEquals(List.of(development), TestServer.sql("SELECT a.application_id FROM App_Environment a JOIN Environment e ON e.environment_id = a.environment_id"
				+ " WHERE a.base_application_id = ? AND e.link_name = ?", base, "development"));
		JSONObject listed = null;
		for(Object each : send("GET", ORG + "solutions", "").getJSONArray("solutions"))
		{
			listed = "Solution Desk".equals(((JSONObject) each).getString("app_name")) ? (JSONObject) each : listed;
		}
		assertNotNull(listed);
		assertEquals(development.toString(), listed.getString("development_app_id"));
		// The signed-up admin may publish the production application to its clients.
		assertEquals(true, listed.getBoolean("is_upgrade_all_clients_allowed"));
	}

	@Test
	void aSolutionsCustomLayoutIsStoredAndReadBack() throws Exception
	{
		String layout = ORG + "solutions/" + development + "/customlayout";
		assertEquals("{\"customlayout\":{}}", send("POST", layout, "{\"static_index_url\":\"/desk/index.html\"}").toString());
		assertEquals(List.of("/desk/index.html"), TestServer.sql("SELECT value FROM Application_Properties WHERE application_id = ? AND property = ?", development, 1610));
		assertEquals("/desk/index.html", send("GET", layout, "").getJSONArray("customlayout").getJSONObject(0).getString("static_index_url"));
	}
}
