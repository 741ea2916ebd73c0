/*
 * Builds localized, field-named validation messages from FormFieldError objects. Each message is
 * looked up by key through AppCreatorUtil.getMessage for the given locale. The error code selects
 * a private builder, and most builders then switch on the component type. Most messages take the
 * field's display name as their first argument.
 */
package com.zoho.creator.form.validation.error.messageprovider;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.form.validation.error.DurationError;
import com.zoho.creator.form.validation.error.FormFieldError;
import com.zoho.creator.form.validation.error.MaxLengthError;
import com.zoho.creator.metaobject.ZCDBFormField;

import java.util.Locale;

public class DelugeErrorMessageProvider implements ErrorMessageProvider{


	Locale locale;

	public DelugeErrorMessageProvider(Locale locale) 
	{
		this.locale = locale;
	}

	/**
	 * SUBFORM_ERROR and FILE_NOT_FOUND_ERROR have no case, so they fall to the general message.
	 * Branches that switch on component type throw NullPointerException if it was never set.
	 */
	@Override
	public String getErrorMessage(FormFieldError fieldError) 
	{
		switch(fieldError.getErrorCode())
		{
			case INVALID_FORMAT_ERROR: {
				return getInvalidFormatErrorMessage(fieldError);
			}
			case DUPLICATE_ERROR: {
				return getDuplicateErrorMessage(fieldError);
			}
			case MANDATORY_ERROR: {
				return getMandatoryErrorMessage(fieldError);
			}
			case NOT_ALLOWED_VALUE_ERROR: {
				return getNotAllowedValueErrorMessage(fieldError);
			}
			case MAX_LENGTH_ERROR: {				
				return getMaxLengthErrorMessage(fieldError);
			}
			case MAX_DECIMAL_LENGTH_ERROR: {
				return getMaxDecimalLengthError(fieldError);
			}
			case INVALID_DURATION_ERROR: {
				return getInvalidDurationErrorMessage(fieldError);
			}
			default: {
				return getGeneralErrorMessage(fieldError);
			}
		}
	}
	
	private String getGeneralErrorMessage(FormFieldError fieldError) 
	{
		return AppCreatorUtil.getMessage(locale,"zc.formexecution.generalvalidation",new String[]{fieldError.getDisplayName()});

	}
	
	/**
	 * The cast requires an error created for INVALID_DURATION_ERROR, which getInstance builds as a
	 * DurationError. The arguments are the display name, then the start and end times.
	 */
	private String getInvalidDurationErrorMessage(FormFieldError fieldError) 
	{
		DurationError durationError = (DurationError) fieldError;
		return AppCreatorUtil.getMessage(locale,"zc.formexecution.allowedhours",new String[]{fieldError.getDisplayName(), durationError.getStartTime(), durationError.getEndTime()});

	}

	/**
	 * IMAGE shares the URL message. Component types without a case get the general validation
	 * message instead of an empty string.
	 */
	private String getInvalidFormatErrorMessage(FormFieldError fieldError) {
		switch(fieldError.getComponentType())
		{
			case IMAGE:
			case URL:
			{
				return AppCreatorUtil.getMessage(locale,"zc.formexecution.invalidurl",new String[]{fieldError.getDisplayName()});
			}
			case EMAIL_ADDRESS:
			{
				return AppCreatorUtil.getMessage(locale,"zc.formexecution.invalidemail",new String[]{fieldError.getDisplayName()});
			}
			case PHONE_NUMBER:
			{
				return AppCreatorUtil.getMessage(locale,"zc.formexecution.invalidnumber",new String[]{fieldError.getDisplayName()});
			}
			default:
			{
				return AppCreatorUtil.getMessage(locale,"zc.formexecution.generalvalidation",new String[]{fieldError.getDisplayName()});
			}
		}
	}

	/**
	 * Only the display name is passed. The duplicate value itself is left out of this message.
	 */
	private String getDuplicateErrorMessage(FormFieldError fieldError) {
		
		return AppCreatorUtil.getMessage(locale,"zc.formexecution.duplicatevalue",new String[]{fieldError.getDisplayName()});
	}

	/**
	 * The switch has only a default, so every component type gets the empty-input message.
	 */
	private String getMandatoryErrorMessage(FormFieldError fieldError) {
		ZCDBFormField.ComponentType componentType = fieldError.getComponentType();
		switch(componentType)
		{
			default:
			{
				return AppCreatorUtil.getMessage(locale,"zc.formexecution.emptyinput",new String[]{fieldError.getDisplayName()});
			}
		}
	}

	/**
	 * Component types other than phone, date and date-time return an empty string.
	 */
	private String getNotAllowedValueErrorMessage(FormFieldError fieldError) {
		switch(fieldError.getComponentType())
		{
			case PHONE_NUMBER:
			{
				return AppCreatorUtil.getMessage(locale,"zc.formexecution.invalidecountrycode",new String[]{fieldError.getDisplayName()});
			}
			case DATE:
			case DATE_TIME:
			{
				return AppCreatorUtil.getMessage(locale,"zc.formexecution.alloweddays",new String[]{fieldError.getDisplayName()});
			}
			default:
			{
				return "";
			}
		}
	}

	/**
	 * The cast assumes the error came from getInstance with MAX_LENGTH_ERROR. The arguments are
	 * the display name and the limit, so a limit of 255 is passed as the string "255".
	 */
	private String getMaxLengthErrorMessage(FormFieldError fieldError) 
	{
		MaxLengthError maxLengthError = (MaxLengthError) fieldError;
		switch(fieldError.getComponentType())
		{
			case TEXT:
			case EMAIL_ADDRESS:
			case PHONE_NUMBER:
			case INLINE_SINGLE_SELECT:
			case FILE_UPLOAD:
			case AUDIO:
			case VIDEO:
			case SIGNATURE:
			{
				return AppCreatorUtil.getMessage(locale,"zc.formexecution.characlimit",new String[]{fieldError.getDisplayName(), String.valueOf(maxLengthError.getMaxLength())});
			}
			case NUMBER:
			case DECIMAL:
			case PERCENTAGE:
			case CURRENCY:
			{
				return AppCreatorUtil.getMessage(locale,"zc.formexecution.digitlimit",new String[]{fieldError.getDisplayName(), String.valueOf(maxLengthError.getMaxLength())});
			}
			default:
			{
				return "";
			}
		}
	}

	/**
	 * For this code the decimal-place limit is read from maxLength. Non-numeric component types
	 * return an empty string.
	 */
	private String getMaxDecimalLengthError(FormFieldError fieldError) {
		MaxLengthError maxLengthError = (MaxLengthError) fieldError;
	
		switch(fieldError.getComponentType())
		{
			case NUMBER:
			case DECIMAL:
			case PERCENTAGE:
			case CURRENCY:
			{
				return AppCreatorUtil.getMessage(locale,"zc.formexecution.decimaldigitlimit",new String[]{fieldError.getDisplayName(), String.valueOf(maxLengthError.getMaxLength())});
			}
			default:
			{
				return "";
			}
		}
	}
}
