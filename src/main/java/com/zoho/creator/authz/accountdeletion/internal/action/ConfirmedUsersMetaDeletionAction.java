/*
 * Deletes the meta data of a workspace's confirmed users in batches. execute selects MyUsers rows
 * that match a ZUID, role and status filter, 100 per page in USER_ID order. For each page it
 * builds a ConfirmedUsersDeletionContext with the workspace info, application ids, ZUIDs and
 * emails. It runs that context through an executor made of
 * DeleteSharedWorkspacesAndAppsForConfirmedUsers followed by HandleUserWorkspaceMappingsAction,
 * and it logs the total at the end.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.accountdeletion.action.AccountUsersMetaDeletionAction;
import com.zoho.creator.authz.accountdeletion.context.ConfirmedUsersDeletionContext;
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

public class ConfirmedUsersMetaDeletionAction extends AccountUsersMetaDeletionAction {

    private final AccountDeletionActionExecutor accountDeletionActionExecutor;

    public ConfirmedUsersMetaDeletionAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger);
        // Uses the inherited accountDeletionAuditLogger field rather than the constructor
        // argument.
        this.accountDeletionActionExecutor = AccountDeletionActionExecutorImpl.Builder.newBuilder()
                .addAction(new DeleteSharedWorkspacesAndAppsForConfirmedUsers(this.accountDeletionAuditLogger))
                .addAction(new HandleUserWorkspaceMappingsAction(this.accountDeletionAuditLogger))
                .withAuditLogger(this.accountDeletionAuditLogger)
                .build();
    }

    @Override
    public void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        try {
            // Running total of rows handled across all pages; only the final log line reads it.
            Counter noOfConfirmedUsersCounter = Counter.newStatsCounter(0);
            SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
            query.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
            query.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
            query.addSortColumn(new SortColumn(Column.getColumn("MyUsers", "USER_ID"), true));
            // ANDs three conditions: one on ZUID, one on ROLE that ORs the SUPER_ADMIN and
            // ORG_USER values, and one on STATUS against the DELETED value. The trailing integers
            // pick each comparison as ZCCriteria.get defines it.
            Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"),0, 5).and(
                    ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), User.RoleInDB.SUPER_ADMIN.getIntValue(),0).or(
                            ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), User.RoleInDB.ORG_USER.getIntValue(),0))
                    ).and(
                            ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.DELETED.getValue(), 1)
            );
            query.setCriteria(criteria);
            int startIndex = 1;
            BatchLimitCounter batchLimitCounter = Counter.newBatchLimitCounter(0, 100);
            query.setRange(new Range(startIndex, batchLimitCounter.getUpperLimit()));
            boolean isSaturated = true;
            // For example, 130 matching rows give a full first page, which moves startIndex to
            // 101, and a 30-row second page that ends the loop. A count that is an exact multiple
            // of 100 ends with one empty page, which still builds and runs an empty context.
            do {
                List<Long> zuids = new ArrayList<>();
                List<String> emails = new ArrayList<>();
                try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
                    // zuids and emails are filled together, so index i of both lists belongs to
                    // the same row.
                    while (zcDataSet.next()) {
                        zuids.add((Long)zcDataSet.getValue("ZUID"));
                        emails.add((String)zcDataSet.getValue("EMAIL_ID"));
                        batchLimitCounter.increment();
                    }
                }
                if (batchLimitCounter.isUpperLimitReached()) {
                    startIndex += batchLimitCounter.getUpperLimit();
                    query.setRange(new Range(startIndex, batchLimitCounter.getUpperLimit()));
                } else {
                    isSaturated = false;
                }
                execute(workspaceDeletionContext, zuids, emails);
                // The batch size is added to the total before the reset; in the example above,
                // pages of 100 and 30 give a logged total of 130.
                noOfConfirmedUsersCounter.increment(batchLimitCounter.getCurrentValue());
                batchLimitCounter.reset();
            } while (isSaturated);
            this.accountDeletionAuditLogger.log(" ConfirmedUsersMetaDeletionAction completed. Total of confirmed users deleted:: {0}. WorkspaceId :: {1}", noOfConfirmedUsersCounter.getCurrentValue(), workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId());
        } catch (Exception exception) {
            throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.CONFIRMED_USERS_DATA_DELETION_EXCEPTION, exception);
        }
    }

    /**
     * Builds a fresh context for each batch, so the sub-actions see only that page's users. It
     * runs the executor through MangoBean under the Public name, and any error reaches the outer
     * catch in execute.
     */
    private void execute(WorkspaceDeletionContext workspaceDeletionContext, List<Long> zohoUserIds, List<String> emails) throws AccountDeletionException {
        ConfirmedUsersDeletionContext confirmedUsersDeletionContext = ConfirmedUsersDeletionContext.Builder.newBuilder()
                .withWorkspaceInfo(workspaceDeletionContext.getWorkspaceInfo())
                .withApplicationIds(workspaceDeletionContext.getApplicationIds())
                .withZuids(zohoUserIds)
                .withEmails(emails)
                .build();
        MangoBean.newBiter("Public")
                .sourBite(this.accountDeletionActionExecutor::execute, confirmedUsersDeletionContext);
    }
}
