/*
 * Pages through MyUsers rows that match a ZUID, ROLE and STATUS filter, collecting their email ids
 * in batches of up to 100. Each batch goes to a nested executor that runs
 * DeleteSharedWorkspaceAndAppsForPendingUsers. The public execute drives the paging loop. The
 * private overload wraps each batch, together with the workspace info and application ids, in a
 * PendingUsersDeletionContext. A failure in any batch ends the loop and is rethrown as one
 * AccountDeletionException.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.accountdeletion.action.AccountUsersMetaDeletionAction;
import com.zoho.creator.authz.accountdeletion.context.PendingUsersDeletionContext;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.executor.AccountDeletionActionExecutor;
import com.zoho.creator.authz.accountdeletion.internal.executor.AccountDeletionActionExecutorImpl;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.common.counter.BatchLimitCounter;
import com.zoho.creator.authz.common.counter.Counter;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.ArrayList;
import java.util.List;

public class PendingUsersMetaDeletionAction extends AccountUsersMetaDeletionAction {
    /**
     * Built once per instance as a field initializer. Field initializers run after the super(...)
     * call in the constructor, so the inherited accountDeletionAuditLogger already holds whatever
     * the superclass constructor stored there when this executor is built.
     */
    private final AccountDeletionActionExecutor accountDeletionActionExecutor = AccountDeletionActionExecutorImpl.Builder.newBuilder().
            addAction(new DeleteSharedWorkspaceAndAppsForPendingUsers(accountDeletionAuditLogger)).
            withAuditLogger(accountDeletionAuditLogger).
            build();

    public PendingUsersMetaDeletionAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger);
    }

    @Override
    public void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        try {
            SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
            selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
            // Sorting by USER_ID gives the offset-based ranges below a fixed row order from one
            // query to the next.
            selectQuery.addSortColumn(new SortColumn(Column.getColumn("MyUsers", "USER_ID"), true));
            Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 0).
                    and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), User.RoleInDB.ORG_USER.getIntValue(), 0)).
                    and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.DELETED.getValue(), 1));
            selectQuery.setCriteria(criteria);


            // The range start is 1-based, and each full page advances it by the counter's upper
            // limit. Example: 250 matching rows are read as pages starting at 1, 101 and 201; the
            // last page holds 50 rows, which ends the loop.
            int startIndex = 1;
            BatchLimitCounter counter = Counter.newBatchLimitCounter(0, 100);
            selectQuery.setRange(new Range(startIndex, counter.getUpperLimit()));
            boolean isSaturated = true;
            do {
                List<String> emailIds = new ArrayList<>();
                try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                    while (zcDataSet.next()) {
                        emailIds.add((String) zcDataSet.getValue("EMAIL_ID"));
                        counter.increment();
                    }
                }
                // A full page means more rows may follow, so the query's range moves forward
                // before the batch is processed, while a short page ends the loop. When the row
                // count is an exact multiple of the limit, the last query returns nothing and an
                // empty batch is still passed on.
                if (counter.isUpperLimitReached()) {
                    startIndex = startIndex + counter.getUpperLimit();
                    selectQuery.setRange(new Range(startIndex, counter.getUpperLimit()));
                } else {
                    isSaturated = false;
                }
                // Reset before the next page so that each page's count starts from zero.
                counter.reset();
                // Each batch is processed as soon as it is read, so only one page of email ids is
                // held at a time.
                execute(workspaceDeletionContext, emailIds);
            } while (isSaturated);

        } catch (Exception exception) {
            // Wraps every failure, including those from the nested executor, under one error code.
            throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.PENDING_USERS_DATA_DELETION_EXCEPTION, exception);
        }
    }

    /**
     * Builds a fresh context per batch. Only the email list differs between calls; the workspace
     * info and application ids come from the same outer context.
     */
    private void execute(WorkspaceDeletionContext workspaceDeletionContext, List<String> emailIds) throws Exception {
        PendingUsersDeletionContext pendingUsersDeletionContext = PendingUsersDeletionContext.Builder.newBuilder().withWorkspaceInfo(workspaceDeletionContext.getWorkspaceInfo()).
                withApplicationIds(workspaceDeletionContext.getApplicationIds()).withEmails(emailIds).build();
        accountDeletionActionExecutor.execute(pendingUsersDeletionContext);
    }
}
