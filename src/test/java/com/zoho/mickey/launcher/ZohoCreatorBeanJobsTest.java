package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

/** Jobs that look up the ZohoCreatorBean and answer from their own code on an empty organisation. */
class ZohoCreatorBeanJobsTest
{
	/** The records the named logger writes while the request is answered. */
	private static List<LogRecord> logged(String loggerName, HttpRequest.Builder request) throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		TestServer.logged(loggerName, records::add, () ->
		{
			TestServer.send(request);
			return null;
		});
		return records;
	}

	private static HttpRequest.Builder get(String path) throws Exception
	{
		return HttpRequest.newBuilder(URI.create(TestServer.base() + path));
	}

	@Test
	void showRecordInTemplateLogsThatTheNamedApplicationDoesNotExist() throws Exception
	{
		List<LogRecord> records = logged("com.adventnet.appcreator.action.ShowRecordInTemplate", get("/ShowRecordInTemplate.do?appLinkName=noapp&viewLinkName=v"));
		assertEquals(1, records.size());
		assertEquals("Application does not exist for appLinkName - noapp", records.get(0).getThrown().getMessage());
	}

	@Test
	void apiDeleteFormRefusesAGetRequestWithError2909() throws Exception
	{
		assertEquals("{\"errorlist\":[{\"error\":[2909,\"GET Request not supported .\"]}]}",
				TestServer.get("/ApiDeleteForm.do?type=json&applinkname=a").body().trim());
	}

	@Test
	void sdpSignupLogsTheFailedCreationWithoutItsParameters() throws Exception
	{
		List<LogRecord> records = logged("com.adventnet.appcreator.action.SDPSignup", get("/SDPSignup.do"));
		assertEquals(1, records.size());
		assertEquals("SDP App Creation Error ", records.get(0).getMessage());
		assertTrue(records.get(0).getThrown() instanceof NumberFormatException);
	}
}
