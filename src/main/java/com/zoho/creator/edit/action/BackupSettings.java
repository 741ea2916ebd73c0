/*
 * Serves the application backup settings screen: it checks whether a backup can start, reports
 * backup and restore progress, and shows the current schedule. It also starts one-time or calendar
 * backups, deletes, downloads and restores backups, and deletes, enables or edits schedules. Each
 * handler reads request parameters and passes the work to BackupUtil, BackupRestoreUtil or a
 * BackupRestoreBean looked up per call. Results go to the response as text or JSON, or onto the
 * value stack for the view. The static getScheduledDetails turns the stored schedule, kept as
 * seconds of day in the schedule's own time zone, into the user's time zone and date format and
 * works out the next run.
 */
package com.zoho.creator.edit.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.UserAPI;
import com.adventnet.iam.UserPreference;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.zoho.platform.dao.ApplicationDao;
import com.zoho.creator.dmo.api.BackupRestoreLogsApi;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.backup.BackupAppParams;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupRepeatFrequency;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.dmo.util.CalendarBackupRequest;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUniqueComponents;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class BackupSettings extends ApplicationEditBean {

	private static Logger	logger					= Logger.getLogger(BackupSettings.class.getName());
	
	/**
	 * Shared per instance and used by the status poll to ask whether a backup failed, whether a
	 * restore is still running, and which app a restore created.
	 */
	BackupRestoreLogsApi backupRestoreLogs = BackupRestoreLogsApi.getInstance();

	/**
	 * Polling endpoint. Operation "backup" yields backupInProgress and isBackupFailed. Any other
	 * operation is treated as a restore and yields restoreInProgress, plus, once the restore has
	 * finished, either the restored app's link name or isRestoreFailed. If a parameter is missing
	 * or not a number, the exception is logged and nothing is written.
	 */
	public void isBackupScheduleCompleted(){
		try {
			JSONObject responseJSON = new JSONObject();
			String operation = request.getParameter("operation");
			Long operationId = Long.parseLong(request.getParameter("operationId"));
			boolean operationInProgress = false;
			PrintWriter out = response.getWriter();
			response.setContentType("application/json;charset=utf-8");
			if(operation.equals("backup")) {
				operationInProgress = BackupUtil.isScheduleinProgress(operationId);
				responseJSON.put("backupInProgress", operationInProgress);
				responseJSON.put("isBackupFailed",backupRestoreLogs.isBackupFailed(operationId));
			}
			else {
				// The restore result is looked up only after the restore has stopped running, so a
				// running restore reports just restoreInProgress.
				operationInProgress = backupRestoreLogs.checkRestoreInProgress(operationId);
				if(!operationInProgress) {
					Long restoredAppId = backupRestoreLogs.getRestoredAppId(operationId);
					// A restored app id of 0 means the restore produced no application, so it is
					// reported as failed.
					if(restoredAppId != 0L) {
						String restoredAppLinkName = MetaManagerBeanImpl.getInstance().getApplication(restoredAppId).getApplicationLinkName();
						responseJSON.put("restoredAppLinkName",restoredAppLinkName);
						responseJSON.put("isRestoreFailed", false);
					} else {
						responseJSON.put("isRestoreFailed", true);
					}
				}
				responseJSON.put("restoreInProgress", operationInProgress);
			}
			out.print(responseJSON);
		}
		catch(Exception exep){
			logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [BACKUP]Exception in Checking Backup & Restore Status",exep);
		}
	}
	
	/**
	 * Writes one plain-text verdict, and the checks run in this order: an install-source
	 * restriction wins over everything, then a running one-time job, then an existing calendar
	 * schedule, else "success".
	 */
	public void checkBackup(){
		PrintWriter out = null;
		String jobType = request.getParameter("jobType");
		String appLinkName = getAppLinkName();
		try {
			boolean isOneTimeJobPresent = BackupRestoreUtil.verifyOnetimejobPresence();
			boolean scBckupStatus = BusinessUtil.verifyScheduleBackupStatus(appLinkName);
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			// Only the restriction lookup gets the XML-escaped link name; the two verification
			// calls above were given the raw name.
			appLinkName = AppCreatorUtil.replaceSpecialCharsForXml(appLinkName);
			String loginUser = AppCreatorUtil.getLoginUserZuid();
			ApplicationDao dao = ApplicationDao.getInstance();
			int appStatus = dao.getInstalledAppSourceRestrictionStatus(AppCreatorUtil.getZohoSpaceId().toString(),loginUser, appLinkName);
			// Any status other than -1 counts as a restriction and blocks the backup.
			if(appStatus != -1){
				out.print("error");
			}
			else if(jobType.equalsIgnoreCase("OneTimeJob") && isOneTimeJobPresent) {
				out.print("success:BackupRunning");
			}
			else if(jobType.equalsIgnoreCase("Calendar") && !scBckupStatus) {
				out.print("success:AlreadyScheduled");
			}
			else {
				out.print("success");
			}
		} 
		catch (Exception exep) {
			logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [BACKUP]Exception in Checking Backup appName-"+appLinkName+" jobType-"+jobType,exep);
			out.print("error");
		} 
	}
	/**
	 * Copies the schedule fields onto the value stack for the view and returns "success" even when
	 * the lookup fails; in that case isScheduled is never pushed.
	 */
	public String scheduleDetails() {
		JSONObject scheduleDetails = new JSONObject();
		try {
			scheduleDetails = getScheduledDetails(getAppLinkName());
			// The cast is safe because getScheduledDetails always puts isScheduled, whether true
			// or false.
			if((Boolean) scheduleDetails.get("isScheduled")) {
				addToValueStack("hours",scheduleDetails.get("hours"));
				addToValueStack("mins",scheduleDetails.get("mins"));
				addToValueStack("frequency",scheduleDetails.get("frequency"));
				addToValueStack("date",scheduleDetails.get("date"));
				addToValueStack("day",scheduleDetails.get("day"));
				addToValueStack("month",scheduleDetails.get("month"));
				addToValueStack("scheduleid",scheduleDetails.get("scheduleid"));
				addToValueStack("isScheduled",true);
				addToValueStack("nextScheduledDate",scheduleDetails.get("nextScheduledDate"));
			}
			else {
				addToValueStack("isScheduled",false);
			}
		}
		catch (Exception exep) {
			logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [SCHEDULE]Exception in fetching Schedule Detailds for application -"+getAppLinkName(),exep);
		}
		return "success";
	}
	/**
	 * Check The Backup Schedule and Calculate the Scheduled Details
	 * @param appLinkName
	 * @return JSONObject 
	 * @throws Exception 
	 */
	public static JSONObject getScheduledDetails(String appLinkName) throws Exception {

		// Returns only isScheduled=false when no schedule is stored; otherwise it returns the
		// schedule fields converted to the current user's time zone and date format.
		JSONObject scheduledDets = new JSONObject();
		String nextScheduledDate = null;
        JSONObject scheduleDetails = new JSONObject();
		scheduleDetails = AppCreatorUtil.getScheduledBackupDetails(appLinkName);
		if(scheduleDetails.length() > 0) {
			// TIME_OF_DAY is seconds since midnight, e.g. 34200 gives hours 9, remainder 1800,
			// mins 30.
			long timeInSec = scheduleDetails.getLong("TIME_OF_DAY");
			int hours = (int)timeInSec/3600;
			int remainder = (int)timeInSec-hours*3600;
			int mins = remainder/60;
			String frequency = String.valueOf(scheduleDetails.get("REPEAT_FREQUENCY"));
			String backupTimeZone = String.valueOf(scheduleDetails.get("TZ"));
			scheduledDets.put("isScheduled", true);
			scheduledDets.put("frequency",frequency);
			scheduledDets.put("scheduleid", String.valueOf(scheduleDetails.get("SCHEDULE_ID")));
			scheduledDets.put("scheduledTimeZone", backupTimeZone);
			scheduledDets.put("scheduleStatus",scheduleDetails.get("ADMIN_STATUS"));
			int scheduleStatus = scheduleDetails.getInt("ADMIN_STATUS");
			// Only ADMIN_STATUS 3 is reported as an active schedule; the raw status is also passed
			// on as scheduleStatus.
			scheduledDets.put("isScheduleActive",(scheduleStatus == 3));
			// Starts from now in the schedule's zone and sets the stored time. The frequency
			// switch then overrides only the fields that frequency fixes, so any other frequency
			// keeps today's date. MONTH_OF_YEAR goes straight into Calendar.MONTH, so it is
			// zero-based.
			Calendar CalendarObj = Calendar.getInstance();
			CalendarObj.setTimeZone(TimeZone.getTimeZone(backupTimeZone));
			CalendarObj.set(Calendar.HOUR_OF_DAY, hours);
			CalendarObj.set(Calendar.MINUTE, mins);
			CalendarObj.set(Calendar.SECOND, 0);
			
			switch(frequency) {
				case "Yearly" : CalendarObj.set(Calendar.MONTH, scheduleDetails.getInt("MONTH_OF_YEAR"));
								CalendarObj.set(Calendar.DATE, scheduleDetails.getInt("DATE_OF_MONTH"));break;
				case "Monthly" : CalendarObj.set(Calendar.DATE, scheduleDetails.getInt("DATE_OF_MONTH"));break;
				// Setting DAY_OF_WEEK moves the date within the current week, which may land in
				// the past; the forward shift below handles that for weekly schedules.
				case "Weekly" :  CalendarObj.set(Calendar.DAY_OF_WEEK, scheduleDetails.getInt("DAY_OF_WEEK"));break;
			}
			
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			UserAPI userapi = IAMProxy.getInstance().getUserAPI();
			UserPreference userPreference = userapi.getUserPreference(user.getZUID());
			// Uses the user's preferred date format and appends " hh:mm a" when it has no hour
			// pattern, e.g. "dd/MM/yyyy" becomes "dd/MM/yyyy hh:mm a". Without a preference it
			// uses "dd-MMM-yyyy hh:mm a".
			String dispDateFormat = "";
			if(userPreference!=null && userPreference.getDateFormat() != null ){
				dispDateFormat = userPreference.getDateFormat();
				String checkDispDateFormat = userPreference.getDateFormat();
				if(!checkDispDateFormat.toLowerCase().contains("hh")){
					dispDateFormat = dispDateFormat+" hh:mm a" ;
				}
			}
			else{
				dispDateFormat = "dd-MMM-yyyy hh:mm a";
			}
			TimeZone timeZone = TimeZone.getTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(String.valueOf(user.getZUID())));
			Calendar userTimeZoneCal =  new GregorianCalendar(timeZone);
			// Same instant, seen in the user's zone, so the hour, minute and weekday read below
			// are local to the user.
			userTimeZoneCal.setTimeInMillis(CalendarObj.getTimeInMillis());
			// Rounds the minute down to a multiple of 15, e.g. 52 becomes 45 and 15 stays 15.
			userTimeZoneCal.set(Calendar.MINUTE,userTimeZoneCal.get(Calendar.MINUTE)-(userTimeZoneCal.get(Calendar.MINUTE)%15));
			if(frequency.equalsIgnoreCase("Weekly")){
				// Moves forward 0 to 6 days to the stored weekday in the user's zone, e.g. stored
				// 2 (Monday) with a local Friday (6) gives (7+2-6)%7 = 3 days ahead.
				userTimeZoneCal.add(Calendar.DATE,(7+(Integer)scheduleDetails.get("DAY_OF_WEEK") - userTimeZoneCal.get(Calendar.DAY_OF_WEEK))%7);
			}
			Calendar nextCalendarObj = new GregorianCalendar();
			// The following occurrence is one period after the computed one. A frequency not named
			// in the switch leaves it equal to the computed time.
			nextCalendarObj = (Calendar)userTimeZoneCal.clone();			
			switch(frequency){
				case "Yearly"	: nextCalendarObj.add(Calendar.YEAR,1); break;
				case "Monthly"	: nextCalendarObj.add(Calendar.MONTH,1); break;
				case "Weekly"	: nextCalendarObj.add(Calendar.WEEK_OF_YEAR, 1); break;
			}
			SimpleDateFormat timeFormat = new SimpleDateFormat(dispDateFormat);
			timeFormat.setTimeZone(timeZone);
			// If the computed occurrence has already passed, the following one is shown instead.
			if(System.currentTimeMillis() > userTimeZoneCal.getTimeInMillis()) {
				nextScheduledDate = timeFormat.format(nextCalendarObj.getTime());
			}
			else {
				nextScheduledDate = timeFormat.format(userTimeZoneCal.getTime());
			}
			// Read for every frequency, so the stored details must contain DATE_OF_MONTH, or
			// getInt throws a JSONException.
			int datedisp = scheduleDetails.getInt("DATE_OF_MONTH");
			int nextScheduleDate = nextCalendarObj.get(Calendar.DAY_OF_MONTH);
			
			scheduledDets.put("nextScheduledDate", nextScheduledDate);
			scheduledDets.put("hours",userTimeZoneCal.get(Calendar.HOUR_OF_DAY));
			scheduledDets.put("mins",userTimeZoneCal.get(Calendar.MINUTE));
			scheduledDets.put("date",scheduleDetails.getInt("DATE_OF_MONTH"));
			// The day number plus the suffix from BackupRepeatFrequency.getOrdinal, for display.
			scheduledDets.put("datedisp",String.valueOf(datedisp).concat(BackupRepeatFrequency.getOrdinal(datedisp)));
			// Always equals nextScheduleDate below: the day of month of the following occurrence,
			// whether or not the computed one has passed.
			scheduledDets.put("datediff", nextCalendarObj.get(Calendar.DAY_OF_MONTH));
			scheduledDets.put("nextScheduleMonth", nextCalendarObj.get(Calendar.MONTH));
			scheduledDets.put("nextScheduleDate",nextScheduleDate);
			scheduledDets.put("nextScheduleDateDisp",String.valueOf(nextScheduleDate).concat(BackupRepeatFrequency.getOrdinal(nextScheduleDate)));
			// Day of week and zero-based month are both taken in the user's zone after rounding
			// and the weekly shift.
			scheduledDets.put("day",userTimeZoneCal.get(Calendar.DAY_OF_WEEK));
			scheduledDets.put("month",userTimeZoneCal.get(Calendar.MONTH));
		}
		else {
			scheduledDets.put("isScheduled", false);
		}
		return scheduledDets;
	}
	/**
	 * Create an instant or a calendar scheduled backup for the application
	 */

	public void createBackup()
	{
		// The app name and the source page go into request attributes before any check, so the
		// forwarded view gets them even when the backup fails.
		String appLinkName=getAppLinkName();
		
		request.setAttribute("appname", appLinkName);
		request.setAttribute("frompage","backup");	
		try {
			ZohoCreatorBean zohoCreatorBean= (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");
			// Without a login ZUID the user id and app id checks fall back to null and false, so
			// the user is not authorized.
			Long zuid = (AppCreatorUtil.getLoginUserZuid()!=null)?Long.parseLong(AppCreatorUtil.getLoginUserZuid()):null;
			Long loginUserId = (zuid!=null)?zohoCreatorBean.getUserIdFromZuid(zuid):null;
			boolean isSuperAdmin = zuid!= null?zohoCreatorBean.isSuperAdmin(AppCreatorUtil.getEmailFromZuid(zuid)):false;
			Long appId = (appLinkName!=null)? zohoCreatorBean.getApplicationId(appLinkName) : null;
			// A missing isOrg attribute is read as false.
			boolean isOrg= ((Boolean) request.getAttribute("isOrg")==null)?false:((Boolean) request.getAttribute("isOrg"));
			ZCUniqueComponents zcuniqueComponents = (appId!=null)?zohoCreatorBean.getUniqueComponents(appId):null;
			boolean hasManagedComponents = false;
			if(zcuniqueComponents!=null) {
				hasManagedComponents =zcuniqueComponents.hasManagedComponents();
			}
			// In an org, authorization needs both ids and the admin-or-developer check; outside an
			// org it is the super-admin result.
			boolean isAuthorized = isOrg?(loginUserId!= null && appId!=null)?zohoCreatorBean.isAdministratorOrDeveloper(appId,loginUserId):false:isSuperAdmin;
			// A one-time backup runs only for authorized users. An unauthorized OneTimeJob request
			// matches neither branch and writes nothing.
			if(request.getParameter("jobType").equalsIgnoreCase("OneTimeJob") && (isAuthorized)) {
				Long scheduleId=null;
				try {
					AppBackupSingleTaskJob backupAppParams = new AppBackupSingleTaskJob();
					backupAppParams.setAppLinkName(appLinkName);
					BackupRestoreBean brBean = (BackupRestoreBean)BeanUtil.lookup("BackupRestoreBean-RT");
					scheduleId = brBean.scheduleOneTimeAppSingleBackup(backupAppParams);
				}
				catch (Exception exep) {
					logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [BACKUP]Exception in Taking Backup appName-"+appLinkName+" jobType-oneTimeJob",exep);
				}   
				// The reply is written after the inner catch, so a failed scheduling still
				// answers, as "scheduleId:null".
				PrintWriter out = response.getWriter();
				response.setCharacterEncoding("UTF-8");
				response.setContentType("text");
				out.print("scheduleId:"+scheduleId);
			} 
			else if(request.getParameter("jobType").equalsIgnoreCase("Calendar")) {
				try {
					CreatorUser user = CreatorIAMUtil.getCurrentUser();
					// The schedule is built in the user's zone, starting from the current moment.
					TimeZone timeZone = TimeZone.getTimeZone(user.getTimezone());
					Calendar calendar =  new GregorianCalendar(timeZone);
					calendar.setTime(new Date());
					BackupRepeatFrequency frequency  = BackupRepeatFrequency.fromRepeatFrequency(request.getParameter("frequency"));
					int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
					// The day, date and month parameters must be sent, even if empty, because
					// isEmpty is called on each one; an empty value keeps the current calendar
					// value.
					if(!request.getParameter("day").isEmpty()) {
						dayOfWeek = Integer.parseInt(request.getParameter("day"));
						if(frequency.equals(BackupRepeatFrequency.WEEKLY)) {
							// For weekly schedules the date jumps forward 0 to 6 days to the
							// chosen weekday, e.g. chosen 4 on a local Monday (2) moves ahead 2
							// days.
							calendar.add(Calendar.DATE,(7+dayOfWeek-calendar.get(Calendar.DAY_OF_WEEK))%7); 
						}
					}
					// Read after the weekly shift, so an empty date keeps the shifted day rather
					// than today.
					int date = calendar.get(Calendar.DAY_OF_MONTH);
					if(!request.getParameter("date").isEmpty()) {
						date = Integer.parseInt(request.getParameter("date"));
					}
					int month = calendar.get(Calendar.MONTH);
					if(!request.getParameter("month").isEmpty()) {
						month = Integer.parseInt(request.getParameter("month"));
					}
					int year = calendar.get(Calendar.YEAR);
					int hour = Integer.parseInt(request.getParameter("hour"));
					int min = Integer.parseInt(request.getParameter("min"));
					String meridiem = request.getParameter("meridiem");
					// Converts 12-hour input to 24-hour: 12 AM becomes 0, 12 PM stays 12, 3 PM
					// becomes 15, 3 AM stays 3.
					hour = (meridiem.equals("PM"))?(hour==12)?hour:hour+12:(hour==12)? 0:hour;
					calendar.set(Calendar.DATE, date);
					calendar.set(Calendar.MONTH, month);
					calendar.set(Calendar.HOUR_OF_DAY, hour);
					calendar.set(Calendar.MINUTE, min);
					// Seconds are cleared so the schedule starts on the minute; milliseconds still
					// come from the current time.
					calendar.set(Calendar.SECOND, 0);
					// The request carries the app link name and the current user id resolved from
					// the login ZUID, plus the frequency, weekday and built calendar below.
					CalendarBackupRequest backupAppParams = new CalendarBackupRequest(appLinkName, AppCreatorUtil.getCurrentUserId(Long.valueOf(AppCreatorUtil.getLoginUserZuid())));
					backupAppParams.setAppLinkName(appLinkName);
					backupAppParams.setRepeatFrequency(frequency);
					backupAppParams.setDayOfWeek(dayOfWeek);
					backupAppParams.setCalendar(calendar);
					BackupRestoreBean brBean = (BackupRestoreBean)BeanUtil.lookup("BackupRestoreBean-RT");
					brBean.scheduleCalendarBackup(backupAppParams);
				}
				catch (Exception exep) {
					logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [BACKUP]Exception in Taking Backup appName-"+appLinkName+" jobType-Calendar",exep);
				}   
				request.setAttribute("status","Backup");
			}
		} 
		catch (Exception exep) {
			logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [BACKUP]Exception in Taking Backup appName-"+appLinkName,exep);
		}
	}

	/**
	 * Delete the Existing backup 
	 * @return String success/error
	 */
	public String deleteBackup()
	{
		// The app name and version are only used in the failure log; the backup is picked by
		// backupid alone.
		String appName = request.getParameter("appName");
		String version = request.getParameter("version");
		try {
			BackupUtil.deleteBackup(Long.valueOf(request.getParameter("backupid")));
			return "success";
		} 
		catch (Exception exep) {
			logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [BACKUP]Exception in deleting Backup appName-"+appName+" version-"+version,exep);
			return "error";
		}

	}

	/**
	 * Download the requested backup
	 * @throws Exception
	 */
	public void downloadBackup() throws Exception {
			// Unlike the other handlers, exceptions here, including a missing or non-numeric
			// backupid, propagate to the caller.
			BackupUtil.downloadBackup(response, Long.valueOf(request.getParameter("backupid")));
	}
	
	/**
	 * Restore the Existing backup 
	 */
	public void restoreBackup() throws JSONException, IOException
	{
		// Schedules a restore of the backup into a new app called newAppName for the logged-in
		// user. The reply is JSON whose message is "success" or the exception message, and it is
		// written whether or not scheduling succeeded.
		JSONObject responseJson = new JSONObject();
		try {
			Long backupid = Long.parseLong(request.getParameter("backupid"));
			String newAppName=request.getParameter("newAppName");
			Long loginUserZuid= getLoginUserZuid();
			BackupRestoreBean brBean = (BackupRestoreBean)BeanUtil.lookup("BackupRestoreBean-RT");
			brBean.scheduleAppRestore(newAppName,loginUserZuid,backupid);
			request.setAttribute("status","Restore");
			responseJson.put("message", "success");
		} catch (Exception exep) {

			responseJson.put("message", exep.getMessage());
			logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [BACKUP] Exception in fetching backup file name :: ",exep);
		}
		// The reply is served as a JSONP attachment with noopen set, the same headers used by
		// changeScheduleStatus and editSchedule.
		response.setContentType("application/jsonp");
		response.setHeader("Content-Disposition", "attachment; filename=test.txt;");
		response.setHeader("X-Download-Options", "noopen");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		out.print(responseJson);
		request.setAttribute("status","Restore");
	}
	
	/**
	 * Delete the scheduled backup
	 * @return String success/error
	 */
	
	public String deleteSchedule(){
		// Returns "error" when scheduleid is missing or not numeric, or when the delete fails.
		Long scheduleId ;
		try {
			scheduleId = Long.parseLong(request.getParameter("scheduleid"));
			BackupUtil.deleteScheduleBackup(scheduleId);
			logger.log(Level.SEVERE,"Delete Scheduled Backup - SCHEDULE_ID :: {0}",new Object[] {scheduleId});
			return "success";
		} 
		catch (Exception exep) 
		{
			logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [SCHEDULE] Exception in deleting schedule :: ",exep);
			return "error";
		}
	}
	
	/**
	 * update status of the schedule
	 * @return String success/error
	 * @throws IOException
	 */
	public String changeScheduleStatus() throws IOException {
		
		// On success it writes {"message":"success"} and returns "success". On failure it returns
		// "error" without writing a body. The status value is passed through unchanged;
		// getScheduledDetails treats 3 as active.
		JSONObject responseJson = new JSONObject();
		try {
			
			Long scheduleId =Long.parseLong(request.getParameter("scheduleid")) ;
			int status = Integer.parseInt(request.getParameter("status"));
			BackupUtil.changeScheduleStatus(scheduleId,status);
			logger.log(Level.SEVERE,"Updat Status for Scheduled Backup :: {0}, Status :: {1}",new Object[] {scheduleId, status});
			responseJson.put("message", "success");
		}
		catch (Exception exep) 
		{
			logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [SCHEDULE] Exception in changing schedule status :: ",exep);
			return "error";
		}
		response.setContentType("application/jsonp");
		response.setHeader("Content-Disposition", "attachment; filename=test.txt;");
		response.setHeader("X-Download-Options", "noopen");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		out.print(responseJson);
		return "success";
	}
	
	/**
	 *Edit the schedule
	 * @return String
	 * @throws IOException
	 */
	public String editSchedule() throws IOException {
		
		// Rebuilds the run time in the user's zone for the current year from the month, date, hour
		// and min parameters. The five-argument set keeps the current seconds and milliseconds.
		JSONObject responseJson = new JSONObject();
		try {
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			TimeZone timeZone = TimeZone.getTimeZone(user.getTimezone());
			int day = Integer.parseInt(request.getParameter("day"));
			Calendar calendar = new GregorianCalendar(timeZone);
			int year = calendar.get(Calendar.YEAR);
			int hourFormat = Integer.parseInt(request.getParameter("hour"));
			String meridiem = request.getParameter("meridiem");
			// Same 12-hour to 24-hour conversion as in createBackup: 12 AM becomes 0 and 12 PM
			// stays 12.
			hourFormat = (meridiem.equals("PM"))?(hourFormat==12)?hourFormat:hourFormat+12:(hourFormat==12)? 0:hourFormat;
			calendar.set(year,Integer.parseInt(request.getParameter("month")), Integer.parseInt(request.getParameter("date")),
					hourFormat,Integer.parseInt(request.getParameter("min")));
			String frequency = request.getParameter("frequency");
			Long scheduleId =Long.parseLong(request.getParameter("scheduleid")) ;
			BackupUtil.editScheduleBackup(scheduleId,day,frequency,calendar);
			logger.log(Level.SEVERE,"Scheduled Backup updated - SCHEDULE_ID :: {0}, Repeat :: {1}, Backup_Time :: {2}",new Object[] {scheduleId.toString(), frequency, calendar.getTime()});
			String timeString = null;
			// The display string is built only when a frequency was sent; otherwise timeString
			// stays null in the reply.
			if(frequency != null) {
				timeString = BackupRepeatFrequency.fromRepeatFrequency(frequency).getFrequencyMsgTimeString(calendar);
			}
			responseJson.put("message", "success");
			responseJson.put("timeString", timeString);
			responseJson.put("frequency", frequency);
		}
		catch (Exception exep) 
		{
			logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [SCHEDULE] Exception in editing schedule backup :: ",exep);
			return "error";
		}
		response.setContentType("application/jsonp");
		response.setHeader("Content-Disposition", "attachment; filename=test.txt;");
		response.setHeader("X-Download-Options", "noopen");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		out.print(responseJson);
		return "success";
	}
}
