/*
 * Validates and normalizes field values for two kinds of fields: form fields looked up through
 * CPAImplUtil.MMB and module fields looked up through ZCModulesParser. The public validate and
 * sanitize methods take either a component id with a value, which always goes down the form path,
 * or a Record with a field id, where the record's class picks the form or module path. Form
 * validation splits into related, multi-user and basic fields; basic fields are dispatched by
 * sanitizer field type to per-type checks that throw DataValidationException. Module validation
 * only checks the value's Java type against the module field type, plus enum membership.
 * Sanitizing converts some accepted values into stored form, and the Calendar built from the
 * constructor's time zone is the only instance state, used by the date checks.
 */
package com.zoho.creator.cpaimpl.sanitizer;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cda.dbtype.Time;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.moderator.DataSanitizer;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.provider.ModuleServiceProvider;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.ModuleRecord;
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
import java.util.TimeZone;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SimpleDataSanitizer implements DataSanitizer {

	private static final Logger LOGGER = Logger.getLogger(SimpleDataSanitizer.class.getName());

	/**
	 * One Calendar per instance, fixed to the time zone chosen at construction and handed to
	 * CPAImplUtil's work-week and work-hour checks, so the same Date can pass or fail depending on
	 * that zone.
	 */
	protected Calendar calendar;

	public SimpleDataSanitizer() {
		this(DataModelConstants.DEFAULTTIMEZONE);
	}

	/**
	 * TimeZone.getTimeZone falls back to GMT for an ID it does not recognise, so a misspelt zone
	 * name silently yields GMT rather than an error.
	 */
	public SimpleDataSanitizer(String timeZone) {
		this(TimeZone.getTimeZone(timeZone));
	}

	public SimpleDataSanitizer(TimeZone timeZone) {
		this.calendar = Calendar.getInstance(timeZone);
	}

	public Calendar getCalendar() {
		return this.calendar;
	}
	
	@Override
	public void validate(Long formCompId, Object value) throws Exception {
		validateFormComp(formCompId, value);
	}

	@Override
	public void validate(Record record, Long fieldId) throws Exception {
		// The value is read from the record before dispatch, so both record kinds are validated
		// against what the record currently holds for that field id.
		Object value = record.getValue(fieldId);
		if(record instanceof FormRecord) {
			validateFormComp(fieldId, value);
		} else if(record instanceof ModuleRecord) {
			validateModuleComp(fieldId, value);
		} else {
			// Only FormRecord and ModuleRecord are handled; any other Record implementation is
			// rejected here rather than passing unchecked.
			throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Invalid record instance: "+record.getClass().getName());
		}
	}
	
	@Override
	public Object sanitize(Long formCompId, Object value) throws Exception {
		return sanitizeFormComp(formCompId, value);
	}
	
	@Override
	public Object sanitize(Record record, Long fieldId) throws Exception {
		Object value = record.getValue(fieldId);
		if(record instanceof FormRecord) {
			return sanitizeFormComp(fieldId, value);
		} else if(record instanceof ModuleRecord) {
			return sanitizeModuleComp(fieldId, value);
		} else {
			throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Invalid record instance: "+record.getClass().getName());
		}
	}

	/**
	 * Elements that are already Record instances are skipped; plain values are checked against the
	 * referenced form's field type. Null is checked against the mandatory flag of the related
	 * field itself, not the referenced one.
	 */
	protected void validateRelatedField(ZCFormField formField, Object value) throws Exception {

		ZCFormField refFormField = formField.getRefFormField();

		if (value instanceof Collection<?>) {

			for (Object object : (Collection<?>) value) {
				if (object instanceof Record)
					continue;
				validateBasicField(refFormField, object);
			}
		} else if (value == null) {
			if (formField.isMandatory())
				throw new DataValidationException("Null value should not be given to a mandatory field in validateRelatedField");
		} else {
			if (value instanceof Record) {
				; // do nothing
			} else
				validateBasicField(refFormField, value);
		}

	}
	
	protected void validateMultiUserField(ZCFormField formField, Object value) throws Exception {
		
		// The value must be an Iterator, and checking each user consumes it, so the caller cannot
		// iterate the same object again afterwards. A null value is also rejected here because it
		// is not an Iterator.
		if(value instanceof Iterator) {
			Iterator<?> iter = (Iterator<?>) value;
			while(iter.hasNext()) {
				validateBasicField(formField, iter.next());
			}
		} else {
			throw new DataValidationException("For Multi Select Users Field, value always be a Iterator");
		}
		
	}

	protected void validateBasicField(ZCFormField formField, Object value) throws Exception {
		
		// Handling null first means every per-type check below can assume a non-null value; a
		// non-mandatory field accepts null without further checks.
		if (value == null) {
			if (formField.isMandatory())
				throw new DataValidationException("Null value should not be given to a mandatory field in validateBasicField");
			return;
		}

		switch (CPAImplUtil.getSanitizerFieldType(formField)) {

			case SINGLE_LINE:
				validateText(formField, value);
				break;

			case PHONE_NUMBER:
				validatePhoneNumber(value);
				break;

			case EMAIL:
				validateEmail(value);
				break;

			case INLINE_SINGLE_SELECT:
				validateInlineSingleSelect(formField, value);
				break;

			case DECIMAL:
				validateDecimal(formField, value);
				break;

			case NUMBER:
				validateNumber(formField, value);
				break;
				
			case USER:
				validateUser(value);
				break;
 
			case TIME:
				validateTime(formField, value);
				break;

			case DATE:
				validateDate(formField, value, false);
				break;

			case DATE_TIME:
				validateDate(formField, value, true);
				break;

			case RECORD_STATUS:
				validateRecordStatus(value);
				break;

			// Field types not listed, such as rich text, are accepted without any type or range
			// check.
			default:
		}

	}

	protected void validateText(ZCFormField formField, Object value) throws DataValidationException {

		if (value instanceof String) {
			String text = (String) value;
			// Length is counted in Java chars, so a character outside the Basic Multilingual Plane
			// counts as two toward getTextFieldMaxLength.
			if (text.length() > formField.getTextFieldMaxLength()) {
				throw new DataValidationException("Invalid value,value length is greater than the maximum allowed length for Text Field");
			}
		} else {
			throw new DataValidationException("Invalid instance is provided for Text Field, Value should be an instance of string");
		}

	}

	protected void validatePhoneNumber(Object value) throws DataValidationException {

		if (value instanceof String) {
			String phoneNumber = (String) value;
			// Phone numbers use a fixed limit of 50 chars instead of a per-field setting.
			if (phoneNumber.length() > 50) {
				throw new DataValidationException("Invalid value, value length is greater than the maximum allowed length for Phone Number Field");
			}
		} else {
			throw new DataValidationException("Invalid instance is provided for Phone Number Field, value should be an instance of string");
		}

	}

	protected void validateEmail(Object value) throws DataValidationException {

		if (value instanceof String) {
			String email = (String) value;
			if (!CPAImplUtil.isValidEmail(email))
				throw new DataValidationException("Invalid value is provided for Email field");
		} else {
			throw new DataValidationException("Invalid instance is provided for Email Field, value should be an instance of string");
		}

	}

	private void validateInlineSingleSelect(ZCFormField formField, Object value) throws DataValidationException {

		if (value instanceof String) {
			String text = (String) value;
			if (text.length() > formField.getInlineSelectFieldMaxLength()) {
				throw new DataValidationException("Invalid value, value length is greater than the maximum allowed length for Inline Single Select Field");
			}
		} else {
			throw new DataValidationException("Invalid instance is provided for InLine Single Select Field, value should be an instance of string");
		}

	}

	protected void validateNumber(ZCFormField formField, Object value) throws DataValidationException {
		// The configured digit count is capped at 19 before it is used as an index into
		// POWERS_OF_TEN_LONG, so a field set to 25 digits is checked against the entry at index
		// 19.
		int maxLen = formField.getNumberFieldMaxLength();
		if (maxLen > 19)
			maxLen = 19;

		if (value instanceof Long) {
			if ((Long) value >= CPAConstants.POWERS_OF_TEN_LONG[maxLen])
				throw new DataValidationException("Number is greater than the maximum allowed value");
		} else if (value instanceof Integer) {
			// The int is widened to long for the comparison; only Long and Integer are accepted,
			// so a Short or BigInteger value is rejected even if it is small.
			if (((Integer) value).intValue() >= CPAConstants.POWERS_OF_TEN_LONG[maxLen])
				throw new DataValidationException("Number is greater than the maximum allowed value");
		} else
			throw new DataValidationException("Invalid instance is provided for Number Field");
	}

	protected void validateDecimal(ZCFormField formField, Object value) throws DataValidationException {

		int precision = formField.getNumberFieldMaxLength();

		if (precision > 19)
			precision = 19;

		// The Double bound uses the entry at precision minus scale, the number of digits allowed
		// before the decimal point; for example, precision 10 and scale 2 reads index 8.
		int scale = formField.getDecimalLength();

		if (value instanceof Double) {
			if ((Double) value > CPAConstants.POWERS_OF_TEN_DOUBLE[precision - scale])
				throw new DataValidationException("Decimal is greater than the maximum allowed value");
		} else if (value instanceof BigDecimal) {
			BigDecimal bigDecimal = (BigDecimal) value;

			// For BigDecimal only the total count of significant digits is compared with the
			// precision; digits after the point are not limited here because sanitizeDecimal
			// rounds them to the scale.
			if (bigDecimal.precision() > precision)
				throw new DataValidationException("Decimal is greater than the maximum allowed value");

		} else {
			throw new DataValidationException("Invalid instance is provided for Decimal Field");
		}
	}
 
protected void validateUser(Object value) throws DataValidationException {
		
		if(!(value instanceof Long)) 
			throw new DataValidationException("Invalid instance is provided for Users Field");
	}

	protected void validateTime(ZCFormField field, Object value) throws DataValidationException {

		if (value instanceof Time) {
			Time time = (Time) value;
			String durationString = field.getFormTimeFieldEntity().getDurationRange();
			// Converts the value to seconds since midnight; for example, 10:15:20 gives 36000 +
			// 900 + 20 = 36920.
			long timeInSec = time.getHour() * 60 * 60 + time.getMinute() * 60 + time.getSecond();
			JSONArray durationRange = new JSONArray();
			// A field without a duration setting keeps an empty array, so the loop does not run
			// and any Time value is accepted.
			if (durationString != null) {
				durationRange = new JSONArray(durationString);
			}
			for (int i = 0; i < durationRange.length(); i++) {
				JSONObject duration = (JSONObject) durationRange.get(i);
				String[] dStart = duration.getString("from").split(":");
				String[] dEnd = duration.getString("to").split(":");
				// Range bounds are "HH" or "HH:MM" strings; a missing minute part counts as zero
				// and seconds are ignored. For example, from "09:30" gives 34200 and to "17" gives
				// 61200, so 36920 lies inside.
				int startTimeInSec = Integer.parseInt(dStart[0]) * 60 * 60 + (dStart.length > 1 ? Integer.parseInt(dStart[1]) * 60 : 0);
				int endTimeInSec = Integer.parseInt(dEnd[0]) * 60 * 60 + (dEnd.length > 1 ? Integer.parseInt(dEnd[1]) * 60 : 0);
				// Both ends are inclusive; a value outside a listed range throws, and a malformed
				// bound surfaces as NumberFormatException or a JSON exception rather than
				// DataValidationException.
				if (startTimeInSec > timeInSec || timeInSec > endTimeInSec) {
					throw new DataValidationException("Invalid Value is provided for Time Field, value should be a within the given duration");
				}
			}
		} else {
			throw new DataValidationException("Invalid instance is provided for Time Field, value should be a instance of com.zoho.creator.cda.dbtype.Time");
		}

	}

	protected void validateDate(ZCFormField field, Object value, boolean includesTime) throws DataValidationException, MissingMetaObjectException, DataAccessException {

		if (value instanceof Date) {
			Date timeStamp = (Date) value;
			// The day-of-week rule applies to both date and date-time fields, and the work-hour
			// rule only when includesTime is set.
			if (!CPAImplUtil.isValidWorkWeekDay(field, timeStamp, getCalendar()))
				throw new DataValidationException("Invalid day of the week is provided");
			if (includesTime && !CPAImplUtil.isValidWorkHour(field, timeStamp, getCalendar())) {
				throw new DataValidationException("Invalid time is given for Date Time Field");
			}
		} else {
			throw new DataValidationException("Invalid instance is provided for Date/Date-Time Field");
		}
	}

	protected void validateRecordStatus(Object value) throws DataValidationException {
		if (!(value instanceof CPAEnums.RecordStatus)) {
			throw new DataValidationException("Invalid instance is provided for Record Status Field");
		}
	}

	protected Object sanitizeBasicField(ZCFormField formField, Object value) throws DataValidationException {
		
		// Null passes through unchanged, so the per-type sanitizers below never receive null.
		if (value == null)
			return null;

		switch (CPAImplUtil.getSanitizerFieldType(formField)) {
			case DECIMAL:
				return sanitizeDecimal(formField, value);
			case TIME:
				return sanitizeTime(value);
			case RECORD_STATUS:
				return sanitizeRecordStatus(value);
			case RICH_TEXT:
				return sanitizeRichText(value);
			// Every other field type is stored exactly as given.
			default:
				return value;
		}
	}
	
	protected Object sanitizeDecimal(ZCFormField formField, Object value) throws DataValidationException {
		
		int scale = formField.getDecimalLength();
		
		if(value instanceof Double) {
			// Rounding a Double multiplies by the table entry at the scale index, rounds to the
			// nearest long with Math.round, then divides back, so the result is still a binary
			// double and can differ slightly from the exact decimal.
			Double pwr = CPAConstants.POWERS_OF_TEN_DOUBLE[scale];
			value = ((double) Math.round(((Double) value) * pwr)) / pwr;
		} else if(value instanceof BigDecimal) {
			BigDecimal bigDecimal = (BigDecimal) value;
			// HALF_UP rounds ties away from zero; for example, 2.345 at scale 2 becomes 2.35, and
			// 2 at scale 2 becomes 2.00.
			value = bigDecimal.setScale(scale, RoundingMode.HALF_UP);
		}
		
		// Values of any other type come back unchanged, which relies on validateDecimal having
		// rejected them first.
		return value;
	}
	
	protected Object sanitizeTime(Object value) {
		
		if(value != null) {
			// The cast throws ClassCastException for anything other than Time; validateTime
			// rejects such values for time fields.
			value = ((Time) value).getSQLTime();
		}
		return value;
	 
	}
	
	protected Object sanitizeRichText(Object value) {
		// The cast assumes rich text values are Strings; validateBasicField applies no type check
		// to rich text, so another type fails here with ClassCastException.
		return AppScriptUtil.filterXssContent((String) value);
	}
	
	protected Object sanitizeRecordStatus(Object value) {
		
		CPAEnums.RecordStatus recStatus = (CPAEnums.RecordStatus) value;
		// The enum is stored as its integer code rather than the enum constant itself.
		return recStatus.getIntValue();
	}

	
	private void validateFormComp(Long formCompId, Object value) throws Exception {
		ZCFormField formField = CPAImplUtil.MMB.getFormField(formCompId);

		// Related fields are checked before multi-user fields, so a field that is both takes the
		// related-field path.
		if(formField.isRelatedField())
			validateRelatedField(formField, value);
		else if(CPAImplUtil.isMultiUserField(formField))
			validateMultiUserField(formField, value);
		else 
			validateBasicField(formField, value);
	}
	
	private void validateModuleComp(Long moduleCompId, Object value) throws DataValidationException, com.zoho.creator.cpa.exception.IllegalArgumentException {
		
		// Null is accepted for every module field type; no mandatory check is made on this path.
		if(value == null)
			return;
		
		ZCModuleField moduleField = ZCModulesParser.getModuleFieldMeta(moduleCompId);
		// Each case checks only the Java type of the value, and any module field type not listed
		// ends in IllegalStateException rather than DataValidationException.
		switch(moduleField.getFieldType()) { 
		
			case BIGINT: {
				if(!(value instanceof Long)) {
					throw new DataValidationException("Long instance should be provided for BIGINT based Field, given type: "+value.getClass().getSimpleName()); //NO I18N
				}
			}
				break;
			case TINYINT: {
				if(!(value instanceof Short)) {
					throw new DataValidationException("Short instance should be provided for TINYINT based Field, given type: "+value.getClass().getSimpleName()); //NO I18N
				}
			}
				break;
			
			case INTEGER:
				if(!(value instanceof Integer)) {
					throw new DataValidationException("Integer instance should be provided for Integer based Field, given type: "+value.getClass().getSimpleName()); //NO I18N
				}
				break;
				
			case CHAR:
			case VARCHAR:
				if(!(value instanceof String)) {
					throw new DataValidationException("String class instance should be provided for Char based Field, given type: "+value.getClass().getSimpleName()); //NO I18N
				}
				break;
				
			case TIMESTAMP: {
				if(!(value instanceof Time)) {
					throw new DataValidationException("Time class instance should be provided for Time based Field, given type: "+value.getClass().getSimpleName()); //NO I18N
				}
			}
				break;
			case DATETIME:
			case DATE:
				if(!(value instanceof Date)) {
					throw new DataValidationException("Date class instance should be provided for Date based Field, given type: "+value.getClass().getSimpleName()); //NO I18N
				}
				break;
			
			case BOOLEAN:
				if(!(value instanceof Boolean)) {
					throw new DataValidationException("Boolean class instance should be provided for boolean based Field, given type: "+value.getClass().getSimpleName()); //NO I18N
				}
				break;

			case DOUBLE:
				// Any Number subclass is accepted for DOUBLE fields, including Integer and
				// BigDecimal.
				if(!(value instanceof Number)) {
					throw new DataValidationException("Number instance should be provided for Double based Field, given type: "+value.getClass().getSimpleName()); //NO I18N
				}
				break;
			
			case SINGLE_VALUE_RELATION:
			case SINGLE_VALUE_UNIQUE_RELATION:
				// With no break, an accepted single-value relation continues into the multi-value
				// case below, where a single Record or ModuleCompositeValue passes the else branch
				// again.
				if(!(value instanceof Record) && !(value instanceof ModuleCompositeValue)) {
					throw new DataValidationException("ModuleCompositeValue/Record class instance should be provided for SV/SVU Relation Field, given type: "+value.getClass().getSimpleName()); //NO I18N
				}
			
			case MULTI_VALUE_RELATION:
				if(value instanceof Collection) {
					for(Object object : (Collection<?>) value) {
						if(!(object instanceof Record) && !(object instanceof ModuleCompositeValue)) {
							throw new DataValidationException("ModuleCompositeValue/Record class instance should be provided in Collection for MV Relation Field, given type: "+value.getClass().getSimpleName()); //NO I18N
						}	
					}
				}
				else {
					if(!(value instanceof Record) && !(value instanceof ModuleCompositeValue)) {
						throw new DataValidationException("ModuleCompositeValue/Record class instance of Collection of these should be provided for MV Relation Field, given type: "+value.getClass().getSimpleName()); //NO I18N
					}	
				}
				break;

			case DERIVED: {
				if(!(value instanceof Long)) {
					throw new DataValidationException("Long class instance of value should be provided for Derived Field, given type: "+value.getClass().getSimpleName()); //NO I18N
				}
			}
				break;
				
			case ENUM:
				if(!(value instanceof String)) {
					throw new DataValidationException("String class instance should be provided for Enum Field, given type: "+value.getClass().getSimpleName()); //NO I18N
				}
				// After the enum id lookup succeeds, control continues into the FILE case, whose
				// String check the value has already passed.
				validateEnumValue(moduleField, (String) value);
				
			case FILE:
				if(!(value instanceof String)) {
					throw new DataValidationException("String class instance should be provided for File Field, given type: "+value.getClass().getSimpleName()); //NO I18N
				}
				break;

			case LIST:
				validateListField(moduleField, value);
				break;
				
			default:
				throw new IllegalStateException("Unexpected value: " + moduleField.getFieldType());
		
		}
	}

	private void validateListField(ZCModuleField moduleField, Object value) throws DataValidationException, com.zoho.creator.cpa.exception.IllegalArgumentException {
		
		// A List field value must be a Collection; its elements are checked against a class
		// derived from the list's column type.
		if(!(value instanceof Collection)) {
			throw new DataValidationException("Collection class instance should be provided for List Field: "+value.getClass().getSimpleName()); //NO I18N
		}

		ListFieldColumnType listFieldColumnType = moduleField.getListFieldMeta().getListFieldColumnType();

		@SuppressWarnings("unchecked")
		Collection<Object> values = (Collection<Object>) value;

		Class<?> clazz;
		
		// Maps the column type to the element class every entry must be an instance of; for
		// example, a BIGINT list requires all Long entries.
		switch(listFieldColumnType) {
			
			case TINYINT:
				clazz = Short.class;
				break;
			
			case BIGINT:
				clazz = Long.class;
				break;
				
			case INTEGER:
				clazz = Integer.class;
				break;

			case VARCHAR:
			case CHAR:
			case FILE:
				clazz = String.class;
				break;
				
			case DATE:
			case DATETIME:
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
				// Enum entries are looked up one by one before the class check, so an unknown
				// String can throw here before a non-String entry is reported below.
				for(Object v : values) {
					if(v instanceof String)
						validateEnumValue(moduleField, (String) v);
				}
				break;

			default:
				throw new IllegalStateException("Unexpected value: " + listFieldColumnType);
		}
		
		// An empty collection passes because allMatch is true on no elements, while a null entry
		// fails because isInstance is false for null.
		if(!values.stream().allMatch(clazz::isInstance))
			throw new DataValidationException(clazz.getSimpleName()+ " instance should be provided for "+listFieldColumnType+" type of List Field, given type"); //NO I18N
		
	}

	private void validateEnumValue(ZCModuleField moduleField, String value) throws com.zoho.creator.cpa.exception.IllegalArgumentException, DataValidationException {
		
		// The module name is turned into a CPAEnums.ModuleName constant with valueOf, which throws
		// java.lang.IllegalArgumentException if no constant has that name. A null id from
		// getEnumValueId means the value is not a defined option.
		if(ModuleServiceProvider.getInstance(CPAEnums.ModuleName.valueOf(moduleField.getModule().getModuleName())).getEnumValueId(moduleField.getFieldName(), value) == null) {
			throw new DataValidationException("Invalid enum value is provided for Enum Field, given value: "+value); //NO I18N
		}
		
	}

	private Object sanitizeFormComp(Long formCompId, Object value) throws DataValidationException, MissingMetaObjectException, DataAccessException {
		
		ZCFormField formField = CPAImplUtil.MMB.getFormField(formCompId);

		// Related and multi-user field values are returned as they are; only basic fields get
		// type-specific conversion.
		if(!formField.isRelatedField() && !CPAImplUtil.isMultiUserField(formField)) 
			return sanitizeBasicField(formField, value);
		
		return value;
	}
	
	private Object sanitizeModuleComp(Long moduleCompId, Object value) {
		
		if(value == null)
			return null;
		
		ZCModuleField moduleField = ZCModulesParser.getModuleFieldMeta(moduleCompId);
		// Only TIMESTAMP module fields are converted, from Time to its SQL time form; the cast
		// throws ClassCastException for a non-Time value, which validateModuleComp rejects for
		// this field type.
		if(moduleField.getFieldType() == ModuleFieldType.TIMESTAMP) {
			return ((Time) value).getSQLTime();
		}
		
		// No Modification for Value
		return value;
	}

}
