package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): the signed-up admin's first visit to the home page reserves the
 * space (its MyUsers and Account_Info rows), then the home page creates applications.
 */
@Tag("behind-licence")
class CreateApplicationBehindLicenceTest
{
	private static String create(String appName, String formName) throws Exception
	{
		return TestServer.get("/HomePage!CreateApplication.action?appName=" + appName + "&createType=addForm&appAccess=private&formOption=blank&formName=" + formName).body();
	}

	@Test
	void theHomePageCreatesApplicationsInTheAdminsSpace() throws Exception
	{
		// The start signed the admin up and visited home (BehindLicence.signUp).
		assertEquals(List.of("admin@localhost.localdomain"), TestServer.sql("SELECT EMAIL_ID FROM MyUsers WHERE ZUID = 1"));
		assertEquals(List.of(1L), TestServer.sql("SELECT COUNT(*) FROM Account_Info"));
		assertEquals("<result><appname>inventory</appname><formname>null</formname><sharedByDisp>null</sharedByDisp></result>", create("Inventory", "Items"));
		assertEquals("<result><appname>orders</appname><formname>null</formname><sharedByDisp>null</sharedByDisp></result>", create("Orders", "Order_Items"));
		// An empty name is the action's own length check: no answer, nothing stored.
		assertEquals("", create("", "Items"));
		assertEquals(List.of("Inventory", "Orders"), TestServer.sql("SELECT APPLICATION_NAME FROM WebApplication WHERE APPLICATION_NAME IN ('Inventory', 'Orders') OR COALESCE(APPLICATION_NAME, '') = '' ORDER BY APPLICATION_NAME"));
	}
}
