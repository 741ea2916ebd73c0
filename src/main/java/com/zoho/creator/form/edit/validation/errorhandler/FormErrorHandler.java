/*
 * Contract for turning a form validation exception into a message for one flow.
 */
package com.zoho.creator.form.edit.validation.errorhandler;

import com.zoho.creator.form.edit.validation.FormValidationException;

public interface FormErrorHandler {
    String getMessage(FormValidationException ex);
}
