/*
 * Gives an immutable implementation of PreConditionResult. Construction checks that a result which
 * is not met has an error code, and equality, hashing and the string form all use both fields.
 */
package com.zoho.creator.authz.common.precondition;

import com.google.common.base.Preconditions;
import com.zoho.creator.authz.exception.AuthErrorCode;

import java.util.Objects;

public class PreConditionResultImpl implements PreConditionResult {
    private final boolean isPreConditionMet;
    private final AuthErrorCode errorCode;

    /**
     * Passing true gives a success result. Passing false throws, because the error code is then
     * null.
     */
    public PreConditionResultImpl(boolean isPreConditionMet) {
        this(isPreConditionMet, null);
    }

    protected PreConditionResultImpl(boolean result, AuthErrorCode errorCode) {
        isPreConditionMet = result;
        this.errorCode = errorCode;

        // Validation runs after both fields are set, so no instance ever exists in the not-met
        // state with a null error code.
        validate();
    }

    private void validate() {
        if (isPreConditionMet == false) {
            Preconditions.checkNotNull(errorCode, "'" + "errorCode" + "' argument can't be 'null'");
        }
    }

    @Override
    public boolean isPreConditionMet() {
        return isPreConditionMet;
    }

    @Override
    public AuthErrorCode getErrorCode() {
        return errorCode;
    }

    @Override
    public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            PreConditionResultImpl that = (PreConditionResultImpl) o;
            // The error codes are compared with ==, so two results are equal only when they hold
            // the identical code instance, as they do for the same enum constant.
            return isPreConditionMet == that.isPreConditionMet && errorCode == that.errorCode;
    }

    @Override
    public int hashCode() {
        return Objects.hash(isPreConditionMet, errorCode);
    }

    @Override
    public String toString() {
        return "PreConditionResultImpl{" + "isPreConditionMet='" + isPreConditionMet + '\'' + ", errorCode='" + errorCode + '\'' + '}';
    }
}
