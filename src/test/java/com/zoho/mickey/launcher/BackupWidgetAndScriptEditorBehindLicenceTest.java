package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpRequest;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan), builder actions at /appbuilder/<space>/<app>/ on an application the
 * home page makes: BackupSettings schedules a one-time backup of the application; WidgetAction adds an externally hosted
 * widget and updates it; WorkflowIdeEdit answers the script editor the application's forms.
 */
@Tag("behind-licence")
class BackupWidgetAndScriptEditorBehindLicenceTest
{
	private static Object application(String name, String link) throws Exception
	{
		assertEquals("<result><appname>" + link + "</appname><formname>Tickets</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=" + name + "&createType=addForm&appAccess=private&formOption=scratch&formName=Tickets").body());
		return TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = ?", link).get(0);
	}

	private static String post(String path, String form) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(form))).body().trim();
	}

	/** The builder's widget form: a multipart post of the named fields. */
	private static String multipart(String path, String... fields) throws Exception
	{
		String boundary = "WidgetBoundary";
		StringBuilder body = new StringBuilder();
		for(int i = 0; i < fields.length; i += 2)
		{
			body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(fields[i]).append("\"\r\n\r\n").append(fields[i + 1]).append("\r\n");
		}
		body.append("--").append(boundary).append("--\r\n");
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "multipart/form-data; boundary=" + boundary)
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(body.toString()))).body().trim();
	}

	@Test
	void aOneTimeBackupOfTheApplicationIsScheduled() throws Exception
	{
		Object appId = application("Backup+Desk", "backup-desk");
		String scheduled = post("/appbuilder/admin_localhost/backup-desk/BackupSettings!createBackup.action", "jobType=OneTimeJob");
		String scheduleId = scheduled.substring("scheduleId:".length());
		// The scheduler's one-time backup task, with the application to back up.
		assertEquals(List.of("AppBackupTask OneTimeJob " + appId), TestServer.sql("SELECT s.TASK_NAME || ' ' || s.SCHEDULE_TYPE || ' ' || b.APPLICATION_ID FROM Scheduler_Task_Input s"
				+ " JOIN Backup_Task_Input b ON b.INSTANCE_ID = s.SCHEDULE_ID WHERE CAST(s.SCHEDULE_ID AS VARCHAR) = ?", scheduleId));
	}

	@Test
	void anExternallyHostedWidgetIsAddedAndUpdated() throws Exception
	{
		Object appId = application("Widget+Desk", "widget-desk");
		String path = "/appbuilder/admin_localhost/widget-desk/WidgetAction!";
		String widgetId = multipart(path + "addWidget.action", "hosting", "External", "name", "Clock", "indexPage", "https://widgets.example/clock.html", "type", "1");
		String widget = "SELECT w.DISPLAY_NAME || ' ' || w.LINK_NAME || ' ' || w.INDEX_FILE FROM Widget w JOIN Application_Widget a ON a.WIDGET_ID = w.WIDGET_ID WHERE a.APPLICATION_ID = ?";
		assertEquals(List.of("Clock Clock https://widgets.example/clock.html"), TestServer.sql(widget, appId));
		// The answer is the application's own id of the widget (its proxy), by which the builder updates it.
		assertEquals(widgetId, multipart(path + "updateWidget.action", "hosting", "External", "widgetId", widgetId, "name", "World Clock", "indexPage", "https://widgets.example/world.html", "type", "1"));
		assertEquals(List.of("World Clock Clock https://widgets.example/world.html"), TestServer.sql(widget, appId));
		// A widget id that is not one of the application's is refused, and nothing changes.
		assertEquals("error", multipart(path + "updateWidget.action", "hosting", "External", "widgetId", "1", "name", "Alarm", "indexPage", "https://widgets.example/alarm.html", "type", "1"));
		assertEquals(List.of("World Clock Clock https://widgets.example/world.html"), TestServer.sql(widget, appId));
	}

	@Test
	void theScriptEditorIsGivenTheApplicationsForms() throws Exception
	{
		application("Flow+Desk", "flow-desk");
		assertEquals("/appbuilder/admin_localhost/flow-desk/form/Visitors/edit",
				TestServer.get("/admin_localhost/flow-desk/FormEdit!addForm.action?formDisplayName=Visitors&formLinkName=Visitors&pageLinkName=tickets").body().trim());
		String path = "/appbuilder/admin_localhost/flow-desk/WorkflowIdeEdit!getCurrentAppMeta.action";
		JSONObject forms = new JSONObject(TestServer.get(path).body()).getJSONObject("data").getJSONObject("components");
		assertEquals("{\"meta\":{\"Tickets\":{\"isThirdpartyForm\":false,\"isStateless\":false,\"displayName\":\"Tickets\"},"
				+ "\"Visitors\":{\"isThirdpartyForm\":false,\"isStateless\":false,\"displayName\":\"Visitors\"}},\"name\":\"Forms\"}", forms.toString());
		// An application (module) of no such name: the error answer.
		assertEquals("{\"error\":\"Internal server error\",\"status\":\"failure\"}", TestServer.get(path + "?module=no-such-app").body().trim());
	}
}
