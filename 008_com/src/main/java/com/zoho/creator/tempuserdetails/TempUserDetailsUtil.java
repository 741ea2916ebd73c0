/*
 * Reads users from the MyUsers table, either through a shared cached entity set or through fresh
 * queries. getMyUsersEntity fills and caches one entity set; getAllUsers, getActiveMyUserEntities,
 * getUserZuidMap and getMyUserEntityFromUserIds all filter or reshape that set in memory. The
 * count methods open their own connection and run a count query. The iterator methods query the
 * persistence layer directly and return rows instead of entities.
 */
package com.zoho.creator.tempuserdetails;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cache.CacheUtil;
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

@Deprecated
public class TempUserDetailsUtil {

	protected static Logger logger = Logger.getLogger(TempUserDetailsUtil.class.getName());
	
	/**
	 * Builds the MyUsers entity set at most once per cache entry, stored under "CreatorData" with
	 * a key made from the class name. Later calls reuse the cached set without querying. Checked
	 * exceptions from the cache or the fill reach callers wrapped in RuntimeException, not as
	 * DataAccessException.
	 */
	@Deprecated
	private static EntityDataSet getMyUsersEntity() throws DataAccessException {
		try {
			String key = TempUserDetailsUtil.class.getName()+"myusersentity";
			EntityDataSet eds = (EntityDataSet) CacheUtil.getFromCGCache("CreatorData", key);
			if (eds == null) {
				eds = new EntityDataSet();
				SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
				selectQuery.addSelectColumn(new Column("MyUsers", "*"));
				selectQuery.setCriteria(ZCCriteria.get(new Column("MyUsers","STATUS"), "Deleted", 1));
				eds.fill(selectQuery);
				CacheUtil.putToCGCache("CreatorData", key, eds);
			}
			return eds;
		} catch(RuntimeException e) {
			throw e;
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Returns MyUsers rows that have no matching MyAppUsers row for the given application.
	 */
	@Deprecated
	public static Iterator<Row> getUsersNotInApplicaiton(Long applicationId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
		query.addSelectColumn(new Column("MyUsers", "*"));
		Criteria joinCriteria1 = new Criteria(new Column("MyUsers", "USER_ID"), new Column("MyAppUsers", "USER_ID"), 0);
		Criteria joinCriteria2 = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), applicationId, 0);
		Criteria joinCriteria = joinCriteria1.and(joinCriteria2);
		// The application filter sits in the join condition rather than the where clause. As a
		// result, the USER_ID test on MyAppUsers below only sees link rows for this application.
		Join join = new Join("MyUsers", "MyAppUsers", joinCriteria, 1);
		query.addJoin(join);
		Criteria whereCriteria = new Criteria(new Column("MyAppUsers", "USER_ID"), null, 0);
		query.setCriteria(whereCriteria);
		Iterator<Row> iterator = AppCreatorUtil.getPersistenceLite().get(query).getRows("MyUsers");
		return iterator;
	}

	@Deprecated
	public static Iterator<MyUsers> getAllUsers() throws DataAccessException {
		return getMyUsersEntity().getEntities("MyUsers");
	}

