package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.Test;


/** Filters of web.xml's chain whose effect no other test shows, each through a request from the program's start. */
class FilterChainElevenTest
{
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
