package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): organisation REST handlers under the admin API (/adminapi/v1) on the
 * admin's space (1001) that stopped short of their result: the records metrics of the space's applications, counted from
 * the records added through a form's live submit.
 */
@Tag("behind-licence")
class RestLeftBehindLicenceTest
{
	private static final String ADMIN = "/adminapi/v1/orgs/1001/";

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
		// As RecordsBehindLicenceTest: the meta cache dropped as the program's DataModificationTrackerInterceptor would.
		com.zoho.creator.cache.CacheUtil.invalidateCGCache("CreatorMetaData");
		assertEquals(200, TestServer.get("/admin_localhost/metrics-shop/FieldOperations!addField.action?componentLinkName=Crates&componentType=1&displayName=Label&labelName=Label&sequenceNumber=1").statusCode());
		for(String label : new String[] {"Bolts", "Nuts", "Hinges"})
		{
			assertTrue(post("/admin_localhost/metrics-shop/Crates/RecordOperation!add.action", "formLinkName=Crates&Label=" + label).contains("Data added successfully."));
		}
		JSONObject metrics = new JSONObject(TestServer.get(ADMIN + "recordsmetrics?current_page=1").body());
		JSONObject shop = null;
		for(Object app : metrics.getJSONArray("recordsmetrics").getJSONObject(0).getJSONArray("all_app_records"))
		{
			shop = "metrics-shop".equals(((JSONObject) app).getString("link_name")) ? (JSONObject) app : shop;
		}
		assertEquals(3, shop.getLong("total_records"));
		JSONArray forms = shop.getJSONArray("form_details");
		assertEquals("Crates", forms.getJSONObject(0).getString("display_name"));
		assertEquals(3, forms.getJSONObject(0).getLong("total_records"));
		// A page that is no number is refused.
		assertEquals("GENERAL_ERROR", new JSONObject(TestServer.get(ADMIN + "recordsmetrics?current_page=first").body()).getString("code"));
	}
}
