/*
 * Runs ad hoc deletion requests for a single workspace. Each public entry point first loads the
 * workspace's deletion details with one joined query and hands them to the shared validator. It
 * then either runs meta deletion at once, through a processor fed by a provider that covers only
 * this workspace, or only records a stage in the deletion tracking store. The combined entry point
 * chains instant meta deletion with data-deletion scheduling. AccountDeletionException reaches
 * callers unchanged, and every other exception is wrapped in RuntimeException.
 */
package com.zoho.creator.authz.accountdeletion.internal.helper;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.accountdeletion.db.operations.PublicDBOperations;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants;
import com.zoho.creator.authz.accountdeletion.helper.AdhocAccountDeletionHelper;
import com.zoho.creator.authz.accountdeletion.internal.processor.AccountMetaDeletionProcessor;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.accountdeletion.validator.AdHocAccountDeletionValidator;
import com.zoho.creator.authz.accountdeletion.workspaces.AdHocAccountDeletionInfo;
import com.zoho.creator.authz.accountdeletion.workspaces.DeletionStateWorkspaceInfo;
import com.zoho.creator.authz.accountdeletion.workspaces.WorkspaceProvider;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.List;
import java.util.Objects;

public class AdhocAccountDeletionHelperImpl implements AdhocAccountDeletionHelper {

    /**
     * Static, so every instance shares it. Only the two scheduling paths use it, and both only
     * write the tracking stage.
     */
    private static final PublicDBOperations PUBLIC_DB_OPERATIONS = PublicDBOperations.getInstance();
    /**
     * The caller supplies this logger, and it is passed to each meta deletion processor created
     * here.
     */
    private final AccountDeletionAuditLogger accountDeletionAuditLogger;
    private final AdHocAccountDeletionValidator adHocAccountDeletionValidator = AdHocAccountDeletionValidator.getInstance();

    public AdhocAccountDeletionHelperImpl(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        this.accountDeletionAuditLogger = accountDeletionAuditLogger;
    }

