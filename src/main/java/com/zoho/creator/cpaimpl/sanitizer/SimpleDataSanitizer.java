/*
 * Checks and converts field values before they are stored, for form records and module records.
 * Form-field metadata comes from this instance's MetaCacheHolder, and module-field metadata comes
 * from ZCModulesParser. Each public validate or sanitize call takes a field id and a value, or
 * reads the value from a Record, and routes it first by record kind. Form fields are then split
 * into related, multi-user, array or basic handling, and module fields by their ModuleFieldType.
 * Validation throws DataValidationException with an errorInfo map of field id and given and
 * allowed values, while sanitization returns converted values such as java.sql dates, rounded
 * decimals or integer status codes. One Calendar per instance, fixed to a time zone at
 * construction, is passed to every date and date-time check.
 */
package com.zoho.creator.cpaimpl.sanitizer;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.moderator.DataSanitizer;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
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
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class is used to do both validation and sanitization of record value.
 */
public class SimpleDataSanitizer implements DataSanitizer
{
	
	/**
	 * Used only by validateNumber and validateDecimal, to log at SEVERE when a field's configured
	 * length is above the cap those methods apply.
	 */
	private static final Logger LOGGER = Logger.getLogger(SimpleDataSanitizer.class.getName());	
	
	/**
	 * Built once in the constructor's time zone and passed by validateDate and validateDateTime to
	 * CPAImplUtil, so every date check this sanitizer makes uses the same instance; subclasses can
	 * read or replace it.
	 */
	protected Calendar calendar;

	/**
	 * Source of ZCFormField metadata for every form-field lookup in this class; module fields do
	 * not use it and are read from ZCModulesParser instead. Each instance starts with its own
	 * holder, which setMetaCacheHolder can swap later.
	 */
	protected MetaCacheHolder metaCacheHolder;

	/**
	 * Delegates through the String constructor with DataModelConstants.DEFAULTTIMEZONE, so a
	 * sanitizer built with no arguments checks dates in that zone.
	 */
	public SimpleDataSanitizer()
	{
		this(DataModelConstants.DEFAULTTIMEZONE);
	}

	/**
	 * Resolves the ID with TimeZone.getTimeZone, which returns GMT for an ID it does not recognise
	 * instead of failing, so a misspelt zone changes how dates are checked without any error.
	 */
	public SimpleDataSanitizer(String timeZone)
	{
		this(TimeZone.getTimeZone(timeZone));
	}

	/**
	 * Every other constructor ends here, so this is the only place where the Calendar and a fresh
	 * MetaCacheHolder are created.
	 */
	public SimpleDataSanitizer(TimeZone timeZone)
	{
		calendar = Calendar.getInstance(timeZone);
		this.metaCacheHolder = new MetaCacheHolder();
	}

	/**
	 * The date checks call this method instead of reading the field directly, so a subclass that
	 * overrides it changes the calendar they use.
	 */
	public Calendar getCalendar()
	{
		return this.calendar;
	}
	
	/**
	 * Replaces the holder for all later form-field lookups, for example so that several sanitizers
	 * share one cache. It must not be null, because every form-field validation and sanitization
	 * dereferences it at its first step.
	 */
	public void setMetaCacheHolder(MetaCacheHolder metaCacheHolder)
    {
        this.metaCacheHolder = metaCacheHolder;
    }
	
	/**
	 * Validates the given formCompId and value
	 * 
	 * @param formCompId
	 *            - field
	 * @param value
	 *            - value to put
	 * @throws Exception
	 */
	@Override
	public void validate(Long formCompId, Object value) throws Exception
	{
		// Works on a bare value with no Record, so unlike validate(Record, Long) it never skips
		// lookup, subform or link fields whose related record is new.
		validateFormComp(formCompId, value);
	}
	
	
	/**
	 * Picks the metadata source from the record's class. FormRecord goes through metaCacheHolder
	 * and validateFormComp, ModuleRecord goes through ZCModulesParser and validateModuleComp, and
	 * any other Record implementation is rejected with INVALID_VALUE_IS_GIVEN naming its class.
	 */
	@Override
	public void validate(Record record, Long fieldId) throws Exception
	{
        if (record instanceof FormRecord)
        {
            ZCFormField formField = metaCacheHolder.getFormField(fieldId);
            // A lookup, subform or link field whose related record is still in state NEW is
            // skipped entirely, mandatory check included, so a record can be checked together with
            // a related record that is not yet stored. When there is no related record at all,
            // isNewRelatedRecord returns false and the value is validated normally.
            if ((formField.isLookupField() || formField.isSubForm() || formField.isLinkField()) && isNewRelatedRecord(record, fieldId))
            {
                return;
            }
            // The value is read only after the skip check, so the value of a skipped field is
            // never fetched.
            Object value = record.getValue(fieldId);
            validateFormComp(fieldId, value);
        }
        else if (record instanceof ModuleRecord)
        {
            ZCModuleField moduleField = ZCModulesParser.getModuleFieldMeta(fieldId);
            // Module relation fields get the same skip. Because of the short-circuit,
            // isNewRelatedRecord is consulted only once the field type is known to be a relation.
            if (moduleField.getFieldType().isRelationField() && isNewRelatedRecord(record, fieldId))
            {
                return;
            }
            Object value = record.getValue(fieldId);
            validateModuleComp(fieldId, value);
        }
        else
        {
            throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of Record", record.getClass().getName() });
        }
	}
	
	/**
	 * Sanitizes the given formCompId value based on the field's type
	 * 
	 * @param formCompId
	 *            - field
	 * @param value
	 *            - value to put
	 * @throws Exception
	 */
	public Object sanitize(Long formCompId, Object value) throws Exception 
	{
		// Converts by the field's metadata alone and does not validate the value first.
		return sanitizeFormComp(formCompId, value);
	}

