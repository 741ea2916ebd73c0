/*
 * Converts form field values to and from the plain string that gets encrypted, and queues
 * background encryption jobs. To encrypt, the value is first mapped to a string by its component
 * type and then transformed with the EARConstants cipher datatype. To decrypt, the transform is
 * undone and the string is parsed back by the same component type. Public methods run the
 * CPAValidator field check before calling the unchecked package-level versions.
 */
package com.zoho.creator.cpaimpl.util;

import com.adventnet.db.adapter.DTTransformationUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.exception.EARException;
import com.zoho.creator.cpa.params.EARInputParams;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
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
	 * If CPAValidator rejects the field, this throws before any conversion or cipher work starts.
	 */
	public static String getEncryptableValue(ZCFormField formField,Object value) throws EARException
	{
		(CPAValidator.getInstance()).validateEARField(formField);
		return getEncryptableValueBlindly(formField, value);
	}

	public static Object getActualValue(ZCFormField formField,String value) throws EARException, ParseException
	{
		(CPAValidator.getInstance()).validateEARField(formField);
		return getActualValueBlindly(formField, value);
	}

	public static String encrypt(ZCFormField formField,Object value) throws EARException, DataAccessException
	{
		(CPAValidator.getInstance()).validateEARField(formField);
		return encryptBlindly(formField, value);
	}

	public static Object decrypt(ZCFormField formField,Object value) throws Exception
	{
		(CPAValidator.getInstance()).validateEARField(formField);
		return decryptBlindly(formField, value);
	}	

	public static void scheduleEncryption(EARInputParams earInputParams) throws Exception 
	{
		// The job is scheduled for the current moment rather than a later time.
		long execTime = System.currentTimeMillis();
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.addScheduleInput("FORM_ID", "LONG", String.valueOf(earInputParams.getFormId()));
		// Component ids travel as one comma-joined string; for example, ids 11 and 12 become
		// 11,12.
		zcSystemSchedule.addScheduleInput("FORM_COMP_IDS", "STRING", StringUtils.join(earInputParams.getFormCompIds(), ','));
		zcSystemSchedule.addScheduleInput("NEED_ENCRYPTION", "BOOLEAN", String.valueOf(earInputParams.isEncryptionNeeded()));
		zcSystemSchedule.addScheduleInput("APP_STATUS", "INTEGER", String.valueOf(earInputParams.getAppStatus()));
		zcSystemSchedule.addScheduleInput("LOGIN_USER_ID", "LONG", String.valueOf(earInputParams.getLoginUserId()));
		zcSystemSchedule.setTxnTimeOut(-1);
		zcSystemSchedule.create("EncryptionTask", "com.zoho.creator.task.EncryptionTask", execTime);
	}

	// Component types: 5 number, 6 and 7 decimal values, 10 date, 11 time, 22 date-time
	static String getEncryptableValueBlindly(ZCFormField formField,Object value)
	{
		// A null value stays null rather than becoming the text null, and encryptBlindly passes
		// that null on to the transform.
		if(value == null)
		{
			return null;
		}
		// Date fields must hold a java.util.Date and time fields a java.sql.Time, or the casts
		// throw ClassCastException. Number and decimal fields fall through to toString.
		switch(formField.getComponentType().getIntValue())
		{
		case 10 :
		{
			return getEncryptableDate((Date)value);
		}
		case 22 :
		{
			return getEncryptableDateTime((Date)value);
		}
		case 11 :
		{
			return getEncryptableTime((Time)value);
		}
		default:
		{
			return value.toString();
		}
		}
	}

	static Object getActualValueBlindly(ZCFormField formField,String value) throws ParseException
	{
		if(value == null)
		{
			return null;
		}
		// An empty string cannot be parsed for number, decimal, date, time or date-time fields, so
		// those types throw. Every other field gets the empty string back unchanged.
		if(StringUtils.isEmpty(value))
		{
			switch(formField.getComponentType().getIntValue())
			{
			case 10:
			case 22:
			case 11:
			case 5:
			case 6:
			case 7:
			{
				throw new RuntimeException("Empty values received for formCompId : "+formField.getFormComponentId());
			}
			default:
			{
				return value;
			}
			}
		}
		switch(formField.getComponentType().getIntValue())
		{
		case 5:
		{
			String displayType = formField.getFormNumberFieldEntity().getDisplayType();
			if(displayType.equals("NUMBER") || displayType.equals("Simple"))
			{
				return getActualNumber(value);
			}
			else if(displayType.equals("DECIMAL"))
			{
				return getActualDecimal(value);
			}
			// any other display type is read as a packed date
			return getAcutalDate(value);
		}
		case 6 :
		case 7 :
		{
			return getActualDecimal(value);
		}
		case 10 :
		{
			return getAcutalDate(value);
		}
		case 22 :
		{
			return getActualDateTime(value);
		}
		case 11 :
		{
			return getActualTime(value);
		}
		default:
		{
			return value;
		}
		}
	}

	static String encryptBlindly(ZCFormField formField,Object value) throws DataAccessException
	{
		String plain=EARUtil.getEncryptableValueBlindly(formField, value);
		return (String) DTTransformationUtil.transform("","",plain,EARConstants.CIPHER_COLUMN_DATATYPE);	
	}

	static Object decryptBlindly(ZCFormField formField,Object value) throws DataAccessException, ParseException
	{
		String cipher=(String) DTTransformationUtil.unTransform("","",value,EARConstants.CIPHER_COLUMN_DATATYPE);
		return EARUtil.getActualValueBlindly(formField, cipher);
	}

	// Packs the date as day in bits 0-4, month in bits 5-8 and year from bit 9
	private static String getEncryptableDate(Date date)
	{
		// The day is taken in the server's default zone. For example, 15 March 2024 packs to 15 +
		// (3 << 5) + (2024 << 9) = 15 + 96 + 1036288 = 1036399.
		LocalDate localDate = Instant.ofEpochMilli(date.getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
		int year = localDate.getYear();
		int month = localDate.getMonthValue();
		int day = localDate.getDayOfMonth();
		Long num = (long)( day | (month << 5) | (year << 9) ) ;
		return num.toString();
	}

	private static String getEncryptableDateTime(Date date)
	{
		return String.valueOf(date.getTime());
	}

	private static String getEncryptableTime(Time time)
	{
		return BackupRestoreUtil.getStringTime(time);
	}

	private static Long getActualNumber(String number)
	{
		return Long.valueOf(number);
	}
	private static Double getActualDecimal(String number)
	{
		return Double.valueOf(number);
	}

	private static Date getAcutalDate(String date)
	{
		Long num = Long.valueOf(date);
		// Reverses the packing: 1036399 gives day 1036399 & 31 = 15, month (1036399 >> 5) & 15 = 3
		// and year 1036399 >> 9 = 2024. Because of the 14-bit year mask, years above 16383 do not
		// survive the round trip.
		int day = (int) (num & 0x1F);
		int month = (int) ((num >> 5) & 0xF);
		int year = (int) ((num >> 9) & 0x3FFF);
		// If the parts do not form a real date, such as month 0, LocalDate.of throws
		// DateTimeException. Otherwise the result is midnight of that day in the default zone.
		LocalDate localDate =  LocalDate.of(year, month, day);
		Long dateInMilliSeconds = localDate.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		return new java.sql.Date(dateInMilliSeconds);
	}

	private static java.util.Date getActualDateTime(String date)
	{
		// Date-times are kept as epoch milliseconds, so reading them back needs no time zone.
		return new Timestamp(Long.parseLong(date));
	}

	private static java.sql.Time getActualTime(String time) throws ParseException
	{
		return BackupRestoreUtil.getSqlTime(time);
	}

}
