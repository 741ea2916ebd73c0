/*
 * Sanitizes and then validates one field value at a time for every field kind, all through one
 * private helper. The shared simple sanitizer first converts a non-null value, and a null value
 * for multi-select fields is replaced with an empty list. The validator then checks the final
 * value; a failure surfaces as an exception, otherwise the converted value is returned. The
 * constructors decide only which validator is used: either one passed in, or a
 * FormDataValidatorImpl with ZFS validation allowed and a chosen error message provider.
 */
package com.zoho.creator.form.recordmodel.sanitizer.common;

import com.zoho.creator.cpaimpl.sanitizer.DataSanitizerImpl;
import com.zoho.creator.form.recordmodel.sanitizer.SimpleFormDataSanitizer;
import com.zoho.creator.form.validation.ValidationConfig;
import com.zoho.creator.form.validation.error.messageprovider.ErrorMessageProvider;
import com.zoho.creator.form.validation.error.messageprovider.UIErrorMessageProvider;
import com.zoho.creator.form.validation.validator.FormDataValidator;
import com.zoho.creator.form.validation.validator.FormDataValidatorImpl;
import com.zoho.creator.metaobject.instance.ZCAutoNumberField;
import com.zoho.creator.metaobject.instance.ZCBarcodeField;
import com.zoho.creator.metaobject.instance.ZCBigTextField;
import com.zoho.creator.metaobject.instance.ZCCurrencyField;
import com.zoho.creator.metaobject.instance.ZCDateField;
import com.zoho.creator.metaobject.instance.ZCDecisionField;
import com.zoho.creator.metaobject.instance.ZCEmailField;
import com.zoho.creator.metaobject.instance.ZCFileUploadField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.instance.ZCFormulaField;
import com.zoho.creator.metaobject.instance.ZCImageField;
import com.zoho.creator.metaobject.instance.ZCLinkField;
import com.zoho.creator.metaobject.instance.ZCMediaField;
import com.zoho.creator.metaobject.instance.ZCNumberField;
import com.zoho.creator.metaobject.instance.ZCPhoneField;
import com.zoho.creator.metaobject.instance.ZCRelatedField;
import com.zoho.creator.metaobject.instance.ZCRichTextField;
import com.zoho.creator.metaobject.instance.ZCSelectField;
import com.zoho.creator.metaobject.instance.ZCSimpleTextField;
import com.zoho.creator.metaobject.instance.ZCSubFormField;
import com.zoho.creator.metaobject.instance.ZCTimeField;
import com.zoho.creator.metaobject.instance.ZCURLField;
import com.zoho.creator.metaobject.instance.ZCUserField;

import java.util.ArrayList;
import java.util.Locale;

public class FormDataSanitizer extends DataSanitizerImpl{
	
	/**
	 * Fixed at construction; every per-field method validates through it.
	 */
	private FormDataValidator validator;
	/**
	 * Typed by the fully qualified interface because this class shares its simple name. It is the
	 * same interface the workflow template sanitizer implements, and it is always set to what
	 * SimpleFormDataSanitizer.getInstance() returns.
	 */
	private com.zoho.creator.form.recordmodel.sanitizer.FormDataSanitizer sanitizer;
	
	/**
	 * Uses the given validator as is, so its configuration, including whether ZFS validation is
	 * on, is the caller's choice.
	 */
	public FormDataSanitizer(FormDataValidator formDataValidator) {
		validator = formDataValidator;
		sanitizer = SimpleFormDataSanitizer.getInstance();
	}
	
	public FormDataSanitizer(ErrorMessageProvider errorMessageProvider) {
		// A fresh config for each instance, with ZFS validation switched on before the validator
		// is built from it.
		ValidationConfig validationConfig = new ValidationConfig();
		validationConfig.allowZFSValidation();
		validator = new FormDataValidatorImpl(validationConfig, errorMessageProvider);
		sanitizer = SimpleFormDataSanitizer.getInstance();
	}
	
	public FormDataSanitizer() {
		// Chains to the locale constructor with Locale.ENGLISH, which then wraps that locale in a
		// UI error message provider.
		this(Locale.ENGLISH);
	}
	
	public FormDataSanitizer(Locale locale) {
		// UI messages are the default when building from a locale; the Deluge wrapper calls the
		// provider constructor directly to get Deluge messages instead.
		this( new UIErrorMessageProvider(locale));
	}
	
