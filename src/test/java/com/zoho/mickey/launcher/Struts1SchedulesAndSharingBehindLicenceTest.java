package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.util.List;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): the Struts 1 pages of the schedules and of sharing on an application
 * of the admin's space, each on the plainest page of its forward: the schedule monitor's application, the criteria the
 * schedule editor makes of the criteria builder's conditions, the space's users offered for sharing.
 */
@Tag("behind-licence")
class Struts1SchedulesAndSharingBehindLicenceTest
{
	private static final String APP = "rota-desk";

	/** The application Rota Desk of the admin's space with its form Shifts, made by the home page once. */
	private static Object appId() throws Exception
	{
		TestServer.base();
		String query = "SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = ?";
		if(TestServer.sql(query, APP).isEmpty())
		{
			assertTrue(TestServer.get("/HomePage!CreateApplication.action?appName=Rota+Desk&createType=addForm&appAccess=private&formOption=scratch&formName=Shifts").body().contains("<appname>" + APP + "</appname>"));
		}
		return TestServer.sql(query, APP).get(0);
	}

	private static HttpRequest.Builder post(String path, String body) throws Exception
	{
		return HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded").header("Cookie", "zccpn_cookie=t1")
				.header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(body));
	}

	private static String cell(String name, Object value)
	{
		return "<tr><th>" + name + "</th><td>" + value + "</td></tr>";
	}

	@Test
	void theScheduleMonitorShowsTheApplicationOfItsLinkName() throws Exception
	{
		Object id = appId();
		String page = TestServer.get("/MonitorScheduleActions.do?sharedBy=admin_localhost&applink=" + APP).body();
		// The application's row as the home page stored it, its date format also in the calendar's notation.
		String[] row = TestServer.sql("SELECT APPLICATION_NAME || '|' || DATE_FORMAT || '|' || TIME_ZONE FROM WebApplication WHERE APPLICATION_ID = ?", id).get(0).toString().split("\\|");
		assertEquals(List.of("Rota Desk", "dd-MMM-yyyy", "Etc/UTC"), List.of(row));
		for(String shown : List.of(cell("appid", id), cell("appname", row[0]), cell("applinkname", APP), cell("dateformat", row[1]), cell("timezone", row[2]), cell("uicalendardateformat", "%d-%b-%Y")))
		{
			assertTrue(page.contains(shown), shown + " in " + page);
		}
		// No application of that link name: its page without one.
		assertFalse(TestServer.get("/MonitorScheduleActions.do?sharedBy=admin_localhost&applink=rota-nowhere").body().contains("<th>appid</th>"));
	}

	@Test
	void theScheduleEditorJoinsTheCriteriaBuildersConditionsIntoOneCriteria() throws Exception
	{
		// Shift is "Night" (operator 15), or (||) Hours at least 8 (14).
		String conditions = "conditionMap(c1).criteriaField=Shift&conditionMap(c1).relOperator=15&conditionMap(c1).inputValue=%22Night%22"
				+ "&conditionMap(c2).conditionalOperator=%7C%7C&conditionMap(c2).criteriaField=Hours&conditionMap(c2).relOperator=14&conditionMap(c2).inputValue=8";
		String page = TestServer.send(post("/ScheduleEditAjax.do?sharedBy=admin_localhost", conditions)).body();
		assertTrue(page.contains(cell("criteriaString", "((Shift == &quot;Night&quot;) || (Hours &gt;= 8))")), page);
		// A criteria given as it is written is kept.
		page = TestServer.send(post("/ScheduleEditAjax.do?sharedBy=admin_localhost", "crstring=Hours+%3C+4&" + conditions)).body();
		assertTrue(page.contains(cell("criteriaString", "Hours &lt; 4")), page);
	}

	@Test
	void theSpacesUsersAreOfferedForSharingOnceInvited() throws Exception
	{
		// A user of the accounts service invited to the application is a user of the space (MyUsers, role 4, active).
		Object id = appId();
		Object write = TestServer.sql("SELECT PROFILE_ID FROM Profiles WHERE APPLICATION_ID = ? AND NAME = 'Write'", id).get(0);
		Object ceo = TestServer.sql("SELECT ROLE_ID FROM Roles WHERE APPLICATION_ID = ? AND NAME = 'CEO'", id).get(0);
		assertEquals("success", TestServer.send(post("/appbuilder/admin_localhost/" + APP + "/ApplicationSettings!inviteUsers.action", "emails=" + BehindLicence.SIGNED_IN + "&profileId=" + write + "&roleId=" + ceo)).body().trim());
		List<Object> invited = TestServer.sql("SELECT USER_NAME FROM MyUsers WHERE EMAIL_ID = ? AND ROLE = 4 AND STATUS = 'Active'", BehindLicence.SIGNED_IN);
		assertEquals(1, invited.size(), invited.toString());
		// The space's users by name and address, he among them; not its administrator (role 1).
		String users = TestServer.get("/GetListForShare.do?sharedBy=admin_localhost&key=userList").body();
		assertTrue(users.contains("<th>userMap</th>"), users);
		assertTrue(users.contains(invited.get(0) + "=" + BehindLicence.SIGNED_IN), users);
		assertFalse(users.contains(BehindLicence.ADMIN), users);
	}
}
