/*
 * Calls the organisation-scoped REST handlers for changesets, deployables, environment apps and
 * their settings, environments, hybrid deployments and packages. All of them run for organisation
 * 123, which has no environments or applications. Each check reads the answer's status, its JSON
 * code or message, and what the handler's own logger wrote. The logged helper builds each request
 * and captures the named class's log records while it runs. It parses the body when it looks like
 * a JSON object, and the Logged holder carries the records, the response and that body back to the
 * check.
 */
package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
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

/**
 * The environment, deployment and package REST handlers under /api/v1/orgs/{org}/..., on an organisation with no
 * environments and no applications.
 */
class EnvironmentResourcesTest
{
	/**
	 * Each path below is appended to this organisation prefix.
	 */
	private static final String ORG = "/api/v1/orgs/123/";

	/**
	 * Sent both as the zccpn_cookie value and as the X-ZCSRF-TOKEN header, so the two match.
	 */
	private static final String TOKEN = "u5-csrf";

	/** The log records the named handler class writes while the request runs, and the answer. */
	private static final class Logged
	{
		/**
		 * Filled by the log sink while the request runs; read only after logged returns.
		 */
		final List<LogRecord> records = new ArrayList<>();
		HttpResponse<String> response;
		/**
		 * Null unless the body starts with "{"; checks that read it expect a JSON answer.
		 */
		JSONObject body;

		String messages()
		{
			StringBuilder text = new StringBuilder();
			for(LogRecord record : records)
			{
				// One line per record: the message, " | ", then the exception's toString, or
				// "null" when there is none. Checks match on this joined form, e.g. "Environment
				// App ID | java.lang.IllegalArgumentException: Invalid Environment Link Name".
				text.append(record.getMessage()).append(" | ").append(record.getThrown()).append('\n');
			}
			return text.toString();
		}
	}

