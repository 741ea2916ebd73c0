package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpRequest;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * More Struts 2 actions called from the program's start as their users call them (those that need the installation's
 * account row are in AccountRowJobsTest).
 */
class Struts2GoodInputMoreTest
{
	@BeforeAll
	static void start() throws Exception
	{
		TestServer.base();
	}

	/** A form POST with the CSRF cookie and header that a request with a body needs. */
	private static String post(String path, String formBody) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(formBody))).body();
	}

	@Test
	void companyDetailsAreStoredInTheUsersSettingsAndASecondSaveUpdatesThem() throws Exception
	{
		assertEquals("success", post("/CompanyDetails!saveCompanyDetails.action", "compName=Acme&bottomBar=true&topBar=false&screenName=acme"));
		assertEquals("success", post("/CompanyDetails!saveCompanyDetails.action", "compName=Acme+Traders&bottomBar=false&topBar=false&screenName=acme"));
		assertEquals(List.of("Acme Traders"), TestServer.sql("SELECT COMPANY_NAME FROM UserSettings"));
		assertEquals(List.of(false), TestServer.sql("SELECT IS_BOTTOMBAR FROM UserSettings"));
		// Other jobs' tests expect no settings row (no logo or icon stored).
		TestServer.sql("DELETE FROM UserSettings");
	}
}
