/*
 * Reads user records from the MyUsers table in two ways. One is a cached EntityDataSet of the rows
 * that pass the "Deleted" STATUS criterion, which callers filter in memory by role, status, ZUID
 * and email. The other is direct queries that return row iterators or counts. getMyUsersEntity
 * fills and stores that set on first use, and getAllUsers, the entity list methods and the map
 * builders all read from it, so they see the cached snapshot rather than a fresh read. Each count
 * method opens its own connection and closes it, with its DataSet, in a finally block.
 */
package com.zoho.creator.tempuserdetails;

import com.adventnet.appcreator.persistence.CCDIUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cache.CacheUtil;

@Deprecated
@SuppressWarnings("deprecation")
public class TempUserDetailsUtil {
	/**
	 * Role codes that getInActiveUsersCount passes to the ROLE criterion. The double-brace block
	 * builds an anonymous ArrayList subclass, and the unmodifiable wrapper makes any later add or
	 * remove throw UnsupportedOperationException.
	 */
	private static final List<Integer> USER_ROLES = Collections
			.unmodifiableList(new ArrayList<Integer>() {
				{
					add(Integer.parseInt("1"));
					add(Integer.parseInt("2"));
					add(Integer.parseInt("3"));
					add(Integer.parseInt("4"));
					add(Integer.parseInt("8"));
				}
			});
	private static final List<Integer> CUSTOMER_ROLES = Collections
			.unmodifiableList(new ArrayList<Integer>() {
				{
					add(Integer.parseInt("5"));
					add(Integer.parseInt("6"));
				}
			});
	
	/**
	 * Used only to record failures while closing a DataSet or Connection, so a close error is
	 * logged instead of replacing the method's result.
	 */
	protected static Logger logger = Logger
			.getLogger(TempUserDetailsUtil.class.getName());

