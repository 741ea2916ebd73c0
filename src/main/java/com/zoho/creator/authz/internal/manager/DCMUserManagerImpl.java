/*
 * Sets up and tears down the org users of a workspace in pages fetched from myUsersProcessor.
 * initializeUsers handles pending users first, mapping each invited email to the workspace, then
 * confirmed users, adding active IAM users to the public DB with a default workspace and a
 * workspace mapping and updating their names once per page. cleanupUsers walks the same two groups
 * and hands each page to an account-deletion executor whose actions delete shared workspaces and
 * apps and, for confirmed users, handle workspace mappings. Every loop fetches a page, processes
 * it, and asks for the next page only when the page was full.
 */
package com.zoho.creator.authz.internal.manager;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.accountdeletion.context.ConfirmedUsersDeletionContext;
import com.zoho.creator.authz.accountdeletion.context.PendingUsersDeletionContext;
import com.zoho.creator.authz.accountdeletion.context.UserDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.executor.AccountDeletionActionExecutor;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants;
import com.zoho.creator.authz.accountdeletion.internal.action.DeleteSharedWorkspaceAndAppsForPendingUsers;
import com.zoho.creator.authz.accountdeletion.internal.action.DeleteSharedWorkspacesAndAppsForConfirmedUsers;
import com.zoho.creator.authz.accountdeletion.internal.action.HandleUserWorkspaceMappingsAction;
import com.zoho.creator.authz.accountdeletion.internal.executor.AccountDeletionActionExecutorImpl;
import com.zoho.creator.authz.accountdeletion.workspaces.DeletionStateWorkspaceInfo;
import com.zoho.creator.authz.common.counter.BatchLimitCounter;
import com.zoho.creator.authz.common.counter.Counter;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.manager.DCMUserManager;
import com.zoho.duk.annotations.MangoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.tuple.Pair;

public class DCMUserManagerImpl extends DCMUserManager {

    /**
     * Page size for the two initialization loops; the cleanup loops use pages of 100 instead.
     */
    private static final int MAX_ORG_USERS_PER_BATCH = 50;

    @Override
    public void initializeUsers(long workspaceId) throws Exception {
        populateAndConfigurePendingOrgUsers(workspaceId);
        populateAndConfigureConfirmedOrgUsers(workspaceId);
    }

    @Override
    public void cleanupUsers(long workspaceId) throws Exception {
        cleanupPendingOrgUsers(workspaceId);
        cleanupConfirmedOrgUsers(workspaceId);
    }

    private void populateAndConfigurePendingOrgUsers(long workspaceId) throws Exception {
        BatchLimitCounter counter = Counter.newBatchLimitCounter(0, MAX_ORG_USERS_PER_BATCH);
        // Starts at 1 and moves up by one after each full page; it is passed with the page limit
        // to myUsersProcessor.
        int offset = 1;
        boolean isSaturated;
        do {
            List<String> orgUserEmailIds = myUsersProcessor.getPendingOrgUserEmailIds(offset, counter.getUpperLimit());
            // The counter is incremented after each mapping, so it ends at the page size only when
            // the fetch returned a full page.
            orgUserEmailIds.forEach(LuckyLambdas.rethrow(orgUserEmailId -> {
                populatePendingOrgUsers(workspaceId, orgUserEmailId);
                counter.increment();
            }));
            // A full page means more may remain: with 120 pending users the pages hold 50, 50 and
            // 20, and the loop stops after the 20-email page; with exactly 100, a third fetch must
            // come back short (for example empty) to end it.
            isSaturated = counter.isUpperLimitReached();
            if (isSaturated) {
                offset++;
            }
            // Reset so the next page is counted from zero; without it the limit check would stay
            // true after the first full page.
            counter.reset();
        } while (isSaturated);
    }

