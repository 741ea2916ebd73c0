/*
 * Static helpers for notification code. They format a timestamp relative to the current day, read
 * the plan name from the newest transaction row, look up the super-admin's ZUID, and list ZIDs of
 * spaces with status 1. The methods do not call one another and share no state apart from the
 * logger. Only getSpaceIds changes the thread's domain context, and it resets that context before
 * returning.
 */
package com.zoho.creator.notificationcenter;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.sas.ds.SASThreadLocal;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NotificationUtil {
	
	private static Logger out = Logger.getLogger(NotificationUtil.class.getName());
	
	/**
	 * Checks both YEAR and DAY_OF_YEAR in the formatter's time zone. On the first day of a year,
	 * "yesterday" falls on the last day of the previous year, and the YEAR check keeps that case
	 * correct.
	 */
	public static String formatDate(DateFormat dformat, Date dateTime){
		TimeZone userTimeZone = dformat.getTimeZone();
		Calendar dateTimeCal = Calendar.getInstance(userTimeZone);
		dateTimeCal.setTime(dateTime);
		Calendar today = Calendar.getInstance(userTimeZone);
		Calendar yesterday = Calendar.getInstance(userTimeZone);
		yesterday.add(Calendar.DATE, -1);
		// Fixed 12-hour clock with an AM/PM marker, set to the same zone as the day comparison so
		// the printed time matches the day chosen.
		DateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
		timeFormat.setTimeZone(userTimeZone);
		if(dateTimeCal.get(Calendar.YEAR) == today.get(Calendar.YEAR) && dateTimeCal.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)){
			return "Today, " + timeFormat.format(dateTime);
		} else if(dateTimeCal.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) && dateTimeCal.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)){
			return "Yesterday, "  + timeFormat.format(dateTime);
		} else {
			// Anything older than yesterday, or later than today, falls back to the caller's own
			// format.
			return dformat.format(dateTime); 
		}
	}
	
    /**
     * Sorts by TRANSACTION_TIME descending and limits the range to one row, so the PLANNAME comes
     * from the most recent transaction. Returns an empty string when the table has no rows.
     */
    public static String getPlanNumber() throws Exception
    {
        SelectQuery zcTransSelQuery = new SelectQueryImpl(new Table("ZCTransactionDetails"));
        zcTransSelQuery.addSelectColumn(new Column("ZCTransactionDetails","ZCTRANS_ID"));
        zcTransSelQuery.addSelectColumn(new Column("ZCTransactionDetails","PLANNAME"));
        zcTransSelQuery.addSelectColumn(new Column("ZCTransactionDetails","TRANSACTION_TIME"));
        zcTransSelQuery.addSortColumn(new SortColumn(new Column("ZCTransactionDetails","TRANSACTION_TIME"), false));
        zcTransSelQuery.setRange(new Range(1, 1));
        DataObject zcTransDo = DataAccess.get(zcTransSelQuery);
        Row planDetailsRow = zcTransDo.getRow("ZCTransactionDetails");
        if(planDetailsRow != null){
        	String planNo = (String) planDetailsRow.get("PLANNAME");
            return planNo;
        }else{
        	return "";
        }
    }
    
    /**
     * Returns the ZUID of the first MyUsers row whose ROLE matches the super-admin role value, or
     * null when no row matches.
     */
    public static Long getSuperAdminZuid() throws Exception{
    	
    	SelectQuery userQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
    	userQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
    	userQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
        Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue(), 0);
        userQuery.setCriteria(criteria);
        DataObject zcTransDo = DataAccess.get(userQuery);
        Row myUsersRow = zcTransDo.getRow("MyUsers");
        if(myUsersRow != null){
        	return (Long) myUsersRow.get("ZUID");
        }else{
        	return null;
        }
    }
	/**
	 * Switches the thread to the "public" domain before querying. The result is ZIDs joined to
	 * Spaceids on CREATOR_USER_ID, filtered to STATUS 1 and sorted ascending. Any failure is
	 * logged rather than thrown, so the caller gets whatever was collected before the failure,
	 * possibly an empty list.
	 */
	public static List<Long> getSpaceIds() {

		List<Long> list = new ArrayList<>();
		try {

			SASThreadLocal.setThreadLocalForDomain("public");
			SelectQuery query = new SelectQueryImpl(Table.getTable("Creator_Zids"));

			query.addSelectColumn(Column.getColumn("Creator_Zids", "ZID"));
			query.addJoin(new Join(new Table("Creator_Zids"), new Table("Spaceids"), new String[] { "CREATOR_USER_ID" },
					new String[] { "CREATOR_USER_ID" }, 2));
			query.addSortColumn(new SortColumn("Creator_Zids", "ZID", true));
			query.setCriteria(ZCCriteria.get(new Column("Spaceids", "STATUS"), 1, 0));
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query);) {

				while (zcDataSet.next()) {

					// Index 1 is the only selected column, ZID.
					list.add((Long) zcDataSet.getValue(1));
				}
			}
		} catch (Exception e) {
			out.log(Level.SEVERE, "EXCEPTION WHILE FETCHING ZID LIST", e);
		} finally {
			try {
				// Clears the thread-local on every path, including failures, so later work on this
				// thread does not run under the "public" domain.
				SASThreadLocal.setThreadLocal(null);
			} catch (Exception e) {
				out.log(Level.SEVERE, "EXCEPTION OCCURRED ", e);
			}
		}
		return list;
	}
}
