/*
 * Parses date and time text into java.sql timestamps, converts wall-clock times between time
 * zones, and formats values for display by field type code (10, 11 and 22). Every parse builds its
 * own non-lenient SimpleDateFormat, except formatDateString, getDateValue, getDisplayDateValue and
 * getConvertedTimeFromTo, which keep the default leniency. getDateObject tries the caller's
 * pattern first and then each pattern in dateFormatList. Each of those patterns is tried with a
 * time suffix of seconds, then minutes, then hours, then none. Time zone work runs through
 * convertTimeZone and getNewCalendarObject, which copy calendar fields from one zone into another.
 * The only shared state is the public static pattern arrays, which callers can change.
 */
package com.adventnet.appcreator.util;

import com.zoho.commons.db.rdbms.datatype.Time;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.fortuna.ical4j.model.DateTime;

import org.apache.commons.lang.StringUtils;

public class DateTimeUtil
{
	private static final Logger out = Logger.getLogger(DateTimeUtil.class.getName());

	/**
	 * Public and mutable. Its order decides which pattern wins in isDateObject and in the fallback
	 * loop of getDateObject, so reordering or inserting entries changes how ambiguous input is
	 * read.
	 */
	public static String[] dateFormatList = {"dd/MM/yyyy","dd-MM-yyyy","dd.MM.yyyy","dd/MM/yy","dd-MM-yy","dd.MM.yy","MM/dd/yyyy","MM-dd-yyyy","MM.dd.yyyy","MM/dd/yy","MM-dd-yy","MM.dd.yy","yyyy/MM/dd","yyyy-MM-dd","yyyy.MM.dd","yy/MM/dd","yy-MM-dd","yy.MM.dd","dd-MMM-yyyy","dd-MMMM-yyyy","dd-MMM-yy","dd-MMMM-yy","dd MMM yyyy","dd MMM,yyyy","dd MMMM yyyy","dd MMMM,yyyy","dd MMM yy","dd MMM,yy","dd MMMM yy","dd MMMM,yy","MMM dd,yyyy","MMM dd yyyy","MMMM dd,yyyy","MMMM dd yyyy","MMM dd,yy","MMM dd yy","MMMM dd,yy","MMMM dd yy","E,MMM dd,yyyy","E,MMMM dd,yyyy","E dd.MM.yyyy","dd MM yyyy"};

	/**
	 * Empty strings sit between groups of related patterns. getDisplayDateFormatList returns this
	 * array itself, so a caller that writes into it changes it for every later caller.
	 */
	public static String[] displayDateFormatList = {"","dd-MMM-yy","dd-MMM-yyyy","","dd-MMMM-yy","dd-MMMM-yyyy","","dd-MM-yy","MM-dd-yy","yy-MM-dd","","dd-MM-yyyy","MM-dd-yyyy","yyyy-MM-dd","","MM/dd/yy","dd/MM/yy","yy/MM/dd","","MM/dd/yyyy","dd/MM/yyyy","yyyy/MM/dd","","MMM dd,yy","dd MMM,yy","","MMM dd,yyyy","dd MMM,yyyy","","MMMM dd,yy","dd MMMM,yy","","MMMM dd,yyyy","dd MMMM,yyyy","","E,MMM dd,yyyy","E,MMMM dd,yyyy","E dd.MM.yyyy","","MMM dd yy","dd MMM yy","","MMM dd yyyy","dd MMM yyyy","","MMMM dd yy","dd MMMM yy","","dd MMMM yyyy","MMMM dd yyyy","","MM.dd.yy","dd.MM.yy","yy.MM.dd","","dd.MM.yyyy","MM.dd.yyyy","yyyy.MM.dd","dd MM yyyy",""};

	/**
	 * The six orderings of day, month and year, using the same keys as DATEFORMATLISTMAP.
	 */
	public static String[] displayDateTypeList = {"DMY","MDY","YMD","MYD","DYM","YDM"};
	
	/**
	 * Each key gives two patterns for that field order: one with a numeric month and one with the
	 * full month name. The map cannot be changed, but the arrays inside it can.
	 */
	public static final Map<String, String[]> DATEFORMATLISTMAP = Collections.unmodifiableMap(new HashMap<String, String[]>() {
		{
			put("DMY", new String[] {"dd MM yy", "dd MMMM yy" });
			put("MDY", new String[] {"MM dd yy", "MMMM dd yy" });
			put("YMD", new String[] {"yy MM dd", "yy MMMM dd" });
			put("MYD", new String[] {"MM yy dd", "MMMM yy dd" });
			put("DYM", new String[] {"dd yy MM", "dd yy MMMM" });
			put("YDM", new String[] {"yy dd MM", "yy dd MMMM" });
		}
	});

