/*
 * Web actions for application backups in this program. Page methods (listing, schedules, logs, app
 * picker, restore and edit dialogs) read request parameters and put their results into the value
 * stack before returning a result name. Ajax-style methods (checkNewBackup, restoreBackup,
 * editBackupSchedule, changeScheduleStatus) write XML or JSON straight to the response.
 * takeNewBackup validates and queues a one-time or calendar backup. It then fills the matching
 * follow-up page by calling backupListing, showScheduledBackup or showBackupLogs itself. The only
 * state shared across calls is showPage: when takeNewBackup sets it, backupListing returns
 * REDIRECT instead of SUCCESS.
 */
package com.zoho.creator.home.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.dmo.api.BackupRestoreLogsApi;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.backup.BackupClientApi;
import com.zoho.creator.dmo.backup.BackupFetchParams;
import com.zoho.creator.dmo.backup.BackupScheduleCalendarJob;
import com.zoho.creator.dmo.backup.BackupScheduleJob;
import com.zoho.creator.dmo.backup.BackupScheduleOneTimeJob;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupRepeatFrequency;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupScheduleJobType;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.PreBackupStatus;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.BackupRequest;
import com.zoho.creator.dmo.util.BackupRestoreLog;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.dmo.util.ScheduleBackupDetails;
import com.zoho.creator.dmo.validator.C5BackupRequestValidator;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.home.dashboard.ApplicationInfo;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDashboardApps;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.io.PrintWriter;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each public method is an action entry point that uses the request, response and value stack
 * supplied by HomePage; none of them keep state between requests except showPage.
 */
public class BackupApps extends HomePage {

    private static final long serialVersionUID = 1L;

    protected static Logger logger = Logger.getLogger(BackupApps.class.getName());

    /**
     * Only set through setShowPage from takeNewBackup; a non-null value here (or a showPage
     * request parameter) makes backupListing return REDIRECT.
     */
    protected String showPage;

    protected static final String SUCCESS = "success";

    protected static final String REDIRECT = "redirect";

    /**
     * BACKUPDETAILS, SCHEDULEDETAILS and LOGDETAILS are the result names takeNewBackup returns
     * after it refills one of the three listing pages.
     */
    protected static final String BACKUPDETAILS = "backupdetails";

    protected static final String SCHEDULEDETAILS = "scheduledetails";

    protected static final String LOGDETAILS = "logdetails";

    /**
     * Page size for the manual backup listing; showBackupLogs uses its own literal page size of
     * 10.
     */
    private static final Integer PER_PAGE_COUNT = 10;

    /**
     * Shared log reader used by showBackupLogs for both forward and backward paging.
     */
    BackupRestoreLogsApi backupRestoreLogs = BackupRestoreLogsApi.getInstance();

    private void setShowPage(String showPage) {
        this.showPage = showPage;
    }

    private String getShowPage() {
        return (this.showPage);
    }

    /**
     * Fills the paged, searchable and sortable list of existing backups, plus the flags the page
     * needs to show or hide restore, manual and scheduled backup options.
     */
    public String backupListing() throws Exception
    {
        String sharedBy = getSharedBy();
        // A request parameter wins over the field, so both a direct request and the internal call
        // from takeNewBackup can ask for the REDIRECT result.
        String showPage = request.getParameter("showPage") != null ? request.getParameter("showPage") : getShowPage();
        boolean canRestoreApp = true;
        boolean isEmptyBackupList = true;
        boolean showScheduledBackup = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SCHEDULED_APP_BACKUP);
        int totalBackupCount = 0;

