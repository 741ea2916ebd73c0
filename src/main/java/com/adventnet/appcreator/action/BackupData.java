/*
 * Handles backup and restore requests for one application, choosing the work from the optype
 * parameter. It can schedule a one-time or calendar backup job, queue a restore, delete a backup
 * or a schedule, switch a schedule on or off, or edit one. Each job is created through a scheduler
 * and tied to rows in Backup_Task_Input, Scheduler_Task_Input, Scheduler_Calendar or
 * Restore_Task_Input by the same schedule id. Start events go to the shared backup/restore log
 * API. Status change and edit write a JSON body and return null; every other path loads the data
 * for the chosen showpage and forwards to "success".
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.dmo.api.BackupRestoreLogsApi;
import com.zoho.creator.dmo.util.BackupRestoreLogsFetchParams;
import com.zoho.creator.dmo.backup.BackupFetchParams;
import com.zoho.creator.dmo.client.BackupClientApi;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.BackupRestoreLog;
import com.zoho.creator.dmo.util.BackupSchedule;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Overrides execute directly, so the whole request is handled in that one method instead of
 * through DispatchAction's per-method dispatch.
 */
public class BackupData extends DispatchAction{
	
	/**
	 * Every message here, including routine schedule creation and updates, is logged at SEVERE.
	 */
	Logger out = Logger.getLogger(BackupData.class.getName());
	
	/**
	 * Fetched once per action instance; it writes the start entries for backups and restores and
	 * reads the pages of the progress list.
	 */
	BackupRestoreLogsApi backupRestoreLogs = BackupRestoreLogsApi.getInstance();
	 
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		// Only Restore, changeScheduleStatus and editschedule write this object to the response.
		JSONObject responseJson = new JSONObject();
		String appName = request.getParameter("appname");
		String optype = request.getParameter("optype");
		request.getParameter("version");
		String showPage = request.getParameter("showpage");
		// The app name and the fixed "backup" origin are exposed to the forwarded page whatever
		// the optype is.
		request.setAttribute("appname",appName);
		request.setAttribute("frompage", "backup");
		
		//one time jobs are scheduled to run 10 seconds from now
		long execTime = System.currentTimeMillis() + 10000;
		
