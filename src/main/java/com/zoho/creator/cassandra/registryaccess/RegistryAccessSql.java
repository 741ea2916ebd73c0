/*
 * Keeps a per-user last-access date in the User_Access table. The row is keyed by the user id that
 * ZCAccountUsers resolves from a registry user's zuid. The single-user methods read, change and
 * delete that row through DataObject persistence calls. The list and count methods query MyUsers
 * joined to User_Access through a ZCDataSet. Both filter by registry id, by optional status, and
 * by an optional date condition that getDateCriteria builds on LAST_ACCESS_DATE.
 */
package com.zoho.creator.cassandra.registryaccess;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cassandra.registryaccess.exception.RegistryAccessException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.User_Access;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RegistryAccessSql {

	/**
	 * Reads any existing User_Access row for the user and then writes back through the write
	 * persistence, so one call either inserts or updates.
	 */
	public static void upsertRegistryUser(RegistryUser registryUser, Date lastAccessDate) throws DataAccessException {
		Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(registryUser.getZuid());
		SelectQuery selectQuery = new SelectQueryImpl(new Table("User_Access"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria criteria = ZCCriteria.get(new Column("User_Access", "USER_ID"), userId, 0);
		selectQuery.setCriteria(criteria);
		DataObject dataObject = AppCreatorUtil.getReadPersistence().get(selectQuery);
		// An existing row only has its date changed; USER_ID stays as it is. With no row, a new
		// one is built holding both columns.
		if(!dataObject.isEmpty()){
			Row row = dataObject.getRow("User_Access");
			row.set("LAST_ACCESS_DATE", lastAccessDate);
			dataObject.updateRow(row);
		} else {
			Row row = new Row("User_Access");
			row.set("USER_ID", userId);
			row.set("LAST_ACCESS_DATE", lastAccessDate);
			dataObject.addRow(row);
		}
		// Commits whichever change was staged on the DataObject above, the modified row or the
		// added one.
		AppCreatorUtil.getPersistence().update(dataObject);
	}
	
	/**
	 * Returns null when no User_Access row matches. That covers a user with no recorded access,
	 * and a non-null userStatus that does not match the user's MyUsers STATUS.
	 */
	public static UserAccess readRegistryUser(RegistryUser registryUser, RegistryAccessApi.UserStatus userStatus) throws DataAccessException{

		Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(registryUser.getZuid());
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.addJoin(User_Access.getUserIdJoin(2));
		Criteria criteria = ZCCriteria.get(new Column("User_Access", "USER_ID"), userId, 0);
		if(userStatus != null) {
			criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), userStatus.toString(), 0));
		}
		selectQuery.setCriteria(criteria);
		DataObject dataObject = AppCreatorUtil.getReadPersistence().get(selectQuery);
		// getRow hands back the first User_Access row in the result; the date is read from that
		// row alone.
		Row row = dataObject.getRow("User_Access");
		if(row != null){
			AccessDate accessDate = new JavaDate(row.getDate("LAST_ACCESS_DATE"));
			return new UserAccess(userId, accessDate);
		}
		return null;
	}
	
	/**
	 * Removes every User_Access row whose USER_ID matches the id resolved from the zuid; no
	 * MyUsers row is touched.
	 */
	public static void deleteUserAccess(RegistryUser registryUser) throws DataAccessException {
		DeleteQuery deleteQuery = new DeleteQueryImpl("User_Access");
		deleteQuery.setCriteria(ZCCriteria.get(new Column("User_Access", "USER_ID"), ZCAccountUsers.getInstance().getUserIdFromZuid(registryUser.getZuid())
				, 0));
		AppCreatorUtil.getPersistence().delete(deleteQuery);
	}
	
	/**
	 * Paging applies only when both pageNo and usersPerPage are given; otherwise every matching
	 * row is returned.
	 */
	public static Iterator<UserAccess> readRegistryUsers(RegistryAccessFilter registryAccessFilter, Integer pageNo, Integer usersPerPage) throws ZCLSQLException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
		selectQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
		selectQuery.addSelectColumn(new Column("MyUsers", "REGISTRY_ID"));
		selectQuery.addSelectColumn(new Column("User_Access", "USER_ID"));
		selectQuery.addSelectColumn(new Column("User_Access", "LAST_ACCESS_DATE"));
		selectQuery.addJoin(User_Access.getUserIdJoin(1));
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "REGISTRY_ID"), registryAccessFilter.getRegistryId(), 0);
		RegistryAccessApi.UserStatus userStatus = registryAccessFilter.getStatus();
		// The enum is compared as its string form, and a null status adds no condition, so users
		// of any status are listed.
		String status = userStatus != null ? userStatus.toString() : null;
		if(status != null) {
			criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), status, 0));
		}
		DateCriteria dateCriteria = registryAccessFilter.getDateCriteria();
		if(dateCriteria != null) {
			criteria = criteria.and(getDateCriteria(dateCriteria));
		}
		selectQuery.setCriteria(criteria);
		// For pageNo 3 and usersPerPage 20, the range starts at (3-1)*20+1 = 41 and spans 20 rows,
		// covering rows 41 to 60.
		if(pageNo != null & usersPerPage != null) {
			// 1-based index of the first row of the requested page
			selectQuery.setRange(new Range((pageNo-1)*usersPerPage + 1, usersPerPage));
		}
		// Rows are copied into this list while the dataset is open; the try-with-resources closes
		// it before the iterator is returned.
		List<UserAccess> userAccesses = new ArrayList<>();
		try(ZCDataSet zcDataSet  = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while(zcDataSet.next()) 
				userAccesses.add(new UserAccess((long) zcDataSet.getValue("ZUID"), new JavaDate((Date) zcDataSet.getValue("LAST_ACCESS_DATE"))));
		}
		return userAccesses.iterator();
	}

	/**
	 * Counts the non-null User_Access.USER_ID values under the registry, status and date filters.
	 * It yields 0 when the dataset has no row.
	 */
	public static int readRegistryUsersCount(RegistryAccessFilter registryAccessFilter) throws ZCLSQLException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
		selectQuery.addSelectColumn(new Column("User_Access", "USER_ID").count());
		selectQuery.addJoin(User_Access.getUserIdJoin(2));
		RegistryAccessApi.UserStatus userStatus = registryAccessFilter.getStatus();
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "REGISTRY_ID"), registryAccessFilter.getRegistryId(), 0);
		if(userStatus != null) {
			// Unlike the list query, this passes the status enum itself rather than its string
			// form.
			criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), userStatus, 0));
		}
		DateCriteria dateCriteria = registryAccessFilter.getDateCriteria();
		if(dateCriteria != null) {
			criteria = criteria.and(getDateCriteria(dateCriteria));
		}
		selectQuery.setCriteria(criteria);
		int count;
		try(ZCDataSet zcDataSet  = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if(zcDataSet.next())
				count = (int) zcDataSet.getValue(1);
			else
				count = 0;
		}
		return count;
	}

	/**
	 * EQUALS, AFTER_DATE and BEFORE_DATE read only accessDates[0], each with its own operator code
	 * for ZCCriteria.get.
	 */
	private static Criteria getDateCriteria(DateCriteria dateCriteria) {
		AccessDate[] accessDates = dateCriteria.getAccessDates();
		Criteria returnCriteria;
		switch (dateCriteria.getOperator()){
			case EQUALS:
				returnCriteria = ZCCriteria.get(new Column("User_Access", "LAST_ACCESS_DATE"), accessDates[0].getValue(), 0);
				break;
			case AFTER_DATE:
				returnCriteria = ZCCriteria.get(new Column("User_Access", "LAST_ACCESS_DATE"), accessDates[0].getValue(), 5);
				break;
			case BEFORE_DATE:
				returnCriteria = ZCCriteria.get(new Column("User_Access", "LAST_ACCESS_DATE"), accessDates[0].getValue(), 7);
				break;
			// Needs at least two access dates, both holding java.sql.Date values. The pair is
			// passed as an array in lower, upper order.
			case BETWEEN_DATES:
				Date lowerDate = (Date) accessDates[0].getValue();
				Date upperDate = (Date) accessDates[1].getValue();
				Date[] betweenDates = new Date[] {lowerDate, upperDate};
				returnCriteria = ZCCriteria.get(new Column("User_Access", "LAST_ACCESS_DATE"), betweenDates, 14);
				break;
			// Any other operator raises RegistryAccessException, which this method throws without
			// declaring it.
			default:
				throw new RegistryAccessException(RegistryAccessException.ErrorCode.INVALID_DATE_CRITERIA);
		}
		return returnCriteria;
	}

}
