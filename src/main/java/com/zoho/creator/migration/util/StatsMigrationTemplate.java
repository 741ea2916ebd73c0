/*
 * Static queries that read account-level figures for migration statistics: the newest and oldest
 * transaction rows, a formatted sign-up date, an admin user row, feature usage rows, the
 * record-count usage, and counts of applications and active users. Row lookups go through
 * DataAccess.get and return a DataObject or its first row. The two counts run an aggregate query
 * over a RelationalAPI connection that is closed in a finally block. The methods share no state
 * and can be called in any order.
 */
package com.zoho.creator.migration.util;

import com.adventnet.appcreator.limit.LimitConstants;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;

import java.sql.Connection;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StatsMigrationTemplate {

	/**
	 * Sorts by TRANSACTION_TIME descending and caps the fetch at one row, so the result is the
	 * most recent transaction.
	 */
	public static Row getLatestTransactionRow() throws Exception
	{
		SelectQuery transQry = new SelectQueryImpl(new Table("ZCTransactionDetails"));
		transQry.addSelectColumn(new Column("ZCTransactionDetails", "ZCTRANS_ID"));
		transQry.addSelectColumn(new Column("ZCTransactionDetails", "PLANNAME"));
		transQry.addSelectColumn(new Column("ZCTransactionDetails", "STATUS"));
		transQry.addSelectColumn(new Column("ZCTransactionDetails", "LAST_PAYMENT_DATE"));
		transQry.addSelectColumn(new Column("ZCTransactionDetails", "NEXT_PAYMENT_DATE"));
		transQry.addSelectColumn(new Column("ZCTransactionDetails", "TRANSACTION_TIME"));
		transQry.addSelectColumn(new Column("ZCTransactionDetails", "PROFILEID"));
		
		transQry.addSortColumn(new SortColumn(new Column("ZCTransactionDetails", "TRANSACTION_TIME"), false));
		transQry.setRange(new Range(0, 1));
		
		DataObject transActionObj = DataAccess.get(transQry);
		 
		Row transRow = transActionObj.getRow("ZCTransactionDetails");
		
		return transRow;		
	}
	
	/**
	 * Same columns as getLatestTransactionRow but sorted ascending, so the single row returned is
	 * the earliest transaction.
	 */
	public static Row getRegistrationRow() throws Exception
	{
		SelectQuery transQry = new SelectQueryImpl(new Table("ZCTransactionDetails"));
		transQry.addSelectColumn(new Column("ZCTransactionDetails", "ZCTRANS_ID"));
		transQry.addSelectColumn(new Column("ZCTransactionDetails", "PLANNAME"));
		transQry.addSelectColumn(new Column("ZCTransactionDetails", "STATUS"));
		transQry.addSelectColumn(new Column("ZCTransactionDetails", "LAST_PAYMENT_DATE"));
		transQry.addSelectColumn(new Column("ZCTransactionDetails", "NEXT_PAYMENT_DATE"));
		transQry.addSelectColumn(new Column("ZCTransactionDetails", "TRANSACTION_TIME"));
		transQry.addSelectColumn(new Column("ZCTransactionDetails", "PROFILEID"));
		
		transQry.addSortColumn(new SortColumn(new Column("ZCTransactionDetails", "TRANSACTION_TIME"), true));
 		transQry.setRange(new Range(0, 1));
 		
 		DataObject transActionObj = DataAccess.get(transQry);
  		
 		Row transRow = transActionObj.getRow("ZCTransactionDetails");
 		return transRow;	
	}
	
	/**
	 * Takes the earliest transaction as getRegistrationRow does, but reads only LAST_PAYMENT_DATE
	 * and returns it as day, abbreviated month and four-digit year, or an empty string when no
	 * transaction row exists.
	 */
	public static String getRegistrationDate() throws Exception
	{
		SelectQuery transQry = new SelectQueryImpl(new Table("ZCTransactionDetails"));
		transQry.addSelectColumn(new Column("ZCTransactionDetails", "ZCTRANS_ID"));
		transQry.addSelectColumn(new Column("ZCTransactionDetails", "LAST_PAYMENT_DATE"));
		
		transQry.addSortColumn(new SortColumn(new Column("ZCTransactionDetails", "TRANSACTION_TIME"), true));
		transQry.setRange(new Range(0, 1));
		
 		DataObject transActionObj = DataAccess.get(transQry);
      		
 		Row transRow = transActionObj.getRow("ZCTransactionDetails");
 		
 		String signedUpDateStr = "";
 		if(transRow != null) {
 			String pattern = "dd-MMM-yyyy";
		 
 			// SimpleDateFormat uses the default locale and time zone, so the month abbreviation
 			// and the calendar day depend on the server settings.
 			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
 		 
 			Timestamp signUpTimeStamp = (Timestamp)transRow.get("LAST_PAYMENT_DATE");
 			
 			// Only the millisecond value is copied over; the Timestamp's sub-millisecond part is
 			// lost, which the day-level pattern does not show anyway.
 			Date signUpDateObj = new Date();
 			
 			signUpDateObj.setTime(signUpTimeStamp.getTime());
 			
 			signedUpDateStr = simpleDateFormat.format(signUpDateObj);
 		}
		
 		return signedUpDateStr;
	}
	
	/**
	 * No sort is set, so when several users match the ROLE criterion, which row getRow returns
	 * depends on fetch order.
	 */
	public static Row getAdminUser() throws Exception
	{
		SelectQuery myUserQuery = new SelectQueryImpl(new Table("MyUsers"));
		myUserQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
		myUserQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
		myUserQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
		
		Criteria criteria = CDACriteria.get(new Column("MyUsers", "ROLE"), 1, 0);
		myUserQuery.setCriteria(criteria);
		
		DataObject myUserObj = DataAccess.get(myUserQuery);
		Row userRow = myUserObj.getRow("MyUsers");
		
		return userRow;
	}
	
	/**
	 * Returns the whole DataObject rather than a row, so the caller can walk every usage entry
	 * whose FEATURE_ID is checked against the given ids.
	 */
	public static DataObject fetchUserProperty(Integer properties[]) throws Exception {
		
		SelectQuery userPropertyQry = new SelectQueryImpl(new Table("ZC_Feature_UsageMode"));
		userPropertyQry.addSelectColumn(new Column("ZC_Feature_UsageMode", "USAGE_ID"));
		userPropertyQry.addSelectColumn(new Column("ZC_Feature_UsageMode", "FEATURE_ID"));
		userPropertyQry.addSelectColumn(new Column("ZC_Feature_UsageMode", "USAGE_MODE"));
		Criteria userPropertyCri = CDACriteria.get(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), properties, 8);
		userPropertyQry.setCriteria(userPropertyCri);
		DataObject userPropDObj = DataAccess.get(userPropertyQry);
		
		return userPropDObj;
	}
	
	/**
	 * Joins each Current_Usage row to ZC_Account on ACCOUNT_ID = ZC_ACCOUNT_ID and keeps the
	 * record-count usage key; the USAGE of the first row is returned, or 0 when no row matches.
	 */
	public static long getUsedRecordCount() throws Exception {
		
		SelectQuery curUsageQry = new SelectQueryImpl(new Table("Current_Usage"));
		curUsageQry.addSelectColumn(new Column("Current_Usage", "ACCOUNT_ID"));
		curUsageQry.addSelectColumn(new Column("Current_Usage", "KEY"));
		curUsageQry.addSelectColumn(new Column("Current_Usage", "USAGE"));
		
		curUsageQry.addJoin(new Join(new Table("Current_Usage"), new Table("ZC_Account"), new String[] {"ACCOUNT_ID"}, new String[] {"ZC_ACCOUNT_ID"}, 2));
		
		Criteria currentUsageCri = CDACriteria.get(new Column("Current_Usage", "KEY"), LimitConstants.UsageKey.RECORD_COUNT.getIntValue(), 0);
		curUsageQry.setCriteria(currentUsageCri);
		
		DataObject currentUsageObj = DataAccess.get(curUsageQry);
		
		long recordCount = 0;
		
		Row curRecUsageRow = currentUsageObj.getRow("Current_Usage");
		
		if(curRecUsageRow != null) {
			recordCount = (Long)curRecUsageRow.get("USAGE");
		}
		
		return recordCount;
	}
	
	public static int getAppCount() throws Exception {
		
		RelationalAPI relationalAPI = RelationalAPI.getInstance();
		
		Connection dbConnection = null;
		
		DataSet dataSet = null;
		
		int appCount = 0;
		
		try {
			SelectQuery webAppCountQry = new SelectQueryImpl(new Table("WebApplication"));
			webAppCountQry.addSelectColumn(new Column("WebApplication", "APPLICATION_ID").count());
			// The three listed STATUS values and the APP_TYPE codes 3, 4 and 6 are each passed
			// with comparator 9, and the two conditions are combined with AND.
			Criteria webAppCri = CDACriteria.get(new Column("WebApplication", "STATUS"), new int[] {DataModelConstants.WebApplicationStatus.PRIVATEPUBLISH_CLONED_APP.getIntValue(), DataModelConstants.WebApplicationStatus.DELETED.getIntValue(), DataModelConstants.WebApplicationStatus.APP_RESTORE_IN_PROGRESS.getIntValue()}, 9);
			webAppCri = webAppCri.and(CDACriteria.get(new Column("WebApplication","APP_TYPE"), new int[] {3, 4, 6}, 9));
			webAppCountQry.setCriteria(webAppCri);
			dbConnection = relationalAPI.getConnection();
			dataSet = relationalAPI.executeQuery(webAppCountQry, dbConnection);
			if(dataSet.next()) {
				// The count is turned into a String and parsed, so any numeric type the DataSet
				// returns, such as a Long of 12, becomes the int 12; a value beyond int range
				// throws NumberFormatException.
				appCount = Integer.parseInt(String.valueOf(dataSet.getValue(1)));
			}
		}
		finally {
			// The DataSet is closed before the connection it was read from, and both closes run
			// even when the query throws; the null checks cover a failure before either was
			// opened.
			if(dataSet != null) {
				dataSet.close();
			}
			if(dbConnection != null) {
				dbConnection.close();
			}
		}
		return appCount;
	}
	
	/**
	 * Counts MyUsers rows that match four ANDed conditions: EMAIL_ID against the ZC_EMAIL_IDS
	 * list, ROLE against ELIGIBLE_USER_ROLES, STATUS against the literal "Active", and ZUID
	 * against 0.
	 */
	public static int getActiveUsersCount() throws Exception {
		
		RelationalAPI relationalAPI = RelationalAPI.getInstance();
		
		Connection dbConnection = null;
		
		DataSet userCountDS = null;
		
		int activeUserCount = 0;
		
		try {
			SelectQuery usersCountQry = new SelectQueryImpl(new Table("MyUsers"));
			usersCountQry.addSelectColumn(new Column("MyUsers", "USER_ID").count());
			// The collection is copied into a String array sized to its length, the form this
			// criteria call takes.
			Criteria usersCriteria = CDACriteria.get(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(new String[DataModelConstants.ZC_EMAIL_IDS.size()]), 9);
			usersCriteria = usersCriteria.and(CDACriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
			usersCriteria = usersCriteria.and(CDACriteria.get(new Column("MyUsers", "STATUS"), "Active", 0));
			usersCriteria = usersCriteria.and(CDACriteria.get(new Column("MyUsers", "ZUID"), Integer.valueOf(0), 4));
			usersCountQry.setCriteria(usersCriteria);
			dbConnection = relationalAPI.getConnection();
			userCountDS = relationalAPI.executeQuery(usersCountQry, dbConnection);
			if(userCountDS.next()) {
				// Read and converted as in getAppCount, and left at 0 when the query returns no
				// row.
				activeUserCount = Integer.parseInt(String.valueOf(userCountDS.getValue(1)));
			}
		}
		finally {
			// Same close order as getAppCount: the DataSet first, then the connection.
			if(userCountDS != null) {
				userCountDS.close();
			}
			if(dbConnection != null) {
				dbConnection.close();
			}
		}
		return activeUserCount;
	}
}
