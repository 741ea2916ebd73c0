package com.zoho.creator.authz.accountdeletion.validator;

import com.google.common.base.Preconditions;

import java.util.Objects;

/**
 * Represents the result of an account deletion validation, indicating success or failure with an associated code.
 */
public final class ValidationResult
{

    /**
     * Success carries no code, so one shared instance is returned every time. Each failure is a
     * new instance carrying its code.
     */
    private static final ValidationResult SUCCESS = new ValidationResult(true, null);

    private final boolean isValidationSuccessful;
    private final ValidationFailureCode validationFailureCode;

    private ValidationResult(boolean isValidationSuccessful, ValidationFailureCode validationFailureCode)
    {
        this.isValidationSuccessful = isValidationSuccessful;
        this.validationFailureCode = validationFailureCode;
    }

    /**
     * Creates a successful validation result.
     *
     * @return ValidationResult indicating success.
     */
    public static ValidationResult success()
    {
        return SUCCESS;
    }

    /**
     * Creates a failed validation result with the specified error code.
     *
     * @param validationFailureCode The error code describing the validation failure.
     * @return ValidationResult indicating failure.
     */
    public static ValidationResult failure(ValidationFailureCode validationFailureCode)
    {
        // A null code is rejected with NullPointerException. As a result, getValidationFailureCode
        // returns null only for success.
        Preconditions.checkNotNull(validationFailureCode,"validationFailureCode code should not be null");
        return new ValidationResult(false, validationFailureCode);
    }

    /**
     * Checks if the validation was successful.
     *
     * @return true if successful, false otherwise.
     */
    public boolean isSuccess()
    {
        return isValidationSuccessful;
    }

    /**
     * Gets the validation error code, if validation failed.
     *
     * @return ValidationFailureCode if failed, null if successful.
     */
    public ValidationFailureCode getValidationFailureCode()
    {
        return validationFailureCode;
    }

    @Override
    public boolean equals(Object o)
    {
        // Equality is by value: two failures with the same code are equal, and success compares
        // equal only to success.
        if (o == null || getClass() != o.getClass()) return false;
        ValidationResult that = (ValidationResult) o;
        return isValidationSuccessful == that.isValidationSuccessful && Objects.equals(validationFailureCode, that.validationFailureCode);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(isValidationSuccessful, validationFailureCode);
    }

    @Override
    public String toString()
    {
        return "ValidationResult{" + "isValidationSuccessful=" + isValidationSuccessful + ", validationFailureCode=" + validationFailureCode + '}';
    }
}