    @Override
    public void performInstantMetaDeletion(long workspaceId) throws AccountDeletionException {
        try {
            // Details are read fresh on every call, so the validator sees the stage as it stands
            // now. A workspace id with no matching row arrives here as null.
            AdHocAccountDeletionInfo adHocAccountDeletionInfo = getAdHocAccountDeletionInfo(workspaceId);
            adHocAccountDeletionValidator.validateAccountEligibilityForMetaDeletion(adHocAccountDeletionInfo);
            // The provider is built from a one-element list, so the processor works on this
            // workspace alone.
            WorkspaceProvider<DeletionStateWorkspaceInfo> adHocMetaDeletionWorkspaceProvider = WorkspaceProvider.getAdHocMetaDeletionWorkspaceProvider(List.of(workspaceId));
            AccountMetaDeletionProcessor.newInstance(accountDeletionAuditLogger, adHocMetaDeletionWorkspaceProvider).process();
        } catch (AccountDeletionException accountDeletionException) {
            // Validation failures are rethrown as declared. Any other exception, checked or
            // runtime, is wrapped in a new RuntimeException below.
            throw accountDeletionException;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    @Override
    public void scheduleMetaDeletion(long workspaceId) throws AccountDeletionException {
        try {
            AdHocAccountDeletionInfo adHocAccountDeletionInfo = getAdHocAccountDeletionInfo(workspaceId);
            adHocAccountDeletionValidator.validateAccountEligibilityForMetaDeletion(adHocAccountDeletionInfo);
            // Nothing is deleted here. The account is only marked with its creator user id, the
            // resolved super admin and the meta-deletion-eligible stage.
            PUBLIC_DB_OPERATIONS.markAccountForDeletion(adHocAccountDeletionInfo.getWorkspaceCreatorUserId(), adHocAccountDeletionInfo.getSuperAdminZuid(), AccountDeletionConstants.Stage.ACCOUNT_ELIGIBLE_FOR_META_DELETION);
        } catch (AccountDeletionException accountDeletionException) {
            throw accountDeletionException;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    @Override
    public void scheduleDataDeletion(long workspaceId) throws AccountDeletionException {
        try {
            AdHocAccountDeletionInfo adHocAccountDeletionInfo = getAdHocAccountDeletionInfo(workspaceId);
            adHocAccountDeletionValidator.validateAccountEligibilityForDataDeletion(adHocAccountDeletionInfo);
            // Only the stage of the tracking entry keyed by the creator user id changes. No super
            // admin is passed, unlike the meta scheduling path.
            PUBLIC_DB_OPERATIONS.updateCurrentStage(adHocAccountDeletionInfo.getWorkspaceCreatorUserId(), AccountDeletionConstants.Stage.ACCOUNT_ELIGIBLE_FOR_DATA_DELETION);
        } catch (AccountDeletionException accountDeletionException) {
            throw accountDeletionException;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    @Override
    public void performInstantMetaDeletionWithScheduledDataDeletion(long workspaceId) throws AccountDeletionException {
        // Meta deletion runs first, and if it throws, data deletion is never scheduled.
        // scheduleDataDeletion reloads the details, so its validation sees the state left by the
        // meta deletion.
        performInstantMetaDeletion(workspaceId);
        scheduleDataDeletion(workspaceId);
    }

    private AdHocAccountDeletionInfo getAdHocAccountDeletionInfo(long workspaceId) {
        // Creator_Zids is read twice under two aliases. cz1 is the workspace row matched by id.
        // cz2 is the user row reached through Zuid_Spaceid_Mapping, and it supplies ZOHO_USER_ID.
        Table creatorZidsWorkspaceId = Table.getTable("Creator_Zids", "cz1");
        Table creatorZidsZohoUserId = Table.getTable("Creator_Zids", "cz2");

        SelectQuery selectQuery = new SelectQueryImpl(creatorZidsWorkspaceId);
        selectQuery.addSelectColumn(Column.getColumn("cz1", "CREATOR_USER_ID", "WORKSPACE_CREATOR_USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("cz1", "ZID", "WORKSPACE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Creator_ScreenNames", "SCREEN_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("cz2", "ZID", "ZOHO_USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Spaceids", "STATUS"));
        selectQuery.addSelectColumn(Column.getColumn("Spaceids", "TYPE"));
        selectQuery.addSelectColumn(Column.getColumn("Account_Deletion_Tracking", "CURRENT_STAGE"));
        selectQuery.addSelectColumn(Column.getColumn("Account_Deletion_Tracking", "SUPER_ADMIN_ZUID"));

        // The join chain runs from the workspace row to its screen name and Spaceids row. From
        // Spaceids it reaches the tracking entry, and through the mapping table it reaches the
        // mapped user's row in cz2.
        selectQuery.addJoin(new Join(creatorZidsWorkspaceId, Table.getTable("Creator_ScreenNames"), new String[]{"SCREEN_NAME_ID"}, new String[]{"SCREEN_NAME_ID"}, 2));
        selectQuery.addJoin(new Join(creatorZidsWorkspaceId, Table.getTable("Spaceids"), new String[]{"CREATOR_USER_ID"}, new String[]{"CREATOR_USER_ID"}, 2));
        selectQuery.addJoin(new Join(Table.getTable("Spaceids"), Table.getTable("Account_Deletion_Tracking"), new String[]{"CREATOR_USER_ID"}, new String[]{"SPACE_ID_CREATOR_USER_ID"}, 1));
        selectQuery.addJoin(new Join(Table.getTable("Spaceids"), Table.getTable("Zuid_Spaceid_Mapping"), new String[]{"CREATOR_USER_ID"}, new String[]{"SPACE_ID_CREATOR_USER_ID"}, 1));
        selectQuery.addJoin(new Join(Table.getTable("Zuid_Spaceid_Mapping"), creatorZidsZohoUserId, new String[]{"ZUID_CREATOR_USER_ID"}, new String[]{"CREATOR_USER_ID"}, 1));


        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("cz1", "ZID", "WORKSPACE_ID"), workspaceId, 0));
        // Only the first row is used; any further rows the joins produce are ignored. The data set
        // is closed by try-with-resources on every path.
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (!zcDataSet.next()) {
                return null;
            }
            // STATUS and TYPE are unboxed through (int) casts, so a null in either column throws
            // NullPointerException. The reserved flag is true only when STATUS equals
            // DATASPACE_RESERVED's int value.
            AdHocAccountDeletionInfo.Builder builder = AdHocAccountDeletionInfo.Builder.newBuilder()
                    .withWorkspaceCreatorUserId((Long) zcDataSet.getValue("WORKSPACE_CREATOR_USER_ID"))
                    .withWorkspaceId((Long) zcDataSet.getValue("WORKSPACE_ID"))
                    .withWorkspaceName((String) zcDataSet.getValue("SCREEN_NAME"))
                    .withIsDataSpaceReserved(((int) zcDataSet.getValue("STATUS")) == Workspace.ReservationStatus.DATASPACE_RESERVED.getIntValue())
                    .withAccountType(Workspace.AccountType.fromIntValue((int) zcDataSet.getValue("TYPE")));

            Integer currentStageIntValue = (Integer) zcDataSet.getValue("CURRENT_STAGE");
            // With no tracking row (stage is null), or a stage below the marked-for-data-deletion
            // stage, the super admin comes from the current mapping. From that stage on, the
            // stored SUPER_ADMIN_ZUID is used, so later mapping changes do not alter it.
            if (Objects.isNull(currentStageIntValue) || currentStageIntValue < AccountDeletionConstants.Stage.ACCOUNT_MARKED_FOR_DATA_DELETION.getIntValue()) {
                builder.withSuperAdminZuid((Long) zcDataSet.getValue("ZOHO_USER_ID")); // super admin of the workspace
            } else {
                builder.withSuperAdminZuid((Long) zcDataSet.getValue("SUPER_ADMIN_ZUID"));
            }
            // A missing stage stays null instead of being mapped to a Stage value.
            builder.withCurrentStage(Objects.nonNull(currentStageIntValue) ? AccountDeletionConstants.Stage.fromIntValue(currentStageIntValue) : null);
            return builder.build();
        } catch (ZCLSQLException e) {
            // The public methods catch this as a plain Exception and wrap it in a second
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }

}
