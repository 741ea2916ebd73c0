package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): the signed-up admin's first visit to the home page reserves the
 * space (its MyUsers and Account_Info rows), then the home page creates applications, each with its first form (the
 * form option "scratch", as the sign-up's own sample does) and that form's report, placed in the page's section.
 */
@Tag("behind-licence")
class CreateApplicationBehindLicenceTest
{
	private static String create(String appName, String formName) throws Exception
	{
		return TestServer.get("/HomePage!CreateApplication.action?appName=" + appName + "&createType=addForm&appAccess=private&formOption=scratch&formName=" + formName).body();
	}

	/** The application's form and report, by the web section (named as the page) that holds them. */
	private static List<Object> components(String appLinkName) throws Exception
	{
		return TestServer.sql("SELECT c.COMPONENT_NAME FROM Page_Component c JOIN WebApplication a ON a.APPLICATION_ID = c.APPLICATION_ID"
				+ " JOIN Section_Components s ON s.PAGE_COMPONENT_ID = c.PAGE_COMPONENT_ID JOIN Application_Section n ON n.SECTION_ID = s.SECTION_ID"
				+ " JOIN App_Device_Config d ON d.APP_DEVICE_CONFIG_ID = n.APP_DEVICE_CONFIG_ID AND d.DEVICE_TYPE = 1 WHERE a.LINK_NAME = ? ORDER BY 1", appLinkName);
	}

	@Test
	void theHomePageCreatesApplicationsInTheAdminsSpace() throws Exception
	{
		// The start signed the admin up and visited home (BehindLicence.signUp).
		TestServer.base();
		assertEquals(List.of("admin@localhost.localdomain"), TestServer.sql("SELECT EMAIL_ID FROM MyUsers WHERE ZUID = 1"));
		assertEquals(List.of(1L), TestServer.sql("SELECT COUNT(*) FROM Account_Info"));
		// The space's screen name is the applications' owner.
		assertEquals("<result><appname>inventory</appname><formname>Items</formname><sharedByDisp>admin_localhost</sharedByDisp></result>", create("Inventory", "Items"));
		assertEquals("<result><appname>orders</appname><formname>Order_Items</formname><sharedByDisp>admin_localhost</sharedByDisp></result>", create("Orders", "Order_Items"));
		// An empty name is the action's own length check: no answer, nothing stored.
		assertEquals("", create("", "Items"));
		assertEquals(List.of("Inventory", "Orders"), TestServer.sql("SELECT APPLICATION_NAME FROM WebApplication WHERE LINK_NAME IN ('inventory', 'orders') ORDER BY 1"));
		assertEquals(List.of("Items", "Items_View"), components("inventory"));
		assertEquals(List.of("Order_Items", "Order_Items_View"), components("orders"));
		// The form's records table, named after the form's id, with the system fields' columns.
		assertEquals(List.of("added_time", "added_user_id", "modified_time", "modified_user_id", "record_link_id", "record_status", "record_type"),
				TestServer.sql("SELECT column_name FROM information_schema.columns c JOIN Form f ON lower(f.TABLE_NAME) = c.table_name JOIN Page_Component p"
						+ " ON p.PAGE_COMPONENT_ID = f.FORM_ID JOIN WebApplication a ON a.APPLICATION_ID = p.APPLICATION_ID WHERE a.LINK_NAME = 'inventory' AND c.column_name NOT LIKE 't\\_%' ORDER BY 1"));
		assertEquals(0L, TestServer.sql("SELECT COUNT(*) FROM WebApplication WHERE APPLICATION_NAME = ''").get(0));
	}
}
