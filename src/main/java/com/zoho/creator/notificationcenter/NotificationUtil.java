/*
 * Static helpers for the notification center. They format dates relative to today and look up the
 * latest plan name, the super admin's ZUID and the ids of spaces whose workspace is created. They
 * also pass calls through to NotificationCenter and the WMS properties. Each database helper
 * builds its own SelectQuery. getPlanNumber and getSuperAdminZuid read the first returned row and
 * let query errors propagate. getSpaceIds switches the thread to the public domain, logs errors
 * instead of throwing, returns whatever ids it collected and always clears the thread local
 * afterwards.
 */
package com.zoho.creator.notificationcenter;

import com.adventnet.appcreator.util.SpaceUtil;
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
import com.zoho.creator.notificationcenter.notificationstorage.notification.NotificationPreference;
import com.zoho.creator.util.CoreUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NotificationUtil {
	private static Logger out = Logger.getLogger(NotificationUtil.class.getName());
	/**
	 * Loaded once at class load, so later property changes are not seen through getWmsPrdCode.
	 */
	private static Map<String, String> wmsProperties = CoreUtils.getInstance().getWmsProperties();

	public static String formatDate(DateFormat dateFormat, Date dateTime) {
		// Days are compared in the formatter's time zone rather than the JVM default. With a
		// UTC+5:30 zone, 20:00 UTC is 01:30 on the next local day and, if that is the current
		// local date, prints "Today, 01:30 AM".
		TimeZone userTimeZone = dateFormat.getTimeZone();
		Calendar calendar = Calendar.getInstance(userTimeZone);
		calendar.setTime(dateTime);

		Calendar today = Calendar.getInstance(userTimeZone);
		// Stepping back one day through Calendar rolls the year as well, so on 1 January a date of
		// 31 December of the previous year still matches as yesterday.
		Calendar yesterday = Calendar.getInstance(userTimeZone);
		yesterday.add(Calendar.DATE, -1);

		// The 12-hour "hh" pattern gives 01 to 12 with an AM/PM marker in the default locale, and
		// it gets the same zone as dateFormat so both branches agree.
		DateFormat timeFormatter = new SimpleDateFormat("hh:mm aa");
		timeFormatter.setTimeZone(userTimeZone);
		if ((calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR))) {
			return "Today, " + timeFormatter.format(dateTime);
		} else if (calendar.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
				&& calendar.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
			return "Yesterday, " + timeFormatter.format(dateTime);
		} else {
			return dateFormat.format(dateTime);
		}
	}

	public static String getPlanNumber() throws Exception {
		SelectQuery zcTransSelQuery = new SelectQueryImpl(new Table("ZCTransactionDetails"));
		zcTransSelQuery.addSelectColumn(new Column("ZCTransactionDetails", "ZCTRANS_ID"));
		zcTransSelQuery.addSelectColumn(new Column("ZCTransactionDetails", "PLANNAME"));
		zcTransSelQuery.addSelectColumn(new Column("ZCTransactionDetails", "TRANSACTION_TIME"));
		// Sorting by TRANSACTION_TIME descending with a one-row range picks the most recent
		// transaction; with no transactions the method returns "".
		zcTransSelQuery.addSortColumn(new SortColumn(new Column("ZCTransactionDetails", "TRANSACTION_TIME"), false));
		zcTransSelQuery.setRange(new Range(1, 1));
		DataObject zcTransDo = DataAccess.get(zcTransSelQuery);
		Row planDetailsRow = zcTransDo.getRow("ZCTransactionDetails");
		if (planDetailsRow != null) {
			String planNo = (String) planDetailsRow.get("PLANNAME");
			return planNo;
		}
		return "";
	}

	public static Long getSuperAdminZuid() throws Exception {
		SelectQuery userQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		userQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
		userQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
		// Only users with the super admin role match; when none exists the method returns null, so
		// callers must handle a null ZUID.
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue(), 0);
		userQuery.setCriteria(criteria);
		DataObject zcTransDo = DataAccess.get(userQuery);
		Row myUsersRow = zcTransDo.getRow("MyUsers");
		if (myUsersRow != null) {
			return ((Long) myUsersRow.get("ZUID"));
		}
		return null;
	}

	public static List<Long> getSpaceIds() {
		List<Long> list = new ArrayList<Long>();
		try {
			// The query runs in the public domain, and the finally block resets the thread local
			// even when the query fails, so later work on this thread is not left in that domain.
			SASThreadLocal.setThreadLocalForDomain("public");
			SelectQuery query = new SelectQueryImpl(Table.getTable("Creator_Zids"));
			query.addSelectColumn(Column.getColumn("Creator_Zids", "ZID"));
			// The join on CREATOR_USER_ID lets the criteria filter on Spaceids.STATUS, keeping
			// only ZIDs whose space is WORKSPACE_CREATED, returned in ascending order.
			query.addJoin(new Join(new Table("Creator_Zids"), new Table("Spaceids"), new String[] { "CREATOR_USER_ID" }, new String[] { "CREATOR_USER_ID" },
					2));
			query.addSortColumn(new SortColumn("Creator_Zids", "ZID", true));
			query.setCriteria(ZCCriteria.get(new Column("Spaceids", "STATUS"), SpaceUtil.WORKSPACE_CREATED, 0));
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
				while (zcDataSet.next()) {
					// Index 1 is the only selected column, ZID.
					list.add((Long) zcDataSet.getValue(1));
				}
			}
		} catch (Exception e) {
			out.log(Level.SEVERE, "EXCEPTION WHILE FETCHING ZID LIST", e);
		} finally {
			try {
				SASThreadLocal.setThreadLocal(null);
			} catch (Exception e) {
				out.log(Level.SEVERE, "EXCEPTION OCCURRED ", e);
			}
		}
		return list;
	}

	public static NotificationPreference validateTargetUser(Long userZuid, int notificationCategory) throws Exception {
		// Creates a new NotificationCenter on every call and returns its result unchanged.
		NotificationCenter notificationObj = new NotificationCenter();
		return notificationObj.validateTargetUser(userZuid, notificationCategory);
	}

	public static String getWmsPrdCode() {
		return wmsProperties.get(NotificationConstants.WMS_PRD_KEY);
	}
}
