package com.zoho.creator.metaobject.zcaccount.bean;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.MyAppUsers;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Optional;
import java.util.Set;

public class AppUsersMetaBeanImpl extends AppUsersMetaBean {

    @Override
    public Optional<MyAppUsers> getMyAppUsersEntity(Long applicationId, Long userId) throws DataAccessException {
        if(applicationId != null && userId != null) {
            // The cache stores Optional values. Null means not cached, while Optional.empty means
            // the row is known to be absent.
            Optional<MyAppUsers> optionalMyAppUsers = (Optional<MyAppUsers>) getFromCache(applicationId, userId);
            if(optionalMyAppUsers == null) {
                optionalMyAppUsers = Optional.empty();
                SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
                selectQuery.addSelectColumn(new Column(null, "*"));
                Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), applicationId, 0);
                criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0));
                selectQuery.setCriteria(criteria);
                DataObject dataObject = CreatorDataAccess.getDBAccess().getDataObject(selectQuery);
                Row row = dataObject.getRow("MyAppUsers");
                if(row != null) {
                    MyAppUsers myAppUsers = new MyAppUsers();
                    myAppUsers.update(row);
                    optionalMyAppUsers = Optional.of(myAppUsers);
                }
                // An empty result is cached too, so repeated lookups of a missing user skip the
                // database until invalidateAppUserCache drops the entry.
                putToCache(applicationId, userId, optionalMyAppUsers);
            }
            return optionalMyAppUsers;
        }
        // With a null id there is no cache or database access.
        return Optional.empty();
    }
    
    @Override
    public Set<Long> getUsersInRole(Long roleId) throws QueryConstructionException, SQLException {
        if(roleId != null) {
            Set<Long> roleUsers = (Set<Long>) getFromCache(roleId);
            if(roleUsers == null) {
                SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
                selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID"));
                Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "ROLE_ID"), roleId, 0);
                selectQuery.setCriteria(criteria);
                roleUsers = getFirstIndexValueCollectionForQuery(selectQuery);
                // An empty set is cached as well, so a role with no users is not queried again
                // until invalidateRoleCache runs.
                putToCache(roleId, roleUsers);
            }
            return roleUsers;
        }
        // A null roleId gives an empty, unmodifiable set without touching the cache.
        return Collections.unmodifiableSet(Collections.emptySet());
    }

    @Override
    public void invalidateAppUserCache(Long applicationId, Long userId) {
        if(applicationId != null && userId != null) {
            invalidateCache(applicationId, userId);
        }
    }

    @Override
    public void invalidateRoleCache(Long roleId) {
        if(roleId != null) {
            invalidateCache(roleId);
        }
    }
}
