/*
 * Translates schedule component values between what clients send (day and month names, ordinal
 * week names, recurrence names, booleans, the "duedate" marker and plain numbers 1 to 31) and
 * integer codes stored in ZC_Scheduler_Comp_Const rows. The add methods first create a
 * ZC_Scheduler_Components row, then one ZC_Scheduler_Comp_SeqNo row per value, each with a
 * matching constant, form-component or CDate row that shares its COMPONENT_ID and SEQNO_OPERATOR.
 * getDBConstant turns each incoming value into its code on the way in. getClientValue(DataObject,
 * Long) goes the other way, reading a component's constant rows and mapping each code back through
 * getClientValue(Integer). All state lives in the DataObject passed in; the class keeps none of
 * its own.
 */
package com.adventnet.appcreator.scheduler.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Helper class for converting a component id to its value and vice-versa
 */
public class ZCScheduleCompHandler
{
    /**
     * Day-of-week codes run 1001 to 1007, Sunday first. Like every named code here they lie above
     * 31, so they never clash with the raw numbers 1 to 31 that both conversion directions pass
     * through unchanged.
     */
    public static final int WEEK_SUNDAY = 1001;
    public static final int WEEK_MONDAY = 1002;
    public static final int WEEK_TUESDAY = 1003;
    public static final int WEEK_WEDNESDAY = 1004;
    public static final int WEEK_THURSDAY = 1005;
    public static final int WEEK_FRIDAY = 1006;
    public static final int WEEK_SATURDAY = 1007;
    
    /**
     * Month codes run 2001 to 2012, January first.
     */
    public static final int MONTH_JANUARY = 2001; 
    public static final int MONTH_FEBRUARY= 2002;
    public static final int MONTH_MARCH = 2003;
    public static final int MONTH_APRIL = 2004;
    public static final int MONTH_MAY = 2005;
    public static final int MONTH_JUNE = 2006;
    public static final int MONTH_JULY = 2007;
    public static final int MONTH_AUGUST = 2008;
    public static final int MONTH_SEPTEMBER = 2009;
    public static final int MONTH_OCTOBER = 2010;
    public static final int MONTH_NOVEMBER = 2011;
    public static final int MONTH_DECEMBER = 2012;

    
    /**
     * getDBConstant maps Boolean true and false to these two codes, and getClientValue returns
     * them as Boolean values again.
     */
    public static final int BOOLEAN_TRUE = 3000;
    public static final int BOOLEAN_FALSE = 3001;
    
    /**
     * Stored for the string "duedate" in any letter case; it is always read back in lowercase.
     */
    public static final int USE_DUE_DATE = 4000;
    
    /**
     * Codes for the ordinal week names "First" to "Fifth", 5001 to 5005.
     */
    public static final int WEEK_FIRST = 5001;
    public static final int WEEK_SECOND = 5002;
    public static final int WEEK_THIRD = 5003;
    public static final int WEEK_FOURTH = 5004;
    public static final int WEEK_FIFTH = 5005;

    /**
     * Recurrence codes. REPEAT_NONE is the only one that getRecurssiveTypeString has no name for.
     */
    public static final int REPEAT_NONE = 6000;
    public static final int REPEAT_YEARLY = 6001;
    public static final int REPEAT_MONTHLY = 6002;
    public static final int REPEAT_WEEKLY = 6003;
    public static final int REPEAT_DAILY = 6004;

    
    /**
     * Lowercase names returned by getRecurssiveTypeString. They differ from the capitalized
     * "Daily", "Weekly" and so on that getClientValue returns for the same codes.
     */
    public static final String DAILY_STR = "daily";
    public static final String WEEKLY_STR = "weekly";
    public static final String MONTHLY_STR = "monthly";
    public static final String YEARLY_STR = "yearly";
    
