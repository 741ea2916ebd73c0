/*
 * Serves app-user and role lookups through a read-through cache: check the cache, load from the
 * MyAppUsers table on a miss, then store the result so later calls skip the database. A null id
 * returns an empty result before any cache or database access. The invalidation methods likewise
 * ignore null ids.
 */
package com.zoho.creator.metaobject.zcaccount.bean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.appcreator.MyAppUsers;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Optional;
import java.util.Set;

public class AppUsersMetaBeanImpl extends AppUsersMetaBean {

	@Override
	public Optional<MyAppUsers> getMyAppUsersEntity(Long appId, Long userId) throws DataAccessException {
		
		if (appId == null || userId == null) {
			return Optional.empty();
		}
		
		// A null here means a cache miss. A non-null Optional, even an empty one, is a hit.
		Optional<MyAppUsers> optionalMyAppUsers = (Optional<MyAppUsers>) getFromCache(appId, userId);
		
		if (optionalMyAppUsers == null) {
			optionalMyAppUsers = Optional.empty();

			Criteria criteria = CDACriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0)
					.and(CDACriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0));
			
			// Matches on both application id and user id, and only one row is taken from the
			// result with getRow.
			DataObject dataObject = AppCreatorUtil.getPersistenceLite().get("MyAppUsers", criteria);
			
			Row row = dataObject.getRow("MyAppUsers");
			
			if (row != null) {
				MyAppUsers myAppUsers = new MyAppUsers();
				myAppUsers.update(row);
				optionalMyAppUsers = Optional.of(myAppUsers);
			}
			
			// An empty Optional is cached too, so repeated lookups of a pair with no row stay off
			// the database until the entry is invalidated.
			putToCache(appId, userId, optionalMyAppUsers);
		}
		
		return optionalMyAppUsers;
	}

	@Override
	public Set<Long> getUsersInRole(Long roleId) throws QueryConstructionException, SQLException {

		if(roleId != null) {
			// An empty set read back here is non-null and therefore a hit. A role with no members
			// is queried once and then served from the cache.
			Set<Long> roleUsers = (Set<Long>) getFromCache(roleId);
			
			if (roleUsers == null) {
				
				SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
				selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID"));
				Criteria criteria = CDACriteria.get(new Column("MyAppUsers", "ROLE_ID"), roleId, 0);
				selectQuery.setCriteria(criteria);
				roleUsers = getFirstIndexValueCollectionForQuery(selectQuery);
				// The set built by the helper is stored as the cached value for this role.
				putToCache(roleId, roleUsers);
			}
			return roleUsers;
		}
		else {
			// A null roleId gets an empty set that cannot be modified, and nothing is cached for
			// it.
			return Collections.unmodifiableSet(Collections.emptySet());
		}
	}

	@Override
	public void invalidateAppUserCache(Long appId, Long userId) {
		if (appId != null && userId != null) {
			invalidateCache(appId, userId);
		}
	}

	@Override
	public void invalidateRoleCache(Long roleId) {
		if (roleId != null) {
			invalidateCache(roleId);
		}
	}
}
