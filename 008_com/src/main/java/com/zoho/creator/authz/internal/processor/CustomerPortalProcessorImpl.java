/*
 * Reads and rewrites which user is notified of customer-portal signups, a value stored in the
 * NOTIFY_SIGNUP_TO column of Customer_Portals. One shared instance serves all callers. The lookup
 * reads APPLICATION_ID for rows whose NOTIFY_SIGNUP_TO criterion is built from a user id. The
 * updates write that column for rows selected by application id, and the map overload issues one
 * separate update per entry through the single-pair method.
 */
package com.zoho.creator.authz.internal.processor;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.processor.CustomerPortalProcessor;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CustomerPortalProcessorImpl implements CustomerPortalProcessor {

    /**
     * The instance is created eagerly and the constructor is private, so getInstance is the only
     * way to obtain it.
     */
    private static final CustomerPortalProcessor INSTANCE = new CustomerPortalProcessorImpl();

    private CustomerPortalProcessorImpl() {
    }

    public static CustomerPortalProcessor getInstance() {
        return INSTANCE;
    }

    @Override
    public Set<Long> getPortalAppsAsSignupNotifier(Long userId) {
        // The result stays empty, not null, when no portal row matches.
        Set<Long> portalApps = new HashSet<>();

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Customer_Portals"));
        selectQuery.addSelectColumn(new Column("Customer_Portals", "APPLICATION_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "NOTIFY_SIGNUP_TO"), userId, 0));

        // Try-with-resources closes the data set even when reading fails, and ZCLSQLException is
        // rethrown unchecked, so callers never see a checked exception here.
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
                // Position 1 is APPLICATION_ID, the only selected column, and the HashSet drops
                // duplicate ids.
                portalApps.add((Long) zcDataSet.getValue(1));
            }

            return portalApps;
        } catch (ZCLSQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void updatePortalAppsSignupNotifier(Long applicationId, Long userId) throws DataAccessException {
        UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
        updateQuery.setUpdateColumn("NOTIFY_SIGNUP_TO", userId);
        updateQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"), applicationId, 0));

        // Every row with this application id gets the new notifier, and if no row matches, nothing
        // changes.
        AppCreatorUtil.getPersistence().update(updateQuery);
    }

    @Override
    public void updatePortalAppsSignupNotifier(Map<Long, Long> signupNotifiers) throws DataAccessException {
        // Entries are applied one at a time in the map's iteration order, so a DataAccessException
        // stops the loop and leaves the earlier entries already written.
        for (Map.Entry<Long, Long> entry : signupNotifiers.entrySet()) {
            updatePortalAppsSignupNotifier(entry.getKey(), entry.getValue());
        }
    }
}
