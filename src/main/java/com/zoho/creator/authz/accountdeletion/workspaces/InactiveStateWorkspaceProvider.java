/*
 * Finds organization workspaces of the current account that are active and dataspace-reserved but
 * absent from the access stat, and returns those that pass a deletion eligibility check.
 * getWorkspaces first loads the ids seen active in the access stat and excludes them in one
 * public-database query. It turns each row into an InactiveStateWorkspaceInfo, then filters the
 * list through checkAccountDeletionEligibility. The helper field inactiveAccountDeletionHelper
 * supplies both the access stat lookup and the final eligibility decision, and the provider is a
 * lazily created singleton.
 */
package com.zoho.creator.authz.accountdeletion.workspaces;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.conf.Configuration;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.entitymodel.appcreator.Account_Properties;
import com.zoho.creator.entitymodel.appcreator.Zuid_Spaceid_Mapping;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Collectors;

/**
 * A concrete implementation of {@link WorkspaceProvider} which computes information about active, reserved
 * organization workspaces of the current account that have no activity recorded in the access stat.
 * <p>
 * The fetched workspaces are further filtered by their eligibility for deletion before being returned.
 * </p>
 */
public class InactiveStateWorkspaceProvider extends WorkspaceProvider<InactiveStateWorkspaceInfo> {

    /**
     * Holds the single provider instance; getInstance creates it on first use through the private
     * constructor.
     */
    private final static SingletonEncapsulate<WorkspaceProvider<InactiveStateWorkspaceInfo>> WORKSPACE_MANAGER_SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

    /**
     * Read once when the class loads; each row's inactive-from time is the current time minus this
     * value.
     */
    private static final long TTL_IN_MILLIS = AccountDeletionConstants.Threshold.INACTIVE.getThresholdInMillis();


    static WorkspaceProvider<InactiveStateWorkspaceInfo> getInstance() {
        return WORKSPACE_MANAGER_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(InactiveStateWorkspaceProvider::new);
    }

    private InactiveStateWorkspaceProvider() {}

