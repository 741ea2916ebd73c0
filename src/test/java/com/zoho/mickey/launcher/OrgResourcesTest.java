package com.zoho.mickey.launcher;

import static com.zoho.mickey.launcher.TestServer.record;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import com.zoho.iam.rest.exception.ICRESTException;

class OrgResourcesTest
{
	private static final String ORG = "/api/v1/orgs/123/";

	private HttpResponse<String> response;

	private static HttpRequest.Builder request(String path) throws Exception
	{
		return HttpRequest.newBuilder(URI.create(TestServer.base() + ORG + path));
	}

	private static HttpRequest.Builder json(String method, String path, String body) throws Exception
	{
		return TestServer.json(request(path), method, body);
	}

	/** Sends the request and returns what the handler class logged meanwhile (the answer is kept in response). */
	private List<LogRecord> logged(Class<?> handlerClass, HttpRequest.Builder request) throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		TestServer.logged(handlerClass.getName(), records::add, () ->
		{
			response = TestServer.send(request);
			return null;
		});
		return records;
	}

	private JSONObject body()
	{
		assertTrue(response.body().startsWith("{"), response.statusCode() + " " + response.body());
		return new JSONObject(response.body());
	}

	private static Class<?> handler(String name) throws Exception
	{
		return Class.forName("com.zoho.creator.framework.handlers.orgs." + name);
	}

	@Test
	void changesetLogsItsFailureUnderTheChangesListingTag() throws Exception
	{
		List<LogRecord> records = logged(handler("ChangesetResource"), json("POST", "changeset", "{}"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		record(records, "ERROR_ADLM_CHANGESET_CHANGES_LISTING_Error Occured");
	}

	@Test
	void changesetValidationWithoutChangesetLogsUnderTheValidationTag() throws Exception
	{
		List<LogRecord> records = logged(handler("ChangesetValidationResource"), json("POST", "changesetvalidation", "{}"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		record(records, "ERROR_ADLM_CHANGESET_CHANGESET_VALIDATION_Error Occured");
	}

	@Test
	void clientInstallPreValidationWithoutClientAppIdIsLoggedAndAnswersGeneralError() throws Exception
	{
		List<LogRecord> records = logged(handler("ClientInstallPreValidationResource"), json("POST", "clientinstallprevalidation", "{}"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		record(records, "Error Occured");
	}

	@Test
	void demoUsersAnswersNoListWhenTheOrganisationHasNoDemoUsers() throws Exception
	{
		response = TestServer.send(request("demousers"));
		assertEquals(200, response.statusCode());
		assertEquals("{}", response.body());
	}

	@Test
	void deployablesOfUnknownEnvironmentIsLoggedWithTheLookupError() throws Exception
	{
		List<LogRecord> records = logged(handler("DeployablesResource"), request("deployables/nosuchenv"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		assertEquals("Invalid Environment Link Name", record(records, "Error occured while fetching ").getThrown().getMessage());
	}

	@Test
	void domainRestrictionOfAppWithoutRestrictionRowIsRefused() throws Exception
	{
		List<LogRecord> records = logged(handler("DomainRestrictionAppsResource"), request("domainrestrictionapps/456"));
		assertEquals("UNSUPPORTED_OPERATION", body().getString("code"));
		assertInstanceOf(ICRESTException.class, record(records, "Exception occured in DomainRestrictionAppsResource ::FETCH :: ").getThrown());
	}

	@Test
	void editSupportAppsListsNoAppsOfAnEmptyOrganisation() throws Exception
	{
		response = TestServer.send(request("editsupportapps"));
		assertEquals(200, response.statusCode());
		assertTrue(body().getJSONArray("editsupportapps").isEmpty());
	}

	@Test
	void envAssociatedAppsLogsTheCauseOfAFailedListingUnderItsOwnMessage() throws Exception
	{
		List<LogRecord> records = logged(handler("EnvAssociatedAppsResource"), request("envassociatedapps"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		assertEquals(records.get(0).getThrown().getMessage(), records.get(0).getMessage());
	}

	@Test
	void environmentAppsLogsUnderTheEnvironmentAppsTag() throws Exception
	{
		List<LogRecord> records = logged(handler("EnvironmentAppsResource"), request("environmentapps"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		record(records, "ERROR_ADLM_API_ENV_APPS_Exception ");
	}

	@Test
	void environmentLockRefreshOfUnknownEnvironmentAnswersItsOwnMessage() throws Exception
	{
		List<LogRecord> records = logged(handler("EnvironmentLockResource"), json("PUT", "environmentlock/nosuchenv", "{}"));
		assertEquals("Something went wrong", body().getString("message"));
		record(records, "ERROR_ADLM_API_ENV_LOCK_Exception while resetting idle timer - {0}");
	}

	@Test
	void environmentsListsNoEnvironmentsOfAnEmptyOrganisation() throws Exception
	{
		response = TestServer.send(request("environments"));
		assertEquals(200, response.statusCode());
		assertTrue(body().getJSONArray("environments").isEmpty());
	}

	@Test
	void hybridDeploymentsOfAnOrgWithoutDeploymentsListOnlyTheSummary() throws Exception
	{
		response = TestServer.send(request("hybriddeployments"));
		assertEquals(200, response.statusCode());
		assertEquals(1, body().getJSONArray("hybriddeployments").length());
	}

	@Test
	void installPrevalidationRejectsNonNumericPackageIds() throws Exception
	{
		List<LogRecord> records = logged(handler("InstallPrevalidationMetaResource"),
				json("POST", "installprevalidationmeta", "{\"selectedpackagelist\":[\"abc\"],\"selectedpackagelistcode\":\"x\"}"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		assertInstanceOf(NumberFormatException.class, record(records, "Error Occured").getThrown());
	}

	@Test
	void integrationWithoutConnectorIsLoggedAndAnswersGeneralError() throws Exception
	{
		List<LogRecord> records = logged(handler("IntegrationResource"), json("POST", "integration", "{}"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		record(records, "Exception occured ");
	}

	@Test
	void packagesListingFailureIsLogged() throws Exception
	{
		List<LogRecord> records = logged(handler("PackagesResource"), request("packages"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		record(records, "Exception ");
	}

	@Test
	void predictionModelsReadTheOrganisationFromThePath() throws Exception
	{
		List<LogRecord> records = logged(handler("PredictionModelsResource"), request("predictionmodels"));
		assertEquals(200, response.statusCode());
		assertEquals("123", record(records, "FETCH ALL PREDICTION MODELS FOR SCOPE ID {0}").getParameters()[0]);
	}

	@Test
	void userEmailChoicesRefusesAUserWhoIsNeitherAdminNorPublisher() throws Exception
	{
		response = TestServer.send(request("useremailchoices/production"));
		assertEquals(401, response.statusCode());
		assertEquals("UNAUTHORIZED", body().getString("code"));
	}

	@Test
	void validateApplicationOfUnknownAppAnswersUnsupportedOperation() throws Exception
	{
		List<LogRecord> records = logged(handler("ValidateApplicationResource"), request("validateapplication/nosuchapp"));
		assertEquals("UNSUPPORTED_OPERATION", body().getString("code"));
		record(records, "Exception occured in WebAppsResource ::VALIDATE APPLICATION ");
	}

	@Test
	void webAppsListingFailureIsLoggedAndAnswersNoList() throws Exception
	{
		List<LogRecord> records = logged(handler("WebAppsResource"), request("webapps"));
		assertEquals(200, response.statusCode());
		assertEquals("{}", response.body());
		record(records, "Error occured while fetching all users ");
	}
}