	@Deprecated
	private static EntityDataSet getMyUsersEntity() throws DataAccessException {
		try {
			// The cache key is the class name followed by a fixed suffix, so every caller in the
			// process shares one entry in the "CreatorData" cache.
			String key = TempUserDetailsUtil.class.getName() +"myusersentity";
			EntityDataSet eds = (EntityDataSet) CCDIUtil.getFromCGCache("CreatorData", key);
			// On a miss, the set is built from every MyUsers column with the STATUS criterion
			// against "Deleted", then stored so later calls skip the query.
			if (eds == null) {
				eds = new EntityDataSet();
				SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
				selectQuery.addSelectColumn(new Column("MyUsers", "*"));
				selectQuery.setCriteria(CDACriteria.get(new Column("MyUsers", "STATUS"), "Deleted", 1));
				eds.fill(selectQuery);
				CCDIUtil.putToCGCache("CreatorData", key, eds);
			}
			return eds;
		} catch(RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	@Deprecated
	public static Iterator<Row> getUsersNotInApplicaiton(Long applicationId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
		query.addSelectColumn(new Column("MyUsers", "*"));
		
		// The application filter sits inside the join condition next to the USER_ID match, so the
		// where criterion below tests MyAppUsers.USER_ID only on rows the join produced.
		Criteria joinCriteria1 = new Criteria(new Column("MyUsers","USER_ID"), new Column("MyAppUsers","USER_ID"), 0);
		Criteria joinCriteria2 = new Criteria(new Column("MyAppUsers","APPLICATION_ID"), applicationId, 0);
		Criteria joinCriteria = joinCriteria1.and( joinCriteria2 );
		Join join = new Join("MyUsers","MyAppUsers", joinCriteria, 1);
		query.addJoin(join);
		
		Criteria whereCriteria = new Criteria(new Column("MyAppUsers","USER_ID"), null, 0);
		query.setCriteria(whereCriteria);
		// The Persistence-lite result is returned directly, with no null or empty check like the
		// iterator methods further down have.
		Iterator<Row> iterator = AppCreatorUtil.getPersistenceLite().get(query).getRows("MyUsers");
		
		return iterator;
	}
	
	
	
	@Deprecated
	public static List<MyUsers> getValidZohoUsers() throws com.adventnet.persistence.DataAccessException {
		List<MyUsers> usersList = new ArrayList();
		Iterator<MyUsers> users = getAllUsers();
		while (users.hasNext()) {
			MyUsers user = users.next();
			// Keeps users whose role is below PORTAL_ADMIN, excluding SUPER_ADMIN and the listed
			// ZC email ids. getRole is unboxed for the comparison, so a null role throws
			// NullPointerException.
			if (user.getRole() < ZCAccountUsers.UserRoles.PORTAL_ADMIN.getIntValue() && user.getRole() != ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue() && !DataModelConstants.ZC_EMAIL_IDS.contains(user.getEmailId())) {
				usersList.add(user);
			}
		}
		return usersList;
	}
	
	@Deprecated
	public static Iterator<MyUsers> getAllUsers() throws com.adventnet.persistence.DataAccessException {
		// Returns an iterator over the cached set, so a row added to MyUsers after the cache was
		// filled does not appear here.
		return getMyUsersEntity().getEntities("MyUsers");
	}
	
	@Deprecated
	public static Integer getActiveUsersCount() throws SQLException,QueryConstructionException{
		Integer activeuserscount = 0;
		Connection conn = null;
		DataSet dataSet = null;
		try{
			SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
			query.addSelectColumn(new Column("MyUsers","USER_ID").count());
			// Combines four conditions: ROLE against the portal-related role list, STATUS equal to
			// "Active", EMAIL_ID against the ZC email ids, and ZUID against 0. The count comes
			// back in the single result column.
			Criteria criteria = CDACriteria.get(new Column("MyUsers", "ROLE"),DataModelConstants.PORTAL_RELATED_USER_ROLES,9).and(new Column("MyUsers","STATUS"), "Active",0).and(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(),9).and(new Column("MyUsers", "ZUID"), 0, 4);
			query.setCriteria(criteria);
			conn = RelationalAPI.getInstance().getConnection();
			dataSet = RelationalAPI.getInstance().executeQuery(query, conn);
			// With no result row the method returns the initial 0, and the value is cast straight
			// to Integer.
			if(dataSet.next()){
				activeuserscount = (Integer)dataSet.getValue(1);
			}
			
		} finally {
			// Each close has its own try block, so a failure closing the DataSet still lets the
			// Connection close. The DataSet is closed first because it reads through that
			// connection.
			if (dataSet != null) {
			    try {
			        dataSet.close();
				}catch(Exception e){
			        logger.log(Level.SEVERE, "Exception while closing DataSet ", e);
				}
			}
			if(conn != null){
				try {
					conn.close();
				} catch (Exception e) {
			        logger.log(Level.SEVERE, "Exception while closing Connection ", e);
				}
			}
		}
		return activeuserscount;
	}
	
	@Deprecated
	public static List<MyUsers> getActiveMyUserEntities() throws DataAccessException {
		List<MyUsers> usersList = new ArrayList();
		Iterator<MyUsers> users = getAllUsers();
		while (users.hasNext()) {
			MyUsers user = users.next();
			// The in-memory counterpart of the active filter: a user with role PORTAL_USER and
			// status "Active" is dropped, as is any user with a negative ZUID. getStatus is
			// dereferenced, so a null status throws NullPointerException.
			if (user.getRole() != ZCAccountUsers.UserRoles.PORTAL_ADMIN.getIntValue() && user.getRole() != ZCAccountUsers.UserRoles.PORTAL_USER.getIntValue() && user.getZuid() >= 0L && user.getStatus().equals("Active") && !DataModelConstants.ZC_EMAIL_IDS.contains(user.getEmailId())) {
				usersList.add(user);
			}
		}
		return usersList;
	}
	
	public static Iterator<Row> getActiveMyUsersIterator() throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "*"));
		// Queries the read persistence on every call instead of the cached set, with ROLE checked
		// against ELIGIBLE_USER_ROLES.
		Criteria criteria = CDACriteria.get(new Column("MyUsers", "STATUS"), "Active", 0);
		criteria = criteria.and(CDACriteria.get(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
		criteria = criteria.and(CDACriteria.get(new Column("MyUsers", "ZUID"), 0, 4));
		criteria = criteria.and(CDACriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
		selectQuery.setCriteria(criteria);
		DataObject dataObject = AppCreatorUtil.getReadPersistence().get(selectQuery);
	    // A null or empty DataObject yields an empty iterator, so callers can loop without a null
	    // check.
	    if ((dataObject != null) && (!dataObject.isEmpty())) 
	    {
	    	Iterator<Row> iterator = (Iterator<Row>)dataObject.getRows("MyUsers");
	    	return iterator;
	    }

	    return Collections.emptyIterator();
	}

	
	@Deprecated
	public static Integer getInActiveUsersCount() throws SQLException, QueryConstructionException{
		Integer inactiveuserscount = 0;
		Connection conn = null;
		DataSet dataSet = null;
		try{
			SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
			query.addSelectColumn(new Column("MyUsers","USER_ID").count());
			// Built with plain Criteria rather than CDACriteria, and the ROLE condition uses the
			// USER_ROLES codes converted to an array.
			Criteria criteria = new Criteria(new Column("MyUsers","STATUS"), "InActive", 0).and(new Criteria(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9)).and(new Criteria(new Column("MyUsers", "ROLE"), USER_ROLES.toArray(), 8));
			query.setCriteria(criteria);
			conn = RelationalAPI.getInstance().getConnection();
			dataSet = RelationalAPI.getInstance().executeQuery(query, conn);
			if(dataSet.next()){
				inactiveuserscount = (Integer)dataSet.getValue(1);
			}
		} finally {
			if (dataSet != null) {
			    try{
			        dataSet.close();
				}catch(Exception e){
			        logger.log(Level.SEVERE, "Exception while closing DataSet ", e);
				}
			}
			if(conn != null){
				try{
				    conn.close();
				}catch(Exception e){
			        logger.log(Level.SEVERE, "Exception while closing Connection ", e);
				}
			}
		}
		
		return inactiveuserscount;
	}
	
	@Deprecated
	public static List<MyUsers> getInActiveMyUserEntities() throws com.adventnet.persistence.DataAccessException {
		List<MyUsers> usersList = new ArrayList();
		Iterator<MyUsers> users = getAllUsers();
		while (users.hasNext()) {
			MyUsers user = users.next();
			// Keeps "InActive" users outside the ZC email ids whose role is at most SHARED_USER or
			// exactly PACKAGE_DEVELOPER. For example, a role equal to SHARED_USER's value passes
			// through the first branch.
			if (user.getStatus().equals("InActive") && !DataModelConstants.ZC_EMAIL_IDS.contains(user.getEmailId()) && (user.getRole() <= ZCAccountUsers.UserRoles.SHARED_USER.getIntValue() || user.getRole().equals(ZCAccountUsers.UserRoles.PACKAGE_DEVELOPER.getIntValue()) )) {
				usersList.add(user);
			}
		}
		return usersList;
	}
	
	public static Iterator<Row> getInActiveMyUsersIterator() throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "*"));
		// Mirrors getActiveMyUsersIterator: only the STATUS value differs, and the email, ZUID and
		// ELIGIBLE_USER_ROLES conditions are the same.
		Criteria criteria = CDACriteria.get(new Column("MyUsers", "STATUS"), "InActive", 0);
		criteria = criteria.and(CDACriteria.get(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
		criteria = criteria.and(CDACriteria.get(new Column("MyUsers", "ZUID"), 0, 4));
		criteria = criteria.and(CDACriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
		selectQuery.setCriteria(criteria);
		DataObject dataObject = AppCreatorUtil.getReadPersistence().get(selectQuery);
	    if ((dataObject != null) && (!dataObject.isEmpty())) 
	    {
	    	Iterator<Row> iterator = (Iterator<Row>)dataObject.getRows("MyUsers");
	    	return iterator;
	    }

	    return Collections.emptyIterator();
	}
	
	@Deprecated
	public static Map<Long, Long> getUserZuidMap() throws com.adventnet.persistence.DataAccessException {
		// Maps ZUID to USER_ID over the cached set. If two users share a ZUID, the one met later
		// in iteration order overwrites the earlier entry.
		Map<Long, Long> zuidMap = new HashMap();
		Iterator<MyUsers> users = getMyUsersEntity().getEntities("MyUsers");
		while (users.hasNext()) {
			MyUsers myuser = users.next();
			zuidMap.put(myuser.getZuid(), myuser.getUserId());
		}
		return zuidMap;
	}
	
	@Deprecated
	public static List<MyUsers> getMyUserEntityFromUserIds(List<Long> userIds) throws com.adventnet.persistence.DataAccessException {
		List<MyUsers> usersList = new ArrayList();
		// A HashSet gives constant-time lookups while scanning the cache. Duplicate ids in the
		// input do not duplicate output, ids with no cached user are skipped, and output follows
		// cache order rather than input order. A null list throws NullPointerException here.
		Set<Long> userIdSet = new HashSet<Long>(userIds);
		Iterator<MyUsers> myUsersIter = getMyUsersEntity().getEntities("MyUsers");
		while (myUsersIter.hasNext()) {
			MyUsers myUser = myUsersIter.next();
			if (userIdSet.contains(myUser.getUserId())) {
				usersList.add(myUser);
			}
		}
		return usersList;
	}
	
	public static Iterator<Row> getMyUsersIteratorFromApplicationId(Long applicationId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		// Only USER_ID, USER_NAME and ROLE are selected, so returned rows carry just those
		// columns.
		selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
		selectQuery.addSelectColumn(new Column("MyUsers", "USER_NAME"));
		selectQuery.addSelectColumn(new Column("MyUsers", "ROLE"));
		Join joinQuery = new Join("MyUsers", "MyAppUsers",new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2);
		selectQuery.addJoin(joinQuery);
		// Excludes rows by the "Deleted" STATUS criterion and keeps only membership rows whose
		// APPLICATION_ID equals the given id.
		Criteria criteria = CDACriteria.get(new Column("MyUsers", "STATUS"), "Deleted", 1);
		criteria = criteria.and(CDACriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), applicationId, 0));
		selectQuery.setCriteria(criteria);
		DataObject dataObject = AppCreatorUtil.getReadPersistence().get(selectQuery);
	    if ((dataObject != null) && (!dataObject.isEmpty())) 
	    {
	    	Iterator<Row> iterator = (Iterator<Row>)dataObject.getRows("MyUsers");
	    	return iterator;
	    }
	    return Collections.emptyIterator();
	}