    @Override
    public List<InactiveStateWorkspaceInfo> getWorkspaces(final AccountDeletionAuditLogger accountDeletionAuditLogger) throws DataAccessException, ZCLSQLException {
        long startTimeInMillis = System.currentTimeMillis();

        List<InactiveStateWorkspaceInfo> inactiveStateWorkspaces = new ArrayList<>();

        // Loaded before the query is built because its ids feed the exclusion criterion below; its
        // size is also reported in the closing stats log.
        Set<Long> activeWorkspaces = inactiveAccountDeletionHelper.getActiveWorkspacesFromAccessStat();

        // Creator_Zids is read under two aliases: cz1 is the workspace's own row, and cz2, reached
        // through Zuid_Spaceid_Mapping, is the mapped user's row, whose ZID becomes the super
        // admin ZUID.
        Table spaceIdCreatorZid = Table.getTable("Creator_Zids", "cz1");
        Table zuidCreatorZid = Table.getTable("Creator_Zids", "cz2");

        SelectQuery selectQuery = new SelectQueryImpl(spaceIdCreatorZid);
        selectQuery.addSelectColumn(Column.getColumn("cz1", "CREATOR_USER_ID", "WORKSPACE_CREATOR_USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("cz1", "ZID", "WORKSPACE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("cz2", "ZID", "ZOHO_USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Account_Properties", "ZUID_VS_PLAN"));
        selectQuery.addSelectColumn(Column.getColumn("Creator_ScreenNames", "SCREEN_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Spaceids", "STATUS"));
        selectQuery.addSelectColumn(Column.getColumn("Spaceids", "TYPE"));

        // The fixed order by workspace creator user id means the batch limit below cuts the result
        // at a predictable point in that order.
        selectQuery.addSortColumn(new SortColumn(Column.getColumn("cz1", "CREATOR_USER_ID", "WORKSPACE_CREATOR_USER_ID"), true));
        selectQuery.addJoin(new Join(spaceIdCreatorZid, Table.getTable("Creator_ScreenNames"), new String[]{"SCREEN_NAME_ID"}, new String[]{"SCREEN_NAME_ID"}, 2));
        selectQuery.addJoin(new Join(spaceIdCreatorZid, Table.getTable("Spaceids"), new String[]{"CREATOR_USER_ID"}, new String[]{"CREATOR_USER_ID"}, 2));
        selectQuery.addJoin(Account_Properties.getSpaceIdCreatorUserIdJoin(2));
        selectQuery.addJoin(Zuid_Spaceid_Mapping.getSpaceIdCreatorUserIdJoin(2));
        selectQuery.addJoin(new Join(Table.getTable("Zuid_Spaceid_Mapping"), zuidCreatorZid, new String[] {"ZUID_CREATOR_USER_ID"}, new String[] {"CREATOR_USER_ID"}, 2));

        long zcAccountId = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();

        // A row qualifies only when it is a creator-type, active, dataspace-reserved organization
        // workspace of the current account whose id is not in the active set.
        Criteria criteria = ZCCriteria.get(Column.getColumn("Spaceids", "TYPE"), Workspace.AccountType.CREATOR.getIntValue(), 0)
                .and(ZCCriteria.get(Column.getColumn("Spaceids", "ACCESS_STATUS"), Integer.valueOf(Workspace.AccessStatus.ACTIVE.getIntValue()), 0))
                .and(ZCCriteria.get(Column.getColumn("Spaceids", "STATUS"), Integer.valueOf(Workspace.ReservationStatus.DATASPACE_RESERVED.getIntValue()), 0))
                .and(ZCCriteria.get(Column.getColumn("Account_Properties", "IS_ORG"), Boolean.valueOf(true), 0))
                .and(ZCCriteria.get(Column.getColumn("cz1", "ZC_ACCOUNT_ID"), Long.valueOf(zcAccountId), 0))
                // skip workspaces found active in the access stat
                .and(ZCCriteria.get(Column.getColumn("cz1", "ZID"), activeWorkspaces.toArray(), 9));

        selectQuery.setCriteria(criteria);

        // A positive value limits this call to the first batchSize rows of the sorted result; zero
        // or a negative value leaves the query unbounded. For example, batchSize 500 with 2,000
        // matching rows yields only the first 500 for filtering.
        int batchSize = Configuration.getInteger("zc.cnf.account.cleanup.batchSize");

        if (batchSize > 0) {
            selectQuery.setRange(new Range(1, batchSize));
        }

        try (ZCDataSet zcDataSet = fetchFromPublicDB(selectQuery)) {
            while (zcDataSet.next()) {
                try {
                    // The criteria already require the reserved status, so the dataspace-reserved
                    // flag comes out true for each row. The inactive-from time is taken per row as
                    // now minus TTL_IN_MILLIS, so with a one-day TTL a row read at noon is marked
                    // inactive since noon the day before.
                    inactiveStateWorkspaces.add(
                            InactiveStateWorkspaceInfo.Builder.newBuilder()
                                .withWorkspaceName((String) zcDataSet.getValue("SCREEN_NAME"))
                                .withWorkspaceId((long) zcDataSet.getValue("WORKSPACE_ID"))
                                .withIsDataSpaceReserved(Workspace.ReservationStatus.fromIntValue((int) zcDataSet.getValue("STATUS")) == Workspace.ReservationStatus.DATASPACE_RESERVED)
                                .withAccountType(Workspace.AccountType.fromIntValue((int) zcDataSet.getValue("TYPE")))
                                .withSuperAdminZuid((long) zcDataSet.getValue("ZOHO_USER_ID"))
                                .withWorkspaceCreatorUserId((long) zcDataSet.getValue("WORKSPACE_CREATOR_USER_ID"))
                                .withZuidVsPlan((String) zcDataSet.getValue("ZUID_VS_PLAN"))
                                .withInactiveFromTime(System.currentTimeMillis() - TTL_IN_MILLIS)
                            .build()
                    );
                } catch (IllegalArgumentException e) {
                    // A row the builder rejects is logged as corruption with its workspace id and
                    // skipped, so one bad row does not stop the rest from being read.
                    accountDeletionAuditLogger.logFailure(Level.SEVERE, "[CORRUPTION] InactiveWorkspaceInfo construction " + ((long) zcDataSet.getValue("WORKSPACE_ID")), e);
                }
            }
        }

        // Eligibility runs on the collected list after the dataset is closed; the returned list is
        // unmodifiable, so callers must copy it before changing it.
        List<InactiveStateWorkspaceInfo> deletionEligibleInactiveStateWorkspaces = inactiveStateWorkspaces.stream()
                .filter(workspaceInfo -> checkAccountDeletionEligibility(workspaceInfo, accountDeletionAuditLogger))
                .collect(Collectors.toUnmodifiableList());

        // The logged window and elapsed time read the clock again, so they can differ slightly
        // from the inactive-from times stored on the rows.
        accountDeletionAuditLogger.log("[stats] InactiveStateWorkspaceProvider#getWorkspaces - \n" +
                        "Accounts found inactive from :: {0} to {1} \n" +
                        "Total execution time taken (ms) :: {2} \n" +
                        "Total number of inactive accounts before filtering :: {3}\n" +
                        "Total number of inactive accounts after filtering :: {4}\n" +
                        "Total active workspaces in access stat :: {5}",
                new Object[]{new Date(System.currentTimeMillis() - TTL_IN_MILLIS).toString(), new Date(System.currentTimeMillis()).toString(),(System.currentTimeMillis() - startTimeInMillis), inactiveStateWorkspaces.size(), deletionEligibleInactiveStateWorkspaces.size(), activeWorkspaces.size()});

        return deletionEligibleInactiveStateWorkspaces;
    }

    /**
     * Returns true only when the ids differ and the helper approves the workspace; any exception
     * is logged and counted as not eligible, so one failing check drops just that workspace
     * instead of failing the whole call.
     */
    private boolean checkAccountDeletionEligibility(
            final InactiveStateWorkspaceInfo inactiveStateWorkspaceInfo,
            final AccountDeletionAuditLogger accountDeletionAuditLogger
    ) {
        try {
            // Equal ids are treated as corruption for a non-personal workspace, logged, and kept
            // out of deletion.
            if (inactiveStateWorkspaceInfo.getWorkspaceId() == inactiveStateWorkspaceInfo.getSuperAdminZuid()) {
                accountDeletionAuditLogger.log(Level.SEVERE, "[CORRUPTION] workspaceid==superadminzuid for :: non personal " + inactiveStateWorkspaceInfo.getWorkspaceId());

                return false;
            }

            return inactiveAccountDeletionHelper.isWorkspaceEligibleForDeletion(inactiveStateWorkspaceInfo);
        } catch (Exception exception) {
            accountDeletionAuditLogger.logFailure("Account deletion eligibility check failed for workspaceId: " + inactiveStateWorkspaceInfo.getWorkspaceId(), exception);
            return false;
        }
    }


}
