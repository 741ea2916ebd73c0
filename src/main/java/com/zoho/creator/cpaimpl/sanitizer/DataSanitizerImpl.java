/*
 * Checks the Java type and limits of a value bound for a form field or module field, with one
 * override per field kind from AbstractDataSanitizer, and returns the value to store, which can be
 * rounded, XSS-filtered or rebuilt as a new list. Each public method takes the field's metadata
 * and a candidate value and either returns or throws DataValidationException; the formula field
 * with an unsupported result type throws LimitationException instead. Shared private helpers
 * handle text length, number digits, decimal rounding, link values, related records and the error
 * payloads, so most public methods are a type check plus one helper call. The Calendar fixed at
 * construction is handed to the weekday and work-hour checks, and metaCacheHolder supplies the
 * element field for array-valued fields.
 */
package com.zoho.creator.cpaimpl.sanitizer;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.provider.ModuleServiceProvider;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.ModuleRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.metaobject.ZCDBFormField;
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
import com.zoho.creator.metaobject.module.ListFieldColumnType;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;

import java.math.BigDecimal;
import java.math.RoundingMode;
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

public class DataSanitizerImpl extends AbstractDataSanitizer {

    /**
     * Used only to log when a field's configured digit length is clamped in the number and decimal
     * helpers; the value itself is still accepted.
     */
    private static final Logger LOGGER = Logger.getLogger(DataSanitizerImpl.class.getName());
    /**
     * One Calendar per sanitizer, created in the time zone given to the constructor; getCalendar
     * passes this same instance to every date and date-time check, so all of them judge weekdays
     * and hours in that zone.
     */
    protected Calendar calendar;
    /**
     * Starts as a fresh holder and can be swapped through setMetaCacheHolder;
     * validateAndSanitizeArrayField reads the element field definition from it.
     */
    protected MetaCacheHolder metaCacheHolder;

    /**
     * Falls back to the time zone ID in DataModelConstants.DEFAULTTIMEZONE and chains through the
     * String and TimeZone constructors.
     */
    public DataSanitizerImpl()
    {
        this(DataModelConstants.DEFAULTTIMEZONE);
    }

    /**
     * TimeZone.getTimeZone returns GMT for an ID it does not recognise, so a mistyped zone
     * silently shifts weekday and work-hour checks instead of failing here.
     */
    public DataSanitizerImpl(String timeZone)
    {
        this(TimeZone.getTimeZone(timeZone));
    }

    /**
     * Both fields are set here, so every constructor leaves calendar and metaCacheHolder non-null.
     */
    public DataSanitizerImpl(TimeZone timeZone)
    {
        calendar = Calendar.getInstance(timeZone);
        metaCacheHolder = new MetaCacheHolder();
    }

    /**
     * Returns the shared instance itself, so a caller that changes its zone or fields changes what
     * later date checks see.
     */
    public Calendar getCalendar()
    {
        return calendar;
    }

    /**
     * Replaces the holder used for array element lookups; passing null makes the next multi-file
     * or multi-image check fail when it reads the element field.
     */
    public void setMetaCacheHolder(MetaCacheHolder metaCacheHolder)
    {
        this.metaCacheHolder = metaCacheHolder;
    }

    /**
     * A null value is also rejected, because instanceof is false for null; only a
     * CPAEnums.RecordStatus constant passes, and it is returned unchanged.
     */
    @Override
    public Object validateAndSanitizeRecordStatusField(ZCNumberField zcNumberField, Object value) throws Exception {
        if (!(value instanceof CPAEnums.RecordStatus)) {
            throw constructErrorInfoAndException(DataValidationException.InternalErrorCode.RECORD_STATUS_INVALID_VALUE, zcNumberField, value, "CPAEnums.RecordStatus");
        }
        return value;
    }

    /**
     * Same rule as the record status check: null fails, and only a CPAEnums.RecordType constant is
     * accepted.
     */
    @Override
    public Object validateAndSanitizeRecordTypeField(ZCNumberField zcNumberField, Object value) throws Exception {
        if (!(value instanceof CPAEnums.RecordType)) {
            throw constructErrorInfoAndException(DataValidationException.InternalErrorCode.RECORD_TYPE_INVALID_VALUE, zcNumberField, value, CPAEnums.RecordType.class.getSimpleName());
        }
        return value;
    }

    /**
     * Null passes; a String is limited by the field's getTextFieldMaxLength through the shared
     * text helper.
     */
    @Override
    public Object validateAndSanitizeTextField(ZCSimpleTextField zcSimpleTextField, Object value) throws Exception {
        return validateAndSanitizeText(zcSimpleTextField, value);
    }

    /**
     * Only the type is checked here; unlike the single-line text field, no length limit is
     * applied.
     */
    @Override
    public Object validateAndSanitizeMultilineField(ZCBigTextField zcBigTextField, Object value) throws Exception {
        return validateStringInstance(zcBigTextField, value, "MultiLine Field");
    }

    /**
     * A String or null passes unchanged; no length or content rule is applied.
     */
    @Override
    public Object validateAndSanitizePasswordField(ZCSimpleTextField zcSimpleTextField, Object value) throws Exception {
        return validateStringInstance(zcSimpleTextField, value, "Password Field");
    }

    /**
     * The limit of 50 is fixed rather than read from the field; a 51-character string fails with
     * givenLength 51 and maxAllowedLength 50.
     */
    @Override
    public Object validateAndSanitizePhoneNumberField(ZCPhoneField zcPhoneField, Object value) throws Exception {
        if (value == null) {
            return null;
        }
        if (!(value instanceof String)) {
            throw constructInvalidInstanceException(zcPhoneField.getFormComponentId(), value, "String", "Phone Number Field");
        }
        String phoneNumber = (String) value;
        if (phoneNumber.length() > 50) {
            String[] keys = {"fieldId", "givenLength", "maxAllowedLength"};
            Object[] values = {zcPhoneField.getFormComponentId(), phoneNumber.length(), 50};
            Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
            throw new DataValidationException(DataValidationException.InternalErrorCode.PHONE_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH, errorInfo, new Object[]{value});
        }
        return value;
    }