		// With no showpage parameter, the new-backup page and its schedule list are loaded.
		if(showPage == null) {
			showPage = "shownewbackup";	
		}
		// A null optype skips every operation and only fills the attributes for the chosen page.
		if(optype != null) {
			if(optype.equalsIgnoreCase("Backup")) {
				 ZohoCreatorBean ecbean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");
				 // Each lookup runs only if the value before it is non-null, so a missing login
				 // leaves zuid, loginUserId and the permission flags null or false.
				 Long zuid = AppCreatorUtil.getLoginUserZuid()!= null ? Long.valueOf(Long.parseLong(AppCreatorUtil.getLoginUserZuid())) : null;
				 Long loginUserId = zuid!=null ? ecbean.getUserIdFromZuid(zuid):null;
				 boolean isSetupPermitted = loginUserId!=null ? ecbean.isSetupPermitted(loginUserId):false;
				 boolean isSuperAdmin = zuid!=null ? ecbean.isSuperAdmin(AppCreatorUtil.getEmailFromZuid(zuid)):false;
				 Long appId = appName!=null ? ecbean.getApplicationId(appName):null;
				 // isOrg is a request attribute set earlier in the request, not a parameter; when
				 // it is absent it counts as false.
				 boolean isOrg = (Boolean)request.getAttribute("isOrg")==null?false:(Boolean)request.getAttribute("isOrg"); 
				 // In org mode the user must be administrator or developer of this app and also
				 // setup-permitted; otherwise only a super admin is authorized. Example: isOrg
				 // true, loginUserId 5, appId null gives false.
				 boolean isAuthorized = isOrg? (loginUserId!=null && appId!= null ? (ecbean.isAdministratorOrDeveloper(appId, loginUserId) && isSetupPermitted) :false) : isSuperAdmin;
				 // An unauthorized backup request creates no job and raises no error; it falls
				 // through to the backup list page.
				 if (!isAuthorized) {
					 isAuthorized = false;
					 showPage = "showbackuplist";
				 } else {
					 isAuthorized = true;
				 }
				// bktype must be present for a Backup request, since it is compared before the
				// authorization flag.
				if(request.getParameter("bktype").equalsIgnoreCase("OneTimeJob") && isAuthorized) {
					long scheduleId = 0;
					try {
						SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
						zcSystemSchedule.setTxnTimeOut(-1);
						
						// The id returned by create becomes INSTANCE_ID in the task input row and
						// in the log entry. This links the job to its input and its progress.
						scheduleId = zcSystemSchedule.create("AppBackupTask", "com.zoho.creator.dmo.task.AppBackupTask",execTime);
						DataObject dataObject = DataAccess.constructDataObject();
						Row backupTiRow = new Row("Backup_Task_Input");
						backupTiRow.set("INSTANCE_ID", scheduleId); 
						backupTiRow.set("APPLICATION_ID", appId); 
						Long logInUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
						backupTiRow.set("CREATED_BY", logInUserId); 
						backupTiRow.set("MODIFIED_BY", logInUserId); 
						long currentTime = System.currentTimeMillis();
						backupTiRow.set("CREATED_DATETIME", currentTime); 
						backupTiRow.set("MODIFIED_DATETIME", currentTime); 
						dataObject.addRow(backupTiRow); 
						AppCreatorUtil.getPersistenceLite().update(dataObject);
						BackupRestoreLog backupRestoreLog = new BackupRestoreLog("Backup");
						backupRestoreLog.setAppDispName(appName);
						backupRestoreLog.setInstanceId(scheduleId);
						backupRestoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.BACKUP_ONETIME_STARTED);
						backupRestoreLogs.writeBackupRestoreLogs(backupRestoreLog);	
						showPage = "showbcprogresslist";
					}catch(Exception e){
						// A scheduleId of 0 in this message means the failure happened before the
						// job was created.
						out.log(Level.SEVERE,"{[TAKE_BACKUP]["+scheduleId+"]} Exception in taking one time backup for the application "+appName+" :::: ",e);
						throw e;
					}
				}else if(request.getParameter("bktype").equalsIgnoreCase("Calendar") && isAuthorized) {
					// Stays null until the task row has been written, and the catch block deletes
					// rows by this value.
					Long scheduleId = null;
					try {
						// Uses the current user's time zone, or the default constant when that is
						// blank, so the schedule is computed in the user's local time.
						String timeZoneString = StringUtils.isBlank(CreatorIAMUtil.getCurrentUser().getTimezone()) ? DataModelConstants.DEFAULTTIMEZONE : CreatorIAMUtil.getCurrentUser().getTimezone();
						TimeZone timeZone = TimeZone.getTimeZone(timeZoneString);
						Calendar calendar = new GregorianCalendar(timeZone);
						calendar.setTime(new Date());

						String frequency = request.getParameter("frequency");
						// day, date and month must be sent, though they may be empty; an empty
						// value takes today's value from the calendar. Month is Calendar's 0-based
						// month, so 0 is January.
						int day = !request.getParameter("day").isEmpty() ? Integer.parseInt(request.getParameter("day")) : calendar.get(Calendar.DAY_OF_WEEK);
						int date = !request.getParameter("date").isEmpty() ? Integer.parseInt(request.getParameter("date")) : calendar.get(Calendar.DAY_OF_MONTH);
						int month = !request.getParameter("month").isEmpty() ? Integer.parseInt(request.getParameter("month")) : calendar.get(Calendar.MONTH);
						int hour = Integer.parseInt(request.getParameter("hour"));
						int min = Integer.parseInt(request.getParameter("min"));
					
						// Calendar is lenient by default, so an out-of-range date rolls forward:
						// date 31 with month 1 (February) resolves into early March.
						calendar.set(Calendar.DATE, date);
						calendar.set(Calendar.MONTH, month);
						calendar.set(Calendar.HOUR_OF_DAY, hour);
						calendar.set(Calendar.MINUTE, min);
						calendar.set(Calendar.SECOND, 0);

						if(frequency.equalsIgnoreCase("Weekly"))
						{
							// Moves forward to the requested weekday. Example: day 2 (Monday)
							// while the calendar is on a Thursday (5) gives (7+2-5)%7 = 4 days
							// ahead. The same weekday gives 0, so the run stays on today even if
							// that hour has passed.
							calendar.add(Calendar.DATE, (7 + day - calendar.get(Calendar.DAY_OF_WEEK)) % 7);
						}
                        // The scheduler receives repeat codes 1 to 4 for Daily, Weekly, Monthly
                        // and Yearly; any other frequency leaves 0.
                        int repeat = 0;
                        if (frequency != null) {
                            if (frequency.equalsIgnoreCase("Daily")) {
                                repeat = 1;
                            } else if (frequency.equalsIgnoreCase("Weekly")) {
                            	calendar.set(Calendar.DAY_OF_WEEK, day);
                                repeat = 2;
                            } else if (frequency.equalsIgnoreCase("Monthly")) {
                                repeat = 3;
                            } else if (frequency.equalsIgnoreCase("Yearly")) {
                                repeat = 4;
                            }
                        }			
						DataObject dataObject = DataAccess.constructDataObject();
						Row tiRow = new Row("Scheduler_Task_Input");
						tiRow.set("TASK_NAME", "AppBackupTask");
						tiRow.set("SCHEDULE_TYPE", "Calendar");
						// ADMIN_STATUS 3 is the value changeScheduleStatus writes when it enables
						// a schedule, so new schedules start enabled.
						tiRow.set("ADMIN_STATUS",3);
						
						dataObject.addRow(tiRow);		
						
						Row backupTiRow = new Row("Backup_Task_Input");
						// Both rows are added to one DataObject, so a single update call writes
						// the task row and its backup input row together.
						backupTiRow.set("INSTANCE_ID", tiRow.get("SCHEDULE_ID")); 
						backupTiRow.set("APPLICATION_ID", appId); 
						Long logInUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
						backupTiRow.set("CREATED_BY", logInUserId); 
						backupTiRow.set("MODIFIED_BY", logInUserId); 
						long currentTime = System.currentTimeMillis();
						backupTiRow.set("CREATED_DATETIME", currentTime); 
						backupTiRow.set("MODIFIED_DATETIME", currentTime); 
						dataObject.addRow(backupTiRow); 

						AppCreatorUtil.getPersistenceLite().update(dataObject);

						// SCHEDULE_ID is read back only after the update, and that value is used
						// for the calendar row and the scheduler job.
						scheduleId = (Long) tiRow.get("SCHEDULE_ID");
						out.log(Level.SEVERE,"Scheduled Backup Creation - SCHEDULE_ID :: {0}, Repeat :: {1}, Backup_Time :: {2}",new Object[]{scheduleId.toString(),frequency,calendar.getTime()});
						
						Row calRow = new Row("Scheduler_Calendar");
						calRow.set("SCHEDULE_ID", scheduleId);
						calRow.set("REPEAT_FREQUENCY", frequency);
						// Stores the time as seconds since midnight: 14:30 gives 14*3600 + 30*60 =
						// 52200.
						calRow.set("TIME_OF_DAY", hour*3600 + min*60);
						calRow.set("DAY_OF_WEEK", day);
						calRow.set("DATE_OF_MONTH", date);
						calRow.set("MONTH_OF_YEAR", month);
						// Stores the zone ID here, while editschedule writes the zone's short
						// display name into the same column.
						calRow.set("TZ", timeZone.getID());
						
						DataObject dataObject2 = DataAccess.constructDataObject();
						dataObject2.addRow(calRow);
								
						// New calendar schedules always use scheduler instance 2. Later operations
						// pick 2 or 3 through getZcScheduler from the stored task name.
						ZCScheduler backupSchedulerObj = ZCScheduler.getInstance(2);
						backupSchedulerObj.getJobConfig().setStatus(true);
						backupSchedulerObj.getJobConfig().setExecutionCal(calendar);
						backupSchedulerObj.getJobConfig().setRepeat(repeat);
						backupSchedulerObj.getJobConfig().setTxnTimeOut(-1);
						backupSchedulerObj.getJobConfig().setTimeZone(timeZoneString);
						// The job is created under the scheduleId taken from the persisted row, so
						// the scheduler and the tables share one id.
						backupSchedulerObj.create(scheduleId, "com.zoho.creator.dmo.task.AppBackupTask");
						
						// The calendar row is written only after the scheduler job has been
						// created.
						AppCreatorUtil.getPersistenceLite().update(dataObject2);
						
						showPage = "shownewbackup";
					} catch(Exception e) {
						// On any failure, the Calendar-type Scheduler_Task_Input row for this
						// scheduleId is deleted before the exception is rethrown.
						Criteria cr = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"),scheduleId, 0);
						cr = cr.and(new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_TYPE"),"Calendar", 0));
						AppCreatorUtil.getPersistenceLite().delete(cr);
						out.log(Level.SEVERE, "Exception : " , e);
						throw e;
					}
					// Reached only when the calendar branch finishes without an exception.
					request.setAttribute("status", "Backup");
				}
			}else if(optype.equalsIgnoreCase("Restore")){
				try {
					String backupid = request.getParameter("backupid");
					String newAppName = request.getParameter("newappname");
					// A logged-in user is required; parsing a missing zuid throws and the error is
					// rethrown.
					Long loginUserZuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
					SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
					zcSystemSchedule.setTxnTimeOut(-1);
					Long scheduleId = zcSystemSchedule.create("AppRestoreTask","com.zoho.creator.dmo.task.AppRestoreTask",execTime);
					
					DataObject dataObject = DataAccess.constructDataObject();
					Row restoreTiRow = new Row("Restore_Task_Input");
					restoreTiRow.set("BACKUP_ID", backupid);
					restoreTiRow.set("LOGINUSER_ZUID", loginUserZuid);
					// Without a newappname, the restored copy is named after the source plus
					// "_bk", so "crm" becomes "crm_bk".
					if(newAppName  == null) {
						newAppName = appName+"_bk";
					}
					restoreTiRow.set("NEW_APP_NAME", newAppName);
					restoreTiRow.set("INSTANCE_ID", scheduleId);      // No I18N
					dataObject.addRow(restoreTiRow);
					AppCreatorUtil.getPersistenceLite().update(dataObject);
					BackupRestoreLog backupRestoreLog = new BackupRestoreLog("Restore");
					backupRestoreLog.setAppDispName(appName);
					backupRestoreLog.setInstanceId(scheduleId);
					backupRestoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.RESTORE_STARTED);
					// backupid is stored as the raw string in the task row but parsed to a long
					// for the log entry, so it must be numeric.
					backupRestoreLog.setBackupId(Long.parseLong(backupid));
					backupRestoreLogs.writeBackupRestoreLogs(backupRestoreLog);
					request.setAttribute("status", "Restore");
					responseJson.put("message", "success");
				}catch(Exception e){
					responseJson.put("message", e.getMessage());
					out.log(Level.SEVERE,"{[RESTORE_BACKUP]["+request.getParameter("backupid")+"]} Exception in restoring application "+appName+" :::: ",e);
					throw e;
				}
				// The restore writes its JSON body and then still continues to the backup list
				// page and forward below.
				response.setContentType("application/jsonp"); // No I18N
				response.setHeader("Content-Disposition", "attachment; filename=test.txt;"); // No I18N
				response.setHeader("X-Download-Options", "noopen");
				response.setCharacterEncoding("UTF-8");
                response.getWriter().print(responseJson);
				request.setAttribute("status", "Restore");			
				showPage="showbackuplist";
			}else if(optype.equalsIgnoreCase("Delete")) {
				try {
					// backupid must be a numeric string; Long.valueOf throws otherwise.
					BackupClientApi.getInstance().deleteBackup(Long.valueOf(request.getParameter("backupid")));
					showPage="showbackuplist";
				}catch(Exception e){
					out.log(Level.SEVERE,"{[DELETE_BACKUP]["+request.getParameter("backupid")+"]} Exception in deleting backup "+appName+" :::: ",e);
					throw e;
				}
			}else if(optype.equalsIgnoreCase("deleteschedule")) {	
				try {
					
					Long scheduleID = Long.parseLong(request.getParameter("scheduleid"));
					out.log(Level.SEVERE,"Delete Scheduled Backup - SCHEDULE_ID :: {0}",scheduleID.toString());
					
					// The scheduler instance must match the one that created the job, so it is
					// chosen from the stored schedule's task name.
					ZCScheduler backupSchedulerObj = getZcScheduler(scheduleID);
					backupSchedulerObj.getJobConfig().setRepeat(1);
					// The scheduler job is removed first, then the Scheduler_Task_Input row for
					// the same id.
					backupSchedulerObj.delete(scheduleID);
					
					Criteria cc = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleID, 0);
					AppCreatorUtil.getPersistenceLite().delete(cc);

					showPage="shownewbackup";
				}catch(Exception e){
					out.log(Level.SEVERE,"{[DELETE_BACKUP]["+request.getParameter("scheduleid")+"]} Exception in deleting schedule backup "+appName+" :::: ",e);
					throw e;
				}
			}else if(optype.equalsIgnoreCase("changeScheduleStatus")) {
				try {
					Long scheduleID = Long.parseLong(request.getParameter("scheduleid"));
					int status = Integer.parseInt(request.getParameter("status"));
					
					boolean jobStatus = false;
					UpdateQuery query = new UpdateQueryImpl("Scheduler_Task_Input");
					Criteria cc = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleID, 0);
                    query.setCriteria(cc);
                    
                    out.log(Level.SEVERE,"Updat Status for Scheduled Backup :: {0}, Status :: {1}",new Object[] {scheduleID.toString(), status});
					// Only status 4 disables the schedule; any other number, for example 0,
					// re-enables it with ADMIN_STATUS 3.
					if (status == 4) {
                        jobStatus = false;
						query.setUpdateColumn("ADMIN_STATUS", 4); // No I18N
					} else {
                        jobStatus = true;
						query.setUpdateColumn("ADMIN_STATUS", 3); // No I18N
					}
				
					
					// The scheduler's job is updated before the table, and the repeat set here is
					// only for this call, not the schedule's real frequency.
					ZCScheduler backupSchedulerObj = getZcScheduler(scheduleID);
					backupSchedulerObj.getJobConfig().setStatus(jobStatus);
					backupSchedulerObj.getJobConfig().setRepeat(1);
					backupSchedulerObj.update(scheduleID);	
					AppCreatorUtil.getPersistenceLite().update(query);
					
					responseJson.put("message", "success");
				}catch(Exception e){
					responseJson.put("message", e.getMessage());
					out.log(Level.SEVERE,"{[SCHEDULE_BACKUP]["+request.getParameter("scheduleid")+"]} Exception in changing schedule status "+appName+" :::: ",e);
					throw e;
				}
				response.setContentType("application/jsonp"); // No I18N
				response.setHeader("Content-Disposition", "attachment; filename=test.txt;"); // No I18N
				response.setHeader("X-Download-Options", "noopen");
				response.setCharacterEncoding("UTF-8");
                response.getWriter().print(responseJson);
                // Returns null so no forward happens after the JSON body has been written.
                return null;
			}else if(optype.equalsIgnoreCase("editschedule")) {
				try {
					String timeZoneString = StringUtils.isBlank(CreatorIAMUtil.getCurrentUser().getTimezone()) ? DataModelConstants.DEFAULTTIMEZONE : CreatorIAMUtil.getCurrentUser().getTimezone();
					TimeZone timeZone = TimeZone.getTimeZone(timeZoneString);
					int day = Integer.parseInt(request.getParameter("day"));
					Calendar calendar = new GregorianCalendar(timeZone);
					// The new run always falls in the current year. Seconds and milliseconds keep
					// the values of the moment the calendar was built, because this set call does
					// not touch them.
					int year = calendar.get(Calendar.YEAR);
					calendar.set(year, Integer.parseInt(request.getParameter("month")), Integer.parseInt(request.getParameter("date")), Integer.parseInt(request.getParameter("hour")), Integer.parseInt(request.getParameter("min")));
					String frequency = request.getParameter("frequency");
					int repeat = 0;
					if (frequency != null) {
						if (frequency.equalsIgnoreCase("Daily")) {
							repeat = 1;
						} else if (frequency.equalsIgnoreCase("Weekly")) {
							// For Weekly, setting DAY_OF_WEEK moves the date to that weekday
							// within the same week as the requested date.
							calendar.set(Calendar.DAY_OF_WEEK, day);
							repeat = 2;
						} else if (frequency.equalsIgnoreCase("Monthly")) {
							repeat = 3;
						} else if (frequency.equalsIgnoreCase("Yearly")) {
							repeat = 4;
						}
					}
					// These values are read back after normalization, so the table stores the date
					// the calendar actually resolved, not the raw parameters.
					int date = calendar.get(Calendar.DATE);
					int month = calendar.get(Calendar.MONTH);
					int hour = calendar.get(Calendar.HOUR_OF_DAY);
					int min = calendar.get(Calendar.MINUTE);
					
					Long scheduleId = Long.parseLong(request.getParameter("scheduleid"));
					out.log(Level.SEVERE,"Scheduled Backup updated - SCHEDULE_ID :: {0}, Repeat :: {1}, Backup_Time :: {2}",new Object[]{scheduleId.toString(),frequency,calendar.getTime()});

					// The job keeps its id and scheduler instance; only its class, status, time,
					// repeat, timeout and zone are replaced.
					ZCScheduler backupSchedulerObj = getZcScheduler(scheduleId);
					backupSchedulerObj.getJobConfig().setClassName("com.zoho.creator.dmo.task.AppBackupTask");
					backupSchedulerObj.getJobConfig().setStatus(true);
					backupSchedulerObj.getJobConfig().setExecutionCal(calendar);
					backupSchedulerObj.getJobConfig().setRepeat(repeat);
					backupSchedulerObj.getJobConfig().setTxnTimeOut(-1);
					backupSchedulerObj.getJobConfig().setTimeZone(timeZoneString);
					backupSchedulerObj.update(scheduleId);

					// Only the Scheduler_Calendar row with this SCHEDULE_ID is updated; no row is
					// created if none exists.
					UpdateQuery query = new UpdateQueryImpl("Scheduler_Calendar");
					Criteria cc = new Criteria(new Column("Scheduler_Calendar", "SCHEDULE_ID"), scheduleId, 0);
                    query.setCriteria(cc);

					query.setUpdateColumn("REPEAT_FREQUENCY", frequency);
					query.setUpdateColumn("TIME_OF_DAY", hour*3600+min*60);
					query.setUpdateColumn("DAY_OF_WEEK", day);
					query.setUpdateColumn("DATE_OF_MONTH", date);
					query.setUpdateColumn("MONTH_OF_YEAR", month);
					query.setUpdateColumn("TZ", timeZone.getDisplayName(false,TimeZone.SHORT));
					AppCreatorUtil.getPersistenceLite().update(query);

					String timeString = null;
					AppBackupRestoreEnums.BackupRepeatFrequency frequencyValue = AppBackupRestoreEnums.BackupRepeatFrequency.fromValue(frequency);
					frequencyValue.getFrequencyMsgTimeString(calendar);

					responseJson.put("message", "success");
					responseJson.put("timeString", timeString);
					responseJson.put("frequency", frequency);
				}catch(Exception e){
					responseJson.put("message", e.getMessage());
					out.log(Level.SEVERE,"{[SCHEDULE_BACKUP]["+request.getParameter("scheduleid")+"]} Exception in editing schedule "+appName+" :::: ",e);
					throw e;
				}
				response.setContentType("application/jsonp"); // No I18N
				response.setHeader("Content-Disposition", "attachment; filename=test.txt;"); // No I18N
				response.setHeader("X-Download-Options", "noopen");
				response.setCharacterEncoding("UTF-8");
                response.getWriter().print(responseJson);
				// As with the status change, the JSON body is the whole response and no page is
				// forwarded.
				return null;
			}
		}
		// Operation branches may have changed showPage, so the attribute records the final choice.
		request.setAttribute("showpage", showPage);
		if(showPage.equalsIgnoreCase("shownewbackup")) {
			try {
				List<BackupSchedule> scheduledList =  BackupClientApi.getInstance().getAllBackupSchedules();
				request.setAttribute("scheduledbackup", scheduledList);
			}catch(DataAccessException dae) {
				out.log(Level.SEVERE, "Exception : " , dae);
				throw dae;
			}
		}else if(showPage.equalsIgnoreCase("showbackuplist")) {
			try {
				BackupFetchParams params = new BackupFetchParams();
				// The backup list is fetched sorted on BACKUP_TIME with the ascending flag false.
				params.setSortColumn(new SortColumn("Backup_Details","BACKUP_TIME",false));
				List<BackupDetails> backupList = BackupClientApi.getInstance().getBackupList(params);
				request.setAttribute("backuplist", backupList);
			}catch(DataAccessException dae) {
				out.log(Level.SEVERE, "Exception : " , dae);
				throw dae;
			}
		}else if(showPage.equalsIgnoreCase("showbcprogresslist")) {
			try {
				List<BackupRestoreLog> progressList = null;
				// startlogtimevalue is a JSON stack of page start times the client sends back, and
				// lastlogtime defaults to 0 when absent.
				JSONArray startlogtimevalue = request.getParameter("startlogtimevalue") !=null ? new JSONArray(request.getParameter("startlogtimevalue")):new JSONArray();
				Long lastlogtime = request.getParameter("lastlogtime") !=null ? Long.parseLong(request.getParameter("lastlogtime")):0L;
				String action = request.getParameter("action")!=null ? request.getParameter("action"):null;
				// A null action or "next" goes to the next branch and "prev" pops one start time.
				// Any other action leaves progressList null and sets no start-time attribute.
				if(action!=null && !action.equalsIgnoreCase("next")) {
					if(action.equalsIgnoreCase("prev")) { //prev
						List<Long> timeList = BackupUtil.getListFromJSON(startlogtimevalue);
						// Users matched by isNoSpaceUser on the sharedBy attribute get an empty
						// list, and the stack goes back with its last entry already removed.
						if (SpaceUtil.isNoSpaceUser((String)request.getAttribute("sharedBy"))) {
							progressList = new ArrayList<>();
						}
						else {
							// A prev request needs a non-empty start-time stack; its last entry is
							// removed and passed as the previous page's start time.
							progressList = backupRestoreLogs.getBackupLogs(BackupRestoreLogsFetchParams.newInstance().prevPageStartTime(timeList.remove(timeList.size()-1)).currPageEndTime(lastlogtime).direction(action));
						}
						request.setAttribute("startlogtimevalue", new JSONArray(timeList));
					}
				}else { //next
					if (SpaceUtil.isNoSpaceUser((String)request.getAttribute("sharedBy"))) {
						progressList = new ArrayList<>();
					}
					else {
						// Next pages always start from time 0, bounded by lastlogtime, and the
						// action is passed on unchanged, possibly null.
						progressList = backupRestoreLogs.getBackupLogs(BackupRestoreLogsFetchParams.newInstance().prevPageStartTime(0L).currPageEndTime(lastlogtime).direction(action));
					}
					request.setAttribute("startlogtimevalue", startlogtimevalue);
				}
				request.setAttribute("bcprogresslist", progressList);
			}catch(Exception dae) {
				out.log(Level.SEVERE, "Exception : " , dae);
				throw dae;
			}
		}
		return mapping.findForward("success");
	}
	/**
	 * Picks the scheduler instance for an existing schedule. Task name "AppBackupSchedulerTask"
	 * maps to instance 2 and any other name to 3; a missing schedule throws NullPointerException
	 * through requireNonNull.
	 */
	private ZCScheduler getZcScheduler(Long scheduleId) throws Exception
	{
		ZCScheduler backupSchedulerObj=null;
		boolean isManualBackup = Objects.requireNonNull(BackupUtil.getBackupSchedule(scheduleId)).getTaskName().equals("AppBackupSchedulerTask");
		if(isManualBackup)
		{
			backupSchedulerObj=ZCScheduler.getInstance(2);
		}
		else
		{
			backupSchedulerObj=ZCScheduler.getInstance(3);
		}
		return backupSchedulerObj;
	}
}
