/*
 * Checks whether the requesting user may restore a backup, using the rule chosen by the
 * viaAccountSetup flag given at construction.
 */
package com.zoho.creator.dmo.validator;

import com.zoho.creator.dmo.api.BackupDetailsApi;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.RestoreRequest;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

public class C5RestoreRequestValidator extends RestoreRequestValidator
{
	private boolean viaAccountSetup;
	
	public C5RestoreRequestValidator(RestoreRequest restoreRequest, boolean viaAccountSetup)
	{
		super(restoreRequest);
		this.viaAccountSetup = viaAccountSetup;
	}
	
	/**
	 * Through account setup, the user needs setup permission. Otherwise the backup's details are
	 * loaded to find its application, and the user must be an administrator or developer of it.
	 * Either failure is reported through throwException with USER_PERMISSION_DENIED.
	 */
	protected void validateUserPermission() throws Exception
	{
		if(viaAccountSetup)
		{
			if(!ZCAccountUsers.getInstance().isSetupPermitted(restoreRequest.getRequestedUserId()))
			{
				throwException(RestoreRequestValidationException.RestoreValidationErrorCode.USER_PERMISSION_DENIED);	
			}	
		}
		else 
		{
			BackupDetails backupDetails = BackupDetailsApi.getInstance().getBackupDetails(restoreRequest.getBackupId());
			ZCAppResource appResource = MetaManagerBeanImpl.getInstance().getResource(backupDetails.getApplicationId());
			if(!appResource.isAdministrator(restoreRequest.getRequestedUserId()) && !appResource.isDeveloper(restoreRequest.getRequestedUserId()))
			{
				throwException(RestoreRequestValidationException.RestoreValidationErrorCode.USER_PERMISSION_DENIED);	
			}
		}
	}
}