	public static Integer getOnPremiseActiveDevelopersCount() throws SQLException ,QueryConstructionException {
		Integer activeDevelopersCount = 0;
		Connection conn = null;
		DataSet dataSet = null;
		try {

			// When the on-premise developer feature is disabled, no connection is opened and 0 is
			// returned. The finally block then finds both conn and dataSet still null.
			if (SpaceUtil.isOnPremiseDeveloperFeatureEnabled()) {

				SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
				query.addSelectColumn(new Column("MyUsers", "USER_ID").count());
				// Uses ZCCriteria with a primitive int array of the two role codes, along with the
				// same Active STATUS and ZUID conditions as the other count queries.
				Criteria criteria = ZCCriteria.get(new Column("MyUsers","ROLE"), new int[] {3, 1}, 8)
											  .and(new Column("MyUsers","STATUS"), "Active", 0)
											  .and(new Column("MyUsers", "ZUID"), 0, 4);
				query.setCriteria(criteria);
				conn = RelationalAPI.getInstance().getConnection();
				dataSet = RelationalAPI.getInstance().executeQuery(query, conn);
				if (dataSet.next()) {
					activeDevelopersCount = (Integer) dataSet.getValue(1);
				}
			}
		} finally {
			if (dataSet != null) {
				try { dataSet.close();}
				catch (Exception e) {logger.log(Level.SEVERE, "Exception while closing DataSet ", e);}
			}
			if (conn != null) {
				try { conn.close();}
				catch (Exception e) {logger.log(Level.SEVERE, "Exception while closing Connection ", e);}
			}
		}
		return activeDevelopersCount;
	}
}
