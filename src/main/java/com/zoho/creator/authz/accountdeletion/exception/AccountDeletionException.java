/*
 * Deletion failure that pairs each error code with a code number and a message defined in
 * AuthErrorCodeConfig. The constructors differ only in which of message arguments, extra error
 * info and a cause they pass on to AuthorizationException. The message always comes from the error
 * code, either as stored or through getMessage(args). Each enum constant resolves its definition
 * once, when InternalErrorCode is first initialized.
 */
package com.zoho.creator.authz.accountdeletion.exception;

import com.zoho.creator.authz.exception.AuthErrorCode;
import com.zoho.creator.authz.exception.AuthorizationException;
import com.zoho.creator.authz.util.AuthErrorCodeConfig;

import java.util.Map;

public class AccountDeletionException extends AuthorizationException {

    public AccountDeletionException(InternalErrorCode errorCode) {
        super(errorCode, errorCode.getMessage());
    }

    public AccountDeletionException(InternalErrorCode errorCode, Throwable cause) {
        super(errorCode, errorCode.getMessage(), cause);
    }

    public AccountDeletionException(InternalErrorCode errorCode, Map<String, Object> errorInfo) {
        super(errorCode, errorCode.getMessage(), errorInfo);
    }

    public AccountDeletionException(InternalErrorCode errorCode, Map<String, Object> errorInfo, Throwable cause) {
        super(errorCode, errorCode.getMessage(), errorInfo, cause);
    }

    /**
     * Java prefers fixed-arity overloads, so a call with a single Throwable or a single Map binds
     * to the constructors above, and that value becomes the cause or the error info rather than a
     * message argument. For example, new AccountDeletionException(code, e) with an exception e
     * uses the stored message unformatted and sets e as the cause.
     */
    public AccountDeletionException(InternalErrorCode errorCode, Object... args) {
        super(errorCode, errorCode.getMessage(args));
    }

    public AccountDeletionException(InternalErrorCode errorCode, Throwable cause, Object... args) {
        super(errorCode, errorCode.getMessage(args), cause);
    }

    public AccountDeletionException(InternalErrorCode errorCode, Map<String, Object> errorInfo, Object... args) {
        super(errorCode, errorCode.getMessage(args), errorInfo);
    }

    public AccountDeletionException(InternalErrorCode errorCode, Map<String, Object> errorInfo, Throwable cause,
                                    Object... args) {
        super(errorCode, errorCode.getMessage(args), errorInfo, cause);
    }

    public enum InternalErrorCode implements AuthErrorCode {

        ACCOUNT_DATA_DELETION_EXCEPTION,
        ANALYTICS_SERVICE_DATA_DELETION_EXCEPTION,
        BACKUP_ACCOUNT_DATA_EXCEPTION,
        CLIENT_PORTAL_DATA_DELETION_EXCEPTION,
        CONFIRMED_USERS_DATA_DELETION_EXCEPTION,
        CREATOR_BUNDLE_SERVICE_DATA_DELETION_EXCEPTION,
        CREATOR_BUNDLE_SERVICE_PRE_CONDITION_CHECK_EXCEPTION,
        DATA_DELETION_TASK_EXCEPTION,
        DELETE_SHARED_USERS_DATA_EXCEPTION,
        DELETION_EMAIL_NOTIFICATION_EXCEPTION,
        DELETION_STAGE_UPDATE_EXCEPTION,
        DFS_SERVICE_DATA_DELETION_EXCEPTION,
        EMAIL_NOTIFICATION_TASK_EXCEPTION,
        GROUPS_DATA_DELETION_EXCEPTION,
        PENDING_USERS_DATA_DELETION_EXCEPTION,
        PUBLIC_DB_DATA_DELETION_EXCEPTION,
        SAS_DELETION_EXCEPTION,
        SERVICE_ORG_CHECK_EXCEPTION,
        SERVICE_ORG_DATA_DELETION_EXCEPTION,
        SIGMA_SERVICE_DATA_DELETION_EXCEPTION,
        STRATUS_SERVICE_SCHEDULER_EXCEPTION,
        TRANS_MAIL_NOT_PROCESSED_EXCEPTION,
        UPDATE_DEFAULT_WORKSPACE_EXCEPTION,
        WORKSPACE_DATA_DELETION_EXCEPTION,
        ZEPTO_MAIL_DELETION_EXCEPTION,
        ZOHO_CHECKOUT_DELETION_EXCEPTION,
        ZFS_SERVICE_DATA_DELETION_EXCEPTION,
        CREATOR_USER_RETRIEVAL_EXCEPTION,
        DELETE_SUPER_ADMIN_AND_DISSOCIATE_WORKSPACE_EXCEPTION,
        LOGS_DATA_DELETION_PRE_CONDITION_CHECK_EXCEPTION,
        LOGS_DATA_DELETION_EXCEPTION,
        ADHOC_META_DELETION_INVALID_WORKSPACE,
        ADHOC_META_DELETION_NON_CREATOR_WORKSPACE,
        ADHOC_META_DELETION_WORKSPACE_NOT_RESERVED,
        ADHOC_META_DELETION_INVALID_DELETION_STAGE,
        ADHOC_META_DELETION_PAID_PLAN_NOT_ALLOWED,
        ADHOC_META_DELETION_DIRECTORY_BUNDLE_EXISTS,
        ADHOC_META_DELETION_ZOHO_ONE_BUNDLE_EXISTS,
        ADHOC_DATA_DELETION_ELIGIBILITY_CHECK_FAILED,
        MARK_ACCOUNT_FOR_DELETION_EXCEPTION,
        DATA_TABLES_DROP_ACTION_KNOWN_EXCEPTION,
        ADHOC_ACCOUNT_DELETION_FAILED(),
        APPTICS_SERVICE_DATA_DELETION_EXCEPTION(),
        STAR_ACCOUNT_DELETION_TASK_EXCEPTION()
        ;

        private final int code;
        private final String message;

        /**
         * Looks up the definition under the enclosing class's simple name, here
         * AccountDeletionException, together with the constant's getErrorCode value, so constants
         * with the same name in another exception enum get their own definitions. The key holds
         * only while getClass() is the enum class itself; a constant given its own body would
         * become an anonymous subclass whose enclosing class is InternalErrorCode. Because this
         * runs during class initialization, an exception from the lookup leaves the whole enum
         * unusable.
         */
        InternalErrorCode() {
            AuthErrorCodeConfig.ErrorCodeDefinition errorCodeDefinition = AuthErrorCodeConfig
                    .getErrorCodeDefinition(getClass().getEnclosingClass().getSimpleName(),
                            getErrorCode());
            this.code = errorCodeDefinition.getCode();
            this.message = errorCodeDefinition.getMessage();
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }

    }
}
