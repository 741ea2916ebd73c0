/*
 * Reads the Application_Owner table to answer ownership questions. It can list which applications
 * each user owns, find the owner of one or many applications, tell whether a user owns any, and
 * list the applications a user owns. Every method builds a fresh SelectQuery and runs it through
 * CreatorDataAccess. It reads columns by position, in the order they were added, and closes the
 * data set with try-with-resources. A ZCLSQLException is rethrown wrapped in an unchecked
 * RuntimeException, so callers never handle a checked SQL exception. The class holds no mutable
 * state, and getInstance hands out one shared instance.
 */
package com.zoho.creator.authz.internal.processor;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.processor.AppOwnerProcessor;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AppOwnerProcessorImpl implements AppOwnerProcessor {

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static final AppOwnerProcessor INSTANCE = new AppOwnerProcessorImpl();

    private AppOwnerProcessorImpl() {
    }

    public static AppOwnerProcessor getInstance() {
        return INSTANCE;
    }

    /**
     * Scans the whole table with no criteria and joins MyUsers to read each owner's ZUID, then
     * groups application ids under that ZUID. Example: rows (Z1, A1), (Z1, A2), (Z2, A1) give
     * {Z1=[A1, A2], Z2=[A1]}. A repeated (ZUID, app) pair collapses in the set. An empty table
     * gives an empty, mutable map.
     */
    @Override
    public Map<Long, Set<Long>> getUserOwnerApps() {
        Map<Long, Set<Long>> userOwnedApps = new HashMap<>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Owner"));
        selectQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
        selectQuery.addSelectColumn(new Column("Application_Owner", "APPLICATION_ID"));
        selectQuery.addJoin(Application_Owner.getReversedUserIdJoin(2));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
                // Indexes 1 and 2 follow the order of the addSelectColumn calls above, so
                // reordering those calls changes which value each index returns.
                Long zuid = (Long) zcDataSet.getValue(1);
                Long appId = (Long) zcDataSet.getValue(2);
                final Set<Long> ownedApps = userOwnedApps.computeIfAbsent(zuid, k -> new HashSet<>());
                ownedApps.add(appId);
            }
        } catch (ZCLSQLException zcSqlException) {
            throw new RuntimeException(zcSqlException);
        }
        return userOwnedApps;
    }

    /**
     * Returns USER_ID from the first row whose APPLICATION_ID is matched against appId, or null
     * when no row is returned; any further rows are not read.
     */
    @Override
    public Long getAppOwner(Long appId) {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Owner"));
        selectQuery.addSelectColumn(new Column("Application_Owner", "USER_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Application_Owner", "APPLICATION_ID"), appId, 0));

        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (!zcDataSet.next()) {
                return null;
            }
            return (Long) zcDataSet.getValue(1);
        } catch (ZCLSQLException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Same lookup as getAppOwner, but it joins MyUsers to return the owner's EMAIL_ID instead of
     * USER_ID; it gives null when no row is returned.
     */
    @Override
    public String getAppOwnerEmail(Long appId) {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Owner"));
        selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
        selectQuery.addJoin(Application_Owner.getReversedUserIdJoin(2));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Application_Owner", "APPLICATION_ID"), appId, 0));

        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (!zcDataSet.next()) {
                return null;
            }
            return (String) zcDataSet.getValue(1);
        } catch (ZCLSQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Fetches owners for a batch of application ids in one query, mapping each APPLICATION_ID
     * returned to its USER_ID. Ids with no row are absent from the result. If one id appears on
     * several rows, the last row read wins, because put overwrites.
     */
    @Override
    public Map<Long, Long> getAppOwners(Set<Long> appIds) {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Owner"));
        selectQuery.addSelectColumn(new Column("Application_Owner", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Application_Owner", "USER_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Application_Owner", "APPLICATION_ID"), appIds.toArray(), 8));

        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            // An empty data set falls through to the immutable Collections.emptyMap(), so callers
            // must not add to that result; a non-empty result is a mutable HashMap.
            if (zcDataSet.next()) {
                final Map<Long, Long> appOwners = new HashMap<>();
                do {
                    final Long appId = (Long) zcDataSet.getValue(1);
                    final Long userId = (Long) zcDataSet.getValue(2);
                    appOwners.put(appId, userId);
                } while (zcDataSet.next());
                return appOwners;
            }
        } catch (ZCLSQLException e) {
            throw new RuntimeException(e);
        }

        return Collections.emptyMap();
    }

    /**
     * Gives true as soon as one row is returned for userId, without reading further rows, and
     * false when there are none.
     */
    @Override
    public boolean isAppOwner(Long userId) {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Owner"));
        selectQuery.addSelectColumn(new Column("Application_Owner", "USER_ID"));

        Criteria criteria = ZCCriteria.get(new Column("Application_Owner", "USER_ID"),
                userId, 0);
        selectQuery.setCriteria(criteria);

        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (!zcDataSet.next()) {
                return false;
            }
        } catch (ZCLSQLException e) {
            throw new RuntimeException(e);
        }

        return true;
    }

    /**
     * Collects the APPLICATION_ID of every row returned for userId into a mutable set, or returns
     * the immutable Collections.emptySet() when none come back.
     */
    @Override
    public Set<Long> getAppsAsOwner(Long userId) {
        final SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Owner"));
        selectQuery.addSelectColumn(new Column("Application_Owner", "APPLICATION_ID"));
        selectQuery.addJoin(Application_Owner.getReversedUserIdJoin(2));
        final Criteria userIdEqualCriteria = ZCCriteria.get(new Column("Application_Owner", "USER_ID"),
                userId, 0);
        selectQuery.setCriteria(userIdEqualCriteria);

        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (zcDataSet.next()) {
                final Set<Long> ownedApps = new HashSet<>();
                do {
                    final Long appId = (Long) zcDataSet.getValue(1);
                    ownedApps.add(appId);
                } while (zcDataSet.next());
                return ownedApps;
            }
        } catch (ZCLSQLException e) {
            throw new RuntimeException(e);
        }

        return Collections.emptySet();
    }
}
