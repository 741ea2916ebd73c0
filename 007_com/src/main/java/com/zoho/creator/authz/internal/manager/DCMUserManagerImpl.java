/*
 * Adds a workspace's pending and confirmed org users to it and later removes them, reading users
 * from myUsersProcessor in fixed-size batches. Both initializeUsers and cleanupUsers handle
 * pending users before confirmed ones. Each batch loop counts the users it reads with a
 * BatchLimitCounter. While a batch fills the limit, the loop repeats with offset raised by one,
 * and it stops on the first short batch. Cleanup wraps each batch in a deletion context and passes
 * it to an AccountDeletionActionExecutor built once per run. Any exception is logged with the
 * current offset and count and then rethrown, which ends the run.
 */
package com.zoho.creator.authz.internal.manager;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Populates and cleans up the pending and confirmed org users of a workspace, processing them in batches.
 */
public class DCMUserManagerImpl extends DCMUserManager {

    private static final Logger LOGGER = Logger.getLogger(DCMUserManagerImpl.class.getName());

    /**
     * Batch size used when populating users; the two cleanup loops read twice this, 100 users per
     * batch.
     */
    private static final int MAX_ORG_USERS_PER_BATCH = 50;

    @Override
    public void initializeUsers(long workspaceId) throws Exception {
        populatePendingOrgUsers(workspaceId);
        populateAndConfigureConfirmedOrgUsers(workspaceId);
    }

    @Override
    public void cleanupUsers(long workspaceId) throws Exception {
        cleanupPendingOrgUsers(workspaceId);
        cleanupConfirmedOrgUsers(workspaceId);
    }

    /////////////////////////////////////////////////////////////////
    //                  APPLYING THE DCM CHANGES                   //
    /////////////////////////////////////////////////////////////////

    private void populatePendingOrgUsers(long workspaceId) throws Exception {
        // Starts at 0 with an upper limit of 50. The same limit is passed to the fetch, so only a
        // batch of exactly that many rows saturates the counter.
        BatchLimitCounter counter = Counter.newBatchLimitCounter(0, MAX_ORG_USERS_PER_BATCH);
        // Offset starts at 1 and goes up by one after each full batch, not by the batch size.
        int offset = 1;

        boolean isSaturated;
        do {
            try {
                List<String> orgUserEmailIds = myUsersProcessor.getPendingOrgUserEmailIds(offset, counter.getUpperLimit());
                // forEach takes a Consumer, which cannot throw checked exceptions, so the lambda
                // is wrapped with LuckyLambdas.rethrow to let it call methods that declare them.
                orgUserEmailIds.forEach(LuckyLambdas.rethrow(orgUserEmailId -> {
                    // Emails that fail isValidEmail are skipped but still counted below, so
                    // saturation reflects rows read rather than rows inserted. For example, 50
                    // rows with 3 invalid still count 50 and trigger another fetch.
                    if (CreatorIAMUtil.isValidEmail(orgUserEmailId)) {
                        sharedWorkspacesFnBean.insertInvitedUserWorkspace(orgUserEmailId, workspaceId);
                    }
                    counter.increment();
                }));
            } catch (Exception exception) {
                // The log records the offset and how many users of this batch were handled before
                // the failure; rethrowing stops the loop, so later batches are never read.
                LOGGER.log(Level.SEVERE, "Exception Occurred - #populatePendingOrgUsers : [offset={0}, currentValue={1}]", new Object[] {offset, counter.getCurrentValue(), exception});
                throw exception;
            }

            // The loop ends on the first batch shorter than the limit, for example 37 of 50. When
            // the last batch is exactly full, one more fetch runs, and the loop ends if it returns
            // fewer.
            isSaturated = counter.isUpperLimitReached();
            if (isSaturated) {
                offset++;
            }

            // Reset to 0 so the next batch is counted from scratch against the same limit.
            counter.reset();
        } while (isSaturated);
    }

