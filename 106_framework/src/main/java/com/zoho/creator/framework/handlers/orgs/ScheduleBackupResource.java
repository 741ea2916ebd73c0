/*
 * Serves the REST resource for scheduled application backups, covering list, search, count, edit
 * and delete. List and search both require the scheduled-backup plan feature and a valid page
 * size. Each ScheduleBackupDetails entry then goes through convertToResourceJson, and the user's
 * display time zone is attached to the result. Patch dispatches on an action field to either a
 * status change or a full edit of time, frequency, content types and retention. Failures in the
 * backing utilities are logged and surface as a general REST error, except in delete, which
 * reports false.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.dmo.util.ScheduleBackupDetails;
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
import java.util.GregorianCalendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class ScheduleBackupResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(ScheduleBackupResource.class.getName());
	/**
	 * Action names are matched case-insensitively in patch; any other value is rejected as a
	 * general error.
	 */
	private static final String SCHEDULE_TIME_ACTION = "ChangeScheduleTime";
	private static final String SCHEDULE_STATUS_ACTION = "ChangeScheduleStatus";

	@Override
	public long count(ICRESTUri uri) throws ICRESTException {
		try {
			return BackupRestoreUtil.getNoOfBackupSchedules();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in fetching scheduleBackup count",e);
		}
		// Reached only when the count lookup throws; the cause is logged and replaced by a general
		// error.
		throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
	}

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		// Both checks sit outside the try, so their exceptions reach the caller unchanged instead
		// of becoming GENERAL_ERROR.
		validateScheduleBackupFeature();
		BackupRestoreUtil.validatePerPageCount(uri.getPerPage());
		try {
			List<ScheduleBackupDetails> backupDetailsList = AppCreatorUtil.getScheduledBackedUpAppList();
			List<ResourceObject> resourceObjectList = new ArrayList<ResourceObject>();
			for(ScheduleBackupDetails scheduleBackupDetails:backupDetailsList) {
				// Runs on each entry before conversion, since convertToResourceJson reads the
				// entry's time string for scheduleTime.
				BackupUtil.setScheduleTimeString(scheduleBackupDetails);
				resourceObjectList.add(convertToResourceJson(scheduleBackupDetails));
			}
			// The display time zone is added once to the whole representation rather than to each
			// entry.
			uri.getRESTRepresentation().addCustomProperty("dispTimeZone", DateTimeUtil.getDisplayTimeZone(CreatorIAMUtil.getCurrentUser().getTimezone()));
			return resourceObjectList;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"C6_BACKUP Exception in listing schedulebackup : ", e);
		}
		throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
	}

	@Override
	public List<ResourceObject> search(ICRESTUri uri) throws ICRESTException {
		validateScheduleBackupFeature();
		BackupRestoreUtil.validatePerPageCount(uri.getPerPage());
		try {
			// Same flow as fetchAll, but the list is narrowed by the request's search value.
			List<ScheduleBackupDetails> backupDetailsList = AppCreatorUtil.getScheduledBackedUpAppList(uri.getSearchValue());
			List<ResourceObject> resourceObjectList = new ArrayList<ResourceObject>();
			for(ScheduleBackupDetails scheduleBackupDetails:backupDetailsList) {
				BackupUtil.setScheduleTimeString(scheduleBackupDetails);
				resourceObjectList.add(convertToResourceJson(scheduleBackupDetails));
			}
			uri.getRESTRepresentation().addCustomProperty("dispTimeZone", DateTimeUtil.getDisplayTimeZone(CreatorIAMUtil.getCurrentUser().getTimezone()));
			return resourceObjectList;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "C6_BACKUP Excpetion in searching schedulebackup : ", e);
		}
		throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
	}

	@Override
	public WriteResourceObject patch(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		String action = (String)resourceObject.get("action");
		// The schedule id comes from the URI path and must parse as a long.
		Long scheduleId = Long.parseLong(uri.getResourceIdentifer().toString());
		WriteResourceObject writeResourceObject = new WriteResourceObject(uri);
		if(action.equalsIgnoreCase(SCHEDULE_STATUS_ACTION)) {
			try {
				// The value is read through toString, so numeric and string JSON values both
				// parse; an unparsable one ends in a general error.
				Integer scheduleStatus = Integer.parseInt(resourceObject.get("scheduleStatus").toString());
				BackupUtil.changeScheduleStatus(scheduleId,scheduleStatus);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,"C6_BACKUP Excpetion in editing status : ", e);
				throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			}
		} else if(action.equalsIgnoreCase(SCHEDULE_TIME_ACTION)) {
			try {
				// Falls back to the default time zone when the user has none set, so the schedule
				// time is always built in some zone.
				String timeZoneString = StringUtils.isBlank(CreatorIAMUtil.getCurrentUser().getTimezone()) ? DataModelConstants.DEFAULTTIMEZONE:CreatorIAMUtil.getCurrentUser().getTimezone();
				TimeZone timeZone = TimeZone.getTimeZone(timeZoneString);

				int dayOfWeek = resourceObject.getInt("day");
				Calendar calendar = new GregorianCalendar(timeZone);
				// The year is the current year in that zone; the request supplies only month,
				// date, hour and minute.
				int year = calendar.get(Calendar.YEAR);
				int hour =  resourceObject.getInt("hour");
				String meridiem = (String)resourceObject.get("meridiem");
				// Converts 12-hour input to 24-hour: 12 AM becomes 0, 12 PM stays 12, 3 PM becomes
				// 15 and 3 AM stays 3.
				hour = meridiem.equals("PM") ? (hour==12?hour:hour+12) : (hour==12?0:hour);
				// month goes straight into Calendar.set, where January is 0; seconds and
				// milliseconds keep the values of the moment the calendar was created.
				calendar.set(year, resourceObject.getInt("month"), resourceObject.getInt("date"), hour, resourceObject.getInt("min"));

				String frequency = resourceObject.get("frequency").toString();
				BackupUtil.editScheduleBackup(scheduleId,dayOfWeek,frequency,calendar);

				// Insertion order is kept; schema maps to META and data to DATA, and with both
				// false the set is empty.
				Set<AppBackupRestoreEnums.ContentType> contentTypes = new LinkedHashSet<AppBackupRestoreEnums.ContentType>();
				if((Boolean)resourceObject.get("schema")) {
					contentTypes.add(AppBackupRestoreEnums.ContentType.META);
				}
				if((Boolean)resourceObject.get("data")) {
					contentTypes.add(AppBackupRestoreEnums.ContentType.DATA);
				}

				// Retention arrives in days and is stored in minutes, so 7 days gives 7 * 24 * 60
				// = 10080.
				Long retentionPeriod = resourceObject.getLong("retentionPeriod") * 24 * 60;
				BackupUtil.editBackupTaskInput(scheduleId , AppBackupRestoreEnums.ContentType.getContentTypesInt(contentTypes), retentionPeriod);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,"C6_BACKUP Excpetion in editing backup frequency : ", e);
				throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			}
		} else {
			// Any action other than the two named ones is rejected here.
			ICRESTCustomException.throwGeneralError();
		}
		return writeResourceObject;
	}

	@Override
	public boolean delete(ICRESTUri uri, String identifier) throws ICRESTException {
		try {
			BackupUtil.deleteScheduleBackup(Long.valueOf(identifier));
			return true;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "C6_BACKUP Excpetion in deleting scheduled backup : ", e);
		}
		// On failure the representation gets a message and false is returned instead of an
		// exception.
		uri.getRESTRepresentation().setMessage("Not Deleted");
		return false;
	}

	private ResourceObject convertToResourceJson(ScheduleBackupDetails scheduleBackupDetails) throws Exception {
		JSONObject scheduleBackupResourceJson = new JSONObject();
		// The schedule id is written as a string rather than a number.
		scheduleBackupResourceJson.put("scheduleId", scheduleBackupDetails.getScheduleId().toString());
		scheduleBackupResourceJson.put("appName", scheduleBackupDetails.getAppDisplayName());
		scheduleBackupResourceJson.put("appLinkName",scheduleBackupDetails.getAppLinkName());
		scheduleBackupResourceJson.put("frequency",scheduleBackupDetails.getRepeatFrequency().getValue());
		scheduleBackupResourceJson.put("scheduleTime",scheduleBackupDetails.getTimeString());
		scheduleBackupResourceJson.put("isActive",scheduleBackupDetails.isStatusEnabled());
		scheduleBackupResourceJson.put("timeOfDay", scheduleBackupDetails.getTimeOfDay());
		scheduleBackupResourceJson.put("dayOfMonth", scheduleBackupDetails.getDayOfMonth());
		scheduleBackupResourceJson.put("dayOfWeek", scheduleBackupDetails.getDayOfWeek());
		scheduleBackupResourceJson.put("monthOfYear", scheduleBackupDetails.getMonthOfYear());

		scheduleBackupResourceJson.put("retentionPeriod",scheduleBackupDetails.getRetentionPeriodInDays());
		// schema and data are derived from the stored content-type value, mirroring how patch
		// builds that value from the same two flags.
		scheduleBackupResourceJson.put("schema",AppBackupRestoreEnums.ContentType.getContentTypesSet(scheduleBackupDetails.getContentTypes()).contains(AppBackupRestoreEnums.ContentType.META));
		scheduleBackupResourceJson.put("data",AppBackupRestoreEnums.ContentType.getContentTypesSet(scheduleBackupDetails.getContentTypes()).contains(AppBackupRestoreEnums.ContentType.DATA));

		ResourceObject resourceObject = new DefaultResourceObject(scheduleBackupResourceJson);
		return resourceObject;
	}
	
	private void validateScheduleBackupFeature() throws ICRESTException {
		// Fails with UNSUPPORTED_OPERATION and custom code 808 when the account's plan lacks
		// scheduled app backup.
		if(!ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SCHEDULED_APP_BACKUP)) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("808");
			icrestException.setCustomErrorMessage("Schedule backup feature is not enabled for this account");
			throw icrestException;
		}
	}
}
