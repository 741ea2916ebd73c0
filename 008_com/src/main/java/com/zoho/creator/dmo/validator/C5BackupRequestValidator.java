/*
 * Applies the base backup checks with rules of its own. Org spaces need app admins or developers
 * and other spaces need super admins. Daily schedules are feature-gated, and a C5 to C6 migration
 * check follows the standard checks. Duplicate schedules are checked only for requests without a
 * schedule ID.
 */
package com.zoho.creator.dmo.validator;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.google.common.base.Preconditions;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRequest;
import com.zoho.creator.dmo.util.CalendarBackupRequest;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.newmigration.util.MigrationUtil;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class C5BackupRequestValidator extends BackupRequestValidator
{
	public static final List<Integer> ALLOWED_CONTENT_TYPES = Arrays.asList(1, 3);
	
	public C5BackupRequestValidator(BackupRequest backupRequest) throws Exception
	{
		super(backupRequest);
	}
	
	/**
	 * The migration check runs only after every base check, including retention, has passed.
	 */
	public void validateBackupRequest() throws Exception
	{
		super.validateBackupRequest();
		checkC5ToC6MigrationInProgress();
	}
	
	protected void validateRepeatFrequency() throws Exception
	{
		super.validateRepeatFrequency();
		// After the null check, DAILY is allowed only when feature 60 is enabled, and any other
		// frequency passes regardless.
		Preconditions.checkArgument(FeatureUtil.isFeatureEnabled(60)|| !((CalendarBackupRequest)backupRequest).getRepeatFrequency().equals(AppBackupRestoreEnums.BackupRepeatFrequency.DAILY), "Daily backup schedule is not enabled for this account");
	}
	
	protected void checkCalendarJobExists() throws Exception
	{
		// A request that already carries a schedule ID skips the duplicate-schedule check, so only
		// requests without one are compared against existing schedules.
		if (backupRequest instanceof CalendarBackupRequest && Objects.isNull(((CalendarBackupRequest) backupRequest).getScheduleId()))
		{
			super.checkCalendarJobExists();
		}
	}
	
	protected void validateUserPermission() throws Exception
	{
		ZCAppResource appResource = zcApplication.getResource();
		if (PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(AppCreatorUtil.getZohoSpaceId()).getIsOrg())
		{
			Preconditions.checkArgument(appResource.isAdministrator(backupRequest.getRequestedUserId()) || appResource.isDeveloper(backupRequest.getRequestedUserId()), "App admins are allowed to take backup in Org accounts. Login ZUID :: %d",backupRequest.getRequestedUserId());
		}
		else
		{
			Preconditions.checkArgument(ZCAccountUsers.getInstance().isSuperAdmin(backupRequest.getRequestedUserId()), "Super admins are allowed to take backup in Personal accounts. Login ZUID :: %d",backupRequest.getRequestedUserId());
		}
	}
	
	protected void validateApplicationType()
	{
		int appType = zcApplication.getAppType();
		// Type 1 passes only when the application is not managed, type 2 always passes, and every
		// other type fails.
		Preconditions.checkArgument((appType == 1 && !zcApplication.isManagedApp()) || appType == 2,"Provided application type is not allowed to take backup");
	}
	
	private void checkC5ToC6MigrationInProgress()
	{
		Preconditions.checkArgument(!MigrationUtil.isC5C6MigrationInProgress(), "Backup cannot be initiated. C5 to C6 Migration in progress");
	}
}
