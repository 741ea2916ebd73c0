package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.Test;

/**
 * The page jobs brought in last. With the licence refusing there is no account, so no application or page: they give
 * what their own code gives then.
 */
class PagesAndDesignStudioJobsTest
{
	/** Answers the request at the path and gives back the records the named logger wrote meanwhile. */
	private static List<LogRecord> recordsOf(String logger, String path, List<HttpResponse<String>> answer) throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		TestServer.logged(logger, records::add, () -> answer.add(TestServer.get(path)));
		return records;
	}

	@Test
	void pageWidgetConfigurationOfAnApplicationThatIsNotThereAnswersAnEmptyJsonReplyAndLogsTheFailure() throws Exception
	{
		List<HttpResponse<String>> answer = new ArrayList<>();
		List<LogRecord> records = recordsOf("com.zoho.creator.page.action.PagesEdit", "/PagesEdit!getWidgetConfiguration.action?widgetId=5&appLinkName=no_such_app&pageLinkName=home", answer);
		assertEquals(200, answer.get(0).statusCode());
		assertEquals("application/json", answer.get(0).headers().firstValue("Content-Type").orElse("").split(";")[0]);
		assertEquals("", answer.get(0).body());
		TestServer.record(records, "Error in getting Widget Configuration");
	}

	@Test
	void pageIntegrationConnectionsOfAServiceThatIsNotThereAnswerAnEmptyObject() throws Exception
	{
		List<HttpResponse<String>> answer = new ArrayList<>();
		List<LogRecord> records = recordsOf("com.zoho.creator.page.action.PageIntegEdit", "/PageIntegEdit!getConnections.action?serviceId=5", answer);
		assertEquals(200, answer.get(0).statusCode());
		assertEquals("{}", answer.get(0).body());
		assertEquals("ZCPublicIntegService does not exist for serviceId - 5", records.get(0).getThrown().getCause().getMessage());
	}
}
