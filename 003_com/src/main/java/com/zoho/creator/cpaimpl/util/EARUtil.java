/*
 * Converts form-field values to and from the plain string form that gets encrypted, and runs
 * encryption and decryption through DTTransformationUtil with the cipher column datatype. The
 * public methods first validate the field with CPAValidator and then call the package-private
 * "Blindly" variants, which skip that check. Dates are packed into one integer, date-times become
 * epoch milliseconds and times use the IOUtils string form; decoding reverses each one by
 * component type. scheduleEncryption instead queues an EncryptionTask carrying the form and field
 * ids.
 */
package com.zoho.creator.cpaimpl.util;

import com.adventnet.db.adapter.DTTransformationUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.io.IOUtils;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.EARException;
import com.zoho.creator.cpa.params.EARInputParams;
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
     * Queues EncryptionTask to run at the current time. The inputs are passed as typed strings,
     * with the field ids joined by commas, so ids 11 and 12 become "11,12".
     */
    public static void  scheduleEncryption(EARInputParams earInputParams) throws Exception {
        long execTime = System.currentTimeMillis();
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        zcSystemSchedule.addScheduleInput("FORM_ID", "LONG", String.valueOf(earInputParams.getFormId()));
        zcSystemSchedule.addScheduleInput("FORM_COMP_IDS", "STRING", StringUtils.join(earInputParams.getFormCompIds(), ','));
        zcSystemSchedule.addScheduleInput("NEED_ENCRYPTION", "BOOLEAN", String.valueOf(earInputParams.isEncryptionNeeded()));
        zcSystemSchedule.addScheduleInput("APP_STATUS", "INTEGER", String.valueOf(earInputParams.getAppStatus()));
        zcSystemSchedule.addScheduleInput("LOGIN_USER_ID", "LONG", String.valueOf(earInputParams.getLoginUserId()));
        zcSystemSchedule.setTxnTimeOut(-1);
        zcSystemSchedule.create("EncryptionTask", "com.zoho.creator.task.EncryptionTask", execTime);
    }
    
    /**
     * The component type decides the plain form. Type 10 packs a Date into day, month and year
     * bits, 11 formats a Time, 22 gives epoch milliseconds, and every other type uses toString().
     * Null stays null.
     */
    static String getEncryptableValueBlindly(ZCFormField formField, Object value) {
        if (value == null) {
            return null;
        }
        switch (formField.getComponentType().getIntValue()) {
            case 10: // date
                return getEncryptableDate((Date) value);
            case 11: // time
                return getEncryptableTime((Time) value);
            case 22: // date-time
                return getEncryptableDateTime((Date) value);
            default:
                return value.toString();
        }
    }

    static Object getActualValueBlindly(ZCFormField formField, String value) throws ParseException {
        if (value == null) {
            return null;
        }
        // An empty string is rejected only for types 5, 6, 7, 10, 11 and 22, which are parsed
        // below. Every other type returns the empty string unchanged.
        if(StringUtils.isEmpty(value)){
            switch (formField.getComponentType().getIntValue()) {
                case 5:
                case 6:
                case 7:
                case 10:
                case 11:
                case 22:
                    throw new CPARuntimeException(CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, new Object[]{"Empty values received for formCompId : "+formField.getFormComponentId()});
                default:
                    break;
            }
        }
        switch (formField.getComponentType().getIntValue()) {
            case 5: // number, parsed according to its display type
                // "NUMBER" and "Simple" parse to Long, and "DECIMAL" parses to Double. Any other
                // display type falls through to packed-date decoding, so its stored text must be a
                // packed date number.
                String displayType = formField.getFormNumberFieldEntity().getDisplayType();
                if (displayType.equals("NUMBER") || displayType.equals("Simple")) {
                    return getActualNumber(value);
                } else if(displayType.equals("DECIMAL")) {
                    return getActualDecimal(value);
                }
                return getAcutalDate(value);
            case 6:
            case 7:
                return getActualDecimal(value);
            case 10:
                return getAcutalDate(value);
            case 11:
                return getActualTime(value);
            case 22:
                return getActualDateTime(value);
            default:
                break;
        }
        return value;
    }

    static String encryptBlindly(ZCFormField formField, Object value) throws DataAccessException {
        // The value is first turned into its plain string form, the same form that decryptBlindly
        // decodes back into the original type.
        String plain = getEncryptableValueBlindly(formField, value);
        return (String) DTTransformationUtil.transform("", "", plain, EARConstants.CIPHER_COLUMN_DATATYPE);
    }

    static Object decryptBlindly(ZCFormField formField, Object value) throws DataAccessException, ParseException {
        // Reverses the transform to plain text, then decodes that text by component type,
        // mirroring encryptBlindly.
        String cipher = (String) DTTransformationUtil.unTransform("", "", value, EARConstants.CIPHER_COLUMN_DATATYPE);
        return getActualValueBlindly(formField, cipher);
    }

    private static String getEncryptableDate(Date date) {
        // The date is read in the JVM default time zone, so near midnight the packed day can
        // differ from the UTC day.
        LocalDate localDate = Instant.ofEpochMilli(date.getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
        int year = localDate.getYear();
        int month = localDate.getMonthValue();
        int day = localDate.getDayOfMonth();
        // Day fills bits 0 to 4, month bits 5 to 8, and year from bit 9 up. For month 3 and day 15
        // of year Y, the result is 15 + 3*32 + Y*512.
        Long num = new Long((day | (month << 5) | (year << 9)));
        return num.toString();
    }

    private static String getEncryptableDateTime(Date date) {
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
        Long num = Long.valueOf(date);
        // The masks mirror the packing: 31 keeps 5 day bits, 15 keeps 4 month bits and 16383 keeps
        // 14 year bits. For 15 + 96 + Y*512, num & 31 gives 15 and (num >> 5) & 15 gives 3.
        int day = (int) (num & 31);
        int month = (int) ((num >> 5) & 15);
        int year = (int) ((num >> 9) & 16383);
        LocalDate localDate = LocalDate.of(year, month, day);
        // Midnight of that day in the default zone becomes the epoch milliseconds of the returned
        // java.sql.Date.
        Long dateInMilliSeconds = localDate.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        return new java.sql.Date(dateInMilliSeconds);
    }

    private static Date getActualDateTime(String date) {
        // Date-times are stored as epoch milliseconds and come back as a Timestamp.
        return new Timestamp(Long.parseLong(date));
    }

    private static Time getActualTime(String time) throws ParseException {
        return IOUtils.getSqlTime(time);
    }
}
