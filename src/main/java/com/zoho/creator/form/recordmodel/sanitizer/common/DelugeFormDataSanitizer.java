/*
 * Exposes form field sanitizing through the Deluge sanitizer base type by passing every per-field
 * call, unchanged, to one wrapped common FormDataSanitizer and returning its result. The wrapped
 * sanitizer is built with a Deluge error message provider. Values are therefore converted and
 * validated exactly as in that class, but validation messages come from the Deluge provider in the
 * chosen locale. The meta cache holder is handed straight to the wrapped instance and is not kept
 * here.
 */
package com.zoho.creator.form.recordmodel.sanitizer.common;

import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.cpaimpl.sanitizer.DelugeDataSanitizer;
import com.zoho.creator.form.validation.error.messageprovider.DelugeErrorMessageProvider;
import com.zoho.creator.metaobject.instance.ZCAutoNumberField;
import com.zoho.creator.metaobject.instance.ZCBarcodeField;
import com.zoho.creator.metaobject.instance.ZCBigTextField;
import com.zoho.creator.metaobject.instance.ZCCurrencyField;
import com.zoho.creator.metaobject.instance.ZCDateField;
import com.zoho.creator.metaobject.instance.ZCDecisionField;
import com.zoho.creator.metaobject.instance.ZCEmailField;
import com.zoho.creator.metaobject.instance.ZCFileUploadField;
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

import java.util.Locale;

public class DelugeFormDataSanitizer extends DelugeDataSanitizer {
	
	/**
	 * Set once by a constructor and used by every override; all the work happens in its
	 * sanitize-then-validate step.
	 */
	private FormDataSanitizer formDataSanitizer;
	
	/**
	 * With no locale given, the error messages are built for Locale.ENGLISH.
	 */
	public DelugeFormDataSanitizer() {
		formDataSanitizer = new FormDataSanitizer(new DelugeErrorMessageProvider(Locale.ENGLISH));
	}
	
	/**
	 * The locale goes only to the error message provider; here it does not change how values are
	 * converted.
	 */
	public DelugeFormDataSanitizer(Locale locale) {
		formDataSanitizer = new FormDataSanitizer(new DelugeErrorMessageProvider(locale));
	}
	
	/**
	 * Stores nothing locally; the holder is passed on to the wrapped sanitizer, so later calls
	 * here run with whatever that instance holds.
	 */
	@Override
	public void setMetaCacheHolder(MetaCacheHolder metaCacheHolder) {
		formDataSanitizer.setMetaCacheHolder(metaCacheHolder);
	}

	/**
	 * Record status takes a number field and follows the same path as other fields: the simple
	 * sanitizer converts a non-null value, then the validator checks the result and signals
	 * failure by throwing.
	 */
	@Override
	public Object validateAndSanitizeRecordStatusField(ZCNumberField zcNumberField, Object value) throws Exception {
		return formDataSanitizer.validateAndSanitizeRecordStatusField(zcNumberField, value);
	}

	@Override
	public Object validateAndSanitizeTextField(ZCSimpleTextField zcSimpleTextField, Object value) throws Exception {
		return formDataSanitizer.validateAndSanitizeTextField(zcSimpleTextField, value);
	}

	@Override
	public Object validateAndSanitizeMultilineField(ZCBigTextField zcBigTextField, Object value) throws Exception {
		return formDataSanitizer.validateAndSanitizeMultilineField(zcBigTextField, value);
	}

	/**
	 * Password values are handled the same way as plain text, with the same field type.
	 */
	@Override
	public Object validateAndSanitizePasswordField(ZCSimpleTextField zcSimpleTextField, Object value) throws Exception {
		return formDataSanitizer.validateAndSanitizePasswordField(zcSimpleTextField, value);
	}

	@Override
	public Object validateAndSanitizePhoneNumberField(ZCPhoneField zcPhoneField, Object value) throws Exception {
		return formDataSanitizer.validateAndSanitizePhoneNumberField(zcPhoneField, value);
	}

	@Override
	public Object validateAndSanitizeEmailField(ZCEmailField zcEmailField, Object value) throws Exception {
		return formDataSanitizer.validateAndSanitizeEmailField(zcEmailField, value);
	}