        // The admin of the owning space, not the viewer, decides the time zone in which backup
        // times are shown.
        String userTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(SpaceUtil.getAdminZuidForSpaceId(Long.parseLong(sharedBy)).toString());
        String dispTimeZone = DateTimeUtil.getDisplayTimeZone(userTimeZone);
        String dispDateFormat = "dd-MMM-yyyy HH:mm";
        String searchValue = request.getParameter("searchValue");
        String sortColumn = request.getParameter("sortColumn");
        boolean isAsc = Boolean.parseBoolean(request.getParameter("isAsc"));
        // pageNo is 1-based and must be a parseable integer; a missing value throws here before
        // anything is added to the value stack.
        int pageNo = Integer.parseInt(request.getParameter("pageNo"));
        try {
            // The unfiltered total decides whether the page shows the empty-state view; the
            // filtered count below drives the pager.
            totalBackupCount = BackupClientApi.getInstance().getNoOfBackupEntries();
            if (totalBackupCount > 0) {
                isEmptyBackupList = false;
                BackupFetchParams params = new BackupFetchParams();
                params.setSearchValue(searchValue);
                // Counted after the search filter is set but before sort and range are applied, so
                // the count covers every matching row and not just the current page.
                addToValueStack("filteredBackupCount", BackupClientApi.getInstance().getNoOfBackupEntries(params));
                // Any sort column other than APP_DISPLAY_NAME (case-insensitive) falls back to
                // BACKUP_TIME; sortColumn must be present whenever backups exist.
                params.setSortColumn(new SortColumn("Backup_Details", (sortColumn.equalsIgnoreCase("APP_DISPLAY_NAME") ? "APP_DISPLAY_NAME" : "BACKUP_TIME"), isAsc));

                // Range start is 1-based: page 3 gives (3 - 1) * 10 + 1 = 21, fetching rows 21 to
                // 30.
                params.setRange(new Range((pageNo - 1) * PER_PAGE_COUNT + 1, PER_PAGE_COUNT));
				List<BackupDetails> backupDetailsList = BackupClientApi.getInstance().getBackedUpAppList(params);
                addToValueStack("backupDetailsList", backupDetailsList);
            }
            // Restore is turned off when the space has reached its application limit, because a
            // restore creates a new application.
            if (BackupRestoreUtil.hasApplicationLimitReached(AppCreatorUtil.getZohoSpaceId())) {
                canRestoreApp = false;
            }
        }
        catch (Exception dae) {
            logger.log(Level.SEVERE, "[BACKUP_APPS] Exception in backupApp Listing: ", dae);
            // Rethrown after logging, so on failure none of the value stack entries below are set.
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
        // The page data is filled the same way in both cases; only the result name differs.
        if (showPage != null) {
            return (REDIRECT);
        }
        return (SUCCESS);
    }

