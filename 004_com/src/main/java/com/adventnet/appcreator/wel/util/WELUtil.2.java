package com.adventnet.appcreator.wel.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.wel.exception.PathValidationException;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.welobj.IteratorTask;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WELUtil {

	/**
	 * PATHID and REASON_FOR_PATHFAILURE are keys in the path lookups' returnHash. 1001 to 1003 are
	 * the values stored under the reason key.
	 */
	public static final Integer PATHID				= 1;
	
	public static final Integer REASON_FOR_PATHFAILURE 					= 1000;
	
	public static final Integer NOPATHEXISTS							= 1001;
	
	public static final Integer NO_ONO_ONE_PATHEXISTS					= 1002;
	
	public static final Integer MORE_THAN_ONE_PATHEXISTS				= 1003;

	/**
	 * Returns -1 when the name matches nothing. A null operator throws NullPointerException.
	 */
	public static int getUrlOperatorInt (String operator) {
		int toReturnInt = -1;

        if (operator.equalsIgnoreCase("getWebData")) {
            toReturnInt = 271;
        } else if (operator.equalsIgnoreCase("getUrl")) {
            toReturnInt = 281;
        } else if (operator.equalsIgnoreCase("postUrl")) {
            toReturnInt = 282;
        } else if (operator.equalsIgnoreCase("multipartPost")) {
            toReturnInt = 283;
        } else if (operator.equalsIgnoreCase("postUrlData")) {
        	toReturnInt = 300;
        } else if (operator.equalsIgnoreCase("encodeUrl")) {
            toReturnInt = 286;
        }
        if (toReturnInt < 0) {
            // When no fixed name matches, this does a reverse lookup in invokeURLOperatorVsVal,
            // whose values are operator names and whose keys are the codes. The key's string form
            // is parsed as the int.
            Object invokeUrlOperator = checkIgnoreCaseHashVal(WorkEngineUtil.invokeURLOperatorVsVal, operator);
            if(invokeUrlOperator != null) {
                toReturnInt = new Integer(invokeUrlOperator.toString());
            }
        }
        return toReturnInt;
	}

    /**
     * Returns the key whose value's toString equals val ignoring case. If several match, the last
     * one in iteration order wins. A null value ends the scan through the catch, which returns
     * whatever was found before it.
     */
    private static Object checkIgnoreCaseHashVal(Map valMap, String val) {
        Object returnVal = null;
        Set keys = valMap.keySet();
        try {
            Iterator itr = keys.iterator();
            while (itr.hasNext()) {
                Object key = itr.next();
                Object originalVal = valMap.get(key);
                String valStr = originalVal.toString();
                if (valStr.equalsIgnoreCase(val)) {
                    returnVal = key;
                }
            }
        }
        catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception in checkIgnoreCaseHashVal ", ex);
        }
        return returnVal;
    }

	/**
	 * Returns -1 for any name not listed. Matching ignores case.
	 */
	public static int getMapOperatorInt(String operator){
	int toReturnInt = -1;
		if (operator.equalsIgnoreCase("get")) {
			toReturnInt = 246;
		} else if (operator.equalsIgnoreCase("size")) {
			toReturnInt = 247;
		} else if (operator.equalsIgnoreCase("containKey")) {
			toReturnInt = 249;
		} else if (operator.equalsIgnoreCase("containValue")) {
			toReturnInt = 250;
		} else if (operator.equalsIgnoreCase("keys")) {
			toReturnInt = 251;
		} else if (operator.equalsIgnoreCase("isEmpty")) {
			toReturnInt = 262;
		} else if (operator.equalsIgnoreCase("remove")) {
			toReturnInt = 284;
		}

		return toReturnInt;		
	}

	public static int getXmlOperatorInt (String operator){

		int toReturnInt = -1;

		if (operator.equalsIgnoreCase("executeXPath")) {
			toReturnInt = 276;
		}

		return toReturnInt;
	}
	public static boolean isIntegralAggOperator (int operator){
		switch (operator){
		case 59:
		case 60:
			return true;
		default:
			return false;
		}
	}



	/**
	 * Only all-upper or all-lower prefixes match, so "MINUTE" and "min" give 5 but "Month" gives
	 * -1.
	 */
	public static int getTimeUnitInt(String timeUnit){

		if(timeUnit.startsWith("MONTH") || timeUnit.startsWith("month")){
			return 9;
		}
		else if(timeUnit.startsWith("WEEK") || timeUnit.startsWith("week")){
			return 8;
		}
		else if(timeUnit.startsWith("DAY") || timeUnit.startsWith("day")){
			return 7;
		}
		else if(timeUnit.startsWith("HOUR") || timeUnit.startsWith("hour")){
			return 6;
		}
		else if(timeUnit.startsWith("MIN") || timeUnit.startsWith("min")){
			return 5;
		}
		else if(timeUnit.startsWith("SEC") || timeUnit.startsWith("sec")){
			return 4;
		}
		else{
			return -1;
		}

	}


	/**
	 * Collects NAME from every Templates row, in the order the persistence layer returns them.
	 */
	private static ArrayList getAllTaskNames()
			throws DataAccessException {
		ArrayList taskNamesList = new ArrayList();
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Templates"));
		selectQuery.addSelectColumn(new Column("Templates","TEMPLATE_ID"));
		selectQuery.addSelectColumn(new Column("Templates","NAME"));
		DataObject tasksDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Iterator tasksIterator = tasksDO.get("Templates","NAME");
		while(tasksIterator.hasNext()) {
			String taskName = (String)tasksIterator.next();
			taskNamesList.add(taskName);
		}
		
		return taskNamesList;
	}
	
	/**
	 * Converts a given Date String into acceptable Standard Date format
	 * @param dateStr
	 * @return String[] {dateStr(with space, trim and lower case characters), dateFormat Ex: dd-MMM-yyyy}
	 * @throws ParseException
	 */
	public static String[] processDateString(String dateStr) throws ParseException {
		String timeFmt = "";
		boolean isDateTime = false;
		String dateFmt = "";
		//collapse extra white spaces and normalize '.', '-' and '/' separators to '-'
		dateStr = dateStr.trim().toLowerCase().replaceAll("(\\s){2,}", " ").replaceAll("(\\s)?(\\.|-|/)(\\s)?", "-");
		String monthFmt = "MM";
		String yearFmt = "yy";
		
		//to handle time component
		
		if(dateStr.contains(":")) {
			isDateTime = true;
			dateStr = dateStr.replaceAll("(\\s)?:(\\s)?", ":");
			if(dateStr.endsWith("am") || dateStr.endsWith("pm")) {
				dateStr = dateStr.replace(" am","am");
				dateStr = dateStr.replace(" pm","pm");
				// A trailing am/pm is joined to the time so that "10:30:00 pm" becomes
				// "10:30:00pm" and fits "hh:mm:ssa". Both time formats require seconds, so a value
				// with only hh:mm fails when it is later parsed with this format.
				timeFmt = " hh:mm:ssa";
			}
			else {
				timeFmt = " HH:mm:ss";
			}
		}
		
		
		
		// The first run of 3 to 9 letters is taken as the month name, and replaceAll drops the
		// spaces around it. Example: "12 january 2010" becomes "12january2010" with format
		// "ddMMMMyyyy". "am" and "pm" are too short to match.
		Pattern pattern = Pattern.compile("(\\s)?[a-z]{3,9}(\\s)?");
		Matcher matcher = pattern.matcher(dateStr);
		if (matcher.find()){
			String month = matcher.group().trim();
			dateStr = dateStr.replaceAll("(\\s)?[a-z]{3,9}(\\s)?",month);
			if(month.length() == 3) {
				 monthFmt = "MMM";
			}
			else {
				 monthFmt = "MMMM";
			}
		}
		
		//regex : \d{4}
		if(dateStr.matches(".*\\d{4}.*")){
			yearFmt = "yyyy";
		}
		
		// The first pattern that matches wins. An all-numeric "05/01/2010" is read month-first as
		// "MM-dd-yyyy", never as day-first.
		if(dateStr.contains("-")) {
			//regex :  \d{1,2}(-)[a-z]{3,9}(-)\d{2,4}.*
            if(dateStr.matches("\\d{1,2}(-)[a-z]{3,9}(-)\\d{2,4}.*")){
            	dateFmt = "dd-"+monthFmt+"-"+yearFmt+timeFmt;
            }
            else if(dateStr.matches("\\d{1,2}-\\d{1,2}-\\d{2,4}.*")){
            	dateFmt = "MM-dd-"+yearFmt+timeFmt;
            }
            else if(dateStr.matches("[a-z]{3,9}-\\d{1,2}-\\d{2,4}.*")){
            	dateFmt = monthFmt+"-dd-"+yearFmt+timeFmt;
            }
            else if(dateStr.matches("\\d{4}-([a-z]{3,9}|\\d{1,2})-\\d{1,2}.*")){
            	dateFmt = "yyyy-"+monthFmt+"-dd"+timeFmt;
            }
			else{
				throw new ParseException("Unparsable Date \""+dateStr+"\"",0);
			}
		}
		else if(dateStr.contains(",")) {
			dateStr = dateStr.replaceAll("(\\s)?,(\\s)?", ",");
            //regex : [a-z]{3,9}\d{1,2},\d{2,4}.*
            if(dateStr.matches("[a-z]{3,9}\\d{1,2},\\d{2,4}.*")){
            	dateFmt = monthFmt+"dd,"+yearFmt+timeFmt;
            }
            else if(dateStr.matches("\\d{1,2}[a-z]{3,9},\\d{2,4}.*")){
            	dateFmt = "dd"+monthFmt+","+yearFmt+timeFmt;
            }
            else if(dateStr.matches("\\d{4}[a-z]{3,9},\\d{1,2}.*")){
            	dateFmt = "yyyy"+monthFmt+",dd"+timeFmt;
            }
            else if(dateStr.matches("[a-z]{3,9}\\d{4},\\d{1,2}.*")){
            	dateFmt = monthFmt+"yyyy,dd"+timeFmt;
            }
			else{
				throw new ParseException("Unparsable Date \""+dateStr+"\"",0);
			}
		}
		else if(dateStr.matches("\\d{1,2}[a-z]{3,9}\\d{2,4}.*")) {
			dateFmt = "dd"+monthFmt+yearFmt+timeFmt;
		}
		else if(dateStr.matches("\\d{4}[a-z]{3,9}\\d{1,2}.*")) {
			dateFmt = "yyyy"+monthFmt+"dd"+timeFmt;
		}
		else {
			throw new ParseException("Unparsable Date \""+dateStr+"\"",0);
		}
		
		String[] dTimeStrANDFmt = new String[2];
		dTimeStrANDFmt[0] = dateStr;
		dTimeStrANDFmt[1] = dateFmt;
		
		return dTimeStrANDFmt;
	}
	

	/**
	 * True whenever a ':' appears anywhere in the constant.
	 */
	public static Boolean isTimeComponent(String datetimeConst) throws Exception{
		if(datetimeConst.indexOf(":") != -1){
			return true;
		} 
		else {
			return false;
		}
	}
	
	
	public static Timestamp getDateFromConstant(String datetimeConst, String format, Long appID ) throws Exception{

		DateFormat formatter;
		Date date;
		formatter = new SimpleDateFormat(format);
		date = formatter.parse(datetimeConst);

		// Only a value containing ':' is converted to the app's time zone. A date-only value keeps
		// the midnight that SimpleDateFormat parsed in the JVM default zone.
		if(datetimeConst.contains(":")) {
			ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appID,null,null);
			Timestamp executionDateObj = (Timestamp)clientObject.getConvertedTimeZone((new Timestamp(date.getTime())),true);
			return executionDateObj;
		}else {
			return new Timestamp(date.getTime());
		}

	}

	
	public static java.sql.Timestamp getDateFromConstant(String datetimeConst, int lineNO, Long appID)
			throws Exception {
		// Passes isTimeComp false, so a value whose time is midnight skips the time zone
		// conversion.
		return getDateFromConstant(datetimeConst, lineNO, appID, Boolean.valueOf(false));
	}
	
	
	public static java.sql.Timestamp getDateFromConstant(String datetimeConst, int lineNO,Long appID, Boolean isTimeComp)
			throws Exception {
		
		Hashtable month = new Hashtable();
		java.sql.Timestamp t;
		int yearInt = 0;
		int monthInt = 0;
		int dayInt = 0;
		int hourInt = 0;
		int minInt = 0;
		int secInt = 0;
		// Months are zero-based to suit the deprecated Timestamp constructor below, which also
		// takes the year minus 1900. For example, "mar" maps to 2.
		month.put("jan", new Integer(0));
		month.put("feb", new Integer(1));
		month.put("mar", new Integer(2));
		month.put("apr", new Integer(3));
		month.put("may", new Integer(4));
		month.put("jun", new Integer(5));
		month.put("jul", new Integer(6));
		month.put("aug", new Integer(7));
		month.put("sep", new Integer(8));
		month.put("oct", new Integer(9));
		month.put("nov", new Integer(10));
		month.put("dec", new Integer(11));

		// Quotes and the "-CONST" marker are removed before splitting. What remains must read
		// day-month name-year, for example "5-mar-yyyy" or "5-mar-yyyy 14:30[:ss]".
		datetimeConst = datetimeConst.replaceAll("'", "");
		datetimeConst = datetimeConst.replaceAll("-CONST", "");

		int index = datetimeConst.indexOf("-");

		String str = datetimeConst.substring(0, index).trim();
		dayInt = Integer.parseInt(str);
		datetimeConst = datetimeConst.substring(index+1).trim();

		index = datetimeConst.indexOf("-");
		str = datetimeConst.substring(0, index).trim();
		datetimeConst = datetimeConst.substring(index+1).trim();

		if (month.get(str.toLowerCase()) != null) {
			monthInt = ((Integer) (month.get(str.toLowerCase()))).intValue();
		}
		else {
			throw new WELParserException(
					lineNO,"Error at Line No : "+lineNO+" Invalid month "+"\nDate Format : "+"dd-mmm-yyyy");
		}

		// The year ends at a '+' if there is one, otherwise at the first space. If there is
		// neither, the rest is the year and the time stays 00:00:00. After that separator, an
		// "hh:mm" part with a ':' must follow.
		index = datetimeConst.indexOf("+");

		if (index == -1) {
			index = datetimeConst.indexOf(" ");
		}
		if (index != -1) {
			str = datetimeConst.substring(0, index).trim();
			datetimeConst = datetimeConst.substring(index+1).trim();
			
			yearInt = Integer.parseInt(str);

			index = datetimeConst.indexOf(":");
			str = datetimeConst.substring(0, index).trim();
			datetimeConst = datetimeConst.substring(index+1).trim();

			hourInt = Integer.parseInt(str);

			if(str == ""){
				throw new WELParserException(
								lineNO,"Error at Line No : "+lineNO+" Invalid time "+"\nTime Format : hh:mm or hh:mm:ss");
			}

			index = datetimeConst.indexOf(":");

		if(index==-1)
			{
			minInt = Integer.parseInt(datetimeConst);
			}

		else
			{

			str = datetimeConst.substring(0, index).trim();
				datetimeConst = datetimeConst.substring(index+1).trim();
			minInt = Integer.parseInt(str);
			str = datetimeConst.trim();

			secInt = Integer.parseInt(str);
			}

		}/*end of if*/
		else {
			yearInt = Integer.parseInt(datetimeConst.trim());
		}
		
		if(!isValidDate(dayInt, monthInt, yearInt)){
			throw new WELParserException(lineNO,"Error at Line No : "+lineNO+" Invalid Date "+"\nVerify that the format is "+"Date Format : dd-mmm-yyyy");
		}
		if(hourInt > 23){
			throw new WELParserException(lineNO,"Error at Line No : "+lineNO+" Invalid Time:hours(hh) should be 0 - 23 only.Verify you have given the time in the Format : hh:mm or hh:mm:ss");
		}
		if(minInt > 59){
			throw new WELParserException(lineNO,"Error at Line No : "+lineNO+" Invalid Time:minutes(mm) should be 0 - 59 only.Verify you have given the time in the Format : hh:mm or hh:mm:ss");
		}
		if(secInt > 59){
			throw new WELParserException(lineNO,"Error at Line No : "+lineNO+" Invalid Time:seconds(ss) should be 0 - 59 only.Verify you have given the time in the Format : hh:mm or hh:mm:ss");
		}
		t = new java.sql.Timestamp(yearInt-1900,monthInt,dayInt,hourInt,minInt,secInt,0);
		// Only values with a time, or callers passing isTimeComp, get the app's time zone
		// conversion. An explicit "00:00:00" with isTimeComp false is treated as a plain date.
		if(hourInt !=0 || minInt != 0 || secInt != 0 || isTimeComp){  
			//It contains time component
		 ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appID,null,null);
		 t = (java.sql.Timestamp)clientObject.getConvertedTimeZone(t,true);
		}
		return t;

	}

	public static void addToWorkflowContextHash(
			HashMap workflowContextHash, String tableName, List selectedColList, List pkList)
					throws Exception {

		// An existing list is appended to in place, so it needs no re-put. A new list is stored
		// under tableName.
		Object hashObject = workflowContextHash.get(tableName);
		if (hashObject != null) {
			List wfColsList = (List) hashObject;
			wfColsList = addToColumnsList(wfColsList, selectedColList, pkList);
		}
		else {
			List wfColsList = new ArrayList();
			wfColsList = addToColumnsList(wfColsList, selectedColList, pkList);
			workflowContextHash.put(tableName, wfColsList);
		}
	}

	/**
	 * The month is the zero-based index from the table above, so 3, 5, 8 and 10 are the 30-day
	 * months and 1 is February. Only upper bounds on the day are checked here.
	 */
	private static boolean isValidDate(int day, int month, int year){

		switch(month){
			case 3:case 5:case 8:case 10:	if(day>30){
										return false;
									}
									break;
			case 1:					if(((year%4 == 0)&&((year % 100 != 0)||(year % 1000 == 0)))){
										if(day > 29){
											return false;
										}
									}
									else{
										if(day > 28){
											return false;
										}
									}
									break;
			default:				if(day > 31){
										return false;
									}
		}
		return true;
	}

	/**
	 * Appends every selected column in order and keeps duplicates. The same list that was passed
	 * in is returned.
	 */
	private static List addToColumnsList(List colList, List selectedColList, List pkList){

		boolean isPK = false;

		for (int i=0; i<selectedColList.size(); i++) {
			String selColumn = (String) selectedColList.get(i);
			colList.add(selColumn);
		}
		return colList;
	}

	private static boolean doesPathExist(String originTable, String destinationTable,  Hashtable returnHash) throws DataAccessException, PathValidationException{

		Column c = new Column("Fk_Paths","PATH_ORIGIN_TABLE");
		Criteria ct = new Criteria(c,originTable,0);
		Criteria ct2 = ct.and(new Column("Fk_Paths","PATH_DESTINATION_TABLE"),destinationTable, 0);

		DataObject path_PersDataObject = WELPersistenceUtil.get("Fk_Paths",ct2,false);

		// Exactly one matching path stores its PATH_ID under PATHID. More than one records
		// MORE_THAN_ONE_PATHEXISTS and throws with every PATH_ID. None records NOPATHEXISTS and
		// returns false.
		if(path_PersDataObject.size("Fk_Paths") == 1){

			returnHash.put(PATHID,path_PersDataObject.getRow("Fk_Paths").get("PATH_ID"));
			return true;
		}
		else if(path_PersDataObject.size("Fk_Paths") > 1){
			returnHash.put(REASON_FOR_PATHFAILURE, MORE_THAN_ONE_PATHEXISTS);
			List pathIDList = new ArrayList();
			Iterator itr = path_PersDataObject.get("Fk_Paths","PATH_ID");
			while(itr.hasNext()){
				pathIDList.add(itr.next());
			}
			throw PathValidationException.createException("PV1000",destinationTable,originTable,pathIDList);
		}
		returnHash.put(REASON_FOR_PATHFAILURE, NOPATHEXISTS);
		return false;
	}

	private static boolean doesPathExist_Ignore_Ambiguity(String originTable, String destinationTable,  Hashtable returnHash) throws DataAccessException{

		Column c = new Column("Fk_Paths","PATH_ORIGIN_TABLE");
		Criteria ct = new Criteria(c,originTable,0);
		Criteria ct2 = ct.and(new Column("Fk_Paths","PATH_DESTINATION_TABLE"),destinationTable, 0);

		DataObject path_PersDataObject = WELPersistenceUtil.get("Fk_Paths",ct2,false);

		// Any number of matching paths is accepted, and the PATH_ID of the row getRow returns is
		// used.
		if(path_PersDataObject.size("Fk_Paths") > 0){

			returnHash.put(PATHID,path_PersDataObject.getRow("Fk_Paths").get("PATH_ID"));
			return true;
		}

		returnHash.put(REASON_FOR_PATHFAILURE, NOPATHEXISTS);
		return false;
	}


		/**
		 * The parameter order is destination then origin, but the path lookup takes origin first.
		 * doesPathExist throws when more than one path exists, so at least one path is known here.
		 */
		private static boolean doesOneToOnePathExist(String destinationTable, String originTable, Hashtable returnHash) throws PathValidationException, DataAccessException{
	
			//first check whether it is a path
			if(!WELUtil.doesPathExist(originTable,destinationTable,returnHash)){
				return false;
			}
	
			//second check it is a one-to-one path
			SortedMap tempMap = getPathBasedOnLength(originTable, destinationTable);
			SortedMap pathsWithLength=Collections.synchronizedSortedMap(new TreeMap());
	
			//get the shortest path
			Integer key =(Integer) tempMap.firstKey();
			// Each pointer on the shortest path must have IS_POINTER_UNIQUE true. The first one
			// that does not records NO_ONO_ONE_PATHEXISTS and returns false.
			Row pathRow = (Row)tempMap.remove(key);
	
				// get pointers in this path
			DataObject daO = WELPersistenceUtil.get("Pointers_In_Path",pathRow,false);
			//check whether all the pointers in this path is UNIQUE
			Iterator itn = daO.getRows("Pointers_In_Path");
			boolean isOneToOne;
			while(itn.hasNext()){
				Row pointerInPath = (Row)itn.next();
				Long pointerID = (Long)pointerInPath.get("POINTER_ID");
	
				Row fk_PointerRow = new Row("Fk_Pointers");
				fk_PointerRow.set("POINTER_ID",pointerID);
				DataObject daO2 = WELPersistenceUtil.get("Fk_Pointers",fk_PointerRow,false);
				Row newFk_PointerRow = daO2.getRow("Fk_Pointers");
	
				isOneToOne = (Boolean)newFk_PointerRow.get("IS_POINTER_UNIQUE");
	
				if(!isOneToOne){
					returnHash.put(REASON_FOR_PATHFAILURE, NO_ONO_ONE_PATHEXISTS);
					return false;
				}
			}
		returnHash.put(PATHID, pathRow.get("PATH_ID"));
		return true;
	}

	//returns the paths between the Tables keyed and sorted by their Length
	private static SortedMap getPathBasedOnLength(String originTable, String destinationTable) throws DataAccessException{

		SortedMap pathsWithLength=Collections.synchronizedSortedMap(new TreeMap());
		Column c = new Column("Fk_Paths","PATH_ORIGIN_TABLE");
		Criteria ct = new Criteria(c,originTable,0);
		Criteria ct2 = ct.and(new Column("Fk_Paths","PATH_DESTINATION_TABLE"),destinationTable, 0);

		DataObject path_PersDataObject = WELPersistenceUtil.get("Fk_Paths",ct2,false);

		Iterator returnIterator= path_PersDataObject.getRows("Fk_Paths",ct2);

		Iterator its = returnIterator;
		while(its.hasNext()){
			Row nextRow = (Row)its.next();
			Integer pathLength = (Integer)nextRow.get("PATH_LENGTH");
			// A TreeMap holds one row per length, so a later path of equal length replaces an
			// earlier one. firstKey is the shortest.
			pathsWithLength.put(pathLength, nextRow);

		}
		return pathsWithLength;
	}

	/**
	 * This method checks whether the given collection Name is in the table list
	 * of any iterator task in the given context list
	 * returns true - if the give coll name is comming in an iterator chain
	 * returns false - if the give coll name not coming in the iterator chain
	 * @param collName
	 * @param collIteratTaskContextList
	 */
	public static boolean checkIfCollColumnIsDeterminable(String collName, List collIteratTaskContextList) throws Exception{

		boolean toReturn = false;

		int i = collIteratTaskContextList.size()-1;

		int j=0;

		// Scans every iterator task from last to first, and a match in any of them gives true. The
		// table name comparison is case-sensitive, and an empty context list gives false.
		while(i >=0 )
		{
			IteratorTask iteratTask=(IteratorTask) collIteratTaskContextList.get(i) ;

			List iteratTaskContextList= iteratTask.getIteratorTaskList();

				for( int k=0; k<iteratTaskContextList.size();k++) {
					String tableName = (String) iteratTaskContextList.get(k);
					if(collName.equals(tableName))
					{
						toReturn =true;
					}
				}

			i--;
			j++;
		}

		return toReturn;
	}

	/**
	 * It is used only inside methods, so being initialised after the other static fields does no
	 * harm.
	 */
	private static Logger logger = Logger.getLogger(WELUtil.class.getName());

    }
