/*
 * Checks and stores date and date-time form field values. validate runs the superclass checks
 * first, then checks the string's format against the application's date format, parses it to a
 * Timestamp, and checks it against the field's allowed weekdays and, for DATE_TIME, its work
 * hours. setRowValue parses the submitted string with the same format and writes a java.sql.Date
 * into the new row only when it differs from the old row. transformRequestParam swaps the request
 * string for a Timestamp in the shared map, and validate casts that map value to String, so
 * validate needs the value while it is still a string.
 */
package com.zoho.creator.formfield;

import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.entitymodel.appcreator.Form_Date_Field;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class DateField extends SimpleField {

	private static  Logger out = Logger.getLogger(DateField.class.getName());
	
	public DateField(ZCFormField formField) {
		super(formField);
	}

	/**
	 * Returns the first error found, in the order superclass, format, parse, weekday, work hour,
	 * and returns null when all checks pass; a missing or empty value skips every date check.
	 */
	public JSONObject validate(FormRecordContext mainRecordContext, Map<String, Object> fieldValuesMap) throws DataAccessException, MissingMetaObjectException, JSONException {
		JSONObject error = super.validate(mainRecordContext,fieldValuesMap);
		if(error != null){
			return  error;
		}
		
		String labelName = getLabelName();
		String value = (String) fieldValuesMap.get(labelName);
		
		if(value != null && !value.isEmpty()){
			if(!isValidFormat(value))
			{
				return getDataValidateError(value, LiveErrorCode.INVALID_DATE_FORMAT);
			}
			ZCDBFormField.ComponentType type=getComponentType();
			Timestamp ts=null;
			try
			{
				ts=getTimeStamp(value);
			}
			catch(ParseException e)
			{
				out.log(Level.SEVERE,e.getMessage(),e);
				return getDataValidateError(value, LiveErrorCode.INVALID_DATE_FORMAT);
			}
			
			if(!isValidWorkWeekDay(ts))
			{
				return getDataValidateError(value, LiveErrorCode.INVALID_WORKWEEK_DAY);
			}
			// Only DATE_TIME fields have a time part to check; the error also carries the raw
			// whStart and whEnd strings so the allowed range can be reported.
			if(type == ZCDBFormField.ComponentType.DATE_TIME && !isValidWorkHour(ts))
			{
				JSONObject errorObj =  getDataValidateError(value, LiveErrorCode.INVALID_WORK_HOUR);
				errorObj.put("whStart", getWhstart());
				errorObj.put("whEnd", getWhend());
				return errorObj;
			}
		}
		return null; 
	}
	
	/**
	 * Any failure reading the application's format is logged and treated like a missing
	 * application, giving the same fallback pattern.
	 */
	private String getDateFormat()
	{
		try{
		ZCApplication application = getApplication();
		if(application == null)
		{
			// No application available: fall back to the default format
			return "dd-MMM-yyyy";
		}
		return application.getDateFormat();
		}
		catch(Exception e)
		{
			out.log(Level.SEVERE,e.getMessage(),e);
			return "dd-MMM-yyyy";
		}
	}
	
	private String getWhstart()
	{
		com.zoho.creator.entitymodel.appcreator.Form_Date_Field dateField=getFormField().getFormDateFieldEntity();
		return dateField.getWhstart();
	}
	
	private String getWhend()
	{
		com.zoho.creator.entitymodel.appcreator.Form_Date_Field dateField=getFormField().getFormDateFieldEntity();
		return dateField.getWhend();
	}
	
	private boolean isValidFormat(String value)
	{
		String dateformat=getDateFormat();
		return DateTimeUtil.isValidFormat(value,dateformat) ;
	}
	
	private Timestamp getTimeStamp(String value) throws ParseException
	{
		ZCDBFormField.ComponentType type=getComponentType();
		String dateformat=getDateFormat();
		// For DATE_TIME the time pattern is appended, so "dd-MMM-yyyy" becomes "dd-MMM-yyyy
		// HH:mm:ss" and the input must include seconds.
		String tempDateFormat = type == ZCDBFormField.ComponentType.DATE_TIME ? dateformat+" HH:mm:ss" : dateformat ;
		return DateTimeUtil.getTimestamp(value,tempDateFormat);
	}
	
	/**
	 * Weekdays are matched as exact strings against Timestamp.getDay() (0 = Sunday to 6 =
	 * Saturday), so "1,2,3,4,5" accepts day 3 and rejects day 0, and entries with spaces would
	 * never match; a null work week allows every day.
	 */
	private boolean isValidWorkWeekDay(Timestamp ts)
	{
		if(ts == null)
		{
			return false;
		}
		ZCFormField field = getFormField();
		com.zoho.creator.entitymodel.appcreator.Form_Date_Field dateField=field.getFormDateFieldEntity();
		String workWeekStr = dateField.getWorkWeek();//WorkWeek
		int valDay = ts.getDay();
		if(workWeekStr != null)
		{
			List workWeekList = Arrays.asList(workWeekStr.split(","));
			if(!workWeekList.contains(Integer.toString(valDay)))
			{
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Only the hour before the first colon is compared, inclusive at both ends: with whStart
	 * "09:00" and whEnd "17:30" the bounds are 9 and 17, so 17:45 passes and 18:00 fails. If
	 * either bound is null, any hour passes; a non-numeric hour part makes parseInt throw.
	 */
	private boolean isValidWorkHour(Timestamp ts)
	{
		if(ts == null)
		{
			return false;
		}
		ZCFormField field = getFormField();
		com.zoho.creator.entitymodel.appcreator.Form_Date_Field dateField=field.getFormDateFieldEntity();
		String whStartArr[] = dateField.getWhstart() != null ? dateField.getWhstart().split(":") : null;
		String whEndArr[]  =  dateField.getWhend() != null ? dateField.getWhend().split(":") : null;
		Integer whStart = whStartArr != null ? Integer.parseInt(whStartArr[0]) : null;
		Integer whEnd  = whEndArr != null ? Integer.parseInt(whEndArr[0]) : null;
		int valHour = ts.getHours();
		if(whStart != null && whEnd != null)
		{
			if(whStart > valHour || whEnd < valHour )
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Always returns null; its only effects are the row update and the context's updated-field
	 * mark.
	 */
	public JSONObject setRowValue(FormRecordContext mainRecordContext,Map<String, Object> fieldValuesMap,Row newRow,Row oldRow,boolean returnDefaultValue) throws DataAccessException, MissingMetaObjectException {
		if(fieldValuesMap.get(getLabelName()) != null){
			String dateFormat = getDateFormat();
			String colName = getColumnName();
			String value = String.valueOf(fieldValuesMap.get(getLabelName())).trim();
			// A value that is blank after trimming leaves the row untouched.
			if(value == null || value.isEmpty()){
				return null;
			}
			SimpleDateFormat df = new SimpleDateFormat(dateFormat);
			Date oldss = null;
			java.util.Date theDate=null;
			try
			{
				theDate = df.parse(value);
			}
			catch(ParseException e)
			{
				// A parse failure is only logged, so theDate stays null and the row is left
				// unchanged.
				out.log(Level.SEVERE,e.getMessage(),e);
			}
			if(theDate != null)
			{
				Calendar cd = Calendar.getInstance();
				cd.setTime(theDate);
				java.sql.Date ss = new java.sql.Date(cd.getTimeInMillis());
				oldss = (Date) oldRow.get(colName);
				// Writing and marking only on change keeps an unchanged date from flagging the
				// field as updated.
				if(!ss.equals(oldss)) 
				{
					newRow.set(colName,ss);
					mainRecordContext.markFieldUpdated(getFormComponentId());
				}
			}
			return null;
		}
		return null;
	}
	
	
public void transformRequestParam(FormRecordContext mainRecordContext,Map<String, Object> fieldValuesMap) {

		String labelName = getLabelName();
		ZCDBFormField.ComponentType fieldType = getComponentType();
		String value = (String) fieldValuesMap.get(labelName);
		// An empty string is removed from the map, so later steps see the field as absent.
		if(value!=null && "".equals(value))
		{
			value = null;
			fieldValuesMap.remove(labelName);
		}
		// This uses the main context's date format, not the application format used by validate
		// and setRowValue.
		String dateFormat = mainRecordContext.getMainContext().getDateFormat();
		Timestamp s=null;
		
		if(value != null && !value.isEmpty())
		{
			if(fieldType==ZCDBFormField.ComponentType.DATE_TIME)
			{
				s = DateTimeUtil.getDateAndTimeObject(value, dateFormat);
			}
			else
			{
				s = DateTimeUtil.getDateObject(value, dateFormat);
			}
			// If conversion yields null, the original string stays in the map.
			if(s!=null)
			{
				fieldValuesMap.put(labelName, s);
			}
		}
			
	}
}