    /**
     * The value is read before the record kind is tested, so an unsupported Record still has
     * getValue called on it before the exception is thrown. Unlike validate, this method does not
     * skip relation fields whose related record is new.
     */
    @Override
    public Object sanitize(Record record, Long fieldId) throws Exception
    {
        Object value = record.getValue(fieldId);
        if (record instanceof FormRecord)
        {
            return sanitizeFormComp(fieldId, value);
        }
        else if (record instanceof ModuleRecord)
        {
            return sanitizeModuleComp(fieldId, value);
        }
        else
        {
            throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of Record", record.getClass().getName() });
        }
    }
    
    
    /**
     * Checks a related field's value against the metadata of the field it refers to,
     * getRefFormField, not against the field itself. A collection must be non-empty when this
     * field is mandatory, and its non-Record elements are checked one by one. A single non-Record
     * value is checked the same way.
     */
    protected void validateRelatedField(ZCFormField formField, Object value) throws Exception
    {
        ZCFormField refFormField = formField.getRefFormField();
        if(value instanceof Collection)
        {
            if(((Collection<?>)value).isEmpty() && formField.isMandatory())
            {
                throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "Mandatory Field value" });
            }
            for(Object object : (Collection<?>)value)
            {
            	if(object instanceof Record)// nested records are not validated here
            	{
            		continue;
            	}
                // Elements are checked by refFormField's own rules, including its mandatory flag,
                // so a null element fails only when the referenced field is mandatory.
                validateBasicField(refFormField, object);
            }
        }
        else if(value == null)
        {
            if(formField.isMandatory())
            {
                throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "Mandatory Field value" });
            }
        }
        else if(value instanceof Record)// nested records are not validated here
		{
        	return;
		}
        else
        {
            validateBasicField(refFormField, value);
        }
    }
    
    /**
     * Accepts either a List of values or a single value. For a list, emptiness fails only when the
     * field is mandatory, and each element goes through validateBasicField with this same field,
     * so a null element inside a list for a mandatory field is also rejected.
     */
    protected void validateMultiUserField(ZCFormField formField, Object value) throws Exception
    {
        if(value instanceof List)
        {
            if(((List<?>)value).isEmpty() && formField.isMandatory())
            {
                throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "Mandatory Field value" });
            }
            for(Object obj : (List<?>)value)
            {
                validateBasicField(formField, obj);
            }
        }
        else
        {
            if(value == null && formField.isMandatory())
            {
                throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "Mandatory Field value" });
            }
            // Reached with null only when the field is not mandatory, and validateBasicField then
            // returns at once; any other single value is checked through the same type dispatch as
            // a list element.
            validateBasicField(formField, value);
        }
    }
    
    /**
     * Checks an array-valued field whose element rules live on a separate value field, found
     * through ZCFormFieldUtil.getValueFormComponentId. Null or empty fails only for a mandatory
     * field, and unlike the other mandatory errors here, its errorInfo records the field id and
     * the given value.
     */
    protected void validateArrayField(ZCFormField formField, Collection<?> value) throws Exception
    {
        // Looked up before the null check, so the value field's metadata must exist even when no
        // value is passed.
        ZCFormField valueField = metaCacheHolder.getFormField(ZCFormFieldUtil.getValueFormComponentId(formField));
        
        if((value == null || value.isEmpty()) && formField.isMandatory())
        {
            Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] { "fieldId", formField.getFormComponentId(), "value", value });
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "Mandatory Field value", errorInfo });
        }
        
        // For a non-mandatory field, null means there is nothing to check; an empty collection
        // simply skips the loop.
        if(value == null)
        {
            return;
        }
        for(Object object : value)
        {
            validateBasicField(valueField, object);
        }
    }
    
    /**
     * Central type dispatch for single values. Null is handled once here, so every validate method
     * it calls can use value.getClass() without its own null check. The branch comes from
     * CPAImplUtil.getSanitizerFieldType, and types with no case, such as RICH_TEXT and SCRIPT
     * (which sanitizeBasicField does handle), pass without any check.
     */
    protected void validateBasicField(ZCFormField formField, Object value) throws Exception 
    {
        if(value == null)
        {
            if(formField.isMandatory())
            {
                throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "Mandatory Field value" });
            }
            return;
        }
        switch(CPAImplUtil.getSanitizerFieldType(formField))
        {
            case SINGLE_LINE :
                validateText(formField, value);
                break;
                
            case PHONE_NUMBER :
                validatePhoneNumber(formField, value);
                break;
                
            case EMAIL :
                validateEmail(formField, value);
                break;
                
            case INLINE_SINGLE_SELECT :
                validateInlineSingleSelect(formField, value);
                break;
                
            case DECIMAL :
                validateDecimal(formField, value);
                break;
                
            case NUMBER :
                validateNumber(formField, value);
                break;
                
            case USER :
                validateUser(formField, value);
                break;
                
            case TIME :
                validateTime(formField, value);
                break;
                
            case DATE :
                validateDate(formField, value);
                break;
                
            case DATE_TIME :
                validateDateTime(formField, value);
                break;
                
            case RECORD_STATUS :
                validateRecordStatus(formField, value);
                break;
                
            default :
                // nothing to do;
        }
    }
    
    /**
     * Requires a String no longer than getTextFieldMaxLength. Length is counted in Java chars,
     * which are UTF-16 units, so a character outside the Basic Multilingual Plane counts as two.
     * Any other type fails with TEXT_FIELD_INVALID_VALUE, naming the given and expected class.
     */
    protected void validateText(ZCFormField formField, Object value) throws DataValidationException
    {
        if(value instanceof String)
        {
            String text = (String) value;
            if(text.length() > formField.getTextFieldMaxLength())
            {
                String[] keys = { "fieldId", "givenLength", "maxAllowedLength" };
                Object[] values = { formField.getFormComponentId(), text.length(), formField.getTextFieldMaxLength() };
                Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
                
                throw new DataValidationException(DataValidationException.InternalErrorCode.TEXT_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH, errorInfo, new Object[] { value });
            }
        }
        else
        {
            String[] keys = { "fieldId", "givenType", "expectedType" };
            Object[] values = { formField.getFormComponentId(), value.getClass().getSimpleName(), String.class.getSimpleName() };
            Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
            
            throw new DataValidationException(DataValidationException.InternalErrorCode.TEXT_FIELD_INVALID_VALUE, errorInfo, new Object[] { value });
        }
    }
    
    /**
     * Only the type and a fixed limit of 50 chars are checked, whatever length the field itself is
     * configured with; the characters themselves are not inspected.
     */
    protected void validatePhoneNumber(ZCFormField formField, Object value) throws DataValidationException
    {
        if(value instanceof String)
        {
            String phoneNumber = (String) value;
            if(phoneNumber.length() > 50)
            {
                String[] keys = { "fieldId", "givenLength", "maxAllowedLength" };
                
                Object[] values = { formField.getFormComponentId(), phoneNumber.length(), 50 };
                Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
                
                throw new DataValidationException(DataValidationException.InternalErrorCode.PHONE_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH, errorInfo, new Object[] { value });
            }
        }
        else
        {
            String[] keys = { "fieldId", "givenType", "expectedType" };
            Object[] values = { formField.getFormComponentId(), value.getClass().getSimpleName(), String.class.getSimpleName() };
            Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
            
            throw new DataValidationException(DataValidationException.InternalErrorCode.PHONE_FIELD_INVALID_VALUE, errorInfo, new Object[] { value });
        }
    }
    
    /**
     * The format test runs before the length test, so a value that is both malformed and too long
     * reports EMAIL_FIELD_INVALID_VALUE rather than the length error. The length limit is the
     * field's text maximum, the same one validateText applies.
     */
    protected void validateEmail(ZCFormField formField, Object value) throws DataValidationException
    {
        if(value instanceof String)
        {
            String email = (String) value;
            if(!CPAImplUtil.isValidEmail(email))
            {
                String[] keys = { "fieldId", "givenValue" };
                Object[] values = { formField.getFormComponentId(), value };
                
                Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
                
                throw new DataValidationException(DataValidationException.InternalErrorCode.EMAIL_FIELD_INVALID_VALUE, errorInfo, new Object[] { value });
            }
            Integer maxAllowedLength = formField.getTextFieldMaxLength();
            if(email.length() > maxAllowedLength)
            {
                String[] keys = { "fieldId", "givenLength", "maxAllowedLength" };
                Object[] values = { formField.getFormComponentId(), email.length(), maxAllowedLength };
                
                Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
                
                throw new DataValidationException(DataValidationException.InternalErrorCode.EMAIL_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH, errorInfo, new Object[] { value });
            }
        }
        else
        {
            String[] keys = { "fieldId", "givenType", "expectedType" };
            Object[] values = { formField.getFormComponentId(), value.getClass().getSimpleName(), String.class.getSimpleName() };
            Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
            
            throw new DataValidationException(DataValidationException.InternalErrorCode.EMAIL_FIELD_INVALID_VALUE, errorInfo, new Object[] { value });
        }
    }
    
    /**
     * Has the same shape as validateText but is bounded by getInlineSelectFieldMaxLength; it does
     * not compare the text with any list of choices.
     */
    private void validateInlineSingleSelect(ZCFormField formField, Object value) throws DataValidationException
    {
        if(value instanceof String)
        {
            String text = (String) value;
            if(text.length() > formField.getInlineSelectFieldMaxLength())
            {
                String[] keys = { "fieldId", "givenLength", "maxAllowedLength" };
                Object[] values = { formField.getFormComponentId(), text.length(), formField.getInlineSelectFieldMaxLength() };
                Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
                throw new DataValidationException(DataValidationException.InternalErrorCode.INLINE_SS_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH, errorInfo, new Object[] { value });
            }
        }
        else
        {
            String[] keys = { "fieldId", "givenType", "expectedType" };
            Object[] values = { formField.getFormComponentId(), value.getClass().getSimpleName(), String.class.getSimpleName() };
            Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
            
            throw new DataValidationException(DataValidationException.InternalErrorCode.INLINE_SS_FIELD_INVALID_VALUE, errorInfo, new Object[] { value });
        }
    }
    
    /**
     * Accepts only Long or Integer, so a Short or BigInteger is rejected as the wrong type. The
     * upper bound is the entry of CPAConstants.POWERS_OF_TEN_LONG at the field's digit length.
     */
    protected void validateNumber(ZCFormField formField, Object value) throws DataValidationException
    {
        int maxLen = formField.getNumberFieldMaxLength();
        // The length is capped at 19, which is the digit count of Long.MAX_VALUE
        // (9223372036854775807). Each time the cap applies it is logged at SEVERE with the given
        // value.
        if (maxLen > 19) {
            maxLen = 19;
            LOGGER.severe("Length of the given NumberField value is exceeded the MAX LIMIT : given value is "+value);
        }
        if(value instanceof Long)
        {
            // A value equal to the table entry is rejected along with larger ones; only this upper
            // bound is compared.
            if((Long) value >= CPAConstants.POWERS_OF_TEN_LONG[maxLen])
            {
            	String[] keys = { "fieldId", "givenValue", "maxAllowedValue" };
                Object[] values = { formField.getFormComponentId(), value, CPAConstants.POWERS_OF_TEN_LONG[maxLen]};
                Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
                throw new DataValidationException(DataValidationException.InternalErrorCode.NUMBER_FIELD_EXCEEDED_MAX_ALLOWED_DIGITS_LENGTH, errorInfo, new Object[] { value });
            }
        }
        else if(value instanceof Integer)
        {
            // The Integer is widened to long for the comparison, so one long table serves both
            // types.
            if((Integer) value >= CPAConstants.POWERS_OF_TEN_LONG[maxLen])
            {
            	String[] keys = { "fieldId", "givenValue", "maxAllowedValue" };
            	Object[] values = { formField.getFormComponentId(), value, CPAConstants.POWERS_OF_TEN_LONG[maxLen]};
                Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
                throw new DataValidationException(DataValidationException.InternalErrorCode.NUMBER_FIELD_EXCEEDED_MAX_ALLOWED_DIGITS_LENGTH, errorInfo, new Object[] { value });
            }
        }
        else
        {
            String[] keys = { "fieldId", "givenType", "expectedType" };
            Object[] values = { formField.getFormComponentId(), value.getClass().getSimpleName(), "Long or Integer" };
            Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
            throw new DataValidationException(DataValidationException.InternalErrorCode.NUMBER_FIELD_INVALID_VALUE, errorInfo, new Object[] { value });
        }
    }
    
    /**
     * Accepts Double or BigDecimal and tests each differently: a Double is bounded by the size of
     * its integer part, while a BigDecimal is bounded by its total count of significant digits.
     * Precision comes from getNumberFieldMaxLength and scale from getDecimalLength.
     */
    protected void validateDecimal(ZCFormField formField, Object value) throws DataValidationException
    {
        int precision = formField.getNumberFieldMaxLength();
        // Precision is capped at 16 and the cap is logged at SEVERE; the capped value is the one
        // used both for the Double table index and for the BigDecimal comparison.
        if (precision > 16) {
            precision = 16;
            LOGGER.severe("Length of the given DecimalField value is exceeded the MAX LIMIT : given value is "+value);
        }
         int scale = formField.getDecimalLength();
        if(value instanceof Double)
        {
            // Only the integer part is bounded here: precision minus scale picks the power, e.g.
            // precision 10 and scale 2 look up index 8. A value equal to that entry is rejected.
            if(Math.abs((Double)value) >= CPAConstants.POWERS_OF_TEN_DOUBLE[precision - scale])
            {
            	String[] keys = { "fieldId", "givenValue", "maxAllowedPrecision" };
                Object[] values = { formField.getFormComponentId(), value, precision };
                Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
                
                throw new DataValidationException(DataValidationException.InternalErrorCode.DECIMAL_FIELD_EXCEEDED_MAX_ALLOWED_VALUE, errorInfo, new Object[] { value });
            }
        }
        else if(value instanceof BigDecimal)
        {
            BigDecimal bigDecimal = (BigDecimal) value;
            // BigDecimal.precision counts integer and fraction digits together. With precision 7,
            // the value 12345.678 (precision 8) is rejected here even though it would fit once
            // rounded to two places as 12345.68; scale is not consulted in this branch.
            if(bigDecimal.precision() > precision)
            {
                String[] keys = { "fieldId", "givenValue", "maxAllowedPrecision" };
                Object[] values = { formField.getFormComponentId(), value, precision };
                Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
                
                throw new DataValidationException(DataValidationException.InternalErrorCode.DECIMAL_FIELD_EXCEEDED_MAX_ALLOWED_VALUE, errorInfo, new Object[] { value });
            }
        }
        else
        {
            String[] keys = { "fieldId", "givenType", "expectedType" };
            Object[] values = { formField.getFormComponentId(), value.getClass().getSimpleName(), Double.class.getSimpleName() + " or " + BigDecimal.class.getSimpleName() };
            Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
            throw new DataValidationException(DataValidationException.InternalErrorCode.DECIMAL_FIELD_INVALID_VALUE, errorInfo, new Object[] { value });
        }
    }
    
    /**
     * Only the type is checked, so any Long value passes.
     */
    protected void validateUser(ZCFormField formField, Object value) throws DataValidationException
    {
        if(!(value instanceof Long))
        {
            String[] keys = { "fieldId", "givenType", "expectedType" };
            Object[] values = { formField.getFormComponentId(), value.getClass().getSimpleName(), Long.class.getSimpleName() };
            Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
            throw new DataValidationException(DataValidationException.InternalErrorCode.USER_FIELD_INVALID_VALUE, errorInfo, new Object[] { value });
        }
    }
    
    /**
     * Converts a Time value to seconds since midnight and compares it with the ranges in the
     * field's duration-range JSON, an array of objects with from and to strings. When no range
     * string is set, the array stays empty and every Time passes; any other type is rejected with
     * TIME_FIELD_INVALID_VALUE.
     */
    protected void validateTime(ZCFormField field, Object value) throws DataValidationException
    {
        if(value instanceof Time)
        {
            Time time = (Time) value;
            
            // getFormTimeFieldEntity is dereferenced without a null check, so a time field must
            // carry that entity.
            String durationString = field.getFormTimeFieldEntity().getDurationRange();
            
            // Example: 14:05:30 gives 14*3600 + 5*60 + 30 = 50730 seconds.
            long timeInSec = ((time.getHour()).intValue() * 3600) + ((time.getMinute()).intValue() * 60) + ((time.getSecond()).intValue());
            
            JSONArray durationRange = new JSONArray();
            if(durationString != null)
            {
                durationRange = new JSONArray(durationString);
            }
            
            // Ranges are tested in order, and the first one that does not contain the time throws
            // an error carrying the whole range string in errorInfo.
            for(int i = 0; i < durationRange.length(); i++)
            {
                JSONObject duration = (JSONObject) durationRange.get(i);
                
                // split(":") on a bound such as "9" yields one part, so a bound with no colon
                // counts hours only: 9*3600 = 32400.
                String[] dStart = duration.getString("from").split(":");
                String[] dEnd = duration.getString("to").split(":");
                // Hours and minutes of each bound are used, so "09:30" gives 9*3600 + 30*60 = 34200.
                int startTimeInSec = Integer.parseInt(dStart[0]) * 3600 + (dStart.length > 1 ? Integer.parseInt(dStart[1]) * 60 : 0);
                int endTimeInSec = Integer.parseInt(dEnd[0]) * 3600 + (dEnd.length > 1 ? Integer.parseInt(dEnd[1]) * 60 : 0);
                // Both bounds are inclusive, and their seconds are dropped. With to "17:00" the
                // end is 61200, so 17:00:00 passes but 17:00:30 (61230) fails.
                if(!(startTimeInSec <= timeInSec && timeInSec <= endTimeInSec))
                {
                    String[] keys = { "fieldId", "givenValue", "allowedDuration" };
                    Object[] values = { field.getFormComponentId(), value, durationString };
                    Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
                    
                    throw new DataValidationException(DataValidationException.InternalErrorCode.TIME_FIELD_VALUE_NOT_IN_ALLOWED_DURATION, errorInfo, new Object[] { value });
                }
            }
        }
        else
        {
            String[] keys = { "fieldId", "givenType", "expectedType" };
            Object[] values = { field.getFormComponentId(), value.getClass().getSimpleName(), Time.class.getSimpleName() };
            Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
            
            throw new DataValidationException(DataValidationException.InternalErrorCode.TIME_FIELD_INVALID_VALUE, errorInfo, new Object[] { value });
        }
    }
    
	/**
	 * Accepts any java.util.Date, including the java.sql.Date and Timestamp subclasses. It asks
	 * CPAImplUtil.isValidWorkWeekDay whether the value is allowed for the field, passing the
	 * calendar from getCalendar.
	 */
	protected void validateDate(ZCFormField field, Object value)
			throws DataValidationException, MissingMetaObjectException,
			DataAccessException
	{
		if (value instanceof Date)
		{
			Date timeStamp = (Date) value;

			if (!CPAImplUtil.isValidWorkWeekDay(field, timeStamp,
					getCalendar()))
			{
				String[] keys = { "fieldId", "givenValue" };
				Object[] values = { field.getFormComponentId(), value };
				Map<String, Object> errorInfo = ErrorCodeUtil
						.constructErrorInfo(keys, values);

				throw new DataValidationException(
						DataValidationException.InternalErrorCode.DATE_FIELD_VALUE_NOT_IN_ALLOWED_DAY_OF_WEEK,
						errorInfo, new Object[] { value });
			}
		}
		else
		{
			String[] keys = { "fieldId", "givenType", "expectedType" };
			Object[] values = { field.getFormComponentId(), value.getClass().getSimpleName(), Date.class.getSimpleName() };
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);

			throw new DataValidationException(DataValidationException.InternalErrorCode.DATE_FIELD_INVALID_VALUE, errorInfo, new Object[] { value });
		}
	}
	
	
	/**
	 * The allowed-day check runs before the allowed-hour check, so a value that fails both reports
	 * the day-of-week error; both checks receive the calendar from getCalendar.
	 */
	protected void validateDateTime(ZCFormField field, Object value)
			throws DataValidationException, MissingMetaObjectException,
			DataAccessException
	{
		if (value instanceof Date)
		{
			Date timeStamp = (Date) value;

			if (!CPAImplUtil.isValidWorkWeekDay(field, timeStamp,
					getCalendar()))
			{
				String[] keys = { "fieldId", "givenValue" };
				Object[] values = { field.getFormComponentId(), value };
				Map<String, Object> errorInfo = ErrorCodeUtil
						.constructErrorInfo(keys, values);

				throw new DataValidationException(
						DataValidationException.InternalErrorCode.DATE_TIME_FIELD_VALUE_NOT_IN_ALLOWED_DAY_OF_WEEK,
						errorInfo, new Object[] { value });
			}
			
			if (!CPAImplUtil.isValidWorkHour(field, timeStamp,
					getCalendar()))
			{
				String[] keys = { "fieldId", "givenValue"};
				Object[] values = { field.getFormComponentId(), value};
				Map<String, Object> errorInfo = ErrorCodeUtil
						.constructErrorInfo(keys, values);

				throw new DataValidationException(
						DataValidationException.InternalErrorCode.DATE_TIME_FIELD_TIME_NOT_WITHIN_THE_ALLOWED_DURATION,
						errorInfo, new Object[] { value });
			}
		}
		else
		{
			String[] keys = { "fieldId", "givenType", "expectedType" };
			Object[] values = { field.getFormComponentId(), value.getClass().getSimpleName(), Date.class.getSimpleName() };
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);

			throw new DataValidationException(DataValidationException.InternalErrorCode.DATE_TIME_FIELD_INVALID_VALUE, errorInfo, new Object[] { value });
		}
	}	
	
    /**
     * Only checks that the value is a CPAEnums.RecordStatus. sanitizeRecordStatus casts without
     * checking, so a value that skipped this test fails there with ClassCastException instead.
     */
    protected void validateRecordStatus(ZCFormField field, Object value) throws DataValidationException
    {
        if(!(value instanceof CPAEnums.RecordStatus))
        {
            String[] keys = { "fieldId", "givenType", "expectedType" };
            Object[] values = { field.getFormComponentId(), value.getClass().getSimpleName(), "CPAEnums.RecordStatus" };
            Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
            
            throw new DataValidationException(DataValidationException.InternalErrorCode.RECORD_STATUS_INVALID_VALUE, errorInfo, new Object[] { value });
        }
    }
    
    
    /**
     * Converts one non-null value to the form stored for its field type and returns null and all
     * other values unchanged. Unlike validateBasicField, text, email, phone, number and user types
     * have no case here and pass through exactly as given.
     */
    protected Object sanitizeBasicField(ZCFormField formField, Object value) throws Exception 
    {
        if(value == null)
        {
            return null;
        }
        
        switch(CPAImplUtil.getSanitizerFieldType(formField))
        {
            case DECIMAL :
                return sanitizeDecimal(formField, value);
                
            case TIME :
                return sanitizeTime(value);
                
            case DATE :
                return sanitizeDate(value);
                
            case DATE_TIME :
                return sanitizeDataTime(value);
                
            case RECORD_STATUS :
                return sanitizeRecordStatus(value);
                
            case RICH_TEXT :
                return sanitizeRichText(value);
                
            // BasicDataType.valueOf throws IllegalArgumentException when the column data type name
            // is not one of its constants. A script column of any type other than TIME, DECIMAL or
            // DATETIME keeps its value unchanged.
            case SCRIPT :
			{
				// script fields are sanitized by their column data type
				switch (BasicDataType.valueOf(formField.getColumnDataType()))
				{
					case TIME:
						return sanitizeTime(value);
	
					case DECIMAL:
						return sanitizeDecimal(formField, value);
	
					case DATETIME:
						return sanitizeDataTime(value);
	
					default:
						return value;
				}
			}
            default :
                return value;
        }
    }
    
    /**
     * Builds a new list in the collection's iteration order, with each element converted by
     * sanitizeBasicField using the value field's metadata. The given collection is not altered
     * here, and null elements stay null.
     */
    protected Object sanitizeArrayField(ZCFormField formField, Collection<?> value) throws Exception
    {
        // As in validateArrayField, the value field is fetched before the null check, so its
        // metadata must exist even for a null value.
        ZCFormField valueField = metaCacheHolder.getFormField(ZCFormFieldUtil.getValueFormComponentId(formField));
        if(value == null)
        {
            return null;
        }
        List<Object> sanitizedValue = new ArrayList<>(value.size());
        for(Object object : value)
        {
            sanitizedValue.add(sanitizeBasicField(valueField, object));
        }
        return sanitizedValue;
    }
	
	/**
	 * Rounds to the field's decimal places and does not check precision. Types other than Double
	 * and BigDecimal are returned unchanged.
	 */
	protected Object sanitizeDecimal(ZCFormField formField, Object value) throws DataValidationException 
	{
		int scale = formField.getDecimalLength();
		if (value instanceof Double)
		{
            Double pwr = CPAConstants.POWERS_OF_TEN_DOUBLE[scale];
            // Math.round returns a long, and dividing by the Double restores the fraction. If the
            // entry at index scale is 10 to that power, 1.236 with scale 2 becomes 124 / 100.0 =
            // 1.24; Math.round rounds halves toward positive infinity.
            value = Math.round((Double) value * pwr) / pwr;
		}
		else if (value instanceof BigDecimal)
		{
			BigDecimal bigDecimal = (BigDecimal)value;
			// Rounds half up to the field's decimal places, so with scale 2 the value 1.234
			// becomes 1.23 while 1.2 becomes 1.20.
			value = bigDecimal.setScale(scale, RoundingMode.HALF_UP);
		}
		return value;
	}

	/**
	 * Converts the Time wrapper to the value returned by getSQLTime; a non-Time value fails with
	 * ClassCastException.
	 */
	protected Object sanitizeTime(Object value) 
	{
		if (value != null) 
		{
			value = ((Time)value).getSQLTime();
		}
		return value;
	}
    
   /**
    * Casts to String and returns the result of AppScriptUtil.filterXssContent. validateBasicField
    * has no RICH_TEXT case, so a non-String value first fails here, with ClassCastException.
    */
   protected Object sanitizeRichText(Object value)
   {
       return AppScriptUtil.filterXssContent((String)value);
   }
	
   /**
    * java.sql.Date is a subclass of java.util.Date, so it is tested first and returned as it is.
    * Any other Date is copied by its millisecond value into a new java.sql.Date, which keeps
    * whatever time of day that value carried.
    */
   protected Object sanitizeDate(Object value) 
   {
		if (value instanceof java.sql.Date) 
		{
			return value;
		} 
		return new java.sql.Date(((Date) value).getTime());
	 }

	 /**
	  * A Timestamp is returned as it is. Any other Date, including java.sql.Date, becomes a new
	  * Timestamp with the same millisecond value.
	  */
	 protected Object sanitizeDataTime(Object value) 
	 {
		if (value instanceof Timestamp) 
		{
			return value;
		}
		return new Timestamp(((Date) value).getTime());
	 }

     /**
      * Stores the status as the integer code from getIntValue.
      */
     protected Object sanitizeRecordStatus(Object value) 
     {
         CPAEnums.RecordStatus recStatus = (CPAEnums.RecordStatus)value;
         return recStatus.getIntValue();
     }
	
	 /**
	  * The branch order sets precedence: a related field is handled as related even if it also
	  * counts as multi-user or array, and only fields that match none of the three reach
	  * validateBasicField. The array branch casts to Collection, so a non-collection value for an
	  * array field fails with ClassCastException before any check runs.
	  */
	 private void validateFormComp(Long formCompId, Object value) throws Exception
	 {
		ZCFormField formField = metaCacheHolder.getFormField(formCompId);
		
		if(formField.isRelatedField()) 
		{
		    validateRelatedField(formField, value);
		}
		else if(CPAImplUtil.isMultiUserField(formField))
		{
		    validateMultiUserField(formField, value);
		}
		else if(ZCFormFieldUtil.isArrayField(formField))
		{
		    validateArrayField(formField, (Collection<?>)value);
		}
		else
		{
			validateBasicField(formField, value);
		}
	 }
	 
	 /**
	  * Type-checks a module field value against its ModuleFieldType. Null returns at once, so
	  * module fields get no mandatory check here, and types with no case end in
	  * INVALID_VALUE_IS_GIVEN naming the type.
	  */
	 private void validateModuleComp(Long moduleCompId, Object value) throws DataValidationException, LimitationException
     {
	    if (value == null)
		{
            return ;
		}
	    ZCModuleField moduleField = ZCModulesParser.getModuleFieldMeta(moduleCompId);
	     
	    switch(moduleField.getFieldType())
        {
            case BIGINT :
            {
                if(!(value instanceof Long))
                {
                    String[] keys = { "fieldId", "givenType", "expectedType" };
                    Object[] values = { moduleField.getFieldId(), value.getClass().getSimpleName(), Long.class.getSimpleName() };
                    Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
                    throw new DataValidationException(DataValidationException.InternalErrorCode.MODULE_BIGINT_FIELD_INVALID_INSTANCE, errorInfo, new Object[] { value });
                }
                break;
            }
            case TINYINT :
            {
                if(!(value instanceof Short))
                {
                    String[] keys = { "fieldId", "givenType", "expectedType" };
                    Object[] values = { moduleField.getFieldId(), value.getClass().getSimpleName(), Short.class.getSimpleName() };
                    Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
                    throw new DataValidationException(DataValidationException.InternalErrorCode.MODULE_TINYINT_FIELD_INVALID_INSTANCE, errorInfo, new Object[] { value });
                }
                break;
            }
            case INTEGER :
            {
                if(!(value instanceof Integer))
                {
                    String[] keys = { "fieldId", "givenType", "expectedType" };
                    Object[] values = { moduleField.getFieldId(), value.getClass().getSimpleName(), Integer.class.getSimpleName() };
                    Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
                    throw new DataValidationException(DataValidationException.InternalErrorCode.MODULE_INTEGER_FIELD_INVALID_INSTANCE, errorInfo, new Object[] { value });
                }
                break;
            }
            case CHAR :
            case VARCHAR :
            {
                if(!(value instanceof String))
                {
                    String[] keys = { "fieldId", "givenType", "expectedType" };
                    Object[] values = { moduleField.getFieldId(), value.getClass().getSimpleName(), String.class.getSimpleName() };
                    Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
                    throw new DataValidationException(DataValidationException.InternalErrorCode.MODULE_CHAR_FIELD_INVALID_INSTANCE, errorInfo, new Object[] { value });
                }
                break;
            }
            // TIMESTAMP module fields must be given a Time, not a Date, and sanitizeModuleComp
            // casts exactly this type to Time without checking.
            case TIMESTAMP :
            {
                if(!(value instanceof Time))
                {
                    String[] keys = { "fieldId", "givenType", "expectedType" };
                    Object[] values = { moduleField.getFieldId(), value.getClass().getSimpleName(), Time.class.getName() };
                    Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
                    throw new DataValidationException(DataValidationException.InternalErrorCode.MODULE_TIME_FIELD_INVALID_INSTANCE, errorInfo, new Object[] { value });
                }
                break;
            }
            case DATETIME :
            case DATE :
            {
                if(!(value instanceof Date))
                {
                    String[] keys = { "fieldId", "givenType", "expectedType" };
                    Object[] values = { moduleField.getFieldId(), value.getClass().getSimpleName(), Date.class.getName() };
                    Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
                    throw new DataValidationException(DataValidationException.InternalErrorCode.MODULE_DATE_FIELD_INVALID_INSTANCE, errorInfo, new Object[] { value });
                }
                break;
            }
            case BOOLEAN :
            {
                if(!(value instanceof Boolean))
                {
                    String[] keys = { "fieldId", "givenType", "expectedType" };
                    Object[] values = { moduleField.getFieldId(), value.getClass().getSimpleName(), Boolean.class.getSimpleName() };
                    Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
                    throw new DataValidationException(DataValidationException.InternalErrorCode.MODULE_BOOLEAN_FIELD_INVALID_INSTANCE, errorInfo, new Object[] { value });
                }
                break;
            }
            // Any Number subclass is accepted, so an Integer or BigDecimal passes for a DOUBLE
            // field, and sanitizeModuleComp leaves it as that type.
            case DOUBLE :
            {
                if(!(value instanceof Number))
                {
                    String[] keys = { "fieldId", "givenType", "expectedType" };
                    Object[] values = { moduleField.getFieldId(), value.getClass().getSimpleName(), Number.class.getSimpleName() };
                    Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
                    throw new DataValidationException(DataValidationException.InternalErrorCode.MODULE_DOUBLE_FIELD_INVALID_INSTANCE, errorInfo, new Object[] { value });
                }
                break;
            }
            case SINGLE_VALUE_RELATION :
            case SINGLE_VALUE_UNIQUE_RELATION :
            {
                if(!(value instanceof Record) && !(value instanceof ModuleCompositeValue))
                {
                    String[] keys = { "fieldId", "givenType", "expectedType" };
                    Object[] values = { moduleField.getFieldId(), value.getClass().getSimpleName(), ModuleCompositeValue.class.getSimpleName() + "/" + Record.class.getSimpleName() };
                    Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
                    throw new DataValidationException(DataValidationException.InternalErrorCode.MODULE_SV_RELATION_INVALID_INSTANCE, errorInfo, new Object[] { value });
                }
            }
            case MULTI_VALUE_RELATION :
            {
                // A collection passes only when every element is a Record or a
                // ModuleCompositeValue; an empty collection passes.
                if(value instanceof Collection<?>)
                {
                    for(Object object : (Collection<?>)value)
                    {
                        if(!(object instanceof Record) && !(object instanceof ModuleCompositeValue))
                        {
                            String[] keys = { "fieldId", "givenType", "expectedType" };
                            Object[] values = { moduleField.getFieldId(), value.getClass().getSimpleName(), ModuleCompositeValue.class.getSimpleName() + "/" + Record.class.getSimpleName() };
                            Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
                            throw new DataValidationException(DataValidationException.InternalErrorCode.MODULE_MV_RELATION_INVALID_INSTANCE, errorInfo, new Object[] { value });
                        }
                    }
                }
                else if(!(value instanceof Record) && !(value instanceof ModuleCompositeValue))
                {
                    String[] keys = { "fieldId", "givenType", "expectedType" };
                    Object[] values = { moduleField.getFieldId(), value.getClass().getSimpleName(), ModuleCompositeValue.class.getSimpleName() + "/" + Record.class.getSimpleName() };
                    Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
                    throw new DataValidationException(DataValidationException.InternalErrorCode.MODULE_MV_RELATION_INVALID_INSTANCE, errorInfo, new Object[] { value });
                }
                break;
            }
            case DERIVED :
            {
                if(!(value instanceof Long))
                {
                    String[] keys = { "fieldId", "givenType", "expectedType" };
                    Object[] values = { moduleField.getFieldId(), value.getClass().getSimpleName(), Long.class.getSimpleName() };
                    Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
                    throw new DataValidationException(DataValidationException.InternalErrorCode.MODULE_DERIVED_FIELD_INVALID_INSTANCE, errorInfo, new Object[] { value });
                }
                break;
            }
            // After the type check, the string must also be a known enum value for the field's
            // module, checked through validateEnumValue.
            case ENUM :
            {
                if(!(value instanceof String))
                {
                    String[] keys = { "fieldId", "givenType", "expectedType" };
                    Object[] values = { moduleField.getFieldId(), value.getClass().getSimpleName(), String.class.getSimpleName() };
                    Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
                    throw new DataValidationException(DataValidationException.InternalErrorCode.MODULE_ENUM_FIELD_INVALID_INSTANCE, errorInfo, new Object[] { value });
                }
                validateEnumValue(moduleField, (String)value);
            }
            case FILE:
            	
            	if(!(value instanceof String))
                {
                    String[] keys = { "fieldId", "givenType", "expectedType" };
                    Object[] values = { moduleField.getFieldId(), value.getClass().getSimpleName(), String.class.getSimpleName() };
                    Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
                    throw new DataValidationException(DataValidationException.InternalErrorCode.MODULE_FILE_FIELD_INVALID_INSTANCE, errorInfo, new Object[] { value });
                }
            	break;
            // LIST values are delegated to validateListField, which checks both the container and
            // each item.
            case LIST :
            {
                validateListField(moduleField, value);
                break;
            }
            default:
                throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "ModuleField Type", moduleField.getFieldType() } );
        }
     }
	 
	 /**
	  * Requires a Collection, maps the list's column type to one expected element class, and then
	  * tests every element with Class.isInstance. An empty collection passes, since allMatch is
	  * true on an empty stream.
	  */
	 private void validateListField(ZCModuleField moduleField, Object value) throws DataValidationException, LimitationException
     {
         
         if(!(value instanceof Collection<?>))
         {
             String[] keys = { "fieldId", "givenType", "expectedType" };
             Object[] values = { moduleField.getFieldId(), value.getClass().getSimpleName(), Collection.class.getSimpleName() };
             Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
             throw new DataValidationException(DataValidationException.InternalErrorCode.MODULE_LIST_FIELD_INVALID_INSTANCE, errorInfo, new Object[] { value.getClass().getSimpleName() });
         }
         
         ListFieldColumnType listFieldColumnType = moduleField.getListFieldMeta().getListFieldColumnType();
         
         Class<?> clazz;
         Collection<?> values = (Collection<?>) value;
         switch(listFieldColumnType)
         {
             case BIGINT :
                 clazz = Long.class;
                 break;
                 
             case TINYINT :
                 clazz = Short.class;
                 break;
                 
             case INTEGER :
                 clazz = Integer.class;
                 break;
                 
             case CHAR :
             case VARCHAR :
             case FILE :
                 clazz = String.class;
                 break;
                 
             case DATETIME :
             case DATE :
                 clazz = Date.class;
                 break;
                 
             case TIMESTAMP :
                 clazz = Time.class;
                 break;
                 
             case BOOLEAN :
                 clazz = Boolean.class;
                 break;
                 
             case DOUBLE :
                 clazz = Number.class;
                 break;
                 
             // For ENUM, each String element is looked up as an enum value before the type test.
             // Non-String elements are skipped here and caught by the allMatch check below, so an
             // unknown enum value is reported ahead of a wrong-type element.
             case ENUM :
                 clazz = String.class;
                 for(Object v : values)
                 {
                     if(v instanceof String)
                     {
                         validateEnumValue(moduleField, (String)v);
                     }
                 }
                 break;
                 
             default :
                 throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "ListFieldColumnType", listFieldColumnType });
         }
         // Class.isInstance is false for null, so a null element fails this test for every column
         // type.
         if(!values.stream().allMatch(clazz::isInstance))
         {
             String[] keys = { "fieldId", "givenType", "expectedType" };
             Object[] errInfoValues = { moduleField.getFieldId(), listFieldColumnType, clazz.getSimpleName() };
             Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, errInfoValues);
             throw new DataValidationException(DataValidationException.InternalErrorCode.MODULE_LIST_FIELD_ITEM_INVALID_INSTANCE, errorInfo, new Object[] { clazz.getSimpleName(), listFieldColumnType });
         }
     }
    
    /**
     * Finds the module's ModuleServiceProvider by converting the module name with
     * CPAEnums.ModuleName.valueOf, which throws IllegalArgumentException for a name that is not a
     * constant. A null id from getEnumValueId is then reported as an unknown enum value.
     */
    private void validateEnumValue(ZCModuleField moduleField, String value) throws LimitationException, DataValidationException
    {
        if(ModuleServiceProvider.getInstance(CPAEnums.ModuleName.valueOf(moduleField.getModule().getModuleName())).getEnumValueId(moduleField.getFieldName(), value) == null)
        {
            String[] keys = { "fieldId", "givenType", "givenValue" };
            Object[] values = { moduleField.getFieldId(), value.getClass().getSimpleName(), value };
            Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
            throw new DataValidationException(DataValidationException.InternalErrorCode.MODULE_ENUM_FIELD_INVALID_INSTANCE, errorInfo, new Object[] { value });
        }
    }
	 
	 /**
	  * Related and multi-user values are returned untouched, array values are converted element by
	  * element, and all others go to sanitizeBasicField. This follows the precedence of
	  * validateFormComp, except that related and multi-user share one branch.
	  */
	 private Object sanitizeFormComp(Long formCompId, Object value) throws Exception
	 {
		ZCFormField formField = metaCacheHolder.getFormField(formCompId);

		if (formField.isRelatedField() || CPAImplUtil.isMultiUserField(formField))
		{
		    return value;
		}
		else if(ZCFormFieldUtil.isArrayField(formField))
		{
		    return sanitizeArrayField(formField, (Collection<?>)value);
		}
		else 
		{
			return sanitizeBasicField(formField, value);
		}
	 }
	
	 /**
	  * Only TIMESTAMP values are converted, from Time to the getSQLTime value. Null and every
	  * other type are returned as given, so an Integer given for a DOUBLE field stays an Integer.
	  */
	 private Object sanitizeModuleComp(Long moduleCompId, Object value)
	 {
	     if (value == null)
	     {
	         return null;
	     }
	     ZCModuleField moduleField = ZCModulesParser.getModuleFieldMeta(moduleCompId);
	     if (moduleField.getFieldType() == ModuleFieldType.TIMESTAMP)
	     {
	         return ((Time) value).getSQLTime();
	     }
	     return value;
	 }
	 
	 /**
	  * True only when the field has a related record and that record is in state NEW. The cast
	  * means a related record that is not a RecordImpl fails with ClassCastException rather than
	  * returning false.
	  */
	 private boolean isNewRelatedRecord(Record baseRecord, Long fieldId) throws Exception
     {
	     RecordImpl relRecord = (RecordImpl) baseRecord.getRelatedRecord(fieldId);
	     return (relRecord != null && CPAEnums.RecordState.NEW.equals(relRecord.getRecordState()));
     }
    
}