	/**
	 * Returns null for a key that is not one of the six orderings.
	 */
	public static String[] getDateFormatList(String formatType)
	{
		return DATEFORMATLISTMAP.get(formatType);
	}

	/**
	 * Non-lenient parsing rejects impossible dates, so "31/02/2024" fails for dd/MM/yyyy.
	 * DateFormat.parse(String) needs only a leading match, so text after a valid date is ignored.
	 * An invalid pattern throws IllegalArgumentException, which is not caught here.
	 */
	public static boolean isValidFormat( String val , String format)
	{
		try
		{
			SimpleDateFormat df= new SimpleDateFormat(format);
			df.setLenient(false);
			df.parse(val);
			return true;
		}
		catch(ParseException pe)
		{
			out.log(Level.INFO,"Error",pe);
			return false;
		}		
	}

	@Deprecated
	public static boolean isDateObject(String val)
	{
		// Returns true at the first pattern in dateFormatList that parses val non-leniently, and
		// false only after all of them fail.
		int i=0;
		while(i<dateFormatList.length)
		{
			String dateFormatVal = dateFormatList[i];
			try
			{
				SimpleDateFormat df= new SimpleDateFormat(dateFormatVal);
				df.setLenient(false);
				df.parse(val);
				return true;
			}
			catch(ParseException pe)
			{
				i++;
			}		
		}
		return false;
	}

	public static String[]  getDisplayDateFormatList()
	{
		return displayDateFormatList;
	}

	/**
	 * Converts a SimpleDateFormat pattern into % codes by scanning runs of letters. For example,
	 * "dd-MMM-yyyy" gives "%d-%b-%Y" and "E,MMM dd,yyyy" gives "%a,%b %d,%Y". A four-letter month
	 * gives %B, a single d gives %e, and characters that are not letters are copied as they are.
	 */
	public static String getPopupCalendarFormat(String dateFormat)
	{
		// Holds a mix of String codes and Character literals. The second loop joins them through
		// string concatenation.
		List FormatList = new ArrayList();
		String calendarFormat = "";
		for(int i=0;i<dateFormat.length();i++)
		{
			char dateFormatStr = dateFormat.charAt(i);
			if(dateFormatStr=='d')
			{
				if(((i+1) < dateFormat.length()) && dateFormat.charAt(i+1)=='d')
				{
					FormatList.add("%d");
					i=i+1;
				}
				else
				{
					FormatList.add("%e");
				}
			}
			else if(dateFormatStr=='E')
			{
				FormatList.add("%a");
			}
			else if(dateFormatStr=='M')
			{
				if(((i+3) < dateFormat.length()) && dateFormat.charAt(i+3)=='M')
				{
					FormatList.add("%B");
					i=i+3;
				}
				else if(((i+2) < dateFormat.length()) && dateFormat.charAt(i+2)=='M')
				{
					FormatList.add("%b");
					i=i+2;
				}
				else if(dateFormat.charAt(i+1)=='M')
				{
					FormatList.add("%m");
					i=i+1;
				}
			}
			else if(dateFormatStr=='y')
			{
				if(((i+3) < dateFormat.length()) && dateFormat.charAt(i+3)=='y')
				{
					FormatList.add("%Y");
					i=i+3;
				}
				else if(dateFormat.charAt(i+1)=='y')
				{
					FormatList.add("%y");
					i=i+1;
				}
			}
			else
			{
				FormatList.add(dateFormat.charAt(i));
			}
		}
		for(int index=0;index<FormatList.size();index++)
		{
			calendarFormat = calendarFormat + FormatList.get(index);
		}
		return calendarFormat;
	}

	public static Timestamp getDateAndTimeObject(String dataVal,String dateFormat)
	{
		return getDateAndTimeObject(dataVal, dateFormat, null);
	}