    private void populateAndConfigureConfirmedOrgUsers(long workspaceId) throws Exception {
        // The workspace's screen name is read once, before the loop, and reused as the default
        // workspace name for every confirmed user.
        String workspaceName = publicUserHelper.getScreenName(workspaceId);

        BatchLimitCounter counter = Counter.newBatchLimitCounter(0, MAX_ORG_USERS_PER_BATCH);
        int offset = 1;

        boolean isSaturated;
        do {
            try {
                // Collects (zuid, final screen name) pairs for this batch only, for the single
                // name update after the per-user loop.
                List<Pair<Long, String>> zuidUserNameMapping = new ArrayList<>();

                List<Pair<Long, String>> orgUserZuidAndUserNamePairs = myUsersProcessor.getConfirmedOrgUserZuidAndUserNamePairs(offset, counter.getUpperLimit());
                orgUserZuidAndUserNamePairs.forEach(LuckyLambdas.rethrow(orgUserZuidAndUserNamePair -> {
                    // A user who already has a screen name keeps it; only users without one get a
                    // name chosen from their user name.
                    String availableUserName = publicUserHelper.getScreenName(orgUserZuidAndUserNamePair.getKey());
                    if (Objects.isNull(availableUserName)) {
                        // determineAvailableUserName runs through a MangoBean biter built with
                        // "Public" and TransactionType._REQUIRES, and its result becomes the
                        // user's name.
                        availableUserName = MangoBean.newBiter("Public", TransactionType._REQUIRES).sourBite((LuckyLambdas.ThrowingSupplier<String>) () -> determineAvailableUserName(orgUserZuidAndUserNamePair.getValue()));
                    }

                    final String finalAvailableUserName = availableUserName;
                    // Each user's insertions run in a separate sourBite call from the batch's name
                    // update. The copy to a final local is required because availableUserName is
                    // reassigned and so cannot be captured by the lambda.
                    MangoBean.newBiter(TransactionType._REQUIRES).sourBite((LuckyLambdas.ThrowingRunnable) () -> populateConfirmedOrgUsers(workspaceId, workspaceName, orgUserZuidAndUserNamePair.getKey(), finalAvailableUserName));

                    zuidUserNameMapping.add(Pair.of(orgUserZuidAndUserNamePair.getKey(), availableUserName));
                    counter.increment();
                }));

                // Skipped when the fetch returned no users, so an empty batch makes no update
                // call.
                if (!zuidUserNameMapping.isEmpty()) {
                    MangoBean.newBiter(TransactionType._REQUIRES).sourBite((LuckyLambdas.ThrowingConsumer<List<Pair<Long, String>>>) this::configureConfirmedOrgUsers, zuidUserNameMapping);
                }
            } catch (Exception exception) {
                LOGGER.log(Level.SEVERE, "Exception Occurred - #populateAndConfigureConfirmedOrgUsers : [offset={0}, currentValue={1}]", new Object[] {offset, counter.getCurrentValue(), exception});
                throw exception;
            }

            // Same stop rule as populatePendingOrgUsers, counting one per confirmed user
            // processed.
            isSaturated = counter.isUpperLimitReached();
            if (isSaturated) {
                offset++;
            }

            counter.reset();
        } while (isSaturated);
    }

    /////////////////////////////////////////////////////////////////
    //                 REVERTING THE DCM CHANGES                   //
    /////////////////////////////////////////////////////////////////

