/*
 * Answers ownership questions from the Application_Owner table: who owns an application, whether a
 * user owns any, which applications a user owns, and a full user-to-applications mapping. Each
 * method builds a SelectQuery, runs it through CreatorDataAccess and reads the ZCDataSet by
 * 1-based position in the order the columns were added. ZCLSQLException is rethrown as
 * RuntimeException. The full mapping is keyed by MyUsers.ZUID through a join, while the per-user
 * methods filter on Application_Owner.USER_ID. The single shared instance keeps no state between
 * calls.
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

    private static final AppOwnerProcessor INSTANCE = new AppOwnerProcessorImpl();

    private AppOwnerProcessorImpl() {
    }

    public static AppOwnerProcessor getInstance() {
        return INSTANCE;
    }

    @Override
    public Map<Long, Set<Long>> getUserOwnerApps() {
        // No criteria is set, so every Application_Owner row reachable through the join is read.
        Map<Long, Set<Long>> userOwnedApps = new HashMap<>();

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Owner"));
        // ZUID comes from MyUsers, reached through the join added below, so position 1 is ZUID and
        // position 2 is APPLICATION_ID.
        selectQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
        selectQuery.addSelectColumn(new Column("Application_Owner", "APPLICATION_ID"));
        selectQuery.addJoin(Application_Owner.getReversedUserIdJoin(2));

        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
                Long zuid = (Long) zcDataSet.getValue(1);
                Long appId = (Long) zcDataSet.getValue(2);

                // Rows are grouped by user. For example, rows (u1,a1), (u1,a2) and (u2,a1) give
                // {u1:{a1,a2}, u2:{a1}}.
                Set<Long> ownedApps = userOwnedApps.computeIfAbsent(zuid, k -> new HashSet<>());
                ownedApps.add(appId);
            }
        } catch (ZCLSQLException e) {
            throw new RuntimeException(e);
        }

        return userOwnedApps;
    }

    @Override
    public Long getAppOwner(Long appId) {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Owner"));
        selectQuery.addSelectColumn(new Column("Application_Owner", "USER_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Application_Owner", "APPLICATION_ID"), appId, 0));

        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            // With no matching row the result is null rather than an exception, and if several
            // rows match, only the first row read is returned.
            if (!zcDataSet.next()) {
                return null;
            }

            return (Long) zcDataSet.getValue(1);
        } catch (ZCLSQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Map<Long, Long> getAppOwners(Set<Long> appIds) {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Owner"));
        selectQuery.addSelectColumn(new Column("Application_Owner", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Application_Owner", "USER_ID"));
        // The whole id set is passed to the criteria as a single array value.
        selectQuery.setCriteria(ZCCriteria.get(new Column("Application_Owner", "APPLICATION_ID"), appIds.toArray(), 8));

        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            // The map is allocated only when at least one row exists; otherwise the immutable
            // empty map at the end is returned, so callers can't rely on the result being
            // modifiable.
            if (zcDataSet.next()) {
                Map<Long, Long> appOwners = new HashMap<>();
                do {
                    // If an application id appears in more than one row, the later row's USER_ID
                    // overwrites the earlier one.
                    appOwners.put((Long) zcDataSet.getValue(1), (Long) zcDataSet.getValue(2));
                } while (zcDataSet.next());
                return appOwners;
            }
        } catch (ZCLSQLException e) {
            throw new RuntimeException(e);
        }

        return Collections.emptyMap();
    }

    @Override
    public boolean isAppOwner(Long userId) {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Owner"));
        selectQuery.addSelectColumn(new Column("Application_Owner", "USER_ID"));

        Criteria criteria = ZCCriteria.get(new Column("Application_Owner", "USER_ID"), userId, 0);
        selectQuery.setCriteria(criteria);

        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            // Only the existence of at least one row matters, and the selected value is never
            // read.
            if (!zcDataSet.next()) {
                return false;
            }

            return true;
        } catch (ZCLSQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Set<Long> getAppsAsOwner(Long userId) {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Owner"));
        selectQuery.addSelectColumn(new Column("Application_Owner", "APPLICATION_ID"));
        selectQuery.addJoin(Application_Owner.getReversedUserIdJoin(2));

        Criteria userIdEqualCriteria = ZCCriteria.get(new Column("Application_Owner", "USER_ID"), userId, 0);
        selectQuery.setCriteria(userIdEqualCriteria);

         try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
             if (zcDataSet.next()) {
                 // As in getAppOwners, a mutable set is built only when rows exist, and the
                 // immutable empty set below covers the case of no rows.
                 Set<Long> ownedApps = new HashSet<>();
                 do {
                     ownedApps.add((Long) zcDataSet.getValue(1));
                 } while (zcDataSet.next());

                 return ownedApps;
             }
         } catch (ZCLSQLException e) {
             throw new RuntimeException(e);
         }

        return Collections.emptySet();
    }
}