    private void populateAndConfigureConfirmedOrgUsers(long workspaceId) throws Exception {
        // Looked up once and reused as the default workspace name for every confirmed user in
        // every page.
        String workspaceName = publicUserHelper.getScreenName(workspaceId);
        BatchLimitCounter counter = Counter.newBatchLimitCounter(0, MAX_ORG_USERS_PER_BATCH);
        int offset = 1;
        boolean isSaturated;
        do {
            // A fresh list per page, so configureConfirmedOrgUsers receives only the names
            // gathered in that page.
            List<Pair<Long, String>> zuidUserNameMapping = new ArrayList<>();
            List<Long> orgUserZuids = myUsersProcessor.getConfirmedOrgUserZuids(offset, counter.getUpperLimit());
            orgUserZuids.forEach(LuckyLambdas.rethrow(orgUserZuid -> {
                populateConfirmedOrgUsers(workspaceId, workspaceName, orgUserZuid);
                // Collect the user names so they can be updated once per batch
                String userName = publicUserHelper.getScreenName(orgUserZuid);
                zuidUserNameMapping.add(Pair.of(orgUserZuid, userName));
                // Counted for every fetched zuid, including unknown or inactive users skipped by
                // populateConfirmedOrgUsers, so the full-page test follows the fetch size, not the
                // insert count.
                counter.increment();
            }));
            isSaturated = counter.isUpperLimitReached();
            if (isSaturated) {
                offset++;
            }
            // Runs after every user of the page is populated, and also with an empty list when the
            // page is empty.
            configureConfirmedOrgUsers(zuidUserNameMapping);
            counter.reset();
        } while (isSaturated);
    }

    private void cleanupPendingOrgUsers(long workspaceId) throws Exception {
        // Built once and reused for every page.
        AccountDeletionActionExecutor accountDeletionActionExecutor = constructAccountDeletionActionExecutorForPendingUsers();
        BatchLimitCounter counter = Counter.newBatchLimitCounter(0, 100);

        int offset = 1;
        boolean isSaturated;
        do {
            List<String> orgUserEmailIds = myUsersProcessor.getPendingOrgUserEmailIds(offset, counter.getUpperLimit());
            // Counted in one step from the page size, since the page is handed on as a whole
            // rather than per user; with 230 pending users the pages are 100, 100 and 30.
            counter.increment(orgUserEmailIds.size());
            // Delete the shared workspaces and apps of the pending users
            PendingUsersDeletionContext pendingUsersDeletionContext = constructPendingUsersDeletionContext(workspaceId, orgUserEmailIds);
            updateDefaultAndSharedWorkspaces(accountDeletionActionExecutor, pendingUsersDeletionContext);
            isSaturated = counter.isUpperLimitReached();
            if (isSaturated) {
                offset++;
            }
            counter.reset();
        } while (isSaturated);
    }

    private void cleanupConfirmedOrgUsers(long workspaceId) throws Exception {
        AccountDeletionActionExecutor accountDeletionActionExecutor = constructAccountDeletionActionExecutorForConfirmedUsers();
        BatchLimitCounter counter = Counter.newBatchLimitCounter(0, 100);

        int offset = 1;
        boolean isSaturated;
        do {
            List<Long> orgUserZuids = myUsersProcessor.getConfirmedOrgUserZuids(offset, counter.getUpperLimit());
            // Same whole-page counting as the pending loop, using the 100-user limit.
            counter.increment(orgUserZuids.size());
            // Delete the shared workspaces and apps of the confirmed users and handle their workspace mappings
            ConfirmedUsersDeletionContext confirmedUsersDeletionContext = constructConfirmedUsersDeletionContext(workspaceId, orgUserZuids);
            updateDefaultAndSharedWorkspaces(accountDeletionActionExecutor, confirmedUsersDeletionContext);
            isSaturated = counter.isUpperLimitReached();
            if (isSaturated) {
                offset++;
            }
            counter.reset();
        } while (isSaturated);
    }

    /**
     * Declared with the Public data space and _SUPPORTS, like the other per-user and per-page
     * writes apart from configureConfirmedOrgUsers.
     */
    @MangoBean(dataSpace = "Public", transactionType = TransactionType._SUPPORTS)
    private void populatePendingOrgUsers(long workspaceId, String orgUserEmailId) throws Exception {
        // Only map the invited user's email ID to the workspace
        sharedWorkspacesFnBean.insertInvitedUserWorkspace(orgUserEmailId, workspaceId);
    }

