/*
 * Checks one form field value against rules picked by the field's component type and throws a
 * FormValidateException holding a field error built through the ErrorMessageProvider. validate
 * runs the mandatory check first, then hands off to format, length, digit, date/time window, file
 * existence, image, URL or subform checks, and the first failure stops it. Most checks first ask
 * canSkipValidation, which looks the component type up in the skip map read from ValidationConfig
 * in the constructor. Subform values are checked recursively through
 * FormValidator.validateFormEntity with the same config and message provider.
 */
package com.zoho.creator.form.validation.validator;

import com.adventnet.appcreator.parser.urlex.TokenMgrError;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants.PhoneNumberUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.iam.IAMUtil;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.entitymodel.appcreator.Form_Date_Field;
import com.zoho.creator.entitymodel.appcreator.Form_TimeField;
import com.zoho.creator.filehandler.FileHandler;
import com.zoho.creator.datacontract.Entity;
import com.zoho.creator.form.validation.FormValidator;
import com.zoho.creator.form.validation.ValidationConfig;
import com.zoho.creator.form.validation.ValidationConfig.ValidationType;
import com.zoho.creator.form.validation.error.DurationError;
import com.zoho.creator.form.validation.error.FormFieldError;
import com.zoho.creator.form.validation.error.FormValidateException;
import com.zoho.creator.form.validation.error.FormValidateException.ErrorCode;
import com.zoho.creator.form.validation.error.MaxLengthError;
import com.zoho.creator.form.validation.error.SubFormError;
import com.zoho.creator.form.validation.error.messageprovider.ErrorMessageProvider;
import com.zoho.creator.live.util.AddressUtil;
import com.zoho.creator.live.util.DecimalParser;
import com.zoho.creator.metaobject.ZCDBFormField.ComponentType;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.math.BigDecimal;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class FormDataValidatorImpl implements FormDataValidator {

	private Logger logger = Logger.getLogger(FormDataValidatorImpl.class.getName());

	private ValidationConfig validationConfig;

	/**
	 * Maps each validation type to the component types for which that check is skipped; a type
	 * with no entry skips nothing.
	 */
	private HashMap<ValidationType, Set<ComponentType>> skipValidationForField;
	
	private ErrorMessageProvider errorMessageProvider;


	/**
	 * validationConfig must be non-null, and its skip map must be non-null too, because
	 * canSkipValidation calls get on it for every check.
	 */
	public FormDataValidatorImpl(ValidationConfig validationConfig, ErrorMessageProvider errorMessageProvider) {
		this.validationConfig = validationConfig;
		skipValidationForField = validationConfig.getSkipValidationForField();
		this.errorMessageProvider = errorMessageProvider;
	}

	@Override
	public void validate(ZCFormField field, Object value) throws Exception {
		doMandatoryValidation(field, value);

		ComponentType componentType = field.getComponentType();
		switch (componentType) {
		case EMAIL_ADDRESS:
			doEmailFormatValidation(field, value);
			doMaxLengthValidationForVarcharFields(field, value);
			break;
		case TEXT:
		case INLINE_SINGLE_SELECT:
		case SIGNATURE:
			doMaxLengthValidationForVarcharFields(field, value);
			break;
		case AUDIO:
		case VIDEO:
		case FILE_UPLOAD:
			// File existence is checked before length, so a missing file reports
			// FILE_NOT_FOUND_ERROR even when its path is also too long.
			doZFSValidation(value, field);
			doMaxLengthValidationForFileFields(value, field);
			break;
		case DECIMAL:
		case NUMBER:
		case PERCENTAGE:
		case CURRENCY:
			doMaxDigitValidation(field, value);
			break;
		case PHONE_NUMBER:
			doPhoneNumberFormatValidation(field, value);
			doMaxLengthValidationForVarcharFields(field, value);
			break;
		case DATE_TIME:
		case DATE:
			doAllowedDateTimeValidation(field, value);
			break;
		case TIME:
			doAllowedTimeValidation(field, value);
			break;
		case IMAGE:
			validateImageField(field, value);
			break;			
		case URL:
			validateURLField(field, value);
			break;
		case MULTI_SELECT:
			validateMultiSelectField(field, value);
			break;
		default:
			break;
		}
	}

	/**
	 * Uses a fixed limit of 170 characters whatever the field's own max length is, the same figure
	 * getMaxLengthForVarcharField returns for these types; a non-String value throws
	 * ClassCastException.
	 */
	private void doMaxLengthValidationForFileFields(Object value, ZCFormField field) throws FormValidateException {
		if (canSkipValidation(ValidationType.MAX_LENGTH_VALIDATION, field) || value == null) {
			return;
		}

		int maxLength = 170;
		String stringValue = (String) value;
		int inputLength = stringValue.length();

		if (inputLength > maxLength) {
			MaxLengthError errorObject = (MaxLengthError) getErrorObject(ErrorCode.MAX_LENGTH_ERROR, field, value);
			errorObject.setMaxLength(maxLength);
			errorObject.setInputLength(inputLength);
			throw new FormValidateException(errorObject);
		}
	}

	/**
	 * The value is taken as a stored file path and checked with FileHandler.isFileExist; if no
	 * file is found, FILE_NOT_FOUND_ERROR is raised.
	 */
	private void doZFSValidation(Object value, ZCFormField field) throws FormValidateException {
		if (canSkipValidation(ValidationType.ZFS_FILE_VALIDATION, field) || value == null) {
			return;
		}
		String stringValue = (String) value;
		if (!FileHandler.isFileExist(stringValue)) {
			FormFieldError errorObject = getErrorObject(FormValidateException.ErrorCode.FILE_NOT_FOUND_ERROR, field, value);
			throw new FormValidateException(errorObject);
		}
	}

	/**
	 * Only multi-selects backed by a subform are checked here; a plain multi-select gets just the
	 * mandatory check.
	 */
	private void validateMultiSelectField(ZCFormField field, Object value) throws Exception {
		if(field.isSubForm()) {
			validateSubformField(field, value);
		}
		return;
	}

	@SuppressWarnings("unchecked")
	private void validateSubformField(ZCFormField field, Object value) throws Exception {
		if(value == null) {
			return;
		}
		List<Entity> entityList =(List<Entity>) value;
		Map<Entity,Map<String,String>> errorMap = FormValidator.validateFormEntity(entityList, validationConfig,errorMessageProvider);
		if(!errorMap.isEmpty()) {
			SubFormError fieldError = (SubFormError) getErrorObject(ErrorCode.SUBFORM_ERROR,field,value);
			fieldError.setErrorMap(errorMap);
			throw new FormValidateException(fieldError);
		}
	}

	private void validateURLField(ZCFormField field, Object value) throws FormValidateException {
		if (canSkipValidation(ValidationType.FORMAT_VALIDATION, field) || value == null) {
			return;
		}
		try {
			String stringValue = (String) value;
			if (StringUtils.isEmpty(stringValue)) {
				return;
			}
			// parseUrlString returns a table from which the actual URL is read under the key
			// "zcurl".
			Hashtable urlValHash = AppCreatorUtil.parseUrlString(stringValue, true);
			String urlString = (String) urlValHash.get("zcurl");
			URI uri = new URI(urlString);
			// A string with no scheme, such as "abc/def", parses as a relative URI with a null
			// scheme and is rejected here.
			if(uri.getScheme() == null || uri.getSchemeSpecificPart() == null)
			{
				throw new Exception("\"" + urlString + "\" is invalid URL structure");
			}
			uri.toASCIIString();
		} catch (Exception | TokenMgrError ex) {
			FormFieldError fieldError = getErrorObject(FormValidateException.ErrorCode.INVALID_FORMAT_ERROR, field, value);
			throw new FormValidateException(fieldError);
		}
	}

	/**
	 * Only String values are examined; any other non-null type passes without checks, as do empty
	 * strings.
	 */
	private void validateImageField(ZCFormField field, Object value) throws Exception {
		if (canSkipValidation(ValidationType.FORMAT_VALIDATION, field) || value == null) {
			return;
		}
		if (value instanceof String) {
			String imgString = (String) value;
			if (StringUtils.isEmpty(imgString)) {
				return;
			}
			try {
				Hashtable imageTable = FileHandler.parseImgString(imgString, true);
				// Images stored in ZFS are accepted without any URL checks.
				if (FileHandler.isZFSImage(imageTable)) {
					return;
				}
				String imageURL = (String) imageTable.get("imgsource");
				if (!StringUtils.isEmpty(imageURL)) {
					URL url = new URL(imageURL);
					// toURI throws URISyntaxException for characters a URL allows but a URI does
					// not; the catch below turns that into a format error.
					url.toURI();
					String scheme = url.getProtocol();
					boolean isAllowedScheme = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
					if (!isAllowedScheme) {
						FormFieldError fieldError = getErrorObject(FormValidateException.ErrorCode.INVALID_FORMAT_ERROR, field, value);
						throw new FormValidateException(fieldError);
					}
				}
			} catch (Exception | TokenMgrError e) {
				FormFieldError fieldError = getErrorObject(FormValidateException.ErrorCode.INVALID_FORMAT_ERROR, field, value);
				throw new FormValidateException(fieldError);
			}
		}
	}
	/**
	 * The value must be a Time; the field's duration range is a JSON array of objects with "from"
	 * and "to" strings in hour:minute form.
	 */
	private void doAllowedTimeValidation(ZCFormField field, Object value) throws FormValidateException {
		if (canSkipValidation(ValidationType.NOT_ALLOWED_VALUE_VALIDATION, field) || value == null) {
			return;
		}
		Time time = (Time) value;
		Form_TimeField formTimeField = field.getFormTimeFieldEntity();
		String durationString = formTimeField.getDurationRange();
		// Seconds since midnight, e.g. 09:30:15 gives 9*3600 + 30*60 + 15 = 34215.
		Long checkVal = (long) (time.getHour() * 3600 + time.getMinute() * 60 + time.getSecond());
		JSONArray durationRange = new JSONArray();
		try {
			if (durationString != null) {
				durationRange = new JSONArray(durationString);
			}
			// Each entry is checked in turn, and the first entry whose window does not hold the
			// value throws; a null duration string leaves the array empty, so nothing is checked.
			for (int i = 0; i < durationRange.length(); i++) {
				JSONObject duration = (JSONObject) durationRange.get(i);
				String[] dStart = duration.getString("from").split(":");
				String[] dEnd = duration.getString("to").split(":");
				// Only the hour part of each bound is used, so "09:45" becomes 32400; with "09:00"
				// to "17:00" the end is 61200 and 17:30 (63000) is rejected while 17:00:00 passes.
				Integer startHr = dStart != null ? Integer.valueOf(Integer.parseInt(dStart[0]) * 3600) : null;
				Integer endHr = dEnd != null ? Integer.valueOf(Integer.parseInt(dEnd[0]) * 3600) : null;
				if ((startHr != null && endHr != null) && (startHr > checkVal || endHr < checkVal)) {
					boolean is24HrFormat = field.is24HourFormat();
					String startTime = DateTimeUtil.getFormattedTime(duration.getString("from"), 11, is24HrFormat, false, null);
					String endTime = DateTimeUtil.getFormattedTime(duration.getString("to"), 11, is24HrFormat, false, null);
					DurationError fieldError = (DurationError) getErrorObject(FormValidateException.ErrorCode.INVALID_DURATION_ERROR, field, value);
					fieldError.setStartTime(startTime);
					fieldError.setEndTime(endTime);
					throw new FormValidateException(fieldError);
				}
			}
		} catch (FormValidateException ex) {
			throw ex;
		} catch (Exception ex) {
			logger.log(Level.INFO, "Exception while validating time field", ex);
		}
	}

	private void doAllowedDateTimeValidation(ZCFormField field, Object value) throws FormValidateException {

		if (canSkipValidation(ValidationType.NOT_ALLOWED_VALUE_VALIDATION, field) || value == null) {
			return;
		}

		Date date = (Date) value;
		Form_Date_Field formDateField = field.getFormDateFieldEntity();
		String whStartString = formDateField.getWhstart();
		String whEndString = formDateField.getWhend();
		String workWeekStr = formDateField.getWorkWeek();
		// These parses run outside the try, so a non-numeric hour in whstart or whend throws
		// NumberFormatException to the caller rather than being logged.
		Integer whStart = whStartString != null ? Integer.valueOf(Integer.parseInt(whStartString.split(":")[0])) : null;
		Integer whEnd = whEndString != null ? Integer.valueOf(Integer.parseInt(whEndString.split(":")[0])) : null;
		try {
			// Date.getDay gives 0 for Sunday through 6 for Saturday, in the JVM's default time
			// zone, as do the hour, minute and second getters.
			int valDay = date.getDay();
			long checkVal = date.getHours() * 3600 + date.getMinutes() * 60 + date.getSeconds();
			// Bounds become seconds only when both are set; with just one set, the hours window is
			// skipped below.
			if (whStart != null && whEnd != null) {
				whStart = whStart * 3600;
				whEnd = whEnd * 3600;
			}
			if (workWeekStr != null) {
				// The work week is a comma-separated list of day numbers compared as strings, e.g.
				// "1,2,3,4,5" rejects a Sunday value (day 0).
				List<String> workWeekList = Arrays.asList(workWeekStr.split(","));
				if (!workWeekList.contains(Integer.toString(valDay))) {
					FormFieldError fieldError = getErrorObject(FormValidateException.ErrorCode.NOT_ALLOWED_VALUE_ERROR, field, value);
					throw new FormValidateException(fieldError);
				}
			}
			// The hours window applies only to DATE_TIME; DATE values get just the work-week
			// check. With whstart "09:00" and whend "18:00" the window is 32400..64800 inclusive,
			// so 18:00:01 (64801) is rejected.
			if (field.getComponentType().equals(ComponentType.DATE_TIME) && (whStart != null && whEnd != null) && (whStart > checkVal || whEnd < checkVal)) {
				boolean is24HrFormat = field.is24HourFormat();
				String startTime = DateTimeUtil.getFormattedTime(whStartString, 11, is24HrFormat, false, null);
				String endTime = DateTimeUtil.getFormattedTime(whEndString, 11, is24HrFormat, false, null);
				DurationError fieldError = (DurationError) getErrorObject(FormValidateException.ErrorCode.INVALID_DURATION_ERROR, field, value);
				fieldError.setStartTime(startTime);
				fieldError.setEndTime(endTime);
				throw new FormValidateException(fieldError);
			}
		} catch (FormValidateException ex) {
			throw ex;
		} catch (Exception ex) {
			logger.log(Level.INFO, "Exception while validating date field value", ex);
		}
	}

	/**
	 * No null guard is needed: StringUtils.isNotEmpty treats null and "" as empty, and those pass;
	 * a non-String value would throw ClassCastException.
	 */
	private void doEmailFormatValidation(ZCFormField field, Object value) throws FormValidateException {
		if (canSkipValidation(ValidationType.FORMAT_VALIDATION, field)) {
			return;
		}
		if (StringUtils.isNotEmpty((String) value) && !IAMUtil.isValidEmailId((String) value)) {
			FormFieldError fieldError = getErrorObject(FormValidateException.ErrorCode.INVALID_FORMAT_ERROR, field, value);
			throw new FormValidateException(fieldError);
		}
	}

	private void doPhoneNumberFormatValidation(ZCFormField field, Object value) throws FormValidateException {
		if (canSkipValidation(ValidationType.FORMAT_VALIDATION, field)) {
			return;
		}
		// Whatever is left after removeAllValidCharacters, with plus signs removed, must be all
		// digits; commons-lang isNumeric returns true for an empty string, so an empty remainder
		// passes.
		String filteredValue = PhoneNumberUtil.removeAllValidCharacters((String) value);
		if (filteredValue != null && !StringUtils.isNumeric(filteredValue.replaceAll("\\+", ""))) {
			FormFieldError fieldError = getErrorObject(FormValidateException.ErrorCode.INVALID_FORMAT_ERROR, field, value);
			throw new FormValidateException(fieldError);
		}
		return;
	}

	private void validateAllowedCountryPhoneNumber(ZCFormField field, Object value) throws FormValidateException {
		if (canSkipValidation(ValidationType.NOT_ALLOWED_VALUE_VALIDATION, field) || value == null) {
			return;
		}
		String filteredValue = PhoneNumberUtil.removeAllValidCharacters((String) value);
		if (!filteredValue.startsWith("+")) {
			filteredValue = "+" + filteredValue;
		}
		Boolean hasAllowedCountryCode = false;
		String countryCode = AddressUtil.getCountryCode(filteredValue);
		if (countryCode != null) {
			String allowedList = field.getPhoneAllowedCountries();
			if (StringUtils.isNotEmpty(allowedList)) {
				for (String allowedCode : allowedList.split(",")) {
					if (allowedCode.equalsIgnoreCase(countryCode)) {
						hasAllowedCountryCode = Boolean.TRUE;
						break;
					}
				}
			} else {
				hasAllowedCountryCode = Boolean.TRUE;
			}
		}
		if (!hasAllowedCountryCode) {
			FormFieldError fieldError = getErrorObject(FormValidateException.ErrorCode.NOT_ALLOWED_VALUE_ERROR, field, value);
			throw new FormValidateException(fieldError);
		}
	}


	/**
	 * Builds the error through FormFieldError.getInstance directly instead of getErrorObject, so a
	 * subclass override of getErrorObject does not change mandatory errors.
	 */
	private void doMandatoryValidation(ZCFormField field, Object value) throws FormValidateException {
		if (canSkipValidation(ValidationType.MANDATORY_VALIDATION, field)) {
			return;
		}
		if (field.isMandatory()) {
			// The ADDRESS_LINE_2 column of a composite field is never enforced as required, even
			// when the field is marked mandatory.
			if (field.isCompositeComponent() && field.getColumnName().equals("ADDRESS_LINE_2")) {
				return;
			}
			boolean hasError = hasMandatoryError(field, value);
			if (hasError) {
				FormFieldError errorObject = FormFieldError.getInstance(ErrorCode.MANDATORY_ERROR, field, value, errorMessageProvider);
				throw new FormValidateException(errorObject);
			}
		}
	}

	private static boolean hasMandatoryError(ZCFormField field, Object value) {
		if (value == null || value == "") {
			return true;
		}
		ComponentType componentType = field.getComponentType();
		// For these list-valued types the value must be a List, and an empty list counts as a
		// missing value.
		if (componentType.equals(ComponentType.MULTI_SELECT) || componentType.equals(ComponentType.CHECK_BOX) || componentType.equals(ComponentType.SYSTEM_LOOKUP) || field.isSubForm()) {
			@SuppressWarnings("unchecked")
			List<Entity> entityList = (List<Entity>) value;
			if (entityList.size() == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The match is by component type only, so a skip entry covers every field of that type.
	 */
	private boolean canSkipValidation(ValidationType validationType, ZCFormField field) {
		if (skipValidationForField.get(validationType) == null) {
			return false;
		}
		return skipValidationForField.get(validationType).contains(field.getComponentType());
	}

	/**
	 * Accepts only Double, Long or BigDecimal; any other type throws IllegalArgumentException
	 * rather than a FormValidateException.
	 */
	private void doMaxDigitValidation(ZCFormField field, Object value) throws FormValidateException {
		if (canSkipValidation(ValidationType.MAX_DECIMAL_LENGTH_VALIDATION, field) || value == null) {
			return;
		}
		BigDecimal bigDecimalValue;
		if (value instanceof Double) {
			// BigDecimal.valueOf(double) goes through Double.toString, so 0.1 stays "0.1" instead
			// of its long binary expansion.
			bigDecimalValue = BigDecimal.valueOf((double) value);
		} else if (value instanceof Long) {
			bigDecimalValue = BigDecimal.valueOf((long) value);
		} else if (value instanceof BigDecimal) {
			bigDecimalValue = (BigDecimal) value;
		} else {
			throw new IllegalArgumentException("Number type field value must be Double/Long/BigDecimal");
		}

		// toPlainString avoids exponent notation, e.g. 1E+3 becomes "1000", so DecimalParser sees
		// plain digits.
		String stringValue = bigDecimalValue.toPlainString();

		int decimalLength = field.getDecimalLength();
		int maxDigit = field.getMaxLength();
		DecimalParser decimalParser = new DecimalParser(stringValue);
		int inputDecimalLength = decimalParser.getFractionPart().length();
		int totalLength = decimalParser.getTotalLength();
		// Total length is checked before fraction length; e.g. with decimal length 2, an in-range
		// 12.345 has a fraction of length 3 and raises MAX_DECIMAL_LENGTH_ERROR with maxLength 2,
		// inputLength 3.
		if (totalLength > maxDigit) {
			MaxLengthError errorObject = (MaxLengthError) getErrorObject(ErrorCode.MAX_LENGTH_ERROR, field, value);
			errorObject.setMaxLength(maxDigit);
			errorObject.setInputLength(totalLength);
			throw new FormValidateException(errorObject);
		} else if (inputDecimalLength > decimalLength) {
			MaxLengthError errorObject = (MaxLengthError) getErrorObject(ErrorCode.MAX_DECIMAL_LENGTH_ERROR, field, value);
			errorObject.setMaxLength(decimalLength);
			errorObject.setInputLength(inputDecimalLength);
			throw new FormValidateException(errorObject);
		}
	}

	private void doMaxLengthValidationForVarcharFields(ZCFormField field, Object value) throws FormValidateException {
		if (canSkipValidation(ValidationType.MAX_LENGTH_VALIDATION, field) || value == null) {
			return;
		}

		int maxLength = getMaxLengthForVarcharField(field);
		String stringValue = (String) value;
		// Length is counted in UTF-16 chars by String.length, so a character outside the BMP
		// counts as 2.
		int inputLength = stringValue.length();

		if (inputLength > maxLength) {
			MaxLengthError errorObject = (MaxLengthError) getErrorObject(ErrorCode.MAX_LENGTH_ERROR, field, value);
			errorObject.setMaxLength(maxLength);
			errorObject.setInputLength(inputLength);
			throw new FormValidateException(errorObject);
		}
	}

	/**
	 * A hook subclasses can override; callers cast its result to MaxLengthError, SubFormError or
	 * DurationError, so an override must return the matching subtype for those error codes.
	 */
	protected FormFieldError getErrorObject(ErrorCode errorCode, ZCFormField formField, Object value) {
		return FormFieldError.getInstance(errorCode, formField, value, errorMessageProvider);
	}

	/**
	 * Phone numbers are capped at 50 and signatures at 170; the file types also map to 170, though
	 * validate checks their length through doMaxLengthValidationForFileFields instead.
	 */
	private int getMaxLengthForVarcharField(ZCFormField zcFormField) {
		ComponentType componentType = zcFormField.getComponentType();
		switch (componentType) {
		case SIGNATURE:
		case VIDEO:
		case AUDIO:
		case FILE_UPLOAD:
			return 170;
		case PHONE_NUMBER:
			return 50;
		default:
			return zcFormField.getMaxLength();
		}
	}
}
