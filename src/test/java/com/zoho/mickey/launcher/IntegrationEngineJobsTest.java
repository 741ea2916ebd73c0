/*
 * Calls three integration-engine jobs over HTTP on the test server and checks the answer and, for
 * two of them, the log record the job wrote. The logged helper captures every record the named
 * class logs during one GET. It keeps the answer in the response field and returns the first
 * record with the exact message, so a test reads response only after calling it.
 */
package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import com.zoho.creator.iengine.exception.ResourceException;

/**
 * Jobs that reach the integration engine through its client factory (Struts 2 integration actions, org REST handlers).
 */
class IntegrationEngineJobsTest
{
	/**
	 * Written by logged on each call; only the answer of the latest request is kept.
	 */
	private HttpResponse<String> response;

	/** Gets the path and returns the record the class logged meanwhile under the message (the answer is kept in response). */
	private LogRecord logged(String className, String path, String message) throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		// The callable returns null because it is used only to store the answer in the field.
		TestServer.logged(className, records::add, () ->
		{
			response = TestServer.get(path);
			return null;
		});
		// The message must be equal, not merely contained, and the first matching record wins; if
		// none matches, an AssertionError naming the message is thrown.
		for(LogRecord record : records)
		{
			if(message.equals(record.getMessage()))
			{
				return record;
			}
		}
		throw new AssertionError("no log record '" + message + "'");
	}

	@Test
	void systemIntegrationAuthParamOptionsOfUnknownIntegrationAnswersTheGeneralAuthError() throws Exception
	{
		// An entity reference that names no integration gets the generic message, and the answer
		// has no options key at all.
		JSONObject answer = new JSONObject(TestServer.get("/SystemIntegrationAction!fetchAuthParamOptions.action?entityReference=nosuch&paramLinkName=country&filter_by=in").body());
		assertEquals("Something went wrong. Please try again.", answer.getString("errorMessage"));
		assertFalse(answer.has("options"));
	}

	@Test
	void dataBridgePrerequisiteWithoutBridgeConnectionIsLoggedAndAnswersGeneralError() throws Exception
	{
		LogRecord record = logged("com.zoho.creator.framework.handlers.orgs.DataBridgePrerequisiteResource", "/api/v1/orgs/123/databridgeprerequisite",
				"Error occurred while fetching bridge prerequisite");
		assertEquals("GENERAL_ERROR", new JSONObject(response.body()).getString("code"));
		// the organisation has no bridge connection whose org id the installer path needs
		assertTrue(record.getThrown().getMessage().contains("ZCConnection.getConfigParam"), record.getThrown().toString());
	}

	@Test
	void importUserSampleFileLogsTheFailedDirectoryListingAndAnswersNoFile() throws Exception
	{
		LogRecord record = logged("com.zoho.creator.framework.handlers.orgs.ImportUserSampleFileResource", "/api/v1/orgs/123/importusersamplefile",
				"ImportUserSampleFile Error Occured");
		// The job answers an empty JSON object rather than an error code.
		assertEquals("{}", response.body());
		assertInstanceOf(ResourceException.class, record.getThrown());
	}
}
