/*
 * Runs the shared precondition checks for a backup request and leaves the permission and
 * application-type rules to subclasses. The constructor resolves the application from the
 * request's app link name and captures the current space id as scopeId, and every later check
 * works against that state. validate() picks scheduling checks by request kind, calendar or
 * one-time, and then runs the space, status, type, permission and marketplace-source checks in
 * order, each reporting failure through BRICPreConditions with a BRICErrorCode. The two public
 * entry points add either the retention-period check or the large-backup split-job check on top.
 */
package com.zoho.creator.dmo.validator;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.zoho.platform.dao.ApplicationDao;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.dmo.exception.BRICErrorCode;
import com.zoho.creator.dmo.exception.ErrorCodeUtil;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BRICPreConditions;
import com.zoho.creator.dmo.util.BackupRequest;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.CalendarBackupRequest;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Objects;
import java.util.Set;

public abstract class BackupRequestValidator {

	protected static AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
	
	protected final ZCApplication zcApplication;

	protected BackupRequest backupRequest;

	protected final Long scopeId;
	
	/**
	 * zcApplication and scopeId are resolved once here and reused by every check; scopeId comes
	 * from the current space context, not from the request.
	 */
	public BackupRequestValidator(BackupRequest backupRequest) throws Exception {
		
		zcApplication = MetaManagerBeanImpl.getInstance()
				.getApplication(backupRequest.getAppLinkName());

		this.backupRequest = backupRequest;

		scopeId =  AppCreatorUtil.getZohoSpaceId();
	}