    @MangoBean(dataSpace = "Public", transactionType = TransactionType._SUPPORTS)
    private void populateConfirmedOrgUsers(long workspaceId, String workspaceName, long orgUserZuid) throws Exception {
        // A user IAM does not return (null) gets no row, default workspace or mapping, yet the
        // caller still collects a name for it.
        CreatorUser creatorUser = CreatorIAMUtil.getUserByZuid(orgUserZuid);
        // Only active users would be added to Creator DB
        if (Objects.nonNull(creatorUser) && creatorUser.isActive()) {
            // The user is inserted first, then the default workspace named after the org, then the
            // mapping to the org workspace.
            SpaceUtil.insertUserInPublicDB(creatorUser);
            SpaceUtil.insertDefaultWorkspace(orgUserZuid, workspaceName);
            // Need to create the mapping of this org user to the current org
            sharedWorkspacesFnBean.insertUserWorkspace(orgUserZuid, workspaceId);
        }
    }

    /**
     * Declared with _REQUIRES rather than the Public data space, and updates all names of one page
     * in a single call.
     */
    @MangoBean(transactionType = TransactionType._REQUIRES)
    private void configureConfirmedOrgUsers(List<Pair<Long, String>> zuidUserNameMapping) throws UserException {
        myUsersProcessor.updateUserNames(zuidUserNameMapping);
    }

    @MangoBean(dataSpace = "Public", transactionType = TransactionType._SUPPORTS)
    private void updateDefaultAndSharedWorkspaces(AccountDeletionActionExecutor accountDeletionActionExecutor, UserDeletionContext userDeletionContext) throws AccountDeletionException {
        accountDeletionActionExecutor.execute(userDeletionContext);
    }

    /**
     * Pending users only get their shared workspaces and apps removed.
     */
    private AccountDeletionActionExecutor constructAccountDeletionActionExecutorForPendingUsers() {
        return AccountDeletionActionExecutorImpl.Builder.newBuilder()
                .addAction(new DeleteSharedWorkspaceAndAppsForPendingUsers(this.accountDeletionAuditLogger))
                .build();
    }

    private AccountDeletionActionExecutor constructAccountDeletionActionExecutorForConfirmedUsers() {
        // Confirmed users get two actions, shared workspace and app removal and workspace mapping
        // handling, added in that order.
        return AccountDeletionActionExecutorImpl.Builder.newBuilder()
                .addAction(new DeleteSharedWorkspacesAndAppsForConfirmedUsers(this.accountDeletionAuditLogger))
                .addAction(new HandleUserWorkspaceMappingsAction(this.accountDeletionAuditLogger))
                .build();
    }

    private PendingUsersDeletionContext constructPendingUsersDeletionContext(long workspaceId, List<String> orgUserEmailIds) throws DataAccessException {
        // No application ids are given, so the context carries only the pending users' emails.
        return PendingUsersDeletionContext.Builder.newBuilder()
                .withWorkspaceInfo(constructDeletionStateWorkspaceInfo(workspaceId))
                .withApplicationIds(Collections.emptyList())
                .withEmails(orgUserEmailIds)
                .build();
    }

    private ConfirmedUsersDeletionContext constructConfirmedUsersDeletionContext(long workspaceId, List<Long> orgUserZuids) throws DataAccessException {
        // Confirmed users are identified by zuid, so both application ids and emails are left
        // empty.
        return ConfirmedUsersDeletionContext.Builder.newBuilder()
                .withWorkspaceInfo(constructDeletionStateWorkspaceInfo(workspaceId))
                .withApplicationIds(Collections.emptyList())
                .withZuids(orgUserZuids)
                .withEmails(Collections.emptyList())
                .build();
    }

    /**
     * Built anew for each page, so the workspace name, super admin zuid and creator user id are
     * looked up again each time; the stage is fixed to ACCOUNT_ELIGIBLE_FOR_META_DELETION.
     */
    private DeletionStateWorkspaceInfo constructDeletionStateWorkspaceInfo(long workspaceId) throws DataAccessException {
        return DeletionStateWorkspaceInfo.Builder.newBuilder()
                .withWorkspaceId(workspaceId)
                .withWorkspaceName(publicUserHelper.getScreenName(workspaceId))
                .withSuperAdminZuid(zcAccountUsers.getSuperAdminZuid())
                .withWorkspaceCreatorUserId(publicUserHelper.getCreatorUserId(workspaceId))
                .withCurrentStage(AccountDeletionConstants.Stage.ACCOUNT_ELIGIBLE_FOR_META_DELETION)
                .build();
    }
}