	private static Logged logged(String handlerClass, String method, String path, String json) throws Exception
	{
		Logged logged = new Logged();
		TestServer.logged(handlerClass, record -> logged.records.add(record), () ->
		{
			HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(TestServer.base() + ORG + path));
			// With no JSON the builder keeps its default GET and adds no headers, so the method
			// argument only takes effect for requests with a body; every call here that passes
			// null passes "GET".
			if(json != null)
			{
				request.header("Content-Type", "application/json").header("Cookie", "zccpn_cookie=" + TOKEN).header("X-ZCSRF-TOKEN", TOKEN)
						.method(method, HttpRequest.BodyPublishers.ofString(json));
			}
			// Sent inside the capture so the handler's records are collected while it runs; the
			// response leaves the lambda through the holder.
			logged.response = TestServer.send(request);
			return null;
		});
		// Only a body starting with "{" is parsed; any other answer leaves body null.
		if(logged.response.body().startsWith("{"))
		{
			logged.body = new JSONObject(logged.response.body());
		}
		return logged;
	}

	/**
	 * The handler class names, also used as logger names, share this prefix.
	 */
	private static final String HANDLERS = "com.zoho.creator.framework.handlers.orgs.";

	@Test
	void changesetContentLogsTheDiffFailureAndAnswersGeneralError() throws Exception
	{
		Logged logged = logged(HANDLERS + "changeset.ContentResource", "GET", "changeset/myapp/content/3-1024", null);
		assertEquals(500, logged.response.statusCode());
		assertEquals("GENERAL_ERROR", logged.body.getString("code"));
		// The changeset 3-1024 cannot be diffed for this organisation; the handler logs the diff
		// error and answers with a general error.
		assertTrue(logged.messages().contains("_DIFF_GEN_Error Occured"), logged.messages());
	}

	@Test
	void deployablesValidationOfAnUnknownEnvironmentAnswersGeneralError() throws Exception
	{
		Logged logged = logged(HANDLERS + "deployables.ValidationResource", "POST", "deployables/development/validation", "{\"type\":\"app\",\"resources\":[\"myapp\"]}");
		assertEquals(500, logged.response.statusCode());
		assertEquals("GENERAL_ERROR", logged.body.getString("code"));
		assertTrue(logged.messages().contains("Invalid Environment Link Name"), logged.messages());
	}

	@Test
	void createEnvironmentAppOfAnUnknownAppLogsTheMissingApp() throws Exception
	{
		Logged logged = logged(HANDLERS + "environmentapps.CreateEnvironmentAppResource", "POST", "environmentapps/myapp/createenvironmentapp", "{\"environment_link_name\":\"development\"}");
		assertEquals(500, logged.response.statusCode());
		assertEquals("GENERAL_ERROR", logged.body.getString("code"));
		// The log names the unknown application as "appLinkName - myapp".
		assertTrue(logged.messages().contains("appLinkName - myapp"), logged.messages());
	}

	@Test
	void environmentSettingsRefusesAnUnknownEnvironmentLinkName() throws Exception
	{
		Logged logged = logged(HANDLERS + "environmentapps.EnvironmentSettingsResource", "GET", "environmentapps/myapp/environmentsettings/production/workflow/1", null);
		assertEquals(500, logged.response.statusCode());
		assertEquals("GENERAL_ERROR", logged.body.getString("code"));
		assertTrue(logged.messages().contains("Exception occurred while getting Environment App ID | java.lang.IllegalArgumentException: Invalid Environment Link Name"), logged.messages());
	}

	@Test
	void publishStatusOfAnUnknownAppLogsThePublishSummaryError() throws Exception
	{
		Logged logged = logged(HANDLERS + "environmentapps.PublishStatusResource", "GET", "environmentapps/myapp/publishstatus/development", null);
		// No status is asserted here, only the code and the logged MissingMetaObjectException.
		assertEquals("GENERAL_ERROR", logged.body.getString("code"));
		assertTrue(logged.messages().contains("_PUBLISH_SUMMARY_Error Occured | com.zoho.creator.metaobject.MissingMetaObjectException"), logged.messages());
	}

	@Test
	void appDemoUsersAnswersItsOwnGeneralErrorMessage() throws Exception
	{
		Logged logged = logged(HANDLERS + "environmentapps.environmentsettings.AppDemoUsersResource", "GET", "environmentapps/myapp/environmentsettings/production/appdemousers", null);
		assertEquals(500, logged.response.statusCode());
		// This handler answers with its own message text; only that text is checked.
		assertEquals("Something went wrong", logged.body.getString("message"));
	}

	@Test
	void appUsersPassesOnTheEnvironmentAccessRefusal() throws Exception
	{
		Logged logged = logged(HANDLERS + "environmentapps.environmentsettings.AppUsersResource", "GET", "environmentapps/myapp/environmentsettings/production/appusers", null);
		assertEquals(500, logged.response.statusCode());
		assertEquals("GENERAL_ERROR", logged.body.getString("code"));
		// An empty string means no record was logged: the refusal is passed on unlogged.
		assertEquals("", logged.messages());
	}

	@Test
	void appVariablesLogsWhyTheVariablesCouldNotBeRead() throws Exception
	{
		Logged logged = logged(HANDLERS + "environmentapps.environmentsettings.AppVariablesResource", "GET", "environmentapps/myapp/environmentsettings/production/appvariables", null);
		assertEquals("GENERAL_ERROR", logged.body.getString("code"));
		assertTrue(logged.messages().contains("Error occured while fetching the app variables"), logged.messages());
	}

	@Test
	void predictionModelsCountIsMinusOneWhenTheEnvironmentAppIsUnknown() throws Exception
	{
		Logged logged = logged(HANDLERS + "environmentapps.environmentsettings.PredictionModelsResource", "GET", "environmentapps/myapp/environmentsettings/production/predictionmodels?count=true", null);
		assertEquals(200, logged.response.statusCode());
		// The request still answers 200, with -1 as the count when the count could not be read,
		// and the exception is logged.
		assertEquals(-1, logged.body.getLong("count"));
		assertTrue(logged.messages().contains("Exception in fetching Models Total Count"), logged.messages());
	}

	@Test
	void profilesAndRolesLogsWhyTheyCouldNotBeListed() throws Exception
	{
		Logged logged = logged(HANDLERS + "environmentapps.environmentsettings.ProfilesAndRolesResource", "GET", "environmentapps/myapp/environmentsettings/production/profilesandroles", null);
		assertEquals("GENERAL_ERROR", logged.body.getString("code"));
		assertTrue(logged.messages().contains("Exception occurred while fetching Profiles and Roles"), logged.messages());
	}

	@Test
	void workflowProxySettingPassesOnTheAccessRefusalWithoutLoggingIt() throws Exception
	{
		Logged logged = logged(HANDLERS + "environmentapps.environmentsettings.WorkflowResource", "PATCH", "environmentapps/myapp/environmentsettings/production/workflow", "{\"proxy\":true}");
		assertEquals(500, logged.response.statusCode());
		assertEquals("GENERAL_ERROR", logged.body.getString("code"));
		assertEquals("", logged.messages());
	}

	@Test
	void installOfNoPackagesAnswersGeneralErrorWithoutLogging() throws Exception
	{
		// An empty package list; the answer is a general error and the handler logs nothing.
		Logged logged = logged(HANDLERS + "environments.InstallResource", "POST", "environments/stage/install", "{\"selectedpackagelist\":[],\"selectedpackagelistcode\":\"x\"}");
		assertEquals(500, logged.response.statusCode());
		assertEquals("GENERAL_ERROR", logged.body.getString("code"));
		assertEquals("", logged.messages());
	}

	@Test
	void preValidationIsRefusedToAUserWhoIsNeitherAdminNorDeveloperOfTheApps() throws Exception
	{
		Logged logged = logged(HANDLERS + "environments.PreValidationResource", "POST", "environments/stage/prevalidation", "{\"noduplicates\":{}}");
		// UNAUTHORIZED here, unlike the GENERAL_ERROR of the other handlers, with the
		// ICRESTException logged.
		assertEquals("UNAUTHORIZED", logged.body.getString("code"));
		assertTrue(logged.messages().contains("_PRE_VALIDATION_Error Occured | com.zoho.iam.rest.exception.ICRESTException"), logged.messages());
	}

	@Test
	void scheduleInstallOfNoPackagesAnswersGeneralErrorWithoutLogging() throws Exception
	{
		Logged logged = logged(HANDLERS + "environments.ScheduleInstallResource", "POST", "environments/stage/scheduleinstall", "{\"selectedpackagelist\":[],\"selectedpackagelistcode\":\"x\"}");
		assertEquals(500, logged.response.statusCode());
		assertEquals("GENERAL_ERROR", logged.body.getString("code"));
		assertEquals("", logged.messages());
	}

	@Test
	void downloadVersionHistoryOfAnUnreadableAppAnswersNoFile() throws Exception
	{
		Logged logged = logged(HANDLERS + "hybriddeployments.DownloadVersionHistoryResource", "GET", "hybriddeployments/x/downloadversionhistory/55?filter_version_id=1", null);
		assertEquals(200, logged.response.statusCode());
		// An empty JSON object with status 200 rather than an error answer; exactly one record is
		// logged.
		assertEquals("{}", logged.response.body());
		assertEquals(1, logged.records.size(), logged.messages());
	}

	@Test
	void appVersionsRefusesANonNumericPackageId() throws Exception
	{
		Logged logged = logged(HANDLERS + "packages.AppVersionsResource", "GET", "packages/abc/appversions/myapp", null);
		assertEquals("GENERAL_ERROR", logged.body.getString("code"));
		// "abc" is the package id segment, and parsing it fails with the NumberFormatException
		// shown.
		assertTrue(logged.messages().contains("_VERSION_CHANGES_LISTING_Error Occured | java.lang.NumberFormatException: For input string: \"abc\""), logged.messages());
	}
}
