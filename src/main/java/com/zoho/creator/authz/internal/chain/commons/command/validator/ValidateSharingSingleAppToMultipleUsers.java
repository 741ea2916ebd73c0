/*
 * Runs pre-checks before one application is shared with a set of email addresses, reading and
 * writing a UserContextBase. For CREATOR_5 it first rejects apps whose share migration has
 * started, then checks whether the app owner is among the emails. For every version it then checks
 * for a publish in progress and for domain-restriction violations. Each check except the migration
 * one either throws a UserException or, when the matching skip flag in AppSharingConfig is set,
 * records an Error on the context and lets sharing continue. Checks run in a fixed order, so the
 * first failing check that throws decides the reported error.
 */
package com.zoho.creator.authz.internal.chain.commons.command.validator;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.config.AppSharingConfig;
import com.zoho.creator.authz.helper.AccountHelper;
import com.zoho.creator.authz.helper.AppHelper;
import com.zoho.creator.authz.helper.UserHelper;
import com.zoho.creator.authz.internal.chain.commons.Error;
import com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode;
import com.zoho.creator.authz.internal.chain.commons.Error.GeneralAppUserErrorCode;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.helper.AccountHelperImpl;
import com.zoho.creator.authz.internal.helper.AppHelperImpl;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.internal.processor.AppOwnerProcessorImpl;
import com.zoho.creator.authz.processor.AppOwnerProcessor;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ValidateSharingSingleAppToMultipleUsers implements Command {

    private final AccountHelper accountHelper = AccountHelperImpl.getInstance();
    private final UserHelper userHelper = UserHelperImpl.getInstance();
    private final AppHelper appHelper = AppHelperImpl.getInstance();
    private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
    private final AppOwnerProcessor appOwnerProcessor = AppOwnerProcessorImpl.getInstance();

    private final Long applicationId;
    private final Set<String> emails;
    private final OrgConstants.Version creatorVersion;
    /**
     * May be null; every skip flag then counts as false, so every failed check throws.
     */
    private final AppSharingConfig appSharingConfig;

    public ValidateSharingSingleAppToMultipleUsers(Long applicationId, Set<String> emails, OrgConstants.Version creatorVersion, AppSharingConfig appSharingConfig) {
        this.applicationId = applicationId;
        this.emails = emails;
        this.creatorVersion = creatorVersion;
        this.appSharingConfig = appSharingConfig;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        UserContextBase userContextBase = (UserContextBase) context;
        // Enum constants are singletons, so identity comparison is exact here.
        if (creatorVersion == OrgConstants.Version.CREATOR_5) {
            validateShareMigrationInApp();
            validateAppOwner(userContextBase);
        }
        // These two checks run for every version, after the CREATOR_5-only checks.
        validateAppPublishInProgress(userContextBase);
        validateDomainViolation(userContextBase);
        // False lets the enclosing chain carry on with the sharing commands.
        return false;
    }

    /**
     * This check has no skip flag, so a started share migration always throws.
     */
    private void validateShareMigrationInApp() throws Exception {
        if (appHelper.isShareMigrationInitiated(applicationId)) {
            Map<String, Object> errorInfo = new HashMap<>();
            errorInfo.put("APPLICATION_ID", applicationId);
            throw new UserException(GeneralAppUserErrorCode.CANNOT_ADD_USER_TO_SHARE_MIGRATION_INITIATED_APP, "Cannot share user to share migration initiated app.", errorInfo);
        }
    }

    private void validateAppOwner(UserContextBase userContextBase) throws UserException, DataAccessException {
        // Computed before the owner lookup; it only matters if the owner's email turns up in the
        // set.
        boolean skipAppOwnerUpdateError = (appSharingConfig != null && appSharingConfig.skipAppOwnerUpdateError());
        Long appOwnerUserId = appOwnerProcessor.getAppOwner(applicationId);
        // The owner is matched by email, because the requested users are identified by email
        // rather than by id.
        String appOwnerEmailId = zcAccountUsers.getEmailId(appOwnerUserId);
        if (emails.contains(appOwnerEmailId)) {
            ErrorCode operationRestrictedOnAppOwnerErrorCode = GeneralAppUserErrorCode.OPERATION_RESTRICTED_ON_APP_OWNER;
            Map<String, Object> errorInfo = new HashMap<>();
            errorInfo.put("APPLICATION_ID", applicationId);
            errorInfo.put("APP OWNER EMAIL", appOwnerEmailId);
            // With the skip flag set, nothing is thrown and the restriction is recorded as an
            // Error on the context. For example, a config returning true from
            // skipAppOwnerUpdateError adds OPERATION_RESTRICTED_ON_APP_OWNER and returns.
            if (!skipAppOwnerUpdateError) {
                throw new UserException(operationRestrictedOnAppOwnerErrorCode, "Cannot update privilege of app owner.", errorInfo);
            }
            Error error = new Error.Builder(operationRestrictedOnAppOwnerErrorCode).withErrorInfo(errorInfo).build();
            userContextBase.addError(error);
        }
    }

    private void validateAppPublishInProgress(UserContextBase userContext) throws Exception {
        // Read before the publish check so the throw-or-record choice below is a single branch.
        boolean skipSharingToPublishInProgressAppError = (appSharingConfig != null && appSharingConfig.skipSharingToPublishInProgressAppError());
        if (appHelper.isAppPublishInProgress(applicationId)) {
            ErrorCode cannotShareToPublishInProgressAppErrorCode = GeneralAppUserErrorCode.CANNOT_SHARE_TO_PUBLISH_IN_PROGRESS_APP;
            Map<String, Object> errorInfo = new HashMap<>();
            errorInfo.put("APPLICATION_ID", applicationId);
            // Throws unless the config asks to skip; otherwise the same code and info are recorded
            // on the context.
            if(!skipSharingToPublishInProgressAppError) {
                throw new UserException(cannotShareToPublishInProgressAppErrorCode, "Cannot share user to publish-in-progress app.", errorInfo);
            }
            Error error = new Error.Builder(cannotShareToPublishInProgressAppErrorCode).withErrorInfo(errorInfo).build();
            userContext.addError(error);
        }
    }

    private void validateDomainViolation(UserContextBase userContextBase) throws UserException, MetaException, DataAccessException {
        // Domain restriction is checked at two levels, and both must be on. The feature must be
        // allowed for the account, and the app must have restriction enabled; otherwise no emails
        // are examined.
        boolean isDomainRestrictionAllowed = accountHelper.isDomainRestrictionFeatureAllowed();
        boolean skipDomainViolationError = (appSharingConfig != null && appSharingConfig.skipDomainViolationError());
        if (isDomainRestrictionAllowed) {
            boolean isDomainRestrictionEnabledForApp = appHelper.isDomainRestrictionEnabled(applicationId);
            if (isDomainRestrictionEnabledForApp) {
                // Compares the requested emails' domains with the super admin's. An empty result
                // means every address matches and the check passes.
                Set<String> mismatchedDomainEmails = userHelper.getMismatchingDomainEmailsWithSuperAdmin(emails);
                if (!mismatchedDomainEmails.isEmpty()) {
                    ErrorCode domainPolicyViolationErrorCode = GeneralAppUserErrorCode.DOMAIN_POLICY_VIOLATION;
                    Map<String, Object> errorInfo = new HashMap<>();
                    errorInfo.put("APPLICATION_ID", applicationId);
                    // The full mismatched set goes into the error info, so one error covers all
                    // offending addresses.
                    errorInfo.put("MISMATCHED_DOMAIN_EMAILS", mismatchedDomainEmails);
                    if (!skipDomainViolationError) {
                        throw new UserException(domainPolicyViolationErrorCode, "Cannot share users with different domain to domain restricted app.", errorInfo);
                    }
                    Error error = new Error.Builder(domainPolicyViolationErrorCode).withErrorInfo(errorInfo).build();
                    userContextBase.addError(error);
                }
            }
        }
    }

}