    /**
     * Maps a recurrence code to its lowercase name, for example 6002 to "monthly". REPEAT_NONE and
     * every unknown code both give the empty string, so a caller cannot tell them apart by the
     * result.
     */
    public static String getRecurssiveTypeString(int recurssiveType) {
	    switch (recurssiveType) {
		    case REPEAT_YEARLY:
			    return YEARLY_STR;
		    case REPEAT_MONTHLY:
			    return MONTHLY_STR;
		    case REPEAT_WEEKLY:
			    return WEEKLY_STR;
		    case REPEAT_DAILY: 
			    return DAILY_STR;
	    }
	    return "";
    }
    
    /**
     * Converts one client value to its stored code. null returns null, leaving the CONSTANT column
     * null. An Integer or Long from 1 to 31 is returned as an int, so 15 stays 15, while 0 or 40
     * falls through to the exception. A Boolean gives 3000 or 3001.
     */
    private static Integer getDBConstant(Object value)
        throws ScheduleConfigureException
    {
        if(value == null) {
            return null;
        }
        if (value instanceof Integer || value instanceof Long) {
            Integer constant = null;
            if (value instanceof Integer) {
			constant = (Integer) value;
		} else {
			constant = ((Long) value).intValue();
		}
            if (constant > 0 && constant < 32) {
                return constant;
            }
        }
        else if(value instanceof Boolean) {
            Boolean constant = (Boolean) value;
            if(constant == true) {
                return BOOLEAN_TRUE;
            }
            else {
                return BOOLEAN_FALSE;
            }
        }
        else if(value instanceof String) {
            // Only "duedate" is compared ignoring case. Every other name must match exactly:
            // "Monday" gives 1002 and "Monthly" gives 6002, but "monday" reaches the exception.
            String constant = (String) value;
            if(constant.equalsIgnoreCase("duedate")) {
                return USE_DUE_DATE;
            }
            if(constant.equals("Sunday")) {
                    return WEEK_SUNDAY;
            }
            if(constant.equals("Monday")) {
                return WEEK_MONDAY;
            }
            if(constant.equals("Tuesday")) {
                return WEEK_TUESDAY;
            }
            if(constant.equals("Wednesday")) {
                return WEEK_WEDNESDAY;
            }
            if(constant.equals("Thursday")) {
                return WEEK_THURSDAY;
            }
            if(constant.equals("Friday")) {
                return WEEK_FRIDAY;
            }
            if(constant.equals("Saturday")) {
                return WEEK_SATURDAY;
            }
            if(constant.equals("Sunday")) {
                return WEEK_SUNDAY;
            }
            if(constant.equals("First")) {
                return WEEK_FIRST;
            }
            if(constant.equals("Second")) {
                return WEEK_SECOND;
            }
            if(constant.equals("Third")) {
                return WEEK_THIRD;
            }
            if(constant.equals("Fourth")) {
                return WEEK_FOURTH;
            }
            if(constant.equals("Fifth")) {
                return WEEK_FIFTH;
            }
            if(constant.equals("January")) {
                return MONTH_JANUARY;
            }
            if(constant.equals("February")) {
                return MONTH_FEBRUARY;
            }
            if(constant.equals("March")) {
                return MONTH_MARCH;
            }
            if(constant.equals("April")) {
                return MONTH_APRIL;
            }
            if(constant.equals("May")) {
                return MONTH_MAY;
            }
            if(constant.equals("June")) {
                return MONTH_JUNE;
            }
            if(constant.equals("July")) {
                return MONTH_JULY;
            }
            if(constant.equals("August")) {
                return MONTH_AUGUST;
            }
            if(constant.equals("September")) {
                return MONTH_SEPTEMBER;
            }
            if(constant.equals("October")) {
                return MONTH_OCTOBER;
            }
            if(constant.equals("November")) {
                return MONTH_NOVEMBER;
            }
            if(constant.equals("December")) {
                return MONTH_DECEMBER;
            }
            if(constant.equals("NONE")) {
                return REPEAT_NONE;
            }
            if(constant.equals("Yearly")) {
                return REPEAT_YEARLY;
            }
            if(constant.equals("Monthly")) {
                return REPEAT_MONTHLY;
            }
            if(constant.equals("Weekly")) {
                return REPEAT_WEEKLY;
            }
            if(constant.equals("Daily")) {
                return REPEAT_DAILY;
            }
        }
        // Reached for numbers outside 1 to 31, unmatched strings and every other type. An
        // unconvertible value therefore aborts the add methods at the point where they set
        // CONSTANT.
        throw new ScheduleConfigureException("Error converting the value to constant");
    }
    
