/*
 * Serves backup schedules as a REST resource: fetchAll and search page through schedules that
 * match the URI's search value and render each one as JSON. patch either switches a schedule's
 * status or rebuilds its timing, content and retention settings into a validated request, and
 * delete removes a schedule by id. Listing first checks the plan feature and the per-page limit,
 * then fills in each schedule's time string before converting it, and adds the user's display time
 * zone once per response. Client failures inside the try blocks are logged and raised as
 * GENERAL_ERROR, except in delete, which reports false with a message.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.ds.query.Range;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.dmo.client.BackupClientApi;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupRepeatFrequency;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupSchedule;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.dmo.util.CalendarBackupRequest;
import com.zoho.creator.dmo.util.ScheduleCalendarBuilder;
import com.zoho.creator.dmo.validator.C6BackupRequestValidator;
import com.zoho.creator.framework.ICRESTCustomException;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ScheduleBackupResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(ScheduleBackupResource.class.getName());

	/**
	 * Values of the patch "action" field, compared case-insensitively; any other value ends in a
	 * general error.
	 */
	private static final String SCHEDULE_TIME_ACTION = "ChangeScheduleTime";
	private static final String SCHEDULE_STATUS_ACTION = "ChangeScheduleStatus";

	/**
	 * Counts the schedules matching the search value; no feature or page-size check runs before
	 * this call.
	 */
	@Override
	public long count(ICRESTUri uri) throws ICRESTException {
		try {
			return BackupClientApi.getInstance().getNoOfBackupSchedules(uri.getSearchValue());
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception in fetching scheduleBackup count", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {

		// The feature and page-size checks run outside the try, so their own errors (such as
		// custom code 808) reach the caller unchanged rather than becoming GENERAL_ERROR.
		validateScheduleBackupFeature();

		BackupRestoreUtil.validatePerPageCount(uri.getPerPage());

		try {
			// The Range comes from the URI's start index and per-page count, so each call returns
			// one page of the matching schedules.
			List<BackupSchedule> backupSchedules = BackupClientApi.getInstance().getBackupSchedules(
					uri.getSearchValue(),
					new Range(uri.getStartIndex(), uri.getPerPage()));

			List<ResourceObject> resourceObjectList = new ArrayList<ResourceObject>();
			for (BackupSchedule backupSchedule : backupSchedules) {
				// This must run before conversion, because convertToResourceJson reads
				// getTimeString for "scheduleTime".
				BackupUtil.setScheduleTimeString(backupSchedule);
				resourceObjectList.add(convertToResourceJson(backupSchedule));
			}

			// The display time zone comes from the current user's timezone and is added once to
			// the whole representation, not to each item.
			uri.getRESTRepresentation()
					.addCustomProperty(
							"dispTimeZone",
							DateTimeUtil.getDisplayTimeZone(CreatorIAMUtil.getCurrentUser().getTimezone()));
			return resourceObjectList;

		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "C6_BACKUP Exception in listing schedulebackup : ", exception);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	/**
	 * Takes the same steps as fetchAll: feature check, page-size check, ranged fetch by search
	 * value, time strings, then the display time zone.
	 */
	@Override
	public List<ResourceObject> search(ICRESTUri uri) throws ICRESTException {

		validateScheduleBackupFeature();
		BackupRestoreUtil.validatePerPageCount(uri.getPerPage());
		try {
			List<BackupSchedule> backupDetailsList = BackupClientApi.getInstance().getBackupSchedules(
					uri.getSearchValue(),
					new Range(uri.getStartIndex(), uri.getPerPage()));

			List<ResourceObject> resourceObjectList = new ArrayList<ResourceObject>();
			for (BackupSchedule backupSchedule : backupDetailsList) {
				BackupUtil.setScheduleTimeString(backupSchedule);
				resourceObjectList.add(convertToResourceJson(backupSchedule));
			}

			uri.getRESTRepresentation()
					.addCustomProperty(
							"dispTimeZone",
							DateTimeUtil.getDisplayTimeZone(CreatorIAMUtil.getCurrentUser().getTimezone()));
			return resourceObjectList;

		} catch (Exception ex) {

			LOGGER.log(Level.SEVERE, "C6_BACKUP Excpetion in searching schedulebackup : ", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	@Override
	public WriteResourceObject patch(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {

		// The action and the schedule id are read before any try block, so a missing action or a
		// non-numeric id raises its runtime exception directly instead of an ICRESTException.
		String action = (String) resourceObject.get("action");
		Long scheduleId = Long.parseLong(uri.getResourceIdentifer().toString());
		WriteResourceObject writeResourceObject = new WriteResourceObject(uri);

		if (action.equalsIgnoreCase(SCHEDULE_STATUS_ACTION)) {

			try {
				// The status goes through toString before parsing, so either a number or a numeric
				// string is accepted.
				Integer scheduleStatus = Integer.parseInt(resourceObject.get("scheduleStatus").toString());
				BackupClientApi.getInstance().changeScheduleStatus(scheduleId, scheduleStatus);
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "C6_BACKUP Excpetion in editing status : ", ex);
				throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			}
		} else if (action.equalsIgnoreCase(SCHEDULE_TIME_ACTION)) {
			try {

				BackupRepeatFrequency frequency = BackupRepeatFrequency.fromValue(resourceObject.get("frequency")
						.toString());
				// The same day of week feeds both the calendar and the request.
				int dayOfWeek = (int) resourceObject.getInt("day");

				// The builder collects hour, minute, meridiem, day of week, date, month and
				// frequency, and build() turns them into the Calendar stored on the request.
				Calendar calendar = ScheduleCalendarBuilder.builder()
						.withHour(resourceObject.getInt("hour"))
						.withMinute(resourceObject.getInt("min"))
						.withMeridiem((String) resourceObject.get("meridiem"))
						.withDayOfWeek(dayOfWeek)
						.withDate(resourceObject.getInt("date"))
						.withMonth(resourceObject.getInt("month"))
						.withFrequency(frequency)
						.build();
				// The insertion-ordered set keeps META before DATA. If both flags are false, the
				// set stays empty and is passed on to the validator. A missing or non-Boolean flag
				// throws, which is caught and turned into GENERAL_ERROR.
				Set<ContentType> contentTypes = new LinkedHashSet<>();
				if ((boolean) resourceObject.get("schema")) {
					contentTypes.add(ContentType.META);
				}
				if ((boolean) resourceObject.get("data")) {
					contentTypes.add(ContentType.DATA);
				}
				Integer retentionPeriod = (Integer) resourceObject.getInt("retentionPeriod");
				// The request is keyed by the schedule id and by the user id that getCurrentUserId
				// resolves from the login user's ZUID.
				CalendarBackupRequest calendarBackupRequest = new CalendarBackupRequest(scheduleId,
						(AppCreatorUtil.getCurrentUserId(Long.valueOf(AppCreatorUtil.getLoginUserZuid()))));
				calendarBackupRequest.setRepeatFrequency(frequency);
				calendarBackupRequest.setDayOfWeek(dayOfWeek);
				calendarBackupRequest.setContentTypes(contentTypes);
				calendarBackupRequest.setRetentionPeriod(retentionPeriod);
				calendarBackupRequest.setCalendar(calendar);

				// Boolean.TRUE.equals treats an absent or non-Boolean value as false. The interval
				// is read only when the flag is true; otherwise neither incremental field is set
				// here.
				boolean isIncrementalBackup = Boolean.TRUE.equals(resourceObject.get("incrementalBackup"));
				if (isIncrementalBackup) {
					calendarBackupRequest.setIncrementalBackup(true);
					calendarBackupRequest.setIncrementalInterval((Integer) resourceObject.get("incrementalInterval"));
				}

				// Validation runs on the fully built request and before editCalendarBackup, so a
				// rejected request never reaches the client and surfaces as GENERAL_ERROR.
				C6BackupRequestValidator c6BackupRequestValidator = new C6BackupRequestValidator(calendarBackupRequest);
				c6BackupRequestValidator.validateBackupRequest();
				BackupClientApi.getInstance().editCalendarBackup(calendarBackupRequest);

			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "C6_BACKUP Excpetion in editing backup frequency : ", ex);
				throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			}
		} else {
			// Reached for any action other than the two constants.
			ICRESTCustomException.throwGeneralError();
		}
		// Returned without a resource body on both successful branches.
		return writeResourceObject;
	}

	@Override
	public boolean delete(ICRESTUri uri, String identifier) throws ICRESTException {
		// Long.valueOf is inside the try, so a non-numeric identifier also ends in false with "Not
		// Deleted" rather than an exception.
		try {
			BackupClientApi.getInstance().deleteCalendarBackup(Long.valueOf(identifier));
			return true;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "C6_BACKUP Excpetion in deleting scheduled backup : ", ex);
			uri.getRESTRepresentation().setMessage("Not Deleted");
			return false;
		}
	}

	/**
	 * Output keys "schema" and "data" match the patch input keys, so a fetched schedule carries
	 * the flags that patch reads. The incremental keys appear only when incremental backup is on,
	 * and scheduleId is sent as a string.
	 */
	private ResourceObject convertToResourceJson(BackupSchedule backupSchedule) throws Exception {

		JSONObject scheduleBackupResourceJson = new JSONObject();
		scheduleBackupResourceJson.put("scheduleId", backupSchedule.getScheduleId().toString());
		scheduleBackupResourceJson.put("appName", backupSchedule.getAppDisplayName());
		scheduleBackupResourceJson.put("appLinkName", backupSchedule.getAppLinkName());
		scheduleBackupResourceJson.put("frequency", backupSchedule.getRepeatFrequency().getStringValue());
		scheduleBackupResourceJson.put("scheduleTime", backupSchedule.getTimeString());
		scheduleBackupResourceJson.put("isActive", backupSchedule.isStatusEnabled());
		scheduleBackupResourceJson.put("timeOfDay", backupSchedule.getTimeOfDay());
		scheduleBackupResourceJson.put("dayOfMonth", backupSchedule.getDayOfMonth());
		scheduleBackupResourceJson.put("dayOfWeek", backupSchedule.getDayOfWeek());
		scheduleBackupResourceJson.put("monthOfYear", backupSchedule.getMonthOfYear());
		scheduleBackupResourceJson.put("retentionPeriod", backupSchedule.getRetentionPeriodInDays());
		scheduleBackupResourceJson.put(
				"schema",
				ContentType.getContentTypesSet(backupSchedule.getContentTypes()).contains(ContentType.META));
		scheduleBackupResourceJson.put(
				"data",
				ContentType.getContentTypesSet(backupSchedule.getContentTypes()).contains(ContentType.DATA));
		
		if (backupSchedule.isIncrementalBackup()) {
			scheduleBackupResourceJson.put("incrementalBackup", true);
			scheduleBackupResourceJson.put("incrementalInterval", backupSchedule.getIncrementalInterval());
		}

		ResourceObject resourceObject = new DefaultResourceObject(scheduleBackupResourceJson);
		return resourceObject;
	}

	private void validateScheduleBackupFeature() throws ICRESTException {

		if (ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SCHEDULED_APP_BACKUP) == false) {
			ICRESTException exception = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			exception.setCustomErrorCode("808");
			exception.setCustomErrorMessage("Schedule backup feature is not enabled for this account");
			throw exception;
		}
	}
}