	/**
	 * Sanitizing runs before validating, so the validator always checks the converted value, and
	 * that same value is returned.
	 */
	private Object sanitizeAndValidate(ZCFormField zcFormField, Object value) throws Exception {
		if (value == null) {
			// Null is never handed to the sanitizer. For multi-select or multi-select system
			// lookup fields it becomes an empty ArrayList, so both validation and the caller see
			// an empty collection; for other fields null is validated and returned as null.
			if(zcFormField.isMultiSelectField() || zcFormField.isMultiSelectSystemLookupField()) {
				value = new ArrayList<Object>();
			}
		} else {
			value = sanitizer.sanitize(zcFormField, value);
		}
		// The validator's result is not used; it can only stop the call by throwing, in which case
		// no value is returned.
		validator.validate(zcFormField, value);
		return value;
	}
	
	/**
	 * Record status is handled as a number field through the same helper.
	 */
	@Override
	public Object validateAndSanitizeRecordStatusField(ZCNumberField zcNumberField, Object value)
			throws Exception {
		return sanitizeAndValidate(zcNumberField, value);
	}

	@Override
	public Object validateAndSanitizeTextField(ZCSimpleTextField zcSimpleTextField, Object value)
			throws Exception {
		return sanitizeAndValidate(zcSimpleTextField, value);
	}

	@Override
	public Object validateAndSanitizeMultilineField(ZCBigTextField zcSimpleTextField, Object value)
			throws Exception {
		return sanitizeAndValidate(zcSimpleTextField, value);
	}

	/**
	 * Password shares the text field type and path; nothing here treats it differently from plain
	 * text.
	 */
	@Override
	public Object validateAndSanitizePasswordField(ZCSimpleTextField zcSimpleTextField, Object value)
			throws Exception {
		return sanitizeAndValidate(zcSimpleTextField, value);
	}

	@Override
	public Object validateAndSanitizePhoneNumberField(ZCPhoneField zcPhoneField, Object value)
			throws Exception {
		return sanitizeAndValidate(zcPhoneField, value);
	}

	@Override
	public Object validateAndSanitizeEmailField(ZCEmailField zcEmailField, Object value)
			throws Exception {
		return sanitizeAndValidate(zcEmailField, value);
	}

	/**
	 * Signature and image take the same image field type, as does the multi-image method further
	 * down.
	 */
	@Override
	public Object validateAndSanitizeSignatureField(ZCImageField zcImageField, Object value)
			throws Exception {
		return sanitizeAndValidate(zcImageField, value);
	}

	@Override
	public Object validateAndSanitizeImageField(ZCImageField zcImageField, Object value)
			throws Exception {
		return sanitizeAndValidate(zcImageField, value);
	}
	
	@Override
	public Object validateAndSanitizeURLField(ZCURLField zcurlField, Object value)
			throws Exception {
		return sanitizeAndValidate(zcurlField, value);
	}

	/**
	 * Audio and video share the media field type and the same path.
	 */
	@Override
	public Object validateAndSanitizeAudioField(ZCMediaField zcMediaField, Object value)
			throws Exception {
		return sanitizeAndValidate(zcMediaField, value);
	}

	@Override
	public Object validateAndSanitizeVideoField(ZCMediaField zcMediaField, Object value)
			throws Exception {
		return sanitizeAndValidate(zcMediaField, value);
	}

	@Override
	public Object validateAndSanitizeFileUploadField(ZCFileUploadField zcFileUploadField, Object value)
			throws Exception {
		return sanitizeAndValidate(zcFileUploadField, value);
	}

	@Override
	public Object validateAndSanitizeRichTextField(ZCRichTextField zcRichTextField, Object value)
			throws Exception {
		return sanitizeAndValidate(zcRichTextField, value);
	}

	/**
	 * Simple number, decimal and percentage all pass a number field; any differences between them
	 * rest on the field and the shared sanitizer, not on this method.
	 */
	@Override
	public Object validateAndSanitizeSimpleNumberField(ZCNumberField zcNumberField, Object value)
			throws Exception {
		return sanitizeAndValidate(zcNumberField, value);
	}

	@Override
	public Object validateAndSanitizeDecimalField(ZCNumberField zcNumberField, Object value)
			throws Exception {
		return sanitizeAndValidate(zcNumberField, value);
	}

	@Override
	public Object validateAndSanitizePercentageField(ZCNumberField zcNumberField, Object value)
			throws Exception {
		return sanitizeAndValidate(zcNumberField, value);
	}

	@Override
	public Object validateAndSanitizeCurrencyField(ZCCurrencyField zcCurrencyField, Object value)
			throws Exception {
		return sanitizeAndValidate(zcCurrencyField, value);
	}

