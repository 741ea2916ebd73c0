/*
 * Provides static helpers for the notification center: a relative date label for display, and
 * three database reads. The reads return the plan name of the newest transaction, the ZUID of a
 * super-admin user, and the ZIDs of Creator_Zids rows joined to Spaceids rows filtered on STATUS.
 * getPlanNumber and getSuperAdminZuid pass query exceptions to the caller, while getSpaceIds logs
 * failures and always returns a list. getSpaceIds switches the SAS thread-local to the "public"
 * domain for its query and leaves it set to null afterwards.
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
	 * Compares dates in the formatter's own time zone. A moment on the current calendar day gives
	 * "Today, " plus a 12-hour time such as "09:05 PM", and one on the previous day gives
	 * "Yesterday, " plus that time. Anything else uses dateFormat's full pattern. Both YEAR and
	 * DAY_OF_YEAR must match, so the same day in a different year is not labelled today.
	 */
	public static String formatDate(DateFormat dateFormat, Date dateTime) {

		TimeZone userTimeZone = dateFormat.getTimeZone();

		Calendar calendar = Calendar.getInstance(userTimeZone);
		calendar.setTime(dateTime);

		Calendar today = Calendar.getInstance(userTimeZone);
		Calendar yesterday = Calendar.getInstance(userTimeZone);
		// Adding -1 day rolls across month and year borders, so on 1 January yesterday is 31
		// December of the prior year, which the YEAR check then matches.
		yesterday.add(Calendar.DAY_OF_MONTH, -1);

		// Built fresh on each call and set to the user's zone, so the time part agrees with the
		// day comparison below.
		DateFormat timeFormatter = new SimpleDateFormat("hh:mm aa");
		timeFormatter.setTimeZone(userTimeZone);

		if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {

			return ("Today, "+ timeFormatter.format(dateTime));
		} else if (calendar.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
			return ("Yesterday, "+ timeFormatter.format(dateTime));
		}

		return dateFormat.format(dateTime);
	}



	public static String getPlanNumber() throws Exception{

		SelectQuery	zcTransSelQuery = new SelectQueryImpl(new Table("ZCTransactionDetails"));
		zcTransSelQuery.addSelectColumn(new Column("ZCTransactionDetails", "ZCTRANS_ID"));
		zcTransSelQuery.addSelectColumn(new Column("ZCTransactionDetails", "PLANNAME"));
		zcTransSelQuery.addSelectColumn(new Column("ZCTransactionDetails", "TRANSACTION_TIME"));
		// false sorts TRANSACTION_TIME descending and Range(1, 1) keeps just the first row, so
		// only the newest transaction is read. If no row exists, the method returns an empty
		// string.
		zcTransSelQuery.addSortColumn(new SortColumn(new Column("ZCTransactionDetails", "TRANSACTION_TIME"), false));
		zcTransSelQuery.setRange(new Range(1, 1));
		DataObject zcTransDo = DataAccess.get((SelectQuery) zcTransSelQuery);
		
		Row planDetailsRow = zcTransDo.getRow("ZCTransactionDetails");
		if(planDetailsRow != null) {
			String planNo = (String)planDetailsRow.get("PLANNAME");
			return planNo;
		}
		else {
			return "";
		}
	}

	/**
	 * Filters MyUsers on ROLE against the super-admin role value. Returns the ZUID of the first
	 * row the DataObject yields, or null when no row matches.
	 */
	public static Long getSuperAdminZuid() throws Exception{

		SelectQuery adminZuidSelQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		adminZuidSelQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
		adminZuidSelQuery.addSelectColumn(new Column("MyUsers", "ZUID"));

		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue(), 0);

		adminZuidSelQuery.setCriteria(criteria);

		DataObject zcTransDo = DataAccess.get((SelectQuery) adminZuidSelQuery);
		Row myUsersRow = zcTransDo.getRow("MyUsers");

		if(myUsersRow != null) {
			Long zuid = (Long) myUsersRow.get("ZUID");
			return zuid;
		}
		return null;
	}
	
	
	
	
	
	public static List<Long> getSpaceIds(){

				  List<Long> list = new ArrayList<>();
				  try {
					  // Sets the thread's SAS domain to "public" before querying. The finally
					  // block resets it to null whether or not the query succeeds.
					  SASThreadLocal.setThreadLocalForDomain("public");
	                  SelectQuery query = (SelectQuery)(new SelectQueryImpl(Table.getTable("Creator_Zids")));
	                  query.addSelectColumn(Column.getColumn("Creator_Zids", "ZID"));
	                  query.addJoin(new Join(new Table("Creator_Zids"), new Table("Spaceids"), new String[]{"CREATOR_USER_ID"}, new String[]{"CREATOR_USER_ID"}, 2));
	                  query.addSortColumn(new SortColumn("Creator_Zids", "ZID", true));
	                  query.setCriteria(ZCCriteria.get(new Column("Spaceids", "STATUS"), 1, 0));
	
	                  // try-with-resources closes the dataset even when reading fails. getValue(1)
	                  // is ZID, the only selected column.
	                  try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)){
	                      while(zcDataSet.next()){
	                          list.add((Long)zcDataSet.getValue(1));
	                      }
	                  }
	              } catch (Exception e) {
	                  // The error is only logged. The list is still returned, holding whatever
	                  // ZIDs were read before the exception, possibly none.
	                  out.log(Level.SEVERE, "EXCEPTION WHILE FETCHING ZID LIST", e);
	              } finally{
	                  try {

	                      SASThreadLocal.setThreadLocal(null);
	                  } catch (Exception what) {
	                      out.log(Level.SEVERE, "EXCEPTION OCCURRED ", what);
	                  }

	              }
	              return list;
	}
	







	
}
