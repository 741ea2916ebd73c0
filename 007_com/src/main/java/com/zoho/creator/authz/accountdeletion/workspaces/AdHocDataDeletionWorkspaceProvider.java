/*
 * Looks up, among a caller-supplied list of at most 1000 workspace ids, the creator workspaces of
 * the current ZC account that are marked for deletion and whose tracking row is in the marked or
 * eligible data-deletion stage. The constructor validates and keeps the id list. getWorkspaces
 * builds one select over Creator_Zids joined to screen names, Spaceids, account properties and
 * deletion tracking, and runs it once against the public database. It turns each row into a
 * DeletionStateWorkspaceInfo forced to the eligible stage and flagged for ad-hoc deletion, and
 * logs and skips rows that fail to build.
 */
package com.zoho.creator.authz.accountdeletion.workspaces;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;

/**
 * The {@code AdHocDataDeletionWorkspaceProvider} class retrieves, out of a given list of at most 1000
 * workspace ids, the workspaces that belong to the current ZC account, are creator accounts marked for
 * deletion and are in the marked or eligible data deletion stage.
 *
 * <p>
 * Each workspace found is returned as a {@link DeletionStateWorkspaceInfo} in the
 * {@code ACCOUNT_ELIGIBLE_FOR_DATA_DELETION} stage, flagged for ad-hoc deletion.
 * </p>
 *
 * @see WorkspaceProvider
 * @see DeletionStateWorkspaceInfo
 */

public class AdHocDataDeletionWorkspaceProvider extends WorkspaceProvider<DeletionStateWorkspaceInfo> {
	/**
	 * The caller's list reference is kept as given, so changes made to it before getWorkspaces
	 * runs change which ids the query filters on.
	 */
	private final List<Long> workspaceIds;
	/**
	 * Preconditions throws IllegalArgumentException for a null or empty list or one longer than
	 * 1000, so the id filter always holds between 1 and 1000 values.
	 */
	public AdHocDataDeletionWorkspaceProvider(List<Long> workspaceIds) {
		Preconditions.checkArgument(Objects.nonNull(workspaceIds) && !workspaceIds.isEmpty(), "workspaceIds cannot be null or empty");
		Preconditions.checkArgument(workspaceIds.size() <= 1000, "workspaceIds size cannot exceed 1000");
		this.workspaceIds = workspaceIds;
	}

