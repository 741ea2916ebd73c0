package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): the Struts 1 actions on the admin's applications made by the home
 * page: the listing of their forms and reports, their status, their copy and their deletion.
 */
@Tag("behind-licence")
class Struts1ActionsBehindLicenceTest
{
	private static List<Object> app(String column, String linkName) throws Exception
	{
		return TestServer.sql("SELECT " + column + " FROM WebApplication WHERE LINK_NAME = ?", linkName);
	}

	@Test
	void applicationsAreListedDisabledEnabledCopiedAndKeptFromTheDeletionWithoutTheSpace() throws Exception
	{
		for(String name : List.of("Struts+One+Parts", "Struts+One+Jobs"))
		{
			TestServer.get("/HomePage!CreateApplication.action?appName=" + name + "&createType=addForm&appAccess=private&formOption=scratch&formName=Items");
		}
		// The applications of the space, each with its forms and reports, as the integrations read them.
		String list = TestServer.get("/GetApplicationListAction.do?method=allformsandviews&variable=apps").body();
		assertTrue(list.startsWith("var apps = {\"result\":{\"applications\":["), list);
		for(String name : List.of("Struts One Parts", "Struts One Jobs"))
		{
			assertTrue(list.contains("{\"appname\":\"" + name + "\",\"linkname\":\"" + name.toLowerCase().replace(' ', '-') + "\",\"forms\":[{\"displayname\":\"Items\",\"componentname\":\"Items\"}],"
					+ "\"views\":[{\"displayname\":\"Items View\",\"componentname\":\"Items_View\"}]}"), list);
		}

		// The home page disables an application and enables it again (the plan allows it).
		assertEquals("success", TestServer.get("/EnableApp.do?enableaction=disable&linkName=struts-one-parts").body());
		assertEquals(List.of(2), app("STATUS", "struts-one-parts"));
		assertEquals("success", TestServer.get("/EnableApp.do?linkName=struts-one-parts").body());
		assertEquals(List.of(1), app("STATUS", "struts-one-parts"));

		// The copy answers the source's edit page, but makes no copy: it stops at the application's script
		// (appDefinition.ftl, which no file holds).
		assertEquals("[{\"success\":\"" + TestServer.base() + "/1/struts-one-parts/edit/\"}]", TestServer.get("/CopyApplication.do?appname=struts-one-parts&newappName=Struts+One+Copy").body());
		assertEquals(List.of(), app("APPLICATION_ID", "struts-one-copy"));

		// The deletion on its class's path: no filter gives it the space or the role, so it refuses.
		Object appId = app("APPLICATION_ID", "struts-one-jobs").get(0);
		assertEquals("<errorMsg>You do not have permission to delete this application</errorMsg>", TestServer.get("/DeleteAppAction.do?appid=" + appId + "&linkname=struts-one-jobs").body());
		assertEquals(List.of(1), app("STATUS", "struts-one-jobs"));

		// A mistake the integration API checks: no application named.
		assertEquals("<Response error=\"yes\"><Error><Code>1013</Code><Message>Please specify application name/id</Message></Error></Response>", TestServer.get("/TPIGetApplications.do").body().trim());
	}
}
