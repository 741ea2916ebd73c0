package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Tag;

class Struts1AndSetupActionsTest
{
	/** The records the named logger writes while the request is answered. */
	private static List<LogRecord> logged(String loggerName, String path) throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		TestServer.logged(loggerName, records::add, () ->
		{
			TestServer.get(path);
			return null;
		});
		return records;
	}

	@Test
	void exportLiveDataOnlyLogsAFailureOfTheViewItExports() throws Exception
	{
		List<LogRecord> records = logged("com.adventnet.appcreator.action.ExportLiveData", "/ExportLiveData.do?fileType=csv");
		assertEquals(1, records.size());
		assertEquals(Level.SEVERE, records.get(0).getLevel());
		assertTrue(records.get(0).getThrown() instanceof NullPointerException);
		assertEquals("", TestServer.get("/ExportLiveData.do?fileType=csv").body());
	}

	@Test
	void generateScriptUILogsARequestWithoutFormId() throws Exception
	{
		List<LogRecord> records = logged("com.adventnet.appcreator.action.GenerateScriptUI", "/GenerateScriptUI.do?typeint=1");
		assertEquals(1, records.size());
		assertTrue(records.get(0).getThrown() instanceof NumberFormatException);
	}

	@Test
	void generateWorkflowUIShowsItsModelForANewWorkflow() throws Exception
	{
		// Its page (forward success) is result.jsp: the request's attributes.
		HttpResponse<String> response = TestServer.get("/GenerateWorkflowUI.do?workflowid=newworkflow&appid=1");
		assertEquals(200, response.statusCode());
		assertTrue(response.body().contains("<th>isHtmlView</th>"), response.body());
	}

	@Test
	void liveViewInterceptorLogsTheFailedViewFetchWithTheRequestUri() throws Exception
	{
		List<LogRecord> records = logged("com.adventnet.appcreator.action.LiveViewInterceptor", "/LiveViewInterceptor.do");
		assertEquals(1, records.size());
		assertTrue(records.get(0).getMessage().contains("[Live View] View Fetching Failed"));
		assertTrue(records.get(0).getMessage().contains("Request URI = /LiveViewInterceptor.do"));
	}

	@Test
	void liveViewHeaderRunsTheViewInterceptorBeforeItsOwnSteps() throws Exception
	{
		List<LogRecord> records = logged("com.adventnet.appcreator.action.LiveViewInterceptor", "/LiveViewHeader.do");
		assertEquals(1, records.size());
		assertTrue(records.get(0).getMessage().contains("Request URI = /LiveViewHeader.do"));
	}

	@Test
	void accountSetupRefusesToTestAMailServerWithoutItsSettings() throws Exception
	{
		List<LogRecord> records = logged("com.zoho.creator.onpremise.setup.AccountSetup", "/AccountSetup!testMailServerSettings.action?serverAddress=localhost");
		assertEquals(1, records.size());
		assertTrue(records.get(0).getMessage().startsWith(":: TEST MAIL SERVER SETTINGS ERROR ::"));
		assertEquals("localhost", records.get(0).getParameters()[0]);
		assertEquals("error", TestServer.get("/AccountSetup!testMailServerSettings.action").body());
	}

	@Test
	@Tag("behind-licence")
	void apiActionBeanAnswersJsonAsTheDefaultResponseType() throws Exception
	{
		assertTrue(TestServer.get("/ApiActionBean!getResponseType.action").body().contains("<tr><th>result name</th><td>json</td></tr>"));
	}

	@Test
	@Tag("behind-licence")
	void apiUrlHandlerRefusesAFileUploadFromANonMobileClient() throws Exception
	{
		HttpResponse<String> response = TestServer.get("/ApiUrlHandler!mfileupload.action");
		assertEquals(500, response.statusCode());
		assertTrue(response.body().contains("APIV2Exception"));
	}
}
