/*
 * Serves scheduled app backups over REST: counting, listing or searching, editing and deleting
 * them through the backup client API. Listing and search first check that the account's plan has
 * the scheduled-backup feature and that the page size is valid. They then fetch one page of
 * schedules for the search value, fill in each schedule's time string and turn it into a JSON
 * resource. Patch picks its work from the body's "action" field: switch the schedule status, or
 * rebuild the content, retention, frequency and calendar time. Failures are logged and mostly
 * rethrown as a general error, but delete reports failure by returning false.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.ds.query.Range;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.dmo.backup.BackupClientApi;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRequest;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.dmo.util.ScheduleBackupDetails;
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
import java.util.GregorianCalendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class ScheduleBackupResource extends ICRESTResourceHandler
{
	private static final Logger LOGGER = Logger.getLogger(ScheduleBackupResource.class.getName());	
	/**
	 * Matched case-insensitively against the "action" field in patch, like the other action name
	 * below.
	 */
	private static final String SCHEDULE_TIME_ACTION = "ChangeScheduleTime";
	private static final String SCHEDULE_STATUS_ACTION = "ChangeScheduleStatus";
	
	/**
	 * Counts the schedules that match the URI's search value; any failure becomes a general error.
	 */
	@Override
	public long count(ICRESTUri uri) throws ICRESTException
	{		
		try 
		{  
			return BackupClientApi.getInstance().getNoOfBackupSchedules(uri.getSearchValue());
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Exception in fetching scheduleBackup count",e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	/**
	 * The feature and page-size checks run outside the try, so their own exceptions reach the
	 * caller unchanged instead of being replaced by a general error.
	 */
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException
	{
		
		validateScheduleBackupFeature();
		BackupRestoreUtil.validatePerPageCount(uri.getPerPage());
		try{
			List<ScheduleBackupDetails> backupDetailsList = BackupClientApi.getInstance().getScheduledBackedUpAppList(uri.getSearchValue(),new Range(uri.getStartIndex(), uri.getPerPage()));
			List<ResourceObject> resourceObjectList = new ArrayList<>();
			for (ScheduleBackupDetails scheduleBackupDetails : backupDetailsList) 
			{
				// Must run before conversion, because convertToResourceJson reads the time string
				// this sets.
				BackupUtil.setScheduleTimeString(scheduleBackupDetails);
				resourceObjectList.add(convertToResourceJson(scheduleBackupDetails));
			}
			// The display time zone is added once for the whole response, not for each schedule.
			uri.getRESTRepresentation().addCustomProperty("dispTimeZone", DateTimeUtil.getDisplayTimeZone(CreatorIAMUtil.getCurrentUser().getTimezone()));
			return resourceObjectList;
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "C6_BACKUP Exception in listing schedulebackup : ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
		
		
	}

	/**
	 * Uses the same query as fetchAll: search value plus a range of start index and page size.
	 */
	@Override
	public List<ResourceObject> search(ICRESTUri uri) throws ICRESTException
	{
		validateScheduleBackupFeature();
		BackupRestoreUtil.validatePerPageCount(uri.getPerPage());
		try{
			List<ScheduleBackupDetails> backupDetailsList = BackupClientApi.getInstance().getScheduledBackedUpAppList(uri.getSearchValue(),new Range(uri.getStartIndex(), uri.getPerPage()));
			List<ResourceObject> resourceObjectList = new ArrayList<>();
			for (ScheduleBackupDetails scheduleBackupDetails : backupDetailsList) 
			{
				BackupUtil.setScheduleTimeString(scheduleBackupDetails);
				resourceObjectList.add(convertToResourceJson(scheduleBackupDetails));
			}
			uri.getRESTRepresentation().addCustomProperty("dispTimeZone", DateTimeUtil.getDisplayTimeZone(CreatorIAMUtil.getCurrentUser().getTimezone()));
			return resourceObjectList;
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "C6_BACKUP Excpetion in searching schedulebackup : ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	@Override
	public WriteResourceObject patch(ICRESTUri uri, ResourceObject resourceObj) throws ICRESTException
	{
		String action = (String) resourceObj.get("action");
		// The schedule id comes from the URI's resource identifier, not from the body.
		Long scheduleId = Long.parseLong(uri.getResourceIdentifer().toString());
		WriteResourceObject writeResourceObject = new WriteResourceObject(uri);
		if(action.equalsIgnoreCase(SCHEDULE_STATUS_ACTION))
		{
			try {
				// Parsed from the value's string form, so a number or a numeric string both work.
				Integer status = Integer.parseInt(resourceObj.get("scheduleStatus").toString());
				BackupClientApi.getInstance().changeScheduleStatus(scheduleId, status);
			}
			catch(Exception e) {
				LOGGER.log(Level.SEVERE, "C6_BACKUP Excpetion in editing status : ", e);
				throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			}
		}
		else if(action.equalsIgnoreCase(SCHEDULE_TIME_ACTION))
		{
			try {
				// Insertion order keeps META before DATA when both flags are true.
				Set<AppBackupRestoreEnums.ContentType> contentTypes = new LinkedHashSet<>();
				if((Boolean)resourceObj.get("schema"))
					contentTypes.add(AppBackupRestoreEnums.ContentType.META);
				if((Boolean)resourceObj.get("data"))
					contentTypes.add(AppBackupRestoreEnums.ContentType.DATA);
				int retentionPeriodInDays = resourceObj.getInt("retentionPeriod");
				String frequencyString = resourceObj.get("frequency").toString();
				// The request targets the app resolved from the schedule id, as a CALENDAR job
				// owned by the current login user.
				BackupRequest backupRequest = new BackupRequest(BackupUtil.getAppLinkName(scheduleId), AppBackupRestoreEnums.BackupScheduleJobType.CALENDAR, AppCreatorUtil.getCurrentUserId(Long.valueOf(AppCreatorUtil.getLoginUserZuid())));
				backupRequest.setContentTypes(contentTypes);
				backupRequest.setRetentionPeriod(retentionPeriodInDays);//No I18N
				backupRequest.setRepeatFrequency(AppBackupRestoreEnums.BackupRepeatFrequency.fromRepeatFrequency(frequencyString));
				backupRequest.setScheduleId(scheduleId);
				// Validation runs before any time is computed or stored; a rejected request leaves
				// the schedule unchanged.
				C6BackupRequestValidator backupScheduleValidator = new C6BackupRequestValidator(backupRequest);
				backupScheduleValidator.validateBackupRequest();
				
				// A blank user time zone falls back to the default constant.
				String timeZoneKey = StringUtils.isBlank(CreatorIAMUtil.getCurrentUser().getTimezone()) ? DataModelConstants.DEFAULTTIMEZONE : CreatorIAMUtil.getCurrentUser().getTimezone();
				TimeZone timeZone = TimeZone.getTimeZone(timeZoneKey);
				
				int day = resourceObj.getInt("day");//No I18N
				
				// The calendar starts at the current instant in the user's zone, and only its year
				// is kept; seconds and milliseconds also stay from now. Java Calendar months are
				// zero-based, so "month" must be 0 for January.
				Calendar calendar = new GregorianCalendar(timeZone);
				int year = calendar.get(Calendar.YEAR);
				int hours = resourceObj.getInt("hour");//No I18N
				String meridiem = (String) resourceObj.get("meridiem");//No I18N
				// Worked values: 12 AM gives 0, 3 AM gives 3, 12 PM stays 12, 3 PM gives 15. Any
				// meridiem other than exactly "PM" is treated as AM.
				hours = meridiem.equals("PM") ? (hours == 12 ? hours : hours+12 ) : (hours == 12 ? 0 : hours); //Converting 12 hour to 24 hour.
				calendar.set(year, resourceObj.getInt("month"), resourceObj.getInt("date"), hours, resourceObj.getInt("min")); //No i18N
				BackupClientApi.getInstance().editScheduleBackup(scheduleId, day, frequencyString, calendar);
				// Retention is passed in minutes; 7 days gives 7*24*60 = 10080. The L literal
				// makes the product a long.
				BackupUtil.editBackupTaskInput(scheduleId, AppBackupRestoreEnums.ContentType.getContentTypesInt(contentTypes), retentionPeriodInDays*24*60L);
			}
			catch(ICRESTException icrestException){
				LOGGER.log(Level.SEVERE, "[C6_BACKUP] Exception in editing scheduled backup",icrestException);
				throw icrestException;
			}
			catch(Exception e){
				LOGGER.log(Level.SEVERE, "[C6_BACKUP] Exception in editing scheduled backup : ", e);
				throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			}
		}
		else {
			// Any other action is rejected, so a write object is returned only after a known
			// action succeeds.
			ICRESTCustomException.throwGeneralError();
		}
		return writeResourceObject;
	}

	/**
	 * A non-numeric id or a failed deletion is logged, marked "Not Deleted" in the representation
	 * and returned as false instead of thrown.
	 */
	@Override
	public boolean delete(ICRESTUri uri, String id) throws ICRESTException
	{
		try{
			BackupClientApi.getInstance().deleteScheduleBackup(Long.valueOf(id));
			return true;
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "C6_BACKUP Excpetion in deleting scheduled backup : ", e);
			uri.getRESTRepresentation().setMessage("Not Deleted");
			return false;
		}
	}
	
	/**
	 * Maps one schedule to the JSON shape the list and search responses use. The schema and data
	 * flags read back the stored content-type value, which patch writes through
	 * getContentTypesInt.
	 */
	private ResourceObject convertToResourceJson(ScheduleBackupDetails backupDetails)throws Exception
	{
		JSONObject json = new JSONObject();
		// The id is sent as a string, not a number.
		json.put("scheduleId", backupDetails.getScheduleId().toString());//no i18n
		json.put("appName", backupDetails.getAppDisplayName());
		json.put("appLinkName", backupDetails.getAppLinkName());
		json.put("frequency", backupDetails.getRepeatFrequency().getValue());
		json.put("scheduleTime", backupDetails.getTimeString());
		json.put("isActive", backupDetails.isStatusEnabled());
		
		json.put("timeOfDay", backupDetails.getTimeOfDay());//No I18N
		json.put("dayOfMonth", backupDetails.getDayOfMonth());//No I18N
		json.put("dayOfWeek", backupDetails.getDayOfWeek());//No I18N
		json.put("monthOfYear", backupDetails.getMonthOfYear());//No I18N
		json.put("retentionPeriod", backupDetails.getRetentionPeriodInDays());//No I18N
		json.put("schema", AppBackupRestoreEnums.ContentType.getContentTypesSet(backupDetails.getContentTypes()).contains(AppBackupRestoreEnums.ContentType.META));//No I18N
		json.put("data", AppBackupRestoreEnums.ContentType.getContentTypesSet(backupDetails.getContentTypes()).contains(AppBackupRestoreEnums.ContentType.DATA));//No I18N
		ResourceObject resourceObject = new DefaultResourceObject(json);
		return resourceObject;
	}
	
	/**
	 * Throws UNSUPPORTED_OPERATION with custom code 808 when the plan lacks scheduled app backup;
	 * only fetchAll and search call it.
	 */
	private void validateScheduleBackupFeature() throws ICRESTException
	{
		if(ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SCHEDULED_APP_BACKUP)==false)
		{
			ICRESTException ex = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			ex.setCustomErrorCode("808");//No I18N
			ex.setCustomErrorMessage("Schedule backup feature is not enabled for this account");//No I18N
			throw ex;
		}
	}
	
}
