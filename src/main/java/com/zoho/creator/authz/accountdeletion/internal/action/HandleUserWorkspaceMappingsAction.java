/*
 * Decides, for each account in a confirmed users deletion, whether the user's public database
 * record is removed outright or only loses this workspace as its default workspace. execute reads
 * the matching users with one joined query. It then checks each user without a
 * Zuid_Spaceid_Mapping row against the workspaces returned for their zuid, and splits their ids
 * into two lists. Both database writes and the cache invalidation run inside one sourBite call,
 * and the hasToBeDeleted flag set during the split decides which cache entries
 * clearCacheOfConfirmedUsers drops. Any failure surfaces as an AccountDeletionException.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authz.accountdeletion.action.ConfirmedUsersDeletionAction;
import com.zoho.creator.authz.accountdeletion.context.ConfirmedUsersDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.integrator.SASIntegrator;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class HandleUserWorkspaceMappingsAction extends ConfirmedUsersDeletionAction {

    /**
     * Singleton taken once per action instance; it is consulted only to skip workspaces whose data
     * space does not exist.
     */
    private final SASIntegrator sasIntegrator = SASIntegrator.getInstance();

    /**
     * The logger handed to super is the one later used as this.accountDeletionAuditLogger when a
     * workspace upgrade blocks a membership check.
     */
    public HandleUserWorkspaceMappingsAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger);
    }

    @Override
    public void execute(ConfirmedUsersDeletionContext confirmedUsersDeletionContext) throws AccountDeletionException {
        try {
            //Fetching users having current workspace as their default workspace or no default workspace
            List<UserDetail> userDetails = fetchUsersHavingCurrentWorkspaceAsDefaultWorkspaceOrNoDefaultWorkspace(confirmedUsersDeletionContext);
            List<Long> creatorUserIdsOfUsersToRemoveDefaultWorkspace = new ArrayList<>();
            // The two deletion lists are filled in step, so index i of
            // creatorUserIdsOfUsersToBeDeleted and screenNameIdsOfUsersToBeDeleted belongs to the
            // same user.
            List<Long> creatorUserIdsOfUsersToBeDeleted = new ArrayList<>();
            List<Long> screenNameIdsOfUsersToBeDeleted = new ArrayList<>();

            /*Distinguishing between the users to be deleted and
                the users to be just removed from default workspace*/
            for (UserDetail userDetail : userDetails) {
                // A user is deleted only when no Zuid_Spaceid_Mapping row was found and no other
                // workspace holds them as an active, accepted member. Example: A has a mapping row
                // and goes to the removal list with no workspace lookup, because the &&
                // short-circuits. B has no row but is accepted and active in another workspace, so
                // B also goes there. C has neither, so C is flagged and its creator user id and
                // screen name id are queued for deletion.
                if (!userDetail.hasOwnWorkspace && !isValidWorkspaceExistsForUser(userDetail.zuid)) {
                    userDetail.hasToBeDeleted = true;
                    creatorUserIdsOfUsersToBeDeleted.add(userDetail.zuidCreatorUserId);
                    screenNameIdsOfUsersToBeDeleted.add(userDetail.zuidScreenNameId);
                } else {
                    creatorUserIdsOfUsersToRemoveDefaultWorkspace.add(userDetail.zuidCreatorUserId);
                }
            }

            // Both writes and the cache clearing run in one sourBite call on the Public biter with
            // _REQUIRES. The cache is cleared only after the writes return without throwing, and
            // an empty list skips its write entirely.
            MangoBean.newBiter("Public", TransactionType._REQUIRES).sourBite((LuckyLambdas.ThrowingRunnable) () -> {

                //Removing default workspace mapping
                if (!creatorUserIdsOfUsersToRemoveDefaultWorkspace.isEmpty()) {
                    publicDBOperations.removeDefaultWorkspaceMapping(creatorUserIdsOfUsersToRemoveDefaultWorkspace, confirmedUsersDeletionContext.getWorkspaceInfo().getWorkspaceCreatorUserId());
                }

                //Deleting Shared_Users entries
                if (!creatorUserIdsOfUsersToBeDeleted.isEmpty()) {
                    publicDBOperations.deleteSharedUsers(creatorUserIdsOfUsersToBeDeleted, screenNameIdsOfUsersToBeDeleted);
                }
                clearCacheOfConfirmedUsers(userDetails);
            });
        } catch (Exception exception) {
            // Every failure is rethrown with the same UPDATE_DEFAULT_WORKSPACE_EXCEPTION code and
            // the original as cause, including failures from the query and workspace checks that
            // run before any write.
            throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.UPDATE_DEFAULT_WORKSPACE_EXCEPTION, exception);
        }
    }

    private List<UserDetail> fetchUsersHavingCurrentWorkspaceAsDefaultWorkspaceOrNoDefaultWorkspace(ConfirmedUsersDeletionContext confirmedUsersDeletionContext) throws Exception {
        // Restricts Creator_Zids rows to the account id reported by the public user meta manager.
        long publicDbZCAccountId = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
        // 100 is only the starting capacity; the list grows with the number of matching rows.
        List<UserDetail> userDetails = new ArrayList<>(100);
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
        selectQuery.addSelectColumn(Column.getColumn("Creator_Zids", "CREATOR_USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Creator_Zids", "ZID"));
        selectQuery.addSelectColumn(Column.getColumn("Creator_ScreenNames", "SCREEN_NAME_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Creator_ScreenNames", "SCREEN_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Zuid_Spaceid_Mapping", "SPACE_ID_CREATOR_USER_ID"));
        selectQuery.addJoin(new Join(Table.getTable("Creator_Zids"), Table.getTable("Creator_ScreenNames"), new String[]{"SCREEN_NAME_ID"}, new String[]{"SCREEN_NAME_ID"}, 2));
        selectQuery.addJoin(new Join(Table.getTable("Creator_Zids"), Table.getTable("Default_Workspace"), new String[]{"CREATOR_USER_ID"}, new String[]{"ZUID_CREATOR_USER_ID"}, 1));
        selectQuery.addJoin(new Join(Table.getTable("Creator_Zids"), Table.getTable("Zuid_Spaceid_Mapping"), new String[]{"CREATOR_USER_ID"}, new String[]{"ZUID_CREATOR_USER_ID"}, 1));
        // Rows must belong to that account and have a ZID among the context's zuids. Their
        // Default_Workspace SPACE_ID_CREATOR_USER_ID must also be either this workspace's creator
        // user id or null.
        Criteria criteria = ZCCriteria.get(Column.getColumn("Creator_Zids", "ZC_ACCOUNT_ID"), publicDbZCAccountId, 0).
                and(ZCCriteria.get(Column.getColumn("Creator_Zids", "ZID"), confirmedUsersDeletionContext.getZuids().toArray(), 8)).
                and(ZCCriteria.get(Column.getColumn("Default_Workspace", "SPACE_ID_CREATOR_USER_ID"), confirmedUsersDeletionContext.getWorkspaceInfo().getWorkspaceCreatorUserId(), 0).
                        or(ZCCriteria.get(Column.getColumn("Default_Workspace", "SPACE_ID_CREATOR_USER_ID"), null, 0)));
        selectQuery.setCriteria(criteria);
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
                // hasOwnWorkspace is true when the Zuid_Spaceid_Mapping column came back non-null.
                // Each returned row yields its own UserDetail, so a zuid matched by several rows
                // appears several times.
                userDetails.add(new UserDetail((long) zcDataSet.getValue("ZID"), (long) zcDataSet.getValue("CREATOR_USER_ID"), (long) zcDataSet.getValue("SCREEN_NAME_ID"),
                        (String) zcDataSet.getValue("SCREEN_NAME"), Objects.nonNull(zcDataSet.getValue("SPACE_ID_CREATOR_USER_ID"))));
            }
        }
        return userDetails;
    }

    /**
     * Returns true at the first workspace whose data space exists and where doesUserBelong holds
     * for the zuid, evaluated through a biter named by the workspace id. An empty set of
     * workspaces gives false.
     */
    private boolean isValidWorkspaceExistsForUser(long zuid) throws Exception {
        Set<Long> workspaceIds = sharedWorkspacesFnBean.getWorkspacesForUser(zuid);

        for (Long workspaceId : workspaceIds) {
            try {

                //Checking whether the user is an active, accepted member in the workspace's data space
                if (!this.sasIntegrator.doesDataSpaceExists(workspaceId)) {
                    continue;
                }
                if (MangoBean.newBiter(String.valueOf(workspaceId)).sourBite(this::doesUserBelong, zuid)) {
                    return true;
                }
            } catch (Exception exception) {
                // A workspace under upgrade is logged and skipped, so it counts as no membership;
                // any other exception escapes to execute.
                if (Objects.nonNull(exception.getMessage()) && exception.getMessage().contains("Upgrade is going on for the account")) {
                    this.accountDeletionAuditLogger.log("The user existence check cannot be performed for the user :: {0} in the workspace :: {1} as the workspace is not active.", zuid, workspaceId);
                } else {
                    throw exception;
                }
            }
        }
        return false;
    }

    private boolean doesUserBelong(long zuid) throws Exception {
        MyUsersProcessor.UserBean userBean = MyUsersProcessorImpl.getInstance().getUserBeanByZuid(zuid);
        // A missing user bean gives false. Otherwise the status must equal ACTIVE's value and the
        // invitation status must equal ACCEPTED's value.
        return Objects.nonNull(userBean) && userBean.getStatus().equals(User.ActivityStatus.ACTIVE.getValue()) && (userBean.getInvitationStatus().equals(User.InvitationStatus.ACCEPTED.getValue()));
    }

    /**
     * Holds one query row; hasToBeDeleted is set in execute and read by
     * clearCacheOfConfirmedUsers, which is also the only reader of userScreenName.
     */
    private static class UserDetail {
        private final long zuid;
        private final long zuidCreatorUserId;
        private final long zuidScreenNameId;
        private final String userScreenName;
        private boolean hasToBeDeleted = false;
        private boolean hasOwnWorkspace = false;

        private UserDetail(long zuid, long zuidCreatorUserId, long zuidScreenNameId, String userScreenName, boolean hasOwnWorkspace) {
            this.zuid = zuid;
            this.zuidCreatorUserId = zuidCreatorUserId;
            this.zuidScreenNameId = zuidScreenNameId;
            this.userScreenName = userScreenName;
            this.hasOwnWorkspace = hasOwnWorkspace;
        }
    }


    /**
     * Deleted users lose all four cached lookups, including the zid and screen name to creator
     * user id mappings. The others lose only the two entries keyed by their creator user id.
     */
    private void clearCacheOfConfirmedUsers(List<UserDetail> userDetails) {
        PublicUserMetaManagerBean publicUserMetaManagerBean = PublicUserMetaManagerBeanImpl.getInstance();
        for (UserDetail userDetail : userDetails) {
            if (userDetail.hasToBeDeleted) {
                publicUserMetaManagerBean.invalidateZidDetailsForCreatorUserId(userDetail.zuidCreatorUserId);
                publicUserMetaManagerBean.invalidateZCUserForCreatorUserId(userDetail.zuidCreatorUserId);
                publicUserMetaManagerBean.invalidateCreatorUserIdForZid(userDetail.zuid);
                publicUserMetaManagerBean.invalidateCreatorUserIdForScreenName(userDetail.userScreenName);
            } else {
                publicUserMetaManagerBean.invalidateZidDetailsForCreatorUserId(userDetail.zuidCreatorUserId);
                publicUserMetaManagerBean.invalidateZCUserForCreatorUserId(userDetail.zuidCreatorUserId);
            }
        }
    }

}
