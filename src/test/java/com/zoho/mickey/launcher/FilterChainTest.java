package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.Test;

/** The program's servlet filters in web.xml's chain and the valves of the launcher's Tomcat host. */
class FilterChainTest
{
	@Test
	void threadLocalFilterAnswersTheApiPreflightItselfAndTheHostLogsEachRequest() throws Exception
	{
		// ThreadLocalFilter answers the preflight of the JSON API with its CORS headers; no action runs.
		HttpResponse<String> response = TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/showJsonApi.do?zc_ownername=tesla"))
				.method("OPTIONS", HttpRequest.BodyPublishers.noBody()));
		assertEquals(200, response.statusCode());
		assertEquals("*", response.headers().firstValue("Access-Control-Allow-Origin").orElse(null));
		assertEquals("X-Requested-With", response.headers().firstValue("Access-Control-Allow-Headers").orElse(null));
		assertEquals("", response.body());

		// The host's access log holds the request's line, after the program's valve handed it on.
		String log = "";
		for(File file : new File("target/tomcat-test/logs").listFiles((dir, name) -> name.startsWith("access_log")))
		{
			log += Files.readString(file.toPath());
		}
		assertTrue(log.contains("\"OPTIONS /showJsonApi.do?zc_ownername=tesla HTTP/1.1\" 200"), log);
	}

	@Test
	void oldMobileUrlsOfAnApplicationAreRedirectedToTheirEmbedPages() throws Exception
	{
		HttpResponse<String> form = TestServer.get("/app/owner1/inventory/form-mobile/Items?zc_theme=2");
		assertEquals(302, form.statusCode());
		assertEquals("/owner1/inventory/form-embed/Items?zc_theme=2", form.headers().firstValue("Location").orElse(null));
		assertEquals("/owner1/inventory", TestServer.get("/app/mobile/owner1/inventory").headers().firstValue("Location").orElse(null));
	}

	@Test
	void aRequestNamingAnApplicationStampsItsModificationTime() throws Exception
	{
		long appId = 990001L;
		TestServer.sql("INSERT INTO WebApplication (APPLICATION_ID, APPLICATION_NAME, LINK_NAME, STATUS, APP_TYPE) VALUES (?, 'Stamped', 'stamped', 1, 1)", appId);
		try
		{
			assertEquals(200, TestServer.get("/Misc.do?method=getZohoVars&appid-modtime=" + appId).statusCode());
			assertEquals(1, TestServer.sql("SELECT MODIFICATION_DATE FROM WebApplication WHERE APPLICATION_ID = ? AND MODIFICATION_DATE > now() - interval '1 minute'", appId).size());
		}
		finally
		{
			TestServer.sql("DELETE FROM WebApplication WHERE APPLICATION_ID = ?", appId);
		}
	}

	@Test
	void theScopeFiltersOfTheAdminApiAndOfExtensionsLookUpTheAccountFirst() throws Exception
	{
		// Without the account's row: the admin API's scope filter logs it and hands on, the extension filter fails.
		List<LogRecord> records = new ArrayList<>();
		TestServer.logged("com.zoho.creator.framework.filter.APIScopeFilter", records::add, () -> TestServer.get("/adminapi/v1/orgs"));
		assertEquals("No ZC_Account row", TestServer.record(records, "Error in APIScopeFilter ").getThrown().getMessage());
		String report = TestServer.failure(TestServer.get("/extension/edit?portalid=1&extensionid=2"));
		assertTrue(report.contains("No ZC_Account row"), report);
	}

	@Test
	void domainFilterNamesTheDomainOfTheRequestForTheAction() throws Exception
	{
		// The action's page (result.jsp) shows the request's attributes.
		String page = TestServer.get("/Dashboard2.action").body();
		assertTrue(page.contains("<tr><th>DOMAINNAME</th><td>localhost</td></tr>"), page);
	}

	@Test
	void theSpaceFilterOfTheUsersPagesLooksUpTheInstallationsAccount() throws Exception
	{
		// OPSpaceFilter reserves the signed-in user's space; without the installation's account row it fails the request.
		List<LogRecord> records = new ArrayList<>();
		TestServer.logged("com.adventnet.appcreator.util.SpaceFilter", records::add, () -> TestServer.get("/userhome/dashboard"));
		assertEquals("No ZC_Account row", TestServer.record(records, "Exception in Onpremises SpaceFilter").getThrown().getMessage());
	}

	@Test
	void aPortalRequestPassesTheSpaceFilterToTheFiltersThatReadTheSpace() throws Exception
	{
		// The space filter hands a portal request on. ZohoDomainNameFilter logs a sharedBy that is no number, ZuidFilter
		// fails without the space's isOrg, and AppCreatorScopeFilter, which handed the request on, logs it and fails the request.
		List<LogRecord> domain = new ArrayList<>();
		List<LogRecord> zuid = new ArrayList<>();
		List<LogRecord> scope = new ArrayList<>();
		List<HttpResponse<String>> answer = new ArrayList<>();
		TestServer.logged("com.adventnet.appcreator.util.ZohoDomainNameFilter", domain::add, () -> {
			TestServer.logged("com.adventnet.appcreator.util.ZuidFilter", zuid::add, () -> {
				TestServer.logged("com.adventnet.appcreator.filter.AppCreatorScopeFilter", scope::add,
						() -> answer.add(TestServer.get("/userhome/dashboard?isPortal=true&sharedBy=abc")));
				return null;
			});
			return null;
		});
		assertEquals("For input string: \"abc\"", TestServer.record(domain, "Exception").getThrown().getMessage());
		assertTrue(TestServer.record(zuid, "Runtime Exception").getThrown() instanceof NullPointerException);
		assertTrue(TestServer.record(scope, "Exception occurred ").getThrown() instanceof NullPointerException);
		assertEquals(500, answer.get(0).statusCode());
	}

	@Test
	void theScopeRestrictionFilterAdmitsEveryScopeWhileNoneIsListed() throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		TestServer.logged("com.adventnet.appcreator.filter.ScopeRestrictionFilter", records::add, () -> TestServer.get("/Misc.do?method=getZohoVars"));
		assertEquals("sasserverusers", TestServer.record(records, "ScopeRestrictionFilter: No {0} configured in ServerSettings.").getParameters()[0]);
	}

	@Test
	void theServiceApiOfACustomDomainIsLookedUpByItsDomain() throws Exception
	{
		// ServiceRedirectionFilter looks up the service of the domain the API names, among the installation's domains.
		String report = TestServer.failure(TestServer.get("/serviceapi/x?apiDomain=bookings.example.com"));
		assertTrue(report.contains("ServiceRedirectionFilter.doFilter") && report.contains("No ZC_Account row"), report);
	}

	@Test
	void theBookingsApiOfACustomDomainIsHandedOnWhenTheDomainHasNoAccount() throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		List<HttpResponse<String>> answer = new ArrayList<>();
		TestServer.logged("com.adventnet.appcreator.util.BookingsCustomAPIFilter", records::add, () -> answer.add(TestServer.get("/api/v1/json/bookings")));
		TestServer.record(records, "[ZCP][CREATOR PLATFORM] [BOOKINGS API] - ERROR :: while handling bookings api redirection  No ZC_Account row");
		assertEquals(404, answer.get(0).statusCode());
	}

	@Test
	void theDeveloperZoneApiAdmitsOnlyADeveloperSpace() throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		TestServer.logged("com.zoho.creator.devzone.servlet.filter.DevZoneICRESTScopeFilter", records::add,
				() -> TestServer.get("/devzoneapi/v1/orgs/5/privateshareapps"));
		assertEquals("No ZC_Account row", TestServer.record(records, "Exception in DevZoneICRESTScopeFilter\n").getThrown().getMessage());
	}

	@Test
	void aSignedPdfAttachmentRunsAsTheAdministratorOfTheSpaceItNames() throws Exception
	{
		// PdfGenAuthFilter looks up the space named by sharedBy of a request a service signed; without one it logs the failure and hands the request on.
		List<LogRecord> records = new ArrayList<>();
		TestServer.logged("com.adventnet.appcreator.util.PdfGenAuthFilter", records::add,
				() -> TestServer.get("/viewAsPdfAttachment.do?iscsignature=" + com.adventnet.iam.security.SecurityUtil.sign()));
		assertTrue(TestServer.record(records, "Exception").getThrown() instanceof NullPointerException);
		// An unsigned request takes no space's identity.
		records.clear();
		TestServer.logged("com.adventnet.appcreator.util.PdfGenAuthFilter", records::add, () -> TestServer.get("/viewAsPdfAttachment.do"));
		assertEquals(List.of(), records);
	}

	@Test
	void theInstrumentationFilterNamesTheRequestByItsSecurityRule() throws Exception
	{
		// URLInstrumentationFilter reads the path of the request's URL rule; a URL that no security file names passes by its own.
		List<LogRecord> records = new ArrayList<>();
		List<HttpResponse<String>> answer = new ArrayList<>();
		TestServer.logged("com.adventnet.appcreator.util.URLInstrumentationFilter", records::add, () -> answer.add(TestServer.get("/Misc.do?method=getZohoVars")));
		assertEquals(List.of(), records);
		assertEquals(200, answer.get(0).statusCode());
	}

	@Test
	void theExtensionApiLooksUpTheSpaceItNamesForTheSignedInUser() throws Exception
	{
		// ExtensionAPIScopeFilter looks up the space of the path's org for the signed-in user; without the account it logs and hands on.
		List<LogRecord> records = new ArrayList<>();
		TestServer.logged("com.zoho.creator.framework.filter.ExtensionAPIScopeFilter", records::add, () -> TestServer.get("/extensionapi/v1/orgs/5/a/6"));
		assertEquals("No ZC_Account row", TestServer.record(records, "[ZCP][CREATOR_EXTENSIONS] Exception in ExtensionAPIScopeFilter ").getThrown().getMessage());
	}

	@Test
	void theDomainComputationFilterReportsAFailureOfTheFiltersAfterIt() throws Exception
	{
		// DomainComputationFilter logs what the space filter after it throws, then fails the request with it.
		List<LogRecord> records = new ArrayList<>();
		TestServer.logged("com.adventnet.appcreator.util.DomainComputationFilter", records::add, () -> TestServer.get("/userhome/dashboard"));
		assertEquals("com.adventnet.persistence.DataAccessException: No ZC_Account row", TestServer.record(records, "Error in DomainComputationFilter: ").getThrown().getMessage());
	}

	@Test
	void theRequestsThreadLocalFilterGivesThePageItsCspNonce() throws Exception
	{
		// The second ThreadLocalFilter (package filter) keeps the security layer's CSP nonce as ZC_CSP_NONCE.
		String page = TestServer.get("/Dashboard2.action").body();
		assertTrue(page.matches("(?s).*<tr><th>ZC_CSP_NONCE</th><td>[^<]{24}</td></tr>.*"), page);
	}

	@Test
	void theFormCacheFilterChecksAPageOfTheSpaceForItsFormAndHandsOnOneWithout() throws Exception
	{
		// A portal's resource passes the space filters (the space filter hands a portal request on, the others a static
		// resource); FormCacheFilter checks it for a
		// cacheable form, finds no form of the live filter's (formAccessType), and hands it on to the resources.
		List<LogRecord> records = new ArrayList<>();
		List<HttpResponse<String>> answer = new ArrayList<>();
		TestServer.logged("com.zoho.creator.cache.util.FormCacheUtil", records::add, () -> answer.add(TestServer.get("/userhome/app.js?isPortal=true")));
		assertTrue(TestServer.record(records, "Exception while checking if form is cacheable ").getThrown() instanceof NullPointerException);
		assertEquals(404, answer.get(0).statusCode());
	}
}
