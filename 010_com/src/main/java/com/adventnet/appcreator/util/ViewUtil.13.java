package com.adventnet.appcreator.util;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ViewUtil {
   private static Logger logger = Logger.getLogger(ViewUtil.class.getName());
   
   /**
    * Builds the Criteria for one search filter from an operator code (oper), a field type code
    * (type) and the raw search text. dateFormat parses user-entered dates and timeZone is the
    * user's zone. Several branches return null when the value cannot be used; some of them first
    * blank the entry for fcId in searchTextValues, when that table is given.
    */
   public static Criteria getCriteriaForOperator(String crittname,String critcolumnName,String tempcritVal,int oper,int type,Hashtable searchTextValues,Long fcId,String dateFormat,String timeZone) throws DataAccessException,ParseException
	{
		// Any oper not listed in the switch keeps 12, including the relative date codes and 58,
		// which never read critOper.
		int critOper=12;
		String value=tempcritVal;
		String toTZone=DataModelConstants.DEFAULTTIMEZONE;
		
		// Maps oper to the operator code passed to Criteria. For type 30, codes 29 and 30 only
		// break here and are handled later in the type 30 branch.
		switch(oper)
		{
		
			case 18:
				critOper=0;
				break;
			case 19:
				critOper=1;
				break;
			case 28:
				critOper=2;
				break;
			case 21:
				critOper=5;
				break;
			case 20:
				critOper=7;
				break;
			case 23:
				critOper=4;
				break;
			case 22:
				critOper=6;
				break;
			case 24:
				critOper=10;
				break;
			case 25:
				critOper=11;
				break;
			case 26:
				critOper=12;
				break;
			case 27:
				critOper=13;
				break;
			case 29://is-empty
                                if(type!=30){
                                    Criteria c1= new Criteria(new Column(crittname,critcolumnName),null,0);
                                    // For types 9, 22, 10, 5, 6, 7 and 31 only null is tested;
                                    // every other type also treats "" as empty.
                                    if(type!=9 && type!=22 && type!=10 && type!=5 && type!=6 && type!=7 && type!=31)
                                    { 
                                      return c1.or(new Criteria(new Column(crittname,critcolumnName),"",0)); //match both null and empty string
                                     }
                                    return c1;
                                }
				break;
			case 30://is-not-empty
                                if(type!=30){
                                    Criteria c1= new Criteria(new Column(crittname,critcolumnName),null,1);
                                    if(type!=9 && type!=22 && type!=10 && type!=5 && type!=6 && type!=7 && type!=31)
                                    { 
                                      return c1.and(new Criteria(new Column(crittname,critcolumnName),"",1));    //exclude both null and empty string
                                     }
                                    return c1;
                                }
				break;
		}		
		// Both bounds start at the current moment in the user's zone, and every relative operator
		// below shifts them from there.
		Calendar fromDate=Calendar.getInstance(TimeZone.getTimeZone(timeZone));//timezone of user
		Calendar toDate=Calendar.getInstance(TimeZone.getTimeZone(timeZone));//timezone of user
		
		// Type 10 bounds are formatted as date only; all other types include the time.
		String dateTimeFormat=(type==10)?"yyyy-MM-dd":"yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat simpleDateTimeFormat = new SimpleDateFormat(dateTimeFormat);	
		
		if(oper==58)
		{
			Criteria retCrit=null;
			try
			{		
				if(value!=null && !"".equals(value))
				{
					String fullVal=value.toString();
					// The value must be "from;to", split at the first ';'. For example, "10;20"
					// gives "10" and "20". Without a ';', indexOf is -1 and substring throws, so
					// the catch logs it and null is returned.
					String fromVal=fullVal.substring(0,fullVal.indexOf(";"));
					String toVal=fullVal.substring(fullVal.indexOf(";")+1);
					if(type==10 || type==22)
					{
						Timestamp fromDate1 = DateTimeUtil.getDateObject(fromVal,dateFormat);
						Timestamp toDate1 = DateTimeUtil.getDateObject(toVal,dateFormat);
						
						if(type==22)
						{
							// Only type 22 bounds are moved from the user's zone to the default
							// zone; type 10 values are used as parsed.
							fromDate1=DateTimeUtil.convertTimeZone(fromDate1,timeZone,DataModelConstants.DEFAULTTIMEZONE);//User timeZone to default Time Zone
							toDate1=DateTimeUtil.convertTimeZone(toDate1,timeZone,DataModelConstants.DEFAULTTIMEZONE);//User timeZone to default Time Zone
						}										
						Calendar tempCal=Calendar.getInstance();	
						tempCal.setTime(fromDate1);
						long fromDateLong=tempCal.getTimeInMillis();						
						tempCal.setTime(toDate1);
						long toDateLong=tempCal.getTimeInMillis();
						Criteria fromCrit = new Criteria(new Column(crittname, critcolumnName), new java.sql.Date(fromDateLong), 4,false);
						Criteria toCrit=new Criteria(new Column(crittname, critcolumnName),new java.sql.Date(toDateLong),6,false);
						retCrit=fromCrit.and(toCrit);
					}
					else
					{
						Criteria fromc = new Criteria(new Column(crittname, critcolumnName),fromVal,4,false);
						Criteria  toc = new Criteria(new Column(crittname, critcolumnName),toVal,6,false);
						retCrit = fromc.and(toc);
					}
				}
			}
			catch(Exception excp)
			{
				logger.log(Level.SEVERE,"Exception",excp);
			}
			return retCrit;
		}// End of if(oper==58) i.e, Between		

		/*Relative date operators (today, last/next days, weeks, months and years):
		the from and to dates are calculated from today*/		
		if(oper>=31 && oper <=71 && oper!=49  && oper!=50)
		{ 
			Criteria dateCriteria = new Criteria();
			/***Date options***/
			{
				if(oper==32 || oper==31  || oper==34 || oper==35  || oper==36|| oper==37|| oper==38 || oper==64) 
				{
					int nCriteria=0;
					try
					{
						// A null or non-numeric value throws NumberFormatException here and leaves
						// nCriteria at 0.
						nCriteria=Integer.parseInt(value);
					}
					catch(NumberFormatException nfe)
					{
						logger.log(Level.SEVERE,"Exception",nfe);
					}
					int forFromDate=-1;          
					int forToDate=-1;				
					// The upper bound stays at -1, so these ranges end yesterday. For example,
					// oper 35 covers today-30 to today-1, and oper 64 with "10" covers today-10 to
					// today-1.
					if(oper==34|| oper==32){forFromDate=-7;}
					else if(oper==35){forFromDate=-30;}
					else if(oper==36){forFromDate=-60;}
					else if(oper==37){forFromDate=-90;}
					else if(oper==38){forFromDate=-120;}
					else if(oper==64){forFromDate=-nCriteria;}

					//for today selection
					if(oper==32){forFromDate=0; forToDate=0;}

					fromDate.add(Calendar.DATE,forFromDate);
					toDate.add(Calendar.DATE,forToDate);

				}
				else if(oper==33 || oper==39  || oper==40 || oper==41  || oper==42|| oper==43 || oper==65) 
				//next days after today
				{
					int nCriteria=0;
					try
					{
						nCriteria=Integer.parseInt(value);
					}
					catch(NumberFormatException nfe)
					{
						logger.log(Level.SEVERE,"Exception",nfe);
					}
					// These ranges start tomorrow. Oper 39 covers today+1 to today+7. With oper 65
					// and n=0, toDate becomes today, which is earlier than fromDate.
					int forFromDate=1;
					int forToDate=1;
					if(oper==39){forToDate=7;}
					else if(oper==40){forToDate=30;}
					else if(oper==41){forToDate=60;}
					else if(oper==42){forToDate=90;}
					else if(oper==43){forToDate=120;}
					else if(oper==65){forToDate=nCriteria;}
					fromDate.add(Calendar.DATE,forFromDate);
					toDate.add(Calendar.DATE,forToDate);
				}
				else if( oper==51 || oper==52  || oper==53 || oper==54  || oper==55|| oper==56 || oper==57 || oper==70 || oper==71)
				{
					int nCriteria=0;
					try
					{
						nCriteria=Integer.parseInt(value);
					}
					catch(NumberFormatException nfe){logger.log(Level.SEVERE,"Exception",nfe);}

					// Oper 52 shifts nothing, so it covers the current year. Oper 70 with n=3
					// covers Jan 1 three years back to Dec 31 of last year.
					if(oper==51){fromDate.add(Calendar.YEAR,-1);toDate.add(Calendar.YEAR,-1);}//last Year
					else if((oper==53)){fromDate.add(Calendar.YEAR,1);toDate.add(Calendar.YEAR,1);}//next Year
					else if(oper==54){fromDate.add(Calendar.YEAR,-2);toDate.add(Calendar.YEAR,-1);}//last two Year
					else if(oper==55){fromDate.add(Calendar.YEAR,1); toDate.add(Calendar.YEAR,2);}//next two Year
					else if(oper==56){fromDate.add(Calendar.YEAR,-1);}
					else if(oper==57){toDate.add(Calendar.YEAR,1);}
					else if(oper==70){fromDate.add(Calendar.YEAR,-nCriteria);toDate.add(Calendar.YEAR,-1);}//last n Year
					else if(oper==71){fromDate.add(Calendar.YEAR,1); toDate.add(Calendar.YEAR,nCriteria);}//next n Year
					// Day 1 is valid in January, so setting the month first cannot roll the date
					// over.
					fromDate.set(Calendar.MONTH,Calendar.JANUARY);
					fromDate.set(Calendar.DATE, 1);
					
					// December always has 31 days, so any current day of month is valid before the
					// day is moved to the end.
					toDate.set(Calendar.MONTH,Calendar.DECEMBER);
					int endDateOfMonth=toDate.getActualMaximum(Calendar.DATE);
					toDate.set(Calendar.DATE, endDateOfMonth);
				}
				else if(oper==44 || oper==45  || oper==46 || oper==47  || oper==48 || oper==68 || oper==69 ) //month ranges
				{	
					int nCriteria=0;
					try
					{
						nCriteria=Integer.parseInt(value);
					}
					catch(NumberFormatException nfe){logger.log(Level.SEVERE,"Exception",nfe);}

					Calendar cal=Calendar.getInstance(TimeZone.getTimeZone(timeZone));//for month and years			
					int currMonth = cal.get(Calendar.MONTH);
					int currYear = cal.get(Calendar.YEAR);
					int fromMonth=-1; int fromYear=-1;
					int toMonth=-1; int toYear=-1;int endDayOfToMonth=-1;		

					// These codes always span one month, whatever the value holds.
					if(oper==47 || oper==48 || oper==44 || oper== 46 ){nCriteria=1;}

					if(oper==68 || oper==44||oper==47||oper==45)//previous months
					{
						// For example, in February (month 1) with n=3, fromMonth is -2, which
						// wraps to 10 (November) of the previous year.
						fromMonth=currMonth-nCriteria; fromYear=currYear;
						while(fromMonth<0){ fromMonth=12+fromMonth; fromYear--;}

						// When n is 0, or for oper 47, the range ends in the current month instead
						// of the previous one.
						toMonth=currMonth-1; if(nCriteria==0||oper==47){toMonth=currMonth;} toYear=currYear;
						while(toMonth<0){ toMonth=12+toMonth; toYear--;}

						// Day 1 is set first so the lenient Calendar cannot roll a day such as 31
						// into the next month. getActualMaximum then gives the length of the
						// target month.
						toDate.set(toYear,toMonth,1);
						endDayOfToMonth=toDate.getActualMaximum(Calendar.DATE);
					}
					if(oper==69 || oper==46 || oper==48) //following months
					{
						fromMonth=currMonth+1; if(nCriteria==0||oper==48){fromMonth=currMonth;} fromYear=currYear;
						// fromMonth is at most 12 here (December + 1), and it becomes 0 with the
						// year advanced.
						while(fromMonth>11){ fromMonth=12-fromMonth; fromYear++;}

						toMonth=currMonth+nCriteria; toYear=currYear;
						// For example, in November (10) with n=3, toMonth is 13, which wraps to 1
						// (February) of the next year.
						while(toMonth>11){ toMonth=toMonth-12; toYear++;}

						toDate.set(toYear,toMonth,1);
						endDayOfToMonth=toDate.getActualMaximum(Calendar.DATE);
					}	
					// The day of fromDate is always the 1st, and the day of toDate is always the
					// last day of its month.
					fromDate.set(fromYear,fromMonth,1);
					toDate.set(toYear,toMonth,endDayOfToMonth);					
				}
				else if(oper==59 || oper==60  || oper==61 || oper==62  || oper==63 || oper==66 || oper==67 ) // This week, last week, next week, last to this week, this to next
				{	
					int nCriteria=1; 

					// A null value keeps one week, and a parse failure also leaves 1.
					try{ if(value!=null){nCriteria=Integer.parseInt(value);} }catch(NumberFormatException nfe){logger.log(Level.SEVERE,"Exception",nfe);}

					// Weeks run Sunday to Saturday whatever the locale. For example, on a
					// Wednesday (4) this week is -3 to +3 days.
					int weekNoOfToday=fromDate.get(Calendar.DAY_OF_WEEK); //to get today in week
					
					/*sample constants
					SUNDAY 1,MONDAY 2,TUESDAY  3,WEDNESDAY  4,THURSDAY  5,FRIDAY  6,SATURDAY 7*/
					
					if(oper==59) //This week
					{
						fromDate.add(Calendar.DATE,-(weekNoOfToday-1));//to place calendar to this week's first day
						toDate.add(Calendar.DATE,7-weekNoOfToday);//to place calendar to this week's last day
					}
					else if(oper==60) //Last week
					{
						// On a Wednesday this gives -10 (the previous Sunday) to -4 (the previous
						// Saturday).
						fromDate.add(Calendar.DATE,-(weekNoOfToday+6)); 
						toDate.add(Calendar.DATE,-weekNoOfToday);
					}
					else if(oper==61) //Next week
					{
						fromDate.add(Calendar.DATE,(7-weekNoOfToday+1)); 
						toDate.add(Calendar.DATE,(7-weekNoOfToday+7));
					}
					else if(oper==62) //Last to this week
					{
						fromDate.add(Calendar.DATE,-(weekNoOfToday+6)); 
						toDate.add(Calendar.DATE,(7-weekNoOfToday));
					}
					else if(oper==63) //This to next week
					{
						fromDate.add(Calendar.DATE,-(weekNoOfToday-1));
						toDate.add(Calendar.DATE,(7-weekNoOfToday+7)); 
					}
					else if(oper==66) // last n weeks
					{
						int lastNWeekDays = 7*nCriteria;//Ex: 1*7=7,2*7=14,3*7=21.......
						// For example, on a Wednesday with n=2 the range is -17 (Sunday two weeks
						// back) to -4 (last Saturday).
						fromDate.add(Calendar.DATE,-(weekNoOfToday+(lastNWeekDays - 1)));
						toDate.add(Calendar.DATE,-(weekNoOfToday));
					}
					else if(oper==67) // next n weeks
					{
						int nextNWeekDays = 7*nCriteria;//Ex: 1*7=7,2*7=14,3*7=21.......
						fromDate.add(Calendar.DATE,(7-weekNoOfToday) + 1);
						// For example, on a Wednesday with n=2 the range is +4 (next Sunday) to
						// +17 (Saturday two weeks ahead).
						toDate.add(Calendar.DATE,(7-weekNoOfToday) + nextNWeekDays);
					}
				}
				if(type==22)
				{
					// The bounds cover whole days in the user's zone and are then formatted in the
					// default zone, because that is the zone the stored values are compared in.
					fromDate.set(Calendar.HOUR_OF_DAY, 0);//from date hour 0
					fromDate.set(Calendar.MINUTE, 0);//from date minutes 0
					fromDate.set(Calendar.SECOND,0); //from date seconds 0
					
					toDate.set(Calendar.HOUR_OF_DAY, 23);
					toDate.set(Calendar.MINUTE, 59);
					toDate.set(Calendar.SECOND,59);

					simpleDateTimeFormat.setTimeZone(TimeZone.getTimeZone(DataModelConstants.DEFAULTTIMEZONE));
					dateCriteria = new Criteria(new Column(crittname, critcolumnName),simpleDateTimeFormat.format(fromDate.getTime()),4,false);
					dateCriteria=dateCriteria.and((new Criteria(new Column(crittname, critcolumnName),simpleDateTimeFormat.format(toDate.getTime()),6,false)));
				}
				else if(type==10)
				{
					simpleDateTimeFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
					// Today is matched with operator 0 on the single date string rather than as a
					// range.
					if(oper==32) // Today selection
					{
						Criteria todayCrit = new Criteria(new Column(crittname, critcolumnName),simpleDateTimeFormat.format(fromDate.getTime()),0,false);
						return todayCrit;
					}
					dateCriteria = new Criteria(new Column(crittname, critcolumnName),simpleDateTimeFormat.format(fromDate.getTime()),4,false);
					dateCriteria=dateCriteria.and((new Criteria(new Column(crittname, critcolumnName),simpleDateTimeFormat.format(toDate.getTime()),6,false)));
					return dateCriteria;
				}
				// For types other than 22 and 10, an empty Criteria is returned.
				return dateCriteria;
				
			}
		}
		
		else if(type==10)
		{
			Timestamp theDate=null;
			List<Timestamp> dateManiples=new ArrayList();
			try{
				// A list value "[...]" is split on "@zohocomma@" when present, otherwise on
				// commas. A null value throws, and the catch returns null.
				if(value.startsWith("[") && value.endsWith("]")){
					String dateManipulators=value.substring(1, value.length()-1);
					String[] dateManipulator=value.contains("@zohocomma@")?dateManipulators.split("@zohocomma@"):dateManipulators.split(",");
					for (String theDateMan: dateManipulator) {
						theDateMan=theDateMan.trim();
						// Each item must carry one wrapping character at each end, which is
						// stripped. An item shorter than two characters throws, so the search text
						// is blanked and null is returned.
						dateManiples.add(DateTimeUtil.getDateObject(theDateMan.substring(1, theDateMan.length()-1),dateFormat));
					}
				}else{
					theDate = DateTimeUtil.getDateObject((String)value,dateFormat);
				}
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE,"Exception",e);
				if(searchTextValues!=null)
				{
					searchTextValues.put(fcId,"");
				}
				return null;
			}
			Calendar cd = Calendar.getInstance();
			Criteria c1=null;
			if(theDate!=null)
			{
			cd.setTime(theDate);
			java.sql.Date s = new java.sql.Date(cd.getTimeInMillis());
			c1 = new Criteria(new Column(crittname,critcolumnName),s,critOper,false);
				return new Criteria(new Column(crittname,critcolumnName),theDate,critOper,false);
			}else{
                            for (Timestamp timestamp : dateManiples) {
                        cd.setTime(timestamp);
                        java.sql.Date s = new java.sql.Date(cd.getTimeInMillis());
                        if(c1==null)
                            {
                                c1 = new Criteria(new Column(crittname,critcolumnName),timestamp,critOper,false);
                                continue;
                            }
                            else if((critOper == 1) || (critOper == 13)){ //negated operators on multiple values are combined with AND
                            c1 = c1.and(new Criteria(new Column(crittname,critcolumnName),timestamp,critOper,false));
                            continue;
                            }
                            c1 = c1.or(new Criteria(new Column(crittname,critcolumnName),timestamp,critOper,false));
                    }
                    return c1;
             }
            }
			else if(type==22)
			{				
				Timestamp theDate=null;
				List<Timestamp> dateManiples=new ArrayList();
				try
				{
					if(value.startsWith("[") && value.endsWith("]")){
						String dateManipulators=value.substring(1, value.length()-1);
						String[] dateManipulator=value.contains("@zohocomma@")?dateManipulators.split("@zohocomma@"):dateManipulators.split(",");
						for (String theDateMan: dateManipulator) {
							theDateMan=theDateMan.trim();
							dateManiples.add(DateTimeUtil.getDateObject(theDateMan.substring(1, theDateMan.length()-1),dateFormat));
						}
					}else{
						// A single value is parsed with its time and moved from the user's zone to
						// the default zone.
						theDate = DateTimeUtil.getDateAndTimeObject((String)value,dateFormat);
						theDate=DateTimeUtil.convertTimeZone(theDate,timeZone,toTZone);
					}
				}
				catch(Exception pe)
				{
					logger.log(Level.SEVERE,"Exception",pe);
					if(searchTextValues!=null)
						{
						searchTextValues.put(fcId,"");
						}
					return null;
				}
				Criteria c1=null;
				
				if(theDate!=null)
				{
				c1 = new Criteria(new Column(crittname,critcolumnName),theDate,critOper,false);
					return new Criteria(new Column(crittname,critcolumnName),theDate,critOper,false);
				}else{
                                    for (Timestamp timestamp : dateManiples) {
                                if(c1==null)
                                {
                                    c1 = new Criteria(new Column(crittname,critcolumnName),timestamp,critOper,false);
                                    continue;
                                }
                                else if((critOper == 1) || (critOper == 13)){ //negated operators on multiple values are combined with AND
                                c1 = c1.and(new Criteria(new Column(crittname,critcolumnName),timestamp,critOper,false));
                                continue;
                                }
                                c1 = c1.or(new Criteria(new Column(crittname,critcolumnName),timestamp,critOper,false));
                        }
                        return c1;
                    }
            }
			else if(type==17)
			{
				// The month abbreviation is parsed with the default Locale.
				SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
				Criteria tempcrit=null;
				try
				{  
					Date theDate=df.parse(value.toString());
					Calendar cd = Calendar.getInstance();
					cd.setTime(theDate);
					java.sql.Date s = new java.sql.Date(cd.getTimeInMillis()); 
					// The one date is compared against both the _To and _From columns with AND. On
					// a parse failure null is returned and searchTextValues is left unchanged.
					tempcrit = new Criteria(new Column(crittname,critcolumnName+"_To"),s,4,false);
					tempcrit = tempcrit.and(new Criteria(new Column(crittname,critcolumnName+"_From"),s,6,false));
				}
				catch(ParseException pe){logger.log(Level.SEVERE,"Exception",pe);}		
				return tempcrit;
			}
	else if(type==9) //for boolean
		{
			Criteria tempcrit=null;
			// Any oper other than 49 or 50 returns null for type 9.
			if(oper==49)
			{
				tempcrit= new Criteria(new Column(crittname,critcolumnName),Boolean.TRUE,0);
			}
			else if(oper==50)
			{
				tempcrit= new Criteria(new Column(crittname,critcolumnName),Boolean.FALSE,0);
			}
			return tempcrit;
		}
		
		else if((type==15) &&(oper==49 || oper==50)) //for boolean
		{
			Criteria tempcrit=null;
			if(oper==49)
			{
				tempcrit= new Criteria(new Column(crittname,critcolumnName),true,0);
			}
			else if(oper==50)
			{
				tempcrit= new Criteria(new Column(crittname,critcolumnName),false,0);
			}
			return tempcrit;
		}
                else if(type==5 || type==6 || type==7)
             {
                  try{
                      if(value!=null && value.startsWith("[") && value.endsWith("]"))
                                return getCritForMulSrValue(value, crittname, critcolumnName, critOper);
                            return new Criteria(new Column(crittname,critcolumnName),value,critOper,false);
                   }
                   catch(Exception e)
                   {
                     logger.log(Level.SEVERE,"Exception",e);
                     if(searchTextValues!=null)
                     {
                             searchTextValues.put(fcId,"");
                     }
                     return null;
                   }
                 
	   }
                else if(type==30)
                {
                  if(oper==29) //is-empty operator for user field
                  {
                      return new Criteria(new Column(crittname,critcolumnName),null,0);    //is empty
                  }
                 // When no user ids are resolved, the filter matches the value 0 instead.
                 Long valueArray[] = AppCreatorAuthUtil.getMyUserIds(value,oper);
                 try
                    {
                    if(valueArray==null)
                         return new Criteria(new Column(crittname,critcolumnName),0,0);
                         return new Criteria(new Column(crittname,critcolumnName),valueArray,8);
                    }
                   catch(Exception e)
                   {
                       logger.log(Level.SEVERE,"Exception",e);
                       if(searchTextValues!=null)
                       {
                               searchTextValues.put(fcId,"");
                       }
                       return null;
                   }
                 
            }
               else
                   if(value!=null && value.startsWith("[") && value.endsWith("]"))
                                return getCritForMulSrValue(value, crittname, critcolumnName, critOper);
                            return new Criteria(new Column(crittname,critcolumnName),value,critOper,false);
}

private static Criteria getCritForMulSrValue(String value, String crittname, String critcolumnName, int critOper) {
        String values = value.substring(1, value.length()-1);
        String valueitr[] = values.split("@zohocomma@");
        Criteria cr=null;
        for (String val : valueitr) {
            val = val.trim();
            if(cr==null){
                if(val.startsWith("\"") && val.endsWith("\""))
                    val=val.substring(1, val.length()-1);
                cr=new Criteria(new Column(crittname,critcolumnName),val,critOper,false);
            }
            else{
                if(val.startsWith("\"") && val.endsWith("\""))
                    val=val.substring(1, val.length()-1);
                if(critOper!=13 && critOper!=1){
                cr=cr.or(new Criteria(new Column(crittname,critcolumnName),val,critOper,false));
                }else{
                   cr=cr.and(new Criteria(new Column(crittname,critcolumnName),val,critOper,false));
                }
            }
        }
        return cr;
    }
    
}