	/**
	 * When dateFormat is null, dd-MMM-yyyy is used. Every exception, including an
	 * IllegalArgumentException from a malformed pattern, is logged and turned into null. This
	 * overload never throws.
	 */
	public static Timestamp getDateAndTimeObject(String dataVal,String dateFormat, String timeZone)
	{
		if(dateFormat==null)
		{
			dateFormat = "dd-MMM-yyyy";
		}
		try
		{
			return getDateObject(dataVal, dateFormat, timeZone);
		}
		catch(Exception se)
		{
			out.log(Level.SEVERE,"Error while parsing date :: "+se.getMessage());
			out.log(Level.INFO,"Error",se);
			return null;
		}
	}

	public static Timestamp getDateObject(String dataVal,String dateFormat)
	{
		return getDateObject(dataVal, dateFormat, null);
	}

	@Deprecated
	public static Timestamp getDateObject(String dataVal,String dateFormat, String timeZone)
	{
		// The caller's pattern is tried first. The list fallback and its SEVERE log run only when
		// that pattern fails.
		Timestamp toRet = getDateObjectForDateFormat(dataVal, dateFormat, timeZone);
		if(toRet == null)
		{
			// The freshly built Exception is passed only so that the log entry carries a stack
			// trace showing where the mismatch came from.
			out.log(Level.SEVERE,"DateFormat mismatch error \tApplication owner : "+AppCreatorUtil.getOwnerZuid(), new Exception("DateFormat mismatch error"));
			// The first pattern that matches wins, so list order settles ambiguous input:
			// "01/02/2024" becomes 1 February, because dd/MM/yyyy comes before MM/dd/yyyy. The
			// result is null if nothing matches. A four-letter year pattern that reads a year below
			// 100 gives way to a later pattern, and is used only when no later pattern matches.
			Timestamp shortYear = null;
			for(int i=0;i<dateFormatList.length;i++)
			{
				String dateFormatVal = dateFormatList[i];
				toRet = getDateObjectForDateFormat(dataVal,dateFormatVal, timeZone);
				// Example: "05/03/24" parses under dd/MM/yyyy as the literal year 24, so that
				// result is held back. The later dd/MM/yy pattern then reads the same text as the
				// year 2024 and is returned.
				if(toRet!=null && !(dateFormatVal.contains("yyyy") && getYearFromTimeStamp(toRet) < 100))
				{
					return toRet;
				}
				if(toRet!=null && shortYear==null)
				{
					shortYear = toRet;
				}
			}
			return shortYear;
		}
		return toRet;
	}

	private static Timestamp getDateObjectForDateFormat(String dataVal,String dateFormatVal)
	{
		return getDateObjectForDateFormat(dataVal, dateFormatVal, null);
	}

	@Deprecated
	private static Timestamp getDateObjectForDateFormat(String dataVal,String dateFormatVal, String timeZone)
	{
		try
		{
			return getTimestamp(dataVal, (dateFormatVal+" HH:mm:ss"), timeZone);
		}
		catch(ParseException pe1)
		{
			try
			{
				return getTimestamp(dataVal, (dateFormatVal+" HH:mm"), timeZone);
			}
			catch(ParseException pe2)
			{
				try
				{
					return getTimestamp(dataVal, (dateFormatVal+" HH"), timeZone);
				}
				catch(ParseException pe3)
				{
					try
					{
						return getTimestamp(dataVal, dateFormatVal, timeZone);
					}
					catch(ParseException e)
					{
						return null;
					}
				}
			}
		}
	}

	/**
	 * The text is read in the JVM default zone. The Calendar round trip leaves the milliseconds
	 * unchanged, so any time of day in the pattern survives into the returned Date.
	 */
	public static Date getDate(String dateStr,String dateFormat) throws ParseException
	{
		SimpleDateFormat df= new SimpleDateFormat(dateFormat);
		df.setLenient(false);
		java.util.Date theDate = df.parse(dateStr);
		Calendar cd=Calendar.getInstance();
		cd.setTime(theDate);
		return new Date(cd.getTimeInMillis());
	}

	public static Timestamp getTimestamp(String value, String dateFormat) throws ParseException
	{
		return getTimestamp(value, dateFormat, null);
	}