    /**
     * Inverse of getDBConstant. 1 to 31 come back as the same Integer, and named codes become
     * strings or a Boolean: 2003 gives "March" and 3001 gives false. Any other code, such as 0 or
     * 32, throws.
     */
    public static Object getClientValue(Integer value)
        throws ScheduleConfigureException
    {
        if (value > 0 && value < 32) {
            return value;
        }
        else {
            switch (value) {
                case WEEK_SUNDAY:
                    return "Sunday";
                case WEEK_MONDAY:
                    return "Monday";
                case WEEK_TUESDAY:
                    return "Tuesday";
                case WEEK_WEDNESDAY:
                    return "Wednesday";
                case WEEK_THURSDAY:
                    return "Thursday";
                case WEEK_FRIDAY:
                    return "Friday";
                case WEEK_SATURDAY:
                    return "Saturday";
                case MONTH_JANUARY:
                    return "January";
                case MONTH_FEBRUARY:
                    return "February";
                case MONTH_MARCH:
                    return "March";
                case MONTH_APRIL:
                    return "April";
                case MONTH_MAY:
                    return "May";
                case MONTH_JUNE:
                    return "June";
                case MONTH_JULY:
                    return "July";
                case MONTH_AUGUST:
                    return "August";
                case MONTH_SEPTEMBER:
                    return "September";
                case MONTH_OCTOBER:
                    return "October";
                case MONTH_NOVEMBER:
                    return "November";
                case MONTH_DECEMBER:
                    return "December";
                case BOOLEAN_TRUE:
                    return true;
                case BOOLEAN_FALSE:
                    return false;
                case USE_DUE_DATE:
                    return "duedate";
                case WEEK_FIRST:
                    return "First";
                case WEEK_SECOND:
                    return "Second";
                case WEEK_THIRD:
                    return "Third";
                case WEEK_FOURTH:
                    return "Fourth";
                case WEEK_FIFTH:
                    return "Fifth";
                case REPEAT_NONE:
                    return "NONE";
                case REPEAT_YEARLY:
                    return "Yearly";
                case REPEAT_MONTHLY:
                    return "Monthly";
                case REPEAT_WEEKLY:
                    return "Weekly";
                case REPEAT_DAILY:
                    return "Daily";          
                default:
                   throw new ScheduleConfigureException("Error converting constant to value");
            }
        }
        
    }

