package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence: a builder page of a real application (/appbuilder/<space>/<app>/<Action>.action) passes the space's
 * filters, which hand it on (those that read the request's sharedBy/isOrg serve the home pages, where DomainFilter sets
 * them), to the edit stack, whose ZuidInterceptor takes the space from the action's mapping; the live filter's refusal is its page.
 */
@Tag("behind-licence")
class SpaceFiltersBehindLicenceTest
{
	@Test
	void aBuilderPageOfAnApplicationReachesTheEditStackWithItsSpace() throws Exception
	{
		TestServer.base();
		assertTrue(TestServer.get("/HomePage!CreateApplication.action?appName=Filtered&createType=addForm&appAccess=private&formOption=scratch&formName=Goods").body().contains("<appname>filtered</appname>"));
		List<LogRecord> zuidFilter = new ArrayList<>();
		List<LogRecord> zuidInterceptor = new ArrayList<>();
		List<HttpResponse<String>> answer = new ArrayList<>();
		TestServer.logged("com.adventnet.appcreator.util.ZuidFilter", zuidFilter::add, () -> {
			TestServer.logged("com.zoho.creator.edit.interceptor.ZuidInterceptor", zuidInterceptor::add,
					() -> answer.add(TestServer.get("/appbuilder/admin_localhost/filtered/AppMenu.action")));
			return null;
		});
		assertEquals(List.of(), zuidFilter);
		// A home page of the space passes ZuidFilter to its end (its last log): the request's space (sharedBy, isOrg) is set before it.
		TestServer.logged("com.adventnet.appcreator.util.ZuidFilter", zuidFilter::add, () -> TestServer.get("/userhome/admin_localhost/dashboard"));
		TestServer.record(zuidFilter, "ZuidFilter:::SharedBynull");
		assertTrue(zuidFilter.stream().noneMatch(logged -> "Runtime Exception".equals(logged.getMessage())));
		// The space the URL names (admin_localhost) is the one the stack works on: the space (1001) of the sign-up's reservation.
		TestServer.record(zuidInterceptor, "ZuidInterceptor:::1001");
		for(String shown : List.of("<th>sharedBy</th><td>1001</td>", "<th>sharedByDisp</th><td>admin_localhost</td>", "<th>isOrg</th><td>true</td>", "<th>appLinkName</th><td>filtered</td>"))
		{
			assertTrue(answer.get(0).body().contains(shown), answer.get(0).body());
		}
		// An application the space does not have is the mapping's own check.
		assertTrue(TestServer.failure(TestServer.get("/appbuilder/admin_localhost/nosuchapp/AppMenu.action")).contains("Application does not exist for appLinkName - nosuchapp"));
	}

	@Test
	void aUserTheApplicationIsNotSharedWithGetsTheAccessPage() throws Exception
	{
		assertTrue(TestServer.get("/HomePage!CreateApplication.action?appName=Gated&createType=addForm&appAccess=private&formOption=scratch&formName=Goods").body().contains("<appname>gated</appname>"));
		String live = "/newLivePage.do?sharedBy=admin_localhost&appLinkName=gated";
		assertTrue(TestServer.get(live).body().contains("<tr><th>appDispName</th><td>Gated</td></tr>"));
		// Another user of the accounts service: the live filter forwards him to its access page (the request's attributes), not the application.
		String credentials = Base64.getEncoder().encodeToString((BehindLicence.SIGNED_IN + ":").getBytes(StandardCharsets.UTF_8));
		HttpResponse<String> other = TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + live)).header("Authorization", "Basic " + credentials));
		assertEquals(200, other.statusCode());
		assertTrue(other.body().contains("<tr><th>loginUserEmailID</th><td>" + BehindLicence.SIGNED_IN + "</td></tr>") && other.body().contains("<th>redirecturl</th>"), other.body());
		assertFalse(other.body().contains("appDispName"), other.body());
	}
}
