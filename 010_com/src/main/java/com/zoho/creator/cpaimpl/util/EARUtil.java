/*
 * Converts form field values to and from the strings that are encrypted at rest, and encrypts or
 * decrypts them through DTTransformationUtil with the cipher column datatype. Each public method
 * first validates the field with CPAValidator and then delegates to a package-private "Blindly"
 * variant that skips validation. Encryption turns the value into a plain string and then
 * transforms it. Dates are packed into bit fields, date-times become epoch milliseconds, and times
 * go through IOUtils. Decryption reverses this: it untransforms the cipher and parses the result
 * by component type. scheduleEncryption queues a background task that carries the request's
 * parameters.
 */
package com.zoho.creator.cpaimpl.util;

import com.adventnet.db.adapter.DTTransformationUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.io.IOUtils;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.EARException;
import com.zoho.creator.cpa.params.EARInputParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class EARUtil {

    public static String getEncryptableValue(ZCFormField formField, Object value) throws EARException {
        CPAValidator.getInstance().validateEARField(formField);
        return getEncryptableValueBlindly(formField, value);
    }

    public static Object getActualValue(ZCFormField formField, String value) throws EARException, ParseException {
        CPAValidator.getInstance().validateEARField(formField);
        return getActualValueBlindly(formField, value);
    }

    public static String encrypt(ZCFormField formField, Object value) throws EARException, DataAccessException {
        CPAValidator.getInstance().validateEARField(formField);
        return encryptBlindly(formField, value);
    }

    public static Object decrypt(ZCFormField formField, Object value) throws Exception {
        CPAValidator.getInstance().validateEARField(formField);
        return decryptBlindly(formField, value);
    }

    /**
     * All inputs must be added to the scheduler instance before create, which registers the task
     * to run at the current time. Form component ids are joined into one comma-separated string.
     */
    public static void scheduleEncryption(EARInputParams earInputParams) throws Exception {
        long execTime = System.currentTimeMillis();
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        zcSystemSchedule.addScheduleInput(CPAEnums.EncryptionTaskInputKey.APPLICATION_ID.name(), "LONG", String.valueOf(earInputParams.getApplicationId()));
        zcSystemSchedule.addScheduleInput(CPAEnums.EncryptionTaskInputKey.FORM_ID.name(), "LONG", String.valueOf(earInputParams.getFormId()));
        zcSystemSchedule.addScheduleInput(CPAEnums.EncryptionTaskInputKey.FORM_COMP_IDS.name(), "STRING", StringUtils.join(earInputParams.getFormCompIds(),','));
        zcSystemSchedule.addScheduleInput(CPAEnums.EncryptionTaskInputKey.NEED_ENCRYPTION.name(), "BOOLEAN", String.valueOf(earInputParams.isEncryptionNeeded()));
        zcSystemSchedule.addScheduleInput(CPAEnums.EncryptionTaskInputKey.APP_STATUS.name(), "INTEGER", String.valueOf(earInputParams.getAppStatus()));
        zcSystemSchedule.addScheduleInput(CPAEnums.EncryptionTaskInputKey.LOGIN_USER_ID.name(), "LONG", String.valueOf(earInputParams.getLoginUserId()));
        zcSystemSchedule.setTxnTimeOut(-1);
        zcSystemSchedule.create("EncryptionTask", "com.zoho.creator.task.EncryptionTask", execTime);
    }

    /**
     * A null value maps to null. Component type 10 must hold a Date, 11 a Time and 22 a Date,
     * otherwise the cast throws ClassCastException. Any other type uses toString.
     */
    static String getEncryptableValueBlindly(ZCFormField formField, Object value) {
        if (value == null) {
            return null;
        }
        switch (formField.getComponentType().getIntValue()) {
            case 10: return getEncryptableDate((Date)value);
            case 11: return getEncryptableTime((Time)value);
            case 22: return getEncryptableDateTime((Date)value);
            default: return value.toString();
        }
    }

    static Object getActualValueBlindly(ZCFormField formField, String value) throws ParseException {
        if (value == null) {
            return null;
        }
        // Empty values are rejected for number, decimal, date and time fields; other fields return them as they are.
        if (StringUtils.isEmpty(value)) {
            switch (formField.getComponentType().getIntValue()) {
                case 5: 
                case 6:
                case 7: 
                case 10: 
                case 11: 
                case 22:
                    throw new CPARuntimeException(CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, "Empty values received for formCompId : "+ formField.getFormComponentId()); 
                default:{
                    return value;
                }
            }
        }
        // For type 5, a display type of NUMBER or Simple parses a Long and DECIMAL parses a
        // Double. Any other display type is decoded as a packed date.
        switch (formField.getComponentType().getIntValue()) {
            case 5: {
                String displayType = formField.getFormNumberFieldEntity().getDisplayType();
                if (displayType.equals("NUMBER") || displayType.equals("Simple")) {
                    return getActualNumber(value);
                } else if (displayType.equals("DECIMAL")) {
                    return getActualDecimal(value);
                }
                return getAcutalDate(value);
            }
            case 6 : 
            case 7: return getActualDecimal(value);
            case 10: return getAcutalDate(value);
            case 11: return getActualTime(value);
            case 22: return getActualDateTime(value);
            default: return value;
        }
    }

    static String encryptBlindly(ZCFormField formField, Object value) throws DataAccessException {
        String plain = EARUtil.getEncryptableValueBlindly(formField, value);
        // The plain string, possibly null, is transformed into the cipher form stored in the
        // column.
        return (String) DTTransformationUtil.transform("", "", plain, EARConstants.CIPHER_COLUMN_DATATYPE);
    }

    static Object decryptBlindly(ZCFormField formField, Object value) throws DataAccessException, ParseException {
        // Untransforming yields the plain string, which is then parsed back according to the
        // field's component type.
        String cipher = (String) DTTransformationUtil.unTransform("", "", value, EARConstants.CIPHER_COLUMN_DATATYPE);
        return EARUtil.getActualValueBlindly(formField, cipher);
    }

    private static String getEncryptableDate(Date date) {
        // The conversion uses the JVM's default time zone, so packing and unpacking agree only
        // when both run under the same zone.
        LocalDate localDate = Instant.ofEpochMilli(date.getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
        int year = localDate.getYear();
        int month = localDate.getMonthValue();
        int day = localDate.getDayOfMonth();

        // The day takes bits 0 to 4, the month bits 5 to 8, and the year starts at bit 9. For
        // example, 2024-03-15 gives 15 | 96 | 1036288 = 1036399.
        Long num = new Long(day | (month << 5) | (year << 9));
        return num.toString();
    }

    private static String getEncryptableDateTime(Date date) {
        // The value is stored as epoch milliseconds, independent of time zone.
        return String.valueOf(date.getTime());
    }

    private static String getEncryptableTime(Time time) {
        return IOUtils.getStringTime(time);
    }

    private static Long getActualNumber(String number) {
        return Long.valueOf(number);
    }

    private static Double getActualDecimal(String number) {
        return Double.valueOf(number);
    }

    private static Date getAcutalDate(String date) {
        // The masks read back 5 bits of day, 4 bits of month and 14 bits of year, so 1036399
        // decodes to day 15, month 3, year 2024. LocalDate.of throws DateTimeException for an
        // impossible combination such as day 0.
        Long num = Long.valueOf(date); 
        int day = (int) (num & 31);
        int month = (int) ((num >> 5) & 15);
        int year = (int) ((num >> 9) & 16383);

        LocalDate localDate = LocalDate.of(year, month, day);
        // The result is local midnight of that day in the default zone.
        Long dateInMilliSeconds = localDate.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        return new java.sql.Date(dateInMilliSeconds.longValue());
    }

    private static Date getActualDateTime(String date) {
        // Long.parseLong throws NumberFormatException for non-numeric text.
        return new Timestamp(Long.parseLong(date));
    }

    private static Time getActualTime(String time) throws ParseException {
        return IOUtils.getSqlTime(time);
    }
}
