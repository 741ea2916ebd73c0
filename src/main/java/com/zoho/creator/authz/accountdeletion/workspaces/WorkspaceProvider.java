/*
 * Defines the common shape of account-deletion workspace providers. Each subclass implements
 * getWorkspaces to return the workspaces for one deletion stage, and static factory methods hand
 * out the concrete providers. Stage-based providers come from their getInstance methods, while the
 * two ad hoc providers are constructed fresh around the values passed in. Subclasses read rows
 * through fetchFromPublicDB and may use the three collaborator fields.
 */
package com.zoho.creator.authz.accountdeletion.workspaces;

import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.Singleton;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authz.accountdeletion.db.operations.PublicDBOperations;
import com.zoho.creator.authz.accountdeletion.helper.InactiveAccountDeletionHelper;
import com.zoho.creator.authz.accountdeletion.integrator.CreatorIAMIntegrator;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.List;

/**
 * Base class for components that provide workspaces filtered by specific
 * account deletion stages.
 */

public abstract class WorkspaceProvider<T extends WorkspaceInfo> implements Singleton {

	/**
	 * Collaborators available to subclasses, each fetched from its getInstance when a provider
	 * object is constructed.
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
	 * Creates a new provider on every call, wrapping the given workspace info list instead of
	 * querying by stage.
	 */
	public static WorkspaceProvider<DeletionStateWorkspaceInfo> getAdHocMetaDeletionWorkspaceProvider(
			List<DeletionStateWorkspaceInfo> deletionStateWorkspaceInfoList) {
		return new AdHocMetaDeletionWorkspaceProvider(deletionStateWorkspaceInfoList);
	}

	public static WorkspaceProvider<DeletionStateWorkspaceInfo> getSystemTableDataDeletionWorkspaceProvider() {
		return SystemDataDeletionWorkspaceProvider.getInstance();
	}

	/**
	 * Creates a new provider on every call for the given workspace ids.
	 */
	public static WorkspaceProvider<DeletionStateWorkspaceInfo> getAdHocDataDeletionWorkspaceProvider(
			List<Long> workspaceIds) {
		return new AdHocDataDeletionWorkspaceProvider(workspaceIds);
	}

	/**
	 * Retrieves a list of workspaces that meet the criteria of a specific
	 * account deletion stage.
	 *
	 * @return A list of workspaces.
	 * @throws DataAccessException
	 * @throws ZCLSQLException
	 */
	public abstract List<T> getWorkspaces(AccountDeletionAuditLogger accountDeletionAuditLogger)
	    throws DataAccessException, ZCLSQLException;

	/**
	 * Passes a supplier that calls CreatorDataAccess.getDBAccess().getDataSet to sourBite on
	 * MangoBean.newBiter("Public") and casts the result to ZCDataSet. The caller owns the returned
	 * dataset and must close it, as SystemDataDeletionWorkspaceProvider does with
	 * try-with-resources.
	 */
	protected ZCDataSet fetchFromPublicDB(SelectQuery selectQuery) throws ZCLSQLException {
		return (ZCDataSet) MangoBean.newBiter("Public").sourBite((LuckyLambdas.ThrowingSupplier) () -> {
			return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
		});
	}
}
