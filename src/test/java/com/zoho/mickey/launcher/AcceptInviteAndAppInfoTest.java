package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.adventnet.appcreator.util.CreatorEncryptAgent;

/**
 * Struts 1 actions on the input their users give: what they answer where no workspace or application is
 * needed (the on-premise sign-up that makes them reads the licence's plan, which the licence stand-in refuses).
 */
class AcceptInviteAndAppInfoTest
{
	private static String encoded(String value)
	{
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	/** The invitation link of the sharing mail (ProcessMailNotification: the address encrypted with the server's secret). */
	private static HttpResponse<String> acceptInvite(String email, String redirectUrl) throws Exception
	{
		System.setProperty("iam.crypto.secret", System.getProperty("iam.crypto.secret", "proxy-test-secret"));
		String digest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.ORGINVITE, email);
		return TestServer.get("/AcceptInvite.do?accountDigest=d42&sharedByDisp=admin&email=" + encoded(digest) + "&redirectUrl=" + encoded(redirectUrl));
	}

	@Test
	void invitationOfAnAddressWithoutAccountSendsItToTheAccountsSignUpOnlyForThisServersPages() throws Exception
	{
		// The accounts server the installation names (its settings, read by the IAM stand-in).
		HttpResponse<String> response = acceptInvite("new.invitee@example.com", "http://localhost/admin/crm");
		assertEquals(302, response.statusCode());
		assertEquals(com.adventnet.iam.IAMProxy.getIAMServerURL() + "/accounts/i/p/a?servicename=ZohoCreator&digest=d42",
				response.headers().firstValue("Location").orElse(""));
		// A page of another host is not followed: the invitee goes to this server's root.
		String location = acceptInvite("new.invitee@example.com", "http://elsewhere.example/admin/crm").headers().firstValue("Location").orElse("");
		assertEquals("/", location.replaceFirst("^https?://[^/]+", "").replaceFirst(";jsessionid=.*", ""));
	}

	@Test
	void appInfoLeavesOutTheHiddenApplicationOfTheSchedules() throws Exception
	{
		// The schedules page makes its hidden application (type 4), the only application a job makes without a space.
		assertEquals(200, TestServer.get("/GlobalScheduler.do").statusCode());
		Object appId = TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = 'myschedules'").get(0);
		String xml = "<ZOHOAppIntegration><Application id=\"" + appId + "\"/><Component id=\"1\"/></ZOHOAppIntegration>";
		assertEquals("<Response error=\"yes\"><Error><Code>1005</Code><Message>application provided not present</Message></Error></Response>",
				TestServer.get("/TPIAppInfo.do?xmlString=" + encoded(xml)).body().trim());
	}
}
