/*
 * Serves the REST endpoints for application backups: counting, listing and searching backup
 * entries, scheduling a new backup, and deleting one, all through BackupClientApi. The count, list
 * and search paths build a BackupFetchParams with sort, range and filter criteria, then fetch
 * BackupDetails. The list and search paths turn each BackupDetails into a JSON-backed
 * ResourceObject, with times formatted in the space admin's timezone. create turns request fields
 * into a one-time or calendar backup request, validates it, and schedules it. Most failures are
 * logged and rethrown as GENERAL_ERROR, while delete reports failure by returning false.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.dmo.api.BackupDetailsApi;
import com.zoho.creator.dmo.backup.BackupFetchParams;
import com.zoho.creator.dmo.backup.BackupScheduleCalendarJob;
import com.zoho.creator.dmo.client.BackupClientApi;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupRepeatFrequency;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupScheduleJobType;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;
import com.zoho.creator.dmo.util.AppDeltaBackup;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.BackupFilterCriteria.FilterColumn;
import com.zoho.creator.dmo.util.BackupFilterCriteria.FilterOperator;
import com.zoho.creator.dmo.util.BackupRequest;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.CalendarBackupRequest;
import com.zoho.creator.dmo.validator.C6BackupRequestValidator;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
	 * Uses the same filters as fetchAll and search but sets no range, so the result is the total
	 * number of matching entries, which callers can use for paging. A non-numeric filter_appId
	 * makes Long.valueOf throw, and that is reported as GENERAL_ERROR.
	 */
	public long count(ICRESTUri uri) throws ICRESTException {
		try {
			BackupFetchParams params = new BackupFetchParams(5);
			includeBackupFilterCriteria(uri, params);
			if(uri.filter("filter_appId") != null) {
				params.includeFilterCriterion(FilterColumn.APPLICATION_ID, FilterOperator.EQUAL, Long.valueOf(uri.filter("filter_appId")));
			}
			return BackupClientApi.getInstance().getNoOfBackupEntries(params);
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "C6_BACKUP Exception in fetching backup count", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		// The feature and page-size checks run before the try block, so their ICRESTExceptions
		// reach the caller unchanged instead of being replaced by GENERAL_ERROR.
		validateBackupFeature();
		BackupRestoreUtil.validatePerPageCount(uri.getPerPage());
		try {
			BackupFetchParams params = new BackupFetchParams(5);
			// Any sortBy other than BACKUP_TIME (case-insensitive) falls back to EXPIRY_DATETIME
			// at this step.
			params.setSortColumn(new SortColumn("Backup_Details", uri.getSortBy().equalsIgnoreCase("BACKUP_TIME") ? "BACKUP_TIME" : "EXPIRY_DATETIME", uri.isAsc()));
			// The page starts at the URI's start index, and its length is the per-page count
			// checked above.
			params.setRange(new Range(uri.getStartIndex(), uri.getPerPage()));
			if(uri.filter("filter_appId") != null) {
				params.includeFilterCriterion(FilterColumn.APPLICATION_ID, FilterOperator.EQUAL, Long.valueOf(uri.filter("filter_appId")));
			}
			// This runs after setSortColumn above and replaces it, so BACKUP_SIZE sorting works
			// here. Search does the same.
			includeBackupFilterCriteria(uri, params);
			List<BackupDetails> backupDetailsList = BackupClientApi.getInstance().getBackupList(params);
			java.text.DateFormat accountDateFormat = getAccountDateFormat();
			// The display timezone is sent next to the list so clients know which zone the
			// formatted backupTime values use.
			uri.getRESTRepresentation().addCustomProperty("dispTimeZone",DateTimeUtil.getDisplayTimeZone(accountDateFormat.getTimeZone().getID()));
			uri.getRESTRepresentation().addCustomProperty("isIncrementalBackupEnabled",FeatureUtil.isFeatureEnabled(668));
			return backupDetailsToResourceList(backupDetailsList, accountDateFormat);
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "[C6_BACKUP] Exception while getting backupList: ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	@Override
	public List<ResourceObject> search(ICRESTUri uri) throws ICRESTException {
		validateBackupFeature();
		BackupRestoreUtil.validatePerPageCount(uri.getPerPage());
		try {
			// Works like fetchAll, with an extra CONTAINS match of the search text on the app
			// display name; it does not add the isIncrementalBackupEnabled property.
			BackupFetchParams params = new BackupFetchParams(6);
			params.setSortColumn(new SortColumn("Backup_Details", uri.getSortBy().equalsIgnoreCase("BACKUP_TIME") ? "BACKUP_TIME" : "EXPIRY_DATETIME", uri.isAsc()));
			params.setRange(new Range(uri.getStartIndex(), uri.getPerPage()));
			params.includeFilterCriterion(FilterColumn.APP_DISPLAY_NAME, FilterOperator.CONTAINS, uri.getSearchValue());
			if(uri.filter("filter_appId") != null) {
				params.includeFilterCriterion(FilterColumn.APPLICATION_ID, FilterOperator.EQUAL, Long.valueOf(uri.filter("filter_appId")));
			}
			includeBackupFilterCriteria(uri, params);
			List<BackupDetails> backupDetailsList = BackupClientApi.getInstance().getBackupList(params);
			java.text.DateFormat accountDateFormat = getAccountDateFormat();
			uri.getRESTRepresentation().addCustomProperty("dispTimeZone",DateTimeUtil.getDisplayTimeZone(accountDateFormat.getTimeZone().getID()));
			return backupDetailsToResourceList(backupDetailsList, accountDateFormat);
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "[C6_BACKUP] Exception while getting backupList with search: ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		// These reads and casts happen before the try block, so a missing boolean flag or an
		// unknown jobType fails here without being converted to GENERAL_ERROR.
		String appLinkName = (String) resourceObject.get("appLinkName");
		AppBackupRestoreEnums.BackupScheduleJobType jobType = AppBackupRestoreEnums.BackupScheduleJobType.fromValue(resourceObject.get("jobType").toString());
		// LinkedHashSet keeps the content types in the order META, DATA, FILE_DATA, whichever of
		// them are requested.
		Set<ContentType> contentTypes = new LinkedHashSet<>();
		if((boolean)resourceObject.get("schema")) {
			contentTypes.add(ContentType.META);
		}
		if((boolean)resourceObject.get("data")) {
			contentTypes.add(ContentType.DATA);
		}
		if((boolean)resourceObject.get("files")) {
			contentTypes.add(ContentType.FILE_DATA);
		}
		WriteResourceObject writeResourceObject = new WriteResourceObject(uri);
		try {
			BackupRequest backupRequest;
			if(jobType.equals(BackupScheduleJobType.CALENDAR)) {
				CreatorUser user = CreatorIAMUtil.getCurrentUser();
				BackupScheduleCalendarJob backupJob = new BackupScheduleCalendarJob(AppBackupRestoreEnums.BackupRepeatFrequency.fromValue((String)resourceObject.get("frequency")));
				// The schedule is computed in the current user's timezone, starting from the
				// present moment; day, date and month keep today's values when the request omits
				// them.
				TimeZone timeZone = TimeZone.getTimeZone(user.getTimezone());
				Calendar calendar = new GregorianCalendar(timeZone);
				calendar.setTime(new Date());
				int dayOfWeek = resourceObject.get("day") != null ? (int)resourceObject.get("day") : calendar.get(Calendar.DAY_OF_WEEK);
				int date = resourceObject.get("date") != null ? (int)resourceObject.get("date") : calendar.get(Calendar.DAY_OF_MONTH);
				// Calendar.MONTH is zero-based, so January is 0 and the request's month must use
				// the same numbering.
				int month = resourceObject.get("month") != null ? (int)resourceObject.get("month") : calendar.get(Calendar.MONTH);
				int hour = (int)resourceObject.get("hour");
				int min = (int)resourceObject.get("min");
				String meridiem = (String)resourceObject.get("meridiem");
				// 12-hour clock to 24-hour clock
				hour = Objects.nonNull(meridiem) && meridiem.equals("PM") ? hour == 12 ? hour : hour + 12 : hour == 12 ? 0 : hour;
				calendar.set(Calendar.DAY_OF_MONTH, date);
				calendar.set(Calendar.MONTH, month);
				calendar.set(Calendar.HOUR_OF_DAY, hour);
				calendar.set(Calendar.MINUTE, min);
				// Milliseconds are not reset, so they keep the value taken from the current time.
				calendar.set(Calendar.SECOND, 0);
				// Worked example: if the set date falls on a Wednesday (DAY_OF_WEEK 4) and Monday
				// (2) is chosen, (7 + 2 - 4) % 7 = 5 days are added. If the day already matches, 0
				// is added and the date stays the same even when that time has passed.
				if(backupJob.getFrequency() == BackupRepeatFrequency.WEEKLY) {
					// move forward to the next occurrence of the chosen weekday
					calendar.add(Calendar.DAY_OF_MONTH, (7 + dayOfWeek - calendar.get(Calendar.DAY_OF_WEEK)) % 7);
				}
				// The owner is the creator user id resolved from the logged-in user's ZUID; the
				// one-time branch resolves it the same way.
				CalendarBackupRequest calendarBackupRequest = new CalendarBackupRequest(appLinkName, AppCreatorUtil.getCurrentUserId(Long.valueOf(AppCreatorUtil.getLoginUserZuid())));
				calendarBackupRequest.setRepeatFrequency(backupJob.getFrequency());
				calendarBackupRequest.setDayOfWeek(dayOfWeek);
				calendarBackupRequest.setCalendar(calendar);
				// Boolean.TRUE.equals treats an absent or non-boolean incrementalBackup value as
				// false, so the interval is read only for incremental requests.
				boolean isIncrementalBackup = Boolean.TRUE.equals(resourceObject.get("incrementalBackup"));
				if(isIncrementalBackup) {
					calendarBackupRequest.setIncrementalBackup(true);
					calendarBackupRequest.setIncrementalInterval((Integer) resourceObject.get("incrementalInterval"));
				}
				backupRequest = calendarBackupRequest;
			} else {
				backupRequest = new BackupRequest(appLinkName, AppCreatorUtil.getCurrentUserId(Long.valueOf(AppCreatorUtil.getLoginUserZuid())));
			}
			backupRequest.setContentTypes(contentTypes);
			backupRequest.setRetentionPeriod(resourceObject.getInt("retentionPeriod"));
			// Validation runs on the fully built request, after content types and retention are
			// set, and before either scheduling call.
			C6BackupRequestValidator c6BackupRequestValidator = new C6BackupRequestValidator(backupRequest);
			c6BackupRequestValidator.validateBackupRequest();
			if(backupRequest instanceof CalendarBackupRequest) {
				BackupClientApi.getInstance().scheduleCalendarBackup((CalendarBackupRequest) backupRequest);
			} else {
				BackupClientApi.getInstance().scheduleOneTimeBackup(backupRequest);
			}
			return writeResourceObject;
		} catch(ICRESTException icrestException) {
			LOGGER.log(Level.SEVERE, "Exception in restoring backup", icrestException);
			throw icrestException;
		} catch(Exception excep) {
			LOGGER.log(Level.SEVERE, "[C6_BACKUP] Exception while Scheduling a Backup: ", excep);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	@Override
	public boolean delete(ICRESTUri uri, String identifier) throws ICRESTException {
		try {
			BackupClientApi.getInstance().deleteBackup(Long.valueOf(identifier));
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "[C6_BACKUP] Exception while deleting a Backup: ", e);
			uri.getRESTRepresentation().setMessage("Not Deleted");
			return false;
		}
		return true;
	}

	/**
	 * Keeps the order of the fetched list, so the sort and range set in BackupFetchParams carry
	 * through to the response.
	 */
	private List<ResourceObject> backupDetailsToResourceList(List<BackupDetails> backupDetailsList, java.text.DateFormat sdf) throws Exception {
		List<ResourceObject> resourceObjectList = new ArrayList<>();
		for(BackupDetails backupDetails : backupDetailsList) {
			resourceObjectList.add(buildBackupResourceObject(backupDetails, sdf));
		}
		return resourceObjectList;
	}

	/**
	 * Builds one response row. backupSize is either the entry's own size or, for incremental
	 * backups, a total that includes its deltas. Chunk counts are added only for backup methods
	 * whose value is at least that of SB1.
	 */
	private ResourceObject buildBackupResourceObject(BackupDetails backupDetails, java.text.DateFormat sdf) throws Exception {
		JSONObject json = new JSONObject();
		json.put("backupId", backupDetails.getBackupId().toString());
		json.put("appName", backupDetails.getAppDisplayName());
		json.put("version", backupDetails.getVersion().toUpperCase());
		json.put("backupTime", sdf.format(backupDetails.getBackupTime()));
		json.put("includes", ContentType.getContentTypesString(backupDetails.getContentTypes()));
		json.put("expiry", backupDetails.getExpiryDaysLeft());
		json.put("isRestoreInProgress", backupDetails.isRestoreInProgress());
		json.put("backupMethod", backupDetails.getBackupMethod().getValue());
		json.put("fileName", backupDetails.getFileName());
		json.put("isManagedApp", backupDetails.isManagedApp());
		json.put("isIncrementalBackup", backupDetails.isIncrementalBackup());

		if(backupDetails.isIncrementalBackup()) {
			includeDeltaBackupInfo(json, backupDetails);
		} else {
			json.put("backupSize", backupDetails.getBackupSize());
		}

		// This check depends on BackupMethod values being numerically ordered, with SB1 and every
		// later method at or above SB1's value.
		if(backupDetails.getBackupMethod().getValue() >= BackupMethod.SB1.getValue()) {
			json.put("meta_chunk_count", backupDetails.getChunkCount(ContentType.META));
			json.put("data_chunk_count", backupDetails.getChunkCount(ContentType.DATA));
			json.put("files_chunk_count", backupDetails.getChunkCount(ContentType.FILE_DATA));
		}
		return new DefaultResourceObject(json);
	}

	/**
	 * Makes one extra fetch per incremental row to load its delta backups. Null sizes count as 0.
	 * Example: a base of 100 with deltas of 20, null and 30 gives backupSize 150, and
	 * deltaVersions still lists all three versions.
	 */
	private void includeDeltaBackupInfo(JSONObject json, BackupDetails backupDetails) throws Exception {
		long baseSize = backupDetails.getBackupSize() != null ? backupDetails.getBackupSize() : 0L;
		BackupDetails fullDetails = BackupDetailsApi.getInstance().getBackupDetailsWithDelta(backupDetails.getBackupId());
		List<com.zoho.creator.dmo.util.AppDeltaBackup> deltaBackups = fullDetails.getDeltaBackupDetails();
		// With no deltas, the base size alone is reported and deltaVersions is left out of the
		// row.
		if(deltaBackups == null || deltaBackups.isEmpty()) {
			json.put("backupSize", baseSize);
			return;
		}
		long totalSize = baseSize;
		List<String> deltaVersions = new ArrayList<>();
		for(com.zoho.creator.dmo.util.AppDeltaBackup delta : deltaBackups) {
			if(delta.getBackupSize() != null) {
				totalSize += delta.getBackupSize();
			}
			deltaVersions.add(delta.getVersion());
		}
		json.put("backupSize", totalSize);
		json.put("deltaVersions", deltaVersions);
	}

	/**
	 * The timezone comes from the admin of the current space, not from the requesting user, so
	 * every viewer sees the same times. create, by contrast, schedules in the current user's
	 * timezone.
	 */
	private java.text.DateFormat getAccountDateFormat() throws Exception {
		String toTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(Long.toString(
				SpaceUtil.getAdminZuidForSpaceId(AppCreatorUtil.getZohoSpaceId())));
		// The pattern gives a two-digit day, abbreviated month name, four-digit year and 24-hour
		// time to the minute.
		java.text.DateFormat accountDateFormat = new java.text.SimpleDateFormat("dd-MMM-yyyy HH:mm");
		accountDateFormat.setTimeZone(TimeZone.getTimeZone(toTimeZone));
		return accountDateFormat;
	}

	private void validateBackupFeature() throws ICRESTException {
		// Accounts whose plan lacks MANUAL_BACKUP get UNSUPPORTED_OPERATION with custom code 808
		// before any backup data is read.
		if(!ZCPlanMeta.getInstance().isFeatureEnabled(Feature.MANUAL_BACKUP)) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("808");
			icrestException.setCustomErrorMessage("Backup feature is not enabled for this account");
			throw icrestException;
		}
	}

	private void includeBackupFilterCriteria(ICRESTUri uri, BackupFetchParams params) throws ParseException {
		String appNameFilter = uri.filter("filter_by_app_name");
		if(Objects.nonNull(appNameFilter)) {
			params.includeFilterCriterion(FilterColumn.APP_DISPLAY_NAME, FilterOperator.EQUAL, appNameFilter);
		}
		String sortColumnName = uri.getSortBy();
		// Replaces the sort column set earlier by the caller, and unlike that column it also
		// accepts BACKUP_SIZE; callers must invoke this after their own setSortColumn.
		SortColumn sortColumn = new SortColumn("Backup_Details", sortColumnName.equalsIgnoreCase("BACKUP_TIME") ? "BACKUP_TIME" : sortColumnName.equalsIgnoreCase("BACKUP_SIZE") ? "BACKUP_SIZE" : "EXPIRY_DATETIME", uri.isAsc());
		params.setSortColumn(sortColumn);
		String fromDateFilter = uri.filter("filter_by_from_date");
		String toDateFilter = uri.filter("filter_by_to_date");
		// Both dates must be present: if only one is given, no time filter is applied. They are
		// parsed in the JVM default timezone, and a ParseException reaches the caller's catch
		// block.
		if(Objects.nonNull(fromDateFilter) && Objects.nonNull(toDateFilter)) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Timestamp fromTime = new Timestamp(dateFormat.parse(fromDateFilter).getTime());
			Timestamp toTime = new Timestamp(dateFormat.parse(toDateFilter).getTime());
			params.includeFilterCriterion(FilterColumn.BACKUP_TIME, FilterOperator.GREATER_EQUAL, fromTime);
			params.includeFilterCriterion(FilterColumn.BACKUP_TIME, FilterOperator.LESS_EQUAL, toTime);
		}
		String expiryInDaysFilter = uri.filter("filter_by_expiry_in_days");
		if(Objects.nonNull(expiryInDaysFilter)) {
			// Long.parseLong returns a long, so the multiplication cannot overflow int. Example: 3
			// gives now + 3 × 86,400,000 = now + 259,200,000 ms, which matches backups expiring
			// within three days, including ones already expired.
			Long maxExpiryPeriodInEpoch = System.currentTimeMillis() + Long.parseLong(expiryInDaysFilter) * 24 * 60 * 60 * 1000;
			params.includeFilterCriterion(FilterColumn.EXPIRY_DATETIME, FilterOperator.LESS_EQUAL, maxExpiryPeriodInEpoch);
		}
	}
}