	/**
	 * When timeZone is given, the parsed fields are taken as wall clock in that zone. Otherwise
	 * the JVM default zone is used. TimeZone.getTimeZone returns GMT for an ID it does not
	 * recognise, so a misspelled zone parses as GMT instead of failing.
	 */
	public static Timestamp getTimestamp(String value, String dateFormat, String timeZone) throws ParseException
	{
		SimpleDateFormat df= new SimpleDateFormat(dateFormat);
		df.setLenient(false);
		if(timeZone!=null)
		{
			df.setTimeZone(TimeZone.getTimeZone(timeZone));
			java.util.Date theDate = df.parse(value);
			Timestamp ts = new Timestamp(theDate.getTime());
			return ts;
		}
		java.util.Date theDate = df.parse(value);
		Calendar cd = Calendar.getInstance();
		cd.setTime(theDate);
		return new Timestamp(cd.getTimeInMillis());
	}

	/**
	 * Unlike getTimestamp, always applies timeZone to the parse. The Calendar step does not change
	 * the instant.
	 */
	public static Timestamp getTimestampInAppTimezone(String value, String dateFormat, String timeZone) throws ParseException
	{
		SimpleDateFormat df= new SimpleDateFormat(dateFormat);
		df.setLenient(false);
		df.setTimeZone(TimeZone.getTimeZone(timeZone));
		java.util.Date theDate = df.parse(value);
		Calendar cd = Calendar.getInstance();
		cd.setTime(theDate);
		return new Timestamp(cd.getTimeInMillis());
	}

	@Deprecated
	public static Timestamp convertTimeZone(Timestamp timeStampFrom, String frmTZone, String toTZone)
	{
		return convertTimeZone((java.util.Date)timeStampFrom, frmTZone, toTZone);
	}

	@Deprecated
	public static Timestamp convertTimeZone(java.util.Date timeStampFrom, String frmTZone, String toTZone)
	{
		Boolean newCode=Boolean.TRUE;
		if(timeStampFrom!=null)
		{
			TimeZone fromTimeZone = TimeZone.getTimeZone(frmTZone);
			TimeZone toTimeZone = TimeZone.getTimeZone(toTZone);
			try
			{
				if(newCode)
				{
					Calendar calendar = new GregorianCalendar();
					calendar.setTime(timeStampFrom);
					Calendar fromTZCalendar = getNewCalendarObject(calendar, fromTimeZone);
					Calendar toTimeCalendar = new GregorianCalendar(toTimeZone);
					toTimeCalendar.setTimeInMillis(fromTZCalendar.getTimeInMillis());
					// Passing null re-creates the toTimeZone fields in the default zone, so the
					// returned Timestamp prints the target zone's wall clock when formatted
					// locally.
					return new Timestamp(getNewCalendarObject(toTimeCalendar, null).getTimeInMillis());
				}
				SimpleDateFormat dfm = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss SSS");
				String dtString = dfm.format(timeStampFrom);

				SimpleDateFormat dfm1 = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss SSS");
				dfm1.setTimeZone(fromTimeZone);
				java.util.Date ptTime = dfm1.parse(dtString);

				SimpleDateFormat dfm2 = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss SSS");
				dfm2.setTimeZone(toTimeZone);
				String dtString2 = dfm2.format(ptTime);
				SimpleDateFormat dfm3 = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss SSS");
				java.util.Date returnDate = dfm3.parse(dtString2);
				return new Timestamp(returnDate.getTime());

			}
			catch(Exception e)
			{
				out.log(Level.SEVERE,"Error occured in time zone conversion",e);
			}
		}
		return null;
	}

	/**
	 * Builds a calendar in timeZone (the default zone when null) with the same date and time
	 * fields as the source. Its instant therefore differs from the source by the difference in
	 * zone offsets. Calendar resolves the fields only at the next get, so the order of the set
	 * calls cannot cause day or month rollover.
	 */
	public static Calendar getNewCalendarObject(Calendar calendar,TimeZone timeZone)
	{
		Calendar returnObj = (timeZone == null) ? new GregorianCalendar() : new GregorianCalendar(timeZone);
		returnObj.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
		returnObj.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
		returnObj.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
		returnObj.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
		returnObj.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
		returnObj.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
		returnObj.set(Calendar.MILLISECOND, calendar.get(Calendar.MILLISECOND));
		return returnObj;
	}

	/**
	 * Formats in the JVM default zone. A null value gives null, not an empty string.
	 */
	public static String getDateString(java.util.Date value,String dateFormat)
	{
		if(value!=null)
		{
			SimpleDateFormat sdf=new SimpleDateFormat(dateFormat);
			return sdf.format(value);
		}
		return null;
	}