    /**
     * Reads back the value or values stored for a component. A null id returns null before any
     * lookup.
     */
    public static Object getClientValue(DataObject dataObject, Long componentID)
        throws DataAccessException, ScheduleConfigureException 
    {
        if (componentID == null) {
            return null;
        }
        // These three tables are passed to getDataObject so the sub-object holds the component row
        // with its seq-no and constant rows.
        List tableList = new ArrayList();
        tableList.add("ZC_Scheduler_Components");
        tableList.add("ZC_Scheduler_Comp_SeqNo");
        tableList.add("ZC_Scheduler_Comp_Const");
        
        Row componentRow = dataObject.getRow("ZC_Scheduler_Components",
                                             new Criteria(new Column("ZC_Scheduler_Components","COMPONENT_ID"),componentID,0));
        DataObject subObject = dataObject.getDataObject(tableList, componentRow);
        
        // With exactly one constant row here, that row is read and converted to a single value
        // rather than a list.
        if(subObject.size("ZC_Scheduler_Comp_Const") == 1){
            Row zcScheduleCompConstRow = subObject.getRow("ZC_Scheduler_Comp_Const");
            return ZCScheduleCompHandler.getClientValue((Integer)zcScheduleCompConstRow.get("CONSTANT"));
        }
        else {  
            // Reached with zero or several constant rows in the sub-object. Rows are then fetched
            // from the full dataObject by COMPONENT_ID and each is converted, so codes 1002 and
            // 1006 give the list ["Monday", "Friday"].
            List returnList = new ArrayList();
            
            Iterator<Row> zcScheduleCompCArrayItr = dataObject.getRows("ZC_Scheduler_Comp_Const",
                                                            new Criteria(new Column("ZC_Scheduler_Comp_Const","COMPONENT_ID"),componentID,0));
            while(zcScheduleCompCArrayItr.hasNext()){
                Row zcScheduleCompCArrayRow = zcScheduleCompCArrayItr.next();
                returnList.add(ZCScheduleCompHandler.getClientValue((Integer)zcScheduleCompCArrayRow.get("CONSTANT")));
            }
            // A component with no constant rows yields null rather than an empty list.
            if(returnList.size()==0){
                return null;
            }
            return returnList;
        }
    }
    
    /**
     * Stores a single value as one component with one seq-no row (SEQNO_OPERATOR 0) and one
     * constant row. Returns the COMPONENT_ID that getClientValue(DataObject, Long) takes to read
     * the value back as a single object.
     */
    public static Object addZCSchedulerComp_Const(DataObject dataObject,Object value)
        throws DataAccessException, ScheduleConfigureException
    {
        Row zcSchedulerComp = new Row("ZC_Scheduler_Components");
        dataObject.addRow(zcSchedulerComp);
        
        Row zcSchedulerCompSeqNo = new Row("ZC_Scheduler_Comp_SeqNo");
        // COMPONENT_ID is read from the component row after it has been added to the DataObject
        // and is copied into each child row, which links them.
        zcSchedulerCompSeqNo.set("COMPONENT_ID",zcSchedulerComp.get("COMPONENT_ID"));
        zcSchedulerCompSeqNo.set("SEQNO_OPERATOR",0);
        dataObject.addRow(zcSchedulerCompSeqNo);
        
        Row zcSchdulerComp_Const = new Row("ZC_Scheduler_Comp_Const");
        zcSchdulerComp_Const.set("COMPONENT_ID",zcSchedulerComp.get("COMPONENT_ID"));
        // Copying SEQNO_OPERATOR from the seq-no row, rather than restating 0, keeps the constant
        // row paired with its seq-no row.
        zcSchdulerComp_Const.set("SEQNO_OPERATOR",zcSchedulerCompSeqNo.get("SEQNO_OPERATOR"));
        // getDBConstant can throw here, after the component and seq-no rows have already been
        // added to the DataObject.
        zcSchdulerComp_Const.set("CONSTANT",ZCScheduleCompHandler.getDBConstant(value));
        dataObject.addRow(zcSchdulerComp_Const);
        return zcSchedulerComp.get("COMPONENT_ID");
    }

