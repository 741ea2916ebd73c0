/*
 * Serves REST requests to list, search, count, schedule and delete app backups. Listing and search
 * check that the plan has the backup feature and validate page size. They then load one page of
 * backup details and turn each into a JSON resource, with times formatted in the space admin's
 * time zone. Scheduling builds either a one-time or a calendar job from the request flags and
 * checks it against existing jobs, allowed content combinations and retention limits. It then
 * hands the job to the backup bean looked up at runtime.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Range;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.api.BackupRestoreLogsApi;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.backup.BackupScheduleCalendarJob;
import com.zoho.creator.dmo.backup.BackupScheduleJob;
import com.zoho.creator.dmo.backup.BackupScheduleOneTimeJob;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class BackupResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(BackupResource.class.getName());
	/**
	 * Used per listed backup to ask whether a restore of it is running, so the listing costs one
	 * extra lookup per row.
	 */
	BackupRestoreLogsApi backupRestoreLogs = BackupRestoreLogsApi.getInstance();
	// Content type combinations (as returned by getContentTypesInt) allowed for each job type
	private static final List<Integer> SUPPORTED_ONETIME_BACKUP_TYPES = Arrays.asList(1, 3, 7);
	/**
	 * Compared with the boxed Integer from getContentTypesInt; contains uses equals, so only these
	 * exact values pass and any other combination is rejected with code 705.
	 */
	private static final List<Integer> SUPPORTED_CALENDAR_BACKUP_TYPES = Arrays.asList(1, 3);

	@Override
	public long count(ICRESTUri uri) throws ICRESTException {
		try {
			// Returns the stored backup-entry count as is; any failure is logged and reported as a
			// general error rather than a partial count.
			return BackupRestoreUtil.getNoOfBackupEntries();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "C6_BACKUP Exception in fetching backup count", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		validateBackupFeature();
		BackupRestoreUtil.validatePerPageCount(uri.getPerPage());
		try {
			// Sort key is upper-cased before the query; a null search value makes this the
			// unfiltered listing, which is the only difference from search.
			List<BackupDetails> backupDetailsList = AppCreatorUtil.getBackedUpAppList(uri.getSortBy().toUpperCase(), uri.isAsc(), new Range(uri.getStartIndex(), uri.getPerPage()), null);
			DateFormat sdf = getAccountDateFormat();
			// Tells the client which zone the formatted backupTime strings below are in, using the
			// same zone as the formatter.
			uri.getRESTRepresentation().addCustomProperty("dispTimeZone", DateTimeUtil.getDisplayTimeZone(sdf.getTimeZone().getID()));
			return backupDetailsToResourceList(backupDetailsList, sdf);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[C6_BACKUP] Exception while getting backupList: ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		} 
	}

	@Override
	public List<ResourceObject> search(ICRESTUri uri) throws ICRESTException {
		validateBackupFeature();
		BackupRestoreUtil.validatePerPageCount(uri.getPerPage());
		try {
			// Same flow as fetchAll, except the URI's search value is passed to filter the
			// backed-up apps.
			List<BackupDetails> backupDetailsList = AppCreatorUtil.getBackedUpAppList(uri.getSortBy().toUpperCase(), uri.isAsc(), new Range(uri.getStartIndex(), uri.getPerPage()), uri.getSearchValue());
			DateFormat sdf = getAccountDateFormat();
			uri.getRESTRepresentation().addCustomProperty("dispTimeZone", DateTimeUtil.getDisplayTimeZone(sdf.getTimeZone().getID()));
			return backupDetailsToResourceList(backupDetailsList, sdf);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[C6_BACKUP] Exception while getting backupList with search: ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		} 
	}

	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		String appLinkName = (String) resourceObject.get("appLinkName");
		String jobType = (String) resourceObject.get("jobType");
		// LinkedHashSet keeps insertion order META, DATA, FILE_DATA and drops duplicates before
		// the set is reduced to a single integer for validation.
		Set<AppBackupRestoreEnums.ContentType> contentTypes = new LinkedHashSet<>();
		if ((Boolean) resourceObject.get("schema")) {
			contentTypes.add(AppBackupRestoreEnums.ContentType.META);
		}
		if ((Boolean) resourceObject.get("data")) {
			contentTypes.add(AppBackupRestoreEnums.ContentType.DATA);
		}
		if ((Boolean) resourceObject.get("files")) {
			contentTypes.add(AppBackupRestoreEnums.ContentType.FILE_DATA);
		}
		BackupScheduleJob backupJob=null;
		// Job type is matched exactly and case-sensitively; any other value, including a different
		// casing, fails with a general error before validation.
		if (jobType.equals("OneTimeJob")) {
			backupJob = new BackupScheduleOneTimeJob();
		} else if (jobType.equals("Calendar")) {
			backupJob = new BackupScheduleCalendarJob(AppBackupRestoreEnums.BackupRepeatFrequency.fromRepeatFrequency((String) resourceObject.get("frequency")));
		} else {
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
		// Retention is validated here in days, before it is converted to minutes below, so the
		// limit of 90 applies to the raw request value.
		validateParams(appLinkName, AppBackupRestoreEnums.ContentType.getContentTypesInt(contentTypes), backupJob, resourceObject.getLong("retentionPeriod"));
		WriteResourceObject writeResourceObject = new WriteResourceObject(uri);
		AppBackupSingleTaskJob appBackupSingleTaskJob = new AppBackupSingleTaskJob();
		appBackupSingleTaskJob.setAppLinkName(appLinkName);
		appBackupSingleTaskJob.setContentTypes(contentTypes);
		// Retention period is given in days and stored in minutes
		appBackupSingleTaskJob.setRetentionPeriod(resourceObject.getLong("retentionPeriod")*24L*60L);
		try {
			if (backupJob instanceof BackupScheduleOneTimeJob) {
				// A one-time backup is refused with code 563 while the app is in the publishing
				// state; calendar schedules skip this check.
				if(PackageUtil.isAppCurrentlyInPTP(AppCreatorUtil.getAppId(appBackupSingleTaskJob.getAppLinkName(), true))) {
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					icrestException.setCustomErrorCode("563");
					icrestException.setCustomErrorMessage("Changes are currently being published.You can make further changes only after this publishing process is complete.Please try again after sometime.");
					throw icrestException;
				}
				BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-RT");
				brBean.scheduleOneTimeBackup(appBackupSingleTaskJob);
			} else if (backupJob instanceof BackupScheduleCalendarJob) {
				CreatorUser user = CreatorIAMUtil.getCurrentUser();
				TimeZone timeZone = TimeZone.getTimeZone(user.getTimezone());
				Calendar calendar = new GregorianCalendar(timeZone);
				calendar.setTime(new Date());
				// Calendar weekdays run from 1 for Sunday to 7 for Saturday; without a requested
				// day, today's weekday in the current user's time zone is used.
				int dayOfWeek = resourceObject.get("day") != null? (Integer) resourceObject.get("day"): calendar.get(Calendar.DAY_OF_WEEK);
				if(((BackupScheduleCalendarJob) backupJob).getFrequency().equals(AppBackupRestoreEnums.BackupRepeatFrequency.WEEKLY)){
					// Moves forward to the next matching weekday, counting today as a match.
					// Example: today Tuesday (3), requested Friday (6): (7+6-3)%7 = 3 days ahead.
					// Requested Monday (2): (7+2-3)%7 = 6. Same day: 0.
					int daysToAdd = (7 + dayOfWeek - calendar.get(Calendar.DAY_OF_WEEK)) % 7;
					calendar.add(Calendar.DATE, daysToAdd);
				}
				// Read after the weekly shift, so a weekly job without an explicit date takes the
				// shifted day; month follows Calendar's zero-based numbering.
				int date = resourceObject.get("date") != null? (Integer) resourceObject.get("date"): calendar.get(Calendar.DATE);
				int month = resourceObject.get("month") != null? (Integer) resourceObject.get("month"): calendar.get(Calendar.MONTH);
				int hour = (Integer) resourceObject.get("hour");
				int min = (Integer)resourceObject.get("min");
				String meridiem = (String)resourceObject.get("meridiem");
				// Converts 12-hour input to 24-hour: 12 PM stays 12, 3 PM becomes 15, 12 AM
				// becomes 0. A missing meridiem is treated as AM.
				hour = Objects.nonNull(meridiem) && meridiem.equals("PM") ? (hour==12?hour:hour+12): (hour==12?0:hour);
				calendar.set(Calendar.DATE,date);
				calendar.set(Calendar.MONTH,month);
				calendar.set(Calendar.HOUR_OF_DAY,hour);
				calendar.set(Calendar.MINUTE,min);
				// Seconds are zeroed so the run lands on the exact minute; milliseconds keep their
				// value from the current time.
				calendar.set(Calendar.SECOND,0);
				BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-RT");
				brBean.scheduleCalendarBackup(appBackupSingleTaskJob, dayOfWeek, ((BackupScheduleCalendarJob) backupJob).getFrequency(), calendar);
			}
			return writeResourceObject;
		} catch(ICRESTException icrestException) {
			LOGGER.log(Level.SEVERE, "Exception in restoring backup", icrestException);
			throw icrestException;
		} catch (Exception excep) {
			LOGGER.log(Level.SEVERE, "[C6_BACKUP] Exception while Scheduling a Backup: ", excep);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	@Override
	public boolean delete(ICRESTUri uri, String identifier) throws ICRESTException {
		try {
			// The identifier must parse as a long; a non-numeric id throws inside the try and is
			// reported as false with a message, not as an error.
			BackupUtil.deleteBackup(Long.valueOf(identifier));
			return true;
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "[C6_BACKUP] Exception while deleting a Backup: ", e);
			uri.getRESTRepresentation().setMessage("Not Deleted");
			return false;
		}
	}

	/**
	 * Backup time is formatted with the given formatter; the backup id is sent as a string and
	 * content types as their string form.
	 */
	private List<ResourceObject> backupDetailsToResourceList(List<BackupDetails> backupDetailsList, DateFormat sdf) throws Exception {
		List<ResourceObject> resourceObjectList = new ArrayList<ResourceObject>();
		for(BackupDetails backupDetails : backupDetailsList) {
			backupDetails.setRestoreInProgress(backupRestoreLogs.checkRestoreInProgress(backupDetails.getBackupId()));
			JSONObject backupResourceJson = new JSONObject();
			backupResourceJson.put("backupId", backupDetails.getBackupId().toString());
			backupResourceJson.put("appName", backupDetails.getAppDisplayName());
			backupResourceJson.put("version", backupDetails.getVersion());
			backupResourceJson.put("backupTime", sdf.format(backupDetails.getBackupTime()));
			backupResourceJson.put("includes", AppBackupRestoreEnums.ContentType.getContentTypesString(backupDetails.getContentTypes()));
			backupResourceJson.put("expiry", backupDetails.getExpiryDaysLeft());
			backupResourceJson.put("isRestoreInProgress", backupDetails.isRestoreInProgress());
			ResourceObject resourceObject = new DefaultResourceObject(backupResourceJson);
			resourceObjectList.add(resourceObject);
		}
		return resourceObjectList;
	}

	private DateFormat getAccountDateFormat() throws Exception {
		String zuid = Long.toString(SpaceUtil.getAdminZuidForSpaceId(AppCreatorUtil.getZohoSpaceId()));
		String toTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(zuid);
		// A new formatter is built on each call because SimpleDateFormat is not thread-safe and
		// must not be shared between requests.
		DateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
		sdf.setTimeZone(TimeZone.getTimeZone(toTimeZone));
		return sdf;
	}
	/**
	 * Checks run in a fixed order: an existing schedule (702 daily, 703 otherwise), then an
	 * existing one-time job (701), then the content combination (705), and last the retention
	 * limit (707).
	 */
	private void validateParams(String appLinkName, Integer contentTypes, BackupScheduleJob backupJob, Long retentionPeriod) throws ICRESTException{
		try {
			AppBackupRestoreEnums.PreBackupStatus status = BackupRestoreUtil.getPreBackupStatus(appLinkName, backupJob);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			if(status.equals(AppBackupRestoreEnums.PreBackupStatus.FOUND_SCHEDULE_JOB)) {
				if(((BackupScheduleCalendarJob)backupJob).getFrequency().equals(AppBackupRestoreEnums.BackupRepeatFrequency.DAILY)) {
					icrestException.setCustomErrorCode("702");
					icrestException.setCustomErrorMessage("Daily Schedule Backup already exists");
				} else {
					icrestException.setCustomErrorCode("703");
					icrestException.setCustomErrorMessage("Weekly/Monthly Schedule Backup already exists");
				}
				throw icrestException;
			}
			if(status.equals(AppBackupRestoreEnums.PreBackupStatus.FOUND_ONETIME_JOB)){
				icrestException.setCustomErrorCode("701");
				icrestException.setCustomErrorMessage("Found OnetimeJob");
				throw icrestException;
			}
			if((backupJob instanceof BackupScheduleOneTimeJob && SUPPORTED_ONETIME_BACKUP_TYPES.contains(contentTypes)) || (backupJob instanceof BackupScheduleCalendarJob && SUPPORTED_CALENDAR_BACKUP_TYPES.contains(contentTypes))) {
				// One-time jobs allow at most 90 days; calendar jobs use the limit of their
				// frequency. Example: a one-time job with 91 days fails with 707, while 90 passes.
				if (backupJob instanceof BackupScheduleOneTimeJob && retentionPeriod > 90 || backupJob instanceof BackupScheduleCalendarJob && retentionPeriod > ((BackupScheduleCalendarJob)backupJob).getFrequency().getMaxRetentionInDays()) {
					icrestException.setCustomErrorCode("707");
					icrestException.setCustomErrorMessage("Invalid retention period");
					throw icrestException;
				}
			} else {
				icrestException.setCustomErrorCode("705");
				icrestException.setCustomErrorMessage("Invalid backup combination");
				throw icrestException;
			}
		} catch(ICRESTException e) {
			// Re-thrown as is so the custom codes set above reach the client instead of being
			// turned into a general error below.
			throw e;
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "[BACKUP_APPS] Exception while checking new Backup: ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
	
	private void validateBackupFeature() throws ICRESTException {
		// Listing and search both call this first, so an account without the backup feature gets
		// code 808 before any paging check or query.
		if (!ZCPlanMeta.getInstance().isFeatureEnabled(Feature.MANUAL_BACKUP)) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("808");
			icrestException.setCustomErrorMessage("Backup feature is not enabled for this account");
			throw icrestException;
		}
	}
}