	/**
	 * Both null and 0 give null, so the epoch instant itself cannot be formatted here.
	 * DateFormat.format accepts a Number as epoch milliseconds, and a null timeZone leaves the
	 * default zone.
	 */
	public static String getDateString (Long timestamp, String dateFormat, String timeZone) 
	{         
		if(timestamp != null && timestamp != 0) 
		{                 
			SimpleDateFormat date = new SimpleDateFormat (dateFormat);                 
			if(timeZone != null)                         
			{                                 
				date.setTimeZone(TimeZone.getTimeZone(timeZone));                       
			}                 
			return date.format (timestamp);     
		}         
		return null; 
	} 

	/**
	 * Uses the offset at the current moment, so daylight saving changes the result over the year.
	 * Example: an offset of 19800000 ms gives 330 minutes, hrs 5 and availMin 30, producing "GMT
	 * +5:30". An offset of -210 minutes gives hrs -3 through integer division, then "GMT -3:30". A
	 * zero hour with nonzero minutes leaves the empty string.
	 */
	public static String getGMTDiffernce(TimeZone TZone)
	{
		String gmtDiff = "";
		int offset = TZone.getOffset(System.currentTimeMillis());
		int sec = offset/1000;
		int totalMin = sec/60;
		int hrs = totalMin/60;
		int availMin =0;

		if(totalMin < 0) //If the total is negative, change to positive for finding the available minutes
		{
			totalMin = -totalMin;
		}

		availMin = totalMin%60; //Finding available minutes

		if(hrs==0)
		{
			if(availMin==0)
				gmtDiff = "GMT 0:00";
		}
		else
		{
			if(availMin<= 10)
			{
				if(hrs > 0)
					gmtDiff = "GMT +"+hrs+":0"+availMin;
				else
					gmtDiff = "GMT "+hrs+":0"+availMin;
			}
			else
			{
				if(hrs > 0)
					gmtDiff = "GMT +"+hrs+":"+availMin;
				else
					gmtDiff = "GMT "+hrs+":"+availMin;
			}
		}
		return gmtDiff;
	}

	public static String getDisplayTimeZone(String tzID)
	{
		TimeZone tz = TimeZone.getTimeZone(tzID);
		// The 0 style argument equals TimeZone.SHORT, and false selects the standard-time name
		// rather than the daylight name. The name uses the default locale.
		String tzStr = tz.getDisplayName(false, 0);
		return tzStr;
	}

	/**
	 * A null initDateVal gives "". Text that cannot be parsed also gives "", because vv keeps its
	 * initial value. Type 10 is parsed as a date only and formatted with dateFormat. Every other
	 * type is parsed with a time and shifted from propZone to appZone before formatting.
	 */
	public static String getDefaultDateVal( String initDateVal, int fcType,String dateFormat,String propZone,String appZone)
	{
		String value = "";
		Object vv = "";
		if(initDateVal!=null)
		{

			if(fcType == 10)
			{
				Timestamp ts = getDateObject(initDateVal, "dd-MMM-yyyy");
				if(ts!=null)
				{
					Long timeVal = ts.getTime();
					Date dateVal = new Date(timeVal);
					vv = handleTimeStampField(dateVal,fcType,dateFormat);
				}
			}
			else
			{
				Timestamp ts = getDateObject(initDateVal, "dd-MMM-yyyy HH:mm:ss");
				if(ts!=null)
				{
					ts = convertTimeZone(ts,propZone,appZone);
					vv = handleTimeStampField(ts,fcType,dateFormat);
				}

			}
			value = vv.toString();
		}
		return value;
	}


	@Deprecated
	public static Object handleTimeStampField(Object objVal,int fcType,String dateFormat)
	{
		Object val = "";
		try
		{
			if(objVal !=null)
			{
				if(fcType == 10)
				{
					Date date = (Date)objVal;
					try
					{
						SimpleDateFormat df = new SimpleDateFormat(dateFormat);
						df.setLenient(false);
						val = df.format(date);
					}
					catch(Exception e1)
					{
						val = "";
					}
				}
				else if(fcType == 22)
				{
					Timestamp d = (Timestamp)objVal;
					if(d.getTime()!=-19800000)
					{
						SimpleDateFormat df = new SimpleDateFormat(dateFormat+" HH:mm:ss");						
						val = df.format(d);						
					}
					else
					{
						val = "";
					}			
				}
				else
				{
					val = objVal;
				}
			}
		}
		catch(Exception e)
		{
			out.log(Level.INFO,"Error",e);
		}
		return val;
	}