	/**
	 * Returns a new list per call; an id that fails any filter or lacks a row in an inner-joined
	 * table yields no entry, so the result can be shorter than the input or empty.
	 */
	@Override
	public List<DeletionStateWorkspaceInfo> getWorkspaces(AccountDeletionAuditLogger accountDeletionAuditLogger) throws DataAccessException, ZCLSQLException {

		List<DeletionStateWorkspaceInfo> deletionStateWorkspaces = new ArrayList<>();

		// The WORKSPACE_* aliases on the selected columns are the names the row loop passes to
		// getValue.
		Table spaceIdsZids = new Table("Creator_Zids", "cz1");
		SelectQuery selectQuery = new SelectQueryImpl(spaceIdsZids);
		selectQuery.addSelectColumn(Column.getColumn("cz1", "CREATOR_USER_ID", "WORKSPACE_CREATOR_USER_ID"));
		selectQuery.addSelectColumn(Column.getColumn("cz1", "ZID", "WORKSPACE_ID"));
		selectQuery.addSelectColumn(Column.getColumn("cz1", "SCREEN_NAME_ID", "WORKSPACE_SCREEN_NAME_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Creator_ScreenNames", "SCREEN_NAME", "WORKSPACE_SCREEN_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("Spaceids", "TYPE"));
		selectQuery.addSelectColumn(Column.getColumn("Spaceids", "STATUS"));
		selectQuery.addSelectColumn(Column.getColumn("Spaceids", "ACCESS_STATUS"));
		selectQuery.addSelectColumn(Column.getColumn("Spaceids", "ACCESS_STATUS_MODIFIED_TIME"));
		selectQuery.addSelectColumn(Column.getColumn("Spaceids", "VERSION"));
		selectQuery.addSelectColumn(Column.getColumn("Account_Deletion_Tracking", "CURRENT_STAGE"));
		selectQuery.addSelectColumn(Column.getColumn("Account_Deletion_Tracking", "SUPER_ADMIN_ZUID"));
		selectQuery.addSelectColumn(Column.getColumn("Account_Deletion_Tracking", "MARKED_FOR_DELETION_TIME"));
		selectQuery.addSelectColumn(Column.getColumn("Account_Deletion_Tracking", "INACTIVE_FROM"));
		selectQuery.addSelectColumn(Column.getColumn("Account_Deletion_Tracking", "DELETION_SOURCE"));
		selectQuery.addSelectColumn(Column.getColumn("Account_Properties", "IS_MIGRATED_ACCOUNT"));

		// All joins are inner, so a workspace without a screen name, Spaceids row,
		// Account_Properties row or Account_Deletion_Tracking row is dropped.
		selectQuery.addJoin(new Join(spaceIdsZids, Table.getTable("Creator_ScreenNames"), new String[]{"SCREEN_NAME_ID"}, new String[]{"SCREEN_NAME_ID"}, Join.INNER_JOIN));
		selectQuery.addJoin(new Join(spaceIdsZids, Table.getTable("Spaceids"), new String[]{"CREATOR_USER_ID"}, new String[]{"CREATOR_USER_ID"}, Join.INNER_JOIN));
		selectQuery.addJoin(new Join(Table.getTable("Spaceids"), Table.getTable("Account_Properties"), new String[]{"CREATOR_USER_ID"}, new String[]{"SPACE_ID_CREATOR_USER_ID"}, Join.INNER_JOIN));
		selectQuery.addJoin(new Join(Table.getTable("Spaceids"), Table.getTable("Account_Deletion_Tracking"), new String[]{"CREATOR_USER_ID"}, new String[]{"SPACE_ID_CREATOR_USER_ID"}, Join.INNER_JOIN));

		// Ids that belong to another ZC account are silently left out because the criteria below
		// match only this account id.
		PublicUserMetaManagerBeanImpl publicManager = PublicUserMetaManagerBeanImpl.getInstance();
		long zcAccountId = publicManager.getZCAccountID();

		Criteria workspaceCriteria = ZCCriteria.get(Column.getColumn("cz1", "ZC_ACCOUNT_ID"), zcAccountId, 0)
				.and(ZCCriteria.get(Column.getColumn("cz1", "ZID", "WORKSPACE_ID"), workspaceIds.toArray(), 8))
				.and(ZCCriteria.get(Column.getColumn("Spaceids", "TYPE"), Workspace.AccountType.CREATOR.getIntValue(), 0))
				.and(ZCCriteria.get(Column.getColumn("Spaceids", "ACCESS_STATUS"), Workspace.AccessStatus.MARKED_FOR_DELETION.getIntValue(), 0));

		// An account still in the marked stage is accepted here without the age cutoff
		// DataDeletionEligibleWorkspaceProvider applies, yet every built entry is given the
		// eligible stage.
		Criteria accountDeletionTrackingCriteria = ZCCriteria.get(
				Column.getColumn("Account_Deletion_Tracking", "CURRENT_STAGE"),
				new int[]{
						AccountDeletionConstants.Stage.ACCOUNT_MARKED_FOR_DATA_DELETION.getIntValue(),
						AccountDeletionConstants.Stage.ACCOUNT_ELIGIBLE_FOR_DATA_DELETION.getIntValue()
				},
				8
		);

		selectQuery.setCriteria(workspaceCriteria.and(accountDeletionTrackingCriteria));

		// try-with-resources closes the data set even if a read throws; only
		// IllegalArgumentException from building one entry is caught, so the loop moves on to the
		// next row.
		try(ZCDataSet zcDataSet = fetchFromPublicDB(selectQuery)){
			while (zcDataSet.next()){
				try{
					// The marked-for-deletion time comes from Spaceids
					// ACCESS_STATUS_MODIFIED_TIME, a null INACTIVE_FROM becomes -1 and a null
					// DELETION_SOURCE stays null; e.g. a row in the marked stage still comes back
					// as eligible and ad-hoc.
					deletionStateWorkspaces.add(
							DeletionStateWorkspaceInfo.Builder.newBuilder()
									.withWorkspaceName((String) zcDataSet.getValue("WORKSPACE_SCREEN_NAME"))
									.withWorkspaceId((Long) zcDataSet.getValue("WORKSPACE_ID"))
									.withSuperAdminZuid((Long) zcDataSet.getValue("SUPER_ADMIN_ZUID"))
									.withWorkspaceCreatorUserId((Long) zcDataSet.getValue("WORKSPACE_CREATOR_USER_ID"))
									.withWorkspaceScreenNameId((Long) zcDataSet.getValue("WORKSPACE_SCREEN_NAME_ID"))
									.withMarkedForDeletionTime((Long) zcDataSet.getValue("ACCESS_STATUS_MODIFIED_TIME"))
									.withInactiveFromTime(zcDataSet.getValue("INACTIVE_FROM") != null ? (Long) zcDataSet.getValue("INACTIVE_FROM") : -1)
									.withAccountType(Workspace.AccountType.fromIntValue((Integer) zcDataSet.getValue("TYPE")))
									.withAccessStatus(Workspace.AccessStatus.fromIntValue((Integer) zcDataSet.getValue("ACCESS_STATUS")))
									.withCreatorVersion(Workspace.CreatorVersion.fromIntValue((Integer) zcDataSet.getValue("VERSION")))
									.withIsDataSpaceReserved(Workspace.ReservationStatus.fromIntValue((Integer) zcDataSet.getValue("STATUS")).isDataspaceReserved())
									.withIsOrgMigrated((Boolean) zcDataSet.getValue("IS_MIGRATED_ACCOUNT"))
									.withCurrentStage(AccountDeletionConstants.Stage.ACCOUNT_ELIGIBLE_FOR_DATA_DELETION)
									.adHocDelete()
									.withDeletionSource((zcDataSet.getValue("DELETION_SOURCE") != null) ?
										AccountDeletionConstants.DeletionSource.fromIntValue((Integer) zcDataSet.getValue("DELETION_SOURCE")) : null)
									.build()
					);
				}catch (IllegalArgumentException e){
					// A row the builder or an enum lookup rejects is logged as corruption with its
					// workspace id and left out of the result.
					accountDeletionAuditLogger.logFailure(Level.SEVERE, "[CORRUPTION] DeletionStateWorkspaceInfo construction " + ((Long) zcDataSet.getValue("WORKSPACE_ID")).longValue(), e);
				}
			}
		}

		// E.g. 10 ids with 7 rows that all build logs 10 and 7.
		accountDeletionAuditLogger.log("From the given number of workspaces : {0}, the number of workspaces eligible for adhoc data deletion are : {1}",
				workspaceIds.size(),
				deletionStateWorkspaces.size());

		return deletionStateWorkspaces;
	}
}
