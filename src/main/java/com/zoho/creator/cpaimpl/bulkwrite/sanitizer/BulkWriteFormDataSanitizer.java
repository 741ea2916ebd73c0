/*
 * Cleans raw bulk-write values field by field before they are stored. Null, empty and
 * whitespace-only strings become null. Decimal, percentage and currency values go through a
 * BigDecimal routine that rounds, forces a fractional part and cuts to the field's max length.
 * Phone numbers are checked for length and characters, given the default country's dial code and
 * then checked against the allowed countries. Number fields choose between Long and that decimal
 * routine by display type, and every other type is handled by the parent sanitizer.
 */
package com.zoho.creator.cpaimpl.bulkwrite.sanitizer;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.form.recordmodel.sanitizer.SimpleFormDataSanitizer;
import com.zoho.creator.live.util.AddressUtil;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.zcapi.util.ApiUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

/**
 * Data sanitizer for BulkWrite operations.
 * Uses {@link SimpleFormDataSanitizer} for all type conversion and value validation
 * that is not handled here.
 *
 * <p>Only two methods are overridden:
 * <ul>
 *   <li>{@link #sanitizeNumber} — handles Simple/Number vs Decimal/Percentage/Currency routing
 *       (depends on displayType)</li>
 *   <li>{@link #sanitize} — adds decimal fields and phone number validation</li>
 * </ul>
 * All other component types use the parent class implementation.</p>
 */
public class BulkWriteFormDataSanitizer extends SimpleFormDataSanitizer {

    private static final Logger LOGGER = Logger.getLogger(BulkWriteFormDataSanitizer.class.getName());

    /**
     * Blank input is removed first, so neither the decimal nor the phone branch below ever sees an
     * empty or whitespace-only string.
     */
    @Override
    public Object sanitize(ZCFormField formField, Object value) throws Exception {

        if(value == null)
        {
            return null;
        }

        // A value such as "   " passes the isEmpty test but fails the trim test, so it also
        // returns null.
        if((value instanceof String) && (StringUtils.isEmpty((String) value) || ((String) value).trim().isEmpty()))
        {
            return null;
        }

        ZCDBFormField.ComponentType componentType = formField.getComponentType();

        // These three types skip the parent's conversion entirely and always come back as
        // BigDecimal.
        if (componentType == ZCDBFormField.ComponentType.DECIMAL ||
                componentType == ZCDBFormField.ComponentType.PERCENTAGE ||
                componentType == ZCDBFormField.ComponentType.CURRENCY) {
            return sanitizeDecimalField(formField, value);
        }

        if (componentType == ZCDBFormField.ComponentType.PHONE_NUMBER) {
            return sanitizePhoneNumberField(formField, value);
        }

        return super.sanitize(formField, value);
    }

    /**
     * BulkWrite-specific number handling.
     * Routes to Long for Number/Simple display types and to BigDecimal for all others.
     */
    @Override
    protected Object sanitizeNumber(ZCFormField formField, Object value) {
        if (value == null) {
            return null;
        }

        String displayType = formField.getFormNumberFieldEntity().getDisplayType();
        // Only the exact strings "NUMBER" and "Simple" go to the Long conversion; any other
        // display type, including null, goes to the decimal routine.
        if ("NUMBER".equals(displayType) || "Simple".equals(displayType)) {
            return super.getLong(value);
        } else {
            return sanitizeDecimalField(formField, value);
        }
    }

