/*
 * Converts form field values to and from their encrypted stored form, and schedules bulk
 * encryption jobs. Each public method first checks the field with CPAValidator.validateEARField,
 * then delegates to a package-level Blindly variant that skips that check. Encryption first
 * reduces the value to a plain string chosen by the field's component type, then passes it through
 * DTTransformationUtil with the cipher column data type. Decryption reverses the transform and
 * parses the string back by the same component type, so both directions must agree on each type's
 * string format.
 */
package com.zoho.creator.cpaimpl.util;

import com.adventnet.db.adapter.DTTransformationUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.clib.stream.util.StreamUtil;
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

public class EARUtil
{
    /**
     * Retrieves the plain text form of the actual value, as used before encryption
     * 
     * @param formField Instance of <code>ZCFormField</code>
     * @param value     Actual Value
     * @return plain text form of the value
     * @throws EARException if the field fails EAR field validation
     */
    public static String getEncryptableValue(ZCFormField formField, Object value) throws EARException
    {
        CPAValidator.getInstance().validateEARField(formField);
        return getEncryptableValueBlindly(formField, value);
    }

    public static Object getActualValue(ZCFormField formField, String value) throws EARException, ParseException
    {
        CPAValidator.getInstance().validateEARField(formField);
        return getActualValueBlindly(formField, value);
    }

    public static String encrypt(ZCFormField formField, Object value) throws EARException, DataAccessException
    {
        CPAValidator.getInstance().validateEARField(formField);
        return encryptBlindly(formField, value);
    }

    public static Object decrypt(ZCFormField formField, Object value) throws Exception
    {
        CPAValidator.getInstance().validateEARField(formField);
        return decryptBlindly(formField, value);
    }

    
    /**
     * @param earInputParams form, components and options of the encryption task to schedule
     * @throws Exception
     */
    public static void scheduleEncryption(EARInputParams earInputParams) throws Exception
    {
        // The job gets its parameters as named, typed schedule inputs, with the component ids
        // joined into one comma-separated string, and is created to run at the current time under
        // the EncryptionTask class.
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

    static String getEncryptableValueBlindly(ZCFormField formField, Object value)
    {
        if (value == null)
        {
            return null;
        }
        int component_type_value = formField.getComponentType().getIntValue();
        String encryptableValue = null;
        // Types 10 and 22 must hold a java.util.Date and type 11 a java.sql.Time, or the cast
        // throws ClassCastException; every other type uses toString().
        switch (component_type_value)
        {
            case 10:
                encryptableValue = getEncryptableDate((Date) value);
                break;
            case 22:
                encryptableValue = getEncryptableDateTime((Date) value);
                break;
            case 11:
                encryptableValue = getEncryptableTime((Time) value);
                break;
            default:
                encryptableValue = value.toString();
        }
        return encryptableValue;
    }

    static Object getActualValueBlindly(ZCFormField formField, String value) throws ParseException
    {
        if (value == null)
        {
            return null;
        }
        // An empty string is rejected only for component types 5, 6, 7, 10, 11 and 22, which are
        // all parsed below; any other type returns the empty string as its value.
        if (StringUtils.isEmpty(value))
        {
            switch (formField.getComponentType().getIntValue())
            {
                case 5:
                case 6:
                case 7:
                case 10:
                case 11:
                case 22: throw new CPARuntimeException("Empty values received for formCompId : " + formField.getFormComponentId());
            }
        }
        int component_type_value = formField.getComponentType().getIntValue();
        Object actualValue = null;
        switch (component_type_value)
        {
            // Type 5 picks its parser from the number field's display type: NUMBER or Simple gives
            // a Long, DECIMAL gives a Double, and any other display type is decoded as a packed
            // date.
            case 5:
                String displayType = formField.getFormNumberFieldEntity().getDisplayType();
                if (displayType.equals("NUMBER") || displayType.equals("Simple"))
                {
                    actualValue = getActualNumber(value);
                    break;
                }
                if (displayType.equals("DECIMAL"))
                {
                    actualValue = getActualDecimal(value);
                    break;
                }
                actualValue = getAcutalDate(value);
                break;
            case 6:
            case 7:
                actualValue = getActualDecimal(value);
                break;
            case 22:
                actualValue = getActualDateTime(value);
                break;
            case 10:
                actualValue = getAcutalDate(value);
                break;
            case 11:
                actualValue = getActualTime(value);
                break;
            default:
                actualValue = value;
        }
        return actualValue;
    }

    static String encryptBlindly(ZCFormField formField, Object value) throws DataAccessException
    {
        String plain = getEncryptableValueBlindly(formField, value);
        return (String) DTTransformationUtil.transform("", "", plain, EARConstants.CIPHER_COLUMN_DATATYPE);
    }

    static Object decryptBlindly(ZCFormField formField, Object value) throws DataAccessException, ParseException
    {
        // The untransformed plain text is parsed back by component type, so a value encrypted
        // under one field type must be decrypted with a field of the same type.
        String cipher = (String) DTTransformationUtil.unTransform("", "", value, EARConstants.CIPHER_COLUMN_DATATYPE);
        return getActualValueBlindly(formField, cipher);
    }

    /**
     * Packs the date as day (5 bits), month (4 bits) and year (from bit 9)
     */
    private static String getEncryptableDate(Date date)
    {
        // Uses the system default time zone to pick the calendar day, and getAcutalDate uses the
        // same zone for midnight, so both must run under one zone. Example: 15 March 2024 packs as
        // 15 | 3<<5 (96) | 2024<<9 (1036288) = 1036399.
        LocalDate localDate = Instant.ofEpochMilli(date.getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
        int year = localDate.getYear();
        int month = localDate.getMonthValue();
        int day = localDate.getDayOfMonth();

        Long num = new Long(day | (month << 5) | (year << 9));
        return num.toString();
    }

    private static String getEncryptableDateTime(Date date)
    {
        // Date-time values are stored as epoch milliseconds, so no time zone is involved;
        // getActualDateTime rebuilds them as a Timestamp.
        return String.valueOf(date.getTime());
    }

    private static String getEncryptableTime(Time time)
    {
        return StreamUtil.getStringTime(time);
    }

    private static Long getActualNumber(String number)
    {
        // Long.valueOf rejects fractions, so the string 2.5 throws NumberFormatException here.
        return Long.valueOf(number);
    }

    private static Double getActualDecimal(String number)
    {
        return Double.valueOf(number);
    }

    private static Date getAcutalDate(String date)
    {
        // Reverses getEncryptableDate: 1036399 gives day 1036399 & 31 = 15, month (1036399 >> 5) &
        // 15 = 3 and year (1036399 >> 9) & 0x3FFF = 2024. A non-numeric string throws
        // NumberFormatException, and an out-of-range day or month throws from LocalDate.of.
        Long num = Long.valueOf(date);
        int day = (int) (num & 0x1F);
        int month = (int) (num >> 5 & 0xF);
        int year = (int) (num >> 9 & 0x3FFF);

        LocalDate localDate = LocalDate.of(year, month, day);
        // The result is local midnight of that day as a java.sql.Date.
        Long dateInMilliSeconds = localDate.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        return new java.sql.Date(dateInMilliSeconds);
    }

    private static Date getActualDateTime(String date)
    {
        return new Timestamp(Long.parseLong(date));
    }

    private static Time getActualTime(String time) throws ParseException
    {
        return StreamUtil.getSqlTime(time);
    }
}