    private void cleanupPendingOrgUsers(long workspaceId) throws Exception {
        // Built once and reused for every batch; it holds the single
        // DeleteSharedWorkspaceAndAppsForPendingUsers action.
        AccountDeletionActionExecutor accountDeletionActionExecutor = constructAccountDeletionActionExecutorForPendingUsers();

        BatchLimitCounter counter = Counter.newBatchLimitCounter(0, MAX_ORG_USERS_PER_BATCH * 2);
        int offset = 1;

        boolean isSaturated;
        do {
            try {
                List<String> orgUserEmailIds = myUsersProcessor.getPendingOrgUserEmailIds(offset, counter.getUpperLimit());

                if (!orgUserEmailIds.isEmpty()) {
                    PendingUsersDeletionContext pendingUsersDeletionContext = constructPendingUsersDeletionContext(workspaceId, orgUserEmailIds);
                    // Runs the executor on this batch's context through a biter built with
                    // "Public" only, with no TransactionType given.
                    MangoBean.newBiter("Public").sourBite((LuckyLambdas.ThrowingBiConsumer<AccountDeletionActionExecutor, UserDeletionContext>) this::updateDefaultAndSharedWorkspaces, accountDeletionActionExecutor, pendingUsersDeletionContext);
                }

                // The whole batch is counted in one step by list size, after the executor has run,
                // so a failure inside it is logged with currentValue 0.
                counter.increment(orgUserEmailIds.size());
            } catch (Exception exception) {
                LOGGER.log(Level.SEVERE, "Exception Occurred - #cleanupPendingOrgUsers : [offset={0}, currentValue={1}]", new Object[]{offset, counter.getCurrentValue(), exception});
                throw exception;
            }

            isSaturated = counter.isUpperLimitReached();
            if (isSaturated) {
                offset++;
            }

            counter.reset();
        } while (isSaturated);
    }

    private void cleanupConfirmedOrgUsers(long workspaceId) throws Exception {
        // Built once per run with two actions, DeleteSharedWorkspacesAndAppsForConfirmedUsers and
        // then HandleUserWorkspaceMappingsAction, added in that order.
        AccountDeletionActionExecutor accountDeletionActionExecutor = constructAccountDeletionActionExecutorForConfirmedUsers();

        BatchLimitCounter counter = Counter.newBatchLimitCounter(0, MAX_ORG_USERS_PER_BATCH * 2);
        int offset = 1;

        boolean isSaturated;
        do {
            try {
                // Only the zuids are kept; the user names returned by the same query are dropped.
                List<Long> orgUserZuids = myUsersProcessor
                        .getConfirmedOrgUserZuidAndUserNamePairs(offset, counter.getUpperLimit())
                        .stream()
                        .map(Pair::getKey)
                        .collect(Collectors.toList());

                if (!orgUserZuids.isEmpty()) {
                    ConfirmedUsersDeletionContext confirmedUsersDeletionContext = constructConfirmedUsersDeletionContext(workspaceId, orgUserZuids);
                    MangoBean.newBiter("Public").sourBite((LuckyLambdas.ThrowingBiConsumer<AccountDeletionActionExecutor, UserDeletionContext>) this::updateDefaultAndSharedWorkspaces, accountDeletionActionExecutor, confirmedUsersDeletionContext);
                }

                counter.increment(orgUserZuids.size());
            } catch (Exception exception) {
                LOGGER.log(Level.SEVERE, "Exception Occurred - #cleanupConfirmedOrgUsers : [offset={0}, currentValue={1}]", new Object[]{offset, counter.getCurrentValue(), exception});
                throw exception;
            }

            isSaturated = counter.isUpperLimitReached();
            if (isSaturated) {
                offset++;
            }

            counter.reset();
        } while (isSaturated);
    }

    /////////////////////////////////////////////////////////////////
    //                        HELPER METHODS                       //
    /////////////////////////////////////////////////////////////////

    private String determineAvailableUserName(String userName) throws Exception {
        // Returns userName unchanged when no screen name equals it. Otherwise it returns the name
        // screenNameGenerator derives from userName.
        String availableUserName;
        if (!publicUserHelper.doesScreenNameExist(userName)) {
            availableUserName = userName;
        } else {
            availableUserName = screenNameGenerator.generateOrgUserName(userName);
        }
        return availableUserName;
    }

