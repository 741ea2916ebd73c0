package com.zoho.creator.form.validation.validator;

import com.zoho.creator.form.validation.ValidationConfig;
import com.zoho.creator.form.validation.error.messageprovider.ErrorMessageProvider;

/**
 * Validator chosen for third-party (integration) forms. Their fields get the same per-field checks
 * as native forms, under the caller's validation config.
 */
public class IntegrationFormDataValidator extends FormDataValidatorImpl {

	public IntegrationFormDataValidator(ValidationConfig validationConfig, ErrorMessageProvider errorMessageProvider) {
		super(validationConfig, errorMessageProvider);
	}
}
