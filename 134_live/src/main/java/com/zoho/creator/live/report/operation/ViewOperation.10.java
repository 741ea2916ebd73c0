package com.zoho.creator.live.report.operation;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.live.report.LiveViewConstants;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ViewOperation {

	private static Logger logger = Logger.getLogger(ViewOperation.class.getName());	
	
	/**
	 * Splits value on ";", strips all spaces from each part, formats each for the locale and
	 * rejoins with ";". For example, "1 000;2 500" is formatted as "1000" and "2500". On any
	 * exception the parts built so far are returned, which may be "".
	 */
	public static String getNumberFormatByLocal(Locale locale ,String value,int decimalLength){
		String val="";
		try{
			String[] valuearray = value.split(";");
			for (int i=0;i<valuearray.length;i++)
			{
				String valueary = valuearray[i];
				valueary = valueary.replaceAll(" ", "");
				Object decval = AppCreatorUtil.currencyFormatForLocale(locale,valueary); 
				// Only zero is checked. The formatted value is cast to Double and truncated to an
				// int, so 12.9 becomes 12. Other lengths keep the formatter's output.
				if(decimalLength == 0){
					decval = (Integer)((Double)decval).intValue();
				}
				if(i>0)
				{
					val = val + ";" + decval;
				}
				else
				{
					val = val + decval;
				}
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE," exception message : "+e.getMessage() ,e);
		}
		return  val;
	}
	
	public static com.adventnet.ds.query.Criteria getCriteriaForOperator(String crittname, String critcolumnName,String tempcritVal,int oper,int type,Hashtable searchTextValues,Long fcId,String dateFormat,String timeZone)throws DataAccessException, ParseException{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCFormField formField = null;
		String timeFormat="";
		if(type == 22)
		{
			try {
				formField = (ZCFormField)(Object)mmb.getFormField(fcId);
				// The leading space makes the pattern read as date, then space, then time. If the
				// field lookup fails, timeFormat stays "" and every pattern built below is
				// date-only.
				timeFormat=" "+DateTimeUtil.getTimeFormat(formField.is24HourFormat(), formField.isShowSecondsEnabled());
			} catch (Exception e) {
				logger.log(Level.INFO,"Exception while formatting time");
			}
		}
		SimpleDateFormat appDateTimeFormater = new SimpleDateFormat(dateFormat+timeFormat);
		appDateTimeFormater.setTimeZone(TimeZone.getTimeZone(timeZone));
		SimpleDateFormat appDateFormater= new SimpleDateFormat(dateFormat);
		com.adventnet.ds.query.Criteria c;
		// Operators that have no case keep comparator 12.
		int critOper = 12;
		String value=tempcritVal;
		String toTZone=LiveViewConstants.DEFAULTTIMEZONE;
		// map the report operator to the query comparator
		switch(oper){
			case 18:critOper = 0;
											break;
			case 19:critOper = 1;
											break;
			case 20:critOper = 7;											
											break;
			case 21:critOper = 5;
											break;
			case 22:critOper = 6;
											break;
			case 23:critOper = 4;
											break;
			case 24:critOper = 10;
											break;
			case 25:critOper = 11;
											break;
			case 26:critOper = 12;
											break;
			case 27:critOper = 13;
											break;
			case 28:critOper = 2;
											break;
			// When type is 30, case 29 falls through to case 30 and then to default, so critOper
			// ends as 12.
			case 29:if(type!=30){
											critOper=0;
											c=new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),null,critOper);
												// For the listed types only null is matched. Other
												// types also match "", joined with or.
												if(!((type==22)||(type==10)||(type==5)||(type==6)
														||(type==7)||(type==31)||(type==19))){
													c=c.or(new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),"",critOper));
												}
											return c;
										}
			case 30:if(type!=30)
										{
											critOper=1;
											c = new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),null,critOper);
											if(!((type==22)||(type==10)||(type==5)||(type==6)
													||(type==7)||(type==31)||(type==19))){
												// The not-empty form needs both "not null" and "not
												// empty", so these are joined with and.
												c=c.and(new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),"",critOper));
												}
											return c;
										}
			default :critOper = 12;
											break;
		}
		
		// Both ends start at the current moment in the user's zone. Each branch below shifts them
		// from there.
		Calendar fromDate = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
		Calendar toDate = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
		String dateTimeFormat = (type == 10 ? "yyyy-MM-dd" : "yyyy-MM-dd" +timeFormat);
		SimpleDateFormat simpleDateTimeFormat = new SimpleDateFormat(dateTimeFormat);
		
		// value holds "from;to"
		if(oper == 58){
			com.adventnet.ds.query.Criteria retCrit = null;
			try {
				if(value != null && !"".equals(value)){
					String fullVal = value.toString();
					String fromVal = fullVal.substring(0,fullVal.indexOf(";"));
					String toVal = fullVal.substring(fullVal.indexOf(";")+1);
					if( type == 10 || type == 22){
						Timestamp fromDate1 = DateTimeUtil.getDateObject(fromVal,dateFormat);
						Timestamp toDate1   = DateTimeUtil.getDateObject(toVal,dateFormat);
						if(type == 22 ){
							fromDate1 = DateTimeUtil.convertTimeZone(fromDate1, timeZone, LiveViewConstants.DEFAULTTIMEZONE);
							toDate1   = DateTimeUtil.convertTimeZone(toDate1,   timeZone, LiveViewConstants.DEFAULTTIMEZONE);
						}
						Calendar tempCal = Calendar.getInstance();
						tempCal.setTime(fromDate1);
						long fromDateLong = tempCal.getTimeInMillis();
						tempCal.setTime(toDate1);
						long toDateLong = tempCal.getTimeInMillis();
						com.adventnet.ds.query.Criteria fromCrit = new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),new java.sql.Date(fromDateLong),4,false);
						com.adventnet.ds.query.Criteria toCrit = new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),new java.sql.Date(toDateLong),6,false);
						retCrit = fromCrit.and(toCrit);
					}
					else{
						com.adventnet.ds.query.Criteria fromc = new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),fromVal,4,false);
						com.adventnet.ds.query.Criteria toc = new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),toVal,6,false);
						retCrit = fromc.and(toc);
					}
				}
			} catch (Exception excp) {
				logger.log(Level.SEVERE," exception message : "+excp.getMessage() ,excp);
			}
			return retCrit;
		}
		
		// relative date range operators
		if(oper >= 31 && oper <= 71 && oper != 49 && oper != 50){	
			com.adventnet.ds.query.Criteria dateCriteria = new com.adventnet.ds.query.Criteria();
			if(oper == 32 || oper == 31 || oper == 34 || oper == 35 || oper == 36
					|| oper == 37 || oper == 38 || oper == 64){
				int nCriteria = 0;
				try{
					nCriteria = Integer.parseInt(value);
				}catch(NumberFormatException nfe){
					logger.log(Level.SEVERE," exception message : "+nfe.getMessage() ,nfe);
				}
				// With no specific case, the range is yesterday to yesterday. Operator 32 gives
				// today only. Operator 34 gives today minus 7 to yesterday. For operator 64, an
				// unparsable value leaves n at 0, which gives today to yesterday.
				int forFromDate = -1;
				int forToDate = -1;
				if(oper == 34){
					forFromDate = -7;
				} else if(oper == 35){
					forFromDate = -30;
				} else if(oper == 36){
					forFromDate = -60;
				} else if(oper == 37){
					forFromDate = -90;
				} else if(oper == 38){
					forFromDate = -120;
				} else if(oper == 64){
					forFromDate = -nCriteria;
				} else if(oper == 32){
					forFromDate = forToDate = 0;
				}
				fromDate.add(Calendar.DATE, (int) forFromDate);
				toDate.add(Calendar.DATE, (int) forToDate);
			} else if(oper == 33 || oper == 39 || oper == 40 || oper == 41 || oper == 42 || oper == 43 || oper == 65){
				int nCriteria = 0;
				try{
					if(value!=null){
						nCriteria = Integer.parseInt(value);}
				}catch(NumberFormatException nfe){
					logger.log(Level.SEVERE," exception message : "+nfe.getMessage() ,nfe);
				}
				// Operator 39 gives tomorrow to today plus 7. Operator 65 gives tomorrow to today
				// plus n.
				int forFromDate = 1;
				int forToDate = 1;
				if(oper == 39){
					forToDate = 7;
				} else if(oper == 40){
					forToDate = 30;
				} else if(oper == 41){
					forToDate = 60;
				} else if(oper == 42){
					forToDate = 90;
				} else if(oper == 43){
					forToDate = 120;
				} else if(oper == 65){
					forToDate = nCriteria;
				}
				fromDate.add(Calendar.DATE, (int) forFromDate);
				toDate.add(Calendar.DATE, (int) forToDate);
			} else if(oper == 51 || oper == 52 || oper == 53 || oper == 54 || oper == 55 || oper == 56 || oper == 57 ||
				oper == 70 || oper == 71){
				int nCriteria = 0;
				try{
					if(value!=null){
						nCriteria = Integer.parseInt(value);
					}
				}catch(NumberFormatException nfe){
					logger.log(Level.SEVERE," exception message : "+nfe.getMessage() ,nfe);
				}
				if(oper == 51){
					fromDate.add(Calendar.YEAR, (int) -1);
					toDate.add(Calendar.YEAR, (int) -1);
				} else if(oper == 53){
					fromDate.add(Calendar.YEAR, (int) 1);
					toDate.add(Calendar.YEAR, (int) 1);
				} else if(oper == 54){
					fromDate.add(Calendar.YEAR, (int) -2);
					toDate.add(Calendar.YEAR, (int) -1);
				} else if(oper == 55){
					fromDate.add(Calendar.YEAR, (int) 1);
					toDate.add(Calendar.YEAR, (int) 2);
				} else if(oper == 56){
					fromDate.add(Calendar.YEAR, (int) -1);
				} else if(oper == 57){
					toDate.add(Calendar.YEAR, (int) 1);
				} else if(oper == 70){
					fromDate.add(Calendar.YEAR, (int) -nCriteria);
					toDate.add(Calendar.YEAR, (int) -1);
				} else if(oper == 71){
					fromDate.add(Calendar.YEAR, (int) 1);
					toDate.add(Calendar.YEAR, (int) nCriteria);
				}
				// After the year shift, both ends snap to 1 January and 31 December. For example,
				// operator 54 gives 1 January two years back to 31 December last year. Operator 52
				// has no shift, so it gives the current year.
				fromDate.set(Calendar.MONTH, 0);
				fromDate.set(Calendar.DATE, 1);
				toDate.set(Calendar.MONTH, 11);
				int endDateOfMonth = toDate.getActualMaximum(Calendar.DATE);
				toDate.set(Calendar.DATE, endDateOfMonth);
			} else if(oper == 44 || oper == 45 || oper == 46 || oper == 47 || oper == 48 || oper == 68 || oper == 69){
				int nCriteria = 0;
				try{
					if(value!=null){
					 nCriteria = Integer.parseInt(value); }
				}catch(NumberFormatException nfe){
					logger.log(Level.SEVERE," exception message : "+nfe.getMessage() ,nfe);
				}
				Calendar cal = (Calendar)Calendar.getInstance(TimeZone.getTimeZone(timeZone));
				int currMonth = cal.get(Calendar.MONTH);
				int currYear = cal.get(Calendar.YEAR);
				int fromMonth = -1;
				int fromYear = -1;
				int toMonth = -1;
				int toYear = -1;
				int endDayOfToMonth = -1;
				// These operators always span one month, whatever the value.
				if(oper == 47 || oper == 48 || oper == 44 || oper == 46){
					nCriteria = 1;
				}
				if(oper == 68 || oper == 44 || oper == 47 || oper == 45){
					// Month arithmetic wraps across years. For example, in February (month 1) with
					// n=3, fromMonth is -2, which wraps to 10 of the previous year, and toMonth is
					// 0. The range is November through January.
					fromMonth = currMonth - nCriteria;
					fromYear = currYear;
					while(fromMonth<0){
						fromMonth = 12 + fromMonth;
						fromYear -= 1;
					}
					toMonth = currMonth - 1;
					// With n=0, or for operator 47, the range ends in the current month.
					if(nCriteria ==0 || oper == 47){
						toMonth = currMonth;
					}
					toYear = currYear;
					while(toMonth<0){
						toMonth = 12+toMonth;
						toYear -= 1;
					}
					// The day is set to 1 first so that getActualMaximum reads the target month. A
					// leftover day such as 31 would otherwise roll a shorter month forward.
					toDate.set(toYear, toMonth, 1);
					endDayOfToMonth = toDate.getActualMaximum(Calendar.DATE);
				} else if(oper == 69 || oper == 46 || oper == 48){
					fromMonth = currMonth + 1;
					if(nCriteria ==0 || oper == 48){
						fromMonth = currMonth;
					}
					fromYear = currYear;
					while(fromMonth>11){
						fromMonth = 12 - fromMonth;
						fromYear += 1;
					}
					// Forward example: in November (month 10) with n=2, the range runs from month
					// 11 to month 12, which wraps to 0 of the next year. That is December through
					// January.
					toMonth = currMonth + nCriteria;
					toYear = currYear;
					while(toMonth>11){
						toMonth -= 12;
						toYear += 1;
					}
					toDate.set(toYear, toMonth, 1);
					endDayOfToMonth = toDate.getActualMaximum(Calendar.DATE);
				}
				fromDate.set(fromYear, fromMonth, 1);
				toDate.set(toYear, toMonth, endDayOfToMonth);
			} else if(oper == 59 || oper == 60 || oper == 61 || oper == 62 || oper == 63 || oper == 66 || oper == 67){
				// Unlike the other groups, n defaults to 1 when the value is null or unparsable.
				int nCriteria = 1;
				try{
					if(value!=null){
						nCriteria = Integer.parseInt(value);
					}
				}catch(NumberFormatException nfe){
					logger.log(Level.SEVERE," exception message : "+nfe.getMessage() ,nfe);
				}
				// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so weeks here always run Sunday to
				// Saturday. For example, on a Wednesday (4), operator 59 moves -3 and +3.
				int weekNoOfToday = fromDate.get(Calendar.DAY_OF_WEEK);
				if(oper == 59){
					fromDate.add(Calendar.DATE, -(weekNoOfToday - 1));
					toDate.add(Calendar.DATE, 7 - weekNoOfToday);
				} else if(oper == 60){
					// On a Wednesday this gives -10 and -4, which is the previous Sunday to
					// Saturday.
					fromDate.add(Calendar.DATE, -(weekNoOfToday + 6));
					toDate.add(Calendar.DATE, -weekNoOfToday);
				} else if(oper == 61){
					fromDate.add(Calendar.DATE, 7 - weekNoOfToday + 1);
					toDate.add(Calendar.DATE, 7 - weekNoOfToday + 7);
				} else if(oper == 62){
					fromDate.add(Calendar.DATE, -(weekNoOfToday + 6));
					toDate.add(Calendar.DATE, 7 - weekNoOfToday);
				} else if(oper == 63){
					fromDate.add(Calendar.DATE, -(weekNoOfToday - 1));
					toDate.add(Calendar.DATE, 7 - weekNoOfToday + 7);
				} else if(oper == 66){
					int lastNWeekDays = 7 * nCriteria;
					// On a Wednesday with n=2, this gives -17 to -4: Sunday two weeks back to last
					// Saturday.
					fromDate.add(Calendar.DATE, -(weekNoOfToday + (lastNWeekDays - 1)));
					toDate.add(Calendar.DATE, -weekNoOfToday);
				} else if(oper == 67){
					int nextNWeekDays = 7 * nCriteria;
					fromDate.add(Calendar.DATE, 7 - weekNoOfToday + 1);
					toDate.add(Calendar.DATE, 7 - weekNoOfToday + nextNWeekDays);
				}
			}
			// Day bounds run from 00:00:00 to 23:59:59 in the user's zone. They are then formatted
			// in the default zone so the strings name the same instants.
			if(type == 22){
				fromDate.set(Calendar.HOUR_OF_DAY, 0);
				fromDate.set(Calendar.MINUTE, 0);
				fromDate.set(Calendar.SECOND, 0);
				toDate.set(Calendar.HOUR_OF_DAY, 23);
				toDate.set(Calendar.MINUTE, 59);
				toDate.set(Calendar.SECOND, 59);
				simpleDateTimeFormat.setTimeZone(TimeZone.getTimeZone(LiveViewConstants.DEFAULTTIMEZONE));
				dateCriteria = new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),simpleDateTimeFormat.format(fromDate.getTime()),4,false);
				dateCriteria = dateCriteria.and(new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName), simpleDateTimeFormat.format(toDate.getTime()), 6,false));	
			} else if(type == 10){
				simpleDateTimeFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
				// Operator 32 becomes a single comparator-0 match on today's date, not a range.
				if(oper == 32){
					com.adventnet.ds.query.Criteria c1 = new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName), simpleDateTimeFormat.format(fromDate.getTime()), 0,false);
					return c1;
				} else{
					dateCriteria = new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),simpleDateTimeFormat.format(fromDate.getTime()),4,false);
					dateCriteria = dateCriteria.and(new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName), simpleDateTimeFormat.format(toDate.getTime()), 6,false));	
					return dateCriteria;
				}

			}
			// For types other than 22 and 10, this is the empty Criteria created above.
			return dateCriteria;
		} else if(type == 10){
			Timestamp theDate = null;
			try{
				theDate = DateTimeUtil.getDateObject(value,dateFormat);
			} catch(Exception e){
				logger.log(Level.SEVERE," exception message : "+e.getMessage() ,e);
				// When the value cannot be parsed, the field's search text is cleared and no
				// criterion is returned.
				searchTextValues.put(fcId,"");
				return null;
			}
			Calendar cd = Calendar.getInstance();
			cd.setTime(theDate);
			java.sql.Date s = new java.sql.Date(cd.getTimeInMillis());
			com.adventnet.ds.query.Criteria tempcrit=new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),s,critOper,false);
			tempcrit=new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),theDate,critOper,false);
			return tempcrit;
		} else if(type == 22){
			Timestamp theDate = null;
			try{
				theDate = DateTimeUtil.getDateAndTimeObject(value,dateFormat);
				// The parsed moment is read in the user's zone and moved to the default zone
				// before it is compared.
				theDate = DateTimeUtil.convertTimeZone(theDate, timeZone, toTZone);
			} catch(Exception pe){
				logger.log(Level.SEVERE," exception message : "+pe.getMessage() ,pe);
				searchTextValues.put(fcId,"");
				return null;
			}
			com.adventnet.ds.query.Criteria tempcrit = new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),theDate,critOper,false);
			tempcrit=new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),theDate,critOper,false);
			return tempcrit;
		} else if( type == 17 ){
			// The pattern uses the default locale for month names. The date must fall between the
			// _From and _To columns. A parse failure returns null and leaves the search text
			// unchanged.
			SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
			com.adventnet.ds.query.Criteria tempcrit = null;
			try{
				Date theDate = df.parse(value);
				Calendar cd = Calendar.getInstance();
				cd.setTime(theDate);
				java.sql.Date s = new java.sql.Date(cd.getTimeInMillis());
				tempcrit = new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName+"_To"),s, 4,false);
				tempcrit = tempcrit.and(new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName+"_From"), s, 6,false));
			} catch(ParseException pe){
				logger.log(Level.SEVERE," exception message : "+pe.getMessage() ,pe);
			}
			return tempcrit;
		} else if(type == 9){
				com.adventnet.ds.query.Criteria tempcrit=null;
				// Only operators 49 and 50 produce a criterion. Any other operator returns null.
				if(oper == 49){
					tempcrit=new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),true,0);
				} else if(oper == 50){
					tempcrit=new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),false,0);
				}
				return tempcrit;
		} else if(type == 15 && (oper == 49 || oper == 50)){
					com.adventnet.ds.query.Criteria tempcrit=null;
					if(oper == 49){
						tempcrit=new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),true,0);
					} else if(oper == 50){
						tempcrit=new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),false,0);
					}
					return tempcrit;
		 } else if(type==5 || type==6 || type==7){
				try{
					return new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),value,critOper,false);
				}
				catch(Exception e)
				{
				logger.log(Level.SEVERE," exception message : "+e.getMessage() ,e);	
				searchTextValues.put(fcId,"");
				return null;
				}
			}
			else if (type==30)
			{
				Long[] valueArray = AppCreatorAuthUtil.getMyUserIds(value,oper);
				try
				{ 
					// A null id array falls back to a comparator-0 match against 0. Otherwise the
					// ids are matched with comparator 8.
					if(valueArray==null)
					{
						return new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),0,0);
					}
					else
					{
						return new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),valueArray,8);
					}
				}
				catch(Exception e)
				{
					logger.log(Level.SEVERE," exception message : "+e.getMessage() ,e);
					searchTextValues.put(fcId,"");
					return null;
				}
			} else {
				return new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),value,critOper,false);
			}
	}

}