    /**
     * Stores a list under one component, with one seq-no row and one constant row per element and
     * SEQNO_OPERATOR equal to the list index. For example, ["Monday", "Friday"] gives index 0 with
     * code 1002 and index 1 with code 1006. An empty list adds only the component row. A
     * one-element list stores the same rows as addZCSchedulerComp_Const, so it reads back as a
     * single value, not a list.
     */
    public static Object addZCSchedulerComp_CArray(DataObject dataObject,
                                                   List valueList)
        throws DataAccessException, ScheduleConfigureException 
    {
        
        Row zcSchedulerComp = new Row("ZC_Scheduler_Components");
        dataObject.addRow(zcSchedulerComp);
        
        for (int i=0;i<valueList.size();i++) {
            Object value = valueList.get(i);
            
            Row zcSchedulerCompSeqNo = new Row("ZC_Scheduler_Comp_SeqNo");
            zcSchedulerCompSeqNo.set("COMPONENT_ID",zcSchedulerComp.get("COMPONENT_ID"));
            zcSchedulerCompSeqNo.set("SEQNO_OPERATOR",i);
            dataObject.addRow(zcSchedulerCompSeqNo);
            
            Row zcSchdulerComp_Const = new Row("ZC_Scheduler_Comp_Const");
            zcSchdulerComp_Const.set("COMPONENT_ID",zcSchedulerComp.get("COMPONENT_ID"));
            zcSchdulerComp_Const.set("SEQNO_OPERATOR",zcSchedulerCompSeqNo.get("SEQNO_OPERATOR"));
            zcSchdulerComp_Const.set("CONSTANT",ZCScheduleCompHandler.getDBConstant(value));
            dataObject.addRow(zcSchdulerComp_Const);
        }
        
        return zcSchedulerComp.get("COMPONENT_ID");
    }
    
    /**
     * Same layout as addZCSchedulerComp_Const, but the child row goes to ZC_Scheduler_Comp_FC and
     * holds formComponentID unconverted. Because there is no conversion step, no
     * ScheduleConfigureException can arise.
     */
    public static Object addZCSchedulerComp_FC(DataObject dataObject,Long formComponentID)
        throws DataAccessException
    {
        
        Row zcSchedulerComp = new Row("ZC_Scheduler_Components");
        dataObject.addRow(zcSchedulerComp);
        
        Row zcSchedulerCompSeqNo = new Row("ZC_Scheduler_Comp_SeqNo");
        zcSchedulerCompSeqNo.set("COMPONENT_ID",zcSchedulerComp.get("COMPONENT_ID"));
        zcSchedulerCompSeqNo.set("SEQNO_OPERATOR",0);
        dataObject.addRow(zcSchedulerCompSeqNo);
        
        Row zcSchdulerComp_Fc = new Row("ZC_Scheduler_Comp_FC");
        zcSchdulerComp_Fc.set("COMPONENT_ID",zcSchedulerComp.get("COMPONENT_ID"));
        zcSchdulerComp_Fc.set("SEQNO_OPERATOR",zcSchedulerCompSeqNo.get("SEQNO_OPERATOR"));
        zcSchdulerComp_Fc.set("FORM_COMPONENT_ID",formComponentID);
        dataObject.addRow(zcSchdulerComp_Fc);
        
        return zcSchedulerComp.get("COMPONENT_ID");
    }
    /**
     * Builds a component row, a seq-no row and a CDate row, all at SEQNO_OPERATOR 0. It returns
     * the CDate row itself rather than the component ID; the ID is still available from that row's
     * COMPONENT_ID column.
     */
    public static Row createCDateRow(DataObject dataObject) throws DataAccessException {
	Row zcSchedulerComp = new Row("ZC_Scheduler_Components");
	dataObject.addRow(zcSchedulerComp);

	Row zcSchedulerCompSeqNo = new Row("ZC_Scheduler_Comp_SeqNo");
	zcSchedulerCompSeqNo.set("COMPONENT_ID",zcSchedulerComp.get("COMPONENT_ID"));
	zcSchedulerCompSeqNo.set("SEQNO_OPERATOR",0);
	dataObject.addRow(zcSchedulerCompSeqNo);

	Row zcCDateRow = new Row("ZC_Scheduler_CDate");
	zcCDateRow.set("COMPONENT_ID",zcSchedulerComp.get("COMPONENT_ID"));
	// 0 is set directly here instead of being copied from the seq-no row; both rows hold 0.
	zcCDateRow.set("SEQNO_OPERATOR", 0);
	dataObject.addRow(zcCDateRow);
	return zcCDateRow;
    }
}
