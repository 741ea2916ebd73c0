/*
 * Runs the shared checks that a backup request must pass before it is accepted. Each check goes
 * through BRICPreConditions, which raises the given error code when the condition is false, so the
 * first failing check ends validation. validate() picks checks by request kind (scheduled calendar
 * requests versus one-time requests) and then runs the space, status, type, permission and
 * install-source checks. The two public entry points add a retention-period check for normal
 * backups and a split-job check for large backups. Subclasses supply the type and permission rules
 * and may override any step.
 */
package com.zoho.creator.dmo.validator;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.zoho.platform.dao.ApplicationDao;
import com.zoho.creator.dmo.exception.BRICErrorCode;
import com.zoho.creator.dmo.exception.ErrorCodeUtil;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.BRICPreConditions;
import com.zoho.creator.dmo.util.BackupRequest;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.CalendarBackupRequest;
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Objects;
import java.util.Set;

/**
 * This class is responsible for validating the app backup requests.
 * It contains common methods for validating app backup requests.
 * Checks for respective permissions of the user to take backup of the app should come under
 * overridden validateUserPermission method in the respective product.
 */
public abstract class BackupRequestValidator {

	/**
	 * Resolved once from the request's app link name and read by the status, type, schedule and
	 * install-source checks.
	 */
	protected final ZCApplication zcApplication;

	protected BackupRequest backupRequest;

	public BackupRequestValidator(BackupRequest backupRequest) throws Exception {
		this.zcApplication = MetaManagerBeanImpl.getInstance().getApplication(backupRequest.getAppLinkName());
		this.backupRequest = backupRequest;
	}

	/**
	 * The order is fixed. The job-presence check comes first for the request kind, then space,
	 * status, type and permission, and the install-source check runs last.
	 */
	protected void validate() throws Exception {
		if (backupRequest instanceof CalendarBackupRequest) {
			checkCalendarJobExists();
			validateRepeatFrequency();
		}
		else {
			checkOneTimeJobExists();
		}
		validateSpaceType();
		validateApplicationStatus();
		validateApplicationType();
		validateUserPermission();
		validateOldMarketPlaceInstalledAppSource();

	}

	public void validateBackupRequest() throws Exception {
		validate();
		validateRetentionPeriod();
	}

	/**
	 * Large backups replace the retention-period check with a check that no large-backup split job
	 * is running for the app.
	 */
	public void validateLargeBackupRequest() throws Exception {
		validate();
		checkLargeBackupSplitJobExists(backupRequest.getAppLinkName());
	}

	/**
	 * Validate that whether the requested user has appropriate permission to take the backup based on the organization.
	 */
	protected abstract void validateUserPermission() throws Exception;

	protected void validateApplicationStatus() throws Exception {
		DataModelConstants.WebApplicationStatus appStatus = DataModelConstants.WebApplicationStatus
		    .fromIntValue(zcApplication.getStatus());
		// Rejects deleted apps, apps being encrypted and apps with a restore in progress; the
		// status name is put into the error info.
		BRICPreConditions.checkArgument(appStatus != DataModelConstants.WebApplicationStatus.DELETED
		    && appStatus != DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING
		    && appStatus != DataModelConstants.WebApplicationStatus.APP_RESTORE_IN_PROGRESS,
		    BRICErrorCode.APPLICATION_STATUS_FORBIDDEN,
		    ErrorCodeUtil.constructErrorInfo("App Status", appStatus.name()));
	}

	protected abstract void validateApplicationType() throws Exception;

	/**
	 * Validate repeat frequency depending on the values in Repeat Frequency object. Optional frequency validate method,
	 * called only for calendar jobs.
	 */
	protected void validateRepeatFrequency() throws Exception {
		BRICPreConditions.checkNotNull(((CalendarBackupRequest) backupRequest).getRepeatFrequency(),
		    BRICErrorCode.REPEAT_FREQUENCY_NULL);
	}

	protected void checkOneTimeJobExists() throws Exception {
		// Fails with ONE_TIME_BACKUP_RUNNING when a one-time app backup job is already present.
		BRICPreConditions.checkArgument(!BackupRestoreUtil.verifyOneTimeAppBackupJobPresence(),
		    BRICErrorCode.ONE_TIME_BACKUP_RUNNING);
	}

	protected void validateSpaceType() throws Exception {
		int spaceType = SpaceUtil.getSpaceType(AppCreatorUtil.getZohoSpaceId());
		// Only space type 1 passes; any other type fails, and the actual value is put into the
		// error info.
		BRICPreConditions.checkArgument(spaceType == 1, BRICErrorCode.SPACE_TYPE_FORBIDDEN,
		    ErrorCodeUtil.constructErrorInfo("Space Type", spaceType));
	}

	protected void validateOldMarketPlaceInstalledAppSource() throws Exception {
		ApplicationDao dao = ApplicationDao.getInstance();
		// Maps the requesting user id to that user's ZUID, which the install-source lookup needs
		// as a string.
		Long zuid = ZCAccountUsers.getInstance()
		    .getMyUserEntity(backupRequest.getRequestedUserId())
		    .getZuid();
		int appSource = dao.getInstalledAppSourceRestrictionStatus(AppCreatorUtil.getZohoSpaceId().toString(),
		    zuid.toString(), zcApplication.getApplicationLinkName());
		// Only a restriction status of -1 passes; any other value rejects the request.
		BRICPreConditions.checkArgument(appSource == -1, BRICErrorCode.APP_INSTALLED_WITHOUT_SOURCE_FORBIDDEN);
	}

	protected void checkCalendarJobExists() throws Exception {
		BRICPreConditions.checkArgument(
		    !BackupRestoreUtil.checkBackupScheduleExists(zcApplication.getApplicationLinkName(),
		        ((CalendarBackupRequest) backupRequest).getRepeatFrequency()),
		    BRICErrorCode.SCHEDULE_BACKUP_EXISTS);
	}

	protected void checkLargeBackupSplitJobExists(String appLinkName) throws Exception {
		// Looks the app id up again from the link name passed in, not from zcApplication.
		BRICPreConditions.checkArgument(
		    !SplitJobUtil.hasLargeAppBackupSplitJob(AppCreatorUtil.getAppId(appLinkName, true)),
		    BRICErrorCode.BACKUP_RUNNING);
	}

	/**
	 * Scheduled requests take the allowed set from their repeat frequency, and one-time requests
	 * use the manual-backup set. A null retention period fails before the set lookup.
	 */
	protected void validateRetentionPeriod() throws Exception {
		Set<Integer> allowedRetentionPeriod;
		if (backupRequest instanceof CalendarBackupRequest) {
			allowedRetentionPeriod = ((CalendarBackupRequest) backupRequest).getRepeatFrequency()
			    .getAllowedRetentionPeriods();
		}
		else {
			allowedRetentionPeriod = AppBackupRestoreConstants.MANUAL_BACKUP_ALLOWED_RETENTION_DAYS;
		}
		BRICPreConditions.checkArgument(
		    Objects.nonNull(backupRequest.getRetentionPeriod())
		        && allowedRetentionPeriod.contains(backupRequest.getRetentionPeriod()),
		    BRICErrorCode.INVALID_RETENTION_PERIOD,
		    ErrorCodeUtil.constructErrorInfo("Retention Period", backupRequest.getRetentionPeriod()));
	}
}
