/*
 * Builds localized validation messages for FormFieldError objects. It dispatches on the same error
 * codes as the Deluge provider but uses different message keys and arguments. Several messages
 * omit the field name or add the rejected value. Each text comes from AppCreatorUtil.getMessage
 * for the stored locale.
 */
package com.zoho.creator.form.validation.error.messageprovider;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.form.validation.error.DurationError;
import com.zoho.creator.form.validation.error.FormFieldError;
import com.zoho.creator.form.validation.error.MaxLengthError;
import com.zoho.creator.metaobject.ZCDBFormField;

import java.util.Locale;

public class UIErrorMessageProvider implements ErrorMessageProvider{


	Locale locale;

	public UIErrorMessageProvider(Locale locale) 
	{
		this.locale = locale;
	}

	/**
	 * Codes with no case, such as SUBFORM_ERROR, get the general message. Any branch that switches
	 * on component type needs a non-null type.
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
	 * The localized text is followed by the start and end times in brackets, built as "(" + start
	 * + " - " + end + ")". The cast needs an error created for INVALID_DURATION_ERROR.
	 */
	private String getInvalidDurationErrorMessage(FormFieldError fieldError) 
	{
		DurationError durationError = (DurationError) fieldError;
		return AppCreatorUtil.getMessage(locale,"zc.formval.validworkhour") + "(" + durationError.getStartTime() + " - " + durationError.getEndTime() + ")";

	}

	/**
	 * The IMAGE, URL and phone keys take no arguments. Any component type without a case, unlike
	 * in the Deluge provider, returns an empty string.
	 */
	private String getInvalidFormatErrorMessage(FormFieldError fieldError) {
		switch(fieldError.getComponentType())
		{
			case IMAGE:
			case URL:
			{
				return AppCreatorUtil.getMessage(locale,"zc.formlive.invalidimageurl"); 
			}
			case EMAIL_ADDRESS:
			{
				return AppCreatorUtil.getMessage(locale,"zc.formval.entervalidemail",new String[]{fieldError.getDisplayName()}); 
			}
			case PHONE_NUMBER:
			{
				return AppCreatorUtil.getMessage(locale,"zc.formval.validphoneno"); 
			}
			default:
			{
				return "";
			}
		}
	}

	/**
	 * The three arguments are the display name, an empty string and the rejected value. The value
	 * is cast to String, so a non-string value throws ClassCastException.
	 */
	private String getDuplicateErrorMessage(FormFieldError fieldError) {
		
		return AppCreatorUtil.getMessage(locale,"zc.liveimport.isuniqueerrmsg",new String[]{fieldError.getDisplayName(), "", (String) fieldError.getValue()});
	}

	/**
	 * The wording depends on the input kind: checkbox, single choice (lookup or single select),
	 * subform (add at least one row), multi select, or plain entry by default.
	 */
	private String getMandatoryErrorMessage(FormFieldError fieldError) {
		ZCDBFormField.ComponentType componentType = fieldError.getComponentType();
		switch(componentType)
		{
			case CHECK_BOX:
			{
				return AppCreatorUtil.getMessage(locale,"zc.formval.checkval",new String[]{fieldError.getDisplayName()});
			}
			case SYSTEM_LOOKUP:
			case INLINE_SINGLE_SELECT:
			case SINGLE_SELECT:
			{
				return AppCreatorUtil.getMessage(locale,"zc.formval.selectval",new String[]{fieldError.getDisplayName()});
			}
			case SUB_FORM:
			{
				return AppCreatorUtil.getMessage(locale,"zc.formval.addatlestval",new String[]{fieldError.getDisplayName()});
			}
			case MULTI_SELECT:
			{
				return AppCreatorUtil.getMessage(locale,"zc.formval.selectatleast",new String[]{fieldError.getDisplayName()});
			}
			default:
			{
				return AppCreatorUtil.getMessage(locale,"zc.formval.enteraval",new String[]{fieldError.getDisplayName()});
			}
		}
	}

	/**
	 * For phone numbers the rejected value fills the third placeholder and must be a String. The
	 * first two placeholders are filled with empty strings.
	 */
	private String getNotAllowedValueErrorMessage(FormFieldError fieldError) {
		switch(fieldError.getComponentType())
		{
			case PHONE_NUMBER:
			{
				return AppCreatorUtil.getMessage(locale,"zc.report.live.import.nomatchcountrycode",new String[]{"", "", (String) fieldError.getValue()});
			}
			case DATE:
			case DATE_TIME:
			{
				return AppCreatorUtil.getMessage(locale,"zc.formval.validworkday");
			}
			default:
			{
				return "";
			}
		}
	}

	/**
	 * Text-like types get a message with only the limit. Numeric types get the display name and
	 * the limit, so a limit of 10 becomes "10" through string concatenation. Other types return an
	 * empty string.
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
				return AppCreatorUtil.getMessage(locale,"zc.formlive.singlelinecharlimit",new String[]{maxLengthError.getMaxLength() + ""}); 
			}
			case NUMBER:
			case DECIMAL:
			case CURRENCY:
			case PERCENTAGE:
			{
				return AppCreatorUtil.getMessage(locale,"zc.formval.maxdigitreached",new String[]{fieldError.getDisplayName(), maxLengthError.getMaxLength() + ""}); 
			}
			default:
			{
				return "";
			}
		}
	}

	/**
	 * For this code, maxLength holds the allowed number of decimal places. It is passed after the
	 * display name, and only for numeric component types.
	 */
	private String getMaxDecimalLengthError(FormFieldError fieldError) {
		MaxLengthError maxLengthError = (MaxLengthError) fieldError;
	
		switch(fieldError.getComponentType())
		{
			case NUMBER:
			case DECIMAL:
			case CURRENCY:
			case PERCENTAGE:
			{
				return AppCreatorUtil.getMessage(locale,"zc.formval.rounddecimal",new String[]{fieldError.getDisplayName(), maxLengthError.getMaxLength() + ""}); 
			}
			default:
			{
				return "";
			}
		}
	}
}