	/**
	 * Expects text such as "Feb - 2024", with a space on each side of the hyphen. Cutting at
	 * index-1 drops the space before it, and index+2 skips "- ". That example gives "29-Feb-2024"
	 * when first is false and "1-Feb-2024" when it is true. A year that is not numeric throws
	 * NumberFormatException.
	 */
	public static String getDateStr(boolean first, String filterStr) throws Exception
	{
		String monthStr = filterStr.substring(0,(filterStr.indexOf("-")-1));
		String yearStr = filterStr.substring(filterStr.indexOf("-")+2);

		int month = getMonthInt(monthStr);
		int year = Integer.parseInt(yearStr);

		Calendar myCal = Calendar.getInstance();
		// Day 1 exists in every month, so the calendar lands in the requested month before
		// getActualMaximum reads its length.
		myCal.set(Calendar.DAY_OF_MONTH,1);
		myCal.set(Calendar.MONTH,month);
		myCal.set(Calendar.YEAR,year);

		Object dateStr = "";
		if(first)
		{
			dateStr = 1;
		}
		else
		{
			dateStr = myCal.getActualMaximum(Calendar.DAY_OF_MONTH);
		}

		return dateStr+"-"+monthStr+"-"+yearStr;
	}

	/**
	 * Returns a zero-based month to match Calendar.MONTH. Matching is exact and case-sensitive
	 * against English three-letter names. Null or any other text returns 0, which is January.
	 */
	public static int getMonthInt(String monthStr)
	{

		if("Jan".equals(monthStr)) return 0;
		if("Feb".equals(monthStr)) return 1;
		if("Mar".equals(monthStr)) return 2;
		if("Apr".equals(monthStr)) return 3;
		if("May".equals(monthStr)) return 4;
		if("Jun".equals(monthStr)) return 5;
		if("Jul".equals(monthStr)) return 6;
		if("Aug".equals(monthStr)) return 7;
		if("Sep".equals(monthStr)) return 8;
		if("Oct".equals(monthStr)) return 9;
		if("Nov".equals(monthStr)) return 10;
		if("Dec".equals(monthStr)) return 11;

		return 0;
	}
	public static int getMonthIntFromTimeStamp(Timestamp ts)
	{
		Calendar calendar = Calendar.getInstance();   		
		calendar.setTime(new java.util.Date(ts.getTime()));    
		// Calendar months start at 0, so adding 1 gives January as 1 and December as 12.
		int month = calendar.get(Calendar.MONTH)+1;
		return month;
	}
	public static int getWeekIntFromTimeStamp(Timestamp ts)
	{
		Calendar calendar = Calendar.getInstance();   		
		calendar.setTime(new java.util.Date(ts.getTime()));    		
		// Calendar numbers Sunday as 1 through Saturday as 7. Subtracting 1 and then mapping
		// Sunday's 0 to 7 gives Monday 1 through Sunday 7.
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if(dayOfWeek == 0)
		{
			dayOfWeek = 7;
		}
		return dayOfWeek;
	}
	public static int getYearFromTimeStamp(Timestamp ts)
	{
		// Reads the year in the JVM default zone. getDateObject uses it to detect literal years
		// below 100.
		Calendar calendar = Calendar.getInstance();   		
		calendar.setTime(new java.util.Date(ts.getTime()));    		
		int year = calendar.get(Calendar.YEAR);
		return year;
	}
	public static int getDayOfMonthFromTimeStamp(Timestamp ts)
	{
		Calendar calendar = Calendar.getInstance();   		
		calendar.setTime(new java.util.Date(ts.getTime()));    		
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		return day;
	}
	/**
	 * Parses in the JVM default zone, then moves the wall clock from timeZone to DEFAULTTIMEZONE.
	 * When timeZone is null, both zones are the same. Text that cannot be parsed gives null,
	 * because convertTimeZone returns null for null input.
	 */
	public static Timestamp getConvertedTime(String dataVal,String dateFormat, String timeZone)
	{

		Timestamp toTime=null;
		String toTZone = DataModelConstants.DEFAULTTIMEZONE;
		if(timeZone==null)
		{
			timeZone = DataModelConstants.DEFAULTTIMEZONE;
		}

		if(dataVal !=null)
		{
			toTime = getDateAndTimeObject(dataVal, dateFormat);
			toTime = convertTimeZone(toTime, timeZone, toTZone);				
		}
		return toTime;
	}
	
