/*
 * Serves an account's app backup screens. It lists stored backups, backup schedules and
 * backup/restore logs, and handles requests to create, check, edit, pause, delete, download and
 * restore backups. Listing methods read request parameters, query BackupClientApi or
 * BackupRestoreLogsApi, push results and display flags onto the value stack, and return a result
 * name. The other handlers write JSON, XML or file output straight to the response. takeNewBackup
 * validates and schedules a backup, then calls one listing method so the same request renders the
 * matching page, using the showPage field to make backupListing return its redirect result.
 */
package com.zoho.creator.home.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.google.gson.Gson;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.dmo.api.BackupRestoreLogsApi;
import com.zoho.creator.dmo.backup.BackupFetchParams;
import com.zoho.creator.dmo.backup.BackupScheduleCalendarJob;
import com.zoho.creator.dmo.backup.BackupScheduleJob;
import com.zoho.creator.dmo.backup.BackupScheduleOneTimeJob;
import com.zoho.creator.dmo.client.BackupClientApi;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupRepeatFrequency;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupScheduleJobType;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.PreBackupStatus;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.BackupFilterCriteria;
import com.zoho.creator.dmo.util.BackupRequest;
import com.zoho.creator.dmo.util.BackupRestoreLog;
import com.zoho.creator.dmo.util.BackupRestoreLogsFetchParams;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupSchedule;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.dmo.util.CalendarBackupRequest;
import com.zoho.creator.dmo.util.RestoreRequest;
import com.zoho.creator.dmo.util.ScheduleCalendarBuilder;
import com.zoho.creator.dmo.validator.C5BackupRequestValidator;
import com.zoho.creator.dmo.validator.C5RestoreRequestValidator;
import com.zoho.creator.dmo.validator.RestoreRequestValidationException;
import com.zoho.creator.edit.util.AppIconUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.home.dashboard.ApplicationInfo;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDashboardApps;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.iam.rest.exception.ICRESTException;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackupApps extends HomePage {
	private static final long serialVersionUID = 1L;

	protected static Logger logger = Logger.getLogger(BackupApps.class.getName());
	/**
	 * Set only by takeNewBackup before it calls backupListing; a request parameter of the same
	 * name takes precedence over it.
	 */
	protected String showPage;

	/**
	 * Result names returned by the listing methods; backupListing returns REDIRECT instead of
	 * SUCCESS whenever a showPage value is present.
	 */
	protected static final String SUCCESS = "success";
	protected static final String REDIRECT = "redirect";

	/**
	 * Result names takeNewBackup returns, each naming the page it has just populated.
	 */
	protected static final String BACKUPDETAILS = "backupdetails";
	protected static final String SCHEDULEDETAILS = "scheduledetails";
	protected static final String LOGDETAILS = "logdetails";
	/**
	 * Page size for backupListing; the log page instead uses a fixed check for more than ten
	 * entries.
	 */
	private static final Integer PER_PAGE_COUNT = 10;

	BackupRestoreLogsApi backupRestoreLogs = BackupRestoreLogsApi.getInstance();

	private void setShowPage(String showPage) {
		this.showPage = showPage;
	}

	private String getShowPage() {
		return showPage;
	}

	/**
	 * Builds one page of the backup list. Paging, sorting and filtering all come from request
	 * parameters, and the page counts, time zone and feature flags go onto the value stack. The
	 * filtered list is fetched only when at least one backup exists; otherwise only the empty flag
	 * and the counts are set.
	 */
	public String backupListing() throws Exception {
		String sharedBy = getSharedBy();

		// A showPage request parameter overrides the field; either one being non-null turns the
		// final result into REDIRECT.
		String showPage = request.getParameter("showPage") != null ? request.getParameter("showPage") : getShowPage();
		boolean canRestoreApp = true;
		boolean isEmptyBackupList = true;
		boolean showScheduledBackup = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SCHEDULED_APP_BACKUP);
		int totalBackupCount = 0;

		// Dates are displayed in the time zone of the admin of the space named by sharedBy, so
		// sharedBy must be a numeric space id or parseLong throws.
		String userTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(SpaceUtil.getAdminZuidForSpaceId(Long.parseLong(sharedBy)).toString());
                String dispTimeZone = DateTimeUtil.getDisplayTimeZone(userTimeZone);
                String dispDateFormat = "dd-MMM-yyyy HH:mm";
		
		String searchValue = request.getParameter("searchValue");
		String sortColumn = request.getParameter("sortColumn");
		// A missing isAsc parses as false, so sorting is descending unless the client asks
		// otherwise.
		boolean isAsc = Boolean.parseBoolean(request.getParameter("isAsc"));
		int pageNo = Objects.nonNull(request.getParameter("pageNo")) ? Integer.parseInt(request.getParameter("pageNo")) : 1;
		// Filter parameters sent as empty strings become null here, so an empty form field adds no
		// filter below.
		String appName = Objects.nonNull(request.getParameter("appName")) && request.getParameter("appName").isEmpty() ? null : request.getParameter("appName");
		String fromDate = Objects.nonNull(request.getParameter("fromDate")) && request.getParameter("fromDate").isEmpty() ? null : request.getParameter("fromDate");
		String toDate = Objects.nonNull(request.getParameter("toDate")) && request.getParameter("toDate").isEmpty() ? null : request.getParameter("toDate");
		String expiryPeriod = Objects.nonNull(request.getParameter("expiryInDays")) && request.getParameter("expiryInDays").isEmpty() ? null : request.getParameter("expiryInDays");
		
		try 
		{
			totalBackupCount = BackupClientApi.getInstance().getNoOfBackupEntries();
			if(totalBackupCount > 0) 
			{
				isEmptyBackupList = false;
				
				// The fetch parameters collect every filter, the sort and the page range before
				// one getBackupList call.
				BackupFetchParams params = new BackupFetchParams(5);
				
				if(Objects.nonNull(searchValue))
				{
					params.includeFilterCriterion(BackupFilterCriteria.FilterColumn.APP_DISPLAY_NAME, 
							BackupFilterCriteria.FilterOperator.CONTAINS, searchValue);
				}
				String sortColumnName = null;
				// Only the four listed column names reach the sort. Any other value falls back to
				// BACKUP_TIME, as does a missing parameter through the check on the next
				// statement.
				if(Objects.nonNull(sortColumn))
				{
					switch (sortColumn.toUpperCase()) {
					case "APP_DISPLAY_NAME":
						sortColumnName = "APP_DISPLAY_NAME";
						break;
					case "BACKUP_TIME":
						sortColumnName = "BACKUP_TIME";
						break;
					case "EXPIRY_DATETIME":
						sortColumnName = "EXPIRY_DATETIME";
						break;
					case "BACKUP_SIZE":
						sortColumnName = "BACKUP_SIZE";
						break;
					default:
						sortColumnName = "BACKUP_TIME";
					}
				}
				params.setSortColumn(new SortColumn("Backup_Details",
						Objects.nonNull(sortColumnName) ? sortColumnName : "BACKUP_TIME", isAsc));
				// The range starts at a 1-based index. For example, pageNo 3 gives ((3 - 1) * 10)
				// + 1 = 21 with a count of 10, so entries 21 to 30.
				params.setRange(new Range(((pageNo - 1) * PER_PAGE_COUNT) + 1, PER_PAGE_COUNT));
				
				// The exact-name filter is added in addition to any CONTAINS search on the same
				// column.
				if(Objects.nonNull(appName))
				{
					params.includeFilterCriterion(BackupFilterCriteria.FilterColumn.APP_DISPLAY_NAME, 
							BackupFilterCriteria.FilterOperator.EQUAL, appName);
				}
				
				// The date filter is applied only when both bounds are given. Both are parsed as
				// "yyyy-MM-dd HH:mm:ss" in the server's default time zone, and a value in another
				// format makes parse throw.
				if(Objects.nonNull(fromDate) && Objects.nonNull(toDate))
				{
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Timestamp fromTime = new Timestamp(dateFormat.parse(fromDate).getTime());
					Timestamp toTime = new Timestamp(dateFormat.parse(toDate).getTime());
					
					params.includeFilterCriterion(BackupFilterCriteria.FilterColumn.BACKUP_TIME,
							BackupFilterCriteria.FilterOperator.GREATER_EQUAL, fromTime);
					
					params.includeFilterCriterion(BackupFilterCriteria.FilterColumn.BACKUP_TIME, 
							BackupFilterCriteria.FilterOperator.LESS_EQUAL, toTime);
				}
				
				if(Objects.nonNull(expiryPeriod))
				{
					int expiryParam = Integer.parseInt(expiryPeriod);

					// An expiryInDays of -1 selects backups whose stored expiry value is 0 instead
					// of a time window.
					if(expiryParam == -1)
					{
						params.includeFilterCriterion(BackupFilterCriteria.FilterColumn.EXPIRY_DATETIME,
								BackupFilterCriteria.FilterOperator.EQUAL, 0L);
					}
					else
					{
						// Days are turned into milliseconds from now. For example, 7 days gives 7
						// * 24 * 60 * 60 * 1000 = 604,800,000 ms, and the filter keeps backups
						// expiring between now and that instant.
						Long maxExpiryPeriodInEpoch = System.currentTimeMillis() + ((expiryParam * 24 * 60 * 60 * 1000L));
						long[] expiryDateTime = new long[]{ System.currentTimeMillis(), maxExpiryPeriodInEpoch };
						params.includeFilterCriterion(BackupFilterCriteria.FilterColumn.EXPIRY_DATETIME,
								BackupFilterCriteria.FilterOperator.BETWEEN, expiryDateTime);
					}
					
				}
				
				List<BackupDetails> backupDetailsList = BackupClientApi.getInstance().getBackupList(params);
				addToValueStack("backupDetailsList", backupDetailsList);
				// filteredBackupCount counts matches for the same params, for paging.
				// totalBackupCount counts every backup and drives the empty-list flag.
				addToValueStack("filteredBackupCount", BackupClientApi.getInstance().getNoOfBackupEntries(params));
			}
			// The application limit is checked even when no backups exist, so the restore action
			// can still be disabled on an empty list.
			if (BackupRestoreUtil.hasApplicationLimitReached(AppCreatorUtil.getZohoSpaceId())) {
				canRestoreApp = false;
			}
		} catch(Exception dae) {
			// Failures are logged and rethrown, so nothing below runs and no value-stack entries
			// after this point are set.
			logger.log(Level.SEVERE, "[BACKUP_APPS] Exception in backupApp Listing: ", dae);
			throw dae;
		}

		addToValueStack("totalBackupCount", totalBackupCount);
		addToValueStack("pageNo", pageNo);
		
		addToValueStack("userTimeZone", userTimeZone);
                addToValueStack("dispTimeZone", dispTimeZone);
                addToValueStack("dispDateFormat", dispDateFormat);

		addToValueStack("isbackupFeatureEnabled", ZCPlanMeta.getInstance().isFeatureEnabled(Feature.MANUAL_BACKUP));
		addToValueStack("canRestoreApp", canRestoreApp);
		addToValueStack("isEmptyBackupList", isEmptyBackupList);
		addToValueStack("showScheduledBackup", showScheduledBackup);
		addToValueStack("isC5Account", ZohoCreatorUtil.isAccountCreator5());
		addToValueStack("isOnPremiseSuperAdmin", ZohoCreatorUtil.IS_ONPREMISE && Boolean.parseBoolean(String.valueOf(request.getAttribute("isSuperAdmin"))));

		if (showPage != null) {
			return REDIRECT;
		}
		return SUCCESS;
	}

	/**
	 * Lists backup schedules matching the optional searchValue, fills each schedule's display time
	 * string, and sets the empty and feature flags.
	 */
	public String showScheduledBackup() throws Exception {
		boolean showScheduledBackup = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SCHEDULED_APP_BACKUP);
		String sharedBy = getSharedBy();
		
		String toTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(Long.toString(SpaceUtil.getAdminZuidForSpaceId(Long.parseLong(sharedBy))));
                String dispTimeZone = DateTimeUtil.getDisplayTimeZone(toTimeZone);
                
                String searchValue = request.getParameter("searchValue");
		boolean isEmptyScheduledBackup;

		try 
		{
                        List<BackupSchedule> scheduledList = BackupClientApi.getInstance().getBackupSchedules(searchValue);
			addToValueStack("scheduledList", scheduledList);

			for(BackupSchedule scheduleDetails : scheduledList)
			{
                                // Each schedule gets its readable time string before the page
                                // renders it.
                                BackupUtil.setScheduleTimeString(scheduleDetails);
			}
			// Emptiness comes from the total schedule count, not from the searched list. A search
			// with no matches still reports isEmptyScheduledBackup as false when schedules exist.
			isEmptyScheduledBackup = BackupClientApi.getInstance().getNoOfBackupSchedules() == 0 ;

		} 
		catch(DataAccessException dae) 
		{
			logger.log(Level.SEVERE, "[BACKUP_APPS] Exception in showing schedule Backup : ", dae);
			throw dae;
		}
		
		addToValueStack("isEmptyScheduledBackup", isEmptyScheduledBackup);
		addToValueStack("showScheduledBackup", showScheduledBackup);
		addToValueStack("dispTimeZone", dispTimeZone);
		addToValueStack("isC5Account", ZohoCreatorUtil.isAccountCreator5());
		return SUCCESS;
	}


	/**
	 * Shows one page of backup/restore logs by keyset paging on execution time. The client sends
	 * lastLogTimeValue as the current page's boundary, and startLogTimeValue as a JSON array of
	 * page start times that acts as a stack for going back. The method returns up to ten logs,
	 * flags for next and previous, and the values the client must send for the next move.
	 */
	public String showBackupLogs() throws Exception {
		
		
		String sharedBy = getSharedBy();
		
		String toTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(Long.toString(SpaceUtil.getAdminZuidForSpaceId(Long.parseLong(sharedBy))));
                
                String dispTimeZone = DateTimeUtil.getDisplayTimeZone(toTimeZone);
                
		Long lastLogTime = null;
		String dispDateFormat = "dd-MMM-yyyy HH:mm";
		try 
		{
			
			List<BackupRestoreLog> backupLogsList = null;
			
			// With no startLogTimeValue the stack starts empty, which later makes isPrevAvailable
			// false.
			JSONArray startLogTimeValue = (request.getParameter("startLogTimeValue") != null) ? new JSONArray(request.getParameter("startLogTimeValue")) : new JSONArray();
			Long lastLogTimeValue = (request.getParameter("lastLogTimeValue") != null) ? Long
					.parseLong(request.getParameter("lastLogTimeValue")) : 0L;
			String pageNavigation = (request.getParameter("pageNavigation") != null) ? request.getParameter("pageNavigation") : null;
			
			MetaManagerBeanImpl.getInstance();
			
			// A missing pageNavigation is treated like "next" and fetches from the given end time
			// with a previous start of 0. Only null, "next" and "prev" are handled.
			if (pageNavigation == null || pageNavigation.equalsIgnoreCase("next")) {
				
				// Users with no space get an empty list without querying the log store.
				if (SpaceUtil.isNoSpaceUser((String) request.getAttribute("sharedBy"))) {
					backupLogsList = new ArrayList<>();
				}
				else {
					backupLogsList = backupRestoreLogs
							.getBackupLogs(BackupRestoreLogsFetchParams.newInstance()
									.prevPageStartTime(0L)
									.currPageEndTime(lastLogTimeValue).direction(pageNavigation));
				}
				addToValueStack("startLogTimeValue", startLogTimeValue);

			} else if (pageNavigation.equalsIgnoreCase("prev")) {
				// Going back pops the last start time off the stack and uses it as the previous
				// page's start. The shortened stack is then what the page sends back.
				List<Long> timeList = BackupUtil.getListFromJSON(startLogTimeValue);
				
				if (SpaceUtil.isNoSpaceUser((String) request.getAttribute("sharedBy"))) {
					backupLogsList = new ArrayList<>();
				} 
				else {
					// Popping uses the last index, so the stack must hold at least one entry when
					// pageNavigation is "prev".
					backupLogsList = backupRestoreLogs.getBackupLogs(BackupRestoreLogsFetchParams.newInstance()
											.prevPageStartTime(timeList.remove(timeList.size()-1))
											.currPageEndTime(lastLogTimeValue)
											.direction(pageNavigation));
				}

				startLogTimeValue = new JSONArray(timeList);
				addToValueStack("startLogTimeValue", startLogTimeValue);
			}

			// an eleventh entry only signals that a next page exists
			Object nextAvailable = (backupLogsList.size() > 10) ? backupLogsList.remove(10) : false;

			// nextAvailable is either the removed log or Boolean false, so any value other than
			// false means another page exists.
			boolean isNextAvailable = !nextAvailable.equals(false);
			// Previous is offered only while page start times remain on the stack.
			boolean isPrevAvailable = startLogTimeValue.length() == 0 ? false : true;

			addToValueStack("backupLogsList", backupLogsList);
			addToValueStack("isNextAvailable", isNextAvailable);
			addToValueStack("isPrevAvailable", isPrevAvailable);
			
			for(BackupRestoreLog backupRestoreLog : backupLogsList)
			{
				// Log messages are rewritten for display before the page renders them.
				BackupRestoreUtil.updateLogMessage(backupRestoreLog);
			}
			boolean isEmptyBackupLogs = backupLogsList.isEmpty();
			if(!isEmptyBackupLogs)
			{
				// The oldest shown entry's time becomes lastLogTime, which the client sends back
				// as lastLogTimeValue to continue. A copy of the stack with this page's first time
				// pushed is offered as the next start-time stack, leaving startLogTimeValue itself
				// unchanged.
				lastLogTime = backupLogsList.get(backupLogsList.size() - 1).getExecTime();
				JSONArray nextStartLogTimeValue = new JSONArray(startLogTimeValue.toString());
				nextStartLogTimeValue.put(backupLogsList.get(0).getExecTime());
				addToValueStack("nextStartLogTimeValue", nextStartLogTimeValue);
			}
			addToValueStack("isEmptyBackupLogs", isEmptyBackupLogs);

		} 
		catch(Exception dae) 
		{
			logger.log(Level.SEVERE, "[BACKUP_APPS] Exception in showing Backup Logs : ", dae);
			throw dae;
		}
		
		addToValueStack("toTimeZone", toTimeZone);
                addToValueStack("dispTimeZone", dispTimeZone);
                addToValueStack("dispDateFormat", dispDateFormat);

		addToValueStack("lastLogTime", lastLogTime);
		
		return SUCCESS;
	}

	/**
	 * Prepares the new-backup form. It sets the job type and feature flags and builds a map from
	 * display name to link name of the personal apps the current user may back up.
	 */
	public String showNewBackupList() throws Exception 
	{
		String loginUser = null;
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		if (user != null) {
			loginUser = Long.toString(user.getZuid());
		}
		String toTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(loginUser);
		
                String dispTimeZone = DateTimeUtil.getDisplayTimeZone(toTimeZone);
                // isOrg is read from a request attribute and is false when that attribute is
                // absent.
                boolean isOrg=request.getAttribute("isOrg") !=null && (boolean) request.getAttribute("isOrg");
		addToValueStack("dispTimeZone", dispTimeZone);
		String frequency = request.getParameter("frequency");
                
                ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");
                // Without a current user there is no user id, and the app map below is never built
                // or set.
                Long loginUserId = user != null ? zohoCreatorBean.getUserIdforAppListing(user.getZuid()) : null;
                
		boolean isSuperAdmin = user != null && zohoCreatorBean.isSuperAdmin(user.getPrimaryEmail());
		// The frequency parameter must be present; "OneTimeJob" in any letter case marks a
		// one-time backup form.
		boolean isOneTimeJob = frequency.equalsIgnoreCase("OneTimeJob");
		boolean isScheduleBackupEnabled = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SCHEDULED_APP_BACKUP);
		boolean isDailyScheduleEnabled = FeatureUtil.isFeatureEnabled(60);
		
		ZCDashboardApps ownAccApps =  zohoCreatorBean.getZCDashboardApps();
		
		addToValueStack("isOneTimeJob", isOneTimeJob);
		addToValueStack("isScheduleBackupEnabled", isScheduleBackupEnabled);
		addToValueStack("isDailyScheduleEnabled", isDailyScheduleEnabled);
		addToValueStack("isC5Account", ZohoCreatorUtil.isAccountCreator5());
		addToValueStack("isOnPremise", ZohoCreatorUtil.IS_ONPREMISE);
		
                if(loginUserId != null)
                {
                    Map<String, String> backupAppList = new HashMap<>();
                    
                    Iterator<ApplicationInfo> personalApps = ownAccApps.getPersonalApps(loginUserId);
                    while (personalApps.hasNext()) {
                         ApplicationInfo dashboardApp = personalApps.next(); 
                         dashboardApp.setAppIconValue(AppIconUtil.getFormattedAppIconValue(dashboardApp.getAppIconValue(), dashboardApp.getAppLinkName()));
                         String appName = dashboardApp.getAppName();  
                         String linkName = dashboardApp.getAppLinkName();
                         Long appId = dashboardApp.getAppId();
                         // In an org account an app qualifies if the user maintains it. Otherwise
                         // only a super admin may back up apps. Managed apps are always left out.
                         boolean isPermitted = AppUserHelperImpl.getInstance().isAppMaintainer(appId, loginUserId, AppUser.APP_MAINTAINER);
                         boolean isAuthorized = isOrg?isPermitted:isSuperAdmin;
                         ZCApplication zcApplication = zohoCreatorBean.getApplication(dashboardApp.getAppId());
                         // Keys are display names, so two apps with the same display name keep
                         // only the link name of the one iterated last.
                         if(isAuthorized && !zcApplication.isManagedApp())
                             backupAppList.put(appName, linkName);
                    }
                    addToValueStack("backupAppList", backupAppList);
                }
		return SUCCESS;
	}

	/**
	 * Writes the names of apps that have backups as a JSON array from Gson straight to the
	 * response.
	 */
	public void getBackedUpApplicationNames() throws IOException, ZCLSQLException, Exception
	{
		String appNamesAsJSON = new Gson().toJson(BackupClientApi.getInstance().getBackupAppNames());
		response.getWriter().println(appNamesAsJSON); 
	}
	
	/**
	 * Answers an XML check of whether a new backup for the app would clash with an existing job.
	 * FOUND_SCHEDULE_JOB becomes a failure element and FOUND_ONETIME_JOB its own element; every
	 * other status is success.
	 */
	public void checkNewBackup() throws Exception
	{
		String appName = AppCreatorUtil.getDecodedString(request, "appName");
		AppBackupRestoreEnums.BackupScheduleJobType jobType = AppBackupRestoreEnums.BackupScheduleJobType.fromValue(AppCreatorUtil.getDecodedString(request, "jobType"));

		response.setCharacterEncoding("UTF-8");
		response.setContentType("text/xml");
		// Special characters are replaced before the app name is placed inside the XML elements
		// written below.
		appName = AppCreatorUtil.replaceSpecialCharsForXml(appName);
		BackupScheduleJob backupSchedule = null;
		// A job type other than ONETIME or CALENDAR leaves backupSchedule null when it is passed
		// to getPreBackupStatus.
		if (jobType.equals(BackupScheduleJobType.ONETIME)) {
			backupSchedule = new BackupScheduleOneTimeJob();
		}
		else if (jobType.equals(BackupScheduleJobType.CALENDAR)) {
			BackupRepeatFrequency frequency = BackupRepeatFrequency
					.fromValue(AppCreatorUtil.getDecodedString(request, "frequency"));
			backupSchedule = new BackupScheduleCalendarJob(frequency);
		}
		PrintWriter out = response.getWriter();
		
		PreBackupStatus status = BackupRestoreUtil.getPreBackupStatus(
				appName, backupSchedule);
		
		if (status.equals(PreBackupStatus.FOUND_SCHEDULE_JOB)) { 
			out.print("<failure>" + appName + "</failure>");
		} else if (status.equals(PreBackupStatus.FOUND_ONETIME_JOB)) { 
			out.print("<foundonetimejob>" + appName + "</foundonetimejob>");
		} else {
			out.print("<success>" + appName + "</success>");
		}
	}
	

	/**
	 * Creates a one-time backup or a calendar schedule, validates it, submits it, and then renders
	 * the matching page in the same request. One-time jobs go to the log page, calendar jobs to
	 * the schedule page, and any other job type goes to the backup list.
	 */
	public String takeNewBackup() throws Exception {
		String appLinkName = request.getParameter("appName");
		BackupScheduleJobType jobType = BackupScheduleJobType.fromValue(request.getParameter("jobType"));
		String showPage = "showBackupDetails";
		// retentionPeriod is required and must be an integer, or parseInt throws before any
		// request is built.
		int retentionPeriodInDays = Integer.parseInt(request.getParameter("retentionPeriod"));

		BackupRequest backupRequest;
		if (jobType.equals(BackupScheduleJobType.CALENDAR)) {
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			// The schedule time is built in the current user's time zone, so a hour of 2 means
			// 2:00 in that zone.
			TimeZone timeZone = TimeZone.getTimeZone(user.getTimezone());
			Calendar calendar = new GregorianCalendar(timeZone);
			BackupRepeatFrequency frequency = BackupRepeatFrequency.fromValue(request.getParameter("frequency"));
			// Day of week, date and month fall back to today's values in the user's zone when not
			// sent. Month follows Calendar's 0-based numbering, so January is 0.
			int dayOfWeek = (request.getParameter("day") != null) ? Integer.parseInt(request.getParameter("day"))
					: calendar.get(Calendar.DAY_OF_WEEK);
			int date = (request.getParameter("date") != null) ? Integer.parseInt(request.getParameter("date"))
					: calendar.get(Calendar.DATE);
			int month = (request.getParameter("month") != null) ? Integer.parseInt(request.getParameter("month"))
					: calendar.get(Calendar.MONTH);
			int hour = Integer.parseInt(request.getParameter("hour"));
			int min = Integer.parseInt(request.getParameter("min"));
			// The calendar is reset to now, and then date, month, hour and minute are overwritten
			// with seconds cleared. The year stays the current one.
			calendar.setTime(new Date());
			calendar.set(Calendar.DATE, date);
			calendar.set(Calendar.MONTH, month);
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, min);
			calendar.set(Calendar.SECOND, 0);
			if (frequency.equals(BackupRepeatFrequency.WEEKLY)) {
				// move forward to the requested day of the week
				calendar.add(Calendar.DATE, ((7 + (dayOfWeek - calendar.get(Calendar.DAY_OF_WEEK))) % 7));
			}
			CalendarBackupRequest calendarBackupRequest = new CalendarBackupRequest(appLinkName,
					AppCreatorUtil.getCurrentUserId(AppCreatorUtil.getLoginUserZuid()));
			calendarBackupRequest.setRepeatFrequency(frequency);
			calendarBackupRequest.setCalendar(calendar);
			calendarBackupRequest.setDayOfWeek(dayOfWeek);
			backupRequest = calendarBackupRequest;
		} else {
			backupRequest = new BackupRequest(appLinkName,
					AppCreatorUtil.getCurrentUserId(AppCreatorUtil.getLoginUserZuid()));
		}
		backupRequest.setRetentionPeriod(retentionPeriodInDays);
		// Both metadata and data are always included in backups made here.
		backupRequest.setContentTypes(AppBackupRestoreConstants.META_AND_DATA_CONTENT_TYPE_SET);

		C5BackupRequestValidator c5BackupRequestValidator = new C5BackupRequestValidator(backupRequest);
		// Validation runs before anything is scheduled, so a rejected request throws without
		// creating a job.
		c5BackupRequestValidator.validateBackupRequest();

		if (jobType.equals(BackupScheduleJobType.ONETIME)) {
			try {
				BackupClientApi.getInstance().scheduleOneTimeBackup(backupRequest);
				showPage = "showBackupLogs";
			} catch (Exception excep) {
				logger.log(Level.SEVERE, "[BACKUP_APPS] Exception during OneTimeBackup : ", excep);
				throw excep;
			}
		} else if (jobType.equals(BackupScheduleJobType.CALENDAR)) {
			try {
				BackupClientApi.getInstance().scheduleCalendarBackup((CalendarBackupRequest) backupRequest);
				showPage = "showScheduledBackup";
			} catch (Exception excep) {
				logger.log(Level.SEVERE, "[BACKUP_APPS] Exception while Scheduling a Backup: ", excep);
				throw excep;
			}
			// The status attribute is set only for calendar schedules here. The page rendered next
			// can read it from the request.
			request.setAttribute("status", "Backup");
		}
		switch (showPage) {
		case "showBackupDetails":
			// Setting the field makes backupListing return REDIRECT; its result is ignored and
			// BACKUPDETAILS is returned instead.
			setShowPage(showPage);
			backupListing();
			return BACKUPDETAILS;
			
		case "showScheduledBackup":
			showScheduledBackup();
			return SCHEDULEDETAILS;

		case "showBackupLogs":
			showBackupLogs();
			return LOGDETAILS;
		}
		return "";
	}

	/**
	 * Fills the restore dialog with the backup's identifiers and suggests a new app name by
	 * appending "_new", so "Orders" becomes "Orders_new".
	 */
	public String showRestoreConfig() throws Exception {
		String appName = request.getParameter("appName");
		String version = request.getParameter("version");
		String backupId = request.getParameter("backupId");
		String newAppName = appName + "_new";
		addToValueStack("appName", appName);
		addToValueStack("version", version);
		addToValueStack("backupId", backupId);
		addToValueStack("newAppName", newAppName);
		return SUCCESS;
	}

	/**
	 * Validates and schedules a restore of a backup into a new app with the given display name,
	 * answering with JSON. Validation errors are reported in the JSON body. Any other failure is
	 * rethrown, so no body is written for it.
	 */
	public void restoreBackup() throws Exception {
		JSONObject responseJson = new JSONObject();
		Long backupId = Long.parseLong(request.getParameter("backupId"));
		Long loginUserZuid = getLoginUserZuid();
		String newAppDisplayName = request.getParameter("newAppName");

		RestoreRequest restoreRequest = new RestoreRequest(backupId, newAppDisplayName,
				AppCreatorUtil.getCurrentUserId(loginUserZuid));
		try {
			// The validator must pass before scheduleRestore is called, so a rejected request
			// never schedules anything.
			C5RestoreRequestValidator restoreRequestValidator = new C5RestoreRequestValidator(restoreRequest, true);
			restoreRequestValidator.validate();

			BackupClientApi.getInstance().scheduleRestore(newAppDisplayName, loginUserZuid, backupId);
			request.setAttribute("status", "Restore");

			responseJson.put("message", "success");
		} catch (ICRESTException icx) {
			// The REST error's custom code must be numeric, since it is parsed to an integer for
			// the error object.
			responseJson.put("error",
					new JSONObject().put("code", Integer.parseInt(icx.getCustomErrorCode())).put("message", icx.getCustomErrorMessage()));
			logger.log(Level.SEVERE, "[BACKUP_APPS] :: [RESTORE_BACKUP] Validation failed for the restore request :: ", icx);
		} catch (RestoreRequestValidationException e) {
            responseJson.put("error", e.toJSON());
        	// For a duplicate display name the rejected name is echoed back so the client can show
        	// it next to the error.
        	if(e.getCode().equals(RestoreRequestValidationException.RestoreValidationErrorCode.DUPLICATE_APP_DISPLAY_NAME.getCode())) {
        		responseJson.put("appDispName", newAppDisplayName);
        	}
        	logger.log(Level.SEVERE, "[BACKUP_APPS] :: [RESTORE_BACKUP] Validation failed for the restore request :: ", e);
        	
		} catch (Exception e) {
			responseJson.put("message", e.getMessage());
			logger.log(Level.SEVERE,
					"[BACKUP_APPS] :: [RESTORE_BACKUP] Exception occurred while scheduling app restore :: ", e);
			throw e;
		}

		// The JSON goes out as an attachment download with the "noopen" header, the same pattern
		// used by the other JSON handlers.
		response.setContentType("application/jsonp");
		response.setHeader("Content-Disposition", "attachment; filename=test.txt;");
		response.setHeader("X-Download-Options", "noopen");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().print(responseJson);

		request.setAttribute("status", "Restore");

	}

	/**
	 * Loads a schedule for the edit popup. It splits its stored time into hour and minute strings
	 * and builds the option lists for date, month, weekday, hour and minute, all with HTML-encoded
	 * values and labels.
	 */
	public String showEditSchedule() throws Exception {
		try 
		{
			String loginUser = null;
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			if (user != null) 
			{
				loginUser = Long.toString(user.getZuid());
			}
			String toTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(loginUser);
                        String dispTimeZone = DateTimeUtil.getDisplayTimeZone(toTimeZone);
                        
                        String appName = request.getParameter("appName");
                        String scheduleId = request.getParameter("scheduleId");
                        
                        // scheduleId must be numeric. The returned row must carry the repeat,
                        // month, date, weekday and time columns read below.
                        Row scheduleDetails = BusinessUtil.getScheduleDateTime(Long.parseLong(scheduleId));
                        
                        String frequency = scheduleDetails.get("REPEAT_FREQUENCY").toString();
                        
                        long month = (Long) scheduleDetails.get("MONTH_OF_YEAR");
                        long date = (Long) scheduleDetails.get("DATE_OF_MONTH");
                        String dayOfWeek = scheduleDetails.get("DAY_OF_WEEK").toString();

                        String time = scheduleDetails.get("TIME_OF_DAY").toString();
                        // TIME_OF_DAY holds seconds. For example, 37800 seconds gives 0 days, 10
                        // hours and 630 - 600 = 30 minutes, shown as "10" and "30"; 90000 seconds
                        // gives 25 - 24 = 1 hour and 0 minutes.
                        long seconds = Long.parseLong(time);
                        int sday = (int)TimeUnit.SECONDS.toDays(seconds);
                        String hours = String.format("%02d", TimeUnit.SECONDS.toHours(seconds) - (sday * 24L));
                        String minute = String.format("%02d", TimeUnit.SECONDS.toMinutes(seconds) - (TimeUnit.SECONDS.toHours(seconds)* 60));

                        Boolean isScheduleAppBackupEnabled = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SCHEDULED_APP_BACKUP);
                        boolean isDailyScheduleEnabled = FeatureUtil.isFeatureEnabled(60);

                        addToValueStack("dispTimeZone", IAMEncoder.encodeHTML(dispTimeZone));

                        addToValueStack("appName", appName);
                        addToValueStack("scheduleId", scheduleId);
                        addToValueStack("frequency", frequency);
                        addToValueStack("date", String.format("%02d", date));
                        addToValueStack("month", String.format("%02d", month));
                        addToValueStack("dayOfWeek", dayOfWeek);
                        addToValueStack("hours", hours);
                        addToValueStack("minute", minute);

                        addToValueStack("isScheduleAppBackupEnabled", isScheduleAppBackupEnabled);
                        addToValueStack("isC5Account", ZohoCreatorUtil.isAccountCreator5());
                        addToValueStack("isOnPremise", ZohoCreatorUtil.IS_ONPREMISE);
                        addToValueStack("isDailyScheduleEnabled", isDailyScheduleEnabled);
                        
                        List<Pair<String,String>> dateIter = new ArrayList<Pair<String,String>>();
                        // Dates 1 to 31 pair a two-digit value such as "03" with a label made from
                        // the number and its ordinal suffix.
                        for (int i=1;i<=31;i++){
                                String format = String.valueOf(i).concat(BackupRepeatFrequency.getOrdinal(i));
                                String s = String.format("%02d", i);
                                dateIter.add(new Pair<String, String>(IAMEncoder.encodeHTMLAttribute(s), IAMEncoder.encodeHTML(format)));
                        }
                        addToValueStack("dateIter", dateIter);

                        DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
                        List<Pair<String,String>> monthIter = new ArrayList<Pair<String,String>>();
                        // Java's short-month array has 13 entries with an empty last one, so
                        // stopping one short gives twelve months valued "00" to "11", matching
                        // Calendar's 0-based months.
                        String[] calendarValues = dateFormatSymbols.getShortMonths();
                        for (int i=0;i<calendarValues.length - 1;i++) {
                            String s = String.format("%02d", i);
                            monthIter.add(new Pair<String, String>(IAMEncoder.encodeHTMLAttribute(s), IAMEncoder.encodeHTML(calendarValues[i])));
                        }
                        addToValueStack("monthIter", monthIter);

                        List<Pair<String,String>> dayIter = new ArrayList<Pair<String,String>>();
                        // The weekday array leaves index 0 empty, so starting at 1 gives values 1
                        // to 7, matching Calendar.SUNDAY through Calendar.SATURDAY.
                        calendarValues = dateFormatSymbols.getWeekdays();
                        for (int i=1;i<calendarValues.length;i++) {
                            dayIter.add(new Pair<String, String>(IAMEncoder.encodeHTMLAttribute(String.valueOf(i)), IAMEncoder.encodeHTML(calendarValues[i])));
                        }
                        addToValueStack("dayIter", dayIter);

                        List<Pair<String,String>> hourIter = new ArrayList<Pair<String,String>>();
                        for (int i=0;i<=23;i++){
                            String s = String.format("%02d", i);
                            hourIter.add(new Pair<String, String>(IAMEncoder.encodeHTMLAttribute(s), IAMEncoder.encodeHTML(s)));
                        }
                        addToValueStack("hourIter", hourIter);

                        List<Pair<String,String>> minuteIter = new ArrayList<Pair<String,String>>();
                        // Minutes are offered only in 15-minute steps: 00, 15, 30 and 45.
                        for (int i=0;i<=45;i+=15){
                            String s = String.format("%02d", i);
                            minuteIter.add(new Pair<String, String>(IAMEncoder.encodeHTMLAttribute(s), IAMEncoder.encodeHTML(s)));

                        }
                        addToValueStack("minuteIter", minuteIter);

                        // The retention shown for editing is looked up from the schedule id.
                        addToValueStack("expiry", BackupUtil.getRetentionInDays(Long.valueOf(scheduleId)));

                        return SUCCESS;
		} 
		catch (Exception exep) 
		{
			logger.log(Level.SEVERE, "[BACKUP_APPS] Exception in showing edit schedule popup : ", exep);
			throw exep;
		}
	}

	/**
	 * Rebuilds a calendar schedule from the submitted fields and saves it. It answers with JSON
	 * holding the schedule id returned by the edit, a readable time string, the frequency and the
	 * retention.
	 */
	public void editBackupSchedule() throws Exception {
		String appName;
		JSONObject responseJson = new JSONObject();
		appName = request.getParameter("appName");
		try {
			// Every field parsed here is required; a missing or non-numeric one throws into the
			// catch below before anything is saved.
			BackupRepeatFrequency frequency = BackupRepeatFrequency
					.fromValue(request.getParameter("frequency"));
			int dayOfWeek = Integer.parseInt(request.getParameter("day"));
			Calendar calendar = ScheduleCalendarBuilder.builder()
					.withHour(Integer.parseInt(request.getParameter("hour")))
					.withMinute(Integer.parseInt(request.getParameter("min"))).withDayOfWeek(dayOfWeek)
					.withDate(Integer.parseInt(request.getParameter("date")))
					.withMonth(Integer.parseInt(request.getParameter("month"))).withFrequency(frequency).build();
			int retentionInDays = Integer.parseInt(request.getParameter("retentionPeriod"));
			String sharedBy = getSharedBy();
			String toTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(Long.toString(SpaceUtil.getAdminZuidForSpaceId(Long.parseLong(sharedBy))));
		        String dispTimeZone = DateTimeUtil.getDisplayTimeZone(toTimeZone);
			addToValueStack("dispTimeZone", dispTimeZone);
			Long scheduleId = Long.parseLong(request.getParameter("scheduleId"));

			// The request is built from the existing schedule id and, as in takeNewBackup, always
			// covers metadata and data.
			CalendarBackupRequest calendarBackupRequest = new CalendarBackupRequest(scheduleId,
					AppCreatorUtil.getCurrentUserId(AppCreatorUtil.getLoginUserZuid()));
			calendarBackupRequest.setDayOfWeek(dayOfWeek);
			calendarBackupRequest.setRepeatFrequency(frequency);
			calendarBackupRequest.setCalendar(calendar);
			calendarBackupRequest.setContentTypes(AppBackupRestoreConstants.META_AND_DATA_CONTENT_TYPE_SET);
			calendarBackupRequest.setRetentionPeriod(retentionInDays);

			C5BackupRequestValidator c5BackupRequestValidator = new C5BackupRequestValidator(calendarBackupRequest);
			c5BackupRequestValidator.validateBackupRequest();

			// The edit returns a schedule id that may differ from the submitted one. The response
			// sends this returned id so the client can track the current schedule.
			Long updatedScheduleId = BackupClientApi.getInstance().editCalendarBackup(calendarBackupRequest);
			logger.log(Level.SEVERE, "Scheduled Backup updated - SCHEDULE_ID :: {0}, Repeat :: {1}, Backup_Time :: {2}, Updated Schedule Id :: {3}", new Object[]{
				scheduleId.toString(), frequency, calendar.getTime(), updatedScheduleId
			});

			// The time string is derived from the same calendar that was saved, so the row the
			// client shows matches the stored schedule.
			String timeString = frequency.getFrequencyMsgTimeString(calendar);
			responseJson.put("scheduleId", updatedScheduleId.toString());
			responseJson.put("message", "success");
			responseJson.put("timeString", timeString);
			responseJson.put("frequency", frequency.getStringValue());
			responseJson.put("expiry", retentionInDays);
		} catch (Exception e) {
			// The message is put into the JSON, but the exception is rethrown, so the body below
			// is written only on success.
			responseJson.put("message", e.getMessage());
			logger.log(Level.SEVERE, "{[SCHEDULE_BACKUP][" + request.getParameter("scheduleId") + "]} Exception in editing schedule " + appName + " :::: ", e);
			throw e;
		}
		response.setContentType("application/jsonp");
		response.setHeader("Content-Disposition", "attachment; filename=test.txt;");
		response.setHeader("X-Download-Options", "noopen");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().print(responseJson);
	}
	
	/**
	 * Streams a backup file. Users without setup permission may download only backups of apps
	 * where they hold the APP_ADMIN maintainer permission. A backup whose app id cannot be found
	 * is refused for them.
	 */
	public void downloadBackup() throws Exception
	{
		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid());
		if(!ZCAccountUsers.getInstance().isSetupPermitted(loginUserId))
		{		
			Long appId = BackupRestoreUtil.getAppIdByBackupId(Long.valueOf(request.getParameter("backupid").toString()));
			if(appId != null)
			{
				if(!AppUserHelperImpl.getInstance().isAppMaintainer(appId, loginUserId, Arrays.asList(AppUser.AppMaintainerPermission.APP_ADMIN)))
				{
					throw new Exception("Un-authorized download");
				}
			}
			else
			{
				throw new Exception("Un-authorized download");
			}
		}
		// The id passes through HTML encoding before parsing; a plain numeric string is unchanged
		// by that encoding.
		Long backupId = Long.valueOf(IAMEncoder.encodeHTML(request.getParameter("backupid")));
		String downloadScope = request.getParameter("downloadScope");
		// downloadScope is passed through as sent and writes the output to the response.
		BackupUtil.downloadBackup(response, backupId, downloadScope);
	}

	/**
	 * Passes the integer status for a schedule to the backup client and answers with a JSON
	 * success message. Failures are logged and rethrown, so no body is written for them.
	 */
	public void changeScheduleStatus() throws Exception {
		JSONObject responseJson = new JSONObject();
		try {
			Long scheduleId = Long.parseLong(request.getParameter("scheduleId"));
			int status = Integer.parseInt(request.getParameter("status"));	
			BackupClientApi.getInstance().changeScheduleStatus(scheduleId, status);
			logger.log(Level.SEVERE, "Update Status for Scheduled Backup :: {0}, Status :: {1}", new Object[]{
				scheduleId.toString(), status
			});
			responseJson.put("message", "success");
		} catch (Exception e) {
			responseJson.put("message", e.getMessage());
			logger.log(Level.SEVERE, "{[SCHEDULE_BACKUP][" + request.getParameter("scheduleId") + "]} Exception in changing schedule status :::: ", e);
			throw e;
		}
		response.setContentType("application/jsonp");
		response.setHeader("Content-Disposition", "attachment; filename=test.txt;");
		response.setHeader("X-Download-Options", "noopen");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().print(responseJson);
	}

	/**
	 * Deletes a schedule and reloads the full schedule list for the page, ignoring any earlier
	 * search. A null list counts as empty.
	 */
	public void deleteBackupSchedule() throws Exception {
		try {
			Long scheduleId =  Long.parseLong(request.getParameter("scheduleId"));
			BackupClientApi.getInstance().deleteCalendarBackup(scheduleId);
			logger.log(Level.SEVERE, "Delete Scheduled Backup - SCHEDULE_ID :: {0}", scheduleId.toString());
			boolean showScheduledBackup = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SCHEDULED_APP_BACKUP);
			addToValueStack("showScheduledBackup", showScheduledBackup);
			List<BackupSchedule> scheduledList = BackupClientApi.getInstance().getAllBackupSchedules();
			addToValueStack("scheduledList", scheduledList);
			boolean isEmptyScheduledBackup = scheduledList == null || scheduledList.isEmpty();
			addToValueStack("isEmptyScheduledBackup", isEmptyScheduledBackup);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "{[DELETE_BACKUP][" + request.getParameter("scheduleId") + "]} Exception in deleting schedule backup :::: ", e);
			throw e;
		}
	}

	/**
	 * Deletes one backup by its numeric id and writes no response body. appLinkName is read only
	 * for the failure log line.
	 */
	public void deleteBackup() throws Exception 
	{
		String appLinkName = request.getParameter("appLinkName");
		try 
		{
			BackupClientApi.getInstance().deleteBackup(Long.valueOf(request.getParameter("backupId")));
		} catch (Exception e) {
			logger.log(Level.SEVERE, "{[DELETE_BACKUP][" + request.getParameter("backupId") + "]} Exception in deleting backup " + appLinkName + " :::: ", e);
			throw e;
		}
	}
}
