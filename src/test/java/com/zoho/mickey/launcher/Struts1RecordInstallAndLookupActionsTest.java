/*
 * Calls Struts 1 record, installation and lookup actions on the test server and checks their JSON,
 * HTML or logged failures. logged collects the named logger's records for one GET.
 * TestServer.record then picks the record with the expected message, so other lines from the same
 * logger do not disturb the check. Record actions are given a non-numeric form id or no
 * application to reach their failure branch. The installation and lookup actions get ids that
 * match no data, and the tests check their empty answers.
 */
package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** Struts 1 record, installation and lookup jobs, each answering from its own code. */
class Struts1RecordInstallAndLookupActionsTest
{
	/** The records the named logger writes while the path is fetched. */
	private static List<LogRecord> logged(String loggerName, String path) throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		// The expression lambda returns the response; TestServer.logged ignores it here, since
		// only the records are used.
		TestServer.logged(loggerName, records::add, () -> TestServer.get(path));
		return records;
	}

	@Test
	void deleteRecordActionLogsItsFailureWhenTheFormIdIsNotANumber() throws Exception
	{
		// The message must match exactly, including the leading space and the asterisks.
		LogRecord record = TestServer.record(logged("com.zoho.creator.live.dispatchaction.DeleteRecordAction", "/DeleteRecordAction.do?formID=x"), " ************New Delete Record Code Failed***********");
		assertInstanceOf(NumberFormatException.class, record.getThrown());
	}

	@Test
	void addRecordValidateLogsItsFailureWhenTheFormIdIsNotANumber() throws Exception
	{
		LogRecord record = TestServer.record(logged("com.zoho.creator.live.dispatchaction.AddRecordValidate", "/AddRecordValidate.do?formid=x"), " ************New Add Record Code Failed***********");
		assertInstanceOf(NumberFormatException.class, record.getThrown());
	}

	@Test
	void duplicateRecordActionLogsItsFailureWhenNoApplicationIsNamed() throws Exception
	{
		LogRecord record = TestServer.record(logged("com.zoho.creator.live.dispatchaction.DuplicateRecordAction", "/DuplicateRecordAction.do?deletegroup=1"), " ************New Duplicate Record Code Failed***********");
		// Without an application name, the action fails on the null application link name rather
		// than on deletegroup.
		assertEquals("Application link name cannot be null", record.getThrown().getMessage());
	}

	@Test
	void appInstallationAnswersThatAnUnknownPackageIsNotInstalled() throws Exception
	{
		HttpResponse<String> response = TestServer.get("/AppInstallation.do?packageId=1&versionId=1");
		// The content type is compared whole, charset included.
		assertEquals("text/json;charset=UTF-8", response.headers().firstValue("Content-Type").orElse(""));
		assertFalse(new JSONObject(response.body()).getBoolean("isPackageInstalled"));
	}

	@Test
	void loadLookupValuesAnswersAnEmptySaturatedUserTableWhenNoUsersAreListed() throws Exception
	{
		// The parameter names are sent exactly as the action reads them. noOfRecsInCache=0 and no
		// listed users leave the lookup with no rows.
		HttpResponse<String> response = TestServer.get("/LoadLookupValues.do?formCompId=1&formid=1&appnedRows=false&noOfRecsInCache=0&fType=30&labelName=Owner");
		// An empty table marked isSaturated="true" tells the client that there are no more values
		// to load.
		assertEquals("<table id=\"Owner_valTable\" cellpadding=\"0\" cellspacing=\"0\" style=\"width:100%\"  isSaturated=\"true\"></table>", response.body());
	}
}