	/**
	 * Type 11 expects the imported Time type and formats its SQL time. Type 22 joins the date and
	 * time patterns; for example, "dd-MMM-yyyy" with a 12-hour clock and seconds gives
	 * "dd-MMM-yyyy hh:mm:ss a". Any other type throws IllegalArgumentException.
	 */
	public static String convertTimestampToAppDateTimeFormat(Object timeValue, int fieldType, String dateFormat, boolean is24HrFormat, boolean isShowSecondsEnabled) 
	{
        String applicationFormat;
        switch (fieldType) 
		{
            case 10:
                applicationFormat = dateFormat;
                break;
            case 11:
                applicationFormat = getTimeFormat(is24HrFormat, isShowSecondsEnabled);
                timeValue = ((Time) timeValue).getSQLTime();
                break;
            case 22:
                applicationFormat = dateFormat + " " + getTimeFormat(is24HrFormat, isShowSecondsEnabled);
                break;
            default:
                throw new IllegalArgumentException("Invalid field type");
        }
        SimpleDateFormat appDateTimeFormat = new SimpleDateFormat(applicationFormat);
        return appDateTimeFormat.format(timeValue);
    }
	

	public static String getDisplayDateValue(String defaultValue,int fieldType,String dateFormat,String timeZone, String simpleFormat ) throws Exception
	{
		try
		{
			// Only type 22 values carry a time. Both the parse pattern and the output pattern get
			// the same suffix, so the time survives the reformat.
			String timeFormat = fieldType==22 ? " HH:mm:ss" : "";
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(simpleFormat+timeFormat);
			java.util.Date dispValue = simpleDateFormat.parse(defaultValue);

			if(fieldType == 22)
			{
				// Stored values are taken as DEFAULTTIMEZONE wall clock and shown in the caller's
				// zone. A null result from the conversion fails in format, and the catch turns
				// that into "".
				dispValue = convertTimeZone(new Timestamp(dispValue.getTime()), DataModelConstants.DEFAULTTIMEZONE, timeZone);
			}

			simpleDateFormat = new SimpleDateFormat(dateFormat+timeFormat);
			defaultValue = simpleDateFormat.format(dispValue);
		}
		catch(Exception excp)
		{
			defaultValue = "";
		}

		return defaultValue;
	}

	/**
	 * Parsing and formatting with the same lenient pattern normalises the text. For example,
	 * "32-Jan-2024" with dd-MMM-yyyy rolls over to "01-Feb-2024", and text after the match is
	 * dropped.
	 */
	public static String formatDateString(Object dateStr, String format) throws Exception
	{
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);

