/*
 * Applies the C5 rules on top of the shared backup checks. Who may back up depends on whether the
 * space's users form an org. Only some app types qualify, and managed apps do not. Daily schedules
 * need a feature flag, and backups are refused while a C5-to-C6 migration runs. The
 * existing-schedule check runs only for calendar requests without a schedule id.
 */
package com.zoho.creator.dmo.validator;

import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.dmo.exception.BRICErrorCode;
import com.zoho.creator.dmo.exception.BRICException;
import com.zoho.creator.dmo.exception.ErrorCodeUtil;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BRICPreConditions;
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

public class C5BackupRequestValidator extends BackupRequestValidator {

	public static final List<Integer> ALLOWED_CONTENT_TYPES = Arrays.asList(1, 3);

	public C5BackupRequestValidator(BackupRequest backupRequest) throws Exception {

		super(backupRequest);
	}
	
	@Override
	public void validateBackupRequest() throws Exception {
		
		super.validateBackupRequest();

		// Runs after every inherited check. validateLargeBackupRequest is not overridden, so large
		// backups skip this migration check.
		checkC5ToC6MigrationInProgress();
	}
	
	@Override
	protected void validateRepeatFrequency() throws Exception {
		super.validateRepeatFrequency();
		
		// A null frequency has already been rejected by the base check. A DAILY frequency then
		// also needs feature 60 enabled, while any other frequency passes regardless of the flag.
		BRICPreConditions.checkArgument(FeatureUtil.isFeatureEnabled(60) || !((CalendarBackupRequest) backupRequest).getRepeatFrequency().equals(AppBackupRestoreEnums.BackupRepeatFrequency.DAILY),
				BRICErrorCode.DAILY_BACKUP_NOT_ENABLED);
	}
	
	@Override
	protected void checkCalendarJobExists() throws Exception {
		
		// A request that already carries a schedule id skips the existing-schedule check entirely;
		// only requests without an id are compared with existing schedules.
		if(backupRequest instanceof CalendarBackupRequest && Objects.isNull(((CalendarBackupRequest) backupRequest).getScheduleId())) {
			super.checkCalendarJobExists();
		}
	}

	@Override
	protected void validateUserPermission() throws Exception {

		ZCAppResource appResource = zcApplication.getResource();

		// In an org space the user must be a maintainer of this application; otherwise the user
		// must be a super admin of the account. Either error carries the requesting user id.
		if(PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(scopeId).getIsOrg()) {
			
			BRICPreConditions.checkArgument(AppUserHelperImpl.getInstance().isAppMaintainer(appResource.getApplicationId(), backupRequest.getRequestedUserId(), AppUser.APP_MAINTAINER), 
					BRICErrorCode.PERSONAL_BACKUP_PERMISSION_FORBIDDEN, 
					ErrorCodeUtil.constructErrorInfo("Login ZUID" ,backupRequest.getRequestedUserId()));

		} else {
			BRICPreConditions.checkArgument(ZCAccountUsers.getInstance().isSuperAdmin(backupRequest.getRequestedUserId()), 
					BRICErrorCode.ORG_BACKUP_PERMISSION_FORBIDDEN, ErrorCodeUtil.constructErrorInfo("Login ZUID" , backupRequest.getRequestedUserId()));
		}
	}

	@Override
	protected void validateApplicationType() throws BRICException {

		int appType = zcApplication.getAppType();

		// Accepts only app types 1 and 2, then separately rejects managed apps, so a managed app
		// of an accepted type still fails.
		BRICPreConditions.checkArgument((appType == 1 || appType == 2), BRICErrorCode.APPLICATION_TYPE_FORBIDDEN,
				ErrorCodeUtil.constructErrorInfo("appType" , appType, "applicationId" , zcApplication.getApplicationId()));
		BRICPreConditions.checkArgument(!zcApplication.isManagedApp(), BRICErrorCode.MANAGED_APP_BACKUP_FORBIDDEN);
	}
	
	private void checkC5ToC6MigrationInProgress() throws BRICException {
		
		// Refuses the backup for as long as MigrationUtil reports a C5-to-C6 migration in
		// progress.
		BRICPreConditions.checkArgument(!MigrationUtil.isC5C6MigrationInProgress(), BRICErrorCode.C5_C6_MIGRATION_IN_PROGRESS);
	}
}
