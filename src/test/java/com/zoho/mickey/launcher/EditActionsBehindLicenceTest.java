/*
 * Creates one private application, Ledger, through the home page before any check runs, then
 * drives its builder actions under its /appbuilder URL. Each builder page is read for the
 * application, owner and organisation properties it shows. An application variable is added,
 * refused as a duplicate and renamed, and the database is read after each step. The POST helper
 * supplies the form content type and a matching CSRF cookie and header.
 */
package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence: the Struts 2 edit actions on a real application's builder URL (/appbuilder/<space>/<app>/<Action>.action),
 * through the edit stack, which takes the space and the application from the action's mapping.
 */
@Tag("behind-licence")
class EditActionsBehindLicenceTest
{
	/**
	 * The space, then the application's link name; "ledger" is the link name the create call
	 * answers with.
	 */
	private static final String APP = "/appbuilder/admin_localhost/ledger/";

	@BeforeAll
	static void application() throws Exception
	{
		TestServer.base();
		assertTrue(TestServer.get("/HomePage!CreateApplication.action?appName=Ledger&createType=addForm&appAccess=private&formOption=scratch&formName=Entries").body().contains("<appname>ledger</appname>"));
	}

	private static String post(String path, String form) throws Exception
	{
		// The cookie and the X-ZCSRF-TOKEN header carry the same value, t1, so the two CSRF tokens
		// match.
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + APP + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(form))).body();
	}

	@Test
	void theBuilderPagesShowTheApplicationOfTheirUrlToItsOwner() throws Exception
	{
		for(String action : List.of("AppMenu", "ApplicationSettings", "FormEdit", "ReportEdit", "WorkflowBuilder", "LanguageSettings", "AuditTrial"))
		{
			String page = TestServer.get(APP + action + ".action").body();
			// Each of the seven pages must show all four properties; the action name leads the
			// failure message to tell which page missed one.
			for(String shown : List.of("<th>appLinkName</th><td>ledger</td>", "<th>sharedByDisp</th><td>admin_localhost</td>", "<th>isOrg</th><td>true</td>", "<th>isAppOwner</th><td>true</td>"))
			{
				assertTrue(page.contains(shown), action + ": " + page);
			}
		}
	}

	@Test
	void anApplicationVariableIsAddedAndRenamedAndItsNameChecked() throws Exception
	{
		assertEquals("success", post("AppVariableAction!addVariable.action", "var_name=taxRate&var_value=18"));
		// Name, preset and current value joined by spaces: right after the add, the current value
		// equals the preset, so 18 appears twice.
		assertEquals(List.of("taxRate 18 18"), TestServer.sql("SELECT v.VARIABLE_NAME || ' ' || b.PRESET_VALUE || ' ' || c.CURRENT_VALUE FROM App_Variable v"
				+ " JOIN App_Basic_Variable b ON b.VARIABLE_ID = v.VARIABLE_ID JOIN App_Basic_Variable_Current_Value c ON c.VARIABLE_ID = v.VARIABLE_ID WHERE v.VARIABLE_NAME = 'taxRate'"));
		// A second variable of the same name is the action's own check: refused, nothing stored.
		assertEquals("varAlreadyExists", post("AppVariableAction!addVariable.action", "var_name=taxRate&var_value=20"));
		// Still one row after the refused duplicate.
		assertEquals(List.of(1L), TestServer.sql("SELECT COUNT(*) FROM App_Variable WHERE VARIABLE_NAME = 'taxRate'"));
		// Renamed with its new value accepted.
		Object vid = TestServer.sql("SELECT VARIABLE_ID FROM App_Variable WHERE VARIABLE_NAME = 'taxRate'").get(0);
		// The variable is addressed by its stored id, so the same row is renamed to vatRate and
		// given the value 20.
		assertEquals("success", post("AppVariableAction!updateVariable.action", "vid=" + vid + "&var_name=vatRate&var_value=20&valueChangeAccepted=true"));
		assertEquals(List.of("vatRate 20"), TestServer.sql("SELECT v.VARIABLE_NAME || ' ' || b.PRESET_VALUE FROM App_Variable v JOIN App_Basic_Variable b ON b.VARIABLE_ID = v.VARIABLE_ID WHERE v.VARIABLE_ID = ?", vid));
	}
}