	/**
	 * Signature, image and multi-image fields all pass an image field down the same shared path.
	 */
	@Override
	public Object validateAndSanitizeSignatureField(ZCImageField zcImageField, Object value) throws Exception {
		return formDataSanitizer.validateAndSanitizeSignatureField(zcImageField, value);
	}

	@Override
	public Object validateAndSanitizeURLField(ZCURLField zcurlField, Object value) throws Exception {
		return formDataSanitizer.validateAndSanitizeURLField(zcurlField, value);
	}

	@Override
	public Object validateAndSanitizeRichTextField(ZCRichTextField zcRichTextField, Object value) throws Exception {
		return formDataSanitizer.validateAndSanitizeRichTextField(zcRichTextField, value);
	}

	/**
	 * Simple number, decimal and percentage all forward the same number field type, so any
	 * difference in handling comes from the field itself inside the wrapped sanitizer, not from
	 * which method is called.
	 */
	@Override
	public Object validateAndSanitizeSimpleNumberField(ZCNumberField zcNumberField, Object value) throws Exception {
		return formDataSanitizer.validateAndSanitizeSimpleNumberField(zcNumberField, value);
	}

	@Override
	public Object validateAndSanitizeDecimalField(ZCNumberField zcNumberField, Object value) throws Exception {
		return formDataSanitizer.validateAndSanitizeDecimalField(zcNumberField, value);
	}

	@Override
	public Object validateAndSanitizePercentageField(ZCNumberField zcNumberField, Object value) throws Exception {
		return formDataSanitizer.validateAndSanitizePercentageField(zcNumberField, value);
	}

	/**
	 * Currency takes its own field type rather than the number field, but is forwarded the same
	 * way.
	 */
	@Override
	public Object validateAndSanitizeCurrencyField(ZCCurrencyField zcCurrencyField, Object value) throws Exception {
		return formDataSanitizer.validateAndSanitizeCurrencyField(zcCurrencyField, value);
	}

	@Override
	public Object validateAndSanitizeAutoNumberField(ZCAutoNumberField zcAutoNumberField, Object value) throws Exception {
		return formDataSanitizer.validateAndSanitizeAutoNumberField(zcAutoNumberField, value);
	}

	/**
	 * Script fields forward the formula field too, and any value supplied is still validated.
	 */
	@Override
	public Object validateAndSanitizeScriptField(ZCFormulaField zcFormulaField, Object value) throws Exception {
		return formDataSanitizer.validateAndSanitizeScriptField(zcFormulaField, value);
	}

	@Override
	public Object validateAndSanitizeBarcodeField(ZCBarcodeField zcBarcodeField, Object value) throws Exception {
		return formDataSanitizer.validateAndSanitizeBarcodeField(zcBarcodeField, value);
	}

	@Override
	public Object validateAndSanitizeDecisionBoxField(ZCDecisionField zcDecisionField, Object value) throws Exception {
		return formDataSanitizer.validateAndSanitizeDecisionBoxField(zcDecisionField, value);
	}

	/**
	 * A null single-select value is passed on as null; only fields that report themselves as
	 * multi-select get an empty list.
	 */
	@Override
	public Object validateAndSanitizeInlineSingleSelectField(ZCSelectField zcSelectField, Object value) throws Exception {
		return formDataSanitizer.validateAndSanitizeInlineSingleSelectField(zcSelectField, value);
	}

	@Override
	public Object validateAndSanitizeIntegrationField(ZCRelatedField zcRelatedField, Object value) throws Exception {
		return formDataSanitizer.validateAndSanitizeIntegrationField(zcRelatedField, value);
	}

	/**
	 * For lookups and multi-select fields, a null value may come back as an empty list instead of
	 * null when the field reports itself as multi-select or as a multi-select system lookup.
	 */
	@Override
	public Object validateAndSanitizeSelectionMSField(ZCRelatedField zcRelatedField, Object value) throws Exception {
		return formDataSanitizer.validateAndSanitizeSelectionMSField(zcRelatedField, value);
	}

