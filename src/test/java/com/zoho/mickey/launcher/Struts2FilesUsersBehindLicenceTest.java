package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.adventnet.iam.Group;
import com.adventnet.iam.IAMProxy;

/**
 * Behind the licence (BehindLicence gives the plan), Struts 2 API actions on the org's users: GroupUsersApi adds a
 * user the admin invited to one of the admin's groups (made on the groups page); the users' chain of the root Struts 1
 * actions (their space the sharedBy parameter) adds a user to the space and to an application, changes and removes them.
 */
@Tag("behind-licence")
class Struts2FilesUsersBehindLicenceTest
{
	private static String post(String path, String form) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(form))).body().trim();
	}

	private static HttpResponse<String> api(String path, String body) throws Exception
	{
		// The API reads the body as text (its "data" parsed by the API itself).
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "text/plain").header("Cookie", "zccpn_cookie=t1")
				.header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(body)));
	}

	/** The admin's group of that name, as the accounts service (its stand-in) holds it. */
	private static Group group(String name) throws Exception
	{
		for(Iterator<Group> groups = IAMProxy.getInstance().getUserAPI().getUserPersonalGroupsIterator(1L); groups.hasNext();)
		{
			Group group = groups.next();
			if(name.equals(group.getGroupName()))
			{
				return group;
			}
		}
		throw new AssertionError("no group " + name);
	}

	@Test
	void theUsersChainAddsAUserToTheSpaceAndAnApplicationChangesTheirProfileAndRemovesThem() throws Exception
	{
		assertTrue(TestServer.get("/HomePage!CreateApplication.action?appName=Crew+Desk&createType=addForm&appAccess=private&formOption=scratch&formName=Shifts").body()
				.contains("<appname>crew-desk</appname>"));
		Object appId = TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = 'crew-desk'").get(0);
		Object read = TestServer.sql("SELECT PROFILE_ID FROM Profiles WHERE APPLICATION_ID = ? AND NAME = 'Read'", appId).get(0);
		String app = "sharedBy=admin_localhost&appId=" + appId, users = "SELECT u.EMAIL_ID || ' ' || p.NAME FROM MyAppUsers m JOIN MyUsers u ON u.USER_ID = m.USER_ID"
				+ " JOIN Profiles p ON p.PROFILE_ID = m.PROFILE_ID WHERE m.APPLICATION_ID = ? AND u.EMAIL_ID <> 'admin@localhost.localdomain' ORDER BY u.EMAIL_ID";
		String user = BehindLicence.SIGNED_IN;
		assertEquals("success", post("/AddUsersAction.do", "sharedBy=admin_localhost&action=addUsers&emailIds=" + user));
		assertEquals(List.of("Active"), TestServer.sql("SELECT STATUS FROM MyUsers WHERE EMAIL_ID = ?", user));
		// The application's users: added under the profile named for all, given another of their own, removed.
		assertEquals("success", post("/AddAppUsersAction.do", app + "&profileName=Read&JSONString=" + users(user, "")));
		assertEquals(List.of(user + " Read"), TestServer.sql(users, appId));
		assertEquals("Success", post("/EditAppUsersAction.do", app + "&JSONString=" + users(user, ",\"profileName\":\"Write\"")));
		assertEquals(List.of(user + " Write"), TestServer.sql(users, appId));
		assertEquals("success", post("/DeleteAppUsersAction.do", app + "&emailIds=" + user));
		assertEquals(List.of(), TestServer.sql(users, appId));
		// The users page's Add (the bundle's label of users.add) under the profile chosen there.
		assertEquals("Success", post("/AppUsersAction.do", app + "&method=Add&emailIds=" + user + "&defaultProfileId=" + read));
		assertEquals(List.of(user + " Read"), TestServer.sql(users, appId));
	}

	/** The users' list of the chain's JSONString (one address and its own values), as a form value. */
	private static String users(String email, String values)
	{
		return URLEncoder.encode("{\"users\":[{\"emailId\":\"" + email + "\"" + values + "}]}", StandardCharsets.UTF_8);
	}

	@Test
	void anInvitedUserIsAddedToTheAdminsGroupAsModerator() throws Exception
	{
		String made = TestServer.get("/HomePage!CreateApplication.action?appName=Group+Desk&createType=addForm&appAccess=private&formOption=scratch&formName=Tickets").body();
		assertTrue(made.contains("<appname>group-desk</appname>"), made);
		Object appId = TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = 'group-desk'").get(0);
		Object ceo = TestServer.sql("SELECT ROLE_ID FROM Roles WHERE APPLICATION_ID = ? AND NAME = 'CEO'", appId).get(0);
		Object write = TestServer.sql("SELECT PROFILE_ID FROM Profiles WHERE APPLICATION_ID = ? AND NAME = 'Write'", appId).get(0);
		assertEquals("success", post("/appbuilder/admin_localhost/group-desk/ApplicationSettings!inviteUsers.action", "emails=" + BehindLicence.SIGNED_IN + "&profileId=" + write + "&roleId=" + ceo));
		// The groups page makes the group (the admin its owner; an address with no account stays invited).
		assertEquals("success", post("/GroupListing!createNewGroup.action", "groupName=Support&groupDesc=Desk+staff&emailIds=guest%40example.com&lang=English"));
		long zgid = group("Support").getZGID();
		String users = "{\"data\":{\"email_ids\":[\"" + BehindLicence.SIGNED_IN + "\",\"nobody@example.com\"],\"is_moderator\":true}}";
		// The invited user joins as moderator; an address the accounts service does not know is reported and skipped.
		assertEquals("{\"code\":3000,\"user_details\":[{\"email\":\"" + BehindLicence.SIGNED_IN + "\",\"status\":\"success\"},{\"message\":\"zc.accountsetup.builder.ldap.api.creator.nouser.exist.error\","
				+ "\"email\":\"nobody@example.com\",\"status\":\"failure\"}]}", api("/groups/" + zgid + "/GroupUsersApi.action", users).body());
		assertTrue(group("Support").getMember(2L).isModerator());
		// Called again without is_moderator, the member is kept and made a plain member.
		assertEquals("{\"code\":3000,\"user_details\":[{\"email\":\"" + BehindLicence.SIGNED_IN + "\",\"status\":\"success\"}]}",
				api("/groups/" + zgid + "/GroupUsersApi.action", "{\"data\":{\"email_ids\":[\"" + BehindLicence.SIGNED_IN + "\"]}}").body());
		assertEquals(false, group("Support").getMember(2L).isModerator());
		assertEquals(2, group("Support").getMembersSize());
		// A group id that is no group is refused.
		String refused = TestServer.failure(api("/groups/" + (zgid + 1000) + "/GroupUsersApi.action", users));
		assertTrue(refused.contains("APIV2Exception\n\tcom.zoho.creator.zcapi.v2.GroupUsersApi.add("), refused);
	}
}
