/*
 * Contract for turning a FormFieldError into message text.
 */
package com.zoho.creator.form.validation.error.messageprovider;

import com.zoho.creator.form.validation.error.FormFieldError;

public interface ErrorMessageProvider {
	public String getErrorMessage(FormFieldError fieldError);
}
