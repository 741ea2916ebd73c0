package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpRequest;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.logging.LogRecord;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import com.adventnet.appcreator.action.GlobalScheduler;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.zoho.creator.api.marketplace.galleryapp.GalleryAppInstallationException;

/**
 * The schedules page of the installation (GlobalScheduler) and the custom schedule it posts (PopulateEvent, type
 * global), through HTTP as the pages call them. Making the schedule stops at its script: the grammar of whole scripts
 * is not in the work engine's stand-in.
 */
class ScheduledWorkViaJobTest
{
	/** The custom schedule form of the schedules page, at the given date and hour, running the script. */
	private static String schedule(String date, String hour, String script) throws Exception
	{
		String body = "type=global&sharedBy=1&applinkname=myschedules&edit=false&CE_Task_Name=Nightly&CE_RepeatConf=Once&CE_Due_Date="
				+ date + "&CE_Due_Date_Time_Hour=" + hour + "&CE_Due_Date_Time_Min=30&workflowstring=" + URLEncoder.encode(script, StandardCharsets.UTF_8);
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/PopulateEvent.do")).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(body))).body();
	}

	/**
	 * The hidden application (type 4) of the schedules, which the schedules page makes on its first call and reads
	 * (AppCreatorUtil.getAllForms, though it has no forms) on later ones.
	 */
	private static synchronized List<Object> schedulesApplication() throws Exception
	{
		// The page then lists the application's schedules: their events joined to their forms and workflows.
		List<LogRecord> failures = new ArrayList<>();
		List<Integer> status = new ArrayList<>();
		TestServer.logged(GlobalScheduler.class.getName(), failures::add, () -> {
			TestServer.logged(CommonScheduleUtil.class.getName(), failures::add, () -> status.add(TestServer.get("/GlobalScheduler.do").statusCode()));
			return null;
		});
		assertEquals(List.of(200), status);
		assertEquals(List.of(), failures.stream().map(r -> String.valueOf(r.getThrown())).toList());
		return TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = 'myschedules' AND APP_TYPE = 4");
	}

	@Test
	void theSchedulesPageMakesItsHiddenApplicationWithItsDevices() throws Exception
	{
		List<Object> apps = schedulesApplication();
		// A second call finds it and makes no other.
		assertEquals(apps, schedulesApplication());
		assertEquals(1, apps.size());
		// Its web, phone and tablet configurations, which the application's layout reads.
		assertEquals(List.of(1, 2, 3), TestServer.sql("SELECT DEVICE_TYPE FROM App_Device_Config WHERE APPLICATION_ID = ? ORDER BY DEVICE_TYPE", apps.get(0)));
	}

	@Test
	void aCustomScheduleIsCheckedForItsTimeThenReadForItsScript() throws Exception
	{
		schedulesApplication();
		SimpleDateFormat day = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
		day.setTimeZone(TimeZone.getTimeZone("UTC"));
		String tomorrow = day.format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L));

		assertTrue(schedule(tomorrow, "hh", "info \"ran\";").contains("<errordetails><![CDATA[scheduleInvalidHour]]>"));
		assertTrue(schedule(tomorrow, "10", " ").contains("<errordetails><![CDATA[scheduleInvalidScript]]>"));
		// A good date and time pass: the script is read next, by the grammar the stand-in does not have.
		assertTrue(schedule(tomorrow, "10", "info \"ran\";").contains("workflow_alone: the script grammar is not part of the stand-in"));
	}

	@Test
	void theGalleryInstallationNeedsAUserWhoMayCreateApplications() throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		List<String> answer = new ArrayList<>();
		TestServer.logged("com.zoho.creator.home.action.ApplicationInstallation", records::add, () -> answer.add(TestServer.get("/AppInstallation!installApp.action?appUniqueName=crm").body()));
		assertEquals(false, new JSONObject(answer.get(0)).getBoolean("isSuccess"));
		// No user is signed in, so none has the create-app permission of the account's users.
		LogRecord failure = TestServer.record(records, "[ONPREMISE_GALLERY_APP_INSTALLATION] Error in installation : ");
		assertEquals(GalleryAppInstallationException.ErrorCase.USER_NOT_AUTHORIZED, ((GalleryAppInstallationException) failure.getThrown()).getErrorCase());
	}
}
