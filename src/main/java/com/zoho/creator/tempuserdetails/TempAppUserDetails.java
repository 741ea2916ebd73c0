/*
 * Static lookups over the MyAppUsers and MyUsers tables, keyed by application or role: sets of
 * user ids or email ids, row counts, and a paged, filtered user list. The set and count methods
 * each open their own connection from RelationalAPI, read column 1 of the DataSet, and release
 * both in a finally block. getMyAppUsersListWithCriteria instead queries through the read
 * persistence and returns a DataObject. getUsersCnt applies the same criteria as that list, so it
 * can supply the total for paging.
 */
package com.zoho.creator.tempuserdetails;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.cda.access.db.CDACriteria;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TempAppUserDetails {
	
	private static final Logger LOGGER = Logger.getLogger(TempAppUserDetails.class.getName());   

	/**
	 * Returns USER_ID for every MyAppUsers row of appId. The result is an empty set when there are
	 * no rows, and repeated ids collapse into one entry.
	 */
	public static Set<Long> getAppUserIds(Long appId) throws SQLException, QueryConstructionException {
		Set<Long> returnSet = new HashSet<Long>();
		Connection conn = null;
		DataSet dataSet = null;
		try {
			SelectQuery query = new SelectQueryImpl(Table.getTable("MyAppUsers"));
			query.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
			query.setCriteria(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));
			conn = RelationalAPI.getInstance().getConnection();
			dataSet = RelationalAPI.getInstance().executeQuery(query, conn);
			// The cast assumes the driver returns USER_ID as a Long.
			while(dataSet.next()) {
				returnSet.add((Long)dataSet.getValue(1));
			}
		} finally {
			safeClose(dataSet, conn);
		}
		return returnSet;
	}
	
	/**
	 * Counts the MyAppUsers rows of appId with an aggregate on MYAPPUSER_ID, so the query yields a
	 * single row.
	 */
	public static Integer getAppUserCount(Long appId) throws SQLException, QueryConstructionException {
		Connection conn = null;
		DataSet dataSet = null;
		try {
			SelectQuery query = new SelectQueryImpl(Table.getTable("MyAppUsers"));
			query.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID").count());
			query.setCriteria(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));
			conn = RelationalAPI.getInstance().getConnection();
			dataSet = RelationalAPI.getInstance().executeQuery(query, conn);
			// The count is cast to Integer. The trailing return of 0 is reached only if the query
			// yields no row.
			if(dataSet.next()) {
				return (Integer)dataSet.getValue(1);
			}
		} finally {
			safeClose(dataSet, conn);
		}
		return 0;
	}
	
	/**
	 * Joins MyUsers on USER_ID to collect the email ids of users in appId whose MyUsers.ROLE is
	 * "4".
	 */
	public static Set<String> getAppUserEmailIds(Long appId) throws SQLException, QueryConstructionException {
		Set<String> returnSet = new HashSet<String>();
		Connection conn = null;
		DataSet dataSet = null;
		try {
			SelectQuery query = new SelectQueryImpl(Table.getTable("MyAppUsers"));
			query.addJoin(new Join("MyAppUsers", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2));
			query.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
			Criteria criteria1 = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
			Criteria criteria2 = new Criteria(new Column("MyUsers", "ROLE"), "4", 0);
			query.setCriteria(criteria1.and(criteria2));
			conn = RelationalAPI.getInstance().getConnection();
			dataSet = RelationalAPI.getInstance().executeQuery(query, conn);
			while(dataSet.next()) {
				returnSet.add((String)dataSet.getValue(1));
			}
		} finally {
			safeClose(dataSet, conn);
		}
		return returnSet;
	}
	
	/**
	 * Unlike getAppUserEmailIds, this filters only on MyAppUsers.ROLE_ID and has no application or
	 * MyUsers.ROLE condition.
	 */
	public static Set<String> getRoleEmailIds(Long roleId) throws SQLException, QueryConstructionException {
		Set<String> returnSet = new HashSet<String>();
		Connection conn = null;
		DataSet dataSet = null;
		try {
			SelectQuery query = new SelectQueryImpl(Table.getTable("MyAppUsers"));
			query.addJoin(new Join("MyAppUsers", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2));
			query.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
			Criteria criteria1 = new Criteria(new Column("MyAppUsers", "ROLE_ID"), roleId, 0);
			query.setCriteria(criteria1);
			conn = RelationalAPI.getInstance().getConnection();
			dataSet = RelationalAPI.getInstance().executeQuery(query, conn);
			while(dataSet.next()) {
				returnSet.add((String)dataSet.getValue(1));
			}
		} finally {
			safeClose(dataSet, conn);
		}
		return returnSet;
	}
	
	/**
	 * Reads USER_ID straight from MyAppUsers for roleId, with no join.
	 */
	public static Set<Long> getRoleUserIds(Long roleId) throws SQLException, QueryConstructionException {
		Set<Long> returnSet = new HashSet<Long>();
		Connection conn = null;
		DataSet dataSet = null;
		try {
			SelectQuery query = new SelectQueryImpl(Table.getTable("MyAppUsers"));
			query.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
			Criteria criteria1 = new Criteria(new Column("MyAppUsers", "ROLE_ID"), roleId, 0);
			query.setCriteria(criteria1);
			conn = RelationalAPI.getInstance().getConnection();
			dataSet = RelationalAPI.getInstance().executeQuery(query, conn);
			while(dataSet.next()) {
				returnSet.add((Long)dataSet.getValue(1));
			}
		} finally {
			safeClose(dataSet, conn);
		}
		return returnSet;
	}
	
	/**
	 * Closes the DataSet before its Connection. Each close has its own catch, so a failure on the
	 * DataSet still lets the connection close, and errors are logged rather than thrown. Null
	 * arguments are skipped, which covers a failure before getConnection returned.
	 */
	public final static void safeClose(DataSet dataSet, Connection conn){
		if (dataSet != null) {
			try {
				dataSet.close();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while closing DataSet ",e);
			}
		}
		if (conn != null) {
			try {
				conn.close();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while closing Connection ",e);
			}
		}
	}

	/**
	 * Builds the user query for one page. Rows are MyUsers joined to MyAppUsers on USER_ID,
	 * ordered by USER_NAME, and limited by Range(startIndex, numOfRecords). The filter combines
	 * appId, a condition on EMAIL_ID against ZC_EMAIL_IDS, a status chosen by statusCri, and an
	 * optional search term.
	 */
	public static DataObject getMyAppUsersListWithCriteria(Long appId, int startIndex, int numOfRecords, String filterValue, int statusCri) throws DataAccessException, IAMException {
		SelectQuery selQuery = new SelectQueryImpl(new Table("MyUsers"));	
		selQuery.addJoin(new Join(new Table("MyUsers"), new Table("MyAppUsers"), new String[] { "USER_ID" },new String[] { "USER_ID" }, 1));
		selQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
		selQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
		selQuery.addSelectColumn(new Column("MyUsers", "ROLE"));
		selQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
		selQuery.addSelectColumn(new Column("MyUsers", "STATUS"));
		selQuery.addSelectColumn(new Column("MyUsers", "USER_NAME"));
		selQuery.addSelectColumn(new Column("MyUsers", "FIRST_NAME"));
		selQuery.addSelectColumn(new Column("MyUsers", "LAST_NAME"));

		SortColumn sortColumn = new SortColumn(new Column("MyUsers", "USER_NAME"), true);
		selQuery.addSortColumn(sortColumn);

		selQuery.setRange(new Range(startIndex, numOfRecords));
		
		Criteria cri = CDACriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
		cri = cri.and(CDACriteria.get(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
		// Values 0 and 1 select Active and InActive. Value 2 applies the Deleted comparison
		// together with CONFIRMATION_STATUS INVITED, and value 3 applies only the Deleted
		// comparison. Any other value, such as 7, behaves like 0.
		switch (statusCri) {
			case 0 :
				cri = cri.and(new Column("MyUsers", "STATUS"), "Active", 0);
				break;
			case 1 :
				cri = cri.and(new Column("MyUsers", "STATUS"), "InActive", 0);
				break;
			case 2 :
				cri = cri.and(new Column("MyUsers", "STATUS"), "Deleted", 1).and(new Column("MyUsers", "CONFIRMATION_STATUS"), "INVITED", 0);
				break;
			case 3 :
				cri = cri.and(new Column("MyUsers", "STATUS"), "Deleted", 1);
				break;
			default :
				cri = cri.and(CDACriteria.get(new Column("MyUsers", "STATUS"), "Active", 0));
				break;
		}
		// filterValue must not be null. An empty string adds no search condition, and otherwise
		// the term is matched against USER_NAME or EMAIL_ID.
		if (filterValue.length() > 0) {
			Criteria searchCri = CDACriteria.get(new Column("MyUsers", "USER_NAME"), filterValue, 12);
			searchCri = searchCri.or(CDACriteria.get(new Column("MyUsers", "EMAIL_ID"), filterValue, 12));
			cri = cri.and(searchCri);
		}
		selQuery.setCriteria(cri);
		DataObject dob = AppCreatorUtil.getReadPersistence().get(selQuery);
		return dob;
	}
	
	/**
	 * Counts MyUsers.USER_ID under the same joins, status codes and search rules as
	 * getMyAppUsersListWithCriteria, with type playing the role of statusCri. This gives the total
	 * that matches that method's pages. The result is 0 when the query returns no row.
	 */
	public static int getUsersCnt(String filterValue, int type, Long appId) throws Exception {
		int usersCnt = 0;
		Connection conn = null;
		DataSet dataSet = null;
		try {
			SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
			query.addJoin(new Join(new Table("MyUsers"), new Table("MyAppUsers"), new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1));
			query.addSelectColumn(new Column("MyUsers", "USER_ID").count());
			Criteria criteria = CDACriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
			criteria = criteria.and(CDACriteria.get(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
			switch (type) {
				case 0 :
					criteria = criteria.and(new Column("MyUsers", "STATUS"), "Active", 0);
					break;
				case 1 :
					criteria = criteria.and(new Column("MyUsers", "STATUS"), "InActive", 0);
					break;
				case 2 :
					criteria = criteria.and(new Column("MyUsers", "STATUS"), "Deleted", 1).and(new Column("MyUsers", "CONFIRMATION_STATUS"), "INVITED", 0);
					break;
				case 3 :
					criteria = criteria.and(new Column("MyUsers", "STATUS"), "Deleted", 1);
					break;
				default :
					criteria = criteria.and(new Column("MyUsers", "STATUS"), "Active", 0);
					break;
			}
			if (filterValue.length() > 0) {
				Criteria searchCri = CDACriteria.get(new Column("MyUsers", "USER_NAME"), filterValue, 12);
				searchCri = searchCri.or(new Column("MyUsers", "EMAIL_ID"), filterValue, 12);
				criteria = criteria.and(searchCri);
			}
			query.setCriteria(criteria);
			conn = RelationalAPI.getInstance().getConnection();
			dataSet = RelationalAPI.getInstance().executeQuery(query, conn);
			if (dataSet.next()) {
				usersCnt = (Integer) dataSet.getValue(1);
			}
		} finally {
			// Repeats the close logic of safeClose: the DataSet closes first, and each close has
			// its own catch.
			if (dataSet != null) {
				try {
					dataSet.close();
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Exception while closing DataSet ",e);
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Exception while closing Connection ",e);
				}
			}
		}
		return usersCnt;
	}
}
