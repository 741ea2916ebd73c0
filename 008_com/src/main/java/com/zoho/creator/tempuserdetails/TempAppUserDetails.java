/*
 * Reads application user data in two ways. The three set-returning lookups and the count open a
 * connection, run a SelectQuery, read column 1 of each row and release resources in a finally
 * block. getMyAppUsersListWithCriteria instead returns a DataObject from the read persistence. It
 * builds the same status and search criteria as getUsersCnt, so with matching arguments a page of
 * users and the total for that filter agree. safeClose is the shared cleanup for the set lookups,
 * and getUsersCnt repeats the same close logic inline.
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TempAppUserDetails {

	/**
	 * Used only by the close paths, to record failures without rethrowing them.
	 */
	private static final Logger LOGGER = Logger.getLogger(TempAppUserDetails.class.getName());
	
	/**
	 * Collects the user IDs linked to the application in MyAppUsers. The HashSet drops duplicates,
	 * and an application with no rows yields an empty set, not null. The Long cast requires the
	 * column to be read back as a Long.
	 */
	public static Set<Long> getAppUserIds(Long appId) throws SQLException, QueryConstructionException{
		Set<Long> returnSet = new HashSet<Long>();
		Connection conn  = null;
		DataSet dataSet = null;
		try{
			SelectQuery query = new SelectQueryImpl(Table.getTable("MyAppUsers"));
			query.addSelectColumn(new Column("MyAppUsers","USER_ID"));
			query.setCriteria(new Criteria(new Column("MyAppUsers","APPLICATION_ID"), appId, 0));
			// The connection is obtained only after the query is built, so a construction failure
			// leaves conn null and safeClose skips it.
			conn = RelationalAPI.getInstance().getConnection();
			dataSet = RelationalAPI.getInstance().executeQuery(query, conn);
			while(dataSet.next()){
				returnSet.add((Long)dataSet.getValue(1));
			}
		}finally{
			safeClose(dataSet,conn);
		}
		return returnSet;
	}
	
	/**
	 * Joins MyAppUsers to MyUsers on USER_ID to turn the users holding roleId into their email
	 * addresses; duplicate addresses collapse into one set entry.
	 */
	public static Set<String> getRoleEmailIds(Long roleId) throws SQLException, QueryConstructionException{
		Set<String> returnSet = new HashSet<String>();
		Connection conn  = null;
		DataSet dataSet = null;
		try{
			SelectQuery query = new SelectQueryImpl(Table.getTable("MyAppUsers"));
			query.addJoin(new Join("MyAppUsers","MyUsers",new  String[]{"USER_ID"},new String[]{"USER_ID"},2));
			query.addSelectColumn(new Column("MyUsers","EMAIL_ID"));
			Criteria criteria1 = new Criteria(new Column("MyAppUsers","ROLE_ID"), roleId, 0);
			query.setCriteria(criteria1);
			conn = RelationalAPI.getInstance().getConnection();
			dataSet = RelationalAPI.getInstance().executeQuery(query, conn);
			while(dataSet.next()){
				returnSet.add((String)dataSet.getValue(1));
			}
		}finally{
			safeClose(dataSet,conn);
		}
		return returnSet;
	}
	
	/**
	 * Same pattern as getAppUserIds, but filtered on ROLE_ID instead of APPLICATION_ID.
	 */
	public static Set<Long> getRoleUserIds(Long roleId) throws SQLException, QueryConstructionException{
		Set<Long> returnSet = new HashSet<Long>();
		Connection conn  = null;
		DataSet dataSet = null;
		try{
			SelectQuery query = new SelectQueryImpl(Table.getTable("MyAppUsers"));
			query.addSelectColumn(new Column("MyAppUsers","USER_ID"));
			Criteria criteria1 = new Criteria(new Column("MyAppUsers","ROLE_ID"), roleId, 0);
			query.setCriteria(criteria1);
			conn = RelationalAPI.getInstance().getConnection();
			dataSet = RelationalAPI.getInstance().executeQuery(query, conn);
			while(dataSet.next()){
				returnSet.add((Long)dataSet.getValue(1));
			}
		}finally{
			safeClose(dataSet,conn);
		}
		return returnSet;
	}
	
	/**
	 * Closes the DataSet before its Connection. Each close has its own try, so a failure closing
	 * the DataSet is logged and the Connection is still closed. Null arguments are skipped, which
	 * lets callers pass whatever was assigned before an exception.
	 */
	public static final void safeClose(DataSet dataSet, Connection conn) {
        if (dataSet != null) {
            try {
                dataSet.close();
            }
            catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception while closing DataSet ", e);
            }
        }
        if (conn != null) {
            try {
                conn.close();
            }
            catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception while closing Connection ", e);
            }
        }
    }
	
	/**
	 * Returns one page of the application's users, sorted on USER_NAME, starting at startIndex and
	 * holding at most numOfRecords rows. statusCri selects one of four STATUS filters, 0 through
	 * 3; any other value falls back to the same Active match as 0.
	 */
	public static DataObject getMyAppUsersListWithCriteria(Long appId ,int startIndex ,int numOfRecords ,String filterValue,int statusCri) throws DataAccessException, IAMException{
	            //Join Users table for our usecase.
	            SelectQuery selQuery = new SelectQueryImpl( new Table("MyUsers"));
	            selQuery.addJoin(new Join(new Table("MyUsers"),new Table("MyAppUsers"),new String[]{ "USER_ID" },new String[]{ "USER_ID" }, 1));

	            //Added needed columns in the query
	            selQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
	            selQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
	            selQuery.addSelectColumn(new Column("MyUsers", "ROLE"));
	            selQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
	            selQuery.addSelectColumn(new Column("MyUsers", "STATUS"));
	            selQuery.addSelectColumn(new Column("MyUsers", "USER_NAME"));
	            selQuery.addSelectColumn(new Column("MyUsers", "FIRST_NAME"));
	            selQuery.addSelectColumn(new Column("MyUsers", "LAST_NAME"));

	                //Sort by user name
	                SortColumn sortColumn = new SortColumn(new Column("MyUsers", "USER_NAME"), true);
	                selQuery.addSortColumn(sortColumn);

	                //Start Index and Max Rows in query
	                selQuery.setRange(new Range(startIndex, numOfRecords));

	                //Criteria Start
	                Criteria cri = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"),appId, 0); 
	                // The ZC_EMAIL_IDS list is passed as an array and joined with and, so it
	                // constrains every page whatever statusCri is.
	                cri = cri.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray() , 9));
       
	                switch(statusCri){
	                    case 0:{
	                        cri = cri.and(new Column("MyUsers", "STATUS"), "Active", 0);
	                        break;
	                    }
	                    case 1:{
	                        cri = cri.and(new Column("MyUsers", "STATUS"), "InActive", 0);
	                        break;
	                    }
	                    case 2:{
	                        cri = cri.and(new Column("MyUsers", "STATUS"), "Deleted", 1).and(new Column("MyUsers", "CONFIRMATION_STATUS"), "INVITED", 0);
	                        break;
	                    }
	                    case 3:{
	                        cri = cri.and(new Column("MyUsers", "STATUS"), "Deleted", 1);
	                        break;
	                    }
	                    default:{
	                        cri = cri.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), "Active", 0));
	                        break;
	                    }
	                }
	                // filterValue must be non-null. An empty string skips the search clause;
	                // otherwise the value is tested against USER_NAME or EMAIL_ID, and that or
	                // group is and-ed onto the rest.
	                if(filterValue.length()>0){
	                    Criteria searchCri = ZCCriteria.get(new Column("MyUsers", "USER_NAME"), filterValue, 12).or(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), filterValue, 12));
	                    cri = cri.and(searchCri);
	                }
	                selQuery.setCriteria(cri);
	                // Rows come back through the read persistence as a DataObject rather than a
	                // DataSet, so no connection is opened or closed here.
	                DataObject dob = AppCreatorUtil.getReadPersistence().get(selQuery);
	                return dob;

	        }
	/**
	 * Counts users under the same criteria as getMyAppUsersListWithCriteria, with type in place of
	 * statusCri but with no range, so it gives the total across all pages. For example, a filter
	 * matching 45 users returns 45, while a page call with startIndex 0 and numOfRecords 20
	 * returns 20 rows.
	 */
	public static int getUsersCnt(String filterValue, int type,Long appId)
            throws Exception
    {
        int usersCnt = 0;
        Connection conn = null;
        DataSet dataSet = null;
        try
        {
            SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
            
            query.addJoin(new Join(new Table("MyUsers"),new Table("MyAppUsers"),new String[]{ "USER_ID" },new String[]{ "USER_ID" }, 1));
            // Selecting the count of USER_ID yields a single row whose first column holds the
            // count.
            query.addSelectColumn(new Column("MyUsers", "USER_ID").count());
            Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"),appId, 0); 
            criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray() , 9));
            switch(type){
                case 0:{
                    criteria = criteria.and(new Column("MyUsers", "STATUS"), "Active", 0);
                    break;
                }
                case 1:{
                    criteria = criteria.and(new Column("MyUsers", "STATUS"), "InActive", 0);
                    break;
                }
                case 2:{
                    criteria = criteria.and(new Column("MyUsers", "STATUS"), "Deleted", 1).and(new Column("MyUsers", "CONFIRMATION_STATUS"), "INVITED", 0);
                    break;
                }
                case 3:{
                    criteria = criteria.and(new Column("MyUsers", "STATUS"), "Deleted", 1);
                    break;
                }
                default:{
                    criteria = criteria.and(new Column("MyUsers", "STATUS"), "Active", 0);
                    break;
                }
            }
            if(filterValue.length()>0){
                // Here the EMAIL_ID term is passed straight to or instead of being wrapped in
                // ZCCriteria.get, yet it uses the same column, value and comparator as the list
                // query.
                Criteria searchCri = ZCCriteria.get(new Column("MyUsers", "USER_NAME"), filterValue, 12).or(new Column("MyUsers", "EMAIL_ID"), filterValue, 12);
                criteria = criteria.and(searchCri);
            }
            query.setCriteria(criteria);
            conn = RelationalAPI.getInstance().getConnection();
            dataSet = RelationalAPI.getInstance().executeQuery(query, conn);
            // If no row comes back the count stays 0; the value is cast to Integer, so it must
            // arrive in that type.
            if(dataSet.next()){
                usersCnt=(Integer)dataSet.getValue(1);
            }
        }
        finally
        {
            // Same close order and logging as safeClose: DataSet first, then Connection, with each
            // failure logged so it does not prevent the other close.
            if(dataSet != null){
                try{
                    dataSet.close();
                }
                catch(Exception e){
                    LOGGER.log(Level.SEVERE,"Exception while closing DataSet ",e);
                }
            }
            if(conn != null){
                try{
                    conn.close();
                }
                catch(Exception e){
                    LOGGER.log(Level.SEVERE,"Exception while closing Connection ",e);
                }
            }
        }

        return usersCnt;
    }
}