	@Override
	public Object validateAndSanitizeAutoNumberField(ZCAutoNumberField zcAutoNumberField, Object value)
			throws Exception {
		return sanitizeAndValidate(zcAutoNumberField, value);
	}

	/**
	 * Script fields are validated like any other field, using the formula field.
	 */
	@Override
	public Object validateAndSanitizeScriptField(ZCFormulaField zcFormulaField, Object value)
			throws Exception {
		return sanitizeAndValidate(zcFormulaField, value);
	}

	@Override
	public Object validateAndSanitizeBarcodeField(ZCBarcodeField zcBarcodeField, Object value)
			throws Exception {
		return sanitizeAndValidate(zcBarcodeField, value);
	}

	@Override
	public Object validateAndSanitizeDecisionBoxField(ZCDecisionField zcDecisionField, Object value)
			throws Exception {
		return sanitizeAndValidate(zcDecisionField, value);
	}

	@Override
	public Object validateAndSanitizeInlineSingleSelectField(ZCSelectField zcSelectField, Object value)
			throws Exception {
		return sanitizeAndValidate(zcSelectField, value);
	}

	/**
	 * Time has its own field type; date and date-time below share the date field.
	 */
	@Override
	public Object validateAndSanitizeTimeField(ZCTimeField zcTimeField, Object value)
			throws Exception {
		return sanitizeAndValidate(zcTimeField, value);
	}

	@Override
	public Object validateAndSanitizeDateField(ZCDateField zcDateField, Object value)
			throws Exception {
		return sanitizeAndValidate(zcDateField, value);
	}

	@Override
	public Object validateAndSanitizeDateTimeField(ZCDateField zcDateField, Object value)
			throws Exception {
		return sanitizeAndValidate(zcDateField, value);
	}

	/**
	 * Integration, selection multi-select and both lookups take a related field; only those whose
	 * field reports multi-select turn a null into an empty list.
	 */
	@Override
	public Object validateAndSanitizeIntegrationField(ZCRelatedField zcRelatedField, Object value)
			throws Exception {
		return sanitizeAndValidate(zcRelatedField, value);
	}

	@Override
	public Object validateAndSanitizeSelectionMSField(ZCRelatedField zcRelatedField, Object value)
			throws Exception {
		return sanitizeAndValidate(zcRelatedField, value);
	}

	@Override
	public Object validateAndSanitizeSSLookupField(ZCRelatedField zcRelatedField, Object value)
			throws Exception {
		return sanitizeAndValidate(zcRelatedField, value);
	}

	@Override
	public Object validateAndSanitizeMSLookupField(ZCRelatedField zcRelatedField, Object value)
			throws Exception {
		return sanitizeAndValidate(zcRelatedField, value);
	}

	/**
	 * A subform value is validated as one value against the subform field.
	 */
	@Override
	public Object validateAndSanitizeSubformField(ZCSubFormField zcSubFormField, Object value)
			throws Exception {
		return sanitizeAndValidate(zcSubFormField, value);
	}

	/**
	 * Single and multi system lookups share the user field type; the multi one gets the empty-list
	 * default on null when the field flags itself as a multi-select system lookup.
	 */
	@Override
	public Object validateAndSanitizeSSSystemLookupField(ZCUserField zcUserField, Object value)
			throws Exception {
		return sanitizeAndValidate(zcUserField, value);
	}

	@Override
	public Object validateAndSanitizeMSSystemLookupField(ZCUserField zcUserField, Object value)
			throws Exception {
		return sanitizeAndValidate(zcUserField, value);
	}

	/**
	 * Single and multi link fields share the link field type.
	 */
	@Override
	public Object validateAndSanitizeSSLinkField(ZCLinkField zcLinkField, Object value)
			throws Exception {
		return sanitizeAndValidate(zcLinkField, value);
	}

	@Override
	public Object validateAndSanitizeMSLinkField(ZCLinkField zcLinkField, Object value)
			throws Exception {
		return sanitizeAndValidate(zcLinkField, value);
	}

	/**
	 * Multi file upload and multi image reuse the single-value field types; a null becomes an
	 * empty list only if the field reports itself as multi-select.
	 */
	@Override
	public Object validateAndSanitizeMultiFileUploadField(ZCFileUploadField zcFileUploadField, Object value)
			throws Exception {
		return sanitizeAndValidate(zcFileUploadField, value);
	}

	@Override
	public Object validateAndSanitizeMultiImageField(ZCImageField zcImageField, Object value)
			throws Exception {
		return sanitizeAndValidate(zcImageField, value);
	}

}
