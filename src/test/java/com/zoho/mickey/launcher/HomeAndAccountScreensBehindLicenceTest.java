package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): the home, account set-up and space screens show their model on an
 * application, records, a space user and a group made through the program's own jobs: the space's users and groups
 * (AccountSetup3, GroupListing), the personal details with the time zones (PersonalDetails), the home, the set-up page and the
 * application logs (HomeActions, HomePage, AppLogsAction), the backups (BackupApps) and the installation's set-up pages (AccountSetup).
 */
@Tag("behind-licence")
class HomeAndAccountScreensBehindLicenceTest
{
	private static final String APP = "/admin_localhost/tea-caddy/";

	@BeforeAll
	static void application() throws Exception
	{
		assertEquals("<result><appname>tea-caddy</appname><formname>Blends</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=Tea+Caddy&createType=addForm&appAccess=private&formOption=scratch&formName=Blends").body());
		assertEquals(200, TestServer.get(APP + "FieldOperations!addField.action?componentLinkName=Blends&componentType=1&displayName=Name&labelName=Name&sequenceNumber=1").statusCode());
		for(String name : new String[] {"Assam", "Sencha"})
		{
			assertTrue(post(APP + "Blends/RecordOperation!add.action", "formLinkName=Blends&Name=" + name).contains("Data added successfully."));
		}
	}

	private static String post(String path, String form) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(form))).body();
	}

	private static String row(String name, String value)
	{
		return "<tr><th>" + name + "</th><td>" + value + "</td></tr>";
	}

	private static String page(String path) throws Exception
	{
		var answer = TestServer.get(path);
		assertEquals(200, answer.statusCode(), answer.body());
		return answer.body();
	}

	@Test
	void theSpacesUsersAndGroupsListTheInvitedUser() throws Exception
	{
		Object appId = TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = 'tea-caddy'").get(0);
		Object ceo = TestServer.sql("SELECT ROLE_ID FROM Roles WHERE APPLICATION_ID = ? AND NAME = 'CEO'", appId).get(0);
		Object write = TestServer.sql("SELECT PROFILE_ID FROM Profiles WHERE APPLICATION_ID = ? AND NAME = 'Write'", appId).get(0);
		assertEquals("success", post("/appbuilder/admin_localhost/tea-caddy/ApplicationSettings!inviteUsers.action", "emails=" + BehindLicence.SIGNED_IN + "&profileId=" + write + "&roleId=" + ceo));
		// The users page lists the admin and the invited user with their roles; the system's own users are left out.
		String users = page("/AccountSetup3!showUsers.action");
		assertTrue(users.contains("emailId=" + BehindLicence.ADMIN) && users.contains("emailId=" + BehindLicence.SIGNED_IN + ", isChildOrgUser="), users);
		assertTrue(users.contains("role=1, ") && users.contains("role=4, "), users);
		assertTrue(!users.contains("public@localhost"), users);
		// The group slider offers the space's other users; a group made there lists its owner and its invited member.
		assertTrue(page("/GroupListing!getCreateGroupSliderDet.action").contains(BehindLicence.SIGNED_IN), "the slider offers the user");
		assertEquals("success", post("/GroupListing!createNewGroup.action", "groupName=Tasters&groupDesc=Cup+tasters&emailIds=taster%40example.com&lang=English"));
		String groups = page("/GroupListing!fetchGroups.action");
		String groupId = groups.replaceAll("(?s).*\\{[^}]*groupName=Tasters[^}]*groupId=(\\d+)[^}]*}.*", "$1");
		String group = page("/GroupListing!fetchGroupDetails.action?groupId=" + groupId);
		assertTrue(group.contains(row("groupName", "Tasters")) && group.contains(row("groupDes", "Cup tasters")) && group.contains(row("memCount", "2")), group);
		assertTrue(group.contains("email=" + BehindLicence.ADMIN) && group.contains("email=taster@example.com, username=taster@example.com, zuid=taster@example.com, status=Pending"), group);
	}

	@Test
	void thePersonalDetailsOfferTheTimeZonesAndNameTheUsers() throws Exception
	{
		for(String path : new String[] {"/PersonalDetails!personalDetails.action", "/AccountSetup3!showPersonalDetails.action"})
		{
			String details = page(path);
			assertTrue(details.contains("Asia/Kolkata=(GMT+05:30) India Standard Time") && details.contains(row("spaceUserName", "admin_localhost")), details);
			// The user's own time zone is named from the same list.
			String zone = details.replaceAll("(?s).*<tr><th>userTimeZonekey</th><td>([^<]*)</td>.*", "$1");
			assertTrue(details.contains(zone + "=(GMT") && details.matches("(?s).*<tr><th>userTimeZoneValue</th><td>\\(GMT[-+]\\d\\d:\\d\\d\\) [^<]+</td>.*"), details);
		}
	}

	@Test
	void theHomeTheSetupAndTheLogsShowTheSpaceAndItsApplication() throws Exception
	{
		assertTrue(page("/HomeActions!workSpace.action").contains("workspaceName&quot;:&quot;admin_localhost"), "the space is listed");
		assertTrue(page("/HomeActions!home.action?sharedBy=admin_localhost").contains(row("isSetupAvailable", "false")), "the space's home");
		String setup = page("/HomePage!showDashboard.action?isSetup=true");
		assertTrue(setup.contains(row("ISSETUPPAGE", "true")) && setup.contains(row("isOwnAccount", "true")) && setup.contains(row("isCreateAppPermitted", "true")), setup);
		// The application logs page offers the space's applications, their form actions first.
		String logs = page("/AppLogsAction.action");
		assertTrue(logs.contains("appName=Tea Caddy, appID=") && logs.contains(row("logType", "FORM_ACTIONS")), logs);
	}

	@Test
	void aBackupIsTakenAndLoggedAndAnUnknownRetentionIsRefused() throws Exception
	{
		long before = (Long) TestServer.sql("SELECT COUNT(*) FROM backup_restore_log").get(0);
		// A manual backup keeps 30 or 60 days: 7 is refused before anything is scheduled.
		String refused = TestServer.failure(TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/BackupApps!takeNewBackup.action"))
				.header("Content-Type", "application/x-www-form-urlencoded").header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1")
				.POST(HttpRequest.BodyPublishers.ofString("appName=tea-caddy&jobType=OneTimeJob&retentionPeriod=7"))));
		assertTrue(refused.contains("Invalid retention period specified"), refused);
		assertEquals(before, TestServer.sql("SELECT COUNT(*) FROM backup_restore_log").get(0));
		// Taken, the backup is scheduled and logged, and the page shows the logs.
		String logs = post("/BackupApps!takeNewBackup.action", "appName=tea-caddy&jobType=OneTimeJob&retentionPeriod=30");
		assertTrue(logs.contains(row("isEmptyBackupLogs", "false")) && logs.contains("backupLogsList"), logs);
		assertEquals(before + 1, TestServer.sql("SELECT COUNT(*) FROM backup_restore_log").get(0));
		assertTrue(page("/BackupApps!backupListing.action?showPage=backups").contains(row("isbackupFeatureEnabled", "true")), "the listing");
	}

	@Test
	void theInstallationsSetupPagesShowTheApplicationsAndTheCertificate() throws Exception
	{
		assertTrue(page("/AccountSetup!showAccountBackupOrRestore.action").contains("Tea Caddy=tea-caddy"), "the applications to back up");
		// Asked for its page, the certificate screen shows its model: no certificate of the installation's own, the default one.
		assertTrue(page("/AccountSetup!showImportSSL.action?showPage=import").contains(row("isAppCreatorCert", "true")), "the certificate");
		assertTrue(page("/AccountSetup!showCertificateSigningRequest.action").contains("India"), "the countries");
	}
}