    /**
     * The format check runs before the length check, so an address that is both malformed and too
     * long reports EMAIL_FIELD_INVALID_VALUE.
     */
    @Override
    public Object validateAndSanitizeEmailField(ZCEmailField zcEmailField, Object value) throws Exception {
        if (value == null) {
            return null;
        }
        if (!(value instanceof String)) {
            throw constructInvalidInstanceException(zcEmailField.getFormComponentId(), value, "String", "Email Field");
        }
        String email = (String) value;
        if (!CPAImplUtil.isValidEmail(email)) {
            String[] keys = {"fieldId", "givenValue"};
            Object[] values = {zcEmailField.getFormComponentId(), value};
            Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
            throw new DataValidationException(DataValidationException.InternalErrorCode.EMAIL_FIELD_INVALID_VALUE, errorInfo, new Object[]{value});
        }
        // The limit comes from the field's text length setting, not the fixed 50 used for phone
        // numbers.
        Integer maxAllowedLength = zcEmailField.getTextFieldMaxLength();
        if (email.length() > maxAllowedLength) {
            String[] keys = {"fieldId", "givenLength", "maxAllowedLength"};
            Object[] values = {zcEmailField.getFormComponentId(), email.length(), maxAllowedLength};
            Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
            throw new DataValidationException(DataValidationException.InternalErrorCode.EMAIL_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH, errorInfo, new Object[]{value});
        }
        return value;
    }

    /**
     * This and the following image, URL, audio, video and file upload checks accept only String or
     * null; the label argument only names the field kind in the error payload.
     */
    @Override
    public Object validateAndSanitizeSignatureField(ZCImageField zcImageField, Object value) throws Exception {
        return validateStringInstance(zcImageField, value, "Signature Field");
    }

    @Override
    public Object validateAndSanitizeImageField(ZCImageField zcImageField, Object value) throws Exception {
        return validateStringInstance(zcImageField, value, "Image Field");
    }

    @Override
    public Object validateAndSanitizeURLField(ZCURLField zcurlField, Object value) throws Exception {
        return validateStringInstance(zcurlField, value, "URL Field");
    }

    @Override
    public Object validateAndSanitizeAudioField(ZCMediaField zcMediaField, Object value) throws Exception {
        return validateStringInstance(zcMediaField, value, "Audio Field");
    }

    @Override
    public Object validateAndSanitizeVideoField(ZCMediaField zcMediaField, Object value) throws Exception {
        return validateStringInstance(zcMediaField, value, "Video Field");
    }

    @Override
    public Object validateAndSanitizeFileUploadField(ZCFileUploadField zcFileUploadField, Object value) throws Exception {
        return validateStringInstance(zcFileUploadField, value, "File Upload Field");
    }

    /**
     * Null passes, while a String comes back as the result of AppScriptUtil.filterXssContent, so
     * the stored text can differ from what the caller supplied.
     */
    @Override
    public Object validateAndSanitizeRichTextField(ZCRichTextField zcRichTextField, Object value) throws Exception {
        if (value == null) {
            return null;
        }
        if (!(value instanceof String)) {
            throw constructInvalidInstanceException(zcRichTextField.getFormComponentId(), value, "String", "Rich Text Field");
        }
        return AppScriptUtil.filterXssContent((String) value);
    }

    /**
     * Accepts Long or Integer, bounded by the field's digit length through
     * validateAndSanitizeSimpleNumber.
     */
    @Override
    public Object validateAndSanitizeSimpleNumberField(ZCNumberField zcNumberField, Object value) throws Exception {
        return validateAndSanitizeSimpleNumber(zcNumberField, value);
    }

    /**
     * Decimal, percentage and currency fields all share one helper, so they get the same precision
     * check and the same rounding to the field's decimal length.
     */
    @Override
    public Object validateAndSanitizeDecimalField(ZCNumberField zcNumberField, Object value) throws Exception {
        return validateAndSanitizeDecimal(zcNumberField, value);
    }

    @Override
    public Object validateAndSanitizePercentageField(ZCNumberField zcNumberField, Object value) throws Exception {
        return validateAndSanitizeDecimal(zcNumberField, value);
    }

    @Override
    public Object validateAndSanitizeCurrencyField(ZCCurrencyField zcCurrencyField, Object value) throws Exception {
        return validateAndSanitizeDecimal(zcCurrencyField, value);
    }

    /**
     * Only Long passes besides null; an Integer holding the same number is rejected.
     */
    @Override
    public Object validateAndSanitizeAutoNumberField(ZCAutoNumberField zcAutoNumberField, Object value) throws Exception {
        if (value != null) {
            if (!(value instanceof Long)) {
                throw constructInvalidInstanceException(zcAutoNumberField.getFormComponentId(), value, "Long", "Auto Number Field");
            }
        }
        return value;
    }

