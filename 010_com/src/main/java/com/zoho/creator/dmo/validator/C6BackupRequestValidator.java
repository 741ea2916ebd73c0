/*
 * Validates backup requests by extending the base validator with its own rules.
 * validateBackupRequest runs the base checks, then the content-type check, and then, for requests
 * that are not CalendarBackupRequest, the publish-to-production check; validateLargeBackupRequest
 * always ends with the publish-to-production check. Most overridden checks call the base version
 * and turn any exception it throws into an ICRESTException with UNSUPPORTED_OPERATION, a fixed or
 * passed-through message and sometimes a custom code. The checks read the inherited backupRequest
 * and zcApplication fields.
 */
package com.zoho.creator.dmo.validator;

import com.zoho.creator.devzone.util.DevZoneUtil;
import com.zoho.creator.dmo.exception.BRICErrorCode;
import com.zoho.creator.dmo.exception.ErrorCodeUtil;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BRICPreConditions;
import com.zoho.creator.dmo.util.BackupRequest;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.dmo.util.CalendarBackupRequest;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class C6BackupRequestValidator extends BackupRequestValidator {

	/**
	 * Accepted values of the integer that getContentTypesInt derives from a request's content
	 * types, used for non-calendar requests that carry content types.
	 */
	public static final List<Integer> ALLOWED_ONETIME_JOB_CONTENT_TYPES = Arrays.asList(1, 3, 7);
	
	/**
	 * Smaller set used for calendar requests and for any request whose content types are null.
	 */
	public static final List<Integer> ALLOWED_CALENDAR_JOB_CONTENT_TYPES = Arrays.asList(1, 3);
	
	public C6BackupRequestValidator(BackupRequest backupRequest) throws Exception {
		super(backupRequest);
	}

	@Override
	public void validateBackupRequest() throws Exception {
		super.validateBackupRequest();
		validateContentTypes();
		if(!(backupRequest instanceof CalendarBackupRequest)) {
			validateAppInPublishToProduction();
		}
	}

	/**
	 * Large backup requests get the publish-to-production check whatever the request's type,
	 * unlike validateBackupRequest.
	 */
	@Override
	public void validateLargeBackupRequest() throws Exception {
		super.validateLargeBackupRequest();
		validateAppInPublishToProduction();
	}

	/**
	 * The cast assumes a CalendarBackupRequest. Any exception in this block ends as the same
	 * yearly-schedule message, whether it is a base failure, a YEARLY frequency or a failed cast.
	 */
	protected void validateRepeatFrequency() throws Exception {
		try {
			super.validateRepeatFrequency();
			BRICPreConditions.checkArgument(!(((CalendarBackupRequest) backupRequest).getRepeatFrequency().equals(AppBackupRestoreEnums.BackupRepeatFrequency.YEARLY)), BRICErrorCode.YEARLY_BACKUP_FORBIDDEN);
		} catch (Exception e) {
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorMessage("Yearly backup schedule is not allowed for C6 accounts");
		}
	}


	/**
	 * Keeps the base failure's message and changes only the error type to UNSUPPORTED_OPERATION.
	 */
	protected void validateSpaceType() throws Exception {
		try {
			super.validateSpaceType();
		} catch (Exception e) {
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorMessage(e.getMessage());
		}
	}


	protected void validateOldMarketPlaceInstalledAppSource() throws Exception {
		try {
			super.validateOldMarketPlaceInstalledAppSource();
		} catch (Exception e) {
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorMessage(e.getMessage());
		}
	}
	
	/**
	 * Any base failure is reported as custom code 701.
	 */
	protected void checkOneTimeJobExists() throws Exception {
		try {
			super.checkOneTimeJobExists();
		} catch (Exception e) {
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("701").setCustomErrorMessage("Found OnetimeJob");
		}
	}

	/**
	 * The base duplicate-schedule check runs only for a new schedule, meaning a null scheduleId,
	 * or when the frequency differs from the stored schedule's, so editing a schedule without
	 * changing its frequency skips it.
	 */
	protected void checkCalendarJobExists() throws Exception {
		try {
			CalendarBackupRequest calendarBackupRequest = (CalendarBackupRequest) backupRequest;
			if (Objects.isNull(calendarBackupRequest.getScheduleId())
					|| BackupUtil.hasFrequencyChanged(calendarBackupRequest.getScheduleId(), calendarBackupRequest.getRepeatFrequency())) {
				super.checkCalendarJobExists();
			}
		} catch (Exception e) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			CalendarBackupRequest calendarBackupRequest = (CalendarBackupRequest) backupRequest;

			// The error thrown depends on whether a schedule of the requested frequency already
			// exists for the application's link name: DAILY gives code 702 and any other frequency
			// gives 703.
			if (BackupRestoreUtil.checkBackupScheduleExists(this.zcApplication.getApplicationLinkName(), calendarBackupRequest.getRepeatFrequency())) {
				if (calendarBackupRequest.getRepeatFrequency().equals(AppBackupRestoreEnums.BackupRepeatFrequency.DAILY)) {
					icrestException.setCustomErrorCode("702");
					icrestException.setCustomErrorMessage("Daily Schedule Backup already exists");
				} else {
					icrestException.setCustomErrorCode("703");
					icrestException.setCustomErrorMessage("Weekly/Monthly Schedule Backup already exists");
				}
				throw icrestException;
			}
		}
	}

	/**
	 * Does not call the base check. It passes only when the requesting user is a super admin or an
	 * account administrator, and otherwise fails with GENERAL_ERROR rather than
	 * UNSUPPORTED_OPERATION.
	 */
	protected void validateUserPermission() throws Exception {
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		if (!(zcAccountUsers.isSuperAdmin(backupRequest.getRequestedUserId())
				|| zcAccountUsers.isAccountAdministrator(backupRequest.getRequestedUserId()))) {
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Only Super Admin and Administrator is allowed to take backup");
		}
	}

	protected void validateApplicationStatus() throws Exception {
		try {
			super.validateApplicationStatus();
		} catch (Exception e) {
			// The message names the application through its web application entity.
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorMessage(String.format("%s application is not allowed to take backup", zcApplication.getWebApplicationEntity().getApplicationName()));
		}
	}

	/**
	 * Requires an appType of exactly 1 and an application that is not a managed app in trial. A
	 * failure of either check, or any exception in this block, gives the same message.
	 */
	protected void validateApplicationType() throws Exception {
		try {
			int appType = zcApplication.getAppType();
			BRICPreConditions.checkArgument(appType == 1, BRICErrorCode.APPLICATION_TYPE_FORBIDDEN, ErrorCodeUtil.constructErrorInfo("appType", appType, "applicationId", zcApplication.getApplicationId()));
			BRICPreConditions.checkArgument(!DevZoneUtil.isManagedAppInTrial(zcApplication.getApplicationId()), BRICErrorCode.MANAGED_TRIAL_APP_BACKUP_FORBIDDEN, ErrorCodeUtil.constructErrorInfo("applicationId", zcApplication.getApplicationId()));
		} catch (Exception exception) {
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorMessage("Provided application type is not allowed to take backup");
		}
	}
	
	/**
	 * Fails with code 563 while the application is being published to production.
	 */
	private void validateAppInPublishToProduction() throws Exception {
		if(PackageUtil.isAppCurrentlyInPTP(zcApplication.getApplicationId())) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("563");
			icrestException.setCustomErrorMessage("Changes are currently being published."
					+ "You can make further changes only after this publishing process is complete."
					+ "Please try again after sometime.");
			throw icrestException;
		}
	}
 
	protected void validateContentTypes() throws ICRESTException {
		// The list is chosen by the ternary. For example, a one-time request whose content types
		// map to 7 passes, while a calendar request mapping to 7 fails with code 705.
		if((!Objects.isNull(backupRequest.getContentTypes()) && !(backupRequest instanceof CalendarBackupRequest))?
				!ALLOWED_ONETIME_JOB_CONTENT_TYPES.contains(AppBackupRestoreEnums.ContentType.getContentTypesInt(backupRequest.getContentTypes())) :
				!ALLOWED_CALENDAR_JOB_CONTENT_TYPES.contains(AppBackupRestoreEnums.ContentType.getContentTypesInt(backupRequest.getContentTypes()))) {
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorMessage("Invalid backup combination").setCustomErrorCode("705");
		}
	}
	
	@Override
	protected void validateRetentionPeriod() throws ICRESTException {
		// Any base failure becomes code 707 with a fixed message.
		try {
			super.validateRetentionPeriod();
		} catch (Exception e) {
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorMessage("Invalid retention period").setCustomErrorCode("707");
		}
	}
}
