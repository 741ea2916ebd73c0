/*
 * Finds pending users in MyUsers and passes their email ids, in batches, to a nested executor that
 * deletes their shared workspaces and apps. execute pages through the matching rows in USER_ID
 * order and collects each page's non-blank emails. After every page, it builds a
 * PendingUsersDeletionContext from the workspace info, the application ids and those emails.
 * Paging depends on a batch counter that goes up once per row read and is reset after each page.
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
     * Built during construction with a single action. Field initializers run after super(...)
     * returns, so the inherited accountDeletionAuditLogger used here holds whatever the superclass
     * constructor stored.
     */
    private final AccountDeletionActionExecutor accountDeletionActionExecutor =
            AccountDeletionActionExecutorImpl.Builder
                    .newBuilder()
                    .addAction(new DeleteSharedWorkspaceAndAppsForPendingUsers(accountDeletionAuditLogger))
                    .withAuditLogger(accountDeletionAuditLogger)
                    .build();

    public PendingUsersMetaDeletionAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger);
    }

    @Override
    public void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        try {
            SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
            selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
            selectQuery.addSortColumn(new SortColumn(Column.getColumn("MyUsers", "USER_ID"), true));
            // Pending users: no ZUID yet, org user role, not deleted
            Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 0)
                    .and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), User.RoleInDB.ORG_USER.getIntValue(), 0))
                    .and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.DELETED.getValue(), 1));
            selectQuery.setCriteria(criteria);
            // The range starts at 1 and moves forward by the counter's upper limit. If that limit
            // is 100 and 250 rows match, pages start at 1, 101 and 201; the third page reads 50
            // rows, so the loop ends after it.
            int startIndex = 1;
            final BatchLimitCounter counter = Counter.newBatchLimitCounter(0, 100);
            selectQuery.setRange(new Range(startIndex, counter.getUpperLimit()));
            boolean isSaturated = true;
            do {
                List<String> emailIds = new ArrayList<>();
                try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                    while(zcDataSet.next()) {
                        String email = (String) zcDataSet.getValue("EMAIL_ID");
                        // Blank emails are skipped but still counted, so a page of blanks still
                        // counts as full. A null EMAIL_ID would throw here and be wrapped by the
                        // outer catch.
                        if(!email.isBlank()) {
                            emailIds.add(email);
                        }
                        counter.increment();
                    }
                }
                // If the number of matches is an exact multiple of the limit, the last query
                // returns no rows and an empty list is still passed to the executor.
                if(counter.isUpperLimitReached()) {
                    startIndex = startIndex + counter.getUpperLimit();
                    selectQuery.setRange(new Range(startIndex, counter.getUpperLimit()));
                } else {
                    isSaturated = false;
                }
                // The reset is needed so that the next page's isUpperLimitReached counts only that
                // page's rows.
                counter.reset();
                // Each page is processed after the range for the next one is set. A failure here
                // stops paging, and this method does not undo pages already executed.
                execute(workspaceDeletionContext, emailIds);
            } while(isSaturated);
        } catch (Exception e) {
            throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.PENDING_USERS_DATA_DELETION_EXCEPTION, e);
        }
    }

    /**
     * Builds a fresh context per batch, so each executor run sees only that batch's emails.
     */
    private void execute(WorkspaceDeletionContext workspaceDeletionContext, List<String> emailIds) throws Exception {
        PendingUsersDeletionContext pendingUsersDeletionContext = PendingUsersDeletionContext.Builder
                .newBuilder()
                .withWorkspaceInfo(workspaceDeletionContext.getWorkspaceInfo())
                .withApplicationIds(workspaceDeletionContext.getApplicationIds())
                .withEmails(emailIds)
                .build();
        accountDeletionActionExecutor.execute(pendingUsersDeletionContext);
    }
}