    /**
     * Lists scheduled backups, optionally filtered by searchValue, with a readable schedule string
     * prepared for each entry.
     */
    public String showScheduledBackup() throws Exception {
        boolean showScheduledBackup = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SCHEDULED_APP_BACKUP);
        String sharedBy = getSharedBy();
        String toTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(Long.toString(SpaceUtil.getAdminZuidForSpaceId(Long.parseLong(sharedBy)).longValue()));
        String dispTimeZone = DateTimeUtil.getDisplayTimeZone(toTimeZone);
        boolean isEmptyScheduledBackup;
        String searchValue = request.getParameter("searchValue");
        try {
            List<ScheduleBackupDetails> scheduledList = BackupClientApi.getInstance().getScheduledBackedUpAppList(searchValue);
            // The list is added before the loop, but the loop changes the same element objects, so
            // the page still sees the time strings set below.
            addToValueStack("scheduledList", scheduledList);
            for (ScheduleBackupDetails scheduleDetails : scheduledList) {
                BackupUtil.setScheduleTimeString(scheduleDetails);
            }
            // Emptiness comes from the total schedule count, not the filtered list, so a search
            // with no matches still shows the table view instead of the empty state.
            isEmptyScheduledBackup = (BackupClientApi.getInstance().getNoOfBackupSchedules() == 0);
        }
        catch (DataAccessException dae) {
            logger.log(Level.SEVERE, "[BACKUP_APPS] Exception in showing schedule Backup : ", dae);
            throw dae;
        }
        addToValueStack("isEmptyScheduledBackup", isEmptyScheduledBackup);
        addToValueStack("showScheduledBackup", showScheduledBackup);
        addToValueStack("dispTimeZone", dispTimeZone);
        addToValueStack("isC5Account", ZohoCreatorUtil.isAccountCreator5());
        return (SUCCESS);
    }

    /**
     * Pages through backup and restore logs by execution time rather than by row offset.
     * startLogTimeValue is a JSON stack of page start times that goes back and forth with the
     * client.
     */
    public String showBackupLogs() throws Exception
    {
        String sharedBy = getSharedBy();
        String toTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(Long.toString(SpaceUtil.getAdminZuidForSpaceId(Long.parseLong(sharedBy)).longValue()));
        String dispTimeZone = DateTimeUtil.getDisplayTimeZone(toTimeZone);
        Long lastLogTime = null;
        String dispDateFormat = "dd-MMM-yyyy HH:mm";
        try {
            List<BackupRestoreLog> backupLogsList = null;
            // Holds the start time of every page already passed; its length decides whether a
            // previous page exists.
            JSONArray startLogTimeValue = (request.getParameter("startLogTimeValue") != null ? new JSONArray(request.getParameter("startLogTimeValue")) : new JSONArray());
            Long lastLogTimeValue = (request.getParameter("lastLogTimeValue") != null ? Long.parseLong(request.getParameter("lastLogTimeValue")) : 0L);
            String pageNavigation = (request.getParameter("pageNavigation") != null ? request.getParameter("pageNavigation") : null);
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            // A first load (no pageNavigation) and "next" both read from a start of 0 with
            // lastLogTimeValue as the cursor, and the stack is passed back unchanged.
            if ((pageNavigation == null) || (pageNavigation.equalsIgnoreCase("next"))) {
                // Users without a space get an empty list instead of a query.
                if (SpaceUtil.isNoSpaceUser((String) request.getAttribute("sharedBy"))) {
                    backupLogsList = new ArrayList<BackupRestoreLog>();
                }
                else {
                    backupLogsList = backupRestoreLogs.getBackupLogs(0L, lastLogTimeValue, pageNavigation, false);
                }
                addToValueStack("startLogTimeValue", startLogTimeValue);
            }
            else if (pageNavigation.equalsIgnoreCase("prev")) {
                // "prev" pops the newest start time off the stack and reads from it; the shortened
                // stack goes back to the page.
                List<Long> timeList = BackupUtil.getListFromJSON(startLogTimeValue);
                if (SpaceUtil.isNoSpaceUser((String) request.getAttribute("sharedBy"))) {
                    backupLogsList = new ArrayList<BackupRestoreLog>();
                }
                else {
                    backupLogsList = backupRestoreLogs.getBackupLogs(timeList.remove(timeList.size() - 1), lastLogTimeValue, pageNavigation, false);
                }
                startLogTimeValue = new JSONArray(timeList);
                addToValueStack("startLogTimeValue", startLogTimeValue);
            }
			// The log API can return one row beyond a page; when it does, that 11th row is removed
			// so only 10 are shown, and it only signals that a next page exists.
			Object nextAvailable = backupLogsList.size() > 10 ? backupLogsList.remove(10) : (Object)false;
            // The removed row is compared against false, so isNextAvailable is true only when an
            // 11th row came back.
            boolean isNextAvailable = !nextAvailable.equals(false);
            boolean isPrevAvailable = (startLogTimeValue.length() == 0) ? false : true;
            addToValueStack("backupLogsList", backupLogsList);
            addToValueStack("isNextAvailable", isNextAvailable);
            addToValueStack("isPrevAvailable", isPrevAvailable);

            for (BackupRestoreLog backupRestoreLog : backupLogsList) {

                String descr = backupRestoreLog.getMessage();
                // Successful restore entries (status code 2) store the new application's numeric
                // id as their message; only those all-digit messages are rewritten here.
                boolean msgCheck = StringUtils.isNotBlank(descr) && descr.matches("[0-9]+") && backupRestoreLog.getTaskName().equalsIgnoreCase("Restore") && 2 == backupRestoreLog.getStatusCode().intValue();
                if (msgCheck) {
                    Long appId = Long.parseLong(descr);
                    boolean isAppExist = BackupUtil.isApplicationExists(appId);
                    if (isAppExist) {
                        // The id is swapped for the app's link name so the page can link to it; if
                        // the app was deleted since, the message is cleared instead.
                        String appLinkName = mmb.getApplication(appId).getApplicationLinkName();
                        backupRestoreLog.setMessage(appLinkName);
                    }
                    else {
                        backupRestoreLog.setMessage("");
                    }
                }
                // Ends as the execution time of the last row shown, or stays null when the page is
                // empty.
                lastLogTime = backupRestoreLog.getExecTime();
            }
            if (!backupLogsList.isEmpty()) {
                // Copied through its string form so adding to it leaves startLogTimeValue
                // unchanged. The result is the current stack plus this page's first execution
                // time, e.g. [] becomes [T1] on page one.
                JSONArray nextStartLogTimeValue = new JSONArray(startLogTimeValue.toString());
                nextStartLogTimeValue.put(backupLogsList.get(0).getExecTime());
                addToValueStack("nextStartLogTimeValue", nextStartLogTimeValue);
            }
            addToValueStack("isEmptyBackupLogs", backupLogsList.isEmpty());
        }
        catch (Exception dae) {
            logger.log(Level.SEVERE, "[BACKUP_APPS] Exception in showing Backup Logs : ", dae);
            throw dae;
        }
        addToValueStack("toTimeZone", toTimeZone);
        addToValueStack("dispTimeZone", dispTimeZone);
        addToValueStack("dispDateFormat", dispDateFormat);
        addToValueStack("lastLogTime", lastLogTime);
        return (SUCCESS);
    }

    /**
     * Builds the app picker for a new backup as a map of app display name to link name, together
     * with the feature flags that decide which job types the dialog offers.
     */
    public String showNewBackupList() throws Exception {
        String loginUser = null;
        CreatorUser user = CreatorIAMUtil.getCurrentUser();
        if (user != null) {
            loginUser = Long.toString(user.getZuid());
        }
        String toTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(loginUser);
        String dispTimeZone = DateTimeUtil.getDisplayTimeZone(toTimeZone);
        // A missing isOrg attribute counts as not an organisation account.
        boolean isOrg = (request.getAttribute("isOrg") != null && (Boolean) request.getAttribute("isOrg"));

        addToValueStack("dispTimeZone", dispTimeZone);
        String frequency = request.getParameter("frequency");
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");
        // Without a logged-in user, loginUserId stays null, no app list is added, and the page
        // shows no apps.
        Long loginUserId = (user!=null)?zohoCreatorBean.getUserIdforAppListing(user.getZuid()):null;
        boolean isSuperAdmin = (user!=null)?zohoCreatorBean.isSuperAdmin(user.getPrimaryEmail()):false;
        // frequency must be present; only "OneTimeJob" (case-insensitive) marks a one-time
        // request.
        boolean isOneTimeJob = frequency.equalsIgnoreCase("OneTimeJob");
        boolean isScheduleBackupEnabled = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SCHEDULED_APP_BACKUP);
        boolean isDailyScheduleEnabled = FeatureUtil.isFeatureEnabled(60);
        ZCDashboardApps ownAccApps = zohoCreatorBean.getZCDashboardApps();
        addToValueStack("isOneTimeJob", isOneTimeJob);
        addToValueStack("isScheduleBackupEnabled", isScheduleBackupEnabled);
        addToValueStack("isDailyScheduleEnabled", isDailyScheduleEnabled);
        addToValueStack("isC5Account", ZohoCreatorUtil.isAccountCreator5());
        addToValueStack("isOnPremise", ZohoCreatorUtil.IS_ONPREMISE);
        if (loginUserId != null) {
            Map<String, String> backupAppList = new HashMap<String, String>();
            Iterator<ApplicationInfo> personalApps = ownAccApps.getPersonalApps(loginUserId);
            while (personalApps.hasNext()) {
                ApplicationInfo dashboardApp = personalApps.next();
                String appName = dashboardApp.getAppName();
                String linkName = dashboardApp.getAppLinkName();
                Long appId = dashboardApp.getAppId();
                // In an organisation account the user must administer this specific app; elsewhere
                // only a super admin may back up any app.
                boolean isAuthorized = isOrg ? zohoCreatorBean.isAdministrator(appId, loginUserId) : isSuperAdmin;
                ZCApplication zcApplication = zohoCreatorBean.getApplication(dashboardApp.getAppId());
                // Managed apps are always left out, even for authorised users.
                if (isAuthorized && !zcApplication.isManagedApp()) {
                    // Keyed by display name, so two apps with the same name keep only the one
                    // iterated last.
                    backupAppList.put(appName, linkName);
                }
            }
            addToValueStack("backupAppList", backupAppList);
        }
        return (SUCCESS);
    }

    /**
     * Pre-check before a backup is taken: writes a one-element XML reply whose tag tells the
     * client whether a conflicting schedule or one-time job already exists.
     */
    public void checkNewBackup() throws Exception {
        String appName = AppCreatorUtil.getDecodedString(request, "appName");
        BackupScheduleJobType jobType = BackupScheduleJobType.fromValue(AppCreatorUtil.getDecodedString(request, "jobType"));
        response.setCharacterEncoding("UTF-8");
        response.setContentType("text/xml");
        // The XML-escaped name is used both for the status lookup and inside the reply tags.
        appName = AppCreatorUtil.replaceSpecialCharsForXml(appName);
        BackupScheduleJob o = null;
        // ONETIME and CALENDAR are the only job types given a job object; a calendar job also
        // carries its repeat frequency.
        if (jobType.equals(BackupScheduleJobType.ONETIME)) {
            o = new BackupScheduleOneTimeJob();
        }
        else if (jobType.equals(BackupScheduleJobType.CALENDAR)) {
            BackupRepeatFrequency frequency = BackupRepeatFrequency.fromRepeatFrequency(AppCreatorUtil.getDecodedString(request, "frequency"));
            o = new BackupScheduleCalendarJob(frequency);
        }
        PrintWriter out = response.getWriter();
        PreBackupStatus status = BackupRestoreUtil.getPreBackupStatus(appName, o);
        // A conflicting schedule gives <failure>, a pending one-time job gives <foundonetimejob>,
        // and any other status gives <success>.
        if (status.equals(PreBackupStatus.FOUND_SCHEDULE_JOB)) {
            out.print("<failure>" + appName + "</failure>");
            return;
        }
        if (status.equals(PreBackupStatus.FOUND_ONETIME_JOB)) {
            out.print("<foundonetimejob>" + appName + "</foundonetimejob>");
            return;
        }
        out.print("<success>" + appName + "</success>");
    }

    /**
     * Validates a backup request, queues it as a one-time job or a calendar schedule, then refills
     * and returns the page that should follow. Exceptions from the validator or the scheduler
     * reach the caller.
     */
    public String takeNewBackup() throws Exception {
        String appName = request.getParameter("appName");
        BackupScheduleJobType jobType = BackupScheduleJobType.fromValue(request.getParameter("jobType"));
        String showPage = "showBackupDetails";
        // Retention is in days; -1 means no retention period is set on the job.
        int retentionPeriodInDays = Integer.parseInt(request.getParameter("retentionPeriod"));
        BackupRequest backupRequest = new BackupRequest(appName, jobType, AppCreatorUtil.getCurrentUserId(AppCreatorUtil.getLoginUserZuid()));
        backupRequest.setRetentionPeriod(retentionPeriodInDays);
        if (jobType.equals(BackupScheduleJobType.CALENDAR)) {
            backupRequest.setRepeatFrequency(BackupRepeatFrequency.fromRepeatFrequency(request.getParameter("frequency")));
        }
        C5BackupRequestValidator c5BackupRequestValidator = new C5BackupRequestValidator(backupRequest);
        // Runs before any job is built or scheduled, so a request that fails validation leaves
        // nothing queued.
        c5BackupRequestValidator.validateBackupRequest();
        AppBackupSingleTaskJob appBackupSingleTaskJob = new AppBackupSingleTaskJob();
        appBackupSingleTaskJob.setAppLinkName(appName);
        if (retentionPeriodInDays != -1) {
            // Stored in minutes: 7 days becomes 7 * 24 * 60 = 10080.
            appBackupSingleTaskJob.setRetentionPeriod(retentionPeriodInDays * 24 * 60L);
        }
        if (jobType.equals(BackupScheduleJobType.ONETIME)) {
            try {
                BackupClientApi.getInstance().scheduleOneTimeBackup(appBackupSingleTaskJob);
                showPage = "showBackupLogs";
            }
            catch (Exception excep) {
                logger.log(Level.SEVERE, "[BACKUP_APPS] Exception during OneTimeBackup : ", excep);
                throw excep;
            }
        }
        else if (jobType.equals(BackupScheduleJobType.CALENDAR)) {
            try {
                CreatorUser user = CreatorIAMUtil.getCurrentUser();
                // Schedule fields are read in the current user's own time zone, so "hour" and
                // "min" are that user's local time.
                TimeZone timeZone = TimeZone.getTimeZone(user.getTimezone());
                Calendar calendar = new GregorianCalendar(timeZone);
                calendar.setTime(new Date());
                BackupRepeatFrequency frequency = BackupRepeatFrequency.fromRepeatFrequency(request.getParameter("frequency"));
                // Day of week uses Calendar numbering (Sunday 1 to Saturday 7); it defaults to
                // today.
                int dayOfWeek = (request.getParameter("day") != null ? Integer.parseInt(request.getParameter("day")) : calendar.get(Calendar.DAY_OF_WEEK));
                if (frequency.equals(BackupRepeatFrequency.WEEKLY)) {
                    // Moves the calendar forward to the next matching weekday, today included. If
                    // today is Wednesday (4) and day is Monday (2), (7 + 2 - 4) % 7 = 5 days
                    // ahead.
                    calendar.add(Calendar.DAY_OF_MONTH, (7 + dayOfWeek - calendar.get(Calendar.DAY_OF_WEEK)) % 7);
                }
                // date and month default to the values of that moved calendar; month is 0-based
                // like Calendar.MONTH.
                int date = (request.getParameter("date") != null ? Integer.parseInt(request.getParameter("date")) : calendar.get(Calendar.DAY_OF_MONTH));
                int month = (request.getParameter("month") != null ? Integer.parseInt(request.getParameter("month")) : calendar.get(Calendar.MONTH));
                int hour = Integer.parseInt(request.getParameter("hour"));
                int min = Integer.parseInt(request.getParameter("min"));
                // Reset to now so the chosen fields are set on the current year; the calendar is
                // lenient, so an out-of-range date rolls over into the next month.
                calendar.setTime(new Date());
                calendar.set(Calendar.DAY_OF_MONTH, date);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, min);
                calendar.set(Calendar.SECOND, 0);
                BackupClientApi.getInstance().scheduleCalendarBackup(appBackupSingleTaskJob, dayOfWeek, frequency, calendar);
                showPage = "showScheduledBackup";
            }
            catch (Exception excep) {
                logger.log(Level.SEVERE, "[BACKUP_APPS] Exception while Scheduling a Backup: ", excep);
                throw excep;
            }
            // Only a calendar schedule sets this status attribute here.
            request.setAttribute("status", "Backup");
        }
        // A one-time job goes to the logs page and a calendar job to the schedule page; any other
        // job type keeps showBackupDetails.
        switch (showPage) {
            case "showBackupDetails": {
                // Setting the field makes backupListing return REDIRECT, but that result is
                // ignored and BACKUPDETAILS is returned. backupListing still needs the pageNo
                // request parameter.
                setShowPage(showPage);
                backupListing();
                return BACKUPDETAILS;
            }
            case "showScheduledBackup": {
                showScheduledBackup();
                return SCHEDULEDETAILS;
            }
            case "showBackupLogs": {
                showBackupLogs();
                return LOGDETAILS;
            }
            default: {
                return "";
            }
        }
    }

    /**
     * Prepares the restore dialog, suggesting the backup's app name with "_new" added as the
     * restored app's name, e.g. "Sales" becomes "Sales_new".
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
        return (SUCCESS);
    }

    /**
     * Queues a restore of a backup into a new app with the given display name and replies with a
     * JSON message.
     */
    public void restoreBackup() throws Exception {
        JSONObject responseJson = new JSONObject();
        Long backupId = Long.parseLong(request.getParameter("backupId"));
        Long loginUserZuid = getLoginUserZuid();
        String newAppDisplayName = request.getParameter("newAppName");
        try {
            BackupClientApi.getInstance().scheduleRestore(newAppDisplayName, loginUserZuid, backupId);
            request.setAttribute("status", "Restore");
            responseJson.put("message", "success");
        }
        catch (Exception e) {
            // The failure message is stored, but the rethrow below means this JSON is never
            // written; the caller sees the exception instead.
            responseJson.put("message", e.getMessage());
            logger.log(Level.SEVERE, "[BACKUP_APPS] Exception in restoring Backup: ", e);
            throw e;
        }
		// The reply is sent as an attachment with noopen so a browser saves it rather than opening
		// it inline.
		response.setContentType("application/jsonp");
        response.setHeader("Content-Disposition", "attachment; filename=test.txt;");
        response.setHeader("X-Download-Options", "noopen");
        response.setCharacterEncoding("UTF-8");
        response.getWriter().print(responseJson);
        request.setAttribute("status", "Restore");
    }

    /**
     * Loads one schedule's stored timing and builds every option list the edit popup needs. All
     * values are HTML-encoded before they reach the page.
     */
    public String showEditSchedule() throws Exception {
        try {
            String loginUser = null;
            CreatorUser user = CreatorIAMUtil.getCurrentUser();
            if (user != null) {
                loginUser = Long.toString(user.getZuid());
            }
            String toTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(loginUser);
            String dispTimeZone = DateTimeUtil.getDisplayTimeZone(toTimeZone);
            String appName = request.getParameter("appName");
            String scheduleId = request.getParameter("scheduleId");
            // The row holds REPEAT_FREQUENCY, MONTH_OF_YEAR, DATE_OF_MONTH, DAY_OF_WEEK and
            // TIME_OF_DAY; a missing field makes the casts or toString calls below throw.
            Row scheduleDetails = BusinessUtil.getScheduleDateTime(Long.valueOf(scheduleId).longValue());
            String frequency = scheduleDetails.get("REPEAT_FREQUENCY").toString();
            long month = (Long) scheduleDetails.get("MONTH_OF_YEAR");
            long date = (Long) scheduleDetails.get("DATE_OF_MONTH");
            String dayOfWeek = scheduleDetails.get("DAY_OF_WEEK").toString();
            String time = scheduleDetails.get("TIME_OF_DAY").toString();
            // TIME_OF_DAY is read as seconds from midnight.
            long seconds = Long.parseLong(time);
            int sday = (int) TimeUnit.SECONDS.toDays(seconds);
            // Whole days are subtracted so hours stay 0 to 23: 90000 s is 1 day and 25 hours,
            // shown as "01".
            String hours = String.format("%02d", TimeUnit.SECONDS.toHours(seconds) - (sday * 24L));
            // Minutes left after whole hours: 52200 s is 870 min minus 14 * 60, giving "30".
            String minute = String.format("%02d", TimeUnit.SECONDS.toMinutes(seconds) - (TimeUnit.SECONDS.toHours(seconds) * 60));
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
            List<Pair<String, String>> dateIter = new ArrayList<Pair<String, String>>();
            // Day-of-month options 01 to 31, each shown with its ordinal suffix.
            for (int i = 1; i <= 31; i++) {
                String format = String.valueOf(i).concat(BackupRepeatFrequency.getOrdinal(i));
                String s = String.format("%02d", i);
                dateIter.add(new Pair<String, String>(IAMEncoder.encodeHTMLAttribute(s), IAMEncoder.encodeHTML(format)));
            }
            addToValueStack("dateIter", dateIter);
            DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
            List<Pair<String, String>> monthIter = new ArrayList<Pair<String, String>>();
            // getShortMonths returns 13 entries, the last one empty, so the loop stops one short.
            // Values 00 to 11 match the 0-based Calendar.MONTH used when the form is saved.
            String[] calendarValues = dateFormatSymbols.getShortMonths();
            for (int i = 0; i < calendarValues.length - 1; i++) {
                String s = String.format("%02d", i);
                monthIter.add(new Pair<String, String>(IAMEncoder.encodeHTMLAttribute(s), IAMEncoder.encodeHTML(calendarValues[i])));
            }
            addToValueStack("monthIter", monthIter);
            List<Pair<String, String>> dayIter = new ArrayList<Pair<String, String>>();
            // getWeekdays has an empty entry at index 0, so values 1 to 7 start at Sunday and
            // match Calendar.DAY_OF_WEEK.
            calendarValues = dateFormatSymbols.getWeekdays();
            for (int i = 1; i < calendarValues.length; i++) {
                dayIter.add(new Pair<String, String>(IAMEncoder.encodeHTMLAttribute(String.valueOf(i)), IAMEncoder.encodeHTML(calendarValues[i])));
            }
            addToValueStack("dayIter", dayIter);
            List<Pair<String, String>> hourIter = new ArrayList<Pair<String, String>>();
            for (int i = 0; i <= 23; i++) {
                String s = String.format("%02d", i);
                hourIter.add(new Pair<String, String>(IAMEncoder.encodeHTMLAttribute(s), IAMEncoder.encodeHTML(s)));
            }
            addToValueStack("hourIter", hourIter);
            List<Pair<String, String>> minuteIter = new ArrayList<Pair<String, String>>();
            // Minutes can only be chosen in quarter-hour steps: 00, 15, 30 and 45.
            for (int i = 0; i <= 45; i += 15) {
                String s = String.format("%02d", i);
                minuteIter.add(new Pair<String, String>(IAMEncoder.encodeHTMLAttribute(s), IAMEncoder.encodeHTML(s)));
            }
            addToValueStack("minuteIter", minuteIter);
            // Pre-fills the retention field with the schedule's current retention in days.
            addToValueStack("expiry", BackupUtil.getRetentionInDays(Long.valueOf(scheduleId)));
            return (SUCCESS);
        }
        catch (Exception exep) {
            logger.log(Level.SEVERE, "[BACKUP_APPS] Exception in showing edit schedule popup : ", exep);
            throw exep;
        }
    }

    /**
     * Saves changes to an existing calendar schedule (timing, frequency and retention) and replies
     * with JSON that includes the readable time string for the updated row.
     */
    public void editBackupSchedule() throws Exception {
        JSONObject responseJson = new JSONObject();
        String appName = request.getParameter("appName");
        try {
            Long scheduleId = Long.parseLong(request.getParameter("scheduleId"));
            String frequency = request.getParameter("frequency");
            int retentionInDays = Integer.parseInt(request.getParameter("retentionPeriod"));
            // The app is looked up from the schedule id, not from the appName parameter; appName
            // is only used in the error log.
            BackupRequest backupRequest = new BackupRequest(BackupUtil.getAppLinkName(scheduleId), BackupScheduleJobType.CALENDAR, AppCreatorUtil.getCurrentUserId(AppCreatorUtil.getLoginUserZuid()));
            backupRequest.setRepeatFrequency(BackupRepeatFrequency.fromRepeatFrequency(frequency));
            backupRequest.setRetentionPeriod(retentionInDays);
            backupRequest.setScheduleId(scheduleId);
            C5BackupRequestValidator c5BackupRequestValidator = new C5BackupRequestValidator(backupRequest);
            c5BackupRequestValidator.validateBackupRequest();
            // Falls back to the default time zone when the user has none set, so the form's local
            // time can still be read.
            String timeZoneString = StringUtils.isBlank(CreatorIAMUtil.getCurrentUser().getTimezone()) ? DataModelConstants.DEFAULTTIMEZONE : CreatorIAMUtil.getCurrentUser().getTimezone();
            TimeZone timeZone = TimeZone.getTimeZone(timeZoneString);
            int day = Integer.parseInt(request.getParameter("day"));
            Calendar calendar = new GregorianCalendar(timeZone);
            int year = calendar.get(Calendar.YEAR);
            // The year is always the current one in that zone; month is 0-based as sent by the
            // edit popup.
            calendar.set(year, Integer.parseInt(request.getParameter("month")), Integer.parseInt(request.getParameter("date")), Integer.parseInt(request.getParameter("hour")), Integer.parseInt(request.getParameter("min")));
            String sharedBy = getSharedBy();
            String toTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(SpaceUtil.getAdminZuidForSpaceId(Long.parseLong(sharedBy)).toString());
            String dispTimeZone = DateTimeUtil.getDisplayTimeZone(toTimeZone);
            addToValueStack("dispTimeZone", dispTimeZone);
            // The schedule timing is saved first, then the retention below. A failure between the
            // two steps leaves the new timing with the old retention.
            BackupClientApi.getInstance().editScheduleBackup(scheduleId, day, frequency, calendar);
            // -1 days clears retention (null); otherwise days are stored as minutes, e.g. 30 days
            // gives 43200.
            BackupUtil.editBackupTaskInput(scheduleId, 3, retentionInDays == -1 ? null : Long.valueOf((retentionInDays * 24 * 60L)));
            logger.log(Level.SEVERE, "Scheduled Backup updated - SCHEDULE_ID :: {0}, Repeat :: {1}, Backup_Time :: {2}", new Object[] { scheduleId.toString(), frequency, calendar.getTime() });
            BackupRepeatFrequency frequencyValue = BackupRepeatFrequency.fromRepeatFrequency(frequency);
            String timeString = frequencyValue.getFrequencyMsgTimeString(calendar);
			responseJson.put("message", "success");
            responseJson.put("timeString", timeString);
            responseJson.put("frequency", frequency);
            responseJson.put("expiry", retentionInDays);
        }
        catch (Exception e) {
            // As in restoreBackup, the rethrow means this failure JSON never reaches the client.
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
     * Streams a stored backup file to the response, but only for users allowed to use setup.
     */
    public void downloadBackup() throws Exception
    {
        Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid());
        if (!ZCAccountUsers.getInstance().isSetupPermitted(loginUserId)) {
            throw new Exception("Un-authorized download");
        }
        // The id is HTML-encoded before parsing; a numeric id passes through the encoding
        // unchanged.
        BackupUtil.downloadBackup(response, Long.valueOf(IAMEncoder.encodeHTML(request.getParameter("backupid"))));
    }

    /**
     * Changes a schedule's status code exactly as given by the request, then replies with a JSON
     * message.
     */
    public void changeScheduleStatus() throws Exception
    {
        JSONObject responseJson = new JSONObject();
        try {
            Long scheduleId = Long.parseLong(request.getParameter("scheduleId"));
            int status = Integer.parseInt(request.getParameter("status"));
            BackupClientApi.getInstance().changeScheduleStatus(scheduleId, status);
            logger.log(Level.SEVERE, "Update Status for Scheduled Backup :: {0}, Status :: {1}", new Object[] { scheduleId.toString(), status });
			responseJson.put("message", "success");
        }
        catch (Exception e) {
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
     * Deletes a schedule and reloads the full, unfiltered schedule list for the page that follows.
     */
    public void deleteBackupSchedule() throws Exception {
        try {
            Long scheduleId = Long.parseLong(request.getParameter("scheduleId"));
            BackupClientApi.getInstance().deleteScheduleBackup(scheduleId);
            logger.log(Level.SEVERE, "Delete Scheduled Backup - SCHEDULE_ID :: {0}", scheduleId.toString());
            boolean showScheduledBackup = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SCHEDULED_APP_BACKUP);
            addToValueStack("showScheduledBackup", showScheduledBackup);

            List<ScheduleBackupDetails> scheduledList = BackupClientApi.getInstance().getScheduledBackedUpAppList();
            addToValueStack("scheduledList", scheduledList);
            // Unlike showScheduledBackup, emptiness here comes from the reloaded list itself; a
            // null list also counts as empty.
            boolean isEmptyScheduledBackup = (scheduledList == null || scheduledList.isEmpty());
            addToValueStack("isEmptyScheduledBackup", isEmptyScheduledBackup);
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "{[DELETE_BACKUP][" + request.getParameter("scheduleId") + "]} Exception in deleting schedule backup :::: ", e);
            throw e;
        }
    }

    /**
     * Deletes one stored backup by id; appLinkName is only used in the error log.
     */
    public void deleteBackup() throws Exception {
        String appLinkName = request.getParameter("appLinkName");
        try {
            BackupClientApi.getInstance().deleteBackup(Long.valueOf(request.getParameter("backupId")));
        }
		catch (Exception e) {
            logger.log(Level.SEVERE, "{[DELETE_BACKUP][" + request.getParameter("backupId") + "]} Exception in deleting backup " + appLinkName + " :::: ", e);
            throw e;
        }
    }
}
