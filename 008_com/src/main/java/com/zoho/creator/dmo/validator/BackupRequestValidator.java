/*
 * Runs the checks that decide whether an application backup may start. The constructor loads the
 * application by the request's link name. validate then runs the schedule or one-time job check,
 * followed by the space, application type, status, permission and install-source checks in that
 * order, and stops at the first one that throws. validateBackupRequest adds the retention check,
 * while validateLargeBackupRequest adds the split-job check instead. Subclasses supply the
 * permission and application-type rules.
 */
package com.zoho.creator.dmo.validator;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.zoho.platform.dao.ApplicationDao;
import com.google.common.base.Preconditions;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.BackupRequest;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.CalendarBackupRequest;
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Objects;
import java.util.Set;

public abstract class BackupRequestValidator
{	
	protected final ZCApplication zcApplication;
	
	protected BackupRequest backupRequest;
	
	public BackupRequestValidator(BackupRequest backupRequest) throws Exception
	{
		this.zcApplication = MetaManagerBeanImpl.getInstance().getApplication(backupRequest.getAppLinkName());
		this.backupRequest = backupRequest;
	}

	/**
	 * Calendar requests are checked for an existing schedule and for a repeat frequency, and other
	 * requests for a running one-time backup. Failures surface as the IllegalArgumentException or
	 * NullPointerException thrown by Preconditions.
	 */
	protected void validate() throws Exception
	{
		if(backupRequest instanceof CalendarBackupRequest)
		{
			checkCalendarJobExists();
			validateRepeatFrequency();
		}
		else
		{
			checkOneTimeJobExists();
		}
		validateSpaceType();
		validateApplicationType();
		validateApplicationStatus();
		validateUserPermission();
		validateOldMarketPlaceInstalledAppSource();
	}
	
	public void validateBackupRequest() throws Exception
	{
		validate();
		validateRetentionPeriod();
	}
	
	public void validateLargeBackupRequest() throws Exception
	{
		validate();
		checkLargeBackupSplitJobExists(backupRequest.getAppLinkName());
	}

	protected abstract void validateUserPermission() throws Exception;
	
	protected abstract void validateApplicationType() throws Exception;
	
	/**
	 * Within this class it is only called from the calendar branch of validate, which is what
	 * keeps the cast to CalendarBackupRequest valid.
	 */
	protected void validateRepeatFrequency() throws Exception
	{
		Preconditions.checkNotNull(((CalendarBackupRequest)backupRequest).getRepeatFrequency(), "Repeat frequency cannot be null for Calendar Job");
	}
	
	protected void checkOneTimeJobExists() throws Exception
	{
		Preconditions.checkArgument(!BackupRestoreUtil.verifyOneTimeAppBackupJobPresence(), "Already an one time backup is running in this scope");
	}
	
	protected void validateSpaceType() throws Exception
	{
		int spaceType = SpaceUtil.getSpaceType(AppCreatorUtil.getZohoSpaceId());
		// Only space type 1 passes, and any other value fails with that type in the message.
		Preconditions.checkArgument(spaceType == 1, "Applications in Creator account allowed to take backup :: Space Type %d", spaceType);
	}
	
	protected void validateApplicationStatus() throws Exception
	{
		DataModelConstants.WebApplicationStatus appStatus = DataModelConstants.WebApplicationStatus.fromIntValue(zcApplication.getStatus());
		// Rejects deleted applications, applications being encrypted and applications with a
		// restore in progress. Every other status passes.
		Preconditions.checkArgument(appStatus != DataModelConstants.WebApplicationStatus.DELETED && appStatus != DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING && appStatus != DataModelConstants.WebApplicationStatus.APP_RESTORE_IN_PROGRESS, "%s application is not allowed to take backup", appStatus.name());
	}
	
	protected void validateOldMarketPlaceInstalledAppSource() throws Exception
	{
		ApplicationDao dao = ApplicationDao.getInstance();
		Long zuid = ZCAccountUsers.getInstance().getMyUserEntity(backupRequest.getRequestedUserId()).getZuid();
		// The restriction lookup takes the space ID and the requesting user's ZUID as strings, and
		// only a result of -1 lets the backup go ahead.
		int appSource = dao.getInstalledAppSourceRestrictionStatus(AppCreatorUtil.getZohoSpaceId().toString(),zuid.toString(), zcApplication.getApplicationLinkName());
		Preconditions.checkArgument(appSource == -1, "Application installed without source is not allowed to take backup");
	}
	
	protected void checkCalendarJobExists() throws Exception
	{
		Preconditions.checkArgument(!BackupRestoreUtil.checkBackupScheduleExists(zcApplication.getApplicationLinkName(),((CalendarBackupRequest)backupRequest).getRepeatFrequency()), "Schedule Backup already exists for this application");
	}
	
	protected void checkLargeBackupSplitJobExists(String appLinkName) throws Exception
	{
		// Resolves the application ID from the link name and rejects the request if a large-app
		// backup split job is already recorded for it.
		Preconditions.checkArgument(!SplitJobUtil.hasLargeAppBackupSplitJob(AppCreatorUtil.getAppId(appLinkName, true)), "Already a backup is running for this application");
	}
	
	/**
	 * The allowed set comes from the repeat frequency for calendar requests and from the fixed
	 * manual set otherwise, and a null retention period always fails. For example, a manual
	 * request whose period is not in MANUAL_BACKUP_ALLOWED_RETENTION_DAYS is rejected.
	 */
	protected void validateRetentionPeriod() throws Exception 
	{	
		Set<Integer> allowedRetentionPeriod = null;
		if(backupRequest instanceof CalendarBackupRequest)
		{
			allowedRetentionPeriod = ((CalendarBackupRequest)backupRequest).getRepeatFrequency().getAllowedRetentionPeriods();
		}
		else
		{
			allowedRetentionPeriod = AppBackupRestoreConstants.MANUAL_BACKUP_ALLOWED_RETENTION_DAYS;
		}
		Preconditions.checkArgument(Objects.nonNull(backupRequest.getRetentionPeriod()) && allowedRetentionPeriod.contains(backupRequest.getRetentionPeriod()), String.format("Invalid Retention Period :: Retention Period %d", backupRequest.getRetentionPeriod()));
	}
}
