/*
 * Lists the reasons a workspace can fail deletion eligibility checks. Each constant loads its
 * numeric code and message from AuthErrorCodeConfig when the enum is initialised.
 */
package com.zoho.creator.authz.accountdeletion.validator;

import com.zoho.creator.authz.exception.AuthErrorCode;
import com.zoho.creator.authz.util.AuthErrorCodeConfig;

public enum ValidationFailureCode implements AuthErrorCode
{
    INVALID_WORKSPACE,
    NON_CREATOR_WORKSPACE,
    NON_CLOUD_WORKSPACE,
    WORKSPACE_NOT_RESERVED,
    INVALID_ACCESS_STATUS_AND_DELETION_STAGE,
    PAID_PLAN_NOT_ALLOWED,
    DIRECTORY_BUNDLE_EXISTS,
    ZOHO_ONE_BUNDLE_EXISTS,
    DATA_DELETION_ELIGIBILITY_CHECK_FAILED,
    UNAUTHORIZED_ACCESS;

    private final int code;
    private final String message;

    ValidationFailureCode()
    {
        // The definition is looked up by this enum's simple name and getErrorCode(). The result is
        // copied into final fields, so later calls do not repeat the lookup.
        AuthErrorCodeConfig.ErrorCodeDefinition errorCodeDefinition = AuthErrorCodeConfig.getErrorCodeDefinition(getClass().getSimpleName(), getErrorCode());
        this.code = errorCodeDefinition.getCode();
        this.message = errorCodeDefinition.getMessage();
    }

    @Override
    public int getCode()
    {
        return code;
    }

    @Override
    public String getMessage()
    {
        return message;
    }
}
