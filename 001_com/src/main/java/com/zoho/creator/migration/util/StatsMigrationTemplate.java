/*
 * Reads account-wide statistics straight from the database through stateless static queries. It
 * covers the earliest and latest ZCTransactionDetails rows by TRANSACTION_TIME, a formatted
 * sign-up date, a MyUsers row, feature usage-mode rows, the production record count, and counts of
 * applications and active users. Row-returning methods go through DataAccess and hand back a Row
 * or DataObject, which callers should null-check as the methods here do. The two count methods
 * open their own connection through RelationalAPI and close it before returning. No call order is
 * needed between them.
 */
package com.zoho.creator.migration.util;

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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.functionbean.util.FnBeanEnums;

import java.sql.Connection;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StatsMigrationTemplate {
	
	/**
	 * Same query as getRegistrationRow except for the sort flag on TRANSACTION_TIME (false here,
	 * true there), so the two pick rows from opposite ends of the transaction history.
	 */
	public static Row getLatestTransactionRow() throws Exception{
		SelectQuery transQry=new SelectQueryImpl(new Table("ZCTransactionDetails"));
		transQry.addSelectColumn(new Column("ZCTransactionDetails","ZCTRANS_ID"));
		transQry.addSelectColumn(new Column("ZCTransactionDetails","PLANNAME"));
		transQry.addSelectColumn(new Column("ZCTransactionDetails","STATUS"));
		transQry.addSelectColumn(new Column("ZCTransactionDetails","LAST_PAYMENT_DATE"));
		transQry.addSelectColumn(new Column("ZCTransactionDetails","NEXT_PAYMENT_DATE"));
		transQry.addSelectColumn(new Column("ZCTransactionDetails","TRANSACTION_TIME"));
		transQry.addSelectColumn(new Column("ZCTransactionDetails","PROFILEID"));
		transQry.addSortColumn(new SortColumn(new Column("ZCTransactionDetails","TRANSACTION_TIME"), false));
		transQry.setRange(new Range(0, 1));
		DataObject transActionObj=DataAccess.get(transQry);
		Row transRow=transActionObj.getRow("ZCTransactionDetails");
		return transRow;
	}
	
	public static Row getRegistrationRow() throws Exception{
		SelectQuery transQry=new SelectQueryImpl(new Table("ZCTransactionDetails"));
		transQry.addSelectColumn(new Column("ZCTransactionDetails","ZCTRANS_ID"));
		transQry.addSelectColumn(new Column("ZCTransactionDetails","PLANNAME"));
		transQry.addSelectColumn(new Column("ZCTransactionDetails","STATUS"));
		transQry.addSelectColumn(new Column("ZCTransactionDetails","LAST_PAYMENT_DATE"));
		transQry.addSelectColumn(new Column("ZCTransactionDetails","NEXT_PAYMENT_DATE"));
		transQry.addSelectColumn(new Column("ZCTransactionDetails","TRANSACTION_TIME"));
		transQry.addSelectColumn(new Column("ZCTransactionDetails","PROFILEID"));
		transQry.addSortColumn(new SortColumn(new Column("ZCTransactionDetails","TRANSACTION_TIME"), true));
		transQry.setRange(new Range(0, 1));
		DataObject transActionObj=DataAccess.get(transQry);
		Row transRow=transActionObj.getRow("ZCTransactionDetails");
		return transRow;
	}
	
	/**
	 * Takes LAST_PAYMENT_DATE from the row sorted as in getRegistrationRow and formats it as
	 * two-digit day, short month name in the JVM default locale and four-digit year joined by
	 * hyphens. With no transaction row it returns an empty string, never null.
	 */
	public static String getRegistrationDate() throws Exception{
		SelectQuery transQry=new SelectQueryImpl(new Table("ZCTransactionDetails"));
		transQry.addSelectColumn(new Column("ZCTransactionDetails","ZCTRANS_ID"));
		transQry.addSelectColumn(new Column("ZCTransactionDetails","LAST_PAYMENT_DATE"));
		transQry.addSortColumn(new SortColumn(new Column("ZCTransactionDetails","TRANSACTION_TIME"), true));
		transQry.setRange(new Range(0, 1));
		DataObject transActionObj=DataAccess.get(transQry);
		Row transRow=transActionObj.getRow("ZCTransactionDetails");
		String signedUpDateStr = "";
		if(transRow != null){
			String pattern = "dd-MMM-yyyy";
	        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
	        Timestamp signUpTimeStamp = (Timestamp) transRow.get("LAST_PAYMENT_DATE");
	        // The timestamp's millisecond value is copied into a plain Date before formatting. The
	        // SimpleDateFormat is built per call, so the non-thread-safe formatter is never
	        // shared.
	        Date signUpDateObj = new Date();
	        signUpDateObj.setTime(signUpTimeStamp.getTime());
			signedUpDateStr = simpleDateFormat.format(signUpDateObj);
		}
		return signedUpDateStr;
	}
	
	/**
	 * Filters MyUsers on ROLE against the value 1 and returns one matching row carrying USER_ID,
	 * EMAIL_ID and ZUID.
	 */
	public static Row getAdminUser() throws Exception{
		SelectQuery myUserQuery=new SelectQueryImpl(new Table("MyUsers"));
		
		myUserQuery.addSelectColumn(new Column("MyUsers","USER_ID"));
		myUserQuery.addSelectColumn(new Column("MyUsers","EMAIL_ID"));
		myUserQuery.addSelectColumn(new Column("MyUsers","ZUID"));
		Criteria criteria=ZCCriteria.get(new Column("MyUsers","ROLE"),1, 0);
		myUserQuery.setCriteria(criteria);
		DataObject myUserObj=DataAccess.get(myUserQuery);
		Row userRow=myUserObj.getRow("MyUsers");
		return userRow;
	}
	
	/**
	 * Returns the whole DataObject of ZC_Feature_UsageMode rows whose FEATURE_ID is tested against
	 * the given ids, leaving iteration to the caller; each row carries USAGE_ID, FEATURE_ID and
	 * USAGE_MODE.
	 */
	public static DataObject fetchUserProperty(Integer[] properties) throws Exception{
		SelectQuery userPropertyQry=new SelectQueryImpl(new Table("ZC_Feature_UsageMode"));
		userPropertyQry.addSelectColumn(new Column("ZC_Feature_UsageMode","USAGE_ID"));
		userPropertyQry.addSelectColumn(new Column("ZC_Feature_UsageMode","FEATURE_ID"));
		userPropertyQry.addSelectColumn(new Column("ZC_Feature_UsageMode","USAGE_MODE"));
		Criteria userPropertyCri=ZCCriteria.get(new Column("ZC_Feature_UsageMode","FEATURE_ID"), properties,8);
		userPropertyQry.setCriteria(userPropertyCri);
		DataObject userPropDObj=DataAccess.get(userPropertyQry);
		return userPropDObj;
	}
	
	/**
	 * Joins ZCCurrent_Usage to ZCUsage_Limit on USAGE_ID so the filter can use the limit's key and
	 * bucket, keeping the record-count limit of the production-apps bucket. Returns that usage
	 * row's CURRENT_USAGE, or 0 when no row matches.
	 */
	public static long getUsedRecordCount() throws Exception{
		SelectQuery curUsageQry=new SelectQueryImpl(new Table("ZCCurrent_Usage"));
		curUsageQry.addSelectColumn(new Column("ZCCurrent_Usage","USAGE_ID"));
		curUsageQry.addSelectColumn(new Column("ZCCurrent_Usage","CURRENT_USAGE"));
		curUsageQry.addSelectColumn(new Column("ZCUsage_Limit","USAGE_ID"));
		curUsageQry.addJoin(new Join(new Table("ZCCurrent_Usage"), new Table("ZCUsage_Limit"), new String[] { "USAGE_ID" },
				new String[] { "USAGE_ID" }, 2));
		Criteria currentUsageCri=ZCCriteria.get(new Column("ZCUsage_Limit","LIMIT_KEY"),FnBeanEnums.LimitKey.RECORD_COUNT.getKey() , 0);
		currentUsageCri=currentUsageCri.and(ZCCriteria.get(new Column("ZCUsage_Limit","USAGE_BUCKET"), FnBeanEnums.UsageBucket.PRODUCTION_APPS.getBucketId(), 0));
		curUsageQry.setCriteria(currentUsageCri);
		DataObject currentUsageObj=DataAccess.get(curUsageQry);
		long recordCount = 0;
		Row curRecUsageRow=currentUsageObj.getRow("ZCCurrent_Usage");
		if(curRecUsageRow != null){
			recordCount=(Long)curRecUsageRow.get("CURRENT_USAGE");
		}
		return recordCount;
	}
	
	/**
	 * Counts WebApplication rows by APPLICATION_ID after testing STATUS against the
	 * cloned-private-publish, deleted and restore-in-progress statuses and APP_TYPE against 4 and
	 * 6. Returns 0 if the query yields no row.
	 */
	public static int getAppCount() throws Exception{
		RelationalAPI relationalAPI = RelationalAPI.getInstance();
		Connection dbConnection = null;
		DataSet dataSet = null;
		int appCount = 0;
		try {
			SelectQuery webAppCountQry=new SelectQueryImpl(new Table("WebApplication"));
			webAppCountQry.addSelectColumn(new Column("WebApplication","APPLICATION_ID").count());
			Criteria webAppCri=ZCCriteria.get(new Column("WebApplication","STATUS"), new int[]{
					DataModelConstants.WebApplicationStatus.PRIVATEPUBLISH_CLONED_APP.getIntValue(),
					DataModelConstants.WebApplicationStatus.DELETED.getIntValue(),
					DataModelConstants.WebApplicationStatus.APP_RESTORE_IN_PROGRESS.getIntValue()
			}, 9);
			webAppCri=webAppCri.and(ZCCriteria.get(new Column("WebApplication","APP_TYPE"), new int[]{4,6}, 9));
			webAppCountQry.setCriteria(webAppCri);
			dbConnection = relationalAPI.getConnection();
			dataSet = relationalAPI.executeQuery(webAppCountQry, dbConnection);
			if (dataSet.next()) {
				// The count is parsed from its string form, so it reads the same whatever numeric
				// type the driver returns; a count beyond int range would throw
				// NumberFormatException.
				appCount = Integer.parseInt(String.valueOf(dataSet.getValue(1)));
			}
		}finally {
			// Runs in finally so the connection is released even when the query throws; the data
			// set is closed before the connection it was read from.
			if (dataSet != null) {
				dataSet.close();
			}
			if (dbConnection != null) {
				dbConnection.close();
			}
		}
		return appCount;
	}
	
	/**
	 * Counts MyUsers rows by USER_ID under four joined conditions: EMAIL_ID against
	 * DataModelConstants.ZC_EMAIL_IDS, ROLE against ELIGIBLE_USER_ROLES, STATUS against the
	 * literal "Active", and ZUID against 0. Returns 0 when the query yields no row.
	 */
	public static int getActiveUsersCount() throws Exception{
		RelationalAPI relationalAPI = RelationalAPI.getInstance();
		Connection dbConnection = null;
		DataSet userCountDS = null;
		int activeUserCount = 0;
		try {
			SelectQuery usersCountQry=new SelectQueryImpl(new Table("MyUsers"));
			usersCountQry.addSelectColumn(new Column("MyUsers","USER_ID").count());
			Criteria usersCriteria=ZCCriteria.get(new Column("MyUsers","EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(new String[DataModelConstants.ZC_EMAIL_IDS.size()]), 9);
			usersCriteria=usersCriteria.and(ZCCriteria.get(new Column("MyUsers","ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
			usersCriteria=usersCriteria.and(ZCCriteria.get(new Column("MyUsers","STATUS"), "Active", 0));
			usersCriteria=usersCriteria.and(ZCCriteria.get(new Column("MyUsers","ZUID"), 0, 4));
			usersCountQry.setCriteria(usersCriteria);
			dbConnection = relationalAPI.getConnection();
			userCountDS = relationalAPI.executeQuery(usersCountQry, dbConnection);
			if (userCountDS.next()) {
				activeUserCount = Integer.parseInt(String.valueOf(userCountDS.getValue(1)));
			}
		}finally {
			// Same cleanup as getAppCount: data set first, then connection, even on failure.
			if (userCountDS != null) {
				userCountDS.close();
			}
			if (dbConnection != null) {
				dbConnection.close();
			}
		}
		return activeUserCount;
	}

}
