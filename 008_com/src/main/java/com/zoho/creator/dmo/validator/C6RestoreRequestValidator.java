/*
 * Supplies the permission check that RestoreRequestValidator.validate runs second. Only super
 * admins and account administrators pass; any other user gets a RestoreRequestValidationException
 * with USER_PERMISSION_DENIED (4003).
 */
package com.zoho.creator.dmo.validator;

import com.zoho.creator.dmo.util.RestoreRequest;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

public class C6RestoreRequestValidator extends RestoreRequestValidator {

    public C6RestoreRequestValidator(RestoreRequest restoreRequest) {
        super(restoreRequest);
    }

    protected void validateUserPermission() throws Exception {
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        if(!(zcAccountUsers.isSuperAdmin(restoreRequest.getRequestedUserId()) || zcAccountUsers.isAccountAdministrator(restoreRequest.getRequestedUserId()))){
            throwException(RestoreRequestValidationException.RestoreValidationErrorCode.USER_PERMISSION_DENIED);
        }
    }


}