	/**
	 * Calendar requests get the schedule-clash and repeat-frequency checks, and any other request
	 * only checks for a running one-time job. The remaining checks apply to both kinds.
	 */
	protected void validate() throws Exception {
		
		if(backupRequest instanceof CalendarBackupRequest) {
			checkCalendarJobExists();
			validateRepeatFrequency();	
		} else {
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

		// Retention is checked only on this path; the large-backup path skips it and checks for a
		// split job instead.
		validateRetentionPeriod();		
	}
	
	public void validateLargeBackupRequest() throws Exception {
		
		validate();
		
		checkLargeBackupSplitJobExists(backupRequest.getAppLinkName());
	}
	
	protected abstract void validateUserPermission() throws Exception;

	protected void validateApplicationStatus() throws Exception {
		// fromIntValue maps the stored integer status onto the enum. The check rejects apps that
		// are deleted, mid-encryption or mid-restore, and passes the status name as error detail.
		DataModelConstants.WebApplicationStatus appStatus = DataModelConstants.WebApplicationStatus.fromIntValue(zcApplication.getStatus());
		
		BRICPreConditions.checkArgument(appStatus != DataModelConstants.WebApplicationStatus.DELETED && appStatus != DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING && appStatus != DataModelConstants.WebApplicationStatus.APP_RESTORE_IN_PROGRESS, 
				BRICErrorCode.APPLICATION_STATUS_FORBIDDEN, 
				ErrorCodeUtil.constructErrorInfo("App Status" ,appStatus.name()));

	}

	protected abstract void validateApplicationType() throws Exception;

	protected void validateRepeatFrequency() throws Exception {
		
		BRICPreConditions.checkNotNull(((CalendarBackupRequest) backupRequest).getRepeatFrequency(), BRICErrorCode.REPEAT_FREQUENCY_NULL);
	}
	
	protected void checkOneTimeJobExists() throws Exception {
		
		// The lookup takes no app argument, so which one-time jobs count as present is decided
		// inside BackupRestoreUtil.
		BRICPreConditions.checkArgument(!BackupRestoreUtil.verifyOneTimeAppBackupJobPresence(), BRICErrorCode.ONE_TIME_BACKUP_RUNNING);
	}
	
	protected void validateSpaceType() throws Exception {
		
		int spaceType = SpaceUtil.getSpaceType(scopeId);

		// Only space type 1 passes; the actual type is attached to the error info for any other
		// value.
		BRICPreConditions.checkArgument(spaceType == 1, BRICErrorCode.SPACE_TYPE_FORBIDDEN, ErrorCodeUtil.constructErrorInfo("Space Type" , spaceType));  
	}
	
	protected void validateOldMarketPlaceInstalledAppSource() throws Exception {

		ApplicationDao dao = ApplicationDao.getInstance();

		// The requesting user id is turned into a ZUID, and both it and scopeId are passed as
		// strings to the DAO lookup.
		Long zuid = ZCAccountUsers.getInstance().getMyUserEntity(backupRequest.getRequestedUserId()).getZuid();

		int appSource = dao.getInstalledAppSourceRestrictionStatus(scopeId.toString(), zuid.toString(), zcApplication.getApplicationLinkName());
		
		// Only a result of -1 lets the request pass; any other value from the lookup blocks the
		// backup.
		BRICPreConditions.checkArgument(appSource == -1, BRICErrorCode.APP_INSTALLED_WITHOUT_SOURCE_FORBIDDEN);
	}
	
	protected void checkCalendarJobExists() throws Exception {
		
		CalendarBackupRequest calendarBackupRequest = (CalendarBackupRequest) backupRequest;
		
		AppBackupRestoreEnums.BackupRepeatFrequency repeatFrequency = calendarBackupRequest.getRepeatFrequency();

		// This is the default error. It is swapped for the daily-limit code only when the account
		// is C6, the frequency is DAILY and the scope has a daily limit set, so that case reports
		// a more specific reason for the same clash.
		BRICErrorCode errorCode = BRICErrorCode.SCHEDULE_BACKUP_EXISTS;
		
		if(SpaceUtil.isC6Account() && repeatFrequency.equals(AppBackupRestoreEnums.BackupRepeatFrequency.DAILY) && BackupRestoreUtil.getDailyBackupLimitForScope(scopeId) != null) {
			errorCode = BRICErrorCode.DAILY_SCHEDULE_BACKUP_LIMIT_REACHED;
		}
		
		// Fails when this app already has a schedule with the same repeat frequency.
		BRICPreConditions.checkArgument(!BackupRestoreUtil.checkBackupScheduleExists(zcApplication.getApplicationLinkName(), repeatFrequency), errorCode);
	}
	
	protected void checkDailyBackupExistsInRange() throws Exception {

		// The cast is unconditional, so this must only be called for a CalendarBackupRequest. It
		// fails when a daily schedule already covers the request's calendar.
		CalendarBackupRequest calendarBackupRequest = (CalendarBackupRequest) backupRequest;

		BRICPreConditions.checkArgument(!BackupRestoreUtil.checkDailyBackupScheduleExistsInRange(zcApplication.getApplicationLinkName(),
				calendarBackupRequest.getCalendar()), BRICErrorCode.DAILY_SCHEDULE_BACKUP_EXISTS_IN_RANGE);
	}
	
	protected void checkLargeBackupSplitJobExists(String appLinkName) throws Exception {

		// The app id is resolved from the link name, and the request is refused while that app has
		// a large-backup split job.
		BRICPreConditions.checkArgument(!BackupRestoreUtil.hasLargeAppBackupSplitJob(AppCreatorUtil.getAppId(appLinkName, true)), BRICErrorCode.BACKUP_RUNNING);
	}
	
	protected void validateRetentionPeriod() throws Exception {
		
		Set<Integer> allowedRetentionPeriod;
		
		// Calendar requests take their allowed periods from the repeat frequency, so each
		// frequency can permit a different set. Manual requests use the fixed constant set.
		if(backupRequest instanceof CalendarBackupRequest) {
			allowedRetentionPeriod = ((CalendarBackupRequest) backupRequest).getRepeatFrequency().getAllowedRetentionPeriods();
		} else {
			allowedRetentionPeriod = AppBackupRestoreConstants.MANUAL_BACKUP_ALLOWED_RETENTION_DAYS;
		}
		
		// The null test runs first, so a missing retention period fails as invalid instead of
		// being looked up in the set.
		BRICPreConditions.checkArgument(Objects.nonNull(backupRequest.getRetentionPeriod()) && allowedRetentionPeriod.contains(backupRequest.getRetentionPeriod()), 
				BRICErrorCode.INVALID_RETENTION_PERIOD, ErrorCodeUtil.constructErrorInfo("Retention Period", backupRequest.getRetentionPeriod()));
	}
}
