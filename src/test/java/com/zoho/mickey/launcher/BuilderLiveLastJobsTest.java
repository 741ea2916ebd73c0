package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpRequest;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Tag;

/**
 * The last builder, live and home jobs brought in from their parts (issue 22), from the program's start. The licence
 * stand-in refuses, so no workspace, application or gallery package exists: each job gives what its own code gives then.
 */
class BuilderLiveLastJobsTest
{
	/** The gallery page asks whether a package is installed in the user's space before it offers to install it. */
	@Test
	@Tag("behind-licence")
	void galleryPackageThatNoSpaceHoldsIsNotInstalled() throws Exception
	{
		JSONObject answer = new JSONObject(TestServer.get("/ApplicationInstallation!isAppInstalled.action?packageId=5&developerScreenName=dev").body());
		assertFalse(answer.getBoolean("isPackageInstalled"));
		assertFalse(answer.has("isError"));
		assertEquals(JSONObject.NULL, answer.get("patchStatus"));
	}

	private static final String ORDERS = "<orders><order id=\"7\" status=\"open\"><item>Pen</item><item>Ink</item></order></orders>";

	/** A request with a body, with the CSRF cookie and header the page sends. */
	private static String send(String path, String contentType, byte[] body) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", contentType)
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofByteArray(body))).body();
	}

	private static String pasted(String xml) throws Exception
	{
		return send("/ProcessXMLInput.do", "application/x-www-form-urlencoded",
				("mode=text&xmlContent=" + URLEncoder.encode(xml, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
	}

	/** The XPath picker of a pasted XML document: every element, attribute and text node of the document under its path. */
	@Test
	void pastedXmlIsShownAsTheTreeOfItsPaths() throws Exception
	{
		String answer = pasted(ORDERS);
		assertTrue(answer.startsWith("<xsd>"), answer);
		for(String path : new String[] {"/orders", "/orders/order", "/orders/order/@id", "/orders/order/@status", "/orders/order/item/text()"})
		{
			assertTrue(answer.contains("setXPath(&#39;xpath-textarea&#39;,&#39;" + path + "&#39;)"), path);
		}
		assertFalse(answer.contains("/orders/order/item/@"));
	}

	/** An unclosed element: no tree, the error answer (the engine stand-in's parse error names no exception class). */
	@Test
	void pastedTextThatIsNoXmlIsRefused() throws Exception
	{
		assertEquals("<error> error </error><xsd>Error</xsd>", pasted("<orders><order></orders>"));
	}

	/** The same picker for an uploaded XML file. */
	@Test
	void uploadedXmlFileIsShownAsTheTreeOfItsPaths() throws Exception
	{
		String boundary = "----builder-live-last";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"theFile\"; filename=\"orders.xml\"\r\nContent-Type: text/xml\r\n\r\n"
				+ ORDERS + "\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		String answer = send("/XMLFileProcess.do", "multipart/form-data; boundary=" + boundary, body.toByteArray());
		assertTrue(answer.startsWith("<xsd>"), answer);
		assertTrue(answer.contains("setXPath(&#39;xpath-textarea&#39;,&#39;/orders/order/@status&#39;)"), answer);
		assertTrue(answer.contains("setXPath(&#39;xpath-textarea&#39;,&#39;/orders/order/item/text()&#39;)"), answer);
	}

	/**
	 * A crawler's callback runs the bookings app's function of the space through the space's service bean
	 * (ServiceCreatorBean): the bean is found and runs the call up to the app, which no space holds.
	 */
	@Test
	@Tag("behind-licence")
	void crawlerCallbackRunsThroughTheServiceBeanUpToTheMissingBookingsApp() throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		List<String> answer = new ArrayList<>();
		TestServer.logged("com.adventnet.appcreator.bean.ServiceCreator", records::add, () -> answer.add(TestServer.send(TestServer.json(
				HttpRequest.newBuilder(URI.create(TestServer.base() + "/ApiUrlHandler!processScrapyCallback.action")), "POST", "{\"requestId\":\"1-crawl\"}")).body()));
		assertEquals("success", answer.get(0).trim());
		assertEquals("Application does not exist for appLinkName - bookings",
				TestServer.record(records, "[ZB_SERVICE_CREATOR] Exception occurred in callServiceAppFunction").getThrown().getMessage());
	}
}