    /**
     * Specialized sanitization for decimal-valued fields.
     * Handles: decimal value validation, precision limiting, max length validation.
     */
    private Object sanitizeDecimalField(ZCFormField formField, Object value) {
        if (value == null) {
            return null;
        }

        if(value instanceof String && org.apache.commons.lang3.StringUtils.isEmpty((String) value))
        {
            return null;
        }

        try {
            // Text that is not numeric, such as "abc", throws NumberFormatException here, which is
            // turned into IllegalArgumentException at the end.
            BigDecimal val = new BigDecimal(value.toString());
            String valueInPlainString = val.toPlainString();

            int decimalLength = formField.getDecimalLength();
            // Rounding only happens when there is a fraction to round. With decimal length 2,
            // "3.14159" becomes 3.14, and "2.999" becomes 3.00, which stripping turns into 3.
            if(decimalLength > 0 && valueInPlainString.contains("."))
            {
                val = val.setScale(decimalLength,RoundingMode.HALF_UP);
                value = new BigDecimal(val.stripTrailingZeros().toPlainString());
                valueInPlainString = ((BigDecimal) value).toPlainString();
            }
            // Forces at least one fractional digit, so 7 or a rounded 3 becomes 7.0 or 3.0.
            if(!valueInPlainString.contains("."))
            {
                value = new BigDecimal(valueInPlainString+".0");
            }
            else
            {
                value = new BigDecimal(valueInPlainString);
            }
            valueInPlainString = ((BigDecimal) value).toPlainString();

            LOGGER.log(Level.FINE, "BulkWrite sanitizeDecimalField: value={0}", new Object[]{value});

            Integer maxLength = formField.getMaxLength();
            if (maxLength != null && maxLength > 0 && valueInPlainString.length() > maxLength) {
                LOGGER.log(Level.SEVERE, "Value digit greater than Max Digits :: Component :: {0} :: Max length :: {1} :: Given Value Length :: {2}", new Object[]{formField.getLabelName(), maxLength, valueInPlainString.length()});

                // The max length counts every character of the plain string, including the sign
                // and the point, and the value is cut rather than rounded. With max length 4,
                // "123.456" has '.' at index 3, so it becomes 123. With max length 5 it becomes
                // 123.4.
                int endIndex = valueInPlainString.charAt(maxLength - 1) != '.' ? maxLength : maxLength - 1;
                value = new BigDecimal(valueInPlainString.substring(0, endIndex));
            }
            return value;

        } catch (NumberFormatException nfe) {
            // Only NumberFormatException is translated here; any other exception reaches the
            // caller unchanged.
            throw new IllegalArgumentException("Invalid decimal value for field: " + formField.getLabelName(), nfe);
        }
    }

    /**
     * Validates and sanitizes phone number field values.
     * Checks the value against max length, format, and allowed country codes.
     * Supports plain text values.
     *
     * @param formField The form field being processed
     * @param value The value to sanitize
     * @return The phone number string (with country code prepended if missing)
     * @throws DataValidationException If validation fails
     */
    private Object sanitizePhoneNumberField(ZCFormField formField, Object value) throws DataValidationException {
        if (value == null) {
            return null;
        }

        // Non-string values, even all-digit numbers such as a Long, are rejected as a bad format.
        // The helper always throws, so the cast below only ever sees a String.
        if(!(value instanceof String))
        {
            throwPhoneNumberFormatException(formField,String.valueOf(value));
        }

        String phoneValue = ((String) value).trim();

        if (StringUtils.isEmpty(phoneValue)) {
            return null;
        }

        // The limit of 50 is checked on the trimmed input, before any dial code is prepended, so
        // the returned value can be longer than 50.
        if (phoneValue.length() > 50) {
            LOGGER.log(Level.SEVERE, "Max Length exceeded for Phone Number field :: Field: {0}, Max length: {1}, Input length: {2}",
                    new Object[]{formField.getLabelName(), 50, phoneValue.length()});
            throwPhoneNumberMaxLengthException(formField, phoneValue);
        }
        if (!isValidPhoneNumberFormat(phoneValue)) {
            throwPhoneNumberFormatException(formField, phoneValue);
        }

        // The dial code is added before the allowed-country check, so a number typed without a
        // code is judged by the default country's code.
        phoneValue = applyDefaultCountryCode(formField, phoneValue);
        validateAllowedCountryCode(formField, phoneValue);

        return phoneValue;
    }

    /**
     * An empty string from getCountryCode means no code was found. In that case the dial code
     * looked up under the lower-cased default country is put directly in front of the number, with
     * nothing between them. If that lookup gives nothing, the value is left unchanged.
     */
    private String applyDefaultCountryCode(ZCFormField formField, String phoneValue) {
        if (StringUtils.isEmpty(phoneValue)) {
            return phoneValue;
        }
        String defaultCountry = formField.getPhoneDefaultCountry();
        if (StringUtils.isEmpty(defaultCountry)) {
            return phoneValue;
        }
        String existingCountryCode = AddressUtil.getCountryCode(phoneValue);
        if ("".equals(existingCountryCode)) {
            String dialCode = (String) ApiUtil.COUNTRIES.get(defaultCountry.toLowerCase());
            if (StringUtils.isNotEmpty(dialCode)) {
                phoneValue = dialCode + phoneValue;
                LOGGER.log(Level.FINE, "Applied default country code :: Field: {0}, Default Country: {1}, Dial Code: {2}, Result: {3}",
                        new Object[]{formField.getLabelName(), defaultCountry, dialCode, phoneValue});
            }
        }
        return phoneValue;
    }

