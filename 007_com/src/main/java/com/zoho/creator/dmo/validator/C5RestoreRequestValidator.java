/*
 * Decides whether the user who asked for a restore may perform it. The rule is picked at
 * construction: either the account-setup permission check on the requesting user, or an
 * app-maintainer check against the application the backup belongs to.
 */
package com.zoho.creator.dmo.validator;

import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.dmo.api.BackupDetailsApi;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.RestoreRequest;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

public class C5RestoreRequestValidator extends RestoreRequestValidator {

	/**
	 * Fixed for the life of the validator; it alone selects which permission rule
	 * validateUserPermission applies.
	 */
	private boolean viaAccountSetup;
	
	public C5RestoreRequestValidator(RestoreRequest restoreRequest, boolean viaAccountSetup) {
		super(restoreRequest);
		this.viaAccountSetup = viaAccountSetup;
	}
	
	@Override
	protected void validateUserPermission() throws Exception {
		
		if(viaAccountSetup) {
			if(!ZCAccountUsers.getInstance().isSetupPermitted(restoreRequest.getRequestedUserId())) {
				throwException(RestoreRequestValidationException.RestoreValidationErrorCode.USER_PERMISSION_DENIED);
			}
		} else {
			// The application id comes from the stored backup record, not the request, so the
			// maintainer check targets the app the backup was taken from.
			BackupDetails backupDetails = BackupDetailsApi.getInstance().getBackupDetails(restoreRequest.getBackupId());
			if(!AppUserHelperImpl.getInstance().isAppMaintainer(backupDetails.getApplicationId(), restoreRequest.getRequestedUserId(), AppUser.APP_MAINTAINER)) {
				throwException(RestoreRequestValidationException.RestoreValidationErrorCode.USER_PERMISSION_DENIED);
			}
		}
	}
}
