package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Tag;

/**
 * Struts 1 actions on the input their users give, each checked by what it stores or answers; the data they need is
 * made by the program's own jobs first.
 */
class Struts1ActionResultsTest
{
	/** A form post with the CSRF cookie and header the pages send; the answer's body. */
	private static String post(String path, String formBody) throws Exception
	{
		return TestServer.send(java.net.http.HttpRequest.newBuilder(java.net.URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(java.net.http.HttpRequest.BodyPublishers.ofString(formBody))).body();
	}

	@Test
	void publicAppAccessIsStoredThenDeniedAndDeletedByTheAppStatusList() throws Exception
	{
		// The hidden application the schedules page stores.
		TestServer.get("/GlobalScheduler.do");
		Object appId = TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = 'myschedules'").get(0);
		TestServer.get("/PublicAppAccess.do?appID=" + appId + "&appLinkName=myschedules&appName=My+Schedules&appOwner=admin&permissionVal=true");
		String row = "SELECT STATUS FROM Public_Application_Access WHERE APPLICATION_ID = ? AND OWNER_NAME = 'admin'";
		assertEquals(List.of(1), TestServer.sql(row, appId));
		String list = "/ChangeListOfPubAppsStatus.do?appIDList=" + appId + "&appOwnerList=admin&status=";
		assertEquals("success", TestServer.get(list + "Denied").body());
		assertEquals(List.of(0), TestServer.sql(row, appId));
		// A status the list does not know leaves the access as it is.
		assertEquals("success", TestServer.get(list + "Pending").body());
		assertEquals(List.of(0), TestServer.sql(row, appId));
		assertEquals("success", TestServer.get(list + "Delete").body());
		assertEquals(List.of(), TestServer.sql(row, appId));
	}

	@Test
	void homepageSendsTheUserToTheDashboardWithThePageAndSearchTerm() throws Exception
	{
		HttpResponse<String> response = TestServer.get("/Homepage.do?showpage=apps&term=invoice");
		assertEquals(302, response.statusCode());
		assertEquals("/userhome/dashboard?showpage=apps&term=invoice", response.headers().firstValue("Location").orElse("").replaceFirst("^https?://[^/]+", ""));
	}

	@Test
	@Tag("behind-licence")
	void deleteFavIconClearsTheIconOfTheStoredSettingsAndKeepsTheRest() throws Exception
	{
		// The settings row is this test's own: none left by the setup pages of tests run before it.
		TestServer.sql("DELETE FROM UserSettings");
		post("/CompanyDetails!saveCompanyDetails.action", "compName=Acme&bottomBar=true&topBar=false&screenName=acme");
		try
		{
			assertEquals("success", TestServer.get("/DeleteFavIcon.do?oldFavIcon=/acme.ico").body());
			assertEquals(java.util.Arrays.asList((Object) null), TestServer.sql("SELECT FAV_ICON FROM UserSettings"));
			assertEquals(List.of("Acme"), TestServer.sql("SELECT COMPANY_NAME FROM UserSettings"));
		}
		finally
		{
			// Other jobs' tests expect no settings row.
			TestServer.sql("DELETE FROM UserSettings");
		}
	}

	@Test
	void xmlFetchedFromAUrlIsShownAsTheTreeOfItsPathsAndAPostCarriesTheFormsOtherFields() throws Exception
	{
		java.util.concurrent.BlockingQueue<String> requests = new java.util.concurrent.LinkedBlockingQueue<>();
		com.sun.net.httpserver.HttpServer feed = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("localhost", 0), 0);
		feed.createContext("/orders.xml", exchange -> {
			requests.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
			byte[] xml = "<orders><order id=\"7\"><item>Pen</item></order></orders>".getBytes(java.nio.charset.StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, xml.length);
			exchange.getResponseBody().write(xml);
			exchange.close();
		});
		feed.start();
		try
		{
			String answer = post("/ProcessXMLInput.do", "mode=url&deluge_requestMethod=post&status=open&deluge_url="
					+ java.net.URLEncoder.encode("http://localhost:" + feed.getAddress().getPort() + "/orders.xml", java.nio.charset.StandardCharsets.UTF_8));
			assertTrue(answer.startsWith("<xsd>") && answer.contains("setXPath(&#39;xpath-textarea&#39;,&#39;/orders/order/@id&#39;)"), answer);
			String request = requests.poll(10, java.util.concurrent.TimeUnit.SECONDS);
			assertTrue(request != null && request.startsWith("POST ") && request.contains("status=open") && !request.contains("deluge_url"), request);
		}
		finally
		{
			feed.stop(0);
		}
	}

	@Test
	void enableAppDisablesTheApplicationAndItsEnablingStopsAtTheLicencesAppLimit() throws Exception
	{
		TestServer.get("/GlobalScheduler.do");
		Object appId = TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = 'myschedules'").get(0);
		try
		{
			assertEquals("success", TestServer.get("/EnableApp.do?enableaction=disable&linkName=myschedules").body());
			assertEquals(List.of(2), TestServer.sql("SELECT STATUS FROM WebApplication WHERE APPLICATION_ID = ?", appId));
			// Enabling counts the plan's applications; the refused licence has no plan, so the app stays disabled.
			assertNotEquals("success", TestServer.get("/EnableApp.do?enableaction=enable&linkName=myschedules").body());
			assertEquals(List.of(2), TestServer.sql("SELECT STATUS FROM WebApplication WHERE APPLICATION_ID = ?", appId));
		}
		finally
		{
			// Other jobs' tests use the schedules application enabled, as the schedules page stores it.
			TestServer.sql("UPDATE WebApplication SET STATUS = ? WHERE APPLICATION_ID = ?", 1, appId);
		}
	}

	@Test
	void readTermsStoresTheUsersAcceptance() throws Exception
	{
		String accepted = "SELECT ZUID || ':' || PROP_VALUE FROM USER_PROPERTY WHERE PROP_NAME = 'Terms and Conditions'";
		TestServer.get("/ReadTC.do");
		// The local user 1 has accepted.
		assertEquals(List.of("1:1"), TestServer.sql(accepted));
	}
}
