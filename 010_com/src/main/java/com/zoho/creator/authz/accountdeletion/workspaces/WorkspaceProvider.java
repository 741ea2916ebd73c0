/*
 * Base type for the account-deletion providers that each return a list of workspace records for
 * one stage of inactive-account processing. Its static factories hand out one shared instance each
 * for the inactive-state, reminder-state, metadata-deletion and data-deletion providers. The two
 * ad hoc providers are built fresh on every call around a caller-supplied list of workspace ids.
 * Subclasses implement getWorkspaces and share the three helper fields and fetchFromPublicDB.
 */
package com.zoho.creator.authz.accountdeletion.workspaces;

import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.Singleton;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.accountdeletion.db.operations.PublicDBOperations;
import com.zoho.creator.authz.accountdeletion.helper.InactiveAccountDeletionHelper;
import com.zoho.creator.authz.accountdeletion.integrator.CreatorIAMIntegrator;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.List;

public abstract class WorkspaceProvider<T extends WorkspaceInfo> implements Singleton {

    /**
     * Taken from their own singletons when a provider is constructed, so every subclass instance
     * works through the same helper objects.
     */
    protected final CreatorIAMIntegrator creatorIAMIntegrator = CreatorIAMIntegrator.getInstance();
    protected final InactiveAccountDeletionHelper inactiveAccountDeletionHelper = InactiveAccountDeletionHelper.getInstance();
    protected final PublicDBOperations publicDBOperations = PublicDBOperations.getInstance();

    public static WorkspaceProvider<InactiveStateWorkspaceInfo> getInactiveStateWorkspaceProviderInstance() {
        return InactiveStateWorkspaceProvider.getInstance();
    }

    public static WorkspaceProvider<ReminderStateWorkspaceInfo> getReminderStateWorkspaceProviderInstance() {
        return ReminderStateWorkspaceProvider.getInstance();
    }

    public static WorkspaceProvider<DeletionStateWorkspaceInfo> getMetaDeletionEligibleWorkspaceProviderInstance() {
        return MetaDeletionEligibleWorkspaceProvider.getInstance();
    }

    public static WorkspaceProvider<DeletionStateWorkspaceInfo> getDataDeletionEligibleWorkspaceProvider() {
        return DataDeletionEligibleWorkspaceProvider.getInstance();
    }

    /**
     * Not cached: each call wraps the given ids in a new provider, so the id lists of different
     * calls never mix.
     */
    public static WorkspaceProvider<DeletionStateWorkspaceInfo> getAdHocMetaDeletionWorkspaceProvider(List<Long> workspaceIds) {
        return new AdHocMetaDeletionWorkspaceProvider(workspaceIds);
    }

    public static WorkspaceProvider<DeletionStateWorkspaceInfo> getAdHocDataDeletionWorkspaceProvider(List<Long> workspaceIds) {
        return new AdHocDataDeletionWorkspaceProvider(workspaceIds);
    }

    /**
     * Each implementation decides which workspaces belong to its stage and may log per-workspace
     * problems to the given audit logger instead of throwing.
     */
    public abstract List<T> getWorkspaces(AccountDeletionAuditLogger accountDeletionAuditLogger) throws DataAccessException, ZCLSQLException;

    /**
     * Runs the query through CreatorDataAccess inside the block passed to the "Public" MangoBean
     * wrapper; the returned ZCDataSet is closeable and is closed by the caller, as the reminder
     * provider does with try-with-resources.
     */
    protected ZCDataSet fetchFromPublicDB(SelectQuery selectQuery) throws ZCLSQLException {
        return MangoBean.newBiter("Public").sourBite(() -> CreatorDataAccess.getDBAccess().getDataSet(selectQuery));
    }

}