	/**
	 * Counts users with a single count query on a connection taken from RelationalAPI. It returns
	 * 0 when the query yields no row.
	 */
	@Deprecated
	public static Integer getActiveUsersCount() throws SQLException ,QueryConstructionException {
		Integer activeuserscount = 0;
		Connection conn = null;
		DataSet dataSet = null;
		try {
			SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
			query.addSelectColumn(new Column("MyUsers", "USER_ID").count());
			Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.PORTAL_RELATED_USER_ROLES, 9)
									.and(new Column("MyUsers", "STATUS"), "Active", 0)
	                                .and(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9)
									.and(new Column("MyUsers", "ZUID"), 0, 4);

			// With the on-premise developer feature on, the criteria also test ROLE against roles
			// 3 and 1, on top of the filters above.
			if (SpaceUtil.isOnPremiseDeveloperFeatureEnabled()) {
				criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), new int[] {3, 1}, 9));
			}
			query.setCriteria(criteria);
			conn = RelationalAPI.getInstance().getConnection();
			dataSet = RelationalAPI.getInstance().executeQuery(query, conn);
			// The count sits in the first selected column, read here by index 1.
			if (dataSet.next()) {
				activeuserscount = (Integer) dataSet.getValue(1);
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
		return activeuserscount;
	}

	/**
	 * When the on-premise developer feature is off, no query runs and the method returns 0. In
	 * that case conn and dataSet stay null, so the finally block closes nothing.
	 */
	public static Integer getOnPremiseActiveDevelopersCount() throws SQLException ,QueryConstructionException {
		Integer activeDevelopersCount = 0;
		Connection conn = null;
		DataSet dataSet = null;
		try {

			if (SpaceUtil.isOnPremiseDeveloperFeatureEnabled()) {

				SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
				query.addSelectColumn(new Column("MyUsers", "USER_ID").count());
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

	/**
	 * Filters the cached entity set in memory rather than querying, so the result reflects the
	 * cached set.
	 */
	@Deprecated
	public static List<MyUsers> getActiveMyUserEntities() throws DataAccessException {
		List<MyUsers> usersList = new ArrayList<MyUsers>();
		Iterator<MyUsers> users = getAllUsers();
		while (users.hasNext()) {
			MyUsers user = users.next();
			// A user is kept only if every test passes: the role is neither PORTAL_ADMIN nor
			// PORTAL_USER, zuid >= 0, status equals "Active", and the email is not in
			// ZC_EMAIL_IDS. For example, an Active user whose zuid is -1 is dropped.
			if (user.getRole().intValue() != ZCAccountUsers.UserRoles.PORTAL_ADMIN.getIntValue()
					&& user.getRole().intValue() != ZCAccountUsers.UserRoles.PORTAL_USER.getIntValue() && user.getZuid() >= 0
					&& user.getStatus().equals("Active"))
			{
				if (!DataModelConstants.ZC_EMAIL_IDS.contains(user.getEmailId())) {
					usersList.add(user);
				}
			}
		}
		return usersList;
	}
	
	/**
	 * Fetches rows from the read persistence with STATUS "Active", filtered on EMAIL_ID, ZUID and
	 * ROLE.
	 */
	public static Iterator<Row> getActiveMyUsersIterator() throws DataAccessException{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers","*"));
		Criteria criteria = ZCCriteria.get(new Column("MyUsers","STATUS"), "Active", 0);
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers","EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ZUID"), 0, 4));
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
		
		selectQuery.setCriteria(criteria);
		
		DataObject dataObject = AppCreatorUtil.getReadPersistence().get(selectQuery);
		// A null or empty result becomes an empty iterator, so callers never get null.
		if (dataObject != null && !dataObject.isEmpty()) {
			Iterator<Row> iterator = dataObject.getRows("MyUsers");
			return iterator;
		}
		return Collections.emptyIterator();
	}
	
	/**
	 * Mirrors getActiveMyUsersIterator with the same criteria. The only difference is that STATUS
	 * is compared to "InActive".
	 */
	public static Iterator<Row> getInActiveMyUsersIterator() throws DataAccessException{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers","*"));
		Criteria criteria = ZCCriteria.get(new Column("MyUsers","STATUS"), "InActive", 0);
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers","EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ZUID"), 0, 4));
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
		
		selectQuery.setCriteria(criteria);
		
		DataObject dataObject = AppCreatorUtil.getReadPersistence().get(selectQuery);
		if (dataObject != null && !dataObject.isEmpty()) {
			Iterator<Row> iterator = dataObject.getRows("MyUsers");
			return iterator;
		}
		return Collections.emptyIterator();
	}
	
	/**
	 * Maps each cached user's zuid to its user id.
	 */
	@Deprecated
	public static Map<Long, Long> getUserZuidMap() throws DataAccessException{
		Map<Long, Long> zuidMap = new HashMap<Long, Long>();
		Iterator<MyUsers> users = getMyUsersEntity().getEntities("MyUsers");
		while(users.hasNext()) {
			MyUsers myuser = users.next();
			// When two users share a zuid, the one iterated later overwrites the earlier entry, so
			// the map keeps one user id per zuid.
			zuidMap.put(myuser.getZuid(), myuser.getUserId());
		}
		return zuidMap;
	}
	
	/**
	 * Picks cached users whose ids appear in userIds.
	 */
	@Deprecated
	public static List<MyUsers> getMyUserEntityFromUserIds(List<Long> userIds) throws DataAccessException{
		List<MyUsers> usersList = new ArrayList<MyUsers>();
		// Copying the ids into a HashSet turns each lookup into a constant-time check. It also
		// collapses duplicate ids, so each matching user is added once. A null list throws
		// NullPointerException here.
		Set<Long> userIdSet = new HashSet<Long>(userIds);
		Iterator<MyUsers> myUsersIter = getMyUsersEntity().getEntities("MyUsers");
		while(myUsersIter.hasNext()) {
			MyUsers myUser = myUsersIter.next();
			// Results come back in the cached set's order, not the order of userIds. Ids with no
			// cached user are skipped silently, and an empty input gives an empty list.
			if(userIdSet.contains(myUser.getUserId())) {
				usersList.add(myUser);
			}
			
		}
		return usersList;
	}
	
	/**
	 * Returns rows for users linked to the given application through MyAppUsers. Only USER_ID,
	 * USER_NAME and ROLE are selected.
	 */
	public static Iterator<Row> getMyUsersIteratorFromApplicationId(Long applicationId) throws DataAccessException{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers","USER_ID"));
		selectQuery.addSelectColumn(new Column("MyUsers","USER_NAME"));
		selectQuery.addSelectColumn(new Column("MyUsers","ROLE"));
		Join joinQuery = new Join("MyUsers", "MyAppUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2);
		selectQuery.addJoin(joinQuery);
		
		// The STATUS test against "Deleted" uses the same criterion as the cache fill in
		// getMyUsersEntity.
		Criteria criteria = ZCCriteria.get(new Column("MyUsers","STATUS"), "Deleted", 1);
		criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers","APPLICATION_ID"), applicationId, 0));
		
		selectQuery.setCriteria(criteria);
		
		DataObject dataObject = AppCreatorUtil.getReadPersistence().get(selectQuery);
		// As with the other iterators, a null or empty DataObject yields an empty iterator instead
		// of null.
		if (dataObject != null && !dataObject.isEmpty()) {
			Iterator<Row> iterator = dataObject.getRows("MyUsers");
			return iterator;
		}
		return Collections.emptyIterator();
	}
}
