package com.zoho.creator.dmo.validator;

import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.RestoreRequest;
import com.zoho.creator.dmo.validator.RestoreRequestValidationException.RestoreValidationErrorCode;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Arrays;
import java.util.Objects;

/**
 * Only the permission rule differs from the base restore validator; all other checks and their
 * order are inherited.
 */
public class C6RestoreRequestValidator extends RestoreRequestValidator
{
    public C6RestoreRequestValidator(RestoreRequest restoreRequest) 
    {
        super(restoreRequest);
    }

    /**
     * Validates that the user has appropriate permissions to perform restore operation.
     * Super Admins and Account Administrators are always allowed; other users must be
     * app administrators of the backed-up application and be permitted to create applications.
     *
     * @throws Exception if user lacks required permissions or if an unexpected error occurs
     */
    @Override
    protected void validateUserPermission() throws Exception 
    {
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        
        // Admins return early, which skips the backup-to-application lookup.
        if (zcAccountUsers.isSuperAdmin(restoreRequest.getRequestedUserId()) || zcAccountUsers.isAccountAdministrator(restoreRequest.getRequestedUserId())) 
        {
            return;
        }
        
        Long appId = BackupRestoreUtil.getAppIdByBackupId(restoreRequest.getBackupId());
        // If no application id is found for the backup, the user counts as not an owner and is
        // denied.
        boolean isOwner = Objects.nonNull(appId) ? AppUserHelperImpl.getInstance().isAppMaintainer(appId, restoreRequest.getRequestedUserId(), Arrays.asList(AppUser.AppMaintainerPermission.APP_ADMIN)) : false;
        boolean hasCreateAppPermission = isOwner && zcAccountUsers.isCreateAppPermitted(restoreRequest.getRequestedUserId());
        
        // Both must hold: app admin of the source application, and permission to create
        // applications.
        if(!isOwner || !hasCreateAppPermission) 
        {
            throwException(RestoreValidationErrorCode.USER_PERMISSION_DENIED);
        }
    }
}
