/*
 * Checks and converts field values before they are stored, for two kinds of record: form records,
 * whose field metadata comes from CPAImplUtil.MMB, and module records, whose metadata comes from
 * ZCModulesParser. The public validate and sanitize methods take either a form component id or a
 * record with a field id. For a record they dispatch on its class: form fields go to the
 * related-field, multi-user or basic checks, and module fields go to a per-type instance check.
 * Validation returns nothing and throws DataValidationException with an error-info map of field
 * id, given value or type, and the expected type or limit. Sanitizing returns the value to store:
 * a rounded decimal, an SQL time, an integer status code or filtered rich text. The one Calendar
 * built from the constructor's time zone is shared by the date and date-time checks.
 */
package com.zoho.creator.cpaimpl.sanitizer;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.DataValidationException.InternalErrorCode;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.moderator.DataSanitizer;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAEnums.RecordStatus;
import com.zoho.creator.cpaimpl.provider.ModuleServiceProvider;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.ModuleRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ListFieldColumnType;
import com.zoho.creator.metaobject.module.ModuleFieldType;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SimpleDataSanitizer implements DataSanitizer
{
	/**
	 * Used only to report a number or decimal field whose configured length is above the cap these
	 * checks apply.
	 */
	private static final Logger LOGGER = Logger.getLogger(SimpleDataSanitizer.class.getName());
	/**
	 * Built once per instance from the constructor's zone and handed to the weekday and work-hour
	 * checks through getCalendar, so those results depend on this zone.
	 */
	protected Calendar calendar;
	
	/**
	 * Uses the zone ID held in DataModelConstants.DEFAULTTIMEZONE.
	 */
	public SimpleDataSanitizer()
	{
		this(DataModelConstants.DEFAULTTIMEZONE);
	}
	
	/**
	 * TimeZone.getTimeZone falls back to GMT for an ID it does not recognise, so a mistyped zone
	 * does not raise an error here.
	 */
	public SimpleDataSanitizer(String timeZone)
	{
		this(TimeZone.getTimeZone(timeZone));
	}
	
	public SimpleDataSanitizer(TimeZone timeZone)
	{
		calendar = Calendar.getInstance(timeZone);
	}
	
	/**
	 * Date checks read the calendar through this getter rather than the field, so a subclass
	 * overriding it changes the zone they use.
	 */
	public Calendar getCalendar()
	{
		return this.calendar;
	}

	/**
	 * A bare component id is always treated as a form field; module fields are reached only
	 * through the record overload.
	 */
	@Override
	public void validate(Long formCompId, Object value) throws Exception
	{
		validateFormComp(formCompId, value);
	}

	@Override
	public void validate(Record record, Long fieldId) throws Exception
	{
		// The related record is looked up before the value is read. When that record is new, every
		// check is skipped, including the mandatory check. A null related record does not skip
		// anything.
		RecordImpl relRecord = (RecordImpl) record.getRelatedRecord(fieldId);
		// Skip validation if the related record is a new one
		if (relRecord != null && CPAEnums.RecordType.NEW.equals(relRecord.getRecordType()))
		{
			return;
		}
		Object value = record.getValue(fieldId);
		// Records that are neither FormRecord nor ModuleRecord are rejected with
		// INVALID_VALUE_IS_GIVEN, naming their runtime class.
		if (record instanceof FormRecord)
				validateFormComp(fieldId, value);
		else if(record instanceof ModuleRecord)
			validateModuleComp(fieldId, value);
 		else
			throw new DataValidationException(InternalErrorCode.INVALID_VALUE_IS_GIVEN,"instance of Record", record.getClass().getName());
	}

	/**
	 * Like the id-based validate, this always takes the form-field path.
	 */
	@Override
	public Object sanitize(Long formCompId, Object value) throws Exception
	{
		return sanitizeFormComp(formCompId, value);
	}

	@Override
	public Object sanitize(Record record, Long fieldId) throws Exception
	{
		// Unlike validate, this overload has no skip for a new related record, so its value is
		// sanitized regardless.
		Object value = record.getValue(fieldId);
		if (record instanceof FormRecord)
			return sanitizeFormComp(fieldId, value);
 		else if (record instanceof ModuleRecord)
 			return sanitizeModuleComp(fieldId, value);
 		else
			throw new DataValidationException(InternalErrorCode.INVALID_VALUE_IS_GIVEN,"instance of Record", record.getClass().getName());
	}
	
	//Validation methods
	protected void validateRelatedField(ZCFormField formField, Object value) throws Exception 
	{
		// Values that are already Record objects pass untouched. Any other value, alone or inside
		// a collection, is checked against the referenced form's field rather than this one. Only
		// a null value triggers this field's mandatory check, so an empty collection passes even
		// when the field is mandatory. Null items inside a collection are judged by the referenced
		// field's own mandatory flag.
		ZCFormField refFormField = formField.getRefFormField();
		if(value instanceof Collection)
		{
			for(Object object : (Collection<?>)value)
			{
				if (!(object instanceof Record))
					validateBasicField(refFormField, object);
			}
		}
		else if (value == null)
		{
			if (formField.isMandatory())
				throw new DataValidationException(InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, "Mandatory Field value");
		}
		else if (!(value instanceof Record))
		{
			validateBasicField(refFormField, value);
		}
	}

	protected void validateMultiUserField(ZCFormField formField, Object value) throws Exception
	{
		// Accepts an Iterator, not a Collection, and checks each element with this field's own
		// rules. Checking moves the iterator to its end, so the caller cannot read the same
		// iterator again afterwards.
		if (value instanceof Iterator)
		{
			Iterator<?> iter = (Iterator<?>) value;
			while(iter.hasNext())
			{
				validateBasicField(formField, iter.next());
			}
		}
		else if (value == null)
		{
			// Routed to validateBasicField so the mandatory rule for null lives in one place.
			validateBasicField(formField, value);
		}
		else
		{
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
				new String[] {"fieldId", "givenType", "expectedType"},
				new Object[] {formField.getFormComponentId(), value.getClass().getSimpleName(), "Iterator"}
			);
			throw new DataValidationException(InternalErrorCode.MULTI_USER_FIELD_INVALID_VALUE, errorInfo, value);
		}
	}

	protected void validateBasicField(ZCFormField formField, Object value) throws Exception
	{
		// Null is settled here, before the type switch, so the per-type validators below may
		// assume a non-null value and call getClass on it.
		if (value == null)
		{
			if (formField.isMandatory())
				throw new DataValidationException(InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, "Mandatory Field value");
			return;
		}
		
		// Types without a case here, such as RICH_TEXT, pass with no type check at all.
		switch (CPAImplUtil.getSanitizerFieldType(formField))
		{
			case SINGLE_LINE:validateText(formField, value);break;
			case PHONE_NUMBER:validatePhoneNumber(formField, value);break;
			case EMAIL:validateEmail(formField, value);break;
			case INLINE_SINGLE_SELECT:validateInlineSingleSelect(formField, value);break;
			case DECIMAL:validateDecimal(formField, value);break;
			case NUMBER:validateNumber(formField, value);break;
			case USER:validateUser(formField, value);break;
			case TIME:validateTime(formField, value);break;
			case DATE:validateDate(formField, value);break;
			case DATE_TIME:validateDateTime(formField, value);break;
			case RECORD_STATUS:validateRecordStatus(formField, value);break;
			default:
				break;
		}
	}
	
	protected void validateText(ZCFormField formField, Object value) throws DataValidationException
	{
		if (value instanceof String)
		{
			String text = (String) value;
			// String.length counts UTF-16 code units, so a character outside the Basic
			// Multilingual Plane counts as two toward the limit. With a maximum of 5, "hello!" (6)
			// is rejected.
			if (text.length() > formField.getTextFieldMaxLength())
			{
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
					new String[] {"fieldId", "givenLength", "maxAllowedLength"},
					new Object[] {formField.getFormComponentId(), text.length(), formField.getTextFieldMaxLength()}
				);
				throw new DataValidationException(InternalErrorCode.TEXT_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH, errorInfo, value);
			}
		}
		else
		{
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
				new String[] {"fieldId", "givenType", "expectedType"},
				new Object[] {formField.getFormComponentId(), value.getClass().getSimpleName(), "String"}
			);
			throw new DataValidationException(InternalErrorCode.TEXT_FIELD_INVALID_VALUE, errorInfo, value);
		}
	}
	
	protected void validatePhoneNumber(ZCFormField formField, Object value) throws DataValidationException
	{
		if (value instanceof String)
		{
			String phoneNumber = (String) value;
			// This limit is fixed at 50 characters and ignores the field's own configuration. A
			// 51-character string is rejected.
			if(phoneNumber.length()>50)
			{
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
					new String[] {"fieldId", "givenLength", "maxAllowedLength"},
					new Object[] {formField.getFormComponentId(), phoneNumber.length(), 50}
				);
				throw new DataValidationException(InternalErrorCode.PHONE_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH, errorInfo, value);
			}
		}
		else
		{
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
				new String[] {"fieldId", "givenType", "expectedType"},
				new Object[] {formField.getFormComponentId(), value.getClass().getSimpleName(), "String"}
			);
			throw new DataValidationException(InternalErrorCode.PHONE_FIELD_INVALID_VALUE, errorInfo, value);
		}
	}
	
	protected void validateEmail(ZCFormField formField, Object value) throws DataValidationException
	{
		if (value instanceof String)
		{
			String email = (String) value;
			// A non-String value and a badly formed address share the EMAIL_FIELD_INVALID_VALUE
			// code. Only the error-info keys tell them apart: givenValue here, givenType and
			// expectedType below.
			if(!CPAImplUtil.isValidEmail(email))
			{
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
					new String[] {"fieldId", "givenValue"},
					new Object[] {formField.getFormComponentId(), value}
				);
				throw new DataValidationException(InternalErrorCode.EMAIL_FIELD_INVALID_VALUE, errorInfo, value);
			}
		}
		else
		{
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
				new String[] {"fieldId", "givenType", "expectedType"},
				new Object[] {formField.getFormComponentId(), value.getClass().getSimpleName(), "String"}
			);
			throw new DataValidationException(InternalErrorCode.EMAIL_FIELD_INVALID_VALUE, errorInfo, value);
		}
	}
	
	private void validateInlineSingleSelect(ZCFormField formField, Object value) throws DataValidationException
	{
		if (value instanceof String)
		{
			String text = (String) value;
			// The limit is the field's inline-select maximum, not the text-field maximum used by
			// validateText.
			if (text.length() > formField.getInlineSelectFieldMaxLength())
			{
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
					new String[] {"fieldId", "givenLength", "maxAllowedLength"},
					new Object[] {formField.getFormComponentId(), text.length(), formField.getInlineSelectFieldMaxLength()}
				);
				throw new DataValidationException(InternalErrorCode.INLINE_SS_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH, errorInfo, value);
			}
		}
		else
		{
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
				new String[] {"fieldId", "givenType", "expectedType"},
				new Object[] {formField.getFormComponentId(), value.getClass().getSimpleName(), "String"}
			);
			throw new DataValidationException(InternalErrorCode.INLINE_SS_FIELD_INVALID_VALUE, errorInfo, value);
		}	
	}
	
	protected void validateNumber(ZCFormField formField, Object value) throws DataValidationException
	{
		// The configured digit count indexes POWERS_OF_TEN_LONG, and anything above 19 is capped
		// at 19 before use. The cap is logged at severe level with the value, and validation then
		// continues.
		int maxLen = formField.getNumberFieldMaxLength();
		if(maxLen>19)
		{
			maxLen=19;
			LOGGER.severe("Length of the given NumberField value is exceeded the MAX LIMIT : given value is "+ value);
		}
		if (value instanceof Long)
		{
			// The bound is exclusive: if the entry at index 5 is 100000, then 99999 passes and
			// 100000 throws. Only an upper bound is checked, so negative values of any size pass.
			if ((Long) value >= CPAConstants.POWERS_OF_TEN_LONG[maxLen])
			{
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
					new String[] {"fieldId", "givenValue", "maxAllowedValue"},
					new Object[] {formField.getFormComponentId(), value, CPAConstants.POWERS_OF_TEN_LONG[maxLen]}
				);
				throw new DataValidationException(InternalErrorCode.NUMBER_FIELD_EXCEEDED_MAX_ALLOWED_DIGITS_LENGTH, errorInfo, value);
			}
		}
		else if (value instanceof Integer)
		{
			// The Integer is widened to long for the comparison, so it uses the same table entry
			// and the same exclusive bound as the Long branch.
			if ((Integer) value >= CPAConstants.POWERS_OF_TEN_LONG[maxLen])
			{
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
					new String[] {"fieldId", "givenValue", "maxAllowedValue"},
					new Object[] {formField.getFormComponentId(), value, CPAConstants.POWERS_OF_TEN_LONG[maxLen]}
				);
				throw new DataValidationException(InternalErrorCode.NUMBER_FIELD_EXCEEDED_MAX_ALLOWED_DIGITS_LENGTH, errorInfo, value);
			}
		}
		else
		{
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
				new String[] {"fieldId", "givenType", "expectedType"},
				new Object[] {formField.getFormComponentId(), value.getClass().getSimpleName(), "Long or Integer"}
			);
			throw new DataValidationException(InternalErrorCode.NUMBER_FIELD_INVALID_VALUE, errorInfo, value);
		}
	}
	
	protected void validateDecimal(ZCFormField formField, Object value) throws DataValidationException
	{
		// The configured precision is capped at 16. Scale is the number of decimal places, and
		// both come from the field.
		int precision = formField.getNumberFieldMaxLength();
		if(precision>16)
		{
			precision=16;
			LOGGER.severe("Length of the given DecimalField value is exceeded the MAX LIMIT : given value is "+ value);
		}
		int scale = formField.getDecimalLength();

		if (value instanceof Double)
		{
			// A Double is checked only on its integer part, against the POWERS_OF_TEN_DOUBLE entry
			// at precision minus scale. With precision 10 and scale 2 that is index 8, and extra
			// fraction digits are not counted here.
			if ((Double) value >= CPAConstants.POWERS_OF_TEN_DOUBLE[precision - scale])
			{
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
					new String[] {"fieldId", "givenValue", "maxAllowedPrecision"},
					new Object[] {formField.getFormComponentId(), value, precision}
				);
				throw new DataValidationException(
					InternalErrorCode.DECIMAL_FIELD_EXCEEDED_MAX_ALLOWED_VALUE,
					errorInfo, value
				);
			}
		}
		else if (value instanceof BigDecimal)
		{
			BigDecimal bigDecimal = (BigDecimal) value;
			// A BigDecimal is checked on its total precision, meaning all significant digits as
			// given, including fraction digits. For example, 123.456 has precision 6 and fails
			// when the limit is 5. This is a different rule from the Double branch.
			if (bigDecimal.precision() > precision)
			{
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
					new String[] {"fieldId", "givenValue", "maxAllowedPrecision"},
					new Object[] {formField.getFormComponentId(), value, precision}
				);
				throw new DataValidationException(
					InternalErrorCode.DECIMAL_FIELD_EXCEEDED_MAX_ALLOWED_VALUE,
					errorInfo, value
				);
			}
		}
		else
		{
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
				new String[] {"fieldId", "givenType", "expectedType"},
				new Object[] {formField.getFormComponentId(), value.getClass().getSimpleName(), "Double or BigDecimal"}
			);
			throw new DataValidationException(InternalErrorCode.DECIMAL_FIELD_INVALID_VALUE, errorInfo, value);
		}
	}
	
	protected void validateUser(ZCFormField formField, Object value) throws DataValidationException
	{
		// Only a Long is accepted; an Integer holding the same number is rejected.
		if (!(value instanceof Long))
		{
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
				new String[] {"fieldId", "givenType", "expectedType"},
				new Object[] {formField.getFormComponentId(), value.getClass().getSimpleName(), "Long"}
			);
			throw new DataValidationException(InternalErrorCode.USER_FIELD_INVALID_VALUE, errorInfo, value);
		}
	}
	
	protected void validateTime(ZCFormField field, Object value) throws DataValidationException
	{
		if(value instanceof Time)
		{
			Time time = (Time)value;
			String durationString = field.getFormTimeFieldEntity().getDurationRange();
			// The time is reduced to seconds since midnight: 17:30:30 becomes 63030.
			long timeInSec = (((time.getHour()).intValue())*3600) + (((time.getMinute()).intValue())*60) + ((time.getSecond()).intValue());
			JSONArray durationRange = new JSONArray();
			// With no configured range the array stays empty and any Time passes.
			if(durationString != null)
			 durationRange = new JSONArray(durationString);
			for(int i = 0; i < durationRange.length(); i++)
			{
				JSONObject duration = (JSONObject)durationRange.get(i);
				String dStart[] = duration.getString("from").split(":");
				String dEnd[]  = duration.getString("to").split(":");
				// Range bounds are "HH" or "HH:MM" strings, with no seconds part. For a range from
				// "09:00" to "17:30" that gives 32400 to 63000, so 17:30:30 (63030) is rejected
				// while 17:30:00 passes.
				int startTimeInSec = Integer.parseInt(dStart[0])*3600 + (dStart.length > 1 ? Integer.parseInt(dStart[1])*60 : 0);
				int endTimeInSec = Integer.parseInt(dEnd[0])*3600 + (dEnd.length > 1 ? Integer.parseInt(dEnd[1])*60 : 0);
				// The loop throws at the first range that does not contain the value. With several
				// ranges, the value must therefore lie inside every one of them.
				if(startTimeInSec>timeInSec || timeInSec>endTimeInSec)
				{
					Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
						new String[] {"fieldId", "givenValue", "allowedDuration"},
						new Object[] {field.getFormComponentId(), value, durationString}
					);
					throw new DataValidationException(InternalErrorCode.TIME_FIELD_VALUE_NOT_IN_ALLOWED_DURATION, errorInfo, value);
				}
			}
		}
		else
		{
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
				new String[] {"fieldId", "givenType", "expectedType"},
				new Object[] {field.getFormComponentId(), value.getClass().getSimpleName(), "Time"}
			);
			throw new DataValidationException(InternalErrorCode.TIME_FIELD_INVALID_VALUE,errorInfo, value);
		}
	}
	
	protected void validateDate(ZCFormField field, Object value) throws DataValidationException, MissingMetaObjectException, DataAccessException
	{
		if (value instanceof java.util.Date)
		{
			Date timeStamp = (java.util.Date) value;
			// The weekday check runs on the shared calendar, so the same instant can land on
			// different days for instances built with different zones.
			if (!CPAImplUtil.isValidWorkWeekDay(field, timeStamp, getCalendar()))	
			{
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
					new String[] {"fieldId", "givenValue"},
					new Object[] {field.getFormComponentId(), value}
				);
				throw new DataValidationException(
					InternalErrorCode.DATE_FIELD_VALUE_NOT_IN_ALLOWED_DAY_OF_WEEK,
					errorInfo, value
				);
			}
		}
		else
		{
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
				new String[] {"fieldId", "givenType", "expectedType"},
				new Object[] {field.getFormComponentId(), value.getClass().getSimpleName(), "Date"}
			);
			throw new DataValidationException(InternalErrorCode.DATE_FIELD_INVALID_VALUE, errorInfo, value);
		}
	}
	
	protected void validateDateTime(ZCFormField field, Object value) throws DataValidationException, MissingMetaObjectException, DataAccessException
	{
		if (value instanceof java.util.Date)
		{
			Date timeStamp = (java.util.Date) value;
			// The weekday check runs before the work-hour check. When both fail, the day-of-week
			// error is the one reported.
			if (!CPAImplUtil.isValidWorkWeekDay(field, timeStamp, getCalendar()))	
			{
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
					new String[] {"fieldId", "givenValue"},
					new Object[] {field.getFormComponentId(), value}
				);
				throw new DataValidationException(
					InternalErrorCode.DATE_TIME_FIELD_VALUE_NOT_IN_ALLOWED_DAY_OF_WEEK,
					errorInfo, value
				);
			}
			if (!CPAImplUtil.isValidWorkHour(field, timeStamp, getCalendar()))
			{
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
					new String[] {"fieldId", "givenValue"},
					new Object[] {field.getFormComponentId(), value}
				);
				throw new DataValidationException(
					InternalErrorCode.DATE_TIME_FIELD_TIME_NOT_WITHIN_THE_ALLOWED_DURATION,
					errorInfo, value
				);
			}
		}
		else
		{
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
				new String[] {"fieldId", "givenType", "expectedType"},
				new Object[] {field.getFormComponentId(), value.getClass().getSimpleName(), "Date"}
			);
			throw new DataValidationException(InternalErrorCode.DATE_TIME_FIELD_INVALID_VALUE, errorInfo, value);
		}
	}
	
	protected void validateRecordStatus(ZCFormField field, Object value) throws DataValidationException
	{
		// Only the RecordStatus enum is accepted; an integer code is rejected even though
		// sanitizing produces one.
		if(!(value instanceof RecordStatus))
		{
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
				new String[] {"fieldId", "givenType", "expectedType"},
				new Object[] {field.getFormComponentId(), value.getClass().getSimpleName(), "CPAEnums.RecordStatus"}
			);
			throw new DataValidationException(InternalErrorCode.RECORD_STATUS_INVALID_VALUE, errorInfo, value);	
		}
	}
	
	// Sanitize Methods
	protected Object sanitizeBasicField(ZCFormField formField, Object value) throws DataValidationException
	{
		// Null returns before the field-type lookup, so no metadata access happens for empty
		// values. Types without a case below come back unchanged.
		if (value == null)
			return null;
		
		switch (CPAImplUtil.getSanitizerFieldType(formField))
		{
			case DECIMAL:value = sanitizeDecimal(formField, value);break;
			case TIME: value = sanitizeTime(value);break;
			case RECORD_STATUS: value = sanitizeRecordStatus(value);break;
			case RICH_TEXT: value = sanitizeRichText(value);break;
			default:
				break;
		}
		return value;
	}
	
	protected Object sanitizeDecimal(ZCFormField formField, Object value) throws DataValidationException
	{
		int scale = formField.getDecimalLength();
		// Math.round returns a long, and dividing by the Double gives a double back. With scale 2,
		// 3.14159 becomes 314.159, then 314, then 3.14.
		if (value instanceof Double)
		{
			Double pwr = CPAConstants.POWERS_OF_TEN_DOUBLE[scale];
			// Math.round rounds halves toward positive infinity while the BigDecimal branch uses
			// HALF_UP, which rounds away from zero. At scale 0, Double -2.5 becomes -2 but
			// BigDecimal -2.5 becomes -3.
			value = Math.round(((Double)value) * pwr)/pwr;
		}
		else if (value instanceof BigDecimal)
		{
			BigDecimal bigDecimal = (BigDecimal) value;
			// Other value types are returned as they are.
			value = bigDecimal.setScale(scale, RoundingMode.HALF_UP);
		}
		return value;
	}
	
	protected Object sanitizeTime(Object value)
	{
		if (value != null)
		{
			// Casts to Time, the type validateTime requires; any other type raises
			// ClassCastException here.
			value = ((Time)value).getSQLTime();
		}
		return value;
	}
	
	protected Object sanitizeRichText(Object value)
	{
		// The cast is the only type check for rich text, since validateBasicField has no RICH_TEXT
		// case; a non-String raises ClassCastException.
		value = AppScriptUtil.filterXssContent((String) value);
		return value;
	}
	
	protected Object sanitizeRecordStatus(Object value)
	{
		RecordStatus recStatus = (RecordStatus) value;
		// Replaces the enum with its integer code, so the stored value is no longer a
		// RecordStatus.
		return recStatus.getIntValue();
	}
	
	//Private Functions
	private void validateFormComp(Long formCompId, Object value) throws Exception
	{
		// The order of checks matters: a field flagged both related and multi-user takes the
		// related path, and the multi-user Iterator rule is then not applied.
		ZCFormField formField = (ZCFormField)CPAImplUtil.MMB.getFormField(formCompId);
		if (formField.isRelatedField())
		{
			validateRelatedField(formField, value);
		}
		else if (CPAImplUtil.isMultiUserField(formField))
		{
			validateMultiUserField(formField, value);
		}
		else
		{
			validateBasicField(formField, value);
		}
	}
	
	/**
	 * Null returns at once, so module fields have no mandatory check here. Otherwise the field's
	 * declared type selects which Java class the value must be an instance of. Types without a
	 * case raise INVALID_VALUE_IS_GIVEN.
	 */
	private void validateModuleComp(Long moduleCompId, Object value) throws DataValidationException, LimitationException 
	{
		if(value == null)
			return ;
		ZCModuleField moduleField = ZCModulesParser.getModuleFieldMeta(moduleCompId);
		switch(moduleField.getFieldType()) 
		{
			case BIGINT:
				if(!(value instanceof Long))
				{
					Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
						new String[] {"fieldId", "givenType", "expectedType"},
						new Object[] {moduleField.getFieldId(), value.getClass().getSimpleName(), "Long"}
					);
					throw new DataValidationException(InternalErrorCode.MODULE_BIGINT_FIELD_INVALID_INSTANCE,errorInfo, value);
				}
				break;
			case TINYINT:
				if(!(value instanceof Short))
				{
					Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
						new String[] {"fieldId", "givenType", "expectedType"},
						new Object[] {moduleField.getFieldId(), value.getClass().getSimpleName(), "Short"}
					);
					throw new DataValidationException(InternalErrorCode.MODULE_TINYINT_FIELD_INVALID_INSTANCE,errorInfo, value);
				}
				break;
			case INTEGER:
				if(!(value instanceof Integer))
				{
					Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
						new String[] {"fieldId", "givenType", "expectedType"},
						new Object[] {moduleField.getFieldId(), value.getClass().getSimpleName(), "Integer"}
					);
					throw new DataValidationException(InternalErrorCode.MODULE_INTEGER_FIELD_INVALID_INSTANCE,errorInfo, value);
				}
				break;
			case CHAR:
			case VARCHAR:
				if(!(value instanceof String))
				{
					Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
						new String[] {"fieldId", "givenType", "expectedType"},
						new Object[] {moduleField.getFieldId(), value.getClass().getSimpleName(), "String"}
					);
					throw new DataValidationException(InternalErrorCode.MODULE_CHAR_FIELD_INVALID_INSTANCE,errorInfo, value);
				}
				break;
			case TIMESTAMP:
				if(!(value instanceof Time))
				{
					Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
						new String[] {"fieldId", "givenType", "expectedType"},
						new Object[] {moduleField.getFieldId(), value.getClass().getSimpleName(), "com.zoho.commons.db.rdbms.datatype.Time"}
					);
					throw new DataValidationException(InternalErrorCode.MODULE_TIME_FIELD_INVALID_INSTANCE,errorInfo, value);
				}
				break;
			case DATETIME:
			case DATE:
				if(!(value instanceof Date))
				{
					Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
						new String[] {"fieldId", "givenType", "expectedType"},
						new Object[] {moduleField.getFieldId(), value.getClass().getSimpleName(), "java.util.Date"}
					);
					throw new DataValidationException(InternalErrorCode.MODULE_DATE_FIELD_INVALID_INSTANCE,errorInfo, value);
				}
				break;
			case BOOLEAN:
				if(!(value instanceof Boolean))
				{
					Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
						new String[] {"fieldId", "givenType", "expectedType"},
						new Object[] {moduleField.getFieldId(), value.getClass().getSimpleName(), "Boolean"}
					);
					throw new DataValidationException(InternalErrorCode.MODULE_BOOLEAN_FIELD_INVALID_INSTANCE,errorInfo, value);
				}
				break;
			case DOUBLE:
				// Any Number subclass is accepted, including Integer, Long and BigDecimal, not
				// only Double.
				if(!(value instanceof Number))
				{
					Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
						new String[] {"fieldId", "givenType", "expectedType"},
						new Object[] {moduleField.getFieldId(), value.getClass().getSimpleName(), "Number"}
					);
					throw new DataValidationException(InternalErrorCode.MODULE_DOUBLE_FIELD_INVALID_INSTANCE,errorInfo, value);
				}
				break;
			case SINGLE_VALUE_RELATION:
			case SINGLE_VALUE_UNIQUE_RELATION:
				if(!(value instanceof Record) && !(value instanceof ModuleCompositeValue))
				{
					Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
						new String[] {"fieldId", "givenType", "expectedType"},
						new Object[] {moduleField.getFieldId(), value.getClass().getSimpleName(), "ModuleCompositeValue/Record"}
					);
					throw new DataValidationException(InternalErrorCode.MODULE_SV_RELATION_INVALID_INSTANCE,errorInfo, value);
				}
			// The single-value relation cases above have no break and continue into this case. A
			// value that is not a Collection is then checked again by the test at the end of this
			// case and leaves at its break.
			case MULTI_VALUE_RELATION:
				if(value instanceof Collection) 
				{
					// Each element must be a Record or a ModuleCompositeValue. The first element
					// that is neither ends the loop with an exception.
					for(Object object : (Collection<?>)value) 
					{
						if(!(object instanceof Record) && !(object instanceof ModuleCompositeValue))
						{
							Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
								new String[] {"fieldId", "givenType", "expectedType"},
								new Object[] {moduleField.getFieldId(), value.getClass().getSimpleName(), "ModuleCompositeValue/Record"}
							);
							throw new DataValidationException(InternalErrorCode.MODULE_MV_RELATION_INVALID_INSTANCE,errorInfo, value);
						}
					}
					break;
				}
				if(!(value instanceof Record) && !(value instanceof ModuleCompositeValue))
				{
					Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
						new String[] {"fieldId", "givenType", "expectedType"},
						new Object[] {moduleField.getFieldId(), value.getClass().getSimpleName(), "ModuleCompositeValue/Record"}
					);
					throw new DataValidationException(InternalErrorCode.MODULE_MV_RELATION_INVALID_INSTANCE,errorInfo, value);
				}
				break;
			case DERIVED:
				if(!(value instanceof Long))
				{
					Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
						new String[] {"fieldId", "givenType", "expectedType"},
						new Object[] {moduleField.getFieldId(), value.getClass().getSimpleName(), "Long"}
					);
					throw new DataValidationException(InternalErrorCode.MODULE_DERIVED_FIELD_INVALID_INSTANCE,errorInfo, value);
				}
				break;
			case ENUM:
				if(!(value instanceof String))
				{
					Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
						new String[] {"fieldId", "givenType", "expectedType"},
						new Object[] {moduleField.getFieldId(), value.getClass().getSimpleName(), "String"}
					);
					throw new DataValidationException(InternalErrorCode.MODULE_ENUM_FIELD_INVALID_INSTANCE,errorInfo, value);
				}
				// The enum value must resolve to an id in the module's service. No break follows,
				// so control continues into the FILE case, whose String test the value has already
				// passed, and leaves at its break.
				validateEnumValue(moduleField, (String)value);
			case FILE:
				if(!(value instanceof String))
				{
					Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
						new String[] {"fieldId", "givenType", "expectedType"},
						new Object[] {moduleField.getFieldId(), value.getClass().getSimpleName(), "String"}
					);
					throw new DataValidationException(InternalErrorCode.MODULE_FILE_FIELD_INVALID_INSTANCE,errorInfo, value);
				}
				break;
			case LIST:
				// List values are checked element by element against the column type stored in the
				// field's list metadata.
				validateListField(moduleField, value);
				break;
			default:
				throw new DataValidationException(InternalErrorCode.INVALID_VALUE_IS_GIVEN,"ModuleField Type", moduleField.getFieldType());
		}
	}
	
	private void validateListField(ZCModuleField moduleField, Object value) throws DataValidationException, LimitationException
	{
		// A non-Collection is rejected before the list metadata is read.
		if(!(value instanceof Collection))
		{
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
				new String[] {"fieldId", "givenType", "expectedType"},
				new Object[] {moduleField.getFieldId(), value.getClass().getSimpleName(), "Collection"}
			);
			throw new DataValidationException(InternalErrorCode.MODULE_LIST_FIELD_INVALID_INSTANCE,errorInfo, value.getClass().getSimpleName());
		}
		ListFieldColumnType listFieldColumnType = moduleField.getListFieldMeta().getListFieldColumnType();
		@SuppressWarnings("rawtypes")
		Class clazz = null;
		Collection<?> values = (Collection<?>) value;
		// Each column type maps to the Java class every element must be an instance of.
		// Unsupported column types throw before any element is examined.
		switch(listFieldColumnType) 
		{
			case BIGINT:
				clazz = Long.class;
				break;
			case TINYINT:
				clazz = Short.class;
				break;
			case INTEGER:
				clazz =  Integer.class;
				break;
			case CHAR:
			case VARCHAR:
			case FILE:
				clazz = String.class;
				break;
			case DATETIME:
			case DATE:
				clazz = Date.class;
				break;
			case TIMESTAMP:
				clazz = Time.class;
				break;
			case BOOLEAN:
				clazz = Boolean.class;
				break;
			case DOUBLE:
				clazz = Number.class;
				break;
			case ENUM:
				clazz = String.class;
				// Only String elements are looked up as enum values. A non-String element skips
				// the lookup but then fails the instance check below.
				for(Object v: values) 
				{
					if (v instanceof String)
						validateEnumValue(moduleField, (String)v);
				}
				break;
			default:
				throw new DataValidationException(InternalErrorCode.INVALID_VALUE_IS_GIVEN,"ListFieldColumnType", listFieldColumnType);
		}
		// Class.isInstance is false for null, so a null element fails this check. An empty
		// collection passes, because allMatch on an empty stream is true.
		if(!values.stream().allMatch(clazz::isInstance))
		{
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
				new String[] {"fieldId", "givenType", "expectedType"},
				new Object[] {moduleField.getFieldId(), listFieldColumnType, clazz.getSimpleName()}
			);
			throw new DataValidationException(InternalErrorCode.MODULE_LIST_FIELD_ITEM_INVALID_INSTANCE,errorInfo, clazz.getSimpleName(), listFieldColumnType);
		}
	}
	
	private void validateEnumValue(ZCModuleField moduleField, String value) throws LimitationException, DataValidationException 
	{
		// The module name is converted with Enum.valueOf, which throws IllegalArgumentException
		// for a name that is not in CPAEnums.ModuleName. A null id from getEnumValueId means the
		// value is unknown for this field.
		if(ModuleServiceProvider.getInstance(CPAEnums.ModuleName.valueOf(moduleField.getModule().getModuleName()))
				.getEnumValueId(moduleField.getFieldName(), value) == null) 
		{
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
				new String[] {"fieldId", "givenType", "givenValue"},
				new Object[] {moduleField.getFieldId(), value.getClass().getSimpleName(), value}
			);
			throw new DataValidationException(InternalErrorCode.MODULE_ENUM_FIELD_INVALID_INSTANCE,errorInfo, value);
		}
	}
	
	private Object sanitizeFormComp(Long formCompId, Object value) throws DataValidationException, MissingMetaObjectException, DataAccessException 
	{
		// Related and multi-user values are returned untouched. Only basic fields go through the
		// per-type conversions.
		ZCFormField formField = (ZCFormField)CPAImplUtil.MMB.getFormField(formCompId);
		if (formField.isRelatedField() || CPAImplUtil.isMultiUserField(formField))
		{
			return value;
		}
		else
		{
			return sanitizeBasicField(formField, value);
		}
	}
	
	private Object sanitizeModuleComp(Long moduleCompId, Object value) 
	{
		// Null short-circuits before the metadata lookup.
		if(value==null)
			return null;
		ZCModuleField moduleField = ZCModulesParser.getModuleFieldMeta(moduleCompId);
		// TIMESTAMP is the only module type that is converted. The cast relies on
		// validateModuleComp's rule that TIMESTAMP values are Time instances; other values are
		// returned unchanged.
		if(moduleField.getFieldType() == ModuleFieldType.TIMESTAMP)
		{
			return ((Time)value).getSQLTime();
		}
		return value;
	}
	
}