		return simpleDateFormat.format(simpleDateFormat.parse(dateStr.toString()));
	}

	/**
	 * Unlike the Date overload, a null ts gives "" rather than null. A formatting failure is
	 * logged and also gives "".
	 */
	public static String getDateString(Timestamp ts, String format) throws Exception
	{
		out.log(Level.INFO,"DateString for conversion ::: "+ts+" format ::: "+format);
		Object parsedDate = "";
		if(ts!=null)
		{
			Long timeVal = ts.getTime();
			java.util.Date date = new java.util.Date(timeVal);
			try
			{
				SimpleDateFormat df = new SimpleDateFormat(format);
				df.setLenient(false);
				parsedDate = df.format(date);
			}
			catch(Exception e1)
			{
				out.log(Level.SEVERE,"Error",e1);
			}
		}
		return parsedDate.toString();
	}

	/**
	 * Copies the instant's milliseconds into an ical4j DateTime and returns its iCalendar
	 * DATE-TIME text.
	 */
	public static String getDateValueForICal(Timestamp ts) throws Exception
	{
		Long timeVal = ts.getTime();
		DateTime icalDateProperty = new DateTime();
		icalDateProperty.setTime(timeVal);
		return icalDateProperty.toString();
	}

	public static String getConvertedTimeFromTo(String fromDateFormat,String dataVal,String toDateFormat)
	{
		try
		{
			// Parsing with Locale.ENGLISH lets English month and day names such as "Jan" parse
			// whatever the JVM locale is. The output pattern uses the default locale. Any failure
			// is logged and gives "".
			DateFormat format = new SimpleDateFormat(fromDateFormat, Locale.ENGLISH);
			java.util.Date op = format.parse(dataVal);

			SimpleDateFormat sdf2 = new SimpleDateFormat(toDateFormat);
			return sdf2.format(op).toString();
		}catch(Exception e){
			out.log(Level.SEVERE,"Error",e);
			return "";
		}
	}
	
	/**
	 * Empty values and types other than 11 and 22 pass through unchanged. For type 22,
	 * getDateValue reads only the leading date, because parse ignores what follows it. The
	 * matching date text is then removed so that Time.from receives just the time. A parse failure
	 * propagates as ParseException.
	 */
	public static String formatTimeToCommonFormat(String value, int formCompType, String dateFormat) throws IllegalArgumentException, ParseException {
		if (StringUtils.isEmpty(value) || (formCompType != 22 && formCompType != 11)) {
			return value;
		}
		if (formCompType == 22) {
			String dateValue = getDateValue(value, dateFormat);
			if (dateValue != null) {
				value = value.replace(dateValue, "").trim();
				return dateValue + " " + Time.from(value).toString();
			}
			return value;
		}
		return Time.from(value).toString();
	}
	
	/**
	 * Same split as formatTimeToCommonFormat, but the time is rendered in the style chosen from
	 * the two flags rather than by Time's toString.
	 */
	public static String getFormattedTime(String value, int formCompType, boolean is24HrFormat, boolean isShowSecondsEnabled, String dateFormat) throws IllegalArgumentException, ParseException {
		if (StringUtils.isEmpty(value) || (formCompType != 22 && formCompType != 11)) {
			return value;
		}
		Time.TimeFormat cpaTimeFormat = getCPATimeFormat(is24HrFormat, isShowSecondsEnabled);
		if (formCompType == 22) {
			String dateValue = getDateValue(value, dateFormat);
			if (dateValue != null) {
				value = value.replace(dateValue, "").trim();
				return dateValue + " " + Time.from(value).format(cpaTimeFormat);
			}
		} else if (formCompType == 11) {
			return Time.from(value).format(cpaTimeFormat);
		}
		return value;
	}
        
        /**
         * Lenient parse followed by a format with the same pattern. It returns the canonical text
         * of the leading date and throws ParseException when no date leads the value.
         */
        public static String getDateValue(String value, String dateFormat) throws ParseException {
        	SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        	
		return simpleDateFormat.format(simpleDateFormat.parse(value));
	}
    
	/**
	 * The 12-hour patterns use hh with the a marker.
	 */
	public static String getTimeFormat(boolean is24HrFormat, boolean isShowSecondsEnabled) {
		if (is24HrFormat) {
			return isShowSecondsEnabled ? "HH:mm:ss" : "HH:mm";
		}
		return isShowSecondsEnabled ? "hh:mm:ss a" : "hh:mm a";
	}
	
	/**
	 * Matches getTimeFormat except that the marker letter is A. SimpleDateFormat has no A pattern
	 * letter and throws IllegalArgumentException on it, so this string should not be passed to the
	 * formatting methods in this class.
	 */
	public static String getTimeFormatForClientSide(boolean is24HrFormat, boolean isShowSecondsEnabled) {
		if (is24HrFormat) {
			return isShowSecondsEnabled ? "HH:mm:ss" : "HH:mm";
		}
		return isShowSecondsEnabled ? "hh:mm:ss A" : "hh:mm A";
	}
	
	/**
	 * Maps the same two flags as getTimeFormat onto Time.TimeFormat constants; the _XM constants
	 * are chosen for the 12-hour clock. getFormattedTime uses them.
	 */
	public static Time.TimeFormat getCPATimeFormat(boolean is24HrFormat, boolean isShowSecondsEnabled) {
		if (is24HrFormat) {
			return isShowSecondsEnabled ? Time.TimeFormat.HH_MM_SS : Time.TimeFormat.HH_MM;
		}
		return isShowSecondsEnabled ? Time.TimeFormat.HH_MM_SS_XM : Time.TimeFormat.HH_MM_XM;
	}
}