    /**
     * The expected Java type follows the formula's result component type rather than the formula
     * field itself, so one formula field can demand a Long, a Date or a String depending on its
     * expression.
     */
    @Override
    public Object validateAndSanitizeScriptField(ZCFormulaField zcFormulaField, Object value) throws Exception {
        ZCDBFormField.ComponentType componentType = CPAImplUtil.getFormulaExpressionType(zcFormulaField).getComponentType();
        switch (componentType) {
            case NUMBER:
                return validateAndSanitizeSimpleNumber(zcFormulaField, value);
            case DECIMAL:
                return validateAndSanitizeDecimal(zcFormulaField, value);
            // DATE_TIME and DATE both accept java.util.Date and differ only in the label in the
            // error; neither runs the weekday or work-hour checks that the plain date fields
            // apply.
            case DATE_TIME:
                if (value != null) {
                    if (!(value instanceof Date)) {
                        throw constructInvalidInstanceException(zcFormulaField.getFormComponentId(), value, "Date", "DateTime Field");
                    }
                }
                return value;
            case CHECK_BOX:
                return validateAndSanitizeDecisionBox(zcFormulaField, value);
            case TIME:
                if (value != null) {
                    if (!(value instanceof Time)) {
                        throw constructInvalidInstanceException(zcFormulaField.getFormComponentId(), value, Time.class.getName(), "Time Field");
                    }
                }
                return value;
            case DATE:
                if (value != null) {
                    if (!(value instanceof Date)) {
                        throw constructInvalidInstanceException(zcFormulaField.getFormComponentId(), value, "Date", "Date Field");
                    }
                }
                return value;
            case TEXT:
                return validateAndSanitizeText(zcFormulaField, value);
            case TEXT_AREA:
                return validateStringInstance(zcFormulaField, value, "MultiLine Field");
            // Any other result type is treated as unsupported and throws LimitationException, even
            // when the value is null.
            default:
                Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
                        new Object[]{"fieldId", zcFormulaField.getFormComponentId(), "value", value});
                throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FORM_COMPONENT_TYPE,
                        errorInfo, new Object[]{"Formula field", componentType});
        }
    }

    /**
     * The accepted type depends on the result data type of the field's template entity rather than
     * on the value.
     */
    @Override
    public Object validateAndSanitizeBarcodeField(ZCBarcodeField zcBarcodeField, Object value) throws Exception {
        FieldEnums.DB_Data_Types dbDataType = FieldEnums.DB_Data_Types.getProperty(zcBarcodeField.getFormFieldTemplateEntity().getResultDatatype());
        switch (dbDataType) {
            case VARCHAR:
            case TEXT:
                if (value != null) {
                    if (!(value instanceof String)) {
                        throw constructInvalidInstanceException(zcBarcodeField.getFormComponentId(), value, "String", "Barcode Field");
                    }
                }
                return value;
            // For any data type other than VARCHAR or TEXT this throws even for a null value,
            // because the switch is reached before any null check.
            default:
                Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
                        new Object[]{"fieldId", zcBarcodeField.getFormComponentId(), "value", value});
                throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
                        errorInfo, new Object[]{"DB_Data_Types for Barcode Field", dbDataType});
        }
    }

    @Override
    public Object validateAndSanitizeDecisionBoxField(ZCDecisionField zcDecisionField, Object value) throws Exception {
        return validateAndSanitizeDecisionBox(zcDecisionField, value);
    }

    /**
     * Null passes; a String longer than getInlineSelectFieldMaxLength fails, while the text is not
     * compared against any option list here.
     */
    @Override
    public Object validateAndSanitizeInlineSingleSelectField(ZCSelectField zcSelectField, Object value) throws Exception {
        if (value == null) {
            return null;
        }
        if (!(value instanceof String)) {
            throw constructInvalidInstanceException(zcSelectField.getFormComponentId(), value, "String", "Inline Single Select Field");
        }
        String text = (String) value;
        if (text.length() > zcSelectField.getInlineSelectFieldMaxLength()) {
            String[] keys = {"fieldId", "givenLength", "maxAllowedLength"};
            Object[] values = {zcSelectField.getFormComponentId(), text.length(), zcSelectField.getInlineSelectFieldMaxLength()};
            Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
            throw new DataValidationException(DataValidationException.InternalErrorCode.INLINE_SS_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH, errorInfo, new Object[]{value});
        }
        return value;
    }

    /**
     * A null or empty duration setting leaves an empty JSONArray, so the loop does nothing and any
     * Time passes.
     */
    @Override
    public Object validateAndSanitizeTimeField(ZCTimeField zcTimeField, Object value) throws Exception {
        if (value == null) {
            return null;
        }
        if (!(value instanceof Time)) {
            throw constructInvalidInstanceException(zcTimeField.getFormComponentId(), value, Time.class.getName(), "Time Field");
        }
        Time time = (Time) value;
        // Converts the value to seconds since midnight; 10:15:30 gives 36000 + 900 + 30 = 36930.
        long timeInSec = (time.getHour() * 60 * 60) + (time.getMinute() * 60) + time.getSecond();
        String durationString = zcTimeField.getFormTimeFieldEntity().getDurationRange();
        JSONArray durationRange = new JSONArray();
        if (durationString != null) {
            durationRange = new JSONArray(durationString);
        }
        // The loop throws at the first range that does not contain the time, so a value must fall
        // inside every configured range, not just one of them.
        for (int i = 0; i < durationRange.length(); i++) {
            JSONObject duration = (JSONObject) durationRange.get(i);
            String[] dStart = duration.getString("from").split(":");
            String[] dEnd = duration.getString("to").split(":");
            // The hour and minute parts of "from" and "to" are read. A range "09:30" to "17:45"
            // therefore behaves as 34200..63900 seconds, both ends inclusive.
            int start = Integer.parseInt(dStart[0]);
            int end = Integer.parseInt(dEnd[0]);
            int startMin = dStart.length > 1 ? Integer.parseInt(dStart[1]) : 0;
            int endMin = dEnd.length > 1 ? Integer.parseInt(dEnd[1]) : 0;
            // Range ends carry no seconds while the value does, so with "to" set to "17:45" the
            // time 17:45:30 gives 63930 against an end of 63900 and is rejected.
            int startTimeInSec = (start * 60 * 60) + (startMin * 60);
            int endTimeInSec = (end * 60 * 60) + (endMin * 60);
            if (startTimeInSec <= timeInSec && timeInSec <= endTimeInSec) {
                continue;
            } else {
                String[] keys = {"fieldId", "givenValue", "allowedDuration"};
                Object[] values = {zcTimeField.getFormComponentId(), value, durationString};
                Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
                throw new DataValidationException(DataValidationException.InternalErrorCode.TIME_FIELD_VALUE_NOT_IN_ALLOWED_DURATION, errorInfo, new Object[]{value});
            }
        }
        return value;
    }

    /**
     * Null passes; a Date must also fall on a weekday the field allows, judged through CPAImplUtil
     * with this sanitizer's Calendar.
     */
    @Override
    public Object validateAndSanitizeDateField(ZCDateField zcDateField, Object value) throws Exception {
        if (value == null) {
            return null;
        }
        if (!(value instanceof Date)) {
            throw constructInvalidInstanceException(zcDateField.getFormComponentId(), value, "Date", "Date Field");
        }
        Date timeStamp = (Date) value;
        boolean isValidWorkWeekday = CPAImplUtil.isValidWorkWeekDay(zcDateField, timeStamp, getCalendar());

        if (!isValidWorkWeekday) {
            String[] keys = {"fieldId", "givenValue"};
            Object[] values = {zcDateField.getFormComponentId(), value};
            Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
            throw new DataValidationException(DataValidationException.InternalErrorCode.DATE_FIELD_VALUE_NOT_IN_ALLOWED_DAY_OF_WEEK, errorInfo, new Object[]{value});
        }
        return value;
    }

    /**
     * The weekday check runs before the work-hour check, so a value wrong on both counts reports
     * the day-of-week error code.
     */
    @Override
    public Object validateAndSanitizeDateTimeField(ZCDateField zcDateField, Object value) throws Exception {
        if (value == null) {
            return null;
        }
        if (!(value instanceof Date)) {
            throw constructInvalidInstanceException(zcDateField.getFormComponentId(), value, "Date", "DateTime Field");
        }
        Date timeStamp = (Date) value;
        boolean isValidWorkWeekday = CPAImplUtil.isValidWorkWeekDay(zcDateField, timeStamp, getCalendar());
        if (!isValidWorkWeekday) {
            String[] keys = {"fieldId", "givenValue"};
            Object[] values = {zcDateField.getFormComponentId(), value};
            Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
            throw new DataValidationException(DataValidationException.InternalErrorCode.DATE_TIME_FIELD_VALUE_NOT_IN_ALLOWED_DAY_OF_WEEK, errorInfo, new Object[]{value});
        }
        boolean isValidWorkHour = CPAImplUtil.isValidWorkHour(zcDateField, timeStamp, getCalendar());
        if (!isValidWorkHour) {
            String[] keys = {"fieldId", "givenValue"};
            Object[] values = {zcDateField.getFormComponentId(), value};
            Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
            throw new DataValidationException(DataValidationException.InternalErrorCode.DATE_TIME_FIELD_TIME_NOT_WITHIN_THE_ALLOWED_DURATION, errorInfo, new Object[]{value});
        }
        return value;
    }

    /**
     * Only the Java type is checked; a String or null is returned as given.
     */
    @Override
    public Object validateAndSanitizeExternalField(ZCFormField zcFormField, Object value) throws Exception {
        if (value != null) {
            if (!(value instanceof String)) {
                throw constructInvalidInstanceException(zcFormField.getFormComponentId(), value, "String", "External Field");
            }
        }
        return value;
    }

    /**
     * Only Long passes besides null, as with the other ID-valued fields.
     */
    @Override
    public Object validateAndSanitizeExternalLinkField(ZCFormField zcFormField, Object value) throws Exception {
        if (value != null) {
            if (!(value instanceof Long)) {
                throw constructInvalidInstanceException(zcFormField.getFormComponentId(), value, "Long", "External Link Field");
            }
        }
        return value;
    }

    /**
     * A FormRecord is accepted without the record store check that lookup fields apply; a String
     * also passes unchanged.
     */
    @Override
    public Object validateAndSanitizeIntegrationField(ZCRelatedField zcRelatedField, Object value) throws Exception {
        if (value != null) {
            if (!(value instanceof FormRecord) && !(value instanceof String)) {
                throw constructInvalidInstanceException(zcRelatedField.getFormComponentId(), value, "FormRecord/String", "Integration Field");
            }
        }
        return value;
    }

    /**
     * Null fails the List check, so an empty list rather than null is needed to clear the field; a
     * null element gets the null-in-collection error and a non-String element reports the whole
     * list in the error.
     */
    @Override
    public Object validateAndSanitizeSelectionMSField(ZCRelatedField zcRelatedField, Object value) throws Exception {
        if (!(value instanceof List<?>)) {
            throw constructInvalidInstanceException(zcRelatedField.getFormComponentId(), value, "List", "multiValued field");
        }
        for (Object object : (Collection<?>) value) {
            if (object == null) {
                throw constructNullInCollectionException(zcRelatedField.getFormComponentId(), value);
            }
            if (!(object instanceof String)) {
                throw constructInvalidInstanceException(zcRelatedField.getFormComponentId(), value, "String", "Multi Select Field");
            }
        }
        return value;
    }

    /**
     * Null passes; any other value is checked either as a record of the referenced form or against
     * the referenced form field.
     */
    @Override
    public Object validateAndSanitizeSSLookupField(ZCRelatedField zcRelatedField, Object value) throws Exception {
        if (value == null) {
            return null;
        }
        // The base store is only placed in error payloads by validateRefRecord; the ref store is
        // the one a given FormRecord must belong to.
        RecordStore baseRecordStore = new FormRecordStore(ZCFormFieldUtil.getFormId(zcRelatedField));
        RecordStore refRecordStore = new FormRecordStore(zcRelatedField.getRefFormID());
        return validateAndSanitizeFormRelatedField(baseRecordStore, refRecordStore, zcRelatedField, value);
    }

    /**
     * Multi-select lookups and subforms both go through validateAndSanitizeMSField, which needs a
     * List and checks each element as a related record or a referenced field value.
     */
    @Override
    public Object validateAndSanitizeMSLookupField(ZCRelatedField zcRelatedField, Object value) throws Exception {
        return validateAndSanitizeMSField(zcRelatedField, value);
    }

    @Override
    public Object validateAndSanitizeSubformField(ZCSubFormField zcSubFormField, Object value) throws Exception {
        return validateAndSanitizeMSField(zcSubFormField, value);
    }

    /**
     * Only Long passes besides null.
     */
    @Override
    public Object validateAndSanitizeSSSystemLookupField(ZCUserField zcUserField, Object value) throws Exception {
        if (value != null) {
            if (!(value instanceof Long)) {
                throw constructInvalidInstanceException(zcUserField.getFormComponentId(), value, "Long", "User Field");
            }
        }
        return value;
    }

    /**
     * Null and non-List values fail; each element must be a non-null Long, and the original list
     * is returned rather than a copy.
     */
    @Override
    public Object validateAndSanitizeMSSystemLookupField(ZCUserField zcUserField, Object value) throws Exception {
        if (!(value instanceof List<?>)) {
            throw constructInvalidInstanceException(zcUserField.getFormComponentId(), value, "List", "multiValued field");
        }
        for (Object object : (List<?>) value) {
            if (object == null) {
                throw constructNullInCollectionException(zcUserField.getFormComponentId(), value);
            }
            if (!(object instanceof Long)) {
                throw constructInvalidInstanceException(zcUserField.getFormComponentId(), value, "Long", "User Field");
            }
        }
        return value;
    }

    /**
     * Null is handled here because the raw-value branch of validateAndSanitizeLinkField calls
     * value.getClass().
     */
    @Override
    public Object validateAndSanitizeSSLinkField(ZCLinkField zcLinkField, Object value) throws Exception {
        return value == null ? null : validateAndSanitizeLinkField(zcLinkField, value);
    }

    /**
     * Returns a new list built from each element's checked result; null elements are rejected
     * before the helper sees them.
     */
    @Override
    public Object validateAndSanitizeMSLinkField(ZCLinkField zcLinkField, Object value) throws Exception {
        if (!(value instanceof List<?>)) {
            throw constructInvalidInstanceException(zcLinkField.getFormComponentId(), value, "List", "multiValued field");
        }
        List<Object> sanitizedValue = new ArrayList<Object>();
        for (Object object : (List<?>) value) {
            if (object == null) {
                throw constructNullInCollectionException(zcLinkField.getFormComponentId(), value);
            }
            sanitizedValue.add(validateAndSanitizeLinkField(zcLinkField, object));
        }
        return sanitizedValue;
    }

    /**
     * Multi-file and multi-image fields check each element against the element field found through
     * metaCacheHolder.
     */
    @Override
    public Object validateAndSanitizeMultiFileUploadField(ZCFileUploadField zcFileUploadField, Object value) throws Exception {
        return validateAndSanitizeArrayField(zcFileUploadField, value);
    }

    @Override
    public Object validateAndSanitizeMultiImageField(ZCImageField zcImageField, Object value) throws Exception {
        return validateAndSanitizeArrayField(zcImageField, value);
    }

    /**
     * Char and varchar fields share the MODULE_CHAR_FIELD_INVALID_INSTANCE code, and neither
     * applies a length limit here.
     */
    @Override
    public Object validateAndSanitizeCharField(ZCModuleField zcModuleField, Object value) throws Exception {
        if (value != null) {
            if (!(value instanceof String)) {
                throw constructErrorInfoAndException(DataValidationException.InternalErrorCode.MODULE_CHAR_FIELD_INVALID_INSTANCE, zcModuleField, value, "String");
            }
        }
        return value;
    }

    @Override
    public Object validateAndSanitizeVarcharField(ZCModuleField zcModuleField, Object value) throws Exception {
        if (value != null) {
            if (!(value instanceof String)) {
                throw constructErrorInfoAndException(DataValidationException.InternalErrorCode.MODULE_CHAR_FIELD_INVALID_INSTANCE, zcModuleField, value, "String");
            }
        }
        return value;
    }

    /**
     * Exact boxed types are required: a tiny int must be Short, so an Integer such as 1 is
     * rejected.
     */
    @Override
    public Object validateAndSanitizeTinyIntField(ZCModuleField zcModuleField, Object value) throws Exception {
        if (value != null) {
            if (!(value instanceof Short)) {
                throw constructErrorInfoAndException(DataValidationException.InternalErrorCode.MODULE_TINYINT_FIELD_INVALID_INSTANCE, zcModuleField, value, "Short");
            }
        }
        return value;
    }

    /**
     * Only Integer passes besides null; Long and Short are rejected.
     */
    @Override
    public Object validateAndSanitizeIntegerField(ZCModuleField zcModuleField, Object value) throws Exception {
        if (value != null) {
            if (!(value instanceof Integer)) {
                throw constructErrorInfoAndException(DataValidationException.InternalErrorCode.MODULE_INTEGER_FIELD_INVALID_INSTANCE, zcModuleField, value, "Integer");
            }
        }
        return value;
    }

    /**
     * Only Long passes besides null.
     */
    @Override
    public Object validateAndSanitizeBigIntField(ZCModuleField zcModuleField, Object value) throws Exception {
        if (value != null) {
            if (!(value instanceof Long)) {
                throw constructErrorInfoAndException(DataValidationException.InternalErrorCode.MODULE_BIGINT_FIELD_INVALID_INSTANCE, zcModuleField, value, "Long");
            }
        }
        return value;
    }

    /**
     * Any Number subclass passes, including Integer and BigDecimal, and it is returned without
     * conversion to Double.
     */
    @Override
    public Object validateAndSanitizeDoubleField(ZCModuleField zcModuleField, Object value) throws Exception {
        if (value != null) {
            if (!(value instanceof Number)) {
                throw constructErrorInfoAndException(DataValidationException.InternalErrorCode.MODULE_DOUBLE_FIELD_INVALID_INSTANCE, zcModuleField, value, "Number");
            }
        }
        return value;
    }

    /**
     * Only Boolean passes besides null.
     */
    @Override
    public Object validateAndSanitizeBooleanField(ZCModuleField zcModuleField, Object value) throws Exception {
        if (value != null) {
            if (!(value instanceof Boolean)) {
                throw constructErrorInfoAndException(DataValidationException.InternalErrorCode.MODULE_BOOLEAN_FIELD_INVALID_INSTANCE, zcModuleField, value, "Boolean");
            }
        }
        return value;
    }

    /**
     * The module date and date-time checks accept any java.util.Date and run no weekday or hour
     * rules, unlike the form date fields.
     */
    @Override
    public Object validateAndSanitizeDateField(ZCModuleField zcModuleField, Object value) throws Exception {
        if (value != null) {
            if (!(value instanceof Date)) {
                throw constructErrorInfoAndException(DataValidationException.InternalErrorCode.MODULE_DATE_FIELD_INVALID_INSTANCE, zcModuleField, value, "java.util.Date");
            }
        }
        return value;
    }

    /**
     * Reuses MODULE_DATE_FIELD_INVALID_INSTANCE, so a wrong type here reports the same code as a
     * plain date field.
     */
    @Override
    public Object validateAndSanitizeDateTimeField(ZCModuleField zcModuleField, Object value) throws Exception {
        if (value != null) {
            if (!(value instanceof Date)) {
                throw constructErrorInfoAndException(DataValidationException.InternalErrorCode.MODULE_DATE_FIELD_INVALID_INSTANCE, zcModuleField, value, "java.util.Date");
            }
        }
        return value;
    }

    /**
     * A timestamp field expects the database Time type, not java.util.Date.
     */
    @Override
    public Object validateAndSanitizeTimestampField(ZCModuleField zcModuleField, Object value) throws Exception {
        if (value != null) {
            if (!(value instanceof Time)) {
                throw constructErrorInfoAndException(DataValidationException.InternalErrorCode.MODULE_TIME_FIELD_INVALID_INSTANCE, zcModuleField, value, "com.zoho.commons.db.rdbms.datatype.Time");
            }
        }
        return value;
    }

    /**
     * After the type check the relation helper checks a ModuleRecord against the parent module's
     * store or a ModuleCompositeValue against the parent module name.
     */
    @Override
    public Object validateAndSanitizeSingleValueRelField(ZCModuleField zcModuleField, Object value) throws Exception {
        if (value != null) {
            if (!(value instanceof ModuleRecord) && !(value instanceof ModuleCompositeValue)) {
                throw constructErrorInfoAndException(DataValidationException.InternalErrorCode.MODULE_SV_RELATION_INVALID_INSTANCE, zcModuleField, value, "ModuleCompositeValue/Record");
            }
        }
        return validateAndSanitizeModuleRelation(zcModuleField, value);
    }

    /**
     * Same checks as the single-value relation field; uniqueness is not checked here.
     */
    @Override
    public Object validateAndSanitizeSingleValueUniqueRelField(ZCModuleField zcModuleField, Object value) throws Exception {
        if (value != null) {
            if (!(value instanceof ModuleRecord) && !(value instanceof ModuleCompositeValue)) {
                throw constructErrorInfoAndException(DataValidationException.InternalErrorCode.MODULE_SV_RELATION_INVALID_INSTANCE, zcModuleField, value, "ModuleCompositeValue/Record");
            }
        }
        return validateAndSanitizeModuleRelation(zcModuleField, value);
    }

    /**
     * Null elements fail the instanceof test and get the same invalid-instance code as wrong
     * types; the result is a new list of checked elements.
     */
    @Override
    public Object validateAndSanitizeMultiValueRelField(ZCModuleField zcModuleField, Object value) throws Exception {
        if (!(value instanceof List<?>)) {
            throw constructErrorInfoAndException(DataValidationException.InternalErrorCode.MODULE_MV_RELATION_INVALID_INSTANCE, zcModuleField, value, "List");
        }
        List<Object> sanitizedValue = new ArrayList<Object>();
        for (Object object : (List<?>) value) {
            if (!(object instanceof ModuleRecord) && !(object instanceof ModuleCompositeValue)) {
                throw constructErrorInfoAndException(DataValidationException.InternalErrorCode.MODULE_MV_RELATION_INVALID_INSTANCE, zcModuleField, value, "ModuleCompositeValue/Record");
            }
            sanitizedValue.add(validateAndSanitizeModuleRelation(zcModuleField, object));
        }
        return sanitizedValue;
    }

    /**
     * Only Long passes besides null.
     */
    @Override
    public Object validateAndSanitizeDerivedField(ZCModuleField zcModuleField, Object value) throws Exception {
        if (value != null) {
            if (!(value instanceof Long)) {
                throw constructErrorInfoAndException(DataValidationException.InternalErrorCode.MODULE_DERIVED_FIELD_INVALID_INSTANCE, zcModuleField, value, "Long");
            }
        }
        return value;
    }

    /**
     * After the type check the string must resolve to an enum value ID for the field's module, or
     * validateEnum throws.
     */
    @Override
    public Object validateAndSanitizeEnumField(ZCModuleField zcModuleField, Object value) throws Exception {
        if (value == null) {
            return null;
        }
        if (!(value instanceof String)) {
            throw constructErrorInfoAndException(DataValidationException.InternalErrorCode.MODULE_ENUM_FIELD_INVALID_INSTANCE, zcModuleField, value, "String");
        }
        validateEnum(zcModuleField, (String) value);
        return value;
    }

    /**
     * Only the type is checked; a String or null is returned as given.
     */
    @Override
    public Object validateAndSanitizeFileField(ZCModuleField zcModuleField, Object value) throws Exception {
        if (value != null) {
            if (!(value instanceof String)) {
                throw constructErrorInfoAndException(DataValidationException.InternalErrorCode.MODULE_FILE_FIELD_INVALID_INSTANCE, zcModuleField, value, "String");
            }
        }
        return value;
    }

    /**
     * Each element must be an instance of the class COLUMN_TYPE_VS_CLASS maps to the field's
     * column type; null elements fail isInstance and report a null givenType.
     */
    @Override
    public Object validateAndSanitizeListField(ZCModuleField zcModuleField, Object value) throws Exception {
        if (!(value instanceof Collection)) {
            throw constructErrorInfoAndException(DataValidationException.InternalErrorCode.MODULE_LIST_FIELD_INVALID_INSTANCE, zcModuleField, value, "Collection");
        }
        Collection<?> values = (Collection<?>) value;
        ListFieldColumnType listFieldColumnType = zcModuleField.getListFieldMeta().getListFieldColumnType();
        Class<?> clazz = COLUMN_TYPE_VS_CLASS.get(listFieldColumnType);
        for (Object object : values) {
            if (!clazz.isInstance(object)) {
                String[] keys = {"fieldId", "givenType", "expectedType"};
                Object[] errInfoValues = {zcModuleField.getFieldId(), object == null ? null : object.getClass().getSimpleName(), clazz.getSimpleName()};
                Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, errInfoValues);
                throw new DataValidationException(DataValidationException.InternalErrorCode.MODULE_LIST_FIELD_ITEM_INVALID_INSTANCE, errorInfo, new Object[]{clazz.getSimpleName(), listFieldColumnType});
            }
        }
        // Enum lists are checked a second time per element against the module's enum values and
        // returned as a new list; other column types return the original collection.
        if (listFieldColumnType.equals(ListFieldColumnType.ENUM)) {
            List<Object> sanitisedEnumValues = new ArrayList<>();
            for (Object v : values) {
                sanitisedEnumValues.add(validateAndSanitizeEnumField(zcModuleField, v));
            }
            return sanitisedEnumValues;
        }
        return value;
    }

    /**
     * Null passes; the limit is compared with String.length, which counts UTF-16 units, so a
     * character outside the Basic Multilingual Plane counts as two.
     */
    private Object validateAndSanitizeText(ZCFormField zcFormField, Object value) throws Exception {
        if (value == null) {
            return null;
        }
        if (!(value instanceof String)) {
            throw constructInvalidInstanceException(zcFormField.getFormComponentId(), value, "String", "Text Field");
        }
        String text = (String) value;
        if (text.length() > zcFormField.getTextFieldMaxLength()) {
            String[] keys = {"fieldId", "givenLength", "maxAllowedLength"};
            Object[] values = {zcFormField.getFormComponentId(), text.length(), zcFormField.getTextFieldMaxLength()};
            Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
            throw new DataValidationException(DataValidationException.InternalErrorCode.TEXT_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH, errorInfo, new Object[]{value});
        }
        return value;
    }

    /**
     * Returns the value unchanged; the field label only ends up in the error arguments.
     */
    private Object validateStringInstance(ZCFormField zcFormField, Object value, String field) throws DataValidationException {
        if (value != null) {
            if (!(value instanceof String)) {
                throw constructInvalidInstanceException(zcFormField.getFormComponentId(), value, "String", field);
            }
        }
        return value;
    }

    /**
     * Precision is the field's number length capped at 16, and scale is its decimal length; scale
     * must not exceed the capped precision or the index precision - scale goes negative.
     */
    private Object validateAndSanitizeDecimal(ZCFormField zcFormField, Object value) throws DataValidationException {
        if (value == null) {
            return null;
        }
        if (!(value instanceof Double) && !(value instanceof BigDecimal)) {
            throw constructErrorInfoAndException(DataValidationException.InternalErrorCode.DECIMAL_FIELD_INVALID_VALUE, zcFormField, value, "Double or BigDecimal");
        }
        int precision = zcFormField.getNumberFieldMaxLength();
        if (precision > 16) {
            precision = 16;
            LOGGER.severe("Length of the given DecimalField value is exceeded the MAX LIMIT : given value is " + value);
        }
        int scale = zcFormField.getDecimalLength();
        final Object sanitizedValue;
        // For a Double the bound on magnitude is the POWERS_OF_TEN_DOUBLE entry at precision -
        // scale, so only integer digits are limited and extra fractional digits are rounded away
        // instead of rejected.
        if (value instanceof Double) {
            if (Math.abs((Double) value) >= CPAConstants.POWERS_OF_TEN_DOUBLE[precision - scale]) {
                String[] keys = {"fieldId", "givenValue", "maxAllowedPrecision"};
                Object[] values = {zcFormField.getFormComponentId(), value, precision};
                Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
                throw new DataValidationException(DataValidationException.InternalErrorCode.DECIMAL_FIELD_EXCEEDED_MAX_ALLOWED_VALUE, errorInfo, new Object[]{value});
            }
            Double doubleValue = (Double) value;
            double pwr = CPAConstants.POWERS_OF_TEN_DOUBLE[scale];
            // If the entry at index scale is 100, then 123.456 becomes Math.round(12345.6) / 100 =
            // 12346 / 100 = 123.46, returned as a Double.
            sanitizedValue = ((Math.round(doubleValue * pwr)) / pwr);
        } else {
            BigDecimal bigDecimal = (BigDecimal) value;
            // BigDecimal.precision counts all significant digits, so 123.456 has precision 6 and
            // fails a field of precision 5 even though rounding to 2 decimals would fit.
            if (bigDecimal.precision() > precision) {
                String[] keys = {"fieldId", "givenValue", "maxAllowedPrecision"};
                Object[] values = {zcFormField.getFormComponentId(), value, precision};
                Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
                throw new DataValidationException(DataValidationException.InternalErrorCode.DECIMAL_FIELD_EXCEEDED_MAX_ALLOWED_VALUE, errorInfo, new Object[]{value});
            }
            // HALF_UP rounds 2.345 to 2.35 at scale 2; a value with fewer decimals is padded, so
            // 2.3 becomes 2.30.
            sanitizedValue = bigDecimal.setScale(scale, RoundingMode.HALF_UP);
        }
        return sanitizedValue;
    }

    /**
     * Null passes; a Long or Integer is accepted and returned as given, with no conversion between
     * the two.
     */
    private Object validateAndSanitizeSimpleNumber(ZCFormField zcFormField, Object value) throws DataValidationException {
        if (value == null) {
            return null;
        }
        if (!(value instanceof Long)
                && !(value instanceof Integer)) {
            throw constructErrorInfoAndException(DataValidationException.InternalErrorCode.NUMBER_FIELD_INVALID_VALUE, zcFormField, value, "Long or Integer");
        }
        int maxLen = zcFormField.getNumberFieldMaxLength();
        // The digit length is capped at 19 before it is used as an index into POWERS_OF_TEN_LONG.
        if (maxLen > 19) {
            maxLen = 19;
            LOGGER.severe("Length of the given NumberField value is exceeded the MAX LIMIT : given value is " + value);
        }

        if (value instanceof Long) {
            // Only the upper side is compared, so a negative value of any size passes this check.
            if ((Long) value >= CPAConstants.POWERS_OF_TEN_LONG[maxLen]) {
                String[] keys = {"fieldId", "givenValue", "maxAllowedValue"};
                Object[] values = {zcFormField.getFormComponentId(), value, CPAConstants.POWERS_OF_TEN_LONG[maxLen]};
                Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
                throw new DataValidationException(DataValidationException.InternalErrorCode.NUMBER_FIELD_EXCEEDED_MAX_ALLOWED_DIGITS_LENGTH, errorInfo, new Object[]{value});
            }
        } else {
            if ((Integer) value >= CPAConstants.POWERS_OF_TEN_LONG[maxLen]) {
                String[] keys = {"fieldId", "givenValue", "maxAllowedValue"};
                Object[] values = {zcFormField.getFormComponentId(), value, CPAConstants.POWERS_OF_TEN_LONG[maxLen]};
                Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
                throw new DataValidationException(DataValidationException.InternalErrorCode.NUMBER_FIELD_EXCEEDED_MAX_ALLOWED_DIGITS_LENGTH, errorInfo, new Object[]{value});
            }
        }
        return value;
    }

    /**
     * Checkbox values must be Boolean or null; used by decision box fields and by formulas with a
     * checkbox result.
     */
    private Object validateAndSanitizeDecisionBox(ZCFormField zcFormField, Object value) throws DataValidationException {
        if (value != null) {
            if (!(value instanceof Boolean)) {
                throw constructInvalidInstanceException(zcFormField.getFormComponentId(), value, "Boolean", "Checkbox Field");
            }
        }
        return value;
    }

    /**
     * Three accepted forms: a ModuleRecord from the parent module's store, a ModuleCompositeValue
     * naming the parent module, or a raw key value matching the module's single master key field.
     */
    private Object validateAndSanitizeLinkField(ZCLinkField zcLinkField, Object value) throws Exception {
        String refZCModuleName = zcLinkField.getParentModuleName();
        if (value instanceof ModuleRecord) {
            RecordStore baseRecordStore = new FormRecordStore(zcLinkField.getFormId());
            RecordStore refRecordStore = new ModuleRecordStore(zcLinkField.getParentModuleId());
            return validateRefRecord(baseRecordStore, zcLinkField.getFormComponentId(), refRecordStore, (RecordImpl) value);
        } else if (value instanceof ModuleCompositeValue) {
            return validateAndSanitizeModuleCompositeValue(zcLinkField.getFormComponentId(), refZCModuleName, value);
        } else {
            // A raw key is only allowed when the parent module's master key has exactly one field;
            // a composite key needs a ModuleCompositeValue instead.
            ZCModuleField[] fields = ZCModulesParser.getModuleMeta(refZCModuleName).getMasterKey().getFieldsMeta();
            if (fields.length != 1) {
                Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
                        new Object[]{"fieldId", zcLinkField.getFormComponentId(), "value", value});
                throw new DataValidationException("Invalid value set for link field, value: " + value, errorInfo);
            }
            Class<?> equivalentJavaDataType = getEquivalentJavaDataType(fields[0]);
            // The class must match exactly, except that when the key type is Number any Number
            // subclass is accepted; for a Long key an Integer is therefore rejected.
            if (!value.getClass().equals(equivalentJavaDataType) && !(Number.class.equals(equivalentJavaDataType) && value instanceof Number)) {
                throw constructInvalidInstanceException(zcLinkField.getFormComponentId(), value, "ModuleRecord/ ModuleCompositeValue/ " + equivalentJavaDataType.getSimpleName(), "link field");
            }
        }
        return value;
    }

    /**
     * Null and non-List values fail; the stores are built once and reused for every element, and
     * the result is a new list.
     */
    private Object validateAndSanitizeMSField(ZCRelatedField zcRelatedField, Object value) throws Exception {
        if (!(value instanceof List<?>)) {
            throw constructInvalidInstanceException(zcRelatedField.getFormComponentId(), value, "List", "multiValued field");
        }
        RecordStore baseRecordStore = new FormRecordStore(ZCFormFieldUtil.getFormId(zcRelatedField));
        RecordStore refRecordStore = new FormRecordStore(zcRelatedField.getRefFormID());
        List<Object> sanitizedValues = new ArrayList<Object>();
        for (Object object : (Collection<?>) value) {
            if (object == null) {
                throw constructNullInCollectionException(zcRelatedField.getFormComponentId(), value);
            }
            sanitizedValues.add(validateAndSanitizeFormRelatedField(baseRecordStore, refRecordStore, zcRelatedField, object));
        }
        return sanitizedValues;
    }

    /**
     * A FormRecord is checked for store membership and state, while any other element is checked
     * against the referenced form field through validateAndSanitize.
     */
    private Object validateAndSanitizeFormRelatedField(RecordStore baseRecordStore, RecordStore refRecordStore, ZCRelatedField zcRelatedField, Object object) throws Exception {
        return ((object instanceof FormRecord)
                ? validateRefRecord(baseRecordStore, zcRelatedField.getFormComponentId(), refRecordStore, (RecordImpl) object)
                : validateAndSanitize(zcRelatedField.getRefFormField(), object));
    }

    /**
     * The record must come from refRecordStore; recordStore and fieldId only go into the error
     * payloads.
     */
    private Record validateRefRecord(RecordStore recordStore, Long fieldId, RecordStore refRecordStore, RecordImpl record) throws DataValidationException {
        if (!refRecordStore.equals(record.getRecordStore())) {
            Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
                    new Object[]{"recordStore", recordStore, "fieldId", fieldId});
            throw new DataValidationException("Invalid Record instance (does not belong to related Record Store) was set as value", errorInfo);
        }
        // An existing record must be attached to a RecordSet and not marked for DELETE, a deleted
        // record is always rejected, and any other state falls through and passes.
        switch (record.getRecordState()) {
            case EXISTING:
                if (record.getRecordSet() == null) {
                    Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
                            new Object[]{"recordStore", recordStore, "fieldId", fieldId});
                    throw new DataValidationException("It was specified Record as value; The record does not belong to any RecordSet", errorInfo);
                }
                if (record.getWriteOperation().equals(CPAEnums.WriteOperation.DELETE)) {
                    Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
                            new Object[]{"recordStore", recordStore, "fieldId", fieldId});
                    throw new DataValidationException("Record to be deleted can not be set/added/removed as related record. Given Record :" + record, errorInfo);
                }
                break;
            case DELETED:
                Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
                        new Object[]{"recordStore", recordStore, "fieldId", fieldId});
                throw new DataValidationException("Deleted record can not be set/added/removed as related record. Given Record :" + record, errorInfo);
        }
        // The same record object is returned, so related values keep their identity rather than
        // being copied.
        return record;
    }

    /**
     * The element field is found by the value form component ID of the array field, so each list
     * item is checked under that field's rules and the results form a new list.
     */
    private Object validateAndSanitizeArrayField(ZCFormField zcFormField, Object value) throws Exception {
        if (!(value instanceof List<?>)) {
            throw constructInvalidInstanceException(zcFormField.getFormComponentId(), value, "List", zcFormField.getComponentType().toString());
        }
        ZCFormField valueField = metaCacheHolder.getFormField(ZCFormFieldUtil.getValueFormComponentId(zcFormField));
        List<Object> sanitizedValue = new ArrayList<Object>();
        for (Object object : (Collection<?>) value) {
            if (object == null) {
                throw constructNullInCollectionException(zcFormField.getFormComponentId(), value);
            }
            sanitizedValue.add(validateAndSanitize(valueField, object));
        }
        return sanitizedValue;
    }

    /**
     * Null passes; a ModuleRecord must belong to the parent module's store, and anything else is
     * cast to ModuleCompositeValue, which callers have already type-checked.
     */
    private Object validateAndSanitizeModuleRelation(ZCModuleField zcModuleField, Object value) throws Exception {
        if (value == null) {
            return null;
        }
        if (value instanceof ModuleRecord) {
            RecordStore refRecordStore = new ModuleRecordStore(zcModuleField.getRelationMeta().getParentModule().getModuleId());
            return validateRefRecord(new ModuleRecordStore(zcModuleField.getModuleId()), zcModuleField.getFieldId(), refRecordStore, (RecordImpl) value);
        } else {
            String refZCModuleName = zcModuleField.getRelationMeta().getParentModule().getModuleName();
            return validateAndSanitizeModuleCompositeValue(zcModuleField.getFieldId(), refZCModuleName, value);
        }
    }

    /**
     * A null enum value ID from the module's service provider means the string is not a known
     * value for this field.
     */
    private void validateEnum(ZCModuleField moduleField, String value) throws LimitationException, DataValidationException {
        if (ModuleServiceProvider.getInstance(CPAEnums.ModuleName.fromStringValue(moduleField.getModule().getModuleName())).getEnumValueId(moduleField.getFieldName(), value) == null) {
            String[] keys = {"fieldId", "givenType", "givenValue"};
            Object[] values = {moduleField.getFieldId(), value.getClass().getSimpleName(), value};
            Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
            throw new DataValidationException(DataValidationException.InternalErrorCode.MODULE_ENUM_FIELD_INVALID_VALUE, errorInfo, new Object[]{value});
        }
    }

    /**
     * Only the module name is compared; the composite value is returned unchanged when it matches.
     */
    private Object validateAndSanitizeModuleCompositeValue(Long fieldId, String refZCModuleName, Object value) throws Exception {
        if (!(refZCModuleName.equals(((ModuleCompositeValue) value).getModuleName()))) {
            Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
                    new Object[]{"fieldId", fieldId, "value", value});
            throw new DataValidationException("Given ModuleCompositeValue does not match refZCModuleName. Given Value :" + refZCModuleName, errorInfo);
        }
        return value;
    }

    /**
     * The form and module overloads differ only in which ID goes into the payload: the form
     * component ID or the module field ID.
     */
    private DataValidationException constructErrorInfoAndException(DataValidationException.InternalErrorCode errorCode, ZCFormField zcFormField, Object value, String expectedType) {
        return constructErrorInfoAndException(errorCode, zcFormField.getFormComponentId(), value, expectedType);
    }

    private DataValidationException constructErrorInfoAndException(DataValidationException.InternalErrorCode errorCode, ZCModuleField zcModuleField, Object value, String expectedType) {
        return constructErrorInfoAndException(errorCode, zcModuleField.getFieldId(), value, expectedType);
    }

    /**
     * givenType is the simple class name of the value, or null when the value is null, and the
     * value itself is the only message argument.
     */
    private DataValidationException constructErrorInfoAndException(DataValidationException.InternalErrorCode errorCode, Long fieldId, Object value, String expectedType) {
        String[] keys = {"fieldId", "givenType", "expectedType"};
        Object[] values = {fieldId, value == null ? null : value.getClass().getSimpleName(), expectedType};
        Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
        return new DataValidationException(errorCode, errorInfo, new Object[]{value});
    }

    /**
     * The message arguments are expected type, field kind and the given class name, in that order;
     * the payload carries the value itself.
     */
    private DataValidationException constructInvalidInstanceException(Long fieldId, Object value, String expectedType, String fieldType) {
        Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
                new Object[]{"fieldId", fieldId, "value", value});
        return new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN,
                errorInfo, new Object[]{expectedType, fieldType, value == null ? null : value.getClass().getSimpleName()});
    }

    /**
     * The message argument is always "multiValued field", whatever the field kind.
     */
    private DataValidationException constructNullInCollectionException(Long fieldId, Object value) {
        Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
                new Object[]{"fieldId", fieldId, "value", value});
        return new DataValidationException(DataValidationException.InternalErrorCode.NULL_VALUE_IN_COLLECTION,
                errorInfo, new Object[]{"multiValued field"});
    }
}