    /**
     * Every character must be a Unicode decimal digit, '+', or one of the allowed symbols; a
     * single letter makes the whole value invalid.
     */
    private boolean isValidPhoneNumberFormat(String phoneValue) {
        if (phoneValue == null) {
            return true;
        }
        char[] valueArray = phoneValue.toCharArray();
        for (char c : valueArray) {
            int currentUnicode = (int) c;
            if (!Character.isDigit(currentUnicode) &&
                    !DataModelConstants.PhoneNumberUtil.ALLOWEDSYMBOLS.contains(currentUnicode) &&
                    c != '+') {
                return false;
            }
        }
        return true;
    }

    /**
     * The allowed list is comma-separated and compared trimmed and case-insensitively with the
     * extracted code. The check quietly passes when there is no list, when filtering leaves
     * nothing, or when no separate code can be extracted.
     */
    private void validateAllowedCountryCode(ZCFormField formField, String phoneValue) throws DataValidationException {
        String allowedCountries = formField.getPhoneAllowedCountries();
        if (StringUtils.isEmpty(allowedCountries)) {
            return;
        }

        String filteredValue = DataModelConstants.PhoneNumberUtil.removeAllValidCharacters(phoneValue);
        if (StringUtils.isEmpty(filteredValue)) {
            return;
        }

        // A '+' is added so that country-code extraction also works on numbers that were given
        // without one.
        if (!filteredValue.startsWith("+")) {
            filteredValue = "+" + filteredValue;
        }

        String countryCode = AddressUtil.getCountryCode(filteredValue);
        if (countryCode == null || countryCode.equals(filteredValue) || StringUtils.isEmpty(countryCode)) {
            LOGGER.log(Level.FINE, "Could not extract country code from phone number: {0}", phoneValue);
            return;
        }

        boolean hasAllowedCountryCode = false;
        for (String allowedCode : allowedCountries.split(",")) {
            if (allowedCode.trim().equalsIgnoreCase(countryCode)) {
                hasAllowedCountryCode = true;
                break;
            }
        }

        if (!hasAllowedCountryCode) {
            LOGGER.log(Level.WARNING, "Phone number country code not allowed :: Field: {0}, Country Code: {1}, Allowed: {2}",
                    new Object[]{formField.getLabelName(), countryCode, allowedCountries});
            throwPhoneNumberCountryCodeException(formField, phoneValue, countryCode);
        }
    }

    /**
     * Each of these throw helpers always throws, and the error info pairs the field id and label
     * with the offending value.
     */
    private void throwPhoneNumberFormatException(ZCFormField formField, String rawValue) throws DataValidationException {
        String labelName = formField.getLabelName();
        Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
                new Object[]{"fieldId", formField.getFormComponentId(), "labelName", labelName, "value", rawValue});
        throw new DataValidationException(DataValidationException.InternalErrorCode.PHONE_FIELD_INVALID_VALUE,
                errorInfo, new Object[]{rawValue});
    }

    /**
     * The error info reports the given length and the fixed limit of 50 rather than the field's
     * own max length.
     */
    private void throwPhoneNumberMaxLengthException(ZCFormField formField, String rawValue) throws DataValidationException {
        String labelName = formField.getLabelName();
        Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
                new Object[]{"fieldId", formField.getFormComponentId(), "labelName", labelName,
                        "givenLength", rawValue.length(),
                        "maxAllowedLength", 50});
        throw new DataValidationException(DataValidationException.InternalErrorCode.PHONE_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH,
                errorInfo, new Object[]{rawValue});
    }

    private void throwPhoneNumberCountryCodeException(ZCFormField formField, String rawValue, String countryCode) throws DataValidationException {
        String labelName = formField.getLabelName();
        Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
                new Object[]{"fieldId", formField.getFormComponentId(), "labelName", labelName,
                        "value", rawValue, "countryCode", countryCode,
                        "allowedCountries", formField.getPhoneAllowedCountries()});
        // The message arguments are the label and the raw value, whereas the format error passes
        // only the raw value.
        throw new DataValidationException(DataValidationException.InternalErrorCode.PHONE_FIELD_COUNTRY_CODE_NOT_ALLOWED,
                errorInfo, new Object[]{labelName, rawValue});
    }
}
