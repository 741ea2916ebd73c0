/*
 * Signals that a workspace failed an account deletion eligibility check. It carries a
 * ValidationFailureCode and passes the message, an optional error-info map and an optional cause
 * to AuthorizationException.
 */
package com.zoho.creator.authz.accountdeletion.validator;

import com.zoho.creator.authz.exception.AuthorizationException;

import java.util.Map;

public class AccountDeletionValidationException extends AuthorizationException
{

    public AccountDeletionValidationException(ValidationFailureCode validationFailureCode, String message) {
        super(validationFailureCode, message);
    }

    /**
     * Uses the code's configured message as the exception message, so callers need pass only the
     * code.
     */
    public AccountDeletionValidationException(ValidationFailureCode validationFailureCode) {
        super(validationFailureCode, validationFailureCode.getMessage());
    }

    public AccountDeletionValidationException(ValidationFailureCode validationFailureCode, String message, Throwable cause) {
        super(validationFailureCode, message, cause);
    }

    /**
     * Forwards an extra errorInfo map to the superclass along with the code and message.
     */
    public AccountDeletionValidationException(ValidationFailureCode validationFailureCode, String message, Map<String, Object> errorInfo) {
        super(validationFailureCode, message, errorInfo);
    }

    public AccountDeletionValidationException(ValidationFailureCode validationFailureCode, String message, Map<String, Object> errorInfo, Throwable cause) {
        super(validationFailureCode, message, errorInfo, cause);
    }
}