	@Override
	public Object validateAndSanitizeSSLookupField(ZCRelatedField zcRelatedField, Object value) throws Exception {
		return formDataSanitizer.validateAndSanitizeSSLookupField(zcRelatedField, value);
	}

	@Override
	public Object validateAndSanitizeMSLookupField(ZCRelatedField zcRelatedField, Object value) throws Exception {
		return formDataSanitizer.validateAndSanitizeMSLookupField(zcRelatedField, value);
	}

	/**
	 * A subform value is sanitized and validated as one value against the subform field.
	 */
	@Override
	public Object validateAndSanitizeSubformField(ZCSubFormField zcSubFormField, Object value) throws Exception {
		return formDataSanitizer.validateAndSanitizeSubformField(zcSubFormField, value);
	}

	/**
	 * A null single-select system lookup stays null; the multi version below may get an empty
	 * list.
	 */
	@Override
	public Object validateAndSanitizeSSSystemLookupField(ZCUserField zcUserField, Object value) throws Exception {
		return formDataSanitizer.validateAndSanitizeSSSystemLookupField(zcUserField, value);
	}

	@Override
	public Object validateAndSanitizeMSSystemLookupField(ZCUserField zcUserField, Object value) throws Exception {
		return formDataSanitizer.validateAndSanitizeMSSystemLookupField(zcUserField, value);
	}

	/**
	 * Single and multi link fields share the link field type and are forwarded the same way.
	 */
	@Override
	public Object validateAndSanitizeSSLinkField(ZCLinkField zcLinkField, Object value) throws Exception {
		return formDataSanitizer.validateAndSanitizeSSLinkField(zcLinkField, value);
	}

	@Override
	public Object validateAndSanitizeMSLinkField(ZCLinkField zcLinkField, Object value) throws Exception {
		return formDataSanitizer.validateAndSanitizeMSLinkField(zcLinkField, value);
	}

	/**
	 * Multi file upload uses the same file upload field type as the single version.
	 */
	@Override
	public Object validateAndSanitizeMultiFileUploadField(ZCFileUploadField zcFileUploadField, Object value) throws Exception {
		return formDataSanitizer.validateAndSanitizeMultiFileUploadField(zcFileUploadField, value);
	}

	@Override
	public Object validateAndSanitizeMultiImageField(ZCImageField zcImageField, Object value) throws Exception {
		return formDataSanitizer.validateAndSanitizeMultiImageField(zcImageField, value);
	}

	@Override
	public Object validateAndSanitizeFileUploadField(ZCFileUploadField zcFileUploadField, Object value) throws Exception {
		return formDataSanitizer.validateAndSanitizeFileUploadField(zcFileUploadField, value);
	}

	/**
	 * Audio and video take a media field and differ only in which wrapped method is called.
	 */
	@Override
	public Object validateAndSanitizeAudioField(ZCMediaField zcMediaField, Object value) throws Exception {
		return formDataSanitizer.validateAndSanitizeAudioField(zcMediaField, value);
	}

	@Override
	public Object validateAndSanitizeImageField(ZCImageField zcImageField, Object value) throws Exception {
		return formDataSanitizer.validateAndSanitizeImageField(zcImageField, value);
	}

	@Override
	public Object validateAndSanitizeVideoField(ZCMediaField zcMediaField, Object value) throws Exception {
		return formDataSanitizer.validateAndSanitizeVideoField(zcMediaField, value);
	}

	@Override
	public Object validateAndSanitizeTimeField(ZCTimeField zcTimeField, Object value) throws Exception {
		return formDataSanitizer.validateAndSanitizeTimeField(zcTimeField, value);
	}

	/**
	 * Date and date-time both take a date field; exceptions from conversion or validation reach
	 * the caller unchanged.
	 */
	@Override
	public Object validateAndSanitizeDateField(ZCDateField zcDateField, Object value) throws Exception {
		return formDataSanitizer.validateAndSanitizeDateField(zcDateField, value);
	}

	@Override
	public Object validateAndSanitizeDateTimeField(ZCDateField zcDateField, Object value) throws Exception {
		return formDataSanitizer.validateAndSanitizeDateTimeField(zcDateField, value);
	}
	
}
