/*
 * Drives three program actions through HTTP on the test server and checks each by its JSON answer
 * or its log records: the migration console's status, a custom function run with an argument that
 * fails its parameter type, and the script builder's form and view lists for application 1. The
 * function test writes its own application rows under one id and deletes them again, so no other
 * test sees them.
 */
package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;


import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Tag;

class ScriptAndMigrationActionsTest
{
	@BeforeAll
	static void start() throws Exception
	{
		TestServer.base();
	}

	/** The records the named logger writes while the request is answered. */
	private static List<LogRecord> logged(String loggerName, String path) throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		// The handler only gathers records; the response itself is dropped, so callers judge the
		// request by what was logged.
		TestServer.logged(loggerName, records::add, () ->
		{
			TestServer.get(path);
			return null;
		});
		return records;
	}

	/** Runs one statement on the program's database, with the values as parameters. */
	/** An application whose id is also the id of its one function f(n), with n a BIGINT (a function not in the script language, so without a script file). */
	private static Long addApplicationWithFunctionOfABigintParameter(Long appId) throws Exception
	{
		// Clears rows that an earlier interrupted run may have left under the same id, so the
		// inserts below start from none.
		removeApplication(appId);
		TestServer.sql("INSERT INTO WebApplication (APPLICATION_ID, APPLICATION_NAME, LINK_NAME, STATUS, APP_TYPE) VALUES (?, 'Scripts', 'scripts', 1, 1)", appId);
		// One id serves as application, function, parameter list and parameter id, which is what
		// lets removeApplication delete every row by that id alone; for 910001, function 910001
		// takes list 910001, whose only entry is parameter 910001, n of type BIGINT.
		TestServer.sql("INSERT INTO Application_Functions (FUNCTION_ID, APPLICATION_ID) VALUES (?, ?)", appId, appId);
		TestServer.sql("INSERT INTO Custom_Workflow (FUNCTION_ID, FUNCTION_NAME, PARAM_LIST_ID, RETURNTYPE, LANGUAGE) VALUES (?, 'f', ?, 'VOID', 1)", appId, appId);
		TestServer.sql("INSERT INTO ParameterListValue (PARAM_ID, SEQUENCE_NO, PARAM_LIST_ID) VALUES (?, 1, ?)", appId, appId);
		TestServer.sql("INSERT INTO Parameter (PARAM_ID, PARAM_NAME, PARAM_TYPE) VALUES (?, 'n', 'BIGINT')", appId);
		return appId;
	}

	/** The rows of that application, so that no other test sees it. */
	private static void removeApplication(Long appId) throws Exception
	{
		TestServer.sql("DELETE FROM WebApplication WHERE APPLICATION_ID = ?", appId);
		TestServer.sql("DELETE FROM Application_Functions WHERE FUNCTION_ID = ?", appId);
		TestServer.sql("DELETE FROM Custom_Workflow WHERE FUNCTION_ID = ?", appId);
		TestServer.sql("DELETE FROM ParameterListValue WHERE PARAM_LIST_ID = ?", appId);
		TestServer.sql("DELETE FROM Parameter WHERE PARAM_ID = ?", appId);
	}

	@Test
	@Tag("behind-licence")
	void migrationStatusIsNoneWhenNeitherWorkflowNorShareMigrationStarted() throws Exception
	{
		assertEquals(0, new JSONObject(TestServer.get("/C5MigrationConsole!checkMigrationStatus.action").body()).getInt("status"));
	}

	@Test
	void customFunctionRunRefusesAnArgumentThatDoesNotMatchItsParameterType() throws Exception
	{
		Long appId = addApplicationWithFunctionOfABigintParameter(910001L);
		List<LogRecord> records;
		try
		{
			// The value ten is not a number, so it cannot be taken as the BIGINT that parameter n
			// expects.
			records = logged("com.adventnet.appcreator.action.ExecuteCustomWorkflow",
					"/ExecuteCustomWorkflow.do?workflowid=" + appId + "&sharedBy=1&appID=" + appId + "&appLinkName=scripts&isArgValue=true&args-n=ten");
		}
		finally
		{
			// Runs even when the request throws, so the rows are always removed before the
			// assertions can fail.
			removeApplication(appId);
		}
		// Exactly one record: the refused argument is logged once and nothing else is logged by
		// that action.
		assertEquals(1, records.size());
		assertEquals("Custom Function Execution Error", records.get(0).getMessage());
		assertEquals("Value given for the variable 'n' does not match it's type", records.get(0).getThrown().getMessage());
	}

	@Test
	void scriptBuilderListsNoFormsOrViewsOfAnApplicationWithoutThem() throws Exception
	{
		JSONObject answer = new JSONObject(TestServer.get("/GenerateScriptUINew.do?fetch=formView&appid=1").body());
		assertEquals(0, answer.getJSONArray("forms").length());
		assertEquals(0, answer.getJSONArray("views").length());
	}
}
