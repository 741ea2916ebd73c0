package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.Test;

import com.adventnet.iam.IAMProxy;

/** Filters of web.xml's chain whose effect no other test shows, each through a request from the program's start. */
class FilterChainElevenTest
{
	@Test
	void theRequestsThreadLocalFilterGivesThePageItsCspNonce() throws Exception
	{
		// The second ThreadLocalFilter (package filter) keeps the security layer's CSP nonce as ZC_CSP_NONCE.
		String page = TestServer.get("/HomePage!checkAppLimit.action").body();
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

	@Test
	void aFormBodyIsReadAsUtf8AsTheProgramsFiltersSetItBeforeTheyReadAParameter() throws Exception
	{
		// The SAML sign-in URL of the org (on-premise setup) is stored as sent, its non-ASCII letter kept.
		String url = "https://idp.example.com/caf\u00e9";
		TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/AccountSetup!updateSaml.action")).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString("algorithm=RSA&loginUrl="
				+ URLEncoder.encode(url, StandardCharsets.UTF_8) + "&logoutUrl=https%3A%2F%2Fidp.example.com%2Fout&changePwUrl=https%3A%2F%2Fidp.example.com%2Fpw")));
		try
		{
			assertEquals(url, IAMProxy.getInstance().getOrgAPI().getOrg(1L).getSamlLoginURL());
		}
		finally
		{
			TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/AccountSetup!deleteSaml.action")).header("Cookie", "zccpn_cookie=t1")
					.header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.noBody()));
		}
	}
}
