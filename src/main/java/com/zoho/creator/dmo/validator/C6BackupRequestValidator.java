/*
 * Validates backup requests by overriding parent-class checks and turning their failures into
 * ICRESTException errors, mostly UNSUPPORTED_OPERATION with a numeric custom code and a readable
 * message. validateBackupRequest fixes the order: the incremental feature gate (incremental
 * calendar requests only), then the parent flow, then the content-type check, then the publishing
 * check for requests that are not CalendarBackupRequest. The shared state is backupRequest,
 * zcApplication and scopeId, none declared here, so they come from the parent class. Calendar-only
 * helpers cast backupRequest to CalendarBackupRequest and rely on being reached only for scheduled
 * requests.
 */
package com.zoho.creator.dmo.validator;

import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.devzone.util.DevZoneWebAppUtil;
import com.zoho.creator.dmo.exception.BRICErrorCode;
import com.zoho.creator.dmo.exception.BRICException;
import com.zoho.creator.dmo.exception.ErrorCodeUtil;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupRepeatFrequency;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;
import com.zoho.creator.dmo.util.BRICPreConditions;
import com.zoho.creator.dmo.util.BackupRequest;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.dmo.util.CalendarBackupRequest;
import com.zoho.creator.dmo.util.IncrementalBackupConfig;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class C6BackupRequestValidator extends BackupRequestValidator
{
    /**
     * Content types are compared as one combined int from ContentType.getContentTypesInt, so a
     * one-time request passes only if that value is exactly 1, 3 or 7.
     */
    private static final List<Integer>  ALLOWED_ONETIME_JOB_CONTENT_TYPES = Arrays.asList(1, 3, 7);
    /**
     * Scheduled non-incremental requests get a smaller set, so a combination of 7 that a one-time
     * job accepts is rejected here with code 705.
     */
    private static final List<Integer>  ALLOWED_CALENDAR_JOB_CONTENT_TYPES = Arrays.asList(1, 3);

    public C6BackupRequestValidator(BackupRequest backupRequest) throws Exception 
    {
        super(backupRequest);
    }

    /**
     * Adds nothing to the parent flow; the overridden hooks below run when the parent's validate
     * calls them.
     */
    @Override
    public void validate() throws Exception 
    {
        super.validate();
    }

    @Override
    public void validateBackupRequest() throws Exception 
    {
        // The feature gate runs before the parent validation, so an account without the feature
        // gets code 808 ahead of any other failure.
        if (isIncrementalCalendarBackup()) 
        {
            validateIncrementalBackupFeature();
        }
        super.validateBackupRequest();
        validateContentTypes();
        // One-time requests are refused while the app is being published; scheduled requests skip
        // this check, but validateLargeBackupRequest always runs it.
        if(!(backupRequest instanceof CalendarBackupRequest)) 
        {
            validateAppInPublishToProduction();
        }
    }

    @Override
    public void validateLargeBackupRequest() throws Exception 
    {
        super.validateLargeBackupRequest();
        validateAppInPublishToProduction();
    }

    @Override
	protected void validateRepeatFrequency() throws Exception
    {
        try 
        {
            super.validateRepeatFrequency();
			// The cast assumes a calendar request; a one-time request would raise
			// ClassCastException, which the last catch turns into UNSUPPORTED_OPERATION. YEARLY is
			// refused for every scheduled backup, incremental or not.
			BRICPreConditions.checkArgument(!((CalendarBackupRequest)backupRequest).getRepeatFrequency().equals(BackupRepeatFrequency.YEARLY), BRICErrorCode.YEARLY_BACKUP_FORBIDDEN);
            if (isIncrementalCalendarBackup()) 
            {
                // The cycle runs first, so a disallowed frequency fails with 710 before its
                // interval is checked.
                validateIncrementalCycle();
                validateIncrementalInterval();
            }
        }
        catch (ICRESTException icrestException) 
        {
            // Rethrown as is so the 710, 711 and 712 codes from the incremental checks reach the
            // caller instead of being rewrapped by the generic catch below.
            throw icrestException;
        }
        catch (BRICException bricException) 
        {
            // A BRICException's message comes from its error code rather than from getMessage.
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
                    .setCustomErrorMessage(bricException.getErrorCode().getMessage());
        }
        catch (Exception exception) 
        {
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
                    .setCustomErrorMessage(exception.getMessage());
        }
    }

    @Override
    protected void validateSpaceType() throws Exception 
    {
        try
        {
            super.validateSpaceType();
        }
        catch(Exception exception)
        {
            // Keeps the parent's message but replaces the exception type, so the caller always
            // receives UNSUPPORTED_OPERATION.
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
                    .setCustomErrorMessage(exception.getMessage());
        }
    }

    @Override
    protected void validateOldMarketPlaceInstalledAppSource() throws Exception 
    {
        try
        {
            super.validateOldMarketPlaceInstalledAppSource();
        }
        catch(Exception exception)
        {
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
                    .setCustomErrorMessage(exception.getMessage());
        }
    }

    @Override
    protected void checkOneTimeJobExists() throws Exception 
    {
        try
        {
            super.checkOneTimeJobExists();
        }
        catch(Exception exception)
        {
            // Any failure of the parent check becomes code 701 with a fixed message, so the
            // original cause is not passed on.
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
				.setCustomErrorCode("701")
				.setCustomErrorMessage("Found OnetimeJob");
        }
    }

    @Override
    protected void checkCalendarJobExists() throws Exception 
    {
        
        try 
        {
			CalendarBackupRequest calendarBackupRequest = (CalendarBackupRequest)backupRequest;
            Long calendarScheduleId = calendarBackupRequest.getScheduleId();
            BackupRepeatFrequency repeatFrequency = calendarBackupRequest.getRepeatFrequency();
            
            // A null schedule id marks a new schedule; short-circuiting means hasFrequencyChanged
            // is never called with a null id.
            boolean isNewOrFrequencyChanged    = Objects.isNull(calendarScheduleId) || BackupUtil.hasFrequencyChanged(calendarScheduleId, repeatFrequency);
            boolean isDaily             = repeatFrequency == BackupRepeatFrequency.DAILY;
            
            // Standard flow for new schedules or changed frequencies
			if(isNewOrFrequencyChanged) 
            {
				// An edited schedule that keeps its frequency skips the parent duplicate check, so
				// it does not collide with itself.
				super.checkCalendarJobExists();
			}
            
            // Daily schedule backup flow
            if (isDaily && (isNewOrFrequencyChanged || BackupUtil.hasDailyBackupTimeChanged(calendarScheduleId, calendarBackupRequest.getCalendar()))) 
            {
                super.checkDailyBackupExistsInRange();
            }
        }
        catch (Exception e) 
        {
            // The cause is recognised by matching message text, in order: range conflict 708,
            // daily limit 709, an existing schedule of the same frequency 702 or 703, and
            // otherwise the original message with no custom code.
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);

            CalendarBackupRequest calendarBackupRequest = (CalendarBackupRequest)backupRequest;
            
            if (e.getMessage().contains(BRICErrorCode.DAILY_SCHEDULE_BACKUP_EXISTS_IN_RANGE.getMessage())) 
            {
                icrestException.setCustomErrorCode("708");
                icrestException.setCustomErrorMessage(
                    "A scheduled daily backup is already configured within a one-hour window for this application"
                );
                throw icrestException;
            }

            if (e.getMessage().contains(BRICErrorCode.DAILY_SCHEDULE_BACKUP_LIMIT_REACHED.getMessage())) 
            {
                icrestException.setCustomErrorCode("709");
                icrestException.setCustomErrorMessage("Daily Scheduled backup limit reached for this application");
                // The caller also gets the daily limit that applies to scopeId, so it can report
                // how many daily schedules are allowed.
                icrestException.addCustomData("daily_backup_limit", BackupRestoreUtil.getDailyBackupLimitForScope(scopeId));
                throw icrestException;
            }

            // This lookup uses the application link name and the requested frequency, so a
            // same-frequency schedule is reported as a duplicate even when the caught error had
            // another cause.
            if (BackupRestoreUtil.checkBackupScheduleExists(zcApplication.getApplicationLinkName(), calendarBackupRequest.getRepeatFrequency())) 
            {
                if (calendarBackupRequest.getRepeatFrequency().equals(BackupRepeatFrequency.DAILY)) 
                {
                    icrestException
                        .setCustomErrorCode("702")
                        .setCustomErrorMessage("Daily Schedule Backup already exists");
                }
                else 
                {
                    icrestException
                        .setCustomErrorCode("703")
                        .setCustomErrorMessage("Weekly/Monthly Schedule Backup already exists");
                }
                throw icrestException;
            }

            throw icrestException.setCustomErrorMessage(e.getMessage());
        }
    }

    @Override
    protected void validateUserPermission() throws Exception 
    {
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		// A user passes as super admin, as account administrator, or as a maintainer of this
		// application holding APP_ADMIN; failing all three gives GENERAL_ERROR, not
		// UNSUPPORTED_OPERATION.
		if (!zcAccountUsers.isSuperAdmin(backupRequest.getRequestedUserId()) && 
			!zcAccountUsers.isAccountAdministrator(backupRequest.getRequestedUserId()) && 
            !AppUserHelperImpl.getInstance().isAppMaintainer(zcApplication.getApplicationId(), backupRequest.getRequestedUserId(), Arrays.asList(AppUser.AppMaintainerPermission.APP_ADMIN))) 
        {
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR)
                .setCustomErrorMessage("Only Super Admin and Administrator is allowed to take backup");
		}
    }

    @Override
    protected void validateApplicationStatus() throws Exception 
    {
        try 
        {
            super.validateApplicationStatus();
        }
        catch(Exception exception)
        {
            // The message names the application so the caller can see which one was refused.
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
                .setCustomErrorMessage(String.format("%s application is not allowed to take backup", zcApplication.getWebApplicationEntity().getApplicationName()));
        }
    }
    @Override
    protected void validateApplicationType() throws Exception 
    {
        try 
        {
            int appType = zcApplication.getAppType();
			// Only appType 1 is accepted, and managed apps in trial are refused; both failures end
			// in one message, so the error info built here does not reach the caller.
			BRICPreConditions.checkArgument(appType == 1, BRICErrorCode.APPLICATION_TYPE_FORBIDDEN, ErrorCodeUtil.constructErrorInfo("appType", appType, "applicationId", zcApplication.getApplicationId()));
            BRICPreConditions.checkArgument(!DevZoneWebAppUtil.isManagedAppInTrial(zcApplication.getApplicationId()), BRICErrorCode.MANAGED_TRIAL_APP_BACKUP_FORBIDDEN, ErrorCodeUtil.constructErrorInfo("applicationId", zcApplication.getApplicationId()));
        }
        catch(Exception exception)
        {
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
                .setCustomErrorMessage("Provided application type is not allowed to take backup");
        }
    }

    private void validateAppInPublishToProduction() throws Exception 
    {
        // Blocked only while isAppCurrentlyInPTP reports true; the request can be retried once
        // publishing ends, and code 563 marks this case.
        if(PackageUtil.isAppCurrentlyInPTP(zcApplication.getApplicationId())) 
        {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("563");
			icrestException.setCustomErrorMessage("Changes are currently being published.You can make further changes only after this publishing process is complete.Please try again after sometime.");
            throw icrestException;
        } 
    }

    protected void validateContentTypes() throws ICRESTException
    {
        // A null list is refused with 705; the helper always throws, so getContentTypesInt is
        // never reached with null.
        if(Objects.isNull(backupRequest.getContentTypes()))
        {
            throwUnSupportedContentTypesException();
        }
        
        int contentTypesInt = ContentType.getContentTypesInt(backupRequest.getContentTypes());
        if(backupRequest instanceof CalendarBackupRequest)
        {
            CalendarBackupRequest calendarBackupRequest = (CalendarBackupRequest) backupRequest;
            // Incremental requests are checked against the IncrementalBackupConfig set in place of
            // ALLOWED_CALENDAR_JOB_CONTENT_TYPES, and fail with 713 instead of 705.
            if(calendarBackupRequest.isIncrementalBackup())
            {
                // Incremental backups support only Schema + Data, no Files.
                // Validate that content types are within the allowed set for incremental.
                validateIncrementalContentTypes(contentTypesInt);
            }
            else if(!ALLOWED_CALENDAR_JOB_CONTENT_TYPES.contains(contentTypesInt))
            {
                throwUnSupportedContentTypesException();
            }
        }
        else if(!ALLOWED_ONETIME_JOB_CONTENT_TYPES.contains(contentTypesInt))
        {
            throwUnSupportedContentTypesException();
        }
    }

    /**
     * Validates that the content types provided for an incremental backup are within
     * the allowed set. Incremental backups support only Schema + Data; Files are not allowed.
     */
    private void validateIncrementalContentTypes(int contentTypesInt) throws ICRESTException
    {
        // The allowed set belongs to IncrementalBackupConfig, so changing it there changes what
        // this check accepts.
        if(!IncrementalBackupConfig.ALLOWED_CONTENT_TYPES.contains(contentTypesInt))
        {
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
                    .setCustomErrorCode("713")
                    .setCustomErrorMessage("Incremental backup supports only Schema + Data. Files are not allowed in incremental backups");
        }
    }

    /**
     * Validates that the current account has the incremental backup feature enabled.
     */
    private void validateIncrementalBackupFeature() throws ICRESTException
    {
        // Checked against the current account; failing gives code 808.
        if(!FeatureUtil.isFeatureEnabled(668))
        {
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
                    .setCustomErrorCode("808")
                    .setCustomErrorMessage("Incremental backup feature is not enabled for this account");
        }
    }

    /**
     * Validates that the incremental cycle (frequency) is within the allowed set.
     */
    private void validateIncrementalCycle() throws ICRESTException
    {
        CalendarBackupRequest calendarBackupRequest = (CalendarBackupRequest) backupRequest;
        BackupRepeatFrequency repeatFrequency = calendarBackupRequest.getRepeatFrequency();
        
        // The error message lists IncrementalBackupConfig.ALLOWED_FREQUENCIES so the caller sees
        // the accepted cycles.
        if(!IncrementalBackupConfig.isFrequencyAllowed(repeatFrequency))
        {
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
                        .setCustomErrorMessage(String.format("Invalid incremental cycle. Allowed values are %s", 
                                IncrementalBackupConfig.ALLOWED_FREQUENCIES))
                        .setCustomErrorCode("710");
        }
    }

    /**
     * Validates that the incremental interval is within the allowed range for the given frequency.
     */
    private void validateIncrementalInterval() throws ICRESTException
    {
        CalendarBackupRequest calendarBackupRequest = (CalendarBackupRequest) backupRequest;
        Integer incrementalInterval = calendarBackupRequest.getIncrementalInterval();
        BackupRepeatFrequency repeatFrequency = calendarBackupRequest.getRepeatFrequency();
        
        IncrementalBackupConfig config = IncrementalBackupConfig.fromFrequency(repeatFrequency);
        // When fromFrequency returns null for the frequency, the interval is not checked at all.
        if(Objects.nonNull(config) && !config.isIntervalValid(incrementalInterval))
        {
            String errorCode = null;
            String errorMessage = null;
            
            // Only DAILY and WEEKLY set a code and message; for any other frequency with an
            // invalid interval, the exception is thrown with both left null.
            if(repeatFrequency == BackupRepeatFrequency.DAILY)
            {
                errorCode = "711";
                errorMessage = String.format("Invalid incremental interval for daily backup. Allowed values are %s", 
                        config.getAllowedIntervals());
            }
            else if(repeatFrequency == BackupRepeatFrequency.WEEKLY)
            {
                errorCode = "712";
                errorMessage = String.format("Invalid incremental interval for weekly backup. Allowed values are %s", 
                        config.getAllowedIntervals());
            }
            
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
                        .setCustomErrorMessage(errorMessage)
                        .setCustomErrorCode(errorCode);
        }
    }

    private void throwUnSupportedContentTypesException() throws ICRESTException 
    {
        // Shared by the null case and every disallowed combination, so callers cannot tell them
        // apart by code.
        throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
                .setCustomErrorMessage("Invalid backup combination")
                .setCustomErrorCode("705");
    }

    @Override
    protected void validateRetentionPeriod() throws ICRESTException 
    {
        try
        {
            super.validateRetentionPeriod();
        }
        catch(Exception exception)
        {
            // Every parent failure maps to code 707 with a fixed message; the parent's own message
            // is dropped.
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
                        .setCustomErrorMessage("Invalid retention period")
                        .setCustomErrorCode("707");
        }
    }

    private boolean isIncrementalCalendarBackup()
    {
        // The instanceof test guards the cast, so one-time requests always yield false and never
        // reach the incremental checks.
        return backupRequest instanceof CalendarBackupRequest
                && ((CalendarBackupRequest) backupRequest).isIncrementalBackup();
    }
}