    private void populateConfirmedOrgUsers(long workspaceId, String workspaceName, long orgUserZuid, String userName) throws Exception {
        // Inserts the screen name, then a default workspace named after the org workspace, then
        // the shared-workspace mapping, all within the caller's one sourBite call.
        publicUserHelper.insertUser(orgUserZuid, userName);
        SpaceUtil.insertDefaultWorkspace(orgUserZuid, workspaceName);
        sharedWorkspacesFnBean.insertUserWorkspace(orgUserZuid, workspaceId);
    }

    private void configureConfirmedOrgUsers(List<Pair<Long, String>> zuidUserNameMapping) throws UserException {
        // Called once per batch with every (zuid, name) pair processed, including users whose
        // existing name was kept.
        myUsersProcessor.updateUserNames(zuidUserNameMapping);
    }

    private void updateDefaultAndSharedWorkspaces(AccountDeletionActionExecutor accountDeletionActionExecutor, UserDeletionContext userDeletionContext) throws AccountDeletionException {
        accountDeletionActionExecutor.execute(userDeletionContext);
    }

    private AccountDeletionActionExecutor constructAccountDeletionActionExecutorForPendingUsers() {
        return AccountDeletionActionExecutorImpl.Builder.newBuilder()
                .addAction(new DeleteSharedWorkspaceAndAppsForPendingUsers(accountDeletionAuditLogger))
                .withAuditLogger(accountDeletionAuditLogger)
                .build();
    }

    private AccountDeletionActionExecutor constructAccountDeletionActionExecutorForConfirmedUsers() {
        return AccountDeletionActionExecutorImpl.Builder.newBuilder()
                .addAction(new DeleteSharedWorkspacesAndAppsForConfirmedUsers(accountDeletionAuditLogger))
                .addAction(new HandleUserWorkspaceMappingsAction(accountDeletionAuditLogger))
                .withAuditLogger(accountDeletionAuditLogger)
                .build();
    }

    private PendingUsersDeletionContext constructPendingUsersDeletionContext(long workspaceId, List<String> orgUserEmailIds) throws DataAccessException {
        // Application IDs are always empty here, and users are identified by email only.
        return PendingUsersDeletionContext.Builder.newBuilder()
                .withWorkspaceInfo(constructDeletionStateWorkspaceInfo(workspaceId))
                .withApplicationIds(Collections.emptyList())
                .withEmails(orgUserEmailIds)
                .build();
    }

    private ConfirmedUsersDeletionContext constructConfirmedUsersDeletionContext(long workspaceId, List<Long> orgUserZuids) throws DataAccessException {
        return ConfirmedUsersDeletionContext.Builder.newBuilder()
                .withWorkspaceInfo(constructDeletionStateWorkspaceInfo(workspaceId))
                .withApplicationIds(Collections.emptyList())
                .withZuids(orgUserZuids)
                .withEmails(Collections.emptyList())
                .build();
    }

    private DeletionStateWorkspaceInfo constructDeletionStateWorkspaceInfo(long workspaceId) throws DataAccessException {
        // Re-read from publicUserHelper for every batch. The stage is fixed at
        // ACCOUNT_ELIGIBLE_FOR_META_DELETION, and the super admin zuid comes from zcAccountUsers
        // rather than from the workspace.
        return DeletionStateWorkspaceInfo.Builder.newBuilder()
                .withWorkspaceId(workspaceId)
                .withWorkspaceName(publicUserHelper.getScreenName(workspaceId))
                .withIsDataSpaceReserved(publicUserHelper.isWorkspaceCreated(workspaceId))
                .withAccountType(publicUserHelper.getAccountType(workspaceId))
                .withSuperAdminZuid(zcAccountUsers.getSuperAdminZuid())
                .withWorkspaceCreatorUserId(publicUserHelper.getCreatorUserId(workspaceId))
                .withCurrentStage(AccountDeletionConstants.Stage.ACCOUNT_ELIGIBLE_FOR_META_DELETION)
                .withCreatorVersion(publicUserHelper.getCreatorVersion(workspaceId))
                .build();
    }
}
