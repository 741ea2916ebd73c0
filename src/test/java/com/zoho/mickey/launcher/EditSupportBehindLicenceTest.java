package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): live and service actions at /<space>/<app>/<Action>,
 * on an application the home page makes.
 */
@Tag("behind-licence")
class EditSupportBehindLicenceTest
{
	private static final String APP = "/admin_localhost/left-desk/";

	@BeforeAll
	static void application() throws Exception
	{
		assertEquals("<result><appname>left-desk</appname><formname>Parts</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=Left+Desk&createType=addForm&appAccess=private&formOption=scratch&formName=Parts").body());
	}

	private static String page(String action) throws Exception
	{
		HttpResponse<String> response = TestServer.get(APP + action);
		assertEquals(200, response.statusCode(), response.body());
		return response.body();
	}

	@Test
	void theEditSupportIsEnabledOnTheApplicationAndRevoked() throws Exception
	{
		Object appId = TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = 'left-desk'").get(0);
		String rows = "SELECT APPLICATION_ID FROM Edit_Support_Application WHERE APPLICATION_ID = ?";
		// Enabling adds the support admin as a user of the space and stores the application's edit-support row.
		assertEquals("true", page("Application!appEditSupportLive.action?editSupportAction=enable&appId=" + appId));
		assertEquals(1, TestServer.sql(rows, appId).size());
		assertEquals(1, TestServer.sql("SELECT USER_ID FROM MyUsers WHERE EMAIL_ID = ?", "editsupportadmin@localhost").size());
		// Revoking removes it again.
		assertEquals("true", page("Application!appEditSupportLive.action?editSupportAction=revoke&appId=" + appId));
		assertEquals(0, TestServer.sql(rows, appId).size());
		// An action it doesn't know does nothing.
		assertEquals("false", page("Application!appEditSupportLive.action?editSupportAction=other&appId=" + appId));
		// Without the application's id it stops before anything is written.
		String failure = TestServer.failure(TestServer.get(APP + "Application!appEditSupportLive.action?editSupportAction=enable"));
		assertTrue(failure.contains("NumberFormatException"), failure);
		assertEquals(0, TestServer.sql(rows, appId).size());
	}
}
